// Stand-in for AndEngine (GLES2-AnchorCenter): logging.
package org.andengine.util.debug;

import android.util.Log;

/**
 * A fixed tag and no debug-level check, unlike AndEngine's configurable Debug.
 */
public final class Debug {
    private static final String TAG = "AndEngine";

    private Debug() {
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
