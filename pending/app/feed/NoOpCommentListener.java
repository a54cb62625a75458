package app.feed;

import android.view.View;

import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

/**
 * Apart from onViewLongClick, which does nothing, each callback reports through ErrorReporter and
 * then throws a NullPointerException, so other events must not reach this listener.
 */
public final class NoOpCommentListener implements FeedActionListener {
    @Override public void onViewAction(View view, int position, String tag) {
        ErrorReporter.reportViewAction();
        throw null;
    }
    @Override public void onListLoaded(int position, ArrayList data) {
        ErrorReporter.reportListLoaded();
        throw null;
    }
    @Override public void onEventRecorded(String event, String key, String value, String extra) {
        ErrorReporter.reportEventRecorded();
        throw null;
    }
    @Override public void onResult(int requestId, Object result) { ErrorReporter.reportResult(); throw null; }
    @Override public void onFeedPosted(String feedId, String shortMessage, String longMessage, String imagePath, String languageCode) {
        ErrorReporter.reportFeedPosted();
        throw null;
    }
    @Override public void onViewLongClick(View view, int position) {}
    @Override public void onReqGetBasicFeedProfile(long feedId, long profileId, int position) {
        ErrorReporter.reportBasicFeedProfile();
        throw null;
    }
}
