/*
 * Clears the keep-screen-on flag on a video holder's player view when run, so the display may
 * sleep again.
 */
package app.feed2;

public final class ScreenOnResetRunnable implements Runnable {
   public final VideoFeedViewHolder owner;

   public ScreenOnResetRunnable(VideoFeedViewHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.playerView.setKeepScreenOn(false);
   }
}
