package app.profiles;

import com.miraren.chat.model.json.ChatConversation;

import app.chat.view.ChatsAdapter;
import app.feed.AppExecutors;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * Copies fields from newList into the items of oldList that share a profile ID, then refreshes
 * each updated row on the main thread.
 */
public final class ConversationMergeTask implements Runnable {
	public final ArrayList oldList;
	public final ArrayList newList;
	public final ChatsAdapter adapter;

	public ConversationMergeTask(ArrayList old, final ArrayList newLatest, final ChatsAdapter adapter) {
		oldList =old;
		newList =newLatest;
		this.adapter =adapter;
	}

	@Override
	public final void run() {
		final ArrayList oldConvos = oldList;
		int index = 0;
		for (Object element : oldConvos) {
			// Captured per item so that each posted refresh uses its own index.
			final int position = index;
			++index;
			// The index goes negative only after int overflow, and the loop stops then.
			if (position < 0) {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
			ChatConversation oldConvo = (ChatConversation) element;

			ChatConversation convo = null;
			// Only the first item with the same profile ID is used.
			for (Object other : newList) {
				if (((ChatConversation) other).getProfileID() == oldConvo.getProfileID()) {
					convo = (ChatConversation) other;
					break;
				}
			}

			// Items are changed in place off the main thread, and the refresh runs later on the
			// main executor.
			if (convo != null) {
				oldConvo.setType(convo.getType());
				oldConvo.setName(convo.getName());
				oldConvo.setImgUrl(convo.getImgUrl());
				oldConvo.setLast_updated(convo.getLast_updated());
				oldConvo.setMuted(convo.getMuted());
				oldConvo.setBlocked(convo.getBlocked());
				oldConvo.setUnread(convo.getUnread());
				oldConvo.setMessageText(convo.getMessageText());
				oldConvo.setDeliveryStatus(convo.getDeliveryStatus());
				AppExecutors.getInstance().mainExecutor.execute(() -> {
					adapter.updateItemAtPosition(position);
				});
			}
		}
	}
}
