// Stand-in for AndEngine (GLES2-AnchorCenter): fades an entity's alpha from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends EntityModifier {
    private final float from, to;

    public AlphaModifier(float duration, float from, float to) {
        this(duration, from, to, null);
    }

    public AlphaModifier(float duration, float from, float to, IEaseFunction ease) {
        super(duration, null, ease);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply(IEntity entity, float percentage) {
        entity.setAlpha(from + (to - from) * percentage);
    }
}
