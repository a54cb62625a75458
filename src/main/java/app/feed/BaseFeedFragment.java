package app.feed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

import java.util.ArrayList;

import app.play.ui.PlaybackState;
import com.google.android.exoplayer2.ExoPlayer;
import app.viewmodel.FeedProfileViewModel;

/**
 * Base of the feed list screens (feed detail, banner details, other-community and own feeds). It
 * keeps one row playing video: the row most in view gets a play state, the row that played
 * before gets a stop state, both through notifyItemChangedAtPosition. It also asks the wish
 * status of the feeds in view and leaves the full-screen player on back.
 */
public abstract class BaseFeedFragment extends Fragment {

    /** Full-screen player container of the screen's layout; hidden until full screen. */
    public FrameLayout playerContainer;
    public int playingPosition = RecyclerView.NO_POSITION;
    public boolean isFullScreen;

    public abstract RecyclerView.Adapter<?> getVideoAdapter();

    public abstract ArrayList<Feed> getFeeds();

    public abstract RecyclerView getRecyclerView();

    public abstract FeedProfileViewModel getFeedViewModel();

    public abstract void notifyItemChangedAtPosition(int index, PlaybackState state);

    public abstract void onFeedsMarkedRead(ArrayList<Feed> feeds);

    public abstract void fetchWishStatus(ArrayList<Long> wishIds, long maxWishId);

    public abstract void onFullScreenEntered();

    public abstract void onFullScreenExited();

    /** The player of the hosting screen (the activity owns it), or null before it is built. */
    public abstract ExoPlayer getPlayer();

    public void setupPlayerContainer() {
        if (playerContainer == null) {
            return;
        }
        playerContainer.setVisibility(View.GONE);
        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFullScreen();
            }
        });
    }

    public void exitFullScreen() {
        if (playerContainer != null) {
            playerContainer.removeAllViews();
            playerContainer.setVisibility(View.GONE);
        }
        if (isFullScreen) {
            isFullScreen = false;
            onFullScreenExited();
        }
    }

    /** Back leaves full screen first; returns whether the press was used. */
    public boolean handleBackPress() {
        if (isFullScreen) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Picks the row with the largest visible part and, when it changed, stops the old row and
     * starts the new one.
     */
    public void checkVisibilityAndSetPlayingPosition() {
        try {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION) {
                return;
            }
            int best = RecyclerView.NO_POSITION;
            int bestHeight = 0;
            for (int i = first; i <= last; i++) {
                View row = layoutManager.findViewByPosition(i);
                if (row == null) {
                    continue;
                }
                int top = Math.max(row.getTop(), 0);
                int bottom = Math.min(row.getBottom(), recyclerView.getHeight());
                if (bottom - top > bestHeight) {
                    bestHeight = bottom - top;
                    best = i;
                }
            }
            if (best == playingPosition) {
                return;
            }
            if (playingPosition != RecyclerView.NO_POSITION) {
                PlaybackState stop = new PlaybackState();
                stop.currentIndex = playingPosition;
                stop.autoplay = false;
                notifyItemChangedAtPosition(playingPosition, stop);
            }
            playingPosition = best;
            if (best != RecyclerView.NO_POSITION) {
                PlaybackState play = new PlaybackState();
                play.currentIndex = best;
                play.autoplay = true;
                notifyItemChangedAtPosition(best, play);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " checkVisibilityAndSetPlayingPosition error :", e, true);
        }
    }

    /** Stops the playing row, if any. */
    public void releasePlayer() {
        if (playingPosition != RecyclerView.NO_POSITION) {
            PlaybackState stop = new PlaybackState();
            stop.currentIndex = playingPosition;
            stop.autoplay = false;
            notifyItemChangedAtPosition(playingPosition, stop);
            playingPosition = RecyclerView.NO_POSITION;
        }
    }

    // Player callbacks the host activity forwards. Each reaches the playing row as a payload its
    // video holder acts on.

    /** The playing row shows its pause button and keeps the screen on while playing. */
    public void onIsPlayingChanged(boolean isPlaying) {
        if (playingPosition == RecyclerView.NO_POSITION) {
            return;
        }
        PlaybackState state = new PlaybackState();
        state.shuffleEnabled = true;
        state.seekEnabled = isPlaying;
        notifyItemChangedAtPosition(playingPosition, state);
    }

    /** The playing row follows the player's state (buffering, ready, ended). */
    public void onPlaybackStateChanged(int playbackState) {
        if (playingPosition == RecyclerView.NO_POSITION) {
            return;
        }
        ExoPlayer player = getPlayer();
        PlaybackState state = new PlaybackState();
        state.currentIndex = playbackState;
        state.autoplay = player != null && player.getPlayWhenReady();
        notifyItemChangedAtPosition(playingPosition, state);
    }

    /** The playing row keeps the player's position, to resume there (after a network error). */
    public void savePlayBackPosition() {
        ExoPlayer player = getPlayer();
        if (player == null || playingPosition == RecyclerView.NO_POSITION) {
            return;
        }
        PlaybackState state = new PlaybackState();
        state.fullscreen = true;
        state.positionMs = player.getCurrentPosition();
        notifyItemChangedAtPosition(playingPosition, state);
    }

    /** Hands the player to the playing row's view again (ready but no frame drawn). */
    public void resetPlayerToView() {
        RecyclerView.Adapter<?> adapter = getVideoAdapter();
        if (adapter != null && playingPosition != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(playingPosition, "PayloadStopVideo");
        }
    }

    /** Asks the wish status of the feeds shown in the list's visible rows. */
    public void checkWishStatus(RecyclerView recyclerView) {
        ArrayList<Feed> feeds = getFeeds();
        if (recyclerView == null || feeds == null || feeds.isEmpty()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
        int last = Math.min(layoutManager.findLastVisibleItemPosition(), feeds.size() - 1);
        ArrayList<Long> wishIds = new ArrayList<>();
        long maxWishId = 0;
        for (int i = first; i <= last; i++) {
            long wishId = feeds.get(i).WishID;
            if (wishId > 0) {
                wishIds.add(wishId);
                maxWishId = Math.max(maxWishId, wishId);
            }
        }
        if (!wishIds.isEmpty()) {
            fetchWishStatus(wishIds, maxWishId);
        }
    }
}
