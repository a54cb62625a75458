/*
 * Compares a stored conversation list with a fresh one and acts only on stored conversations that
 * have no equal entry in the fresh list. Those whose profile ID is absent from the fresh list go
 * to the main executor as an adapter update. Those whose profile ID is still present go, with the
 * fresh list, to a ConversationMergeTask on the IO executor. When every stored conversation has an
 * equal fresh one, nothing is posted.
 */
package app.profiles;

import com.miraren.chat.model.json.ChatConversation;

import app.chat.view.ChatsAdapter;
import app.feed.AppExecutors;
import app.tasks.AdapterUpdateTask;

import java.util.ArrayList;

public final class ConversationDiffTask implements Runnable {
	public final ArrayList oldList;
	public final ArrayList newList;
	public final ChatsAdapter adapter;

	public ConversationDiffTask(ArrayList old, ArrayList latest, ChatsAdapter adp) {
		oldList = old;
		newList =latest;
		adapter =adp;
	}

	@Override
	public final void run() {
		final ArrayList oldConvos = oldList;
		final ArrayList newConvos = newList;
		ArrayList localChats = new ArrayList();
		// Labeled so that a match in the inner loop skips straight to the next stored
		// conversation; for example, stored [A, B] and fresh [A2, C], where only A equals A2,
		// leaves localChats = [B].
		label25:
		for (Object element : oldConvos) {
			ChatConversation target = (ChatConversation) element;
			for (Object other : newConvos) {
				if (target.equals((ChatConversation) other)) {
					continue label25;
				}
			}
			localChats.add(target);
		}

		if (localChats.size() > 0) {
			// split by whether newList already holds a conversation with the same profile
			ArrayList diffList = new ArrayList();
			ArrayList mergeList = new ArrayList();
			for (Object element : localChats) {
				ChatConversation localConvo = (ChatConversation) element;
				ChatConversation match = null;
				for (Object other : newConvos) {
					ChatConversation convo = (ChatConversation) other;
					// The first fresh conversation with the same profile ID decides the split; it
					// is used here only as a flag.
					if (convo.getProfileID() == localConvo.getProfileID()) {
						match = convo;
						break;
					}
				}
				if (match == null) {
					diffList.add(localConvo);
				} else {
					mergeList.add(localConvo);
				}
			}
			// The update task receives the mode value 1 and the stored conversations whose profile
			// is gone from the fresh list.
			AppExecutors.getInstance().mainExecutor.execute(new AdapterUpdateTask(adapter, diffList, 1));
			// The fresh list becomes the merge task's first list and the matched stored
			// conversations its second, so the merge walks the fresh list.
			AppExecutors.getInstance().ioExecutor.execute(new ConversationMergeTask(newConvos, mergeList, adapter));
		}
	}
}
