package com.miraren;

import android.view.View;

import java.util.ArrayList;

/**
 * Callbacks a feed screen raises for list loads, clicks, profile requests, new posts and recorded
 * events.
 */
public interface FeedActionListener {
    void onListLoaded(int itemCount, ArrayList orthodoxFeedId);
    void onResult(int result, Object content);
    void onViewLongClick(View v, int position);
    void onViewAction(View v, int position, String action);
    void onReqGetBasicFeedProfile(long logonUserId, long commentId, int wishId);
    /** Screens that post no feed leave this out. */
    default void onFeedPosted(String feedText, String postType, String category, String listIndex, String postListType) {
    }

    /** Screens that record no event leave this out. */
    default void onEventRecorded(String str1, String str2, String str3, String str4) {
    }
}
