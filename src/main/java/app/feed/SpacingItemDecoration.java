package app.feed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.n_2 {
        @Override
        public final void c(Rect outRect, View view, RecyclerView parent, RecyclerView.z_2 state) {
            super.c(outRect, view, parent, state);
            RecyclerView.d0_2 holder = RecyclerView.N(view);
            RecyclerView owner;
            int position;
            if (holder != null && (owner = holder.z) != null) {
                position = owner.K(holder);
            } else {
                position = -1;
            }
            // A holder without a position gets no change to outRect.
            if (position == -1) return;

            int lastIndex = state.b() - 1;

            // The first item gets 4 on the right, the item at lastIndex 4 on the left, and the
            // rest 4 on both sides, so neighbours sit 8 apart.
            if (position == 0) {
                outRect.set(0, 0, 4, 0); // starting indent
            } else if (position == lastIndex) {
                outRect.set(4, 0, 0, 0); // ending indent
            } else {
                outRect.set(4, 0, 4, 0); // middle spacing
            }
        }
    }
