/*
 * Holds a feed-list card that asks the user to allow notifications. Each bindPrompt call checks
 * the current app-wide notification setting. When notifications are off, it fills in translated
 * text, applies the app font, and shows the card with margins and rounded corners. When they are
 * on, it hides and collapses the card. A click is forwarded to clickListener as a long-click at
 * the current position. card, promptText and clickListener are public fields set from outside, and
 * bindPrompt needs the first two to be non-null.
 */
package app.feed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.translation.CTLangManager;
import com.google.android.material.card.MaterialCardView;

public final class NotificationPromptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public MaterialCardView card;
    public FeedActionListener clickListener;
    public TextView promptText;

    @Override
    public final void onClick(View view) {
        int adapterPosition = getBindingAdapterPosition();
        FeedActionListener feedActionListener = this.clickListener;
        // -1 is RecyclerView.NO_POSITION, reported while the holder is not bound to an item, so
        // such clicks are dropped.
        if (feedActionListener != null && adapterPosition != -1) {
            feedActionListener.onViewLongClick(view, adapterPosition);
        }
    }

    public final void bindPrompt(final int position) {
        final TextView textView = this.promptText;
        final MaterialCardView materialCardView = this.card;
        if (!androidx.core.app.NotificationManagerCompat.from(VVPollApp.instance.getApplicationContext()).areNotificationsEnabled()) {
            textView.setText(CTLangManager.getInstance().translate("Allow " + AppUtils.getAppName(textView.getContext()) + " to send you notifications to stay connected with friends and family."));
            AppUtils.applyAppFont(textView);
            materialCardView.setVisibility(View.VISIBLE);
            // Full width, height of the content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels as a float and the cast truncates them; for example,
            // 12.75 becomes 12.
            int verticalMargin = (int) materialCardView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
            materialCardView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
            int horizontalMargin = (int) materialCardView.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);
            // The horizontal margin goes on the left and right, the vertical margin on the top and
            // bottom.
            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            materialCardView.setLayoutParams(layoutParams);
            float cornerRadius = materialCardView.getContext().getResources().getDimension(R.dimen.feed_item_corner_radius);
            com.google.android.material.shape.ShapeAppearanceModel.Builder shapeBuilder = materialCardView.getShapeAppearanceModel().toBuilder();
            shapeBuilder.setAllCornerSizes(cornerRadius);
            materialCardView.setShapeAppearanceModel(shapeBuilder.build());
            return;
        }
        // Notifications already allowed: collapse the prompt
        materialCardView.setVisibility(View.GONE);
        // Position 0 gets a size of 0 wide by 1 high; any other position gets 0 by 0.
        materialCardView.setLayoutParams(new RecyclerView.LayoutParams(0, position == 0 ? 1 : 0));
    }

    public NotificationPromptViewHolder(View view) {
        super(view);
    }
}
