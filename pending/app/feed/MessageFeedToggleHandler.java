/*
 * Maps a Boolean loading flag onto the activity's progress overlay: true shows it and false hides
 * it. The argument must be a non-null Boolean because it is unboxed directly.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;

public final class MessageFeedToggleHandler implements ac.l_2 {
    public final MessageFeedActivity activity;

    public MessageFeedToggleHandler(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        boolean isLoading = (Boolean) o;

        if (isLoading) {
            activity.showProgressOverlay();
        } else {
            activity.hideProgressOverlay();
        }
        return nb.y_2.a;
    }
}
