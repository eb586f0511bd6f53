// Stand-in for AndEngine (GLES2-AnchorCenter): texture filtering (unused: nothing is drawn).
package org.andengine.opengl.texture;

public enum TextureOptions {
    DEFAULT,
    BILINEAR
}
