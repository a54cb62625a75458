package com.miraren.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager  extends GridLayoutManager {
    public int columnWidth;
    public boolean columnsDirty;
    public int lastWidth;
    public boolean sizeChanged;

    public GridAutofitLayoutManager(int spanCount) {
        super(spanCount);
    }

    @Override
    public final void d0(RecyclerView.v_2 recycler, RecyclerView.z_2 state) {
        int w = this.n, h = this.o;
        // Any width change forces a recompute, even when columnsDirty is false.
        if (w != lastWidth) { sizeChanged = true; lastWidth = w; }

        if ((columnsDirty && columnWidth > 0 && w > 0 && h > 0) || sizeChanged) {
            int availableSpace;
            // When p equals VERTICAL the width is divided, otherwise the height.
            if (p == RecyclerView.VERTICAL) {
                availableSpace = w - E() - D();
            } else {
                availableSpace = h - F() - C();
            }
            // E.g. 1080px of space with columnWidth 300 gives 3 spans. Less than one column still
            // gives 1.
            int spanCount = Math.max(1, availableSpace / columnWidth);
            y1(spanCount);
            // Flags are cleared so later passes skip this until the width changes or columns are
            // marked dirty.
            columnsDirty = false;
            sizeChanged = false;
        }
        super.d0(recycler, state);
    }
}
