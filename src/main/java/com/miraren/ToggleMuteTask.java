/*
 * Runs on the UI thread to mute or unmute the activity's ExoPlayer by setting its volume to 0 or
 * to full (1.0). When no player exists yet nothing happens, and exceptions are logged rather than
 * thrown.
 */
package com.miraren;

import android.content.Context;

import com.miraren.imgpicker.WebViewActivityKT;

public final class ToggleMuteTask implements Runnable {

    public final Context context;
    public final boolean isMute;

    public ToggleMuteTask(Context context, boolean isMute){
        this.context = context;
        this.isMute = isMute;
    }

    @Override
    public final void run() {
        // The context is cast without a check; WebAppInterface posts this task only when the
        // context is a WebViewActivityKT.
        com.google.android.exoplayer2.ExoPlayer player = ((WebViewActivityKT) this.context).player;
        if (this.isMute) {
            try {
                if (player != null) {
                    player.setVolume(0.0F);
                }
            }
            catch (Exception ex) {
                ActivityLogger.logErrorReport("WebViewActivity onToggleAudioMute error :", ex, true);
            }
        } else {
            try {
                if (player != null) {
                    player.setVolume(1.0F);
                }
            }
            catch (Exception ex) {
                ActivityLogger.logErrorReport("WebViewActivity onToggleAudioMute error :", ex, true);
            }
        }
    }


}
