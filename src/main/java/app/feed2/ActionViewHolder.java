package app.feed2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

/**
 * Instruction row of the member's own feed list: a message and one action button (login,
 * register, edit or new message); the button click goes to listener.
 */
public final class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FeedActionListener listener;
    public TextView message;
    public Button actionButton;

    public ActionViewHolder(@NonNull View itemView) {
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
