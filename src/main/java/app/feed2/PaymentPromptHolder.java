package app.feed2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

/**
 * "Try your online payment again" row with pay and cancel buttons. The adapter hands in the
 * listener; button clicks reach it when it is a FeedActionListener.
 */
public final class PaymentPromptHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Context context;
    public CardView paymentView;
    public TextView message;
    public Button yesButton;
    public Button noButton;
    public Object listener;

    public PaymentPromptHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();
        if (listener instanceof FeedActionListener && pos != RecyclerView.NO_POSITION) {
            ((FeedActionListener) listener).onViewLongClick(v, pos);
        }
    }
}
