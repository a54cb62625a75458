/*
 * Runnable that calls the static MyFeedsFragment.markFeedsAsRead on its fragment, so that call can
 * be posted to run later.
 */
package app.feed;

public final class DeferredActionTask implements Runnable {

    public final MyFeedsFragment holder;

    public DeferredActionTask(MyFeedsFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        MyFeedsFragment.markFeedsAsRead(this.holder);
    }
}
