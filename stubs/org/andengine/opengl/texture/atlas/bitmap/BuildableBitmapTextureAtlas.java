// Stand-in for AndEngine (GLES2-AnchorCenter): an atlas whose regions are placed by build().
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BuildableBitmapTextureAtlas {
    private final int width, height;
    private final List<ITextureRegion> regions = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height,
            TextureOptions textureOptions) {
        this.width = width;
        this.height = height;
    }

    void addRegion(ITextureRegion region) {
        regions.add(region);
    }

    public BuildableBitmapTextureAtlas build(
            ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder)
            throws TextureAtlasBuilderException {
        // The builder here only checks sizes, and the regions stay listed, so a later build
        // rechecks them; AndEngine's build clears its sources after placing them.
        builder.build(width, height, regions);
        return this;
    }

    /** Nothing to upload: there is no GL. */
    public void load() {
    }

    public void unload() {
    }
}
