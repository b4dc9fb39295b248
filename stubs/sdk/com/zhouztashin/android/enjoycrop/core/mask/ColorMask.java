// Stand-in for the EnjoyCrop image cropper (no vendor code): the colour laid over the image outside the
// crop shape.
package com.zhouztashin.android.enjoycrop.core.mask;

public class ColorMask {
    private final int color;

    private ColorMask(int color) {
        this.color = color;
    }

    /** Black at 60% opacity. */
    public static ColorMask getTranslucentMask() {
        return new ColorMask(0x99000000);
    }

    public int getColor() {
        return color;
    }
}
