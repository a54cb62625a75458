/*
 * Receives the result of an image request for one row of a HorizontalCandidateAdapter. A Bitmap
 * result is posted to the adapter's RecyclerView as a BitmapPostTask, so the row at position is
 * updated on the view's thread. Other results, and errors that carry only a type, are ignored. The
 * three-argument error form throws NotImplementedError.
 */
package app.lang.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.miraren.ApiResponseListener;

public final class BitmapApiListener implements ApiResponseListener {
    public final int position;
    public final HorizontalCandidateAdapter<?> owner;

    public BitmapApiListener(HorizontalCandidateAdapter<?> owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int switching_field, String field, String mode) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiSuccessListener(Object result) {
        if (result instanceof Bitmap) {
            HorizontalCandidateAdapter<?> adapter = this.owner;
            View rv = adapter.recyclerView;
            // When the adapter has no recyclerView, the bitmap is dropped and the row keeps its
            // old image.
            if (rv != null) {
                rv.post(new BitmapPostTask((Bitmap) result, adapter, this.position));
            }
        }
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int errorType) {
    }
}
