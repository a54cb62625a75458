package com.miraren.album;

// Runs once the long press timeout has passed without the finger being lifted.
public final class LongPressRunnable implements Runnable {
    public final LongPressTouchListener touchListener;
    public final StreamVideoFragment fragment;

    public LongPressRunnable(LongPressTouchListener touchListener, StreamVideoFragment fragment) {
        this.touchListener = touchListener;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Set first, so the ACTION_UP that follows reports a long press instead of a tap.
        touchListener.longPressed = true;
        fragment.pauseVideo();
        fragment.setUserPaused(true);
    }
}
