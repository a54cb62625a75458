/*
 * Decides from the comment text's line count whether a row shows its Show More label. More than
 * three lines makes the label visible with translated text in the app font and turns off text
 * selection; three or fewer hides the label.
 */
package app.comments;

import android.view.View;
import android.widget.TextView;

import com.miraren.AppUtils;
import com.miraren.translation.CTLangManager;

public final class ShowMoreRunnable implements Runnable { public final CommentViewHolder view;
    public ShowMoreRunnable(final CommentViewHolder view) {
        this.view = view;
    }
    @Override
    public void run() {
        CommentViewHolder holder = view;
        final TextView contentView = holder.contentView;
        int lineCount = contentView.getLineCount();
        final TextView showMoreView = holder.showMoreView;
        if (lineCount > 3) {
            // Returns early if the label is already visible, so a repeated run sets neither the
            // text nor the font again.
            if (showMoreView.getVisibility() == View.VISIBLE) {return;};
            showMoreView.setVisibility(View.VISIBLE);
            contentView.setTextIsSelectable(false);
            final CTLangManager langManager = CTLangManager.getInstance();
            showMoreView.setText(langManager.translate("Show More"));
            AppUtils.applyAppFont(showMoreView);
        } else {
            showMoreView.setVisibility(View.GONE);
        }
    }
}
