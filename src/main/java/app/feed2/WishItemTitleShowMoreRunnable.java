/*
 * Decides whether the wish item's top comment needs a "Show More" label, using the top comment
 * view's line count after layout.
 */
package app.feed2;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;

// Shows "Show More" under the top comment text when it runs past three lines.
public final class WishItemTitleShowMoreRunnable implements Runnable {
    public final WishItemViewHolder holder;

    public WishItemTitleShowMoreRunnable(WishItemViewHolder outer) {
        this.holder = outer;
    }

    @Override
    public void run() {
        int lineCount = holder.topCommentText.getLineCount();
        // Over three lines shows the label, translated and styled; otherwise it is hidden with
        // GONE.
        if (lineCount > 3) {
            // An already visible label is returned from early, leaving its text and font
            // untouched.
            if (holder.topShowMoreText.getVisibility() == View.VISIBLE) {
                return;
            }
            holder.topShowMoreText.setVisibility(View.VISIBLE);
            PlaylistListBundleCreator.setTranslatedText(holder.topShowMoreText, "Show More");
            AppUtils.applyAppFont(holder.topShowMoreText);
        } else {
            holder.topShowMoreText.setVisibility(View.GONE);
        }
    }
}
