/*
 * View holder that keeps references to a feed item's media container, loading and error layouts,
 * thumbnail, title and subtitle, and passes clicks to its FeedActionListener.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.ClickableViewHolder;
import com.miraren.FeedActionListener;

public final class FeedViewHolder extends ClickableViewHolder {

    public RelativeLayout mediaContainer;
    public ProgressBar progressBar;
    public RelativeLayout loadingLayout;
    public RelativeLayout errorLayout;

    public ImageView thumbnail;
    public TextView titleText;
    public TextView subtitleText;
    public FeedActionListener listener;

    public FeedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onViewClicked(View view) {
        if (listener != null) {
            int position = getBindingAdapterPosition();
            // A click is forwarded as onViewLongClick with the holder's binding adapter position;
            // it is dropped when no listener is set or when RecyclerView reports NO_POSITION, as
            // it does while the item is not bound to a position.
            if (position != RecyclerView.NO_POSITION) {
                listener.onViewLongClick(view, position);
            }
        }
    }

}
