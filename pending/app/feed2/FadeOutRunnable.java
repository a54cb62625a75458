/*
 * Fades the holder's wish animation image to fully transparent over 300 ms, then runs a
 * DelayedActionRunnable built from the same holder and 2.
 */
package app.feed2;

import com.miraren.profile.DelayedActionRunnable;

public final class FadeOutRunnable implements Runnable {
  public final HousieAdBannerHolder holder;

  public FadeOutRunnable(final HousieAdBannerHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    holder.wishAnimImage.animate()
        .alpha(0f)
        .setDuration(300)
        .withEndAction(
            new DelayedActionRunnable(this.holder, 2)
        )
        .start();
  }
}
