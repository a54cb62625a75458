package com.miraren.matrimony;

import android.view.View;

import com.miraren.FeedActionListener;

import java.util.ArrayList;

/**
 * Listener for header rows that must not react. Long clicks are ignored, and every other callback
 * throws kotlin.NotImplementedError (a Kotlin TODO()).
 */
public final class NoOpCandidateListener implements FeedActionListener {
    @Override
    public final void onViewAction(View view, int position, String action) {
        throw new kotlin.NotImplementedError();
    }

    /**
     * Left empty on purpose, so header taps are swallowed.
     */
    @Override
    public final void onViewLongClick(View view, int position) {

    }

    @Override
    public final void onReqGetBasicFeedProfile(long profileId, long targetUserId, int feedItemPosition) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public final void onEventRecorded(String viewName, String eventName, String extendedProps, String inputData) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public final void onResult(int position, Object value) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public final void onFeedPosted(String postType, String title, String subTitle, String imgUrl, String imgUrl2) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public final void onListLoaded(int listHash, ArrayList list) {
        throw new kotlin.NotImplementedError();
    }
}
