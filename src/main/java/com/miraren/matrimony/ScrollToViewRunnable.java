/*
 * Scrolls the edit-profile screen's scroll view so that a given view sits just above the on-screen
 * keyboard. The keyboard height is in the same units as the scroll view height. Errors are logged
 * rather than thrown.
 */
package com.miraren.matrimony;

import android.graphics.Rect;
import android.view.View;

import com.miraren.ActivityLogger;

public final class ScrollToViewRunnable implements Runnable {

        public ScrollToViewRunnable(int keyboardHeight, View _view, EditPremiumProfileActivity _activity) {
            activity = _activity;
            view = _view;
            this.keyboardHeight = keyboardHeight;
        }

        public final int keyboardHeight;
        public final View view;
        public final EditPremiumProfileActivity activity;



        @Override
        public void run() {

            try {
                // Calculate how much scrolling is needed
                Rect r = new Rect();
                view.getDrawingRect(r);
                // Converts the view's bounds into the scroll view's coordinate space, so r.bottom
                // can be compared with the scroll view's height.
                activity.scrollView.offsetDescendantRectToMyCoords(view, r);

                int scrollViewHeight = activity.scrollView.getHeight();
                int visibleHeight = scrollViewHeight - keyboardHeight;
                // Example: a 1200-pixel scroll view with a 500-pixel keyboard leaves 700 visible.
                // A view whose bottom is at 900 then needs a scroll of 200.
                int scrollAmount = r.bottom - visibleHeight;

                // Scroll to the view
                int targetScroll = Math.max(scrollAmount, 0);
                activity.scrollView.smoothScrollTo(0, targetScroll);

            } catch ( Exception _exception ) {
                ActivityLogger.logErrorReport("EditPremiumProfileActivity scrollToViewAboveIme error:", _exception,  true);

            }

        }//Ends run() runnable method

    }//Ends ScrollToViewRunnable
