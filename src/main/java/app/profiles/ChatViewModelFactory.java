/*
 * Supplies, on demand, the ViewModel factory for the chat activity, built from the activity's API
 * repository.
 */
package app.profiles;

import androidx.lifecycle.ViewModelProvider;
import app.viewmodel.CTApiViewModelFactory;
import com.miraren.chat.ChatMessagesActivity;
import kotlin.jvm.functions.Function0;

public final class ChatViewModelFactory implements Function0<ViewModelProvider.Factory> {

	public final ChatMessagesActivity activity;

	public ChatViewModelFactory(ChatMessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final ViewModelProvider.Factory invoke() {
		// The repository field is read when invoke runs, not at construction, so it must be set
		// before the first call; each call builds a new factory.
		return new CTApiViewModelFactory(activity.apiRepository);
	}
}
