/*
 * Feeds API results into its ChatBitmapHolder's bitmapData. A Bitmap model is published as the new
 * value, and the code-only error callback clears the value to null.
 */
package app.chat;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.miraren.ApiResponseListener;

public final class ChatBitmapListener implements ApiResponseListener {
    public final ChatBitmapHolder owner;

    public ChatBitmapListener(ChatBitmapHolder chatBitmapHolder) {
        super();
        owner = chatBitmapHolder;
    }

    @Override
    public final void apiErrorListener(int errorCode) {
        // Uses setValue, so this callback has to arrive on the main thread, as LiveData requires.
        owner.bitmapData.setValue(null);
    }

    @Override
    public final void apiSuccessListener(Object model) {
        // A model of any other type, including null, leaves bitmapData untouched.
        if (model instanceof Bitmap) {
            ((MutableLiveData) owner.bitmapData).setValue(model);
        }
    }

    @Override
    public final void apiErrorListener(int i, String errorTitle, String errorMessage) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
