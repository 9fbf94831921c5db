// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.utils;

/** The chart's drawing area; the stand-in charts draw nothing, so it holds nothing. */
public class ViewPortHandler {
}
