/*
 * FeedActionListener for header rows whose taps should do nothing. onViewLongClick, which
 * HeaderViewHolder calls on a tap, is empty. Every other callback reports through ErrorReporter
 * and then throws null, so no call to them returns normally.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;

import java.util.ArrayList;

public final class NoOpCandidateListener implements FeedActionListener {
    @Override
    public final void onViewAction(View view, int position, String action) {
        ErrorReporter.failViewAction();
        // If the report returns, throw null still raises a NullPointerException.
        throw null;
    }

    /**
     * An empty body here is what makes a type 4 header ignore taps.
     */
    @Override
    public final void onViewLongClick(View view, int position) {

    }

    @Override
    public final void onReqGetBasicFeedProfile(long profileId, long targetUserId, int feedItemPosition) {
        ErrorReporter.failReqGetBasicFeedProfile();
        throw null;
    }

    @Override
    public final void onEventRecorded(String viewName, String eventName, String extendedProps, String inputData) {
        ErrorReporter.failEventRecorded();
        throw null;
    }

    @Override
    public final void onResult(int position, Object value) {
        ErrorReporter.failResult();
        throw null;
    }

    @Override
    public final void onFeedPosted(String postType, String title, String subTitle, String imgUrl, String imgUrl2) {
        ErrorReporter.failFeedPosted();
        throw null;
    }

    @Override
    public final void onListLoaded(int listHash, ArrayList list) {
        ErrorReporter.failListLoaded();
        throw null;
    }
}
