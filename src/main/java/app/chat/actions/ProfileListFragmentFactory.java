package app.chat.actions;

import kotlin.jvm.functions.Function0;

import com.miraren.chat.ui.ProfileListDialogActivity;

import app.viewmodel.ProfileListViewModel;

/**
 * Returns a new ProfileListViewModel on every call; nothing is cached.
 */
public final class ProfileListFragmentFactory implements Function0<ProfileListViewModel> {
    @Override // kotlin.jvm.functions.Function0
    public final ProfileListViewModel invoke() {
        int selectedCount = ProfileListDialogActivity.ZERO_VALUE;
        return new ProfileListViewModel();
    }
}
