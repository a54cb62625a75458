package app.feed2;

import android.view.View;

import com.miraren.ActivityLogger;

import app.feed.AppExecutors;
import app.model.Wish;

/** Runs the banner lookup for a wish on the IO executor when the wish count is clicked. */
public final class WishCountClickListener implements View.OnClickListener {

    public final ScrollBannerIdAdapter.BannerIdViewHolder handler;
    public final Wish item;

    public WishCountClickListener(Wish item, ScrollBannerIdAdapter.BannerIdViewHolder handler) {

        this.handler = handler;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            // The lookup runs on the IO executor, off the click thread; only a failure to submit
            // is caught here, not errors inside the task.
            AppExecutors.getInstance().ioExecutor.execute(new BannerLookupTask(item, handler));
        } catch (Exception exc) {
            ActivityLogger.logErrorReport("ScrollBannerIdAdapter handleWishCountClick error:", exc, true);
        }
    }
}
