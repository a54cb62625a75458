/*
 * Drives one video item in a RecyclerView feed: it wires the item's player views, chooses between
 * the thumbnail and the player container, derives the mute state from a stored sound setting, and
 * turns taps and player state changes into calls on playerListener. Subclasses supply the item's
 * data and network checks through the abstract methods. initVideoLayout must run first, since
 * later methods dereference the views it finds; bindVideo then prepares each item, playVideo or
 * resumePlayback start it, and onPlaybackStateChanged follows the player. The public flags are
 * shared with this package's touch listeners and runnables.
 */
package app.feed2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miraren.AppConstants;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.FeedEventRecorder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.matrimony.DispatchClickListener;
import com.miraren.preference.CTPrefManager;
import com.miraren.translation.CTLangManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.layout.MediaSourceFactory;
import app.play.ui.PlayerEventListener;
import app.share.ShareFileTask;

import java.util.HashMap;

/**
 * Base ViewHolder for shared video feed functionality.
 */
public abstract class VideoFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * May be null; every call through it in this package sits behind a null check, so an unset
     * listener turns those calls into no-ops.
     */
    public PlayerEventListener playerListener;
    /**
     * Null until a source is assigned; playVideo requests a new one when null and otherwise hands
     * this one to the listener, and resetState clears it.
     */
    public com.google.android.exoplayer2.source.BaseMediaSource mediaSource;
    public AspectRatioFrameLayout videoContainer;
    public FrameLayout thumbContainer;
    public ImageView thumbnailView;
    public PlayerView playerView;
    public RelativeLayout overlayView;
    public ImageButton pauseButton;
    public DefaultTimeBar timeBar;
    public ImageView playerArtView;
    public MaterialButton replayButton;
    public MaterialButton shareButton;
    public MaterialButton soundToggleButton;
    /**
     * Fed only by the time bar's touch listener, so its scroll callback reacts just to drags on
     * the time bar.
     */
    public final GestureDetector gestureDetector;
    /**
     * Written by initializePlayer, bindVideo, updateMuteStateFromDefaults, the sound toggle,
     * updateMuteState and resetState.
     */
    public boolean muted;
    /**
     * Marks an explicit request to play; it lets startVideo seek when auto play is off or
     * isWifiConnected is false, and is cleared by startVideo, a ready-and-playing state or a long
     * press.
     */
    public boolean playRequested;
    /**
     * When true, startVideo reports playback ended instead of seeking, whatever playRequested
     * says.
     */
    public boolean completed;
    public ImageButton playButton;
    /**
     * Saved position in milliseconds, passed to seeks, onMediaSourceReady and onProgressUpdate;
     * playback end and resetState set it back to 0.
     */
    public long playbackPositionMs;
    /**
     * When true, updateThumbnailVisibility shows the player container instead of the thumbnail.
     */
    public boolean autoPlayPending;
    /**
     * Kept so the next bindVideo can cancel a load still aimed at this recycled holder before
     * starting a new one.
     */
    private CustomTarget<Bitmap> thumbnailTarget;
    public VideoFeedViewHolder(@NonNull View itemView) {
        super(itemView);
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Taps are consumed with no action; only horizontal drags matter here.
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A horizontal step above 5 pixels counts as a drag: the parent is told not to
                // intercept, so the list does not take the gesture, and the step goes to
                // NotifyWidthChangedRunnable 25 ms later. A 3 px step does nothing.
                if (Math.abs(distanceX) > 5) {
                    ViewParent parent = timeBar.getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);

                    Handler handler = new Handler();
                    handler.postDelayed(new NotifyWidthChangedRunnable(VideoFeedViewHolder.this, distanceX), 25);
                }
                return true;
            }
        });
        // Flags start cleared; initVideoLayout later sets muted to true through initializePlayer.
        autoPlayPending = false;
        muted = false;
        playRequested = false;
        completed = false;
        playbackPositionMs = 0L;
    }

    public abstract long getVideoId();

    public abstract String getVideoPrefKey();

    public abstract String getThumbnailUrl();

    /**
     * Together with isWifiConnected, decides autoPlayPending and whether startVideo seeks without
     * an explicit request.
     */
    public abstract boolean isAutoPlayAllowed();

    public abstract boolean isWifiConnected();

    /**
     * Consulted only when the stored sound setting is 0.
     */
    public abstract boolean isSoundEnabledByDefault();

    /**
     * Values of 0 or less make bindVideo fall back to 1.7777778.
     */
    public abstract float getAspectRatio();

    public abstract boolean isVideoEnabled();

    public abstract String getShareUrl();

    /**
     * Gates attachPlayer, playVideo and onPlaybackStateChanged, which do nothing when it returns
     * false.
     */
    public abstract boolean isAttached();

    /**
     * Receives every click onClick does not match, such as the close, small share and full screen
     * buttons, with the adapter position.
     */
    public abstract void onItemAction(View actionView, int position);

    public final void initVideoLayout(View rootView) {
        // One try covers the whole setup, so a missing view stops the wiring at that step, logs
        // the error and leaves later fields null.
        try {
            RelativeLayout layoutParent = rootView.findViewById(R.id.layout_ct_exo);
            // A long press here calls onPlaybackEnded, and the release after it seeks back to the
            // saved position.
            layoutParent.setOnTouchListener(new LongPressTouchListener(this));

            videoContainer = rootView.findViewById(R.id.layout_stream_video);
            thumbContainer = rootView.findViewById(R.id.layout_stream_video_thumb);
            thumbnailView = rootView.findViewById(R.id.img_stream_video_thumbnail);
            thumbContainer.setOnClickListener(this);

            playerView = rootView.findViewById(R.id.stream_player_view);
            playerView.setOnClickListener(this);
            playerArtView = rootView.findViewById(R.id.player_art_view);
            // PlayerTouchListener returns true on press-down, so the view's own click detection
            // never runs; its performClick on release is what reaches onClick for the player view.
            playerView.setOnTouchListener(new PlayerTouchListener(this));

            // Must follow the playerView lookup above, because initializePlayer configures that
            // view.
            initializePlayer();

            playButton = rootView.findViewById(R.id.ct_exo_play);
            playButton.setOnClickListener(this);
            pauseButton = rootView.findViewById(R.id.ct_exo_pause);
            pauseButton.setOnClickListener(this);

            overlayView = rootView.findViewById(R.id.overlay_view);

            // 5 dp converted to pixels for the icon inset; at density 3.0 that is 15 px on each
            // side.
            int inset = (int) (5 * rootView.getContext().getResources().getDisplayMetrics().density);
            Drawable icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.replay);
            Drawable insetDrawable = new InsetDrawable(icon, inset, inset, inset, inset);
            replayButton = rootView.findViewById(R.id.ct_exo_replay);
            replayButton.setIcon(insetDrawable);
            MaterialButton closeBtn = rootView.findViewById(R.id.ct_exo_close);
            closeBtn.setOnClickListener(this);

            replayButton.setText(CTLangManager.getInstance().translate("Replay"));
            AppUtils.applyAppFont(replayButton);
            replayButton.setOnClickListener(new DispatchClickListener(1, this));

            // The overlay and the ct_exo_share_wp button start hidden; the ended state reveals
            // them.
            overlayView.setVisibility(View.GONE);

            shareButton = rootView.findViewById(R.id.ct_exo_share_wp);
            shareButton.setOnClickListener(this);
            shareButton.setVisibility(View.GONE);

            shareButton.setText(CTLangManager.getInstance().translate("SHARE"));
            AppUtils.applyAppFont(shareButton);

            ImageButton shareBtn = rootView.findViewById(R.id.ct_exo_share);
            shareBtn.setOnClickListener(this);

            soundToggleButton = rootView.findViewById(R.id.ct_exo_sound_toggle);
            soundToggleButton.setOnClickListener(this);

            MaterialButton fullscreenBtn = rootView.findViewById(R.id.ct_exo_full_screen);
            fullscreenBtn.setOnClickListener(this);

            timeBar = rootView.findViewById(R.id.exo_progress);
            timeBar.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // On release or cancel the parent may intercept again, undoing the block
                        // set by the scroll callback.
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            ViewParent parent = timeBar.getParent();
                            if (parent != null)
                                parent.requestDisallowInterceptTouchEvent(false);
                        }
                        gestureDetector.onTouchEvent(event);
                        // Returning true consumes every event, so the time bar's own touch
                        // handling does not run; drags reach it only through the gesture detector.
                        return true;
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("BaseViewHolder timeBar onTouch error :", ex, true);
                    }
                    // Reached only after an exception, leaving the event to the time bar itself.
                    return false;
                }
            });
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder initVideoLayout error :", ex, true);
        }
    }

    public final void initializePlayer() {
        try {
            // Starts muted; bindVideo and the other mute paths recompute it later.
            muted = true;

            playerView.setControllerAutoShow(true);
            playerView.setControllerHideOnTouch(true);
            // The controller appears automatically, hides on touch and hides again 3000 ms after
            // it shows.
            playerView.setControllerShowTimeoutMs(3000);
            playerView.setUseController(true);
            playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            playerView.setControllerVisibilityListener(new PlayerVisibilityListener(this));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder initializePlayer error :", ex, true);
        }
    }

    public final void attachPlayer() {
        // Needs both an attached item and a listener; otherwise the player view is not handed
        // over.
        if (isAttached() && playerListener != null) {
            playerListener.onPlayerAttached(playerView);
        }
    }

    /**
     * Prefers the player container when it is visible; returns null when neither container is
     * visible or neither was found.
     */
    public final FrameLayout getVisibleContainer() {
        if (videoContainer != null && videoContainer.getVisibility() == View.VISIBLE) {
            return videoContainer;
        }
        if (thumbContainer != null && thumbContainer.getVisibility() == View.VISIBLE) {
            return thumbContainer;
        }
        return null;
    }

    public final void bindVideo() {
        try {
            // Setting 0 follows isSoundEnabledByDefault, 1 forces mute and any other value
            // unmutes; for example 2 gives muted false.
            int streamVideosSoundSetting = new CTPrefManager().prefs.getInt("CTStreamVideosSoundSetting", 0);
            if (streamVideosSoundSetting == 0) {
                muted = !isSoundEnabledByDefault();
            } else if (streamVideosSoundSetting == 1) {
                muted = true;
            } else {
                muted = false;
            }

            if (videoContainer != null) {
                if (getAspectRatio() > 0) {
                    // Ratios are floored at 0.5625: 0.4 becomes 0.5625 while 1.5 stays 1.5.
                    float aspectRatio = Math.max(getAspectRatio(), 0.5625f);
                    videoContainer.setAspectRatio(aspectRatio);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else {
                    videoContainer.setAspectRatio(1.7777778f);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                }
            }

            try {
                // With a thumbnail URL the thumbnail is shown first, and the player container
                // stays hidden until playback or a tap swaps them.
                if (getThumbnailUrl() != null && !getThumbnailUrl().isEmpty()) {
                    videoContainer.setVisibility(View.GONE);
                    thumbContainer.setVisibility(View.VISIBLE);

                    // The loading drawable shows at once, so a recycled view does not keep the
                    // previous item's image while the new bitmap loads.
                    thumbnailView.setImageResource(R.drawable.loading_img_480);
                    // Clearing the previous target cancels its load, so a late bitmap from an
                    // earlier item cannot land in these views.
                    if (thumbnailTarget != null) {
                        Glide.with(itemView.getContext()).clear(thumbnailTarget);
                    }
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(itemView.getContext())
                            .asBitmap()
                            .load(getThumbnailUrl())
                            .error(R.drawable.loading_img_480);
                    thumbnailTarget = requestBuilder.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            // The same bitmap feeds the thumbnail and the player artwork shown
                            // while idle or buffering.
                            thumbnailView.setImageBitmap(bitmap);
                            playerArtView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // Only the artwork is reset when Glide clears the load; the thumbnail
                            // keeps whatever it shows.
                            playerArtView.setImageDrawable(placeholder);
                        }
                    });
                } else {
                    videoContainer.setVisibility(View.VISIBLE);
                    thumbContainer.setVisibility(View.GONE);
                }

                Drawable volumeDrawable = ContextCompat.getDrawable(itemView.getContext(),
                        muted ? R.drawable.volume_mute : R.drawable.volume_high);
                soundToggleButton.setIcon(volumeDrawable);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("BaseViewHolder bindVideo error :", ex, true);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder bindVideo error :", ex, true);
        }
    }

    public final void playVideo() {
        if (isAttached()) {
            // Without a source, one is requested from MediaSourceFactory with
            // MediaSourceErrorListener for failures; with one, it goes to the listener at the
            // saved position and startVideo decides whether to seek.
            if (mediaSource == null) {
                MediaSourceFactory.loadMediaSource(itemView.getContext(), getVideoPrefKey(),
                        new MediaSourceErrorListener(this));
            } else if (playerListener != null) {
                playerListener.onMediaSourceReady(mediaSource, playerView, playbackPositionMs);
                startVideo();
            }

            // When isWifiConnected is true auto play is always pending; otherwise it is pending
            // only while this item's key is absent from the stored top banner list, which the
            // ready state fills.
            if (isAutoPlayAllowed()) {
                if (isWifiConnected()) {
                    autoPlayPending = true;
                } else {
                    CTPrefManager prefs = new CTPrefManager();
                    if (!prefs.getTopBannerVideos().contains(getVideoPrefKey())) {
                        autoPlayPending = true;
                    }
                }
            }
            updateThumbnailVisibility();
            // The stored sound setting is reapplied and pushed to the listener so the player's
            // volume matches the icon.
            updateMuteStateFromDefaults();

            if (playerListener != null) {
                playerListener.onMuteChanged(muted);
            }
        }
    }

    public final void updateThumbnailVisibility() {
        // Example: no pending auto play and a non-empty URL show the thumbnail; a pending auto
        // play or a missing URL shows the player.
        if (!autoPlayPending && getThumbnailUrl() != null && !getThumbnailUrl().isEmpty()) {
            thumbContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            thumbContainer.setVisibility(View.GONE);
        }
    }

    public final void startVideo() {
        try {
            // Reports playback ended when the item is completed, or when auto play is off and
            // nothing requested play; otherwise it may seek to playbackPositionMs.
            if (completed || (!isAutoPlayAllowed() && !playRequested)) {
                if (playerListener != null) {
                    playerListener.onPlaybackEnded();
                }
            } else {
                try {
                    // A seek happens on Wi-Fi, after an explicit request, or otherwise while the
                    // key is not yet in the top banner list; e.g. auto play on, no Wi-Fi, key
                    // recorded and no request make no call at all.
                    if (isWifiConnected() || playRequested) {
                        if (playerListener != null) {
                            playerListener.onSeekPosition(playbackPositionMs);
                        }
                    } else {
                        CTPrefManager prefs = new CTPrefManager();
                        if (!prefs.getTopBannerVideos().contains(getVideoPrefKey())) {
                            if (playerListener != null) {
                                playerListener.onSeekPosition(playbackPositionMs);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("BaseViewHolder startVideo pref error :", ex, true);
                }
            }
            // Cleared on every path that gets here, so one request is used by a single startVideo
            // call.
            playRequested = false;
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder startVideo error :", ex, true);
        }
    }

    public final void updateMuteStateFromDefaults() {
        try {
            CTPrefManager prefs = new CTPrefManager();
            // Same mapping as bindVideo: 0 uses the subclass default, 1 mutes, any other value
            // unmutes.
            int setting = prefs.prefs.getInt("CTStreamVideosSoundSetting", 0);
            if (setting == 0) {
                muted = !isSoundEnabledByDefault();
            } else {
                muted = setting == 1;
            }
            Drawable volumeDrawable = ContextCompat.getDrawable(itemView.getContext(),
                    muted ? R.drawable.volume_mute : R.drawable.volume_high);
            soundToggleButton.setIcon(volumeDrawable);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder updateMuteStateFromDefaults error :", ex, true);
        }
    }

    public final void setPlaybackActive(boolean isPlaying) {
        // Starting shows the pause button with a scale animation; stopping only releases the
        // screen and leaves the buttons as they are.
        if (isPlaying) {
            playButton.setVisibility(View.INVISIBLE);
            animateButton(pauseButton, true);
            // Keep-screen-on changes are posted to the view's message queue instead of applied
            // inline.
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    playerView.setKeepScreenOn(true);
                }
            });
        } else {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    playerView.setKeepScreenOn(false);
                }
            });
        }
    }

    public final void onPlaybackStateChanged(int playbackState, boolean playWhenReady) {
        try {
            if (!isAttached()) {
                return;
            }
            // Cleared first, so only an offline idle state or buffering turns the indicator back
            // on.
            setBuffering(false);

            if (playbackState == Player.STATE_IDLE) {
                playerArtView.setVisibility(View.VISIBLE);
                playerView.setKeepScreenOn(false);
                Context context = itemView.getContext();
                try {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // No active network counts as offline: the buffering indicator comes on, and
                    // if the player was visible playRequested is set so the next startVideo seeks
                    // despite the auto play rules.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                        setBuffering(true);
                        if (videoContainer.getVisibility() == View.VISIBLE) {
                            playRequested = true;
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("BaseViewHolder isNetworkAvailable error :", ex, true);
                }
            } else if (playbackState == Player.STATE_BUFFERING) {
                playerArtView.setVisibility(View.VISIBLE);
                // While buffering, the screen stays on only if the player intends to play.
                playerView.setKeepScreenOn(playWhenReady);
                setBuffering(true);
            } else if (playbackState == Player.STATE_READY) {
                playerView.setKeepScreenOn(playWhenReady);

                // Artwork fades to transparent over 200 ms once frames can render;
                // VisibilityAnimatorListener handles the end of the fade.
                playerArtView.animate().alpha(0f).setDuration(200).setListener(new VisibilityAnimatorListener(this));
                // Actual playback consumes the request and hides the controls.
                if (playWhenReady) {
                    playerView.hideController();
                    playRequested = false;
                }

                if (isAutoPlayAllowed()) {
                    if (isWifiConnected()) {
                        autoPlayPending = true;
                    } else {
                        CTPrefManager prefs = new CTPrefManager();
                        if (!prefs.getTopBannerVideos().contains(getVideoPrefKey())) {
                            autoPlayPending = true;
                        }
                        // The key is checked before it is added, so without Wi-Fi only the first
                        // ready state for this video sets autoPlayPending here; later ones find it
                        // recorded.
                        prefs.addTopBannerVideo(getVideoPrefKey());
                    }
                }
                updateThumbnailVisibility();

                // Ready hides the end overlay and share button, for example after a replay.
                overlayView.setVisibility(View.INVISIBLE);
                shareButton.setVisibility(View.INVISIBLE);
                // Exactly one of play and pause is visible: playing shows pause, paused shows
                // play.
                playButton.setVisibility(playWhenReady ? View.INVISIBLE : View.VISIBLE);
                pauseButton.setVisibility(!playWhenReady ? View.INVISIBLE : View.VISIBLE);
            } else if (playbackState == Player.STATE_ENDED) {
                playerArtView.setVisibility(View.INVISIBLE);

                FeedEventRecorder.getInstance().recordFeedEvent(12, getVideoId());
                logVideoEvent("ct_feed_video_full_play");
                // Position returns to 0 so a replay or later seek starts from the beginning.
                playbackPositionMs = 0L;

                thumbContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);

                overlayView.setVisibility(View.VISIBLE);
                // The ct_exo_share_wp button appears only when isVideoEnabled is true.
                if (isVideoEnabled()) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);

                // Further end-of-playback handling is posted to run after this state change
                // finishes.
                playerView.post(new PlaybackEndedRunnable(this));
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder onPlaybackStateChanged error :", ex, true);
        }
    }

    public final void recordFeedEvent(int eventType) {
        // -1 means no event; 13 also logs the last-ten-seconds event.
        if (eventType != -1) {
            try {
                FeedEventRecorder.getInstance().recordFeedEvent(eventType, getVideoId());
                if (13 == eventType) {
                    logVideoEvent("ct_feed_video_last_ten_seconds");
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("BaseViewHolder recordFeedEvent error :", ex, true);
            }
        }
    }

    public final void logVideoEvent(String eventName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("VideoID", String.valueOf(getVideoId()));
            ActivityLogger.logUserActivity(eventName, map, false, true);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder logVideoEventsToFirebase error:", ex, true);
        }
    }

    public final void resetState() {
        try {
            // Returns per-item playback state to its defaults for reuse; a null mediaSource makes
            // the next playVideo request a fresh source.
            muted = false;
            completed = false;
            playbackPositionMs = 0;
            mediaSource = null;
            autoPlayPending = false;
            playRequested = false;
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder resetState :", ex, true);
        }
    }

    /**
     * Uses the item's ct_exo_buffering spinner when the layout has one; otherwise it passes the
     * flag, combined with the current mute state, to playerListener.onMuteChanged.
     */
    public final void setBuffering(boolean isBuffering) {
        // Looked up on each call; e.g. with no spinner, muted false and isBuffering true, the
        // listener gets onMuteChanged(true).
        ProgressBar bufferingHolder = itemView.findViewById(R.id.ct_exo_buffering);
        if (bufferingHolder != null) {
            bufferingHolder.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
        } else if (playerListener != null) {
            playerListener.onMuteChanged(muted || isBuffering);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.layout_stream_video_thumb) {
            try {
                FeedEventRecorder.getInstance().recordFeedEvent(9, getVideoId());
                logVideoEvent("ct_feed_video_click_to_play");

                // Both flags mark this as a user request, so startVideo seeks and
                // updateThumbnailVisibility keeps the player shown.
                playRequested = true;
                autoPlayPending = true;

                if (playerListener != null) {
                    // The listener gets the adapter position and the saved position before the
                    // containers swap.
                    playerListener.onProgressUpdate(getBindingAdapterPosition(), playbackPositionMs);
                }
                videoContainer.setVisibility(View.VISIBLE);
                thumbContainer.setVisibility(View.GONE);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("BaseViewHolder onClick error :", ex, true);
            }
        } else if (view.getId() == R.id.stream_player_view) {
            if (null != playerView) {
                // A player tap sets playRequested only while the controller is not visible;
                // otherwise nothing changes.
                if (playerView.isControllerVisible()) {
                    return;
                }
                // The request lets startVideo seek even without auto play.
                playRequested = true;
                if (playerListener != null) {
                    playerListener.onPlaybackState(getBindingAdapterPosition());
                }
            }
        } else if (view.getId() == R.id.ct_exo_play ||
                view.getId() == R.id.ct_exo_pause ||
                view.getId() == R.id.layout_ct_exo) {
            if (playerListener != null) {
                getBindingAdapterPosition();
                playerListener.onPlayStarted();
            }
        } else if (view.getId() == R.id.ct_exo_sound_toggle) {
            // The toggle flips the state, then updates the listener, the icon, the stored setting
            // and a broadcast, in that order.
            boolean nowMuted = !muted;
            muted = nowMuted;
            logVideoEvent(nowMuted ? "ct_feed_video_mute" : "ct_feed_video_unmute");
            if (playerListener != null) {
                playerListener.onMuteChanged(nowMuted);
            }
            Drawable volumeDrawable = ContextCompat.getDrawable(itemView.getContext(),
                    nowMuted ? R.drawable.volume_mute : R.drawable.volume_high);
            soundToggleButton.setIcon(volumeDrawable);
            new CTPrefManager().setStreamVideosSound(nowMuted);

            Intent intent = new Intent(AppConstants.ACTION_SOUND_SETTING_CHANGED);
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(VVPollApp.instance.getPackageName());
            VVPollApp.instance.getApplicationContext().sendBroadcast(intent);
        } else if (view.getId() == R.id.ct_exo_share_wp) {
            ShareFileTask fetchFile = new ShareFileTask(itemView.getContext(), getShareUrl(), getVideoId());
            fetchFile.actionType = 10;
            fetchFile.execute();
            logVideoEvent("ct_feed_video_share");
        } else {
            onItemAction(view, getBindingAdapterPosition());
        }
    }

    public final void updateMuteState(boolean muted) {
        try {
            // Applies a mute state from outside without notifying the listener, storing the
            // setting or broadcasting, unlike the sound toggle.
            this.muted = muted;
            Drawable volumeDrawable = ContextCompat.getDrawable(itemView.getContext(),
                    muted ? R.drawable.volume_mute : R.drawable.volume_high);
            soundToggleButton.setIcon(volumeDrawable);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder updateMuteUnMute error :", ex, true);
        }
    }

    public final void resumePlayback(int playbackState) {
        try {
            // An idle player needs the full playVideo path to load or hand over a source; any
            // other state needs only startVideo's seek decision.
            if (playbackState == Player.STATE_IDLE) {
                playVideo();
            } else {
                startVideo();
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("BaseViewHolder resumePlayback error :", ex, true);
        }
    }

    public final void animateButton(final ImageButton button, final boolean shouldBeVisible) {
        // The button grows from zero to full size over 300 ms; DelayedButtonReveal receives the
        // requested visibility at the end.
        button.setScaleX(0f);
        button.setScaleY(0f);
        button.setVisibility(View.VISIBLE);
        button.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .withEndAction(new DelayedButtonReveal(this, shouldBeVisible, button))
                .start();
    }
}
