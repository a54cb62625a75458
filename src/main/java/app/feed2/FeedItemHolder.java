package app.feed2;

import com.miraren.FeedActionListener;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import app.feed.MessageFeedAdapter;

/**
 * ViewHolder for a single feed item.
 * <p>
 * Holds references to the row's subviews and forwards clicks, with the
 * adapter position, to the bound listener.
 */
public final class FeedItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Subviews and listener are public and unset by the constructor; the code that creates the
     * holder fills them in.
     */
    public RoundedImageView avatarImage;
    public TextView nameText;
    public TextView detailText;

    public FeedActionListener listener;


    public FeedItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View view) {
        // Clicks reach the listener only while it is set and the holder has an adapter position;
        // NO_POSITION means the row was removed or not yet laid out.
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(view, position);
        }
    }
}
