// Stand-in for the MPAndroidChart class of the same name (not served by any registry here),
// written from its calls in gui/fms/FMS_Edicion_Activity: one coloured mark and label per line,
// below the plot.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm { SQUARE, CIRCLE }

    private boolean enabled = true;
    private LegendForm form = LegendForm.SQUARE;
    private boolean wordWrap = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /** With wrapping, entries that do not fit on a row go on to the next one. */
    public void setWordWrapEnabled(boolean enabled) {
        wordWrap = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LegendForm getForm() {
        return form;
    }

    public boolean isWordWrapEnabled() {
        return wordWrap;
    }
}
