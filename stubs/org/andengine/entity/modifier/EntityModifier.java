// Stand-in for AndEngine (GLES2-AnchorCenter): a modifier running for a duration along an ease.
// On its first update it tells the listener it started. When its time is up it applies its final
// value, leaves the entity, and only then tells the listener, which may register it again.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
    private static final IEaseFunction LINEAR = (secondsElapsed, duration) -> secondsElapsed / duration;

    private final IEntityModifierListener listener;
    private final IEaseFunction ease;
    private float duration, secondsElapsed;
    private boolean started, finished;

    protected EntityModifier(float duration, IEntityModifierListener listener, IEaseFunction ease) {
        this.duration = duration;
        this.listener = listener;
        this.ease = ease == null ? LINEAR : ease;
    }

    protected void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void reset() {
        secondsElapsed = 0;
        started = false;
        finished = false;
    }

    @Override
    public void onUpdate(float secondsElapsed, IEntity entity) {
        if (finished) {
            return;
        }
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onModifierStarted(this, entity);
            }
        }
        this.secondsElapsed = Math.min(duration, this.secondsElapsed + secondsElapsed);
        if (this.secondsElapsed < duration) {
            apply(entity, ease.getPercentage(this.secondsElapsed, duration));
            return;
        }
        finished = true;
        apply(entity, 1);
        entity.unregisterEntityModifier(this);
        if (listener != null) {
            listener.onModifierFinished(this, entity);
        }
    }

    /** Sets the entity to the value at this progress (0 at the start, 1 at the end). */
    protected abstract void apply(IEntity entity, float percentage);
}
