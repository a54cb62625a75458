package app.feed2;

import app.feed.AppExecutors;
import app.layout.MediaSourceFactory;
import app.share.ShareRunnable;

import com.miraren.ActivityLogger;

/**
 * Receives the media source MediaSourceFactory builds for a feed video: the source goes to the
 * holder on the main thread (ShareRunnable), a failure is logged and leaves the holder without a
 * source, so the next play asks again.
 */
public final class MediaSourceErrorListener implements MediaSourceFactory.MediaSourceCallback {
    public final VideoFeedViewHolder owner;

    public MediaSourceErrorListener(VideoFeedViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onSourceReady(com.google.android.exoplayer2.source.BaseMediaSource mediaSource) {
        AppExecutors.getInstance().mainExecutor.execute(new ShareRunnable(this, mediaSource, 1));
    }

    @Override
    public void onError(Exception exception) {
        ActivityLogger.logErrorReport("BaseViewHolder loadMediaSource error :", exception, true);
    }
}
