// Stand-in for the EnjoyCrop image cropper (no vendor code): a circular crop shape of a radius in pixels,
// centred in the crop view.
package com.zhouztashin.android.enjoycrop.core.clippath;

public class ClipPathCircle {
    private final int radius;

    public ClipPathCircle(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
