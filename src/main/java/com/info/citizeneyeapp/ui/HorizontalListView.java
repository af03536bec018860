/*
 * Keeps one horizontal LinearLayout as the scroll view's only child, added in the constructor, and
 * setAdapter fills that row with item views.
 */
package com.info.citizeneyeapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows its adapter's item views side by side in one row that scrolls sideways.
 */
public class HorizontalListView extends HorizontalScrollView
{
    private final LinearLayout row;

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    /**
     * Replaces what the row shows with one view per adapter item.
     */
    public void setAdapter(ListAdapter adapter)
    {
        // Clearing first makes a second call replace the row instead of appending to it; a null
        // convertView offers the adapter no view to reuse.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
