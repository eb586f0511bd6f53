// Stand-in for AndEngine (GLES2-AnchorCenter): scales an entity from one scale to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends EntityModifier {
    private final float from, to;

    public ScaleModifier(float duration, float from, float to) {
        this(duration, from, to, null);
    }

    public ScaleModifier(float duration, float from, float to, IEaseFunction ease) {
        super(duration, null, ease);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply(IEntity entity, float percentage) {
        entity.setScale(from + (to - from) * percentage);
    }
}
