/*
 * Handles the result of a selectors API call for MatSuggestedProfilesActivity. Both the success
 * path and the single-code error path first hide the progress bar and text and show the recycler
 * view. On success with a GetSelectorsResponse it rebuilds the attached SelectorsAdapter's items:
 * an optional type 0 row for BecomePremiumDescription followed by one type 1 row per
 * SelectorRecord. On error it shows a dialog: code 1 gets the no-internet texts, any other code a
 * generic error with OK and Cancel.
 */
package com.miraren.matrimony;

import android.content.res.Resources;
import android.view.View;

import com.miraren.ApiResponseListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.model.TypedItem;
import androidx.appcompat.app.AppCompatActivity;
import app.dialog.ApiErrorDialogs;

public final class SuggestedProfilesListener implements ApiResponseListener {
    public final MatSuggestedProfilesActivity activity;

    public SuggestedProfilesListener(MatSuggestedProfilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void apiSuccessListener(Object result) {
        MatSuggestedProfilesActivity act = this.activity;
        act.progressBar.setVisibility(View.GONE);
        act.progressText.setVisibility(View.GONE);
        act.recyclerView.setVisibility(View.VISIBLE);

        // Any other result type leaves the list unchanged after the progress views are hidden.
        if (result instanceof GetJSONResponseHelper.GetSelectorsResponse) {
            GetJSONResponseHelper.GetSelectorsResponse rsp = (GetJSONResponseHelper.GetSelectorsResponse) result;

            var currentAdapter = act.recyclerView.getAdapter();

            // Nothing is rebuilt when no adapter is attached; an attached adapter that is not a
            // SelectorsAdapter throws ClassCastException.
            if (currentAdapter != null) {

                SelectorsAdapter selectorsAdapter = (SelectorsAdapter) act.recyclerView.getAdapter();
                // postId is set to the activity's profileId before the rows change.
                selectorsAdapter.postId = act.profileId;

                ArrayList rows = new ArrayList();

                // Example: a non-empty description and 2 records give rows [type 0, type 1, type
                // 1]; an empty description gives just the 2 record rows. A null description or
                // record list throws.
                if (rsp.BecomePremiumDescription.length() > 0) {
                    rows.add(
                            new TypedItem(
                                    0,
                                    rsp.BecomePremiumDescription
                            ));
                }

                ArrayList records = rsp.SelectorRecords;
                int len = records.size();

                for (int index = 0; index < len; index++) {

                    Object record = records.get(index);

                    TypedItem raw =
                            new TypedItem(
                                    1,
                                    (GetJSONResponseHelper.SelectorRecord) record
                            )
                            ;

                    rows.add(raw);
                }

                // The adapter's own list is cleared and refilled rather than replaced, then
                // notifyDataSetChanged redraws every row.
                selectorsAdapter.items.clear();

                selectorsAdapter.items.addAll(rows);

                selectorsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void apiErrorListener(int apiErrorInt) {
        MatSuggestedProfilesActivity act = activity;
        act.progressBar.setVisibility(View.GONE);
        act.progressText.setVisibility(View.GONE);
        act.recyclerView.setVisibility(View.VISIBLE);

        AppCompatActivity ctx = act.context;

        if (apiErrorInt == 1) {

            Resources contextResources = ctx.getResources();

            String title = contextResources.getString(R.string.no_internet);

            Resources activityResources =
                    act.context.getResources();

            String message = activityResources.getString(R.string.check_internet);
            String okText = act.context.getResources().getString(R.string.ok);

            // An empty string is passed for the cancel text here, while the generic error passes
            // the Cancel resource; 11 and false are the same in both calls.
            ApiErrorDialogs.showDialog(
                    ctx,
                    title, message, okText, "", 11, false
            );
        } else {

            Resources contextResources = ctx.getResources();

            // The title is the literal "Error" rather than a string resource.
            String title = "Error";

            String message = contextResources.getString(R.string.err_msg);

            Resources activityResources =
                    act.context.getResources();

            String okText = activityResources.getString(R.string.ok);

            Resources cancelResources = act.context.getResources();
            String cancelText = cancelResources.getString(R.string.Cancel);

            ApiErrorDialogs.showDialog(
                    ctx,
                    title, message, okText, cancelText, 11, false
            );
        }
    }

    @Override
    public final void apiErrorListener(int errorCode, String errorMsg, String errorMsgHindi) {
        throw new kotlin.NotImplementedError();
    }
}
