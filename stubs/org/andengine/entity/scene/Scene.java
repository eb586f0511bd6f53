// Stand-in for AndEngine (GLES2-AnchorCenter): the root of an entity tree, with touch areas and an
// optional child scene. A child scene sits in camera coordinates, not offset by its parent scene.
package org.andengine.entity.scene;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final CopyOnWriteArrayList<ITouchArea> touchAreas = new CopyOnWriteArrayList<>();
    private volatile Scene childScene;
    private boolean touchAreaBindingOnActionDown;
    private ITouchArea boundTouchArea;

    public Scene() {
        super(0, 0, 0, 0);
    }

    public void setChildScene(Scene childScene) {
        this.childScene = childScene;
    }

    public Scene getChildScene() {
        return childScene;
    }

    /** Nothing is drawn, so there is no background to switch. */
    public void setBackgroundEnabled(boolean enabled) {
    }

    public void registerTouchArea(ITouchArea touchArea) {
        touchAreas.add(touchArea);
    }

    public boolean unregisterTouchArea(ITouchArea touchArea) {
        return touchAreas.remove(touchArea);
    }

    public void clearTouchAreas() {
        touchAreas.clear();
    }

    /** When on, the MOVE and UP after a DOWN go to the area that took the DOWN. */
    public void setTouchAreaBindingOnActionDownEnabled(boolean enabled) {
        touchAreaBindingOnActionDown = enabled;
        boundTouchArea = null;
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        super.onManagedUpdate(secondsElapsed);
        Scene child = childScene;
        if (child != null) {
            child.onUpdate(secondsElapsed);
        }
    }

    /**
     * Offers the touch to the child scene, then to the touch areas in the order they were
     * registered: the first that contains the point and returns true from onAreaTouched takes it.
     */
    public boolean onSceneTouchEvent(TouchEvent event) {
        Scene child = childScene;
        if (child != null && child.onSceneTouchEvent(event)) {
            return true;
        }
        if (event.isActionDown()) {
            boundTouchArea = null;
        } else if (touchAreaBindingOnActionDown && boundTouchArea != null) {
            ITouchArea bound = boundTouchArea;
            if (event.isActionUp() || event.isActionCancel()) {
                boundTouchArea = null;
            }
            return dispatch(event, bound);
        }
        for (ITouchArea area : touchAreas) {
            if (area.contains(event.getX(), event.getY()) && dispatch(event, area)) {
                if (touchAreaBindingOnActionDown && event.isActionDown()) {
                    boundTouchArea = area;
                }
                return true;
            }
        }
        return false;
    }

    private boolean dispatch(TouchEvent event, ITouchArea area) {
        float[] local = area.convertSceneCoordinatesToLocalCoordinates(event.getX(), event.getY());
        return onAreaTouchEvent(event, area, local[0], local[1]);
    }

    protected boolean onAreaTouchEvent(TouchEvent event, ITouchArea area, float localX, float localY) {
        return area.onAreaTouched(event, localX, localY);
    }
}
