/*
 * FeedActionListener whose only method that returns normally is onViewLongClick, which does
 * nothing. Each of the other methods reports through its own ErrorReporter call and then throws a
 * NullPointerException via throw null, so it is only usable where those callbacks are never
 * invoked.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

public final class StubItemListener implements FeedActionListener {
    @Override
    public void onFeedPosted(String groupId, String message, String posterId, String channelSlug, String channelName) {
        ErrorReporter.unsupportedFeedPosted();
        throw null;
    }

    @Override
    public void onViewAction(View view, int position, String action) {
        ErrorReporter.unsupportedViewAction();
        throw null;
    }

    /**
     * Returns without doing anything, so long clicks routed here are silently ignored.
     */
    @Override
    public void onViewLongClick(View v, int p) {

    }

    @Override
    public void onResult(int i, Object result) {
        ErrorReporter.unsupportedResult();
        throw null;
    }

    @Override
    public void onListLoaded(int i, ArrayList result) {
        ErrorReporter.unsupportedListLoaded();
        throw null;
    }

    @Override
    public void onReqGetBasicFeedProfile(long feedId, long feedCommentId, int status) {
        ErrorReporter.unsupportedBasicFeedProfile();
        throw null;
    }

    @Override
    public void onEventRecorded(String eventName, String param1, String param2, String param3) {
        ErrorReporter.unsupportedEventRecorded();
        throw null;
    }
}
