/*
 * Holds the views of one comment row and forwards a click on the row to its FeedActionListener as
 * onViewLongClick with the row's binding-adapter position. The click is dropped when no listener
 * is set or getBindingAdapterPosition returns RecyclerView.NO_POSITION, such as when the holder is
 * not bound.
 */
package app.comments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.ClickableViewHolder;
import com.miraren.FeedActionListener;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CommentViewHolder extends ClickableViewHolder { public RoundedImageView avatarView; public TextView detailView;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public FeedActionListener actionListener;
    public TextView showMoreView;
    public ImageButton menuButton;

    public CommentViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public final void onViewClicked(final View view) {
        int position = getBindingAdapterPosition();
        final FeedActionListener listener = actionListener;
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(view, position);
        }
    }
}
