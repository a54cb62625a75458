/*
 * Callback from MediaSourceFactory. A ready source is wrapped in a PlayerPrepareTask and posted to
 * the main executor, so preparation runs on the main thread. An error is logged and shown as a
 * short toast over the fragment's activity.
 */
package com.miraren.album;

import android.util.Log;
import android.widget.Toast;

import app.layout.MediaSourceFactory;
import app.feed.AppExecutors;

/**
 * Receives the result of creating a media source for a StreamVideoFragment.
 */
public final class MediaSourceListener implements MediaSourceFactory.MediaSourceCallback {

    public final StreamVideoFragment fragment;

    public MediaSourceListener(StreamVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSourceReady(com.google.android.exoplayer2.source.BaseMediaSource mediaSource) {
        AppExecutors.getInstance().mainExecutor
                .execute(new app.player.PlayerPrepareTask(fragment, mediaSource));
    }

    @Override
    public void onError(Exception e) {
        Log.e("MediaSourceError", "Error creating media source", e);
        Toast.makeText(fragment.getActivity(),
                "Error creating media source", Toast.LENGTH_SHORT).show();
    }
}
