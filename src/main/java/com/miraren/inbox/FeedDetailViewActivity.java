/*
 * Shows one feed in detail inside a FeedDetailViewFragment and owns a muted ExoPlayer whose events
 * it passes on to that fragment. onCreate sets up the toolbar and builds the player. It then
 * parses the "feed" JSON extra into a Feed for the share menu and adds the fragment under the tag
 * "fragment_feed_detail", together with the raw JSON and a scroll position. Each relay method
 * looks the fragment up again by that tag, acts only if it is a FeedDetailViewFragment, and logs
 * any exception. The suppressAutoPlay flag decides whether reaching playback state 3 asks the
 * fragment to resetPlayerToView; player callbacks set and clear it, and onDestroy releases the
 * player.
 */
package com.miraren.inbox;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feed.BackPressClickListener;
import app.feed.FeedDetailViewFragment;
import app.feed.FeedView;
import app.feed.ScrollToTopClickListener;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.feed2.ShareFeedTask;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.Feed;
import com.miraren.translation.CTLangManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;


import java.util.ArrayList;
import java.util.List;


public class FeedDetailViewActivity extends androidx.appcompat.app.AppCompatActivity implements FeedView, Player.Listener {

    /**
     * Compared against ShareUrl.length(), so sharing is offered only when the URL has at least one
     * character.
     */
    public static final int CONSTANT_DEFAULT = 0;

    public FeedDetailViewActivity activity;
    public MaterialToolbar toolbar;
    public TextView toolbarTitle;
    /**
     * Parsed from the "feed" extra in onCreate; it stays null when the extra is missing or parsing
     * throws, and that hides sharing and blocks it.
     */
    public Feed feed;

    // FAB for scroll-to-top
    public FloatingActionButton scrollTopButton;

    /**
     * Built once in onCreate and released in onDestroy; it is null if building threw, and after
     * release.
     */
    public ExoPlayer player;

