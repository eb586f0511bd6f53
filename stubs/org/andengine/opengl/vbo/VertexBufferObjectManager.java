// Stand-in for AndEngine (GLES2-AnchorCenter): keeps nothing; shapes accept null in its place.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
