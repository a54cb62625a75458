package com.miraren;

import android.view.View;

import java.util.ArrayList;

/**
 * Callbacks a feed screen raises for list loads, clicks, profile requests, new posts and recorded
 * events.
 */
public interface FeedActionListener {
    /** Each callback has an empty default: a screen implements the ones it raises. */
    default void onListLoaded(int itemCount, ArrayList items) {
    }

    default void onResult(int result, Object content) {
    }

    void onViewLongClick(View v, int position);

    default void onViewAction(View v, int position, String action) {
    }

    default void onReqGetBasicFeedProfile(long logonUserId, long commentId, int wishId) {
    }

    /** The suggestion card's join buttons. */
    default void loadProfile(long profileId) {
    }

    /** Refreshes a row, e.g. when the premium list under it is empty. */
    default void updateItem(int position) {
    }

    default void onFeedPosted(String feedText, String postType, String category, String listIndex, String postListType) {
    }

    default void onEventRecorded(String event, String key, String value, String extra) {
    }
}
