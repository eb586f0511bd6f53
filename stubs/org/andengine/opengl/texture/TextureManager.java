// Stand-in for AndEngine (GLES2-AnchorCenter): keeps nothing, since textures need no GL here.
package org.andengine.opengl.texture;

public class TextureManager {
}
