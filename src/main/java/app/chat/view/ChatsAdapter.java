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
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.binding.ChatMessageItemBinding;
import app.chat.ui.ChatsViewHolder;
import app.profiles.FragmentHolder;
import app.viewmodel.ChatsViewModel;

/**
 * Rows of the inbox chat list (ChatFragment), one per conversation, on layout chats_list_item.
 * Each row gets a FeedCallbackAdapter that hands its loaded data back as a partial update.
 */
public final class ChatsAdapter extends RecyclerView.Adapter<ChatsViewHolder> {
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

    /** A row as the chat list walks them: its position and the conversation it shows. */
    public final class ASVData {
        public final int position;
        public final ChatConversation currentCT;

        ASVData(int position) {
            this.position = position;
            this.currentCT = conversations.get(position);
        }

        /** The conversation shown at the given position. */
        public ChatConversation getProfile(int position) {
            return conversations.get(position);
        }
    }

    /** Walks the rows in list order. */
    public Iterator<ASVData> iterator() {
        return new Iterator<ASVData>() {
            int next = 0;

            @Override
            public boolean hasNext() {
                return next < conversations.size();
            }

            @Override
            public ASVData next() {
                return new ASVData(next++);
            }
        };
    }

    /** Redraws one row whose conversation was updated in place (ConversationMergeTask). */
    public void updateItemAtPosition(int position) {
        notifyItemChanged(position);
    }

    /** Redraws one row with the given payload (the data followed by its tag). */
    public void updateItemWithPayload(int position, ArrayList payload) {
        notifyItemChanged(position, payload);
    }

    @NonNull
    @Override
    public ChatsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatMessageItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.chats_list_item, parent, false);
        return new ChatsViewHolder(viewModel, binding, new FeedCallbackAdapter(this, binding));
    }

    /**
     * Name, last message and unread count of the conversation; the counter is hidden when there is
     * nothing unread. The holder shades a picked row.
     */
    @Override
    public void onBindViewHolder(@NonNull ChatsViewHolder holder, int position) {
        ChatConversation conversation = conversations.get(position);
        ChatMessageItemBinding binding = holder.binding;
        holder.bind(conversation, position, owner);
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

    /**
     * A row's loaded data comes as payloads [data, tag]. Tag 18 is its member's profile: the row
     * takes the name (native when the language is not English and one is given) and photo URL,
     * then is drawn again.
     */
    @Override
    public void onBindViewHolder(@NonNull ChatsViewHolder holder, int position, @NonNull List<Object> payloads) {
        ChatConversation conversation = conversations.get(position);
        for (Object payload : payloads) {
            if (!(payload instanceof List) || ((List<?>) payload).size() != 2) continue;
            List<?> update = (List<?>) payload;
            if (Integer.valueOf(18).equals(update.get(1)) && update.get(0) instanceof GetJSONResponseHelper.BasicFeedProfile) {
                GetJSONResponseHelper.BasicFeedProfile profile = (GetJSONResponseHelper.BasicFeedProfile) update.get(0);
                String nativeName = profile.PersonNameNative;
                boolean useNative = !"ENG".equals(CTLangManager.getInstance().getLanguage()) && nativeName != null && !nativeName.isEmpty();
                conversation.setName(useNative ? nativeName : (profile.PersonName == null ? "" : profile.PersonName));
                conversation.setImgUrl(profile.PersonImageUrl == null ? "" : profile.PersonImageUrl);
                holder.showProfile(profile);
            }
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
}
