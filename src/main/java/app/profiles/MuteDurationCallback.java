/*
 * Turns the index chosen in a mute dialog into a timestamp and passes it to the activity's
 * muteUnMuteNotifications; cancel and dismiss do nothing.
 */
package app.profiles;

import android.text.format.DateUtils;

import app.dialog.AlertDialogHelper;
import com.miraren.chat.ChatMessagesActivity;

public final class MuteDurationCallback implements AlertDialogHelper.DialogListener {

	public final AlertDialogHelper dialog;
	public final ChatMessagesActivity activity;

	public MuteDurationCallback(AlertDialogHelper dialog, ChatMessagesActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// Read at confirm time, so it reflects the user's final choice.
		int selected = dialog.selectedIndex;
		ChatMessagesActivity chatActivity = activity;

		switch (selected) {
			case 0:
				// One day from now: a confirm at time T passes T plus 86,400,000 ms.
				long mutedTill = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
				chatActivity.muteUnMuteNotifications(mutedTill);
				return;

			case 1:
				// 31,536,000,000 ms is 365 days of 86,400,000 ms each.
				long mutedForever = System.currentTimeMillis() + 31536000000L;
				chatActivity.muteUnMuteNotifications(mutedForever);
				return;
		}


		// Any index other than 0 or 1 passes 0.
		chatActivity.muteUnMuteNotifications(0);
	}

	@Override
	public void onCancelClicked() {}

	@Override
	public void onDismiss() {}
}
