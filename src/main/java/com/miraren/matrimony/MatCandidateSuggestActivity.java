/*
 * Lets the user pick a second profile to suggest as a matrimony match for a candidate profile, and
 * sends that suggestion in two server round trips. onCreate reads the candidate ID from the
 * intent, wires the search field and the result list, and fetches the candidate's basic profile
 * behind a blocking progress dialog. Both kinds of network reply arrive in
 * networkReqSuccessListener, which tells them apart by request tag: search replies fill the list,
 * and suggestion replies drive the dialogs. Picking a result calls sendSuggestion(true) to get a
 * confirmation message. Confirming calls sendSuggestion(false), which on success stores ReqTime in
 * the CTMatrimony preferences and shows a final dialog that closes the screen.
 */
package com.miraren.matrimony;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.profile.SearchResultsAdapter;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.activity.OnBackPressedCallback;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import overlay.TipBubbleManager;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class MatCandidateSuggestActivity extends androidx.appcompat.app.AppCompatActivity implements SearchResultsAdapter.OnItemActionListener, NetworkListener {

    public static final int defaultValue = 0;

    /**
     * Candidate profile for the suggestion. While it is null, sendSuggestion sends nothing, and
     * its Gender decides which ID is sent as the male one.
     */
    public GetJSONResponseHelper.GetBasicProfileResponse basicProfile;
    /**
     * Profile last tapped in the result list, which is the other half of the pair that
     * sendSuggestion sends.
     */
    public GetJSONResponseHelper.FastSearchProfile selectedProfile;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView progressText, toolbarTitle, clearSearch;
    public RelativeLayout searchLayout;
    public EditText searchEditText;
    public ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate and used as the Context for the dialogs, the adapter and
     * the API calls.
     */
    public MatCandidateSuggestActivity context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mat_candidate_suggest);

        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.recyclerView));
        } catch (Exception e) { ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true); }

        EdgeToEdgeHelper.apply(this);
        context = this;

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back does nothing while a tip bubble is on screen. Otherwise this callback
                // disables itself and re-dispatches, so the default back handling runs instead of
                // coming back here.
                if (TipBubbleManager.getInstance().isShowing()) return;
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new MatCandidateBackClickListener(this));
        searchLayout = findViewById(R.id.layoutSearch);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        progressBar.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        // Without extras the screen stops here: the list, the search field and the profile fetch
        // are never set up, so recyclerView and searchEditText stay null.
        if (extras == null) return;

        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        // The adapter starts empty, and showSearchResults later replaces its items in place rather
        // than setting a new adapter.
        SearchResultsAdapter adapter = new SearchResultsAdapter(context, new ArrayList<>());
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new KeyboardHideScrollListener(this));

        searchEditText = findViewById(R.id.txtSearch);
        clearSearch = findViewById(R.id.clearSearch);
        searchLayout.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
        String hint = CTLangManager.getInstance().translate("Search Profiles");
        searchEditText.setHint(hint);
        AppUtils.applyAppFont(searchEditText);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        clearSearch.setOnClickListener(new SearchClearClickListener(this));

        long CandidateProfileID = extras.getLong("CandidateProfileID", 0);

        // An ID of 0, which is also the result when the extra is missing, means no candidate, so
        // only a toast is shown and nothing is fetched.
        if (CandidateProfileID != 0) {
            boolean focusable = extras.getBoolean("focusable");
            if (focusable) {
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = this.getCurrentFocus();
                // The keyboard is forced open only when some view actually holds focus after the
                // request.
                if (imm != null && view != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }

            String SearchText = extras.getString("SearchText", "");
            if (SearchText.length() > 0) {
                // Clearing the field and then appending replaces any existing text with the passed
                // search text. An empty SearchText leaves the field untouched.
                searchEditText.setText("");
                searchEditText.setSelection(0);
                searchEditText.append(SearchText);
            }

            // The dialog cannot be cancelled, so the user waits on the basic profile fetch.
            // BasicProfileCallback is given this activity to act on the result.
            showProgressDialog();
            ProfileApi api = new ProfileApi(context, new BasicProfileCallback(this), CandidateProfileID, false);
            api.fetchBasicProfile(false);
        } else {
            AppUtils.showToast(this, "Profile Doesn't exist", Toast.LENGTH_LONG);
        }

    }

    @Override
    public final void onClearRecentClicked() {}
    public void onClickBack(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public final void onDestroy() {
        // Any open progress dialog is dismissed before the activity is destroyed, because a dialog
        // still showing on a destroyed activity leaks its window.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
        super.onDestroy();
    }
    @Override
    public final void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a new dialog only when none is showing, so calls from the profile fetch, a list tap
     * and a confirm never stack dialogs. Does nothing once the activity is finishing.
     */
    public final void showProgressDialog() {
        if (isFinishing()) return;
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
    /**
     * The field is cleared after dismissing so that the next showProgressDialog builds a fresh
     * dialog. The whole step is skipped when the context is no longer valid.
     */
    public final void hideProgressDialog() {
        if (AppUtils.isContextInvalid(context)) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onProfileSelected(int position) {
        SearchResultsAdapter adapter = (SearchResultsAdapter) recyclerView.getAdapter();
        Object item = adapter.items.get(position).value;
        // Only FastSearchProfile items start a suggestion. Any other item type is ignored, and no
        // dialog opens.
        if (item instanceof GetJSONResponseHelper.FastSearchProfile) {
            selectedProfile = (GetJSONResponseHelper.FastSearchProfile) item;
            showProgressDialog();
            // Passing true asks the server only for a confirmation message. Nothing is added until
            // the user confirms in showMessageDialog.
            sendSuggestion(true);
        }
    }

    @Override
    public final void networkReqErrorListener(String tag, int errorCode) {
        // Failures from any request end here, so the progress dialog is closed before showError
        // picks an inline message or a dialog.
        hideProgressDialog();
        showError(errorCode);
    }
    @Override
    public final void networkReqSuccessListener(String tag, String currentApiName, String response) {
        if ("Request GetFastSearchResult".equals(currentApiName)) {
            try {
                progressBar.setVisibility(View.GONE);
                GetJSONResponseHelper.GetFastSearchResultResponse resp = new Gson().fromJson(response, GetJSONResponseHelper.GetFastSearchResultResponse.class);
                // Status 0 shows the server's message. Status 1 is handled only when Navigation is
                // KeepSame in any letter case. Any other combination changes nothing apart from
                // hiding the progress bar.
                if (resp.Status == 0) {
                    ApiErrorDialogs.showApiError(context, resp.Message, resp.Navigation);
                } else if (resp.Status == 1 && resp.Navigation.equalsIgnoreCase("KeepSame")) {
                    progressText.setVisibility(View.GONE);

                    // A null or empty Profiles list shows a translated no-result text in place of
                    // the list.
                    if (resp.Profiles != null && resp.Profiles.size() > 0) showSearchResults(resp.Profiles);
                    else {
                        recyclerView.setVisibility(View.GONE);
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(CTLangManager.getInstance().translate("No Result. Try Another Spelling"));
                        AppUtils.applyAppFont(progressText);
                    }
                }
            } catch (Exception e) {
                recyclerView.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);
                PlaylistListBundleCreator.setTranslatedText(progressText, "Error");
                AppUtils.applyAppFont(progressText);
                // A reply that failed to parse is removed from the Volley cache under its tag, so
                // a repeat of the same request is not answered from that cached body.
                VolleyManager.getInstance().getRequestQueue().getCache().remove(tag);
                AppUtils.showGenericError(context, response, "GetRelationPathResponse", e);
            }
        } else if (currentApiName.startsWith("Request Add Matrimony Suggestion")) {
            // the tag ends with ";" followed by the IsConfirmation value
            boolean isConfirmation = currentApiName.substring(currentApiName.lastIndexOf(';') + 1).equals("1");
            // For example, the tag "Request Add Matrimony Suggestion;1" gives isConfirmation true,
            // and one ending in ";0" gives false. The dialog is closed for every reply, including
            // ones that fail to parse.
            hideProgressDialog();

            try {
                GetJSONResponseHelper.AddMatrimonySuggestionResponse resp = new Gson().fromJson(response, GetJSONResponseHelper.AddMatrimonySuggestionResponse.class);
                if (resp.Status == 0) {
                    ApiErrorDialogs.showApiError(context, resp.Message, resp.Navigation);
                } else if (resp.Status == 1 && "keepsame".equals(resp.Navigation.toLowerCase())) {
                    // On the confirmation reply, the server's Message becomes the body of dialog
                    // 11, whose confirm button sends the actual suggestion.
                    if (isConfirmation) showMessageDialog(11, "Send Matrimony Suggestion", resp.Message, "Send Suggestion", "Cancel");
                    else { // Suggestion sent
                        // Records when the suggestion was sent. MatSuggestedProfilesActivity reads
                        // this same ReqTime key and sends it with its GetSuggestions request.
                        SharedPreferences sharedPreferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", 0);
                        long reqTime = System.currentTimeMillis();
                        try {
                            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                            prefsEditor.putLong("ReqTime", reqTime);
                            prefsEditor.apply();
                        } catch (Exception e) { AppUtils.logThrowableGlobal(e); }
                        // Action 24 with an empty negative label gives a single OK button, and its
                        // confirm leaves the screen.
                        showMessageDialog(24, "Done", "Suggestion Received", getResources().getString(R.string.ok), "");
                    }
                }
            } catch (Exception e) { ActivityLogger.logErrorReport("parseAddMatrimonySuggestionSuccessResponse Error:", e, true); }
        }
    }
    public final void showSearchResults(ArrayList<GetJSONResponseHelper.FastSearchProfile> profiles) {
        SearchResultsAdapter adapter = (SearchResultsAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setPadding(0, 0, 0, 0);
            // Each profile is wrapped as a TypedItem of type 0. The adapter's list is then
            // replaced as a whole, so no earlier results remain.
            ArrayList<TypedItem> tmpItems = new ArrayList<>();
            for (GetJSONResponseHelper.FastSearchProfile profile : profiles) {
                tmpItems.add(new TypedItem(0, profile));
            }
            adapter.items.clear();
            adapter.items.addAll(tmpItems);
            adapter.notifyDataSetChanged();
        }
    }
    public final void showError(int errNo) {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // Error code 1 shows the translated check-internet text inline in place of the list. Any
        // other code opens an error dialog with action 11.
        if (errNo == 1) {
            progressText.setVisibility(View.VISIBLE);
            String errMsg = context.getResources().getString(R.string.check_internet);
            errMsg = CTLangManager.getInstance().translate(errMsg);
            progressText.setText(errMsg);
            AppUtils.applyAppFont(progressText);
        } else {
            String msg = context.getResources().getString(R.string.err_msg);
            String yesBtn = context.getResources().getString(R.string.ok);
            String noBtn = context.getResources().getString(R.string.Cancel);
            ApiErrorDialogs.showDialog(context, "Error", msg, yesBtn, noBtn, 11, false);
        }
    }
    public final void sendSuggestion(boolean isConfirmation) {
        // Without both profiles nothing is sent. The dialog opened by the caller is closed so the
        // screen does not stay blocked.
        if (basicProfile == null || selectedProfile == null) {
            hideProgressDialog();
            return;
        }
        HashMap<String, String> param = CueBundleDecoder.mapOf("Function", "AddMatrimonySuggestion");

        // Only a Gender of exactly "M" puts the candidate in MaleProfileID, and any other value
        // puts it in FemaleProfileID. For example, candidate 10 with Gender "M" and selected
        // profile 20 send MaleProfileID 10 and FemaleProfileID 20.
        if (basicProfile.Gender.equals("M")) {
            param.put("MaleProfileID", String.valueOf(basicProfile.ProfileID));
            param.put("FemaleProfileID", String.valueOf(selectedProfile.ProfileID));
        } else {
            param.put("MaleProfileID", String.valueOf(selectedProfile.ProfileID));
            param.put("FemaleProfileID", String.valueOf(basicProfile.ProfileID));
        }
        param.put("IsConfirmation", String.valueOf((isConfirmation) ? 1 : 0));

        // request to Send Suggestion
        ApiRequest request = new ApiRequest(Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl, param, this, true);
        // Retries are off, so a POST that timed out is not resent, which could otherwise add the
        // suggestion twice.
        request.maxRetries = 0;
        // The tag carries the IsConfirmation value after a ';' so that networkReqSuccessListener
        // can tell the confirmation reply from the final one.
        request.fetch("Request Add Matrimony Suggestion" +  ";" + param.get("IsConfirmation"), Request.Priority.IMMEDIATE, 0, false, false);
    }
    /**
     * actionCode decides what confirm does: 24 goes back, and any other value shows the progress
     * dialog, logs the event and sends the final suggestion. A negative button appears only when
     * negativeBtn is non-empty, and the alert cannot be cancelled.
     */
    public final void showMessageDialog(int actionCode, String title, String msg, String positiveBtn, String negativeBtn) {
        AlertDialogHelper alert = new AlertDialogHelper(context);
        alert.cancelable = false;
        AlertDialogHelper.DialogListener alertDialogListener = new AlertDialogHelper.DialogListener() {
            @Override
            public void onDismiss() { }
            @Override
            public void onConfirm() {
                // 24: suggestion received, leave the screen; otherwise send the confirmed suggestion
                if (actionCode == 24) getOnBackPressedDispatcher().onBackPressed();
                else {
                    showProgressDialog();
                    ActivityLogger.logActivityEvent(context, "ct_mat_suggest_done", true);
                    sendSuggestion(false);
                }
            }
            @Override
            public void onCancelClicked() {  }
        };
        try {
            alert.listener = alertDialogListener;
        } catch (ClassCastException e) { }
        alert.showAlert(title, msg,positiveBtn, negativeBtn,(negativeBtn.length() !=0)? true:false,false);
    }
}
