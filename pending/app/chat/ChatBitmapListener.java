package app.chat;

import android.graphics.Bitmap;

import androidx.lifecycle.x_2;

import com.miraren.ApiResponseListener;

public final class ChatBitmapListener implements ApiResponseListener {
    public final ChatBitmapHolder owner;

    public ChatBitmapListener(ChatBitmapHolder chatBitmapHolder) {
        super();
        owner = chatBitmapHolder;
    }

    @Override
    public final void apiErrorListener(int errorCode) {
        // A coded error publishes null to bitmapData.
        owner.bitmapData.i(null);
    }

    @Override
    public final void apiSuccessListener(Object model) {
        // A model that is not a Bitmap leaves bitmapData unchanged.
        if (model instanceof Bitmap) {
            ((x_2) owner.bitmapData).i(model);
        }
    }

    @Override
    public final void apiErrorListener(int i, String errorTitle, String errorMessage) {
        androidx.credentials.provider.b_2.b();
        throw null;
    }
}
