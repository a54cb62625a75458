/*
 * Adds horizontal gaps between the items of a RecyclerView. The first item gets 4 px on its right,
 * the last gets 4 px on its left, and every other item gets 4 px on each side, so neighbours sit 8
 * px apart.
 */
package app.feed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Views without an adapter position keep super's empty offsets.
            if (position == -1) return;

            int lastIndex = state.getItemCount() - 1;

            if (position == 0) {
                outRect.set(0, 0, 4, 0); // starting indent
            } else if (position == lastIndex) {
                outRect.set(4, 0, 0, 0); // ending indent
            } else {
                outRect.set(4, 0, 4, 0); // middle spacing
            }
        }
    }
