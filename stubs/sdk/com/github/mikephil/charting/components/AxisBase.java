// Stand-in for the MPAndroidChart line chart (no vendor code): what both axes have: range, labels, lines.
// LineChart calls calculate() with the data range before each draw, then reads the range and
// the label positions and asks format() for each label.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean customMin, customMax;
    private float min, max;
    private IAxisValueFormatter formatter;
    private boolean drawGridLines = true, drawAxisLine = true, granularityEnabled;

    /** count labels; forced puts exactly count labels from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        this.max = max;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** When enabled, labels are at least 1 apart. */
    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    /** Sets the range from the data where no minimum/maximum was given. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) {
            min = dataMin;
        }
        if (!customMax) {
            max = dataMax;
        }
        if (max <= min) {
            max = min + 1;
        }
    }

    public float getAxisMinimum() {
        return min;
    }

    public float getAxisMaximum() {
        return max;
    }

    /** Label positions inside [minimum, maximum]. */
    public float[] getLabelPositions() {
        float range = max - min;
        float step = range / (labelCount - 1);
        boolean tooFine = granularityEnabled && step < 1;
        if (forceLabels && !tooFine) {
            float[] p = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                p[i] = i == labelCount - 1 ? max : min + i * step;
            }
            return p;
        }
        // Not forced: a round step (1, 2 or 5 times a power of ten), at its multiples.
        if (tooFine) {
            step = 1;
        }
        double mag = Math.pow(10, Math.floor(Math.log10(step)));
        double round = step / mag <= 1 ? mag : step / mag <= 2 ? 2 * mag : step / mag <= 5 ? 5 * mag : 10 * mag;
        double first = Math.ceil(min / round) * round;
        int n = (int) Math.floor((max - first) / round + 1e-6) + 1;
        float[] p = new float[Math.max(n, 0)];
        for (int i = 0; i < p.length; i++) {
            p[i] = (float) (first + i * round);
        }
        return p;
    }

    /** The label at a position: the value formatter's, else the value (one decimal if needed). */
    public String format(float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }
}
