package app.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration that adds uniform spacing on all sides of each RecyclerView item.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Offset in pixels. The default of 0 adds no spacing until it is set.
     */
    public int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spacing = this.spacing;
        // Every side gets the full value, so neighbours end up twice apart. For example, 8 gives
        // 16 between items and 8 at the outer edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
