// Stand-in for AndEngine (GLES2-AnchorCenter): GL state; there is no GL, so it does nothing.
package org.andengine.opengl.util;

public class GLState {
    public void enableDither() {
    }
}
