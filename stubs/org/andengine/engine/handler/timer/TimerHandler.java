// Stand-in for AndEngine (GLES2-AnchorCenter): calls back once when its time has passed; it stays
// registered, doing nothing more, until someone unregisters it.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float timerSeconds;
    private final ITimerCallback callback;
    private float secondsElapsed;
    private boolean timerCallbackTriggered;

    public TimerHandler(float timerSeconds, ITimerCallback callback) {
        this.timerSeconds = timerSeconds;
        this.callback = callback;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (timerCallbackTriggered) {
            return;
        }
        this.secondsElapsed += secondsElapsed;
        if (this.secondsElapsed >= timerSeconds) {
            timerCallbackTriggered = true;
            callback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        secondsElapsed = 0;
        timerCallbackTriggered = false;
    }
}
