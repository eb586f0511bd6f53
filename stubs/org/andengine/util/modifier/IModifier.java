// Stand-in for AndEngine (GLES2-AnchorCenter): something that changes an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {
    boolean isFinished();

    /** Starts over from the beginning. */
    void reset();

    void onUpdate(float secondsElapsed, T item);
}
