package app.lang.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.preference.CTPrefManager;
import com.miraren.translation.CTLangManager;

import app.binding.AbstractInviteBinding;
import app.model.ConfigManager;

/**
 * Feed row inviting the member to the community's WhatsApp group (view type 32). It shows only
 * while a group link is configured and the member has not said they joined; taps on the card and
 * its buttons go to the adapter's listener with the row position.
 */
public final class WaGroupInviteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AbstractInviteBinding binding;
    public final FeedActionListener listener;

    public WaGroupInviteViewHolder(@NonNull AbstractInviteBinding binding, FeedActionListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        binding.inviteButton.setOnClickListener(this);
        binding.alreadyJoinedButton.setOnClickListener(this);
        binding.cardView.setOnClickListener(this);
    }

    /** The row keeps no value of its own: what it shows comes from the config and the joined flag. */
    public void bind(Object value) {
        boolean joined = new CTPrefManager().getPref(false, "has_joined_whatsapp_group");
        String link = ConfigManager.getInstance().config.waGroupLink;
        if (joined || link == null || link.length() == 0) {
            itemView.setVisibility(View.GONE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        binding.messageText.setText(CTLangManager.getInstance().translate(itemView.getContext().getString(R.string.wa_group_invite_message)));
        AppUtils.applyAppFont(binding.messageText);
    }

    @Override
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();
        if (listener != null && pos != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(v, pos);
        }
    }
}
