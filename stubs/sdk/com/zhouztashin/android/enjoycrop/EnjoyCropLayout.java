// Stand-in for the EnjoyCrop image cropper (no vendor code): shows an image under a layer with a
// crop hole in the middle. The image can be dragged with one finger and zoomed with two; with
// restrict on it always covers the hole. crop() returns the image under the square around the
// hole as a new Bitmap, at screen pixels.
package com.zhouztashin.android.enjoycrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zhouztashin.android.enjoycrop.core.BaseLayerView;
import com.zhouztashin.android.enjoycrop.core.clippath.ClipPathCircle;
import com.zhouztashin.android.enjoycrop.core.clippath.ClipPathLayerView;

import java.io.InputStream;

public class EnjoyCropLayout extends FrameLayout {
    /** Longest side a picked image is decoded to. */
    private static final int MAX_SIDE = 2048;

    private final ImageView image;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    private BaseLayerView layer;
    private Bitmap bitmap;
    private boolean restrict;
    private float lastX, lastY;

    public EnjoyCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
    }

    /** Shows the image at uri (nothing if it cannot be read). */
    public void setImageURI(Uri uri) {
        bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
                o.inSampleSize *= 2;
            }
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, o);
            }
        } catch (Exception e) {
            // unreadable: no image
        }
        image.setImageBitmap(bitmap);
        fit();
    }

    /** A translucent layer with a circular hole of this radius (pixels). */
    public void setDefaultCircleCrop(int radius) {
        BaseLayerView circle = new ClipPathLayerView(getContext());
        circle.setShape(new ClipPathCircle(radius));
        setLayerView(circle);
    }

    public void setLayerView(BaseLayerView layerView) {
        if (layer != null) {
            removeView(layer);
        }
        layer = layerView;
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fit();
    }

    /** true: the image may not be moved or zoomed so that it leaves part of the hole empty. */
    public void setRestrict(boolean restrict) {
        this.restrict = restrict;
        apply();
    }

    /** The image under the square around the hole; null when no image is shown. */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        RectF f = frame();
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(f.width())), Math.max(1, Math.round(f.height())),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.WHITE);
        c.translate(-f.left, -f.top);
        c.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaler.onTouchEvent(e);
        int last = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
        float x = e.getX(last), y = e.getY(last);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !scaler.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            apply();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The view's size, or the image's while the view has not been laid out. */
    private float width() {
        return getWidth() > 0 || bitmap == null ? getWidth() : bitmap.getWidth();
    }

    private float height() {
        return getHeight() > 0 || bitmap == null ? getHeight() : bitmap.getHeight();
    }

    private RectF frame() {
        return layer != null ? layer.frame(width(), height()) : new RectF(0, 0, width(), height());
    }

    /** Places the image centred, fitted to the view but at least covering the hole. */
    private void fit() {
        if (bitmap == null) {
            return;
        }
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        RectF f = frame();
        float scale = Math.max(Math.min(width() / bw, height() / bh), Math.max(f.width() / bw, f.height() / bh));
        matrix.setScale(scale, scale);
        matrix.postTranslate((width() - bw * scale) / 2, (height() - bh * scale) / 2);
        apply();
    }

    /** Keeps the image over the hole when restricted, then shows the placement. */
    private void apply() {
        if (bitmap != null && restrict) {
            RectF f = frame();
            RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(img);
            float grow = Math.max(f.width() / img.width(), f.height() / img.height());
            if (grow > 1) {
                matrix.postScale(grow, grow, f.centerX(), f.centerY());
                img.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(img);
            }
            float dx = img.left > f.left ? f.left - img.left : img.right < f.right ? f.right - img.right : 0;
            float dy = img.top > f.top ? f.top - img.top : img.bottom < f.bottom ? f.bottom - img.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        image.setImageMatrix(matrix);
    }
}
