package app.player;

import app.feed.AllFeedsFragment;

/**
 * An action of a feed list, posted to the list (AllFeedsScrollListener). Kind 2: the all-feeds list
 * came near its last row and reads its next page.
 */
public final class FragmentActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public FragmentActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            ((AllFeedsFragment) target).loadMoreFeeds();
        }
    }
}
