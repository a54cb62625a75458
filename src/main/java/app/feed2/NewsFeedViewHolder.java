/*
 * Holder for the news-contribute card. Its view and listener fields are public and are assigned by
 * the code that builds it. Clicks are forwarded to the listener's onViewLongClick with the binding
 * position. hideItemView collapses the card; NewsFeedConfigListener calls it on error or when
 * there is nothing to show, and resets the params itself when it shows the card again.
 */
package app.feed2;

import com.miraren.FeedActionListener;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.MessageFeedAdapter;
import com.miraren.ActivityLogger;
import com.makeramen.roundedimageview.RoundedImageView;

public final class NewsFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView titleText;
    public FeedActionListener itemListener;
    public RoundedImageView thumbnailImage;
    public Button actionButton;
    public CardView cardView;

    public NewsFeedViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    @Override
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();

        // A holder that is not bound reports NO_POSITION, and its clicks are ignored.
        if (itemListener != null && pos != RecyclerView.NO_POSITION) {
            itemListener.onViewLongClick(v, pos);
        }
    }
    public void hideItemView() {
        View v = cardView;
        // Any failure, such as cardView not yet assigned, is logged instead of thrown.
        try {
            v.setVisibility(View.GONE);
            // Width is always 0. Height is 1 pixel when getBindingAdapterPosition() returns 0, otherwise 0.
            // NewsFeedConfigListener restores full params when it shows the card.
            v.setLayoutParams(new LinearLayout.LayoutParams(0, getBindingAdapterPosition() == 0 ? 1 : 0));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHPostNewsFeedItem hideItemView error :", e, true);
        }
    }
}
