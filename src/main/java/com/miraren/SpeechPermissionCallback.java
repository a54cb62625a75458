package com.miraren;

import com.bumptech.glide.load.engine.GlideException;

import app.permissions.PermissionHelper;

/**
 * Microphone permission outcome handler for the classification screen. The mode decides whether a
 * granted permission stops or starts listening.
 */
public final class SpeechPermissionCallback implements PermissionHelper.Callback {
  public final CommClassificationActivity activity;
  public final int mode;

  public SpeechPermissionCallback(CommClassificationActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final void onCancel() { }

  @Override
  public final void toggleListening() {
    // mode 1 stops listening, mode 0 shows the wave animation and starts listening
    if (mode == 1)
      activity.speechRecognizer.stopListening();
    // Any mode other than 0 or 1 leaves the recognizer untouched.
    if (mode == 0) {
      com.bumptech.glide.p_2 gifRequest = com.bumptech.glide.c_2.b(activity).c(activity).c(o3.c_2.class)
          .a(com.bumptech.glide.q_2.t);
      ((com.bumptech.glide.p_2) gifRequest.A(gifRequest.H(R.raw.ic_audio_wave))
          .F(new WaveLoadListener())
          .e(d3.l_2.b))
          .D(activity.micButton);
      // Listening starts as soon as the animation request is issued, without waiting on
      // WaveLoadListener.
      activity.speechRecognizer.startListening(activity.speechIntent);
    }
  }

  @Override
  public final void showMicrophoneRationale() {
    String msgDtls = "To search profiles, allow " + activity.activity.getResources().getString(R.string.app_name) + " access to your microphone.\n";
    AppUtils.showToast(activity.activity, msgDtls, 0);
  }

  public static final class WaveLoadListener implements t3.g_2<o3.c_2> {
    @Override
    public final boolean g(GlideException e, u3.j_2 target) {
      return false;
    }

    @Override
    public final boolean c(Object resource, Object model, u3.j_2 target, b3.a_2 dataSource) {
      // Each time the wave animation loads, it is given an AnimationStopTarget before it is
      // displayed.
      o3.c_2 gif = (o3.c_2) resource;
      gif.c(2);
      gif.b(new AnimationStopTarget());
      return false;
    }
  }
}
