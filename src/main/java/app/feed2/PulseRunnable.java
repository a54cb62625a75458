/*
 * Scales the card's wish image up to 1.2 times its size over 300 ms with ease-in-out timing, then
 * runs AnimationEndAction with the card and 1 when the animation ends.
 */
package app.feed2;

import android.view.animation.AccelerateDecelerateInterpolator;

import app.animation.AnimationEndAction;

public final class PulseRunnable implements Runnable {

    public final HousieAdBannerHolder card;
    public PulseRunnable(HousieAdBannerHolder c){
            card = c;
        }
        @Override
public final void run() {
    card.wishAnimImage.animate()
            .scaleX(1.2f).scaleY(1.2f)
            .setDuration(300)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .withEndAction(new AnimationEndAction(card,1))
            .start();
        }
        }
