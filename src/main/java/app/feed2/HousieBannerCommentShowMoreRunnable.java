/*
 * Runs after my comment text has been laid out and toggles the "Show More" label from the text
 * view's line count.
 */
package app.feed2;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;

// Shows "Show More" under my comment text when it runs past three lines.
public final class HousieBannerCommentShowMoreRunnable implements Runnable {
    public final HousieAdBannerHolder holder;

    public HousieBannerCommentShowMoreRunnable(HousieAdBannerHolder holder) { this.holder = holder; }

    @Override
    public void run() {
        int lineCount = holder.myCommentText.getLineCount();
        // Four or more lines show the label; three or fewer hide it.
        if (lineCount > 3) {
            // An already visible label is left as is, so the translation and font are not applied
            // again.
            if (holder.myShowMoreText.getVisibility() == View.VISIBLE) {
                return;
            }
            holder.myShowMoreText.setVisibility(View.VISIBLE);
            PlaylistListBundleCreator.setTranslatedText(holder.myShowMoreText, "Show More");
            AppUtils.applyAppFont(holder.myShowMoreText);
        } else {
            holder.myShowMoreText.setVisibility(View.GONE);
        }
    }
}
