// Stand-in for AndEngine (GLES2-AnchorCenter): makes regions from image assets. The image is opened
// and only its bounds are read; a missing image, or one that does not fit its atlas, throws.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String name,
            int x, int y) {
        int[] size = place(atlas, context, name, x, y);
        // The region keeps only the image's size and drops its atlas position x,y, unlike
        // AndEngine's TextureRegion, which records where it sits in the atlas.
        return new TextureRegion(size[0], size[1]);
    }

    /** The region is placed when the atlas is built. */
    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, Context context, String name) {
        int[] size = readSize(context, name);
        TextureRegion region = new TextureRegion(size[0], size[1]);
        atlas.addRegion(region);
        return region;
    }

    /** Each tile is the image's size divided by the columns and rows. */
    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context, String name,
            int x, int y, int columns, int rows) {
        int[] size = place(atlas, context, name, x, y);
        return new TiledTextureRegion(size[0] / columns, size[1] / rows, columns * rows);
    }

    private static int[] place(BitmapTextureAtlas atlas, Context context, String name, int x, int y) {
        int[] size = readSize(context, name);
        if (x < 0 || y < 0 || x + size[0] > atlas.getWidth() || y + size[1] > atlas.getHeight()) {
            throw new IllegalArgumentException(name + " (" + size[0] + "x" + size[1] + ") at " + x + "," + y
                    + " does not fit its " + atlas.getWidth() + "x" + atlas.getHeight() + " atlas");
        }
        return size;
    }

    private static int[] readSize(Context context, String name) {
        String path = assetBasePath + name;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open asset " + path, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Cannot read the bounds of asset " + path);
        }
        return new int[] {options.outWidth, options.outHeight};
    }
}
