// Stand-in for the MPAndroidChart vertical axis (not served by any registry here), written from
// the calls on getAxisLeft()/getAxisRight() in gui/fms/FMS_Edicion_Activity.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private boolean inverted = false;
    private boolean drawGridLines = true;

    /** A disabled axis draws neither labels nor grid lines. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Inverted: the smallest values are drawn at the top. */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /** Horizontal lines at each whole y value. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInverted() {
        return inverted;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
