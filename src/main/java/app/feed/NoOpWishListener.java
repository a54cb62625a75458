/*
 * FeedActionListener with no fields whose errors are thrown without an explicit message.
 */
package app.feed;

import android.view.View;

import com.miraren.FeedActionListener;

import java.util.ArrayList;

/**
 * Only onViewLongClick is a no-op; every other callback throws kotlin.NotImplementedError (a Kotlin
 * TODO()), so only long clicks may be delivered to this listener.
 */
public final class NoOpWishListener implements FeedActionListener {
    @Override public void onViewAction(View view, int position, String tag) {
        // kotlin.NotImplementedError extends Error, so a catch (Exception) around the call does
        // not stop it.
        throw new kotlin.NotImplementedError();
    }
    @Override public void onListLoaded(int position, ArrayList data) {
        throw new kotlin.NotImplementedError();
    }
    @Override public void onEventRecorded(String event, String key, String value, String extra) {
        throw new kotlin.NotImplementedError();
    }
    /**
     * Thrown before either argument is read.
     */
    @Override public void onResult(int requestId, Object result) { throw new kotlin.NotImplementedError(); }
    @Override public void onFeedPosted(String feedId, String shortMessage, String longMessage, String imagePath, String languageCode) {
        throw new kotlin.NotImplementedError();
    }
    /**
     * Neither argument is read, so null views and any position are accepted.
     */
    @Override public void onViewLongClick(View view, int position) {}
    @Override public void onReqGetBasicFeedProfile(long feedId, long profileId, int position) {
        throw new kotlin.NotImplementedError();
    }
}
