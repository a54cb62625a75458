/*
 * Posted after the top poster's comment text is set, it shows or hides the "Show More" label by
 * the laid-out line count.
 */
package app.feed2;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;

// Shows "Show More" under the top poster's comment text when it runs past three lines.
public final class HousieBannerNameShowMoreRunnable implements Runnable {
    public final HousieAdBannerHolder holder;

    public HousieBannerNameShowMoreRunnable(HousieAdBannerHolder holder) { this.holder = holder; }

    @Override
    public void run() {
        int lineCount = holder.topPosterCommentText.getLineCount();
        // Example: 4 lines shows the label, 3 lines hides it.
        if (lineCount > 3) {
            // Returning when already visible avoids re-applying the translated text and font.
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
