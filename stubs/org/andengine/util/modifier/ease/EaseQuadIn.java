// Stand-in for AndEngine (GLES2-AnchorCenter): quadratic ease-in, slow start.
package org.andengine.util.modifier.ease;

public class EaseQuadIn implements IEaseFunction {
    private static final EaseQuadIn INSTANCE = new EaseQuadIn();

    private EaseQuadIn() {
    }

    public static EaseQuadIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float secondsElapsed, float duration) {
        float t = secondsElapsed / duration;
        return t * t;
    }
}
