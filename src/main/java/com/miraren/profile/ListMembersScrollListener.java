/*
 * Hides the member list activity's keyboard whenever the list's scroll state changes, whatever the
 * new state is.
 */
package com.miraren.profile;

import androidx.recyclerview.widget.RecyclerView;

public final class ListMembersScrollListener extends RecyclerView.OnScrollListener {

    public final ListMembersActivity activity;

    public ListMembersScrollListener(
            ListMembersActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(
            RecyclerView recyclerView,
            int newState
    ) {
        ListMembersActivity activity = this.activity;
        // An empty list, with no child views, leaves the keyboard as it is.
        if(recyclerView.getChildCount() > 0) {
            activity.hideKeyboard();
        }
    }
}
