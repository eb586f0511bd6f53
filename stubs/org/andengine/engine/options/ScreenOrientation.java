// Stand-in for AndEngine (GLES2-AnchorCenter): the fixed orientations.
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED,
    PORTRAIT_FIXED
}
