// Stand-in for AndEngine (GLES2-AnchorCenter): shapes a modifier's progress.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
    /** The progress, 0 at the start and 1 at the end, after secondsElapsed of duration. */
    float getPercentage(float secondsElapsed, float duration);
}
