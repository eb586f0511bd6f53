// Stand-in for AndEngine (GLES2-AnchorCenter): holds the scene, camera and managers and ticks the
// game. The update thread is Android's main thread: while started, a tick is posted on the main
// Looper every 16 ms, so under Robolectric advancing the main looper's clock advances the game.
package org.andengine.engine;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private static final long TICK_MILLIS = 16;

    private final EngineOptions engineOptions;
    private final SoundManager soundManager;
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private final CopyOnWriteArrayList<IUpdateHandler> updateHandlers = new CopyOnWriteArrayList<>();
    private final Queue<Runnable> updateThreadRunnables = new ConcurrentLinkedQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private volatile Scene scene;
    private boolean running;
    private long lastTickMillis;

    public Engine(EngineOptions engineOptions) {
        this.engineOptions = engineOptions;
        soundManager = engineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
    }

    public Camera getCamera() {
        return engineOptions.getCamera();
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public Scene getScene() {
        return scene;
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        updateHandlers.add(updateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler updateHandler) {
        updateHandlers.remove(updateHandler);
    }

    /** Runs the runnable at the start of the next tick; callable from any thread. */
    public void runOnUpdateThread(Runnable runnable) {
        updateThreadRunnables.add(runnable);
    }

    public SoundManager getSoundManager() {
        if (soundManager == null) {
            throw new IllegalStateException("No sound: enable it with EngineOptions.getAudioOptions().setNeedsSound(true)");
        }
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    /** Starts ticking on the main thread; call it there. */
    public void start() {
        if (!running) {
            running = true;
            lastTickMillis = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        float secondsElapsed = (now - lastTickMillis) / 1000f;
        lastTickMillis = now;
        handler.postDelayed(tick, TICK_MILLIS);
        onUpdate(secondsElapsed);
    }

    /** One tick: the queued runnables, then the engine's update handlers, then the scene. */
    public void onUpdate(float secondsElapsed) {
        for (int n = updateThreadRunnables.size(); n > 0; n--) {
            Runnable runnable = updateThreadRunnables.poll();
            if (runnable == null) {
                break;
            }
            runnable.run();
        }
        for (IUpdateHandler updateHandler : updateHandlers) {
            if (updateHandlers.contains(updateHandler)) {
                updateHandler.onUpdate(secondsElapsed);
            }
        }
        Scene current = scene;
        if (current != null) {
            current.onUpdate(secondsElapsed);
        }
    }

    /** A touch in camera coordinates, handed to the current scene on the calling thread. */
    public boolean onTouchEvent(TouchEvent touchEvent) {
        Scene current = scene;
        return current != null && current.onSceneTouchEvent(touchEvent);
    }
}
