/*
 * Touch listener that returns true for every event, so the view's own touch handling, including
 * clicks and scrolling, never runs.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;

public final class NoTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true; // consume all touches
        }
    }
