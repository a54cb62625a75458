package app.lang.ui;

import app.chat.ChatRequestHandler;
import app.feed.PositionCallback;

/**
 * HorizontalCandidateAdapter's image requests: the image at url is fetched and reaches the row at
 * position as a [1, bitmap] payload (BitmapApiListener, then BitmapPostTask). Position changes need
 * nothing here.
 */
public final class CandidateImageLoader implements PositionCallback {
    public final HorizontalCandidateAdapter<?> owner;

    public CandidateImageLoader(HorizontalCandidateAdapter<?> owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(int pos) {
    }

    @Override
    public void loadImage(int position, int imageType, String url) {
        new ChatRequestHandler(new BitmapApiListener(owner, position)).fetchChatData(url);
    }
}
