package app.chat.view;

import java.util.ArrayList;

import app.binding.ChatMessageItemBinding;

/**
 * The listener of one chat list row (ChatsViewHolder): knows the list's adapter and the row's
 * views. A row's loaded data (profile, photo, block result...) comes back as a payload list, the
 * data followed by its tag, and is handed to the adapter as a partial update of that row.
 */
public final class FeedCallbackAdapter {
    public final ChatsAdapter adapter;
    public final ChatMessageItemBinding binding;

    public FeedCallbackAdapter(ChatsAdapter adapter, ChatMessageItemBinding binding) {
        this.adapter = adapter;
        this.binding = binding;
    }

    public void onListLoaded(int position, ArrayList payload) {
        adapter.updateItemWithPayload(position, payload);
    }
}
