/*
 * Sets a ListView or GridView to the full height of its items, and converts dp to pixels with the
 * display's density.
 */
package com.talrorel.rap_trap_free_batallas._propiedades;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {
    /**
     * Measures every item at most the list's width with unbounded height, and adds one divider
     * between each pair: three 50px items with 2px dividers give 154px. Without an adapter the
     * view is left as it is.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) { return; }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST );
        int totalHeight = 0;

        for(int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    public static void setGridViewHeightBasedOnChildren(GridView gridView, Activity activity, int tamano) {
        int columns = gridView.getNumColumns();
        int items = gridView.getAdapter().getCount();
        // Rows round up: 7 items in 3 columns give 3 rows, each tamano dp tall.
        int rows = items / columns;
        rows = items % columns != 0 ? ++rows : rows;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = convertDpToPixels(rows * tamano, activity);
        gridView.setLayoutParams(params);
    }

    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
