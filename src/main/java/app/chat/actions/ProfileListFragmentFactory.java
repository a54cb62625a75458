package app.chat.actions;

import kotlin.jvm.functions.Function0;

import com.miraren.chat.ui.ProfileListDialogActivity;

import profilelist.ProfileListFragment;

/**
 * Returns a new ProfileListFragment on every call; nothing is cached.
 */
public final class ProfileListFragmentFactory implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int selectedCount = ProfileListDialogActivity.ZERO_VALUE;
        return new ProfileListFragment();
    }
}
