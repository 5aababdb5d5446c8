// Stand-in for the MPAndroidChart class of the same name (not served by any registry here),
// written from its calls in gui/fms/FMS_Edicion_Activity: the horizontal axis, labelled below the
// plot at each whole x value.
package com.github.mikephil.charting.components;

public class XAxis {
    private boolean drawGridLines = true;

    /** Vertical lines at each whole x value. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
