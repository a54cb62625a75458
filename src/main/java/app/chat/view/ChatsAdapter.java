package app.chat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;
import com.miraren.chat.model.json.ChatConversation;

import java.util.ArrayList;
import java.util.List;

import app.binding.ChatMessageItemBinding;
import app.chat.ui.ChatViewHolder2;
import app.profiles.FragmentHolder;
import app.viewmodel.ChatsViewModel;

/**
 * Rows of the inbox chat list (ChatFragment), one per conversation, on layout chats_list_item.
 * Each row gets a FeedCallbackAdapter that hands its loaded data back as a partial update.
 */
public final class ChatsAdapter extends RecyclerView.Adapter<ChatViewHolder2> {
    public final ChatsViewModel viewModel;
    public final LifecycleOwner owner;
    public ArrayList<ChatConversation> conversations = new ArrayList<>();
    /** The list's fragment; rows open chats and profiles from its activity. */
    public FragmentHolder host;

    public ChatsAdapter(ChatsViewModel viewModel, LifecycleOwner owner) {
        this.viewModel = viewModel;
        this.owner = owner;
    }

    /** Shows the given conversations in place of the current ones. */
    public void reloadChats(List<?> chats) {
        ArrayList<ChatConversation> list = new ArrayList<>();
        for (Object chat : chats) {
            list.add((ChatConversation) chat);
        }
        conversations = list;
        notifyDataSetChanged();
    }

    /** Redraws one row with the given payload (the data followed by its tag). */
    public void updateItemWithPayload(int position, ArrayList payload) {
        notifyItemChanged(position, payload);
    }

    @NonNull
    @Override
    public ChatViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatMessageItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.chats_list_item, parent, false);
        return new ChatViewHolder2(viewModel, binding, new FeedCallbackAdapter(this, binding));
    }

    /**
     * Name, last message and unread count of the conversation; the counter is hidden when there is
     * nothing unread.
     */
    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder2 holder, int position) {
        ChatConversation conversation = conversations.get(position);
        ChatMessageItemBinding binding = holder.binding;
        binding.displayNameText.setText(conversation.getName());
        String text = conversation.getMessageText();
        binding.secondMsgText.setText(text == null ? "" : text);
        if (conversation.getUnread() > 0) {
            binding.counterText.setText(String.valueOf(conversation.getUnread()));
            binding.counterText.setVisibility(View.VISIBLE);
        } else {
            binding.counterText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
}
