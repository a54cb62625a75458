package com.miraren.inbox.model;

/**
 * Listener interface for view holder data requests.
 */
public interface VHDataListener {
    /**
     * Each request carries the row position along with the IDs, so the reply can be matched to the
     * item at that position.
     */
    void onReqGetBasicFeedProfile(long profileID, long wishID, int position);

    void onReqGetWishStatus(long wishID, int position);
}
