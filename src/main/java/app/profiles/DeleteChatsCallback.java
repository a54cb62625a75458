/*
 * Dialog listener whose confirmation deletes the chat with the activity's current profile. It
 * shows a progress dialog and logs an event. It then starts a coroutine in the InboxDataViewModel
 * scope that deletes chats for a one-entry profile list with one false flag, tagged "CHAT_DETAIL".
 * Cancel and dismiss do nothing.
 */
package app.profiles;

import androidx.lifecycle.ViewModelKt;

import coroutines.CoroutineLauncher;
import app.dialog.AlertDialogHelper;
import app.viewmodel.DeleteChatsWithProfilesContinuation;
import app.viewmodel.InboxDataViewModel;
import com.miraren.ActivityLogger;
import com.miraren.chat.ChatMessagesActivity;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class DeleteChatsCallback implements AlertDialogHelper.DialogListener {

	public final ChatMessagesActivity activity;

	public DeleteChatsCallback(ChatMessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		ChatMessagesActivity chatActivity = activity;
		try {
			chatActivity.showProgressDialog("deleteChatsWithUser");
			chatActivity.logChatEvent("ct_chat_delete_chat_with_user");
			InboxDataViewModel viewModel = chatActivity.getViewModel();

			// The two one-element lists are paired by position: the profile ID goes with the flag
			// false.
			List chatIds = CollectionsKt.listOf(chatActivity.profileId);
			List deleteFlags = CollectionsKt.listOf(false);
			// Launching only schedules the deletion, so onConfirm returns before it runs and this
			// try does not catch its errors.
			CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null,
				new DeleteChatsWithProfilesContinuation(
							viewModel, chatIds, deleteFlags, "CHAT_DETAIL", null), 3);
		} catch (Exception ex) {
			// Any exception thrown before or during the launch is logged as an error report and
			// not rethrown.
			ActivityLogger.logErrorReport("ChatMessageActivity deleteChats error:", ex, true);
		}
	}

	@Override
	public void onCancelClicked() {}

	@Override
	public void onDismiss() {}
}
