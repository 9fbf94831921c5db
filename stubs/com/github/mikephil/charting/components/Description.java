// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart 3.0.x API; not served).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
