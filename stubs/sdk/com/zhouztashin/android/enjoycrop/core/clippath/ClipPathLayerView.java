// Stand-in for the EnjoyCrop image cropper (no vendor code): a layer that paints the mask everywhere
// except inside the circle.
package com.zhouztashin.android.enjoycrop.core.clippath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zhouztashin.android.enjoycrop.core.BaseLayerView;

public class ClipPathLayerView extends BaseLayerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipPathLayerView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path outside = new Path();
        outside.addCircle(getWidth() / 2f, getHeight() / 2f, shape.getRadius(), Path.Direction.CW);
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setColor(mask.getColor());
        canvas.drawPath(outside, paint);
    }
}
