// Stand-in for AndEngine (GLES2-AnchorCenter): something a scene can hand a touch to.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    boolean contains(float sceneX, float sceneY);

    float[] convertSceneCoordinatesToLocalCoordinates(float sceneX, float sceneY);

    float[] convertLocalCoordinatesToSceneCoordinates(float localX, float localY);

    boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY);
}
