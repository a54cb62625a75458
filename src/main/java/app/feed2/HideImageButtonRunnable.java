package app.feed2;

import android.view.View;

// Hides the image button while keeping its layout space.
public final class HideImageButtonRunnable implements Runnable {
    public final android.widget.ImageButton likedImage;

    public HideImageButtonRunnable(android.widget.ImageButton likedImage) {
        this.likedImage = likedImage;
    }

    @Override
    public void run() {
        // INVISIBLE rather than GONE, so neighbouring views do not shift once the animation ends.
        likedImage.setVisibility(View.INVISIBLE);
    }
}
