// Stand-in for the MPAndroidChart class of the same name (not served by any registry here),
// written from its calls in gui/fms/FMS_Edicion_Activity: a caption drawn in the chart's corner.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";
    private float textSize = 8f;

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }
}
