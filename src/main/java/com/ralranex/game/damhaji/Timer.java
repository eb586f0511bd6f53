/*
 * An engine update handler that adds up frame time, calls onTick each time interval seconds have
 * gathered, and from 35 seconds on also reports a countdown every frame. setPause stops the time
 * from adding up. reset clears the elapsed time, the countdown flag and the pause.
 */
package com.ralranex.game.damhaji;

import org.andengine.engine.handler.IUpdateHandler;

public class Timer implements IUpdateHandler {

    private ITimerCallback mCallback;

    private float mSecondsElapsed;
    private float mInterval;
    private boolean mIsCountDown;
    private boolean mIsPaused;

    public Timer(final float pInterval, final ITimerCallback pCallback) {
    		mInterval = pInterval;
            mCallback = pCallback;
            mIsCountDown = false;
    }
    
    public void setInterval(final float pInterval) {
    		mInterval = pInterval;
    }
    
    public void setPause(final boolean pIsPaused) {
    		mIsPaused = pIsPaused;
    }
    
    public boolean isCountDown() {
    		return mIsCountDown;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
			if(mIsPaused)
        	return;
			
			this.mSecondsElapsed += pSecondsElapsed;
			// countdown starts once 35 seconds have elapsed
    		if(this.mSecondsElapsed >= 35f) {
    			// The flag stays true after a tick and is cleared only by reset().
    			mIsCountDown = true;
    			// secondsLeft is interval minus elapsed, truncated toward zero; with interval 60
    			// and elapsed 35.7 it is 24. It is reported every frame, so the same value repeats
    			// across frames.
    			mCallback.onCountDown((long)(mInterval-this.mSecondsElapsed));
    		}
    		
            if(this.mSecondsElapsed >= mInterval) {
                    // Subtracting instead of zeroing keeps the overshoot: with interval 60 and
                    // elapsed 60.02, the next period starts at 0.02. At most one tick fires per
                    // frame, even if one long frame spans several intervals.
                    this.mSecondsElapsed -= mInterval;
                    mCallback.onTick();
            }
    }

    @Override
    public void reset() {
            mSecondsElapsed = 0;
            mIsCountDown = false;
            mIsPaused = false;
    }

    public static interface ITimerCallback {
            public void onTick();
            public void onCountDown(long secondsLeft);
    }
}
