package app.feed;

import com.android.volley.Request;

/**
 * Asks the feed adapter for an image of a row: the bitmap comes back to the row as the payload
 * [bitmap, viewId]. The banner rows (HousieAdBannerHolder) get one from MessageFeedAdapter.
 */
public interface ImageRequestListener {
    void requestImage(int viewId, int position, String imageUrl, Request.Priority priority, long messageId);
}
