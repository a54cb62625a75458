package app.feed;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.Feed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import com.google.gson.Gson;
import com.miraren.model.json.GetJSONResponseHelper;

import app.model.TypedItem;
import app.model.Wish;
import app.play.ui.PlaybackState;
import app.play.ui.PlayerEventListener;
import app.wish.WishManager;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.media.CTStreamPlayerActivity;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoSize;
import app.viewmodel.FeedProfileViewModel;

/**
 * Base of the feed list screens (feed detail, banner details, other-community and own feeds). It
 * keeps one row playing video: the row most in view gets a play state, the row that played
 * before gets a stop state, both through notifyItemChangedAtPosition. It also asks the wish
 * status of the feeds in view and leaves the full-screen player on back. The video rows hand it
 * their player requests (PlayerEventListener), served with the host's shared player.
 */
public abstract class BaseFeedFragment extends Fragment implements PlayerEventListener {

    /** Full-screen player container of the screen's layout; hidden until full screen. */
    public FrameLayout playerContainer;
    public int playingPosition = RecyclerView.NO_POSITION;
    public boolean isFullScreen;
    /** The row's player view that shows the shared player now (null when none). */
    public PlayerView playerView;

    public abstract RecyclerView.Adapter<?> getVideoAdapter();

    public abstract ArrayList<Feed> getFeeds();

    public abstract RecyclerView getRecyclerView();

    public abstract FeedProfileViewModel getFeedViewModel();

    public abstract void notifyItemChangedAtPosition(int index, PlaybackState state);

    public abstract void onFeedsMarkedRead(ArrayList<Feed> feeds);

    public abstract void fetchWishStatus(ArrayList<Long> wishIds, long maxWishId);

    public abstract void onFullScreenEntered();

    public abstract void onFullScreenExited();

    /**
     * The player of the hosting screen (the activity owns it), or null before it is built. Hosts
     * without a shared player (the feed tabs' hosts) have none: null.
     */
    public ExoPlayer getPlayer() {
        return null;
    }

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

    /** The full-screen container takes the shape of the playing video. */
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (playerContainer instanceof AspectRatioFrameLayout && videoSize.height > 0) {
            ((AspectRatioFrameLayout) playerContainer).setAspectRatio(
                    videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
        }
    }

    /** Asks the wish status of the feeds shown in the list's visible rows. */
    public void checkWishStatus(RecyclerView recyclerView) {
        ArrayList<Feed> feeds = getFeeds();
        if (recyclerView == null || feeds == null || feeds.isEmpty()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || !(recyclerView.getAdapter() instanceof MessageFeedAdapter)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
        int last = Math.min(layoutManager.findLastVisibleItemPosition(), recyclerView.getAdapter().getItemCount() - 1);
        ArrayList<Long> wishIds = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            TypedItem row = (TypedItem) ((MessageFeedAdapter) recyclerView.getAdapter()).getItemAt(i);
            long wishId = row != null && row.type == 2 ? ((Feed) row.value).WishID : 0;
            if (wishId > 0) {
                wishIds.add(wishId);
            }
        }
        if (!wishIds.isEmpty()) {
            fetchWishStatus(wishIds, WishManager.getInstance().getWishDelayMillis());
        }
    }

