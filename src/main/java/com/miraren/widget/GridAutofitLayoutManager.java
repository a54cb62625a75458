/*
 * GridLayoutManager that recomputes its span count before layout from columnWidth, dividing the
 * usable width in vertical orientation or the usable height otherwise.
 */
package com.miraren.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager  extends GridLayoutManager {
    public int columnWidth;
    public boolean columnsDirty;
    public int lastWidth;
    public boolean sizeChanged;

    public GridAutofitLayoutManager(int spanCount) {
        // The layout manager does not use the context.
        super((Context) null, spanCount);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int w = getWidth(), h = getHeight();
        // A width change sets sizeChanged, which forces a recomputation on this pass.
        if (w != lastWidth) { sizeChanged = true; lastWidth = w; }

        // Recomputation runs when the columns are flagged dirty with a positive column width and a
        // nonzero size, or whenever the width has changed; both flags are cleared afterwards.
        if ((columnsDirty && columnWidth > 0 && w > 0 && h > 0) || sizeChanged) {
            int availableSpace;
            // In VERTICAL orientation the width is divided, otherwise the height.
            if (getOrientation() == RecyclerView.VERTICAL) {
                availableSpace = w - getPaddingRight() - getPaddingLeft();
            } else {
                availableSpace = h - getPaddingTop() - getPaddingBottom();
            }
            // Example: a 1000px width minus 20px padding on each side, with 240px columns, gives
            // 960 / 240 = 4 spans; space for less than one column still gives 1.
            int spanCount = Math.max(1, availableSpace / columnWidth);
            setSpanCount(spanCount);
            columnsDirty = false;
            sizeChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
