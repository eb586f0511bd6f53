// Stand-in for AndEngine (GLES2-AnchorCenter): places regions in a buildable atlas, or fails.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.region.ITextureRegion;

public interface ITextureAtlasBuilder<S, A> {
    void build(int atlasWidth, int atlasHeight, List<? extends ITextureRegion> regions)
            throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String message) {
            super(message);
        }
    }
}
