package app.feed2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

/**
 * Native advertisement row: the ad view goes into container, with the filter icon before it; an
 * icon click goes to listener.
 */
public final class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FeedActionListener listener;
    public LinearLayout container;
    public ImageView iconView;

    public MediaViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();
        if (listener != null && pos != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(v, pos);
        }
    }
}
