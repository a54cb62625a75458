/*
 * Holds the image and text of a button row in a RecyclerView and forwards taps on it to a
 * FeedActionListener.
 */
package app.feed;

import com.miraren.FeedActionListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


public final class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView imageView;
    public TextView textView;
    public FeedActionListener listener;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        FeedActionListener actionListener = this.listener;
        // -1 is RecyclerView.NO_POSITION, which applies while the holder is unbound or being
        // removed. Clicks at that position, and clicks with no listener, are ignored.
        if (actionListener == null || position == -1) {
            return;
        }
        // A plain click is reported through onViewLongClick.
        actionListener.onViewLongClick(view, position);
    }

    public ButtonViewHolder(View view) {
        super(view);
    }
}
