// Stand-in for the EnjoyCrop image cropper (no vendor code): the layer drawn over the image: a mask with
// a hole of the crop shape in the middle. Subclasses draw it.
package com.zhouztashin.android.enjoycrop.core;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.zhouztashin.android.enjoycrop.core.clippath.ClipPathCircle;
import com.zhouztashin.android.enjoycrop.core.mask.ColorMask;

public abstract class BaseLayerView extends View {
    protected ColorMask mask = ColorMask.getTranslucentMask();
    protected ClipPathCircle shape = new ClipPathCircle(200);

    public BaseLayerView(Context context) {
        super(context);
    }

    public void setMask(ColorMask mask) {
        this.mask = mask;
        invalidate();
    }

    public void setShape(ClipPathCircle shape) {
        this.shape = shape;
        invalidate();
    }

    /** The square around the shape, centred in a view of the given size: the area cropped. */
    public RectF frame(float width, float height) {
        float r = shape.getRadius();
        return new RectF(width / 2 - r, height / 2 - r, width / 2 + r, height / 2 + r);
    }
}