    // Video player control
    public boolean suppressAutoPlay = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail_view);

        // Edge-to-Edge: apply window insets
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyFloatingButtonInsets(findViewById(R.id.fab_scroll_top), 16);
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.frameLayout));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", ex, true);
        }
        EdgeToEdgeHelper.enable(this);

        activity = this;
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);

        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));
        CTLangManager lang = CTLangManager.getInstance();
        String toolbarTitleName = lang.translate("Message Details");
        toolbarTitle.setText(toolbarTitleName);
        AppUtils.applyAppFont(toolbarTitle);

        // The audio attributes describe movie content for media use. Passing false to
        // setAudioAttributes keeps the player from handling audio focus, and volume 0 starts
        // playback muted. Decoder fallback lets the player try another decoder if the preferred
        // one fails to initialize. Adding this activity as the listener routes every player event
        // to the callbacks below.
        try { // init player
            if (player == null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setFlags(0)
                        .setUsage(C.USAGE_MEDIA).setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build();
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(VVPollApp.instance.getApplicationContext());
                renderersFactory.setEnableDecoderFallback(true);

                ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory);
                player = playerBuilder.build();
                player.setAudioAttributes(audioAttributes, false);
                player.setVolume(0.0F);
                player.addListener(this);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDetailViewActivity initPlayer error :", ex, true);
        }

        // process incoming bundle
        boolean feedLoaded = false;
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String feedJSON = bundle.getString("feed", "");
                if (feedJSON.length() > 0) {
                    // Gson maps the JSON into Feed for the share menu. invalidateOptionsMenu then
                    // makes onCreateOptionsMenu run again, so the share item's visibility reflects
                    // the feed that has just been loaded.
                    feed = new Gson().fromJson(feedJSON, Feed.class);
                    invalidateOptionsMenu();
                    int scrollPosition = bundle.getInt("scrollPosition", 0);
                    Fragment fragment = new FeedDetailViewFragment();
                    Bundle arguments = new Bundle();
                    // The fragment receives the raw JSON string and the scroll position from the
                    // extras (0 when absent), not the parsed Feed object.
                    arguments.putString("feedJSON", feedJSON);
                    arguments.putInt("scrollPosition", scrollPosition);
                    fragment.setArguments(arguments);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // After a configuration change, the fragment manager restores the earlier
                    // fragment under this tag. The check keeps a second copy from being added, and
                    // the fragment built above is then left unused.
                    if (fragmentManager.findFragmentByTag("fragment_feed_detail") == null) {
                        transaction.add(R.id.frameLayout, fragment, "fragment_feed_detail");
                        transaction.commit();
                    }

                    // Initialize scroll-to-top FAB
                    scrollTopButton = findViewById(R.id.fab_scroll_top);
                    // The button starts hidden; setLoadingMore shows and hides it later.
                    scrollTopButton.hide();
                    scrollTopButton.setOnClickListener(new ScrollToTopClickListener(this));
                    // This is set only after every step above succeeds, so a missing or empty
                    // extra, or any exception along the way, leads to the error toast below.
                    feedLoaded = true;
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDetailViewActivity processIncomingIntent error :", ex, true);
        }
        if (!feedLoaded)
            AppUtils.showToast(activity, "Load Feed Error", Toast.LENGTH_SHORT);

        // back press handling
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                // The fragment gets the first chance at the back press; when its handleBackPress
                // returns true, the event is consumed here.
                FeedDetailViewActivity act = FeedDetailViewActivity.this;
                Fragment currentFragment = act.getSupportFragmentManager().findFragmentByTag("fragment_feed_detail");
                boolean handled = false;
                if (currentFragment instanceof FeedDetailViewFragment)
                    handled = ((FeedDetailViewFragment)currentFragment).handleBackPress();
                if (handled) return;
                // Perform the default back action
                setEnabled(false);
                // Because the callback was disabled just before this call, the dispatch skips it
                // and runs the default back action, such as finishing the activity. While enabled,
                // onBackPressed would re-enter this handler endlessly. The callback stays disabled
                // afterward.
                act.getOnBackPressedDispatcher().onBackPressed();
            }
        });

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feed_detail, menu);
        MenuItem menuItemShare = menu.findItem(R.id.menu_share);
        // Share is shown only when a feed was parsed and its ShareUrl is non-empty; this check
        // runs again after the invalidateOptionsMenu call in onCreate.
        boolean isVisible = feed != null && feed.ShareUrl.length() != CONSTANT_DEFAULT;
        menuItemShare.setVisible(isVisible);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Release frees the player's decoders and other resources held for this activity.
        if (player != null) {
            player.release();
            // The reference is dropped after release() so nothing later in this activity reuses the
            // released instance.
            player = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_share) {
            // The same check as in onCreateOptionsMenu is repeated before ShareFeedTask starts;
            // the item is reported as handled (true) either way.
            if (feed!=null && feed.ShareUrl.length()!=CONSTANT_DEFAULT) {
                new ShareFeedTask(activity, feed, "").execute();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setRefreshing(boolean mRefreshing) {
        // Toggles the toolbar, not a progress indicator: true shows it, and false sets it to GONE
        // so it takes no layout space.
        View bottomTopLayout = this.toolbar;
        try {
            if (mRefreshing) {
                bottomTopLayout.setVisibility(View.VISIBLE);
            } else {
                bottomTopLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDetailViewActivity toggleTopBottomVisibility error :", ex, true);
        }
    }

    @Override
    public final void showFeeds(ArrayList<Feed> feedList) {

    }

    @Override
    public final void setLoadingMore(boolean loading) {
        // Drives the scroll-to-top button: true shows it and false hides it.
        if (loading) {
            scrollTopButton.show();
        } else {
            scrollTopButton.hide();
        }
    }

    @Override
    public final View getEmptyView() {
        // A single feed has no empty-state view, so callers receive null.
        return null;
    }

    /** An obfuscated no-argument player callback; the ExoPlayer on the class path declares none by that name. */
    public final void A() {

    }

    /**
     * From here through onPlaybackParametersChanged, the player and view callbacks have empty
     * bodies, so those events change nothing here. The exceptions are onRenderedFirstFrame and
     * onMediaItemTransition, which set suppressAutoPlay.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata value) {

    }

    @Override
    public final void onIsLoadingChanged(boolean value) {

    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    @Override
    public final void onEvents(Player player, Player.Events value) {

    }

    @Override
    public final void onRepeatModeChanged(int value) {

    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {

    }

    @Override
    public final void onRenderedFirstFrame() {
        // Set on the first drawn frame of the current item and read in onPlaybackStateChanged.
        suppressAutoPlay = true;
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // A new media item has not drawn a frame yet, so its first state 3 may again call
        // resetPlayerToView.
        suppressAutoPlay = false;
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {

    }

    @Override
    public final void updateItemState(int value, boolean flag) {

    }

    @Override
    public final void onIsPlayingChanged(boolean value) {

    }

    @Override
    public final void onCues(List<Cue> list) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {

    }

    @Override
    public final void onTracksChanged(Tracks tracks) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean value) {

    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {

    }

    @Override
    public final void showProgress() {

    }

    @Override
    public final void onPlayerStateChanged(boolean flag, int value) {

    }

    @Override
    public final void onVolumeChanged(float value) {

    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public final void onCues(CueGroup value) {

    }

    @Override
    public final void hideProgress() {

    }

    /** A single feed has no empty-list state to show (FeedView; missing from the decompiled class). */
    @Override
    public final void showEmptyMessage() {
    }

    /** A single feed has no search field and no feed list to fetch (FeedView). */
    @Override
    public final void showSearch(boolean show) {
    }

    @Override
    public final void requestFeeds(boolean force) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters value) {

    }

    @Override
    public final void onPlaybackStateChanged(final int playbackState) {

        // Only state 3 may call resetPlayerToView, and only when onRenderedFirstFrame has not set
        // suppressAutoPlay since the last state 1 or media item change. A rebuffer keeps the flag.
        if (playbackState == 3) {
            // Example: an item loads and state 3 arrives with the flag false, so resetPlayerToView
            // runs. The first frame then sets the flag, and when a rebuffer later brings state 3
            // again, the reset is skipped.
            if(!suppressAutoPlay) {
                try {
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("fragment_feed_detail");
                    if (currentFragment instanceof FeedDetailViewFragment) {
                        ((FeedDetailViewFragment) currentFragment).resetPlayerToView();
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("FeedDetailViewActivity performOnSelectedFeedDetailViewFragment error :", ex, true);
                }
            }
        } else if (playbackState == 1) {
            suppressAutoPlay = false;
        }

        // Every state, including 3 and 1, is then passed to the fragment after any reset above, so
        // the fragment sees the reset before the state change.
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("fragment_feed_detail");
            if(currentFragment instanceof FeedDetailViewFragment) {
                ((FeedDetailViewFragment) currentFragment).onPlaybackStateChanged(playbackState);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDetailViewActivity performOnSelectedFeedDetailViewFragment error :", ex, true);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // The outer catch covers failures while reading or reporting the error, so an exception
        // from a failed report does not escape this player callback.
        try {
            // Code 2001 makes the fragment save its playback position instead of logging; every
            // other code is logged as a player error.
            if(error.errorCode == 2001) {
                try {
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("fragment_feed_detail");
                    if (currentFragment instanceof FeedDetailViewFragment) {
                        ((FeedDetailViewFragment) currentFragment).savePlayBackPosition();
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("FeedDetailViewActivity performOnSelectedFeedDetailViewFragment error :", ex, true);
                }
            } else {
                ActivityLogger.logErrorReport("FeedDetailViewActivity Player error :", error, true);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDetailViewActivity onPlayerError error :", ex, true);
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        try {
            // Video size changes go straight to the fragment; nothing happens here when the
            // fragment is absent.
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("fragment_feed_detail");
            if(currentFragment instanceof FeedDetailViewFragment) {
                ((FeedDetailViewFragment) currentFragment).onVideoSizeChanged(videoSize);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDetailViewActivity performOnSelectedFeedDetailViewFragment error :", ex, true);
        }
    }

    /**
     * Passes the selected state straight to the fragment found under the same tag, logging any
     * failure.
     */
    public final void setFragmentSelected(boolean selected) {
        try {
            // Set the current fragment to selected state
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("fragment_feed_detail");
            if (currentFragment instanceof FeedDetailViewFragment) {
                ((FeedDetailViewFragment) currentFragment).setFragmentSelected(selected);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedDetailViewActivity performOnSelectedFeedDetailViewFragment error :", ex, true);
        }
    }

}
