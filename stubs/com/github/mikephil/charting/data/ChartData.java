// Stand-in for com.github.mikephil.charting.data.ChartData (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The data sets a chart shows. */
public abstract class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    /**
     * An index out of range throws here, unlike MPAndroidChart, which returns null.
     */
    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
