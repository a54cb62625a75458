/*
 * Kotlin callback that receives a config response and returns Unit. A non-null response goes to
 * the activity's handleLoadResult. A null response, or any exception while handling one, hides the
 * progress overlay and shows the no-internet dialog, and exceptions are also logged.
 */
package app.feed;

import app.inbox.ChatRepository;
import com.miraren.ActivityLogger;
import com.miraren.inbox.MessageFeedActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageFeedConfigCallback implements Function1 {

    public final MessageFeedActivity activity;

    public MessageFeedConfigCallback(MessageFeedActivity messageFeedActivity) {
        this.activity = messageFeedActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        MessageFeedActivity feedActivity = this.activity;
        // The cast runs before the try, so an argument of another type throws to the caller and
        // does not show the dialog.
        ChatRepository.ConfigResponse it = (ChatRepository.ConfigResponse) obj;
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        try {
            if (it != null) {
                feedActivity.handleLoadResult(it);
            } else {
                feedActivity.hideProgressOverlay();
                feedActivity.showNoInternetDialog();
            }
        } catch (Exception e) {
            feedActivity.hideProgressOverlay();
            feedActivity.showNoInternetDialog();
            ActivityLogger.logErrorReport("load config error :", e, true);
        }
        return Unit.INSTANCE;
    }
}
