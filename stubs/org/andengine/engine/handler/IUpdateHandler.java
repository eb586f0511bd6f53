// Stand-in for AndEngine (GLES2-AnchorCenter): called on every engine tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float secondsElapsed);

    void reset();
}
