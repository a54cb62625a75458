package app.animation;

import android.view.View;
import android.widget.ImageView;

import app.feed2.HousieAdBannerHolder;

/**
 * End actions of the housie banner's wish animation, which PulseRunnable starts with kind 1 after
 * scaling the wish image up. Kind 1 settles the image back to its size, kind 2 fades it out, and
 * the last step leaves it hidden at full scale and opacity for the next wish.
 */
public final class AnimationEndAction implements Runnable {
    public final HousieAdBannerHolder holder;
    public final int kind;

    public AnimationEndAction(HousieAdBannerHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        ImageView image = holder.wishAnimImage;
        if (kind == 1) {
            image.animate().scaleX(1f).scaleY(1f).setDuration(300)
                    .withEndAction(new AnimationEndAction(holder, 2)).start();
        } else if (kind == 2) {
            image.animate().alpha(0f).setDuration(300)
                    .withEndAction(new AnimationEndAction(holder, 3)).start();
        } else {
            image.setVisibility(View.GONE);
            image.setScaleX(1f);
            image.setScaleY(1f);
            image.setAlpha(1f);
        }
    }
}
