/*
 * Starts an abuse report for a message: run launches a ScreenshotTask over the given view. Its
 * callback dismisses the adapter's progress dialog and opens the abuse report screen with the
 * message id, the callback's response string and the row position.
 */
package app.feed;

import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.ScreenshotTask;
import com.miraren.StringPairCallback;

public final class ReportAbuseRunnable implements Runnable {
    public final MessageFeedAdapter adapter;
    public final View view;
    public final long messageId;
    public final int position;

    public ReportAbuseRunnable(MessageFeedAdapter adapter, View view, long messageId, int position) {
        this.adapter = adapter;
        this.view = view;
        this.messageId = messageId;
        this.position = position;
    }

    @Override
    public void run() {
        new ScreenshotTask(this.adapter.context, this.view, new StringPairCallback() {
            @Override
            public void onPair(String key, String response) {
                // The key is not used; only the response reaches the report.
                ReportAbuseRunnable reportAbuseRunnable = ReportAbuseRunnable.this;
                reportAbuseRunnable.adapter.dismissProgressDialog();
                CTNavigation.openAbuseReport(adapter.context, messageId, response, "Message Abuse Report", null, position, "ct_message_abuse");
            }
        }).execute(new Void[0]);
    }

}
