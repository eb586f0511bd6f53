// Stand-in for AndEngine (GLES2-AnchorCenter): a sprite showing one tile of a tiled region.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
    private final TiledTextureRegion tiledTextureRegion;
    private int currentTileIndex;

    public TiledSprite(float x, float y, TiledTextureRegion tiledTextureRegion, VertexBufferObjectManager vbom) {
        super(x, y, tiledTextureRegion, vbom);
        this.tiledTextureRegion = tiledTextureRegion;
    }

    public void setCurrentTileIndex(int tileIndex) {
        if (tileIndex < 0 || tileIndex >= tiledTextureRegion.getTileCount()) {
            throw new IndexOutOfBoundsException("Tile " + tileIndex + " of " + tiledTextureRegion.getTileCount());
        }
        currentTileIndex = tileIndex;
    }

    public int getCurrentTileIndex() {
        return currentTileIndex;
    }
}
