/*
 * Hides a video holder's player artwork once the animation it listens to ends, using INVISIBLE so
 * the view keeps its layout space.
 */
package app.feed2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
   public final VideoFeedViewHolder owner;

   public VisibilityAnimatorListener(VideoFeedViewHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      this.owner.playerArtView.setVisibility(View.INVISIBLE);
   }
}
