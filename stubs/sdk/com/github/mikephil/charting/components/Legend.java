// Stand-in for the MPAndroidChart line chart (no vendor code): the legend. It is drawn below the chart,
// left-aligned in one row, each set as a short line of its colour and its label: the only form,
// alignment and orientation the setters accept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { LINE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    public void setForm(LegendForm form) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** Inside the drawing area is not offered; the legend always gets its own row. */
    public void setDrawInside(boolean inside) {
    }
}
