/*
 * Drives the candidate suggest search of a MatCandidateSuggestActivity from its search box.
 * afterTextChanged toggles the clear button. For non-empty text it either fetches the basic
 * profile first, when that profile is not loaded yet, or sends a GetFastSearchResult request with
 * the text and the profile id while showing a loading state. Emptying the box hides the list, and
 * the other two watcher callbacks do nothing.
 */
package com.miraren.matrimony;

import android.os.BaseBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.model.ConfigManager;
import app.network.ApiRequest;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;

import java.util.HashMap;
import java.util.Map;

// This class passes an instance of TextWatcher to the search edit text. It is called when the search text is changed.
// On text change, shows / hides the clear button. Also calls to search for the string typed in the search box.
public final class SearchTextWatcher implements TextWatcher {
    public final MatCandidateSuggestActivity activity;

    // Constructor for class
    public SearchTextWatcher(MatCandidateSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    } // onTextChanged

    @Override
    public final void afterTextChanged(Editable editable) {
        if(editable.length() > 0) {
            activity.clearSearch.setVisibility(View.VISIBLE);
            final String searchText = editable.toString();
            try {
                // Until basicProfile is loaded, typed text starts a basic profile fetch for the
                // CandidateProfileID extra (0 if absent) and sends no search for this keystroke;
                // with no extras, nothing is fetched.
                if(activity.basicProfile == null) { // If basic profile not yet downloaded
                    final BaseBundle extras = activity.getIntent().getExtras();
                    if (extras != null) {
                        final long candidateID = extras.getLong("CandidateProfileID", 0);
                        activity.showProgressDialog();
                        ProfileApi api = new ProfileApi(activity.context, new BasicProfileCallback(activity), candidateID, false);
                        api.fetchBasicProfile(false);
                    }
                    return;
                }
                ActivityLogger.logActivityEvent(activity.context, "ct_mat_suggest_search", true);

                // The list is hidden and the progress views are shown before the request is sent.
                activity.recyclerView.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressText.setVisibility(View.VISIBLE);
                activity.progressText.setText(CTLangManager.getInstance().translate("Loading Profiles..."));
                AppUtils.applyAppFont(activity.progressText);

                final Map<String, String> apiParams = new HashMap<>();
                apiParams.put("f", "GetFastSearchResult");
                apiParams.put("SearchText", searchText);
                // MatchForProfileID ties the search to the loaded profile, which is why
                // basicProfile must be set before this point.
                apiParams.put("MatchForProfileID", String.valueOf(activity.basicProfile.ProfileID));
                final ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl,
                        apiParams, activity);
                // Each non-empty change sends its own request at HIGH priority; this class does no
                // debouncing.
                apiRequest.fetch("Request GetFastSearchResult", Request.Priority.HIGH, 5L, true, false);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("MatCandidateSuggestActivity getSearchResult error:", e, true);
            }
        } else {
            // Empty text hides the clear button and the results list but leaves the progress views
            // as they are.
            activity.clearSearch.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.GONE);
        }
    } // afterTextChanged
} // SearchTextWatcher
