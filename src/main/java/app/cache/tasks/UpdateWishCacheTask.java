/*
 * Worker-thread wrapper that runs WishCacheRequest.updateWishInfo and reports the outcome to the
 * listener on the main thread.
 */
package app.cache.tasks;

import com.miraren.ActivityLogger;

public class UpdateWishCacheTask implements Runnable {
    public final WishCacheRequest request;
    public UpdateWishCacheTask(WishCacheRequest request) {
        this.request = request;
    }
    @Override
    public void run() {
        try {
            request.updateWishInfo(request, request.responseJson);
            // TRUE only means no exception escaped. updateWishInfo returns quietly when the URL is
            // empty, wishes are disabled or the response does not parse.
            WishCacheRequest.notifyWishDone(request,Boolean.TRUE);
        } catch (Exception e) {
            // on error -> report failure to the listener
            ActivityLogger.logErrorReport("UpdateWishCacheTask check error :", e, true);
            WishCacheRequest.notifyWishDone(request,Boolean.FALSE);
        }
    }

}
