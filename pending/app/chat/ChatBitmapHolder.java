package app.chat;

import android.graphics.Bitmap;

import androidx.lifecycle.y_2;

import app.result.Resource;

public final class ChatBitmapHolder {
    public final y_2<Bitmap> bitmapData;
    /**
     * Not assigned here. Listeners check it for null before posting.
     */
    public y_2<Resource<Object>> resultData;


    public ChatBitmapHolder() {
        super();
        bitmapData = new y_2<>();
    }

}
