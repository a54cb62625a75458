/*
 * Supplies a new ChatsViewModel on each invoke call and holds no state.
 */
package app.profiles;

import app.viewmodel.ChatsViewModel;
import kotlin.jvm.functions.Function0;

public final class ChatStoreFactory implements Function0 {

	@Override
	public final Object invoke() {
		return new ChatsViewModel();
	}
}
