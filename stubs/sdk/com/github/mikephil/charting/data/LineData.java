// Stand-in for the MPAndroidChart line chart (no vendor code): the data sets of one chart, in the order
// given, and their ranges (recomputed by notifyDataChanged). The getters are for LineChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> sets;
    private float valueTextSize = 9f;
    private float xMin, xMax, yMin, yMax;

    public LineData(LineDataSet... sets) {
        this.sets = new ArrayList<>(Arrays.asList(sets));
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return sets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return sets.get(index);
    }

    /** Recomputes the x and y ranges after the sets' points changed. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet s : sets) {
            for (Entry e : s.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0;
        }
    }

    /** In sp, for every set. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** For every set. */
    public void setValueTextColor(int color) {
        for (LineDataSet s : sets) {
            s.setValueTextColor(color);
        }
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
