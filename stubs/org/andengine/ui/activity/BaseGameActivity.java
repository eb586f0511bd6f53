// Stand-in for AndEngine (GLES2-AnchorCenter): the activity that builds the engine, shows the render
// view and runs the game's creation steps; the engine ticks while the activity is resumed.
package org.andengine.ui.activity;

import java.io.IOException;
import java.io.UncheckedIOException;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;

    /** Engine options, engine, render view as content, then onCreateResources, onCreateScene, onPopulateScene. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineOptions engineOptions = onCreateEngineOptions();
        mEngine = new Engine(engineOptions);
        setRequestedOrientation(engineOptions.getScreenOrientation() == ScreenOrientation.LANDSCAPE_FIXED
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (engineOptions.isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mRenderSurfaceView = new RenderSurfaceView(this, mEngine);
        onSetContentView();
        // Runs every creation step at once on the UI thread inside onCreate; AndEngine runs them
        // later, once the render surface has been created.
        try {
            onCreateResources(this::createScene);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void createScene() {
        try {
            onCreateScene(this::populateScene);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void populateScene(Scene scene) {
        mEngine.setScene(scene);
        try {
            // The populate callback does nothing here; in AndEngine its completion leads on to
            // onGameCreated.
            onPopulateScene(scene, () -> { });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Shows the render view; a subclass may put it in a layout with other views instead. */
    protected void onSetContentView() {
        setContentView(mRenderSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public SoundManager getSoundManager() {
        return mEngine.getSoundManager();
    }

    public void runOnUpdateThread(Runnable runnable) {
        mEngine.runOnUpdateThread(runnable);
    }
}
