/*
 * Passes a loaded profile bitmap to the feed adapter's photo row as a payload, posted on the
 * recycler view. Errors and responses that are not bitmaps change nothing.
 */
package app.feed;

import android.graphics.Bitmap;

import com.miraren.ApiResponseListener;

import java.util.ArrayList;

public final class ProfileBitmapListener implements ApiResponseListener {
    public final MessageFeedAdapter owner;
    public final long profileId;

    public ProfileBitmapListener(MessageFeedAdapter messageFeedAdapter, long j) {
        owner = messageFeedAdapter;
        profileId = j;
    }

    @Override
    public void apiErrorListener(int i) { }

    @Override
    public void apiSuccessListener(Object response) {
        if (response instanceof Bitmap) {
            final Bitmap bitmap = (Bitmap) response;
            owner.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList arrayList = new ArrayList();
                    // The payload is [1, profileId, bitmap]. The leading 1 sets it apart from the
                    // join payloads, which start with 2 and go to the same row.
                    arrayList.add(1);
                    arrayList.add(profileId);
                    arrayList.add(bitmap);
                    // feedData.photoPos is read when the runnable runs, not when the bitmap
                    // arrives.
                    owner.notifyItemChanged(owner.feedData.photoPos, arrayList);
                }
            });
        }
    }

    @Override
    public void apiErrorListener(int i, String s, String s1) {
        // This callback is not supported here.
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
