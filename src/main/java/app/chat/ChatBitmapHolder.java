/*
 * Holds the LiveData a chat screen watches for a loaded bitmap. bitmapData is created here, while
 * resultData is not set and stays null until assigned.
 */
package app.chat;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import app.data.Resource;

public final class ChatBitmapHolder {
    public final MutableLiveData<Bitmap> bitmapData;
    public MutableLiveData<Resource<Object>> resultData;


    public ChatBitmapHolder() {
        super();
        bitmapData = new MutableLiveData<>();
    }

}
