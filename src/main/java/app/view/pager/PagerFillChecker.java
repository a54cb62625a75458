/*
 * Child-attach listener that enforces full-size ViewPager2 pages: any attached child whose layout
 * params are not match_parent in both dimensions causes an IllegalStateException.
 */
package app.view.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class PagerFillChecker implements RecyclerView.OnChildAttachStateChangeListener {
    @Override
    public final void onChildViewAttachedToWindow(View view) {
        // The cast relies on RecyclerView attaching its own LayoutParams to every child.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Width and height must both be match_parent; any other combination
        // reports the error.
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return;
            }
        }
        throw new IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)");
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
    }
}
