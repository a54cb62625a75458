/*
 * Reacts to the microphone permission result for the classification screen's voice search. When
 * permission is allowed, mode 1 stops the recognizer, and mode 0 plays a wave GIF on the mic
 * button and starts listening with the activity's speech intent; any other mode does nothing.
 * Retry shows a toast asking for microphone access, and denial does nothing.
 */
package com.miraren;

import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.permissions.PermissionHelper;

public final class SpeechPermissionCallback implements PermissionHelper.Callback {
  public final CommClassificationActivity activity;
  public final int mode;

  public SpeechPermissionCallback(CommClassificationActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final void onDenied() { }

  @Override
  public final void onAllowed() {
    // mode 1 stops listening, mode 0 shows the wave animation and starts listening
    if (mode == 1)
      activity.speechRecognizer.stopListening();
    if (mode == 0) {
      RequestBuilder<GifDrawable> gifRequest = Glide.with(activity).asGif();
      gifRequest.load(R.raw.ic_audio_wave)
          .listener(new WaveLoadListener())
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .into(activity.micButton);
      // Glide loads asynchronously, so listening starts right after the load is queued, not once
      // the GIF appears.
      activity.speechRecognizer.startListening(activity.speechIntent);
    }
  }

  @Override
  public final void onRetry() {
    String msgDtls = "To search profiles, allow " + activity.activity.getResources().getString(R.string.app_name) + " access to your microphone.\n";
    AppUtils.showToast(activity.activity, msgDtls, Toast.LENGTH_SHORT);
  }

  /**
   * Sets the loaded GIF to play twice and attaches an AnimationStopTarget callback; returning
   * false from both methods lets Glide go on to deliver the result to the target as usual.
   */
  public static final class WaveLoadListener implements RequestListener<GifDrawable> {
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
      return false;
    }

    @Override
    public final boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
      GifDrawable gif = (GifDrawable) resource;
      gif.setLoopCount(2);
      gif.registerAnimationCallback(new AnimationStopTarget());
      return false;
    }
  }
}
