// Stand-in for AndEngine (GLES2-AnchorCenter): loads fonts from the assets.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public final class FontFactory {
    private static String assetBasePath = "";

    private FontFactory() {
    }

    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    /** Throws (from Typeface) when the asset is missing. The texture and colour are not used. */
    public static Font createFromAsset(FontManager fontManager, TextureManager textureManager, int textureWidth,
            int textureHeight, TextureOptions textureOptions, AssetManager assetManager, String name, float size,
            boolean antiAlias, int color) {
        return new Font(Typeface.createFromAsset(assetManager, assetBasePath + name), size);
    }
}
