/*
 * Receives one image result for AgeWiseResultAdapter and hands it to the adapter's updateItem,
 * along with the index and tag captured at construction.
 */
package com.miraren.matrimony;

import android.graphics.Bitmap;

import com.miraren.ApiResponseListener;

import java.util.ArrayList;

public final class ImageResultCallback implements ApiResponseListener {
    public final int index;
    public final AgeWiseResultAdapter owner;
    public final int tag;

    public ImageResultCallback(AgeWiseResultAdapter ageWiseResultAdapter, int i3, int i4) {
        this.owner = ageWiseResultAdapter;
        this.index = i3;
        this.tag = i4;
    }

    @Override
    public final void apiErrorListener(int i3) {
    }

    @Override
    public final void apiSuccessListener(Object response) {
        // Results that are not a Bitmap are ignored, and so are errors from apiErrorListener(int).
        if (response instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) response;
            // View.post runs the update on the RecyclerView's UI thread. The payload is a
            // two-element list of [index, bitmap], and tag selects the item to update.
            this.owner.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<Object> list = new ArrayList<>();
                    ImageResultCallback callback = ImageResultCallback.this;
                    list.add(callback.index);
                    list.add(bitmap);
                    callback.owner.updateItem(callback.tag, list);
                }
            });
        }
    }

    @Override
    public final void apiErrorListener(int i3, String message, String category) {
        throw new kotlin.NotImplementedError();
    }
}
