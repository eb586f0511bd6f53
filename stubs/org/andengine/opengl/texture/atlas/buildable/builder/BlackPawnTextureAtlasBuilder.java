// Stand-in for AndEngine (GLES2-AnchorCenter): the atlas packer. It packs nothing: it fails only
// when a region, with its spacing and padding, is larger than the atlas or they all need more area.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.region.ITextureRegion;

public class BlackPawnTextureAtlasBuilder<S, A> implements ITextureAtlasBuilder<S, A> {
    private final int borderSpacing, sourceSpacing, sourcePadding;

    public BlackPawnTextureAtlasBuilder(int borderSpacing, int sourceSpacing, int sourcePadding) {
        this.borderSpacing = borderSpacing;
        this.sourceSpacing = sourceSpacing;
        this.sourcePadding = sourcePadding;
    }

    @Override
    public void build(int atlasWidth, int atlasHeight, List<? extends ITextureRegion> regions)
            throws TextureAtlasBuilderException {
        int width = atlasWidth - 2 * borderSpacing, height = atlasHeight - 2 * borderSpacing;
        long area = 0;
        for (ITextureRegion region : regions) {
            float w = region.getWidth() + 2 * sourcePadding, h = region.getHeight() + 2 * sourcePadding;
            if (w > width || h > height) {
                throw new TextureAtlasBuilderException("A " + w + "x" + h + " source does not fit a "
                        + atlasWidth + "x" + atlasHeight + " atlas");
            }
            area += (long) Math.ceil(w + sourceSpacing) * (long) Math.ceil(h + sourceSpacing);
        }
        if (area > (long) width * height) {
            throw new TextureAtlasBuilderException("The sources need more area than the " + atlasWidth + "x"
                    + atlasHeight + " atlas has");
        }
    }
}
