/*
 * Runnable that reruns the fragment's wish-status check against its RecyclerView, fetched when run
 * rather than when built.
 */
package app.feed;

public final class RefreshLayoutTask implements Runnable {
    public final BaseFeedFragment owner;

    public RefreshLayoutTask(BaseFeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.checkWishStatus(owner.getRecyclerView());
    }
}
