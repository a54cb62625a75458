/*
 * Adapts one NativeStreamEntry to the VideoFeedViewHolder contract. Each getter reads streamEntry
 * and returns a default (0, null, false or an empty string) when it is null. onItemAction routes
 * taps: the full-screen and close buttons forward the stream's details to playerListener, and any
 * other view goes to itemClickListener as a long click.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed2.VideoFeedViewHolder;

import app.play.ui.PlayerEventListener;

import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

public final class VideoViewHolder extends VideoFeedViewHolder {
    public TextView captionView;
    public RelativeLayout container;
    public ImageView closeButton;
    public ImageView fullScreenButton;
    public FeedActionListener itemClickListener;
    /**
     * Source of every value the getters return; it stays null until a caller sets it.
     */
    public GetJSONResponseHelper.NativeStreamEntry streamEntry;

    @Override
    public long getVideoId() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        if (nativeStreamEntry != null) {
            // The id is derived by hashing streamVideoID to a long; with no entry the id is 0.
            return AppUtils.hashToLongId(nativeStreamEntry.streamVideoID);
        }
        return 0L;
    }

    @Override
    public float getAspectRatio() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        if (nativeStreamEntry != null) {
            return nativeStreamEntry.streamAspectRatio;
        }
        return 0.0f;
    }

    @Override
    public String getThumbnailUrl() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        if (nativeStreamEntry != null) {
            return nativeStreamEntry.streamThumb;
        }
        return null;
    }

    @Override
    public String getVideoPrefKey() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        if (nativeStreamEntry != null) {
            // The entry's streamVideo value serves as the preference key.
            return nativeStreamEntry.streamVideo;
        }
        return null;
    }

    @Override
    public boolean isVideoEnabled() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        if (nativeStreamEntry != null) {
            String str = nativeStreamEntry.streamShareLink;
            // An empty link counts as no link, which matches getShareUrl returning an empty
            // string.
            return str != null && str.length() > 0;
        }
        return false;
    }

    @Override
    public String getShareUrl() {
        String str;
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        // Never returns null: a missing entry or link gives an empty string.
        if (nativeStreamEntry == null || (str = nativeStreamEntry.streamShareLink) == null) {
            return "";
        }
        return str;
    }

    @Override
    public boolean isAttached() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        if (nativeStreamEntry != null) {
            String str = nativeStreamEntry.streamVideo;
            // The holder counts as attached only when streamVideo is a non-empty string.
            return str != null && !str.isEmpty();
        }
        return false;
    }

    @Override
    public boolean isAutoPlayAllowed() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        return nativeStreamEntry != null && nativeStreamEntry.streamAutoplay;
    }

    @Override
    public boolean isWifiConnected() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        // Returns the entry's streamAutoplayRepeat flag, or false when there is no entry.
        return nativeStreamEntry != null && nativeStreamEntry.streamAutoplayRepeat;
    }

    @Override
    public boolean isSoundEnabledByDefault() {
        GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry = this.streamEntry;
        return nativeStreamEntry != null && nativeStreamEntry.streamDefaultSoundOn;
    }

    @Override
    public void onItemAction(View view, int pos) {
        // A position of -1 is ignored. Failures inside, such as a null streamEntry on the player
        // branch, are logged rather than thrown.
        if (pos != -1) {
            try {
                // The player listener receives the same six values whichever of the two buttons
                // was tapped; a null listener drops the tap.
                if (view.getId() == R.id.ct_exo_full_screen || view.getId() == R.id.ct_exo_close) {
                    PlayerEventListener playerEventListener = this.playerListener;
                    if (playerEventListener != null) {
                        playerEventListener.onStreamReady(this.streamEntry.streamVideo, this.streamEntry.streamAutoplay, this.streamEntry.streamAutoplayRepeat, this.streamEntry.streamVideoID, this.streamEntry.streamAspectRatio, getShareUrl());
                    }
                } else {
                    // Any other view is passed to itemClickListener as a long click, and nothing
                    // happens when no listener is set.
                    FeedActionListener listener = this.itemClickListener;
                    if (listener != null) {
                        listener.onViewLongClick(view, pos);
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("VHMediaItem onItemClicked error :", e, true);
            }
        }
    }

    /**
     * Only the row view is taken; streamEntry, captionView and the other fields declared here
     * start null.
     */
    public VideoViewHolder(View view) {
        super(view);
    }
}
