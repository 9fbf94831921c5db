// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.data;

/** A slice: its value is the entry's y. */
public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0, value);
    }

    public PieEntry(float value, Object data) {
        super(0, value, data);
    }
}
