package app.session;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Written from its callers (app/picker ThumbClickListener, DelayedRemoveTask): while it is added to
 * the picker's grid, the grid takes no touches, so no cell is tapped while the picks are renumbered.
 */
public final class TouchBlocker implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
