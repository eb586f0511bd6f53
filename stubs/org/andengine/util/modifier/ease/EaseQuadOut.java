// Stand-in for AndEngine (GLES2-AnchorCenter): quadratic ease-out, slow end.
package org.andengine.util.modifier.ease;

public class EaseQuadOut implements IEaseFunction {
    private static final EaseQuadOut INSTANCE = new EaseQuadOut();

    private EaseQuadOut() {
    }

    public static EaseQuadOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float secondsElapsed, float duration) {
        float t = secondsElapsed / duration;
        return t * (2 - t);
    }
}
