// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.data;

/** One value of a data set: its x and y, and any object the app attaches. */
public class Entry {
    /**
     * Fixed at construction here, unlike MPAndroidChart, whose Entry has setters for x, y and
     * data.
     */
    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
