// Stand-in for AndEngine (GLES2-AnchorCenter): a plain coloured box.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Entity {
    public Rectangle(float x, float y, float width, float height, VertexBufferObjectManager vbom) {
        super(x, y, width, height);
    }
}
