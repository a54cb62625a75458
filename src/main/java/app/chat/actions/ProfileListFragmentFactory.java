package app.chat.actions;

import ac.a_2;

import com.miraren.chat.ui.ProfileListDialogActivity;

import profilelist.ProfileListFragment;

/**
 * Returns a new ProfileListFragment on every call; nothing is cached.
 */
public final class ProfileListFragmentFactory implements a_2 {
    @Override // ac.a_2
    public final Object invoke() {
        int selectedCount = ProfileListDialogActivity.ZERO_VALUE;
        return new ProfileListFragment();
    }
}
