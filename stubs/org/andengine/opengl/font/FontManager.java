// Stand-in for AndEngine (GLES2-AnchorCenter): keeps nothing, since fonts need no GL here.
package org.andengine.opengl.font;

public class FontManager {
}
