// Stand-in for the MPAndroidChart class of the same name (not served by any registry here),
// written from its calls in gui/fms/FMS_Edicion_Activity: one point of a line.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
