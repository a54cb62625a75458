/*
 * On click, shows a cancelable confirmation dialog asking whether to read messages, with a
 * ChatMessagesLoadListener for the chat activity as its callback.
 */
package app.profiles;

import android.view.View;

import app.dialog.AlertDialogHelper;
import com.miraren.R;
import com.miraren.chat.ChatMessagesActivity;
import com.miraren.chat.ChatMessagesLoadListener;

public final class ChatReadPromptClickListener implements View.OnClickListener {

	public final ChatMessagesActivity chatActivity;

	public ChatReadPromptClickListener(ChatMessagesActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new dialog and a new callback are built on every click.
		AlertDialogHelper alert = new AlertDialogHelper(chatActivity, R.layout.layout_show_confirmation);
		alert.cancelable = true;
		ChatMessagesLoadListener callback = new ChatMessagesLoadListener(chatActivity);
		try {
			alert.listener = callback;
		} catch (ClassCastException e) {
			// the dialog is shown without a callback
		}
		// Shown only after the listener is set, so the callback is in place before the user can
		// answer.
		alert.showAlert("", "Do you want to read messages?","YES", "NO",true, false);
	}
}
