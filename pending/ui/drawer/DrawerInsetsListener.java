/*
 * Applies window insets to a DrawerLayout: it stores the latest insets, draws the status-bar
 * background only when there is a top inset, and consumes the system window insets.
 */
package ui.drawer;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The listener must be set on a DrawerLayout, or this cast throws ClassCastException.
        DrawerLayout drawerlayout = (DrawerLayout) view;
        int inset = insets.getSystemWindowInsetTop();
        boolean i = inset > 0;
        drawerlayout.mLastInsets = insets;
        drawerlayout.mDrawStatusBarBackground = i;
        // Drawing is skipped only when nothing needs painting, that is, no status-bar background
        // and no view background. A top inset of 24 gives false; 0 with a null background gives
        // true.
        boolean z = !i && drawerlayout.getBackground() == null;
        drawerlayout.setWillNotDraw(z);
        drawerlayout.requestLayout();
        // Returns the insets with the system window part consumed, so they are not passed on
        // unchanged.
        return insets.consumeSystemWindowInsets();
    }
}
