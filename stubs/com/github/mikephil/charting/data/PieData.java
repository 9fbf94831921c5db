// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
