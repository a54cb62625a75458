package app.profiles;

import app.dialog.AlertDialogHelper;
import com.miraren.chat.ChatMessagesActivity;

/**
 * YES marks the chat as unread. Cancel and dismiss do nothing.
 */
public final class UnreadConfirmCallback implements AlertDialogHelper.DialogListener {

	public final ChatMessagesActivity activity;

	public UnreadConfirmCallback(ChatMessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.updateReadState(false, true);
	}

	@Override
	public void onCancel2() {}

	@Override
	public void onDismiss() {}
}
