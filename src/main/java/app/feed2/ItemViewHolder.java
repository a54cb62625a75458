/*
 * Row holder for a feed item. Its title, thumbnail, card and listener fields are public and stay
 * null until the code that creates the holder assigns them. Clicks are forwarded to the listener's
 * onViewLongClick with the row's binding position.
 */
package app.feed2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FeedActionListener itemListener;
    public TextView titleText;
    public RoundedImageView thumbnailImage;
    public CardView cardView;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();
        // NO_POSITION means the holder is not currently bound to an adapter row, so the click is
        // dropped rather than reported against an invalid index.
        if (itemListener != null && pos != RecyclerView.NO_POSITION) {
            itemListener.onViewLongClick(v, pos);
        }
    }
}
