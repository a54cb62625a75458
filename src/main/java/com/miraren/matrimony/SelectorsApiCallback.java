/*
 * Receives the result of the GetSelectors API for SelectorsFragment. Both outcomes hide the
 * progress bar and text and show the list. An error then opens a dialog. A success fills the
 * fragment's SelectorsAdapter with an optional description row followed by one row per selector
 * record.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ApiResponseListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.model.TypedItem;
import app.dialog.ApiErrorDialogs;

public final class SelectorsApiCallback implements ApiResponseListener {
    public final SelectorsFragment fragment;

    public SelectorsApiCallback(SelectorsFragment host) {
        this.fragment = host;
    }

    /**
     * Both error paths restore the list first, so the screen is not left on the
     * spinner.
     */
    @Override
    public final void apiErrorListener(int err) {
        SelectorsFragment fragment = this.fragment;
        fragment.progressBar.setVisibility(View.GONE);

        // Hide progress text and enable recyclerview
        fragment.progressText.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);

        // Handle API Error
        if (err == 1) {
            // Error code 1 gets the no-internet dialog with only an OK button; every other code
            // gets a generic error dialog with OK and Cancel.
            ApiErrorDialogs.showDialog(
                    fragment.hostActivity,
                    fragment.hostActivity.getResources().getString(R.string.no_internet), (fragment.hostActivity.getResources().getString(R.string.check_internet)), fragment.hostActivity.getResources().getString(R.string.ok), "", 11, false);
        } else {
            ApiErrorDialogs.showDialog(
                    fragment.hostActivity,
                    "Error", (fragment.hostActivity.getResources().getString(R.string.err_msg)), fragment.hostActivity.getResources().getString(R.string.ok), fragment.hostActivity.getResources().getString(R.string.Cancel), 11, false);
        }
    }

    @Override
    public final void apiSuccessListener(Object response) {
        SelectorsFragment fragment = this.fragment;
        fragment.progressBar.setVisibility(View.GONE);

        // Hide progress text and enable recyclerview
        fragment.progressText.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);

        // Fill the adapter of the recyclerview
        if (response instanceof GetJSONResponseHelper.GetSelectorsResponse) {
            // Reached only for a GetSelectorsResponse; any other response type, or a list with no
            // adapter, leaves the rows unchanged.
            GetJSONResponseHelper.GetSelectorsResponse selectorsResponse = (GetJSONResponseHelper.GetSelectorsResponse) response;
            if (fragment.recyclerView.getAdapter() != null) {
                SelectorsAdapter adapter = (SelectorsAdapter) fragment.recyclerView.getAdapter();
                // The adapter takes the profile ID from the fragment's arguments, the same
                // ProfileID that loadSelectors sent.
                adapter.postId = fragment.getArguments().getLong("ProfileID");

                // Format your response
                ArrayList<TypedItem> itemList = new ArrayList<>();
                // The description row, tagged 0, is added only for non-empty text; for example,
                // two records and no description yield two rows tagged 1.
                if (selectorsResponse.BecomePremiumDescription.length() > 0) {
                    itemList.add(new TypedItem(0, selectorsResponse.BecomePremiumDescription));
                }
                for (GetJSONResponseHelper.SelectorRecord s : selectorsResponse.SelectorRecords) {
                    itemList.add(new TypedItem(1, s));
                }

                // Clearing and then adding all rows replaces the old list, and
                // notifyDataSetChanged redraws every row because no finer change is reported.
                adapter.items.clear();
                adapter.items.addAll(itemList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void apiErrorListener(int err, String receivedMsg, String messageCode) {
        throw new kotlin.NotImplementedError();
    }
}
