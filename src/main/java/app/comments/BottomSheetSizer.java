/*
 * Runnable that sizes a bottom sheet after layout. It finds the BottomSheetBehavior on the content
 * view's parent, sets the peek height to the content's measured height, then makes the root's
 * parent transparent.
 */
package app.comments;

import android.graphics.Color;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSizer implements Runnable {
    public final View contentView;
    public final View rootView;

    public BottomSheetSizer(View contentView, View rootView) {
        this.contentView = contentView;
        this.rootView = rootView;
    }

    @Override
    public final void run() {
        View subView = this.contentView;
        // The casts assume the parent sits in a CoordinatorLayout with a BottomSheetBehavior
        // attached; otherwise this throws ClassCastException or NullPointerException.
        BottomSheetBehavior bottomSheetBehavior =
                (BottomSheetBehavior)
                        ((CoordinatorLayout.LayoutParams)
                                        ((View) subView.getParent()).getLayoutParams())
                                .getBehavior();
        // The measured height is 0 until a measure pass, so this must run after layout.
        bottomSheetBehavior.setPeekHeight(subView.getMeasuredHeight());
        ((View) this.rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }
}
