// Stand-in for AndEngine (GLES2-AnchorCenter): moves an entity from one position to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends EntityModifier {
    private float fromX, fromY, toX, toY;

    public MoveModifier(float duration, float fromX, float fromY, float toX, float toY) {
        this(duration, fromX, fromY, toX, toY, null, null);
    }

    public MoveModifier(float duration, float fromX, float fromY, float toX, float toY, IEaseFunction ease) {
        this(duration, fromX, fromY, toX, toY, null, ease);
    }

    public MoveModifier(float duration, float fromX, float fromY, float toX, float toY,
            IEntityModifierListener listener, IEaseFunction ease) {
        super(duration, listener, ease);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /** Starts over with new values; note the order: x from and to, then y from and to. */
    public void reset(float duration, float fromX, float toX, float fromY, float toY) {
        setDuration(duration);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        reset();
    }

    @Override
    protected void apply(IEntity entity, float percentage) {
        entity.setPosition(fromX + (toX - fromX) * percentage, fromY + (toY - fromY) * percentage);
    }
}
