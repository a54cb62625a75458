/*
 * While the comment field has focus, this stops its parent views from taking over touch events, so
 * gestures inside the field stay with the field.
 */
package app.comments;

import android.view.MotionEvent;
import android.view.View;

public final class CommentTouchListener implements View.OnTouchListener {
    public final CommentBottomSheet sheet;

    public CommentTouchListener(CommentBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (sheet.commentInput.hasFocus()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // On a scroll event,
            // interception is allowed again and the event is consumed.
            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        // Returning false leaves the touch to the field's own handling, such as cursor placement
        // and scrolling.
        return false;
    }
}
