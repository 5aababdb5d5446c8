// Stand-in for the MPAndroidChart interface of the same name (not served by any registry here),
// written from its calls in gui/fms/FMS_Edicion_Activity: what LineChart needs to draw one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    String getLabel();

    int getColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawValuesEnabled();
}
