package app.images;

import app.chat.ChatBitmapHolder;
import app.chat.ChatBitmapListener;
import app.chat.ChatRequestHandler;

/**
 * Downloads the image at url; the bitmap (or null on an error) reaches holder.bitmapData through
 * ChatBitmapListener. requestNumber tells the caller's requests apart.
 */
public final class ImageDownloadTask implements Runnable {
    public final String url;
    public final ChatBitmapHolder holder;
    public final int requestNumber;

    public ImageDownloadTask(String url, ChatBitmapHolder holder, int requestNumber) {
        this.url = url;
        this.holder = holder;
        this.requestNumber = requestNumber;
    }

    @Override
    public void run() {
        new ChatRequestHandler(new ChatBitmapListener(holder)).fetchChatData(url);
    }
}
