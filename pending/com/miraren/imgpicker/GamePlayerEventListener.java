package com.miraren.imgpicker;

import com.miraren.PlaybackStateRunnable;
import com.miraren.WebAppInterface;
import com.miraren.widget.MessageWebView;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;
import java.util.Locale;

/**
 * Only v has a body. Every other callback here does nothing.
 */
public final class GamePlayerEventListener implements com.google.android.exoplayer2.u_2.c_2 {
    public final WebViewActivityKT activity;

    public GamePlayerEventListener(WebViewActivityKT webViewActivityKT) {
        this.activity = webViewActivityKT;
    }

    @Override
    public final void A0(PlaybackException error) {}

    @Override
    public final void D(int value, com.google.android.exoplayer2.u_2.d_2 first, com.google.android.exoplayer2.u_2.d_2 second) {}

    @Override
    public final void F(com.google.android.exoplayer2.p_2 value) {}

    @Override
    public final void H0(boolean flag) {}

    @Override
    public final void I(boolean flag) {}

    @Override
    public final void L(Metadata metadata) {}

    @Override
    public final void R(com.google.android.exoplayer2.u_2.b_2 value) {}

    @Override
    public final void U(int value) {}

    @Override
    public final void Y(com.google.android.exoplayer2.audio.a_2 value) {}

    @Override
    public final void a(PlaybackException error) {}

    @Override
    public final void a0(int value) {}

    @Override
    public final void b(j8.w_2 value) {}

    @Override
    public final void c0() {}

    @Override
    public final void d0(com.google.android.exoplayer2.o_2 value, int reason) {}

    @Override
    public final void e(int value) {}

    @Override
    public final void f0(boolean flag) {}

    @Override
    public final void h0(List list) {}

    @Override
    public final void i0(int value, boolean flag) {}

    @Override
    public final void n(com.google.android.exoplayer2.e0_2 value) {}

    @Override
    public final void q(boolean flag) {}

    @Override
    public final void r(com.google.android.exoplayer2.u_2.a_2 value) {}

    @Override
    public final void s(int value, boolean flag) {}

    @Override
    public final void t(float value) {}

    @Override
    public final void t0(int width, int height) {}

    @Override
    public final void u(u7.c_2 value) {}

    /**
     * State 3 resumes the game sound at the point reached by wall-clock time. State 4 reports the
     * end of sound to a housie page.
     */
    @Override
    public final void v(int i) {
        boolean z;
        Float volume = null;
        Long l;
        WebViewActivityKT activity2 = this.activity;
        if (i != 3) {
            // State 4 needs both a javascript bridge and a current URL. Without either, the event
            // is ignored.
            if (i == 4 && activity2.javascriptBridge != null) {
                String url = activity2.currentUrl;
                if (url != null) {
                    // Locale.ROOT makes the lowercasing independent of the device language.
                    String lowerCase = url.toLowerCase(Locale.ROOT);
                    lowerCase.getClass();
                    if (jc.t_2.r(lowerCase, "housie", false)) {
                        WebAppInterface bridge = activity2.javascriptBridge;
                        if (bridge != null) {
                            Boolean valueOf2 = Boolean.FALSE;
                            com.google.android.exoplayer2.i_2 playerInstance = activity2.player;
                            if (playerInstance != null) {
                                playerInstance.y0();
                                volume = playerInstance.Z;
                            }
                            // Muted is true only when the volume read is exactly 0.0. With no
                            // player the volume stays null and muted is reported as false.
                            Boolean valueOf = Boolean.valueOf(volume != null && volume.floatValue() == 0.0f);
                            MessageWebView view = bridge.viewRef.get();
                            if (view != null) {
                                // If viewRef yields null the page update is skipped, but the end
                                // event is still logged.
                                view.post(new PlaybackStateRunnable(view, valueOf2, valueOf));
                            }
                        }
                        activity2.logGameEvent("ct_housie_game_sound_end");
                    }
                }
            }
        } else if (activity2.playbackStarted) {
            // Cleared first so later state-3 events do nothing until playbackStarted is set again.
            activity2.playbackStarted = false;
            com.google.android.exoplayer2.i_2 playerInstance2 = activity2.player;
            if (playerInstance2 != null) {
                l = Long.valueOf(playerInstance2.getDuration());
            } else {
                l = null;
            }
            // This is the elapsed wall time since playStartTime. Example: a start at 10,000 ms and
            // now at 25,000 ms gives 15,000 ms. With a 60,000 ms duration, play resumes at 15 s.
            // At or beyond the duration, or with no player, nothing resumes.
            activity2.playbackPosition = System.currentTimeMillis() - activity2.playStartTime;
            if (l != null && activity2.playbackPosition < l.longValue()) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                activity2.onPlayerActive(true);
                long j = activity2.playbackPosition;
                // An elapsed time of zero or less skips the seek and plays from the current
                // position.
                if (j > 0) {
                    com.google.android.exoplayer2.d_2 seekablePlayer = activity2.player;
                    if (seekablePlayer != null) {
                        seekablePlayer.g(activity2.playbackWindowIndex, j);
                    }
                }
                com.google.android.exoplayer2.u_2 basePlayer = activity2.player;
                if (basePlayer != null) {
                    basePlayer.u(true);
                }
                activity2.logGameEvent("ct_housie_game_sound_play");
            }
        }
    }

    @Override
    public final void v0(com.google.android.exoplayer2.t_2 value) {}
}
