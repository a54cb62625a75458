package com.miraren.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.volley.Request;

import com.miraren.ActivityLogger;
import com.miraren.CTUtils;
import com.miraren.PlaylistListBundleCreator;

import java.util.HashMap;

import model.AppSettingsStore;
import app.network.ApiRequest;

public final class SearchTextWatcher implements TextWatcher {
    public final ListMembersActivity activity;

    public SearchTextWatcher(ListMembersActivity listMembersActivity) {
        this.activity = listMembersActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ListMembersActivity listMembersActivity = this.activity;
        if (editable.length() > 0) {
            listMembersActivity.clearSearchButton.setVisibility(0);
            String searchText = editable.toString();
            ActivityLogger.logActivity(listMembersActivity.activity, "ct_profiles_search", true);
            listMembersActivity.recyclerView.setVisibility(8);
            listMembersActivity.loadingLayout.setVisibility(0);
            listMembersActivity.loadingText.setVisibility(0);
            PlaylistListBundleCreator.setTranslatedText(listMembersActivity.loadingText, "Loading Profiles...");
            CTUtils.applyAppFont(listMembersActivity.loadingText);
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetFastSearchResult");
            params.put("SearchText", searchText);
            new ApiRequest(AppSettingsStore.getInstance().settings.V1ApiUrl, params, listMembersActivity)
                    .send("Request GetFastSearchResult", Request.Priority.HIGH, 5L, true, false);
            return;
        }
        // Emptying the box hides the clear button and the list, and no request is sent.
        listMembersActivity.clearSearchButton.setVisibility(8);
        listMembersActivity.recyclerView.setVisibility(8);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
