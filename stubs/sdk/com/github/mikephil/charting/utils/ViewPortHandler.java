// Stand-in for the MPAndroidChart line chart (no vendor code): the chart's drawing area, handed to
// value formatters. Nothing here reads it; the formatters receive the chart's instance.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
