/*
 * Runs one of two main-thread follow-ups chosen by classId, with both payloads passed untyped and
 * cast inside run. Id 0 takes a ShareHelper and a saved file path: it dismisses the helper's
 * dialog while its activity is alive, then shares the file. Any other id takes a
 * MediaSourceErrorListener and a media source: it stores the source on the owning video holder
 * and, when a player listener is set, hands it over and starts playback.
 */
package app.share;

import android.app.Activity;
import android.content.Context;

import app.feed2.MediaSourceErrorListener;
import app.feed2.VideoFeedViewHolder;
import app.play.ui.PlayerEventListener;

public final class ShareRunnable implements Runnable {
    public final Object object1;
    public final Object object2;
    public final int classId;

    /**
     * classId must match the payload types; a mismatch fails with ClassCastException in run.
     */
    public ShareRunnable(Object object1, Object object2, int classId) {
        this.classId = classId;
        this.object1 = object1;
        this.object2 = object2;
    }

    @Override
    public void run() {
        switch (classId) {
            case 0: {
                // Dismiss the progress dialog, then share the saved file
                final ShareHelper shareHelper = (ShareHelper) object1;
                final String filePath = (String) object2;
                Context context = shareHelper.contextRef.get();
                if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                    if (shareHelper.progressDialog != null && shareHelper.progressDialog.isShowing()) {
                        shareHelper.progressDialog.dismiss();
                        shareHelper.progressDialog = null;
                    }
                }
                // Runs even when the context is gone; sendIntent then does nothing.
                shareHelper.shareContent(filePath);
                break;
            }
            default: {
                // Hand the prepared media source to the player
                final MediaSourceErrorListener errorListener = (MediaSourceErrorListener) object1;
                final com.google.android.exoplayer2.source.BaseMediaSource videoSource =
                        (com.google.android.exoplayer2.source.BaseMediaSource) object2;
                VideoFeedViewHolder vfvh = errorListener.owner;
                vfvh.mediaSource = videoSource;
                final PlayerEventListener listener = vfvh.playerListener;
                if (listener != null) {
                    listener.onMediaSourceReady(videoSource, vfvh.playerView, vfvh.playbackPositionMs);
                    vfvh.startVideo();
                }
                break;
            }
        }
    }
}
