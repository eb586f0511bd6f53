// Stand-in for AndEngine (GLES2-AnchorCenter): alpha from 1 to 0.
package org.andengine.entity.modifier;

import org.andengine.util.modifier.ease.IEaseFunction;

public class FadeOutModifier extends AlphaModifier {
    public FadeOutModifier(float duration) {
        super(duration, 1, 0);
    }

    public FadeOutModifier(float duration, IEaseFunction ease) {
        super(duration, 1, 0, ease);
    }
}
