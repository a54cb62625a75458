package app.chat.actions;

import kotlin.jvm.functions.Function0;

import com.miraren.chat.ui.ProfileListDialogActivity;

import app.viewmodel.ProfileListFragment;

/**
 * Returns a new ProfileListFragment on every call; nothing is cached.
 */
public final class ProfileListFragmentFactory implements Function0<ProfileListFragment> {
    @Override // kotlin.jvm.functions.Function0
    public final ProfileListFragment invoke() {
        int selectedCount = ProfileListDialogActivity.ZERO_VALUE;
        return new ProfileListFragment();
    }
}
