/*
 * Forwards every touch on a view to the GestureDetector and always reports the event as consumed,
 * so the view's own touch handling does not run.
 */
package com.miraren;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public GestureTouchListener(final GestureDetector detector) {
        this.gestureDetector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
