// Stand-in for AndEngine (GLES2-AnchorCenter): a typeface at a size.
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
    private final Typeface typeface;
    private final float size;

    public Font(Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }

    /** Nothing to upload: there is no GL. */
    public void load() {
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getSize() {
        return size;
    }
}
