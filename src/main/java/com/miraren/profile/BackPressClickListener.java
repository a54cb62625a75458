package com.miraren.profile;

/**
 * Click listener used to handle back-button press
 * inside ListMembersActivity.
 */
public final class BackPressClickListener implements android.view.View.OnClickListener {

    public final ListMembersActivity activity;

    /**
     * Constructor.
     *
     * @param act ListMembersActivity instance
     */
    public BackPressClickListener(ListMembersActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(android.view.View v) {

        // Goes through the activity's OnBackPressedDispatcher instead of calling finish directly.
        activity.getOnBackPressedDispatcher().onBackPressed();

    }
}
