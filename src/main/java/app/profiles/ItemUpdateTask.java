/*
 * Sends one row of a ChatsAdapter a partial update carrying a resource's data and the integer 164.
 * It runs only when the adapter's conversation list exists and reaches the given position, and it
 * logs failures instead of throwing them.
 */
package app.profiles;

import com.miraren.ActivityLogger;

import app.chat.view.ChatsAdapter;
import app.data.Resource;

import java.util.ArrayList;

public final class ItemUpdateTask implements Runnable {
	public final Resource item;
	public final ChatsAdapter adapter;
	public final int position;

	public ItemUpdateTask(Resource resource, ChatsAdapter adp, int pos) {
		item = resource;
		adapter =adp;
		position =pos;
	}
	@Override
	public final void run() {
		final ChatsAdapter _adapter = adapter;
		ArrayList payloadList = new ArrayList();
		// The payload holds item.data first and 164 second, in that order.
		payloadList.add(item.data);
		payloadList.add(Integer.valueOf(164));
		try {
			if (_adapter.conversations == null) {
				return;
			}
			final int listSize = _adapter.conversations.size();
			// Returns when position is past the last index: with three conversations, positions up
			// to 2 pass and 3 returns.
			if ((listSize - 1) < position) { return; }
			try {
				_adapter.updateItemWithPayload(position, payloadList);
			} catch (Exception e) {
				ActivityLogger.logErrorReport("ChatsAdapter updateItemAtPosition payload error :", e, true);
			}
		} catch (Exception ex) {
			ActivityLogger.logErrorReport("ChatsAdapter updateItemAtPosition payload error :", ex, true);
		}
	}
}
