// Stand-in for the MPAndroidChart class of the same name (not served by any registry here),
// written from its calls in gui/fms/FMS_Edicion_Activity: a View that scales the points of every
// data set to its size and draws each set as a polyline with dots in the set's colour, with axis
// labels, optional grid lines, a legend and a description.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub extends View directly, whereas the MPAndroidChart LineChart descends from Chart, which
 * is a ViewGroup.
 */
public class LineChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private LineData data;
    /** Share of each point's height already drawn (animateY grows it from 0 to 1). */
    private float phaseY = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Grows the lines from the bottom edge up to their values over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart draws its no-data text.
        if (data == null) return;
        List<ILineDataSet> sets = data.getDataSets();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : sets) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return; // no points
        if (xMax == xMin) xMax = xMin + 1;
        if (yMax == yMin) yMax = yMin + 1;

        float textSize = 10 * dp;
        paint.setTextSize(textSize);

        // Legend rows below the plot: a mark and the label of each set.
        List<float[]> legendPlaces = new ArrayList<>();
        float legendHeight = 0;
        if (legend.isEnabled()) {
            float x = 8 * dp, row = 0, width = getWidth() - 16 * dp;
            for (ILineDataSet set : sets) {
                float itemWidth = 12 * dp + paint.measureText(String.valueOf(set.getLabel())) + 12 * dp;
                if (legend.isWordWrapEnabled() && x > 8 * dp && x + itemWidth > 8 * dp + width) {
                    x = 8 * dp;
                    row++;
                }
                legendPlaces.add(new float[]{x, row});
                x += itemWidth;
            }
            legendHeight = sets.isEmpty() ? 0 : (row + 1) * (textSize + 6 * dp);
        }

        // Both y axes share one range and the same labels here; in MPAndroidChart each axis
        // computes its own range from the data sets that depend on it.
        YAxis labelledAxis = axisLeft.isEnabled() ? axisLeft : axisRight;
        boolean inverted = labelledAxis.isInverted();
        float left = (axisLeft.isEnabled() ? 32 : 8) * dp;
        float right = getWidth() - (axisRight.isEnabled() ? 32 : 8) * dp;
        float top = 12 * dp;
        float bottom = getHeight() - legendHeight - textSize - 8 * dp;
        if (right <= left || bottom <= top) return;

        // Grid lines and labels at whole values (skipped when there would be too many to read).
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Labels fall only on whole values and vanish entirely past a span of 60, unlike
        // MPAndroidChart, which picks a set number of evenly spaced labels.
        if (xMax - xMin <= 60) {
            for (int i = (int) Math.ceil(xMin); i <= xMax; i++) {
                float px = left + (i - xMin) / (xMax - xMin) * (right - left);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, top, px, bottom, paint);
                }
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.CENTER);
                // X labels always go below the plot here, while MPAndroidChart places its x axis
                // at the top unless told otherwise.
                canvas.drawText(String.valueOf(i), px, bottom + textSize + 2 * dp, paint);
            }
        }
        if (yMax - yMin <= 60) {
            for (int i = (int) Math.ceil(yMin); i <= yMax; i++) {
                float py = yToPixel(i, yMin, yMax, top, bottom, inverted);
                for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
                    if (!axis.isEnabled()) continue;
                    if (axis.isDrawGridLinesEnabled()) {
                        paint.setColor(Color.LTGRAY);
                        canvas.drawLine(left, py, right, py, paint);
                    }
                    paint.setColor(Color.DKGRAY);
                    paint.setTextAlign(axis == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(String.valueOf(i), axis == axisLeft ? left - 4 * dp : right + 4 * dp, py + textSize / 3, paint);
                }
            }
        }

        // One polyline per set, with a dot at each point.
        for (ILineDataSet set : sets) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (bottom - yToPixel(e.getY(), yMin, yMax, top, bottom, inverted)) * phaseY;
                if (first) path.moveTo(px, py);
                else path.lineTo(px, py);
                first = false;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * dp, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(e.getY()), px, py - set.getCircleRadius() * dp - 2 * dp, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        for (int i = 0; i < legendPlaces.size(); i++) {
            ILineDataSet set = sets.get(i);
            float x = legendPlaces.get(i)[0];
            float y = getHeight() - legendHeight + legendPlaces.get(i)[1] * (textSize + 6 * dp) + textSize;
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.CIRCLE)
                canvas.drawCircle(x + 4 * dp, y - textSize / 3, 4 * dp, paint);
            else
                canvas.drawRect(x, y - textSize / 3 - 4 * dp, x + 8 * dp, y - textSize / 3 + 4 * dp, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf(set.getLabel()), x + 12 * dp, y, paint);
        }

        if (description.getText().length() > 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(description.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right - 4 * dp, bottom - 4 * dp, paint);
        }
    }

    private static float yToPixel(float y, float yMin, float yMax, float top, float bottom, boolean inverted) {
        float share = (y - yMin) / (yMax - yMin);
        return inverted ? top + share * (bottom - top) : bottom - share * (bottom - top);
    }

    private static String formatValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
