// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.highlight;

/** A selected value at x, y in the data set of the given index. */
public class Highlight {
    private final int dataSetIndex;

    /**
     * x and y are dropped here, unlike MPAndroidChart, which keeps them for getX and getY.
     */
    public Highlight(float x, float y, int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
