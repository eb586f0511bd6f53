// Stand-in for AndEngine (GLES2-AnchorCenter): a touch in camera coordinates (y up).
package org.andengine.input.touch;

/**
 * Unlike AndEngine's TouchEvent, this stub keeps no MotionEvent and no pointer ID.
 */
public class TouchEvent {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_CANCEL = 3;

    private final int action;
    private final float x, y;

    public TouchEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getAction() {
        return action;
    }

    public boolean isActionDown() {
        return action == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return action == ACTION_UP;
    }

    public boolean isActionMove() {
        return action == ACTION_MOVE;
    }

    public boolean isActionCancel() {
        return action == ACTION_CANCEL;
    }
}
