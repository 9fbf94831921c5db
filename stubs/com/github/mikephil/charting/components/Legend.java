// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
