package app.chat;

import com.miraren.VolleyCacheHelper;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * One runnable class for two unrelated jobs, chosen by kind.
 */
public final class DelegatingRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public DelegatingRunnable(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind 0 carries the URL of a cached response to drop, any other kind a carousel layout manager
        switch (kind) {
            case 0:
                VolleyCacheHelper.removeEntry((String)target);
                break;
            default:
                // A target whose type does not match its kind throws ClassCastException when run.
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager)target;
                carouselLayoutManager.notifyItemSizeChanged();
        }

    }
}
