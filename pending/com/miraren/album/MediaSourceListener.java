package com.miraren.album;

import android.util.Log;
import android.widget.Toast;

import app.layout.MediaSourceFactory;
import app.feed.AppExecutors;

/**
 * Receives the result of creating a media source for a MediaFragment.
 */
public final class MediaSourceListener implements MediaSourceFactory.MediaSourceCallback {

    public final MediaFragment fragment;

    public MediaSourceListener(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSourceReady(com.google.android.exoplayer2.source.a_2 mediaSource) {
        // The source reaches the fragment only through the main executor, keeping its use on the
        // main thread.
        AppExecutors.getInstance().mainExecutor
                .execute(new androidx.credentials.playservices.x_2(fragment, mediaSource, 1));
    }

    @Override
    public void onError(Exception e) {
        // On failure the fragment gets no source; the error is logged and a short toast is shown.
        Log.e("MediaSourceError", "Error creating media source", e);
        Toast.makeText(fragment.getActivity(),
                "Error creating media source", Toast.LENGTH_SHORT).show();
    }
}
