// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private float spaceTop = 10, spaceBottom = 10;

    /** Sets the axis range; the stand-in draws no axis, so it has no effect. */
    public void setStartAtZero(boolean startAtZero) {
    }

    /** Space above the largest value, in percent of the value range. */
    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }
}
