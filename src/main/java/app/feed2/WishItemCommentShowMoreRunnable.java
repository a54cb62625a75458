/*
 * Toggles the wish item's "Show More" label under my comment once the comment text view reports
 * its laid-out line count.
 */
package app.feed2;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;

// Shows "Show More" under my comment text when it runs past three lines.
public final class WishItemCommentShowMoreRunnable implements Runnable {
    public final WishItemViewHolder holder;

    public WishItemCommentShowMoreRunnable(WishItemViewHolder outer) {
        this.holder = outer;
    }

    @Override
    public void run() {
        int lineCount = holder.myCommentText.getLineCount();
        // More than three lines, e.g. 5, shows the label; 3 or fewer sets it GONE so it takes no
        // space.
        if (lineCount > 3) {
            // Skips the translation and font work when the label is already showing.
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
