/*
 * Click handler for the member list's search field. It empties the field, puts the cursor at its
 * start, resets the hint to the translated "Search Profiles" text, reapplies the app font, focuses
 * the field and asks for the soft keyboard. Any exception is reported through ActivityLogger
 * rather than thrown, so a failure partway leaves the later steps undone.
 */
package com.miraren.profile;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.translation.CTLangManager;

/** Clears the search field, focuses it and shows the keyboard. */
public final class ClearSearchClickListener implements View.OnClickListener {

    public final ListMembersActivity activity;

    public ClearSearchClickListener(
            ListMembersActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(
            View view
    ) {
        ListMembersActivity activity = this.activity;
        try
        {

            activity.searchEditText.setText("");
            // After setText("") the only valid cursor position is 0.
            activity.searchEditText.setSelection(0);
            activity.searchEditText.setHint(CTLangManager.getInstance().translate("Search Profiles"));
            AppUtils.applyAppFont(activity.searchEditText);
            // Focus is requested before showSoftInput, which opens the keyboard for the view that
            // has focus.
            activity.searchEditText.requestFocus();
            // showSoftInput only shows the keyboard, so one already showing stays visible.
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchEditText, InputMethodManager.SHOW_FORCED);
        }
        catch(Exception ex)
        {
            ActivityLogger.logErrorReport("ListMembersActivity clearSearch error :", ex, true);
        }
    }


}
