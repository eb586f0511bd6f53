// Stand-in for AndEngine (GLES2-AnchorCenter): what the activity asks of the engine.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
    private final boolean fullscreen;
    private final ScreenOrientation screenOrientation;
    private final Camera camera;
    private final AudioOptions audioOptions = new AudioOptions();

    /**
     * The resolution policy is ignored here; AndEngine's EngineOptions keeps it for sizing the
     * view.
     */
    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation,
            IResolutionPolicy resolutionPolicy, Camera camera) {
        this.fullscreen = fullscreen;
        this.screenOrientation = screenOrientation;
        this.camera = camera;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public AudioOptions getAudioOptions() {
        return audioOptions;
    }
}
