// Stand-in for AndEngine (GLES2-AnchorCenter): an RGBA colour, components from 0 to 1.
package org.andengine.util.adt.color;

public class Color {
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color WHITE = new Color(1, 1, 1);
    public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;

    /**
     * Final, with no setters, so unlike AndEngine's mutable Color this stub's values never change.
     */
    private final float red, green, blue, alpha;

    public Color(float red, float green, float blue) {
        this(red, green, blue, 1);
    }

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }
}
