// Stand-in for the MPAndroidChart line chart (no vendor code): a View (usable from XML) that
// keeps the LineData it is given, hands out its axes, legend and description live, and draws
// each data set as a polyline scaled to its axis range, with the axes' labels (through their
// formatters) and each point's value (through the set's value formatter). It has no gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Lays out a plot box inset by a fixed 40 dp for each enabled y axis, whereas the library sizes
 * that margin to fit the labels, then maps each set's entries into the box with the axes' ranges.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private boolean drawBorders, drawGridBackground;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * The description is kept but never drawn here, unlike the library, which draws its text in
     * the lower right of the chart.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Null until setData. */
    public LineData getData() {
        return data;
    }

    /**
     * Redraws at once, whereas the library's setData needs a following invalidate() before the
     * data shows.
     */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Redraws with the data's current points and ranges. */
    public void notifyDataSetChanged() {
        // The library's notifyDataSetChanged only recomputes and leaves the redraw to
        // invalidate(), whereas this one redraws.
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // The stand-in has no touch gestures (drag, scale, highlight), so these have nothing to act on.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax());
        // The y axes span exactly the data range here, whereas the library's y axis adds space
        // above and below (10% each by default) unless a minimum and maximum are set.
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());

        float gap = 4 * density;
        float legendRow = legend.isEnabled() ? sp(legend.getTextSize()) * 2 : 0;
        RectF r = new RectF(axisLeft.isEnabled() ? 40 * density : gap, gap,
                getWidth() - (axisRight.isEnabled() ? 40 * density : gap),
                getHeight() - legendRow - (xAxis.isEnabled() ? sp(xAxis.getTextSize()) + 2 * gap : gap));
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(r, paint);
        }
        drawYAxis(canvas, axisLeft, r, gap);
        drawYAxis(canvas, axisRight, r, gap);
        if (xAxis.isEnabled()) {
            for (float p : xAxis.getLabelPositions()) {
                float x = mapX(p, r);
                if (xAxis.isDrawGridLines()) {
                    line(canvas, x, r.top, x, r.bottom, Color.LTGRAY, 1);
                }
                text(xAxis, Paint.Align.CENTER);
                canvas.drawText(xAxis.format(p), x, r.bottom + gap + sp(xAxis.getTextSize()), paint);
            }
            if (xAxis.isDrawAxisLine()) {
                line(canvas, r.left, r.bottom, r.right, r.bottom, Color.GRAY, 1);
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(r, paint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawSet(canvas, data.getDataSetByIndex(i), i, r);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, getHeight() - legendRow / 2);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF r, float gap) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = axis.getSide() == YAxis.AxisDependency.LEFT;
        for (float p : axis.getLabelPositions()) {
            float y = mapY(p, axis, r);
            if (axis.isDrawGridLines()) {
                line(canvas, r.left, y, r.right, y, Color.LTGRAY, 1);
            }
            text(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(axis.format(p), left ? r.left - gap : r.right + gap, y + sp(axis.getTextSize()) / 3, paint);
        }
        if (axis.isDrawZeroLine() && axis.getAxisMinimum() <= 0 && axis.getAxisMaximum() >= 0) {
            float y = mapY(0, axis, r);
            line(canvas, r.left, y, r.right, y, Color.GRAY, 1);
        }
        if (axis.isDrawAxisLine()) {
            float x = left ? r.left : r.right;
            line(canvas, x, r.top, x, r.bottom, Color.GRAY, 1);
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, int index, RectF r) {
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
        List<Entry> values = set.getValues();
        Path path = new Path();
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            if (i == 0) {
                path.moveTo(mapX(e.getX(), r), mapY(e.getY(), axis, r));
            } else {
                path.lineTo(mapX(e.getX(), r), mapY(e.getY(), axis, r));
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float radius = set.getCircleRadius() * density;
        for (Entry e : values) {
            float x = mapX(e.getX(), r), y = mapY(e.getY(), axis, r);
            if (set.isDrawCircles()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHole()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
            paint.setColor(set.getValueTextColor());
            canvas.drawText(set.formatValue(e, index, viewPort), x, y - radius - 2 * density, paint);
        }
    }

    private void drawLegend(Canvas canvas, float centreY) {
        float x = 8 * density;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            // Each set's legend entry is a short line here, whereas the library's default legend
            // form is a square.
            line(canvas, x, centreY, x + 16 * density, centreY, set.getColor(), 3);
            x += 20 * density;
            text(legend, Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), x, centreY + sp(legend.getTextSize()) / 3, paint);
            x += paint.measureText(set.getLabel()) + 12 * density;
        }
    }

    private float mapX(float x, RectF r) {
        return r.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * r.width();
    }

    private float mapY(float y, AxisBase axis, RectF r) {
        return r.bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * r.height();
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    private void text(ComponentBase part, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(part.getTextColor());
        paint.setTextSize(sp(part.getTextSize()));
        paint.setTextAlign(align);
    }

    private void line(Canvas canvas, float x0, float y0, float x1, float y1, int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(widthDp * density);
        paint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }
}
