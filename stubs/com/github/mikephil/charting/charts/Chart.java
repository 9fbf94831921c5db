// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart 3.0.x API; not served): a plain View that
// holds the data and settings it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    /**
     * Only stores the data, unlike MPAndroidChart, whose setData also recomputes the chart's value
     * ranges and redraws it.
     */
    public void setData(T data) {
        this.data = data;
    }

    /** Null when the app turned the description off. */
    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** The listener a tap on a value would call; for tests. */
    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectionListener;
    }

    // Drawing and touch switches: the stand-in draws nothing and takes no touches, so they have no effect.
    public void animateY(int durationMillis) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawMarkers(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }
}
