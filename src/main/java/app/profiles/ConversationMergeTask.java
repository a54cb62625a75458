/*
 * Copies conversation details from a second list onto the entries of a first list that share a
 * profile ID, and refreshes each changed row. run only does the searching. Each copy and its row
 * refresh are posted together to the main executor, so the adapter's items change on the thread
 * that redraws them. Entries without a profile match are left as they are and cause no refresh.
 */
package app.profiles;

import com.miraren.chat.model.json.ChatConversation;

import app.chat.view.ChatsAdapter;
import app.feed.AppExecutors;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class ConversationMergeTask implements Runnable {
	/**
	 * Conversations updated in place; each one's index in this list is passed to the adapter as
	 * its row position.
	 */
	public final ArrayList oldList;
	/**
	 * Source of the copied values; only the first entry with a given profile ID is used.
	 */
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
			final int position = index;
			++index;
			// position turns negative only when the count passes Integer.MAX_VALUE, and then
			// throwIndexOverflow throws.
			if (position < 0) {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
			ChatConversation oldConvo = (ChatConversation) element;

			ChatConversation convo = null;
			// A linear search for each entry, so a run makes up to first-size times second-size
			// comparisons.
			for (Object other : newList) {
				if (((ChatConversation) other).getProfileID() == oldConvo.getProfileID()) {
					convo = (ChatConversation) other;
					break;
				}
			}

			// Items are changed in place on the main executor, followed by the refresh.
			if (convo != null) {
				final ChatConversation match = convo;
				// The lambda captures this entry and its index; the row is right only if the
				// adapter still shows the list in the same order when the lambda runs.
				AppExecutors.getInstance().mainExecutor.execute(() -> {
					oldConvo.setType(match.getType());
					oldConvo.setName(match.getName());
					oldConvo.setImgUrl(match.getImgUrl());
					oldConvo.setLast_updated(match.getLast_updated());
					oldConvo.setMuted(match.getMuted());
					oldConvo.setBlocked(match.getBlocked());
					oldConvo.setUnread(match.getUnread());
					oldConvo.setMessageText(match.getMessageText());
					oldConvo.setDeliveryStatus(match.getDeliveryStatus());
					// Called last, so the row redraws with all nine fields already copied.
					adapter.updateItemAtPosition(position);
				});
			}
		}
	}
}
