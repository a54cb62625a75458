package app.feed2;

import app.feed.AppExecutors;
import app.model.Wish;

/**
 * Runs on the background executor for a housie banner whose wish takes comments, then fills the
 * post-comment box (saved draft or prompt, the member's avatar) on the main thread.
 */
public final class HousieCommentBinder implements Runnable {
    public final HousieAdBannerHolder owner;
    public final Wish wish;
    public final String commentPrompt;

    public HousieCommentBinder(HousieAdBannerHolder owner, Wish wish, String commentPrompt) {
        this.owner = owner;
        this.wish = wish;
        this.commentPrompt = commentPrompt;
    }

    @Override
    public void run() {
        AppExecutors.getInstance().mainExecutor.execute(
                () -> HousieAdBannerHolder.loadPostCommentLayout(owner, wish, commentPrompt));
    }
}
