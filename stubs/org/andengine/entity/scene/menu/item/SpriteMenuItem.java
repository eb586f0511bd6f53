// Stand-in for AndEngine (GLES2-AnchorCenter): a sprite that is a menu item.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteMenuItem extends Sprite implements IMenuItem {
    private final int id;

    public SpriteMenuItem(int id, ITextureRegion textureRegion, VertexBufferObjectManager vbom) {
        super(0, 0, textureRegion, vbom);
        this.id = id;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onUnselected() {
    }
}
