// Stand-in for AndEngine (GLES2-AnchorCenter): the render view. It draws nothing; it turns touches
// from pixels into camera coordinates (y up) and hands them to the engine's scene.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
    private final Engine engine;

    public RenderSurfaceView(Context context, Engine engine) {
        super(context);
        this.engine = engine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Camera camera = engine.getCamera();
        // A view not laid out yet has no size: its pixels are then taken as camera units.
        float width = getWidth() > 0 ? getWidth() : camera.getWidth();
        float height = getHeight() > 0 ? getHeight() : camera.getHeight();
        float x = camera.getXMin() + event.getX() * camera.getWidth() / width;
        float y = camera.getYMin() + camera.getHeight() - event.getY() * camera.getHeight() / height;
        engine.onTouchEvent(new TouchEvent(event.getActionMasked(), x, y));
        return true;
    }
}
