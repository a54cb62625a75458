/*
 * Posted by WishCacheRequest.notifyWishDone; delivers on the main thread whether the wish cache
 * update finished without error.
 */
package app.cache.tasks;

public class DeliverWishStatus implements Runnable {
    public final Boolean status;
    public final WishCacheRequest request;


    public DeliverWishStatus(WishCacheRequest request, Boolean status) {
        this.request = request;
        this.status = status;

    }
    @Override
    public void run() {
        if(request.listener!=null)
            request.listener.onResult(status);
    }
}
