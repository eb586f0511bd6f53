// Stand-in for AndEngine (GLES2-AnchorCenter): a region cut into equal tiles; its size is one tile's.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
    private final int tileCount;

    public TiledTextureRegion(float tileWidth, float tileHeight, int tileCount) {
        super(tileWidth, tileHeight);
        this.tileCount = tileCount;
    }

    public int getTileCount() {
        return tileCount;
    }
}
