/*
 * Touch listener that turns a held press on the video into a pause and the release into a resume.
 * ACTION_DOWN schedules a LongPressRunnable after the system long-press timeout, and that runnable
 * pauses playback and sets longPressed. ACTION_UP cancels any pending runnable. It then either
 * resumes from the current position or, for a short tap with enableTap set, shows the player
 * controls. Every event is consumed by returning true.
 */
package com.miraren.album;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public final class LongPressTouchListener implements View.OnTouchListener {

    public final StreamVideoFragment fragment;
    public final boolean enableTap;
    public final Handler handler;
    public final LongPressRunnable longPressAction;

    public boolean longPressed;

    public LongPressTouchListener(StreamVideoFragment fragment, boolean enableTap) {
        this.fragment = fragment;
        this.enableTap = enableTap;
        // The no-argument Handler binds to the looper of the constructing thread, so the delayed
        // pause runs on whichever thread built this listener.
        this.handler = new Handler();
        this.longPressAction = new LongPressRunnable(this, fragment);
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                longPressed = false;

                handler.postDelayed(longPressAction,
                    ViewConfiguration.getLongPressTimeout());

                return true;

            case MotionEvent.ACTION_UP:

                handler.removeCallbacks(longPressAction);

                if (longPressed) {
                    fragment.playVideoFromHolder(fragment.getPlaybackPosition());
                    fragment.setUserPaused(false);
                } else if (enableTap) {
                    fragment.getPlayerView().showController();
                }

                // Because onTouch consumes the events, performClick is called here so the view's
                // click and accessibility handling still fire.
                v.performClick();

                longPressed = false;

                return true;

            case MotionEvent.ACTION_CANCEL:

                // A cancelled gesture removes the pending pause but does not resume a video that a
                // completed long press has already paused.
                handler.removeCallbacks(longPressAction);

                longPressed = false;

                return true;

            default:

                return true;
        }
    }
}
