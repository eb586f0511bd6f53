// Stand-in for AndEngine (GLES2-AnchorCenter): an image, sized from its region or as given.
package org.andengine.entity.sprite;

import java.util.Objects;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Unlike AndEngine, this Sprite keeps neither its region nor the buffer manager.
 */
public class Sprite extends Entity {
    public Sprite(float x, float y, ITextureRegion textureRegion, VertexBufferObjectManager vbom) {
        this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vbom);
    }

    public Sprite(float x, float y, float width, float height, ITextureRegion textureRegion,
            VertexBufferObjectManager vbom) {
        super(x, y, width, height);
        Objects.requireNonNull(textureRegion, "textureRegion");
    }
}
