// Stand-in for AndEngine (GLES2-AnchorCenter): loads sounds from the assets.
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

public final class SoundFactory {
    private static String assetBasePath = "";

    private SoundFactory() {
    }

    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    /** Throws IOException when the asset is missing (or compressed in the package). */
    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String name)
            throws IOException {
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetBasePath + name)) {
            return new Sound(soundManager, soundManager.getSoundPool().load(fd, 1));
        }
    }
}
