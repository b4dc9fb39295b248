// Stand-in for the MPAndroidChart line chart (no vendor code): one line: its points and how it is drawn.
// The getters are for LineChart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineDataSet {
    private final String label;
    private List<Entry> values;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private int circleColor = color;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private int valueTextColor = Color.BLACK;
    private IValueFormatter valueFormatter;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values != null ? values : new ArrayList<Entry>();
        this.label = label;
    }

    /** Replaces the points; LineData.notifyDataChanged then updates the ranges. */
    public void setValues(List<Entry> values) {
        this.values = values != null ? values : new ArrayList<Entry>();
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    // The stand-in draws no fill under the line and no highlight (it has no touch), so these
    // three settings have nothing to act on.
    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public String getLabel() {
        return label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public boolean isDrawCircleHole() {
        return drawCircleHole;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    /** The text drawn for a point: the value formatter's, else the value (one decimal if needed). */
    public String formatValue(Entry e, int dataSetIndex, ViewPortHandler viewPort) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(e.getY(), e, dataSetIndex, viewPort);
        }
        float v = e.getY();
        return v == (int) v ? String.valueOf((int) v) : String.format(Locale.US, "%.1f", v);
    }
}
