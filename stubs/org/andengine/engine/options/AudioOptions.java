// Stand-in for AndEngine (GLES2-AnchorCenter): whether the engine gets a SoundManager.
package org.andengine.engine.options;

public class AudioOptions {
    private boolean needsSound;

    public AudioOptions setNeedsSound(boolean needsSound) {
        this.needsSound = needsSound;
        return this;
    }

    public boolean needsSound() {
        return needsSound;
    }
}
