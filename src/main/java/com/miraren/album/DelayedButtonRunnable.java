/*
 * When enabled, posts an AlbumBackgroundTask for the video fragment onto the button with a 700 ms
 * delay; when not enabled, it does nothing.
 */
package com.miraren.album;

import android.widget.ImageButton;

public final class DelayedButtonRunnable implements Runnable {

    public final boolean enabled;
    public final ImageButton button;
    public final StreamVideoFragment fragment;

    public DelayedButtonRunnable(boolean enabled, ImageButton button, StreamVideoFragment fragment) {
        this.enabled = enabled;
        this.button = button;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!enabled)
            return;

        ImageButton playButton = button;
        StreamVideoFragment videoFragment = fragment;
        // Posting through the view runs the task on the UI thread.
        playButton.postDelayed(new AlbumBackgroundTask(videoFragment, playButton), 700);
    }
}
