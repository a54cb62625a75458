package app.profiles;

import app.dialog.AlertDialogHelper;
import com.miraren.chat.ChatMessagesActivity;

/**
 * YES in the read prompt marks the chat as read. Cancel and dismiss do nothing.
 */
public final class ReadConfirmCallback implements AlertDialogHelper.DialogListener {

	public final ChatMessagesActivity activity;

	public ReadConfirmCallback(ChatMessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.updateReadState(true, true);
	}

	@Override
	public void onCancel2() {}

	@Override
	public void onDismiss() {}
}
