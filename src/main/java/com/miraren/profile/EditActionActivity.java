/*
 * Shows a bottom-anchored screen for editing one profile field, chosen by the "action" extra, with
 * a dropdown and an optional free-text box for "Other". onCreate wires the views and asks
 * ProfileApi to load the profile, and onPair later fills the education dropdown from lookup data
 * and restores the stored choice. onItemSelected shows or hides the free-text box, guarded by
 * per-spinner state that resetSpinnerStates primes with -1. On submit, onClick validates,
 * getEditedProfile builds a modified copy of the profile, and the copy is sent as JSON through
 * ProfileApi while a blocking progress dialog shows.
 */
package com.miraren.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.miraren.StringPairCallback;
import app.layout.EdgeToEdgeHelper;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CustomDropDownAdapter;
import com.miraren.DropDownValuesLoader;
import com.miraren.NameValuePair;
import app.network.NetworkListener;
import com.miraren.R;
import com.miraren.EditTextUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Implements the click, touch, spinner-selection, network and string-pair callbacks itself, so all
 * of them are routed to this one instance.
 */
public class EditActionActivity extends AppCompatActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        AdapterView.OnItemSelectedListener,
        NetworkListener,
        StringPairCallback {

    /**
     * Position of the "Select" placeholder that onPair inserts at the head of the list; position 0
     * counts as no choice in validation and in getEditedProfile.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Self reference set in onCreate; the progress-dialog helpers and the ProfileApi calls use it
     * as their context.
     */
    public EditActionActivity activity;
    public long profileId;
    /**
     * onPair reads its PremiumShortEducation to restore the choice, and getEditedProfile uses it
     * as the base that is copied before edits.
     */
    public GetJSONResponseHelper.EditProfile profile;
    /**
     * action picks the edited field ("height" or "shorteducation", compared ignoring case);
     * actionLabel is translated for the toolbar title.
     */
    public String action, actionLabel;

    public ProgressBar progressBar;
    public LinearLayout spinnerLayout;
    public TextView lblAction, errorText;
    public Spinner actionSpinner;
    public TextInputLayout otherInputLayout;
    public EditText otherEditText;
    public ProgressDialog progressDialog;

    /**
     * A -1 entry marks a spinner whose next selection event is only recorded; SparseIntArray.get
     * returns 0 for a spinner with no entry.
     */
    public final SparseIntArray spinnerSelections = new SparseIntArray(); // Store selection per view

    /**
     * Reads the extras, builds the views and starts the profile load; the dropdown contents arrive
     * later through onPair.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_action);
        EdgeToEdgeHelper.apply(this);
        Window window = getWindow();
        // Anchors the window at the bottom of the screen.
        window.getAttributes().gravity = Gravity.BOTTOM;
        activity = this;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Missing keys fall back to "" and 0L, and an empty action takes the else branch
            // below.
            action = b.getString("action", "");
            actionLabel = b.getString("actionLabel", "");
            profileId = b.getLong("ProfileID", 0L);
        }
        if (action.length() > 0) {
            // Initialize toolbar
            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            TextView titleTextView = findViewById(R.id.text_view_toolbar_title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().show();
            }
            titleTextView.setText(CTLangManager.getInstance().translate(actionLabel));
            AppUtils.applyAppFont(titleTextView);
            toolbar.setNavigationIcon(R.drawable.ic_clear);
            toolbar.setNavigationOnClickListener(new EditActionClickListener(this));
            // Runs before the selection listener is attached, so the spinner's first selection
            // event is only recorded and does not toggle the Other box.
            resetSpinnerStates(findViewById(android.R.id.content));
            progressBar = findViewById(R.id.progressBar);
            spinnerLayout = findViewById(R.id.layout_spinner);
            // The dropdown row, the Other box and the error text all start hidden.
            spinnerLayout.setVisibility(View.GONE);
            lblAction = findViewById(R.id.lbl_action);
            actionSpinner = findViewById(R.id.spinner_action);
            actionSpinner.setOnItemSelectedListener(this);
            actionSpinner.setFocusable(true);
            actionSpinner.setFocusableInTouchMode(true);
            // Lets the first tap open the dropdown even though the spinner is focusable in touch
            // mode; see onTouch.
            actionSpinner.setOnTouchListener(this);
            otherInputLayout = findViewById(R.id.txt_input_action_other);
            otherInputLayout.setVisibility(View.GONE);
            otherEditText = findViewById(R.id.et_action_other);
            errorText = findViewById(R.id.txt_error);
            errorText.setVisibility(View.GONE);
            Button btnSubmit = findViewById(R.id.btnSubmit);
            btnSubmit.setText(CTLangManager.getInstance().translate("Submit"));
            AppUtils.applyAppFont(btnSubmit);
            btnSubmit.setOnClickListener(this);
            Button btnCancel = findViewById(R.id.btnCancel);
            btnCancel.setText(CTLangManager.getInstance().translate("Cancel"));
            AppUtils.applyAppFont(btnCancel);
            btnCancel.setOnClickListener(this);
            // Loads the profile for profileId; EditActionListener receives the reply, and an
            // exception thrown while starting the request is only logged.
            try {
                new ProfileApi(activity,
                        new EditActionListener(this),
                        profileId,
                        true)
                        .requestLoadEditProfile();
            }
            catch (Exception e) { ActivityLogger.logErrorReport("EditActionActivity doAPIRequest error :", e, true); }
        }
        else {
            AppUtils.showToast(this, "Invalid Action", Toast.LENGTH_LONG);
            // No callback is registered yet at this point, so the dispatcher falls back to the
            // activity's default back handling, which closes it.
            getOnBackPressedDispatcher().onBackPressed();
        }
        // Registered last, so from here on system back goes through cancelAndFinish and returns
        // RESULT_CANCELED.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() { cancelAndFinish(); }
        });
    }

    /**
     * Static helper that takes the activity as an argument; it dismisses only when the activity is
     * still alive and the dialog is showing, and it nulls the field so showProgressDialog builds a
     * fresh dialog next time.
     */
    public static void dismissProgressDialog(EditActionActivity activity) {
        if (activity.activity != null) {
            if (!activity.activity.isFinishing() && !AppUtils.isContextInvalid(activity.activity)) {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }
        }
    }

    @Override
    public void networkReqSuccessListener(String requestTag, String url, String response) { /* no-op */ }

    /**
     * A failed request only hides the inline progress bar; the blocking dialog is left to
     * dismissProgressDialog.
     */
    @Override
    public void networkReqErrorListener(String requestTag, int ErrorCode) { progressBar.setVisibility(View.GONE); }

    /**
     * Handles only the education lookup tag, passing the second argument to DropDownValuesLoader
     * as the raw lookup data. The list gets a "Select" entry at position 0 and an "Other" entry at
     * the end, both with empty values. For lookups A(a) and B(b) the list becomes Select, A, B,
     * Other; a stored "b" maps to name "B" at position 2, while a stored "PhD" matches nothing, so
     * the Other box shows "PhD" and position 3 is selected.
     */
    @Override
    public void onPair(String requestTag, String url) {
        if (requestTag.equals("Request PremiumShortEducation values")) {
            ArrayList<NameValuePair> lookupValues = new DropDownValuesLoader(this.activity).parseLookupValues(url);
            // An empty lookup list leaves the dropdown untouched.
            if (lookupValues.size() > 0) {
                NameValuePair pair = new NameValuePair();
                pair.setName("Select");
                pair.setValue("");
                lookupValues.add(DEFAULT_INDEX, pair);
                pair = new NameValuePair();
                pair.setName("Other");
                pair.setValue("");
                lookupValues.add(lookupValues.size(), pair);
                if (profile != null) {
                    // The stored value is first mapped to its display name; an empty stored value
                    // matches the empty value of "Select" first, so it ends at position 0.
                    String selectedValue = profile.PremiumShortEducation;
                    for (NameValuePair nvp : lookupValues) {
                        if (nvp.getValue().equalsIgnoreCase(selectedValue)) {
                            selectedValue = nvp.getName();
                            break;
                        }
                    }
                    // An adapter that already has items is refilled in place, and focus goes back
                    // to a spinner that held it but lost it during the refresh.
                    if (actionSpinner.getAdapter() != null && actionSpinner.getAdapter().getCount() > 0) {
                        View currentFocus = this.getCurrentFocus();
                        CustomDropDownAdapter adapter = (CustomDropDownAdapter) actionSpinner.getAdapter();
                        adapter.clear();
                        adapter.addAll(lookupValues);
                        adapter.notifyDataSetChanged();
                        if (currentFocus != null && !currentFocus.isFocused() && currentFocus instanceof Spinner) {
                            ((Spinner)currentFocus).requestFocus();
                        }
                    }
                    else {
                        // On the first fill a new adapter is created, the translated prompt is set
                        // and the placeholder is selected.
                        actionSpinner.setAdapter(new CustomDropDownAdapter(this.activity, lookupValues));
                        setSpinnerPrompt(actionSpinner,"Education in short");
                        actionSpinner.setSelection(DEFAULT_INDEX);
                    }
                    NameValuePair nvpSelectedOption = null;
                    for (NameValuePair nvp : lookupValues) {
                        if (nvp.getName().equalsIgnoreCase(selectedValue)) {
                            nvpSelectedOption = new NameValuePair(nvp.getName(), nvp.getValue());
                            break;
                        }
                    }
                    // A stored text that matches no entry name becomes a free-text pair, with name
                    // and value both set to it, so it can be shown in the Other box.
                    if (nvpSelectedOption == null) {
                        if (selectedValue.length() > 0) {
                            nvpSelectedOption = new NameValuePair();
                            nvpSelectedOption.setName(selectedValue);
                            nvpSelectedOption.setValue(selectedValue);
                        }
                    }
                    if (nvpSelectedOption == null) {
                        actionSpinner.setSelection(DEFAULT_INDEX);
                    }
                    else {
                        CustomDropDownAdapter adapter = (CustomDropDownAdapter) actionSpinner.getAdapter();
                        // When the adapter cannot locate the pair, the text is treated as a custom
                        // entry: the Other box is shown pre-filled and the spinner moves to the
                        // "Other" item.
                        if (adapter.getPosition(nvpSelectedOption) == -1) {
                            otherInputLayout.setVisibility(View.VISIBLE);
                            otherEditText.setText(nvpSelectedOption.getValue());
                            NameValuePair otherPair = new NameValuePair();
                            otherPair.setName("Other");
                            otherPair.setValue("");
                            actionSpinner.setSelection(
                                    ((CustomDropDownAdapter) actionSpinner.getAdapter()).getPosition(otherPair)
                            );
                        }
                        else {
                            actionSpinner.setSelection(adapter.getPosition(nvpSelectedOption));
                        }
                    }
                    // Copies the final position into the adapter's own selectedPosition so its
                    // rows can reflect the choice.
                    setAdapterSelection(actionSpinner, actionSpinner.getSelectedItemPosition());
                }
            }
        }
    }

    /**
     * Only the translated text reaches the spinner prompt; the TextView serves just to hold it.
     */
    public void setSpinnerPrompt(Spinner actionSpinner, String prompt) {
        // Set custom prompt
        TextView promptTextView = new TextView(activity);
        promptTextView.setText(prompt);
        String translatedText = CTLangManager.getInstance().translate(prompt);
        promptTextView.setText(translatedText);
        AppUtils.applyAppFont(promptTextView);
        actionSpinner.setPrompt(promptTextView.getText());
    }

    /**
     * Cancel ends the screen; Submit validates the current action and then sends the edited copy.
     * A failed check shows a translated message in errorText and returns before any request.
     * Errors raised while building or starting the save are logged and the dialog is dismissed; a
     * started request is handled by SaveProfileCallback.
     */
    @Override
    public void onClick(View v) {
        int vId;
        vId = v.getId();
        if (vId == R.id.btnCancel) {
            cancelAndFinish();
        }
        if (vId == R.id.btnSubmit) {
            // Position 0 is the placeholder, so it counts as no choice.
            if (action.equalsIgnoreCase("height")) {
                if (actionSpinner.getSelectedItem() == null ||
                        actionSpinner.getSelectedItemPosition() == 0)
                {
                    showError("Please select Height");
                    return;
                }
            }
            else if (action.equalsIgnoreCase("shorteducation")) {
                if (actionSpinner.getSelectedItem() == null ||
                    actionSpinner.getSelectedItemPosition() == 0)
                {
                    showError("Please select Education in short");
                    return;
                }
                // When Other is in use, the typed text must be non-blank after trimming.
                if (otherInputLayout.getVisibility() == View.VISIBLE) {
                    if (EditTextUtils.getTrimmedText(otherEditText).length() == 0) {
                        showError("Please enter Education in short");
                        return;
                    }
                }
            }
            try {
                showProgressDialog();
                com.miraren.model.json.GetJSONResponseHelper.EditProfile editedProfile = getEditedProfile();
                // Gson serializes the copy into the request body.
                String postData = new GsonBuilder().create().toJson(editedProfile);
                new ProfileApi(this.activity,
                        new SaveProfileCallback(this),
                        profileId,
                        true)
                        .requestSaveProfile(postData);
            }
            catch (Exception e) {
                ActivityLogger.logErrorReport("EditActionActivity requestSaveProfile error :", e, true);
                dismissProgressDialog(this);
            }
        }
    }

    /**
     * Round-trips the profile through Gson to get a separate object, so edits never touch the
     * loaded profile. A field that has no choice falls back to a fixed value: -1 for Height and ""
     * for PremiumShortEducation.
     */
    public GetJSONResponseHelper.EditProfile getEditedProfile() {
        Gson gson = new Gson();
        GetJSONResponseHelper.EditProfile editedProfile =
                gson.fromJson(
                        gson.toJson(profile),
                        GetJSONResponseHelper.EditProfile.class);
        if (action.equalsIgnoreCase("height")) {
            if (actionSpinner.getSelectedItem() != null &&
                    actionSpinner.getSelectedItemPosition() > 0)
            {
                String selectedItem = actionSpinner.getSelectedItem().toString();
                // Takes the text between the first "(" and the first ")" and strips non-digits;
                // for an item such as "5' 7\" (170 cm)" this gives "170 cm", then 170.
                int openBrace = selectedItem.indexOf("(");
                int closeBrace = selectedItem.indexOf(")");
                String selectedHeight = selectedItem.substring((openBrace + 1), closeBrace);
                editedProfile.Height = Integer.valueOf(selectedHeight.replaceAll("\\D+",""));
            }
            else editedProfile.Height = -1;
        }
        else if (action.equalsIgnoreCase("shorteducation")) {
            // The visible Other box takes priority, because the selected spinner item is then just
            // "Other".
            if (otherInputLayout.getVisibility() == View.VISIBLE) {
                editedProfile.PremiumShortEducation = EditTextUtils.getTrimmedText(otherEditText);
            }
            else if (actionSpinner.getSelectedItem() != null &&
                    actionSpinner.getSelectedItemPosition() > 0)
            {
                // Stores the item's toString as the education value.
                editedProfile.PremiumShortEducation = actionSpinner.getSelectedItem().toString();
            }
            else editedProfile.PremiumShortEducation = "";
        }
        return editedProfile;
    }

    /**
     * Static so it works on any spinner; it writes the position into the selectedPosition field of
     * either adapter type and refreshes it, leaving other adapter types and a missing adapter
     * alone.
     */
    public static void setAdapterSelection(Spinner actionSpinner, int selectedItemPosition) {
        if (actionSpinner.getAdapter() != null) {
            if (actionSpinner.getAdapter() instanceof com.miraren.TranslatedSpinnerAdapter) {
                ((com.miraren.TranslatedSpinnerAdapter) actionSpinner.getAdapter()).selectedPosition = selectedItemPosition;
                ((com.miraren.TranslatedSpinnerAdapter) actionSpinner.getAdapter()).notifyDataSetChanged();
            }
            else if  (actionSpinner.getAdapter() instanceof com.miraren.CustomDropDownAdapter) {
                ((com.miraren.CustomDropDownAdapter) actionSpinner.getAdapter()).selectedPosition = selectedItemPosition;
                ((com.miraren.CustomDropDownAdapter) actionSpinner.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the keyboard from whichever view has focus, then finishes with RESULT_CANCELED and an
     * empty intent; used by Cancel and by back.
     */
    public void cancelAndFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent resultIntent = new Intent();
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * Walks the view tree depth-first and sets -1 for every Spinner's id, so each spinner's next
     * selection event is only recorded. An exception during the walk is logged, and entries
     * already written stay.
     */
    public void resetSpinnerStates(View root) {
        try {
            if (root instanceof Spinner) {
                spinnerSelections.put(root.getId(), -1); // Reset state
            }
            else if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    resetSpinnerStates(child); // Recursively reset all child Spinners
                }
            }
        }
        catch (Exception e) {
            AppUtils.logThrowable(this.activity, e);
        }
    }

    // Shows a translated error message
    public void showError(String s) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(CTLangManager.getInstance().translate(s.toString()));
        AppUtils.applyAppFont(errorText);
    }

    /**
     * Builds a new non-cancelable dialog only when none is showing, so repeat calls don't stack
     * dialogs; it stays up until dismissProgressDialog.
     */
    public void showProgressDialog() {
        if (activity != null) {
            if (!activity.isFinishing() && !activity.isFinishing()) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(AppUtils.translateToCharSequence(this.activity, "Loading.Please wait..."));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Compares the new position with the one stored for the spinner's id. For the action spinner,
     * an item past the placeholder whose text is "Other" shows the free-text box, and any other
     * such item hides it and clears its text. Choosing position 0 leaves the box as it is. Every
     * path stores the new position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        int spinnerId = spinner.getId();
        int previousSelection = spinnerSelections.get(spinnerId); // Get last stored selection

        // Ignore repeated selections and the first event after a reset
        if (previousSelection == position || previousSelection == -1) {
            spinnerSelections.put(spinner.getId(), position);
            return;
        }
        if (spinner.getId() == R.id.spinner_action) {
            if (actionSpinner.getSelectedItemPosition() > 0) {
                setAdapterSelection(actionSpinner, position);
                boolean isOther = actionSpinner.getSelectedItem().toString().equalsIgnoreCase("Other");
                if (isOther) {
                    otherInputLayout.setVisibility(View.VISIBLE);
                }
                else {
                    otherInputLayout.setVisibility(View.GONE);
                    // Clears the typed text and puts the cursor back at the start.
                    otherEditText.setText("");
                    otherEditText.setSelection(0);
                    otherEditText.append("");
                }
            }
        }
        spinnerSelections.put(spinner.getId(), position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { /* no-op */ }

    /**
     * On finger-up over a view without focus, performs a click so the dropdown opens on the first
     * tap rather than the tap only moving focus, then hides the keyboard. Returns false so the
     * view still handles the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!v.hasFocus()) {
                v.performClick();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return false;
    }
}