    /**
     * A single wish's status came back: the first visible feed row of that wish gets the stored
     * status as its payload (read on the io executor, applied on the main one).
     */
    public void parseWishStatusResponse(final long wishId) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || !(recyclerView.getAdapter() instanceof MessageFeedAdapter)) {
            return;
        }
        final MessageFeedAdapter adapter = (MessageFeedAdapter) recyclerView.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i != RecyclerView.NO_POSITION && i <= last; i++) {
            Object item = adapter.getItemAt(i);
            if (item instanceof TypedItem && ((TypedItem) item).type == 2
                    && ((TypedItem) item).value instanceof Feed
                    && ((Feed) ((TypedItem) item).value).WishID == wishId) {
                final int position = i;
                AppExecutors.getInstance().ioExecutor.execute(() -> {
                    Wish wish = WishManager.getWishStatus(wishId);
                    AppExecutors.getInstance().mainExecutor.execute(() -> adapter.notifyItemChanged(position, wish));
                });
                break;
            }
        }
    }

    // PlayerEventListener: requests of the video rows, served with the host's player (none where
    // getPlayer() is null).

    /** The row becomes the playing one: the row playing before gets a stop state. */
    public void playRow(int position) {
        if (position == RecyclerView.NO_POSITION || position == playingPosition) {
            return;
        }
        if (playingPosition != RecyclerView.NO_POSITION) {
            PlaybackState stop = new PlaybackState();
            stop.currentIndex = playingPosition;
            stop.autoplay = false;
            notifyItemChangedAtPosition(playingPosition, stop);
        }
        playingPosition = position;
        PlaybackState play = new PlaybackState();
        play.currentIndex = position;
        play.autoplay = true;
        notifyItemChangedAtPosition(position, play);
    }

    /** A tap on a row's player view (controls hidden) asks that row to play. */
    @Override
    public void onPlaybackState(int position) {
        playRow(position);
    }

    @Override
    public void onIsPlaying(boolean playing) {
        ExoPlayer player = getPlayer();
        if (player != null) {
            player.setPlayWhenReady(playing);
        }
    }

    @Override
    public void onRepeatChanged(int mode) {
        ExoPlayer player = getPlayer();
        if (player != null) {
            player.setRepeatMode(mode);
        }
    }

    @Override
    public void onMuteChanged(boolean muted) {
        ExoPlayer player = getPlayer();
        if (player != null) {
            player.setVolume(muted ? 0f : 1f);
        }
    }

    /** A swipe along a row's time bar (its width, the distance swiped) seeks by that share. */
    @Override
    public void onVolumeChanged(int barWidth, float distance) {
        ExoPlayer player = getPlayer();
        if (player == null || barWidth <= 0 || player.getDuration() <= 0) {
            return;
        }
        long target = player.getCurrentPosition() + (long) (distance / barWidth * player.getDuration());
        player.seekTo(Math.max(0, Math.min(target, player.getDuration())));
    }

    @Override
    public void onSeekPosition(long positionMs) {
        ExoPlayer player = getPlayer();
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    /** A tap on a row's thumbnail asks that row to play. */
    @Override
    public void onProgressUpdate(int position, long positionMs) {
        playRow(position);
    }

    /**
     * Full screen: the stream opens in the stream player with the row's settings, the shared
     * player's position, playing state and volume (as the album's video page does).
     */
    @Override
    public void onStreamReady(String streamUrl, boolean autoplay, boolean repeat,
                              String videoId, float aspectRatio, String shareLink) {
        try {
            ExoPlayer player = getPlayer();
            Intent intent = new Intent(requireContext(), CTStreamPlayerActivity.class);
            intent.putExtra("EXTRA_VIDEO_URL", streamUrl);
            intent.putExtra("EXTRA_VIDEO_AUTO_PLAY", autoplay);
            intent.putExtra("EXTRA_VIDEO_AUTO_PLAY_REPEAT", repeat);
            intent.putExtra("EXTRA_VIDEO_ANALYTICS_ID", videoId != null ? AppUtils.hashToLongId(videoId) : 0L);
            intent.putExtra("EXTRA_VIDEO_SHARE_LINK", shareLink);
            intent.putExtra("EXTRA_VIDEO_POSITION", player != null ? player.getCurrentPosition() : 0L);
            intent.putExtra("EXTRA_VIDEO_PLAYING", player != null && player.isPlaying());
            intent.putExtra("EXTRA_VIDEO_MUTE", player != null ? player.getVolume() : 0f);
            startActivityForResult(intent, 1403);
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " launchFullScreenPlayer error :", e, true);
        }
    }

    /** The row's video is ready: the shared player takes it at the row's position and plays it. */
    @Override
    public void onMediaSourceReady(BaseMediaSource mediaSource, PlayerView playerView, long defaultPositionMs) {
        ExoPlayer player = getPlayer();
        if (player == null) {
            return;
        }
        player.setMediaSource(mediaSource, defaultPositionMs);
        player.prepare();
        playerView.setPlayer(player);
        this.playerView = playerView;
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerAttached(PlayerView playerView) {
        playerView.setPlayer(getPlayer());
        this.playerView = playerView;
    }

    /** The row's play/pause control (and the end of a long press) toggles playback. */
    @Override
    public void onPlayStarted() {
        ExoPlayer player = getPlayer();
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    /** The row is not to play now (finished, auto-play off, a long press holds it). */
    @Override
    public void onPlaybackEnded() {
        ExoPlayer player = getPlayer();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Marks the feeds read: each is stamped WhenRead = now and written to its CTMsgFeed row.
     * Returns the feeds whose row was updated (run off the main thread).
     */
    public static ArrayList<Feed> persistReadStatus(ArrayList<Feed> unread) {
        ArrayList<Feed> readDidMark = new ArrayList<>();
        try {
            for (Feed f : unread) {
                ContentValues contentValues = new ContentValues();
                f.WhenRead = System.currentTimeMillis();
                contentValues.put("WhenRead", f.WhenRead);
                if (AppDatabase.getInstance().updateFeed(f.MessageID, contentValues)) {
                    readDidMark.add(f);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BaseFeedFragment persistReadStatus error :", e, true);
        }
        return readDidMark;
    }

    /** Hides the list's loading view (layout_progress of the feed list layouts) once rows are in. */
    public void hideLoading() {
        View root = getView();
        View progress = root == null ? null : root.findViewById(R.id.layout_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * The profiles the feeds are about (RelationProfileID1/2) and their posters, each once and
     * in feed order: the ids whose contact relations are asked (UserViewModel.fetchMatchedProfileTargeting).
     */
    public static List<Long> collectRelativeProfileIds(List<Feed> feeds) {
        LinkedHashSet<Long> ids = new LinkedHashSet<>();
        for (Feed f : feeds) {
            if (f.RelationProfileID1 > 0) ids.add(f.RelationProfileID1);
            if (f.RelationProfileID2 > 0) ids.add(f.RelationProfileID2);
            if (f.PostedByProfileID > 0) ids.add(f.PostedByProfileID);
        }
        return new ArrayList<>(ids);
    }

    /**
     * Gives each feed the contact relations matched for its profiles (targetings by profile ID,
     * their paths' SourceProfileID being that profile), as the JSON the feed rows read from
     * XFeedPersonalTargeting. A targeting the server sent for the feed is kept.
     */
    public static void attachPersonalTargeting(List<Feed> feeds, List<?> matched) {
        Gson gson = new Gson();
        for (Feed f : feeds) {
            if (!f.XFeedPersonalTargeting.isEmpty()
                    && !gson.fromJson(f.XFeedPersonalTargeting, GetJSONResponseHelper.XFeedPersonalTargeting.class).isContactRelatives) {
                continue;
            }
            GetJSONResponseHelper.XFeedPersonalTargeting merged = null;
            for (Object o : matched) {
                GetJSONResponseHelper.XFeedPersonalTargeting t = (GetJSONResponseHelper.XFeedPersonalTargeting) o;
                if (t == null || t.XFeeds == null || t.XFeeds.isEmpty()) continue;
                if (t.ID != f.RelationProfileID1 && t.ID != f.RelationProfileID2 && t.ID != f.PostedByProfileID) continue;
                if (merged == null) {
                    merged = new GetJSONResponseHelper().new XFeedPersonalTargeting();
                    merged.ID = f.MessageID;
                    merged.SourceRelativeProfileID = t.SourceRelativeProfileID;
                    merged.SourceRelativeName = t.SourceRelativeName;
                    merged.isContactRelatives = true;
                }
                merged.XFeeds.addAll(t.XFeeds);
            }
            f.XFeedPersonalTargeting = merged == null ? "" : gson.toJson(merged, GetJSONResponseHelper.XFeedPersonalTargeting.class);
        }
    }

    /** Strips the contact relations matched for the feeds (attachPersonalTargeting); a targeting the server sent is kept. */
    public static void clearPersonalTargeting(List<Feed> feeds) {
        for (Feed f : new ArrayList<>(feeds)) {
            if (f != null && f.XFeedPersonalTargeting != null && f.XFeedPersonalTargeting.contains("\"isContactRelatives\":true")) {
                f.XFeedPersonalTargeting = "";
            }
        }
    }
}
