/*
 * On click, shows a family member's viewed dates in a dialog when there are any, otherwise opens
 * the dialer with the member's cell number if it is non-empty; with neither, the click does
 * nothing.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.dialog.AlertDialogHelper;

public final class FamilyMemberClickListener implements View.OnClickListener {

    public final SuggestedProfilesAdapter adapter;
    public final GetJSONResponseHelper.SelectorFamilyMember member;

    public FamilyMemberClickListener(
            SuggestedProfilesAdapter adapter,
            GetJSONResponseHelper.SelectorFamilyMember member) {

        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {

        Context context = adapter.context;

        // Viewed dates take precedence over the phone number; getViewDates is called twice here,
        // and a null result would throw NullPointerException.
        if (member.getViewDates().size() > 0) {

            ArrayList<String> viewDates = member.getViewDates();

            AlertDialogHelper dialogHelper = new AlertDialogHelper(context);
            ViewedDatesListener dialogListener = new ViewedDatesListener();
            try {
                dialogHelper.listener = dialogListener;
            } catch (ClassCastException e) {
            }
            // The list handed to the dialog is the member's own list from getViewDates, as the
            // code makes no copy of it.
            dialogHelper.showViewedList(viewDates);

        } else if (member.CellNumber.length() > 0) {

            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, without
            // placing the call.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("tel:" + member.CellNumber));

            context.startActivity(intent);

            // The transition is applied after startActivity, using the same adapter context.
            AppUtils.overrideTransition(1, context);
        }
    }
}
