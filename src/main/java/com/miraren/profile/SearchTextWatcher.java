/*
 * Starts a fast search request each time the members search text changes. Non-empty text shows the
 * clear button, hides the list, shows a translated loading message and sends a GetFastSearchResult
 * request with the activity as receiver; empty text hides the clear button and the list. Only
 * afterTextChanged does anything.
 */
package com.miraren.profile;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.volley.Request;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;

import java.util.HashMap;

import app.model.ConfigManager;
import app.network.ApiRequest;

public final class SearchTextWatcher implements TextWatcher {
    public final ListMembersActivity activity;

    public SearchTextWatcher(ListMembersActivity listMembersActivity) {
        this.activity = listMembersActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ListMembersActivity listMembersActivity = this.activity;
        // Every change sends its own request, so typing "abc" sends three, for "a", "ab" and
        // "abc".
        if (editable.length() > 0) {
            listMembersActivity.clearSearchButton.setVisibility(View.VISIBLE);
            String searchText = editable.toString();
            ActivityLogger.logActivityEvent(listMembersActivity.activity, "ct_profiles_search", true);
            listMembersActivity.recyclerView.setVisibility(View.GONE);
            listMembersActivity.progressBar.setVisibility(View.VISIBLE);
            listMembersActivity.progressText.setVisibility(View.VISIBLE);
            PlaylistListBundleCreator.setTranslatedText(listMembersActivity.progressText, "Loading Profiles...");
            AppUtils.applyAppFont(listMembersActivity.progressText);
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetFastSearchResult");
            params.put("SearchText", searchText);
            // The activity is passed as the response receiver along with the tag "Request
            // GetFastSearchResult", and the request is queued at Volley's HIGH priority.
            new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, listMembersActivity)
                    .fetch("Request GetFastSearchResult", Request.Priority.HIGH, 5L, true, false);
            return;
        }
        listMembersActivity.clearSearchButton.setVisibility(View.GONE);
        // Clearing the text hides the list but leaves the progress bar and text as they are.
        listMembersActivity.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
