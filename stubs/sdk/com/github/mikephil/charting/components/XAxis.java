// Stand-in for the MPAndroidChart line chart (no vendor code): the x axis, labelled below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /** Bottom is the only position offered. */
    public void setPosition(XAxisPosition position) {
    }
}
