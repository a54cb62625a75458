/*
 * Looks up a wish's status through WishManager on the thread running this task, then binds the
 * result on the main executor. A wish that is found is bound to the fragment's view; a missing one
 * is replaced by a new Wish holding only the id and is not bound. When loadStatus is set, the wish
 * gets the fragment as its listener and requests its status, which also covers the newly created
 * one.
 */
package app.feed;

import app.model.Wish;
import app.wish.WishManager;
import com.miraren.ActivityLogger;

public final class WishLoadTask implements Runnable {
    public final FeedDetailViewFragment owner;
    public final long wishId;
    public final boolean loadStatus;

    public WishLoadTask(FeedDetailViewFragment owner, long wishId, boolean loadStatus) {
        this.owner = owner;
        this.wishId = wishId;
        this.loadStatus = loadStatus;
    }

    @Override
    public final void run() {
        // A one-element array lets the inner runnable replace the wish while the captured variable
        // stays effectively final.
        final Wish[] wishes = {WishManager.getInstance().getWishStatus(wishId)};
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (wishes[0] == null) {
                        Wish wish = new Wish();
                        wish.setID(wishId);
                        wishes[0] = wish;
                    } else {
                        FeedDetailViewFragment.bindWishView(owner, owner.getActivity(), wishes[0]);
                    }

                    if (loadStatus) {
                        Wish wish = wishes[0];
                        wish.setWishListener(owner);
                        wish.getWishStatus();
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("FeedDetailViewFragment loadWishView GetWishTask error :", ex, true);
                }
            }
        });
    }
}
