package app.profiles;

import app.dialog.AlertDialogHelper;
import com.miraren.chat.ChatMessagesActivity;

/**
 * Confirming the unblock prompt unblocks the user. Cancel and dismiss do nothing.
 */
public final class UnblockConfirmCallback implements AlertDialogHelper.DialogListener {

	public final ChatMessagesActivity activity;

	public UnblockConfirmCallback(ChatMessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.blockUnblockUser(false, true);
	}

	@Override
	public void onCancelClicked() {}

	@Override
	public void onDismiss() {}
}
