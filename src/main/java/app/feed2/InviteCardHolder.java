package app.feed2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.translation.CTLangManager;

import app.feed.MessageFeedAdapter;

/**
 * "Invite your contacts" row of the message feed: community logo, message, invite and share
 * buttons. Clicks on the card and the buttons reach the adapter's listener with the row position;
 * the logo arrives later as a community info payload, then as a [bitmap, view id] payload.
 */
public final class InviteCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FeedActionListener listener;
    public CardView cardView;
    public RoundedImageView logo;
    public TextView message;
    public Button inviteButton;
    public Button shareButton;

    public InviteCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Shows the card and asks the adapter for the community logo (an empty image url). */
    public void bind(int position, Object data) {
        cardView.setVisibility(View.VISIBLE);
        message.setText(CTLangManager.getInstance().translate(itemView.getContext().getString(R.string.feed_invite_message)));
        AppUtils.applyAppFont(message);
        if (getBindingAdapter() instanceof MessageFeedAdapter) {
            ((MessageFeedAdapter) getBindingAdapter()).loadAvatar(logo.getId(), position, "");
        }
    }

    @Override
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();
        if (listener != null && pos != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(v, pos);
        }
    }
}
