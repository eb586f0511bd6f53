// Stand-in for AndEngine (GLES2-AnchorCenter): ease-in that first pulls back a little.
package org.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
    private static final EaseBackIn INSTANCE = new EaseBackIn();

    private EaseBackIn() {
    }

    public static EaseBackIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float secondsElapsed, float duration) {
        float t = secondsElapsed / duration;
        float s = 1.70158f;
        return t * t * ((s + 1) * t - s);
    }
}
