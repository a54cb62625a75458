/*
 * Holds the views of one responder row and reports a click on the row to its FeedActionListener
 * through onViewLongClick. It uses getAdapterPosition, where the comment holder uses
 * getBindingAdapterPosition, and it ignores the click when no listener is set or the position is
 * RecyclerView.NO_POSITION.
 */
package app.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.ClickableViewHolder;
import com.miraren.FeedActionListener;
import com.miraren.wish.WishAdapter;

public final class ResponderViewHolder extends ClickableViewHolder { public ImageView imageView; public TextView detailView;
    public TextView titleView;
    public TextView timeView;
    public FeedActionListener actionListener;

    public ResponderViewHolder(final View itemView) {
        super(itemView);
    }
    @Override
    public final void onViewClicked(final View view) {
        int position = getAdapterPosition();
        final FeedActionListener listener = actionListener;
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(view, position);
        }
    }

}
