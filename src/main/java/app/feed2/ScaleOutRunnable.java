package app.feed2;

// Scales the image button down to nothing, then hides it.
public final class ScaleOutRunnable implements Runnable {
    public final android.widget.ImageButton likedImage;

    public ScaleOutRunnable(VideoFeedViewHolder owner, android.widget.ImageButton likedImage) {
        this.likedImage = likedImage;
    }

    @Override
    public void run() {
        // Takes 300 ms to shrink to zero. The hide runs only as the end action, after the
        // animation finishes.
        likedImage.animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction(new HideImageButtonRunnable(likedImage)).start();
    }
}
