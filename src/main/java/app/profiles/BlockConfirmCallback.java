package app.profiles;

import app.dialog.AlertDialogHelper;
import com.miraren.chat.ChatMessagesActivity;

/**
 * Confirming the block prompt blocks the user. Cancel and dismiss do nothing.
 */
public final class BlockConfirmCallback implements AlertDialogHelper.DialogListener {

	public final ChatMessagesActivity activity;

	public BlockConfirmCallback(ChatMessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.blockUnblockUser(true, true);
	}

	@Override
	public void onCancelClicked() {}

	@Override
	public void onDismiss() {}
}
