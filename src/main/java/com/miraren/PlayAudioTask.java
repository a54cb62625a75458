/*
 * Runs on the UI thread of a WebViewActivityKT to start or resume audio for a stream url and start
 * time. When both match what the activity already holds, it only reports whether the current
 * player is playing and initializes the player again. Otherwise it stores the new url and time,
 * releases the old player, logs a start event and initializes a fresh player. Exceptions are
 * logged, not thrown.
 */
package com.miraren;

import android.content.Context;

import com.miraren.imgpicker.WebViewActivityKT;

import kotlin.text.StringsKt;

public final class PlayAudioTask implements Runnable {
    public final Context context;
    public final String url;
    public final long startTime;

    public PlayAudioTask(Context c, String u, long t){
        this.context = c;
        this.url = u;
        this.startTime = t;
    }

    @Override
    public final void run() {
        try {
            WebViewActivityKT activity = (WebViewActivityKT) this.context;
            String newStream = this.url;

            long prevStart = activity.playStartTime;
            long newStart = this.startTime;
            if (prevStart == newStart) {
                String prevStream = activity.streamUrl;
                // The url is compared case-sensitively; the resume path needs both the time and
                // the url to be equal.
                if (StringsKt.equals(prevStream, newStream, false)) {
                    com.google.android.exoplayer2.Player player = activity.player;
                    boolean isValid = player != null && player.isPlaying();
                    activity.onPlayerActive(isValid);
                    activity.initializePlayer();
                    return;
                }
            }

            // The new url and time are stored before initializePlayer so the new player is built
            // from them.
            activity.streamUrl = newStream;
            activity.playStartTime = newStart;
            activity.releasePlayer();
            activity.logGameEvent("ct_housie_game_sound_init");
            activity.initializePlayer();
        }
        catch (Exception ex) {
            ActivityLogger.logErrorReport("WebViewActivity onPlayAudioFromUrl error :", ex, true);
        }
    }
}
