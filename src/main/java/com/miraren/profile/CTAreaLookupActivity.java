/*
 * Lets the user pick a location and returns it as JSON in the activity result, in one of two
 * layouts: area mode, with a country spinner, a pin-code field and an area field, and village
 * mode, with state, district, taluka and village spinners feeding a village search field. Choosing
 * a state requests its districts, a district requests talukas and a taluka requests villages. Each
 * response refills the next spinner and, when a location is already chosen, selects its entry
 * there. Typing in the pin-code or area field asks the same location API for suggestions, and
 * choosing one sets selectedLocation. Two flags, ignoreTextChange and skipSpinnerEvent, mark
 * programmatic text and spinner changes so the listeners do not treat them as user input. On start
 * the activity either loads a known location by ID and then the state list, or loads the state
 * list directly.
 */
package com.miraren.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ButtonTextHelper;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.DropDownValuesLoader;
import com.miraren.EditTextUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.StringPairCallback;
import com.miraren.TranslatedSpinnerAdapter;
import com.miraren.VVPollApp;
import com.miraren.model.json.DDValues;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import androidx.activity.OnBackPressedCallback;
import base.BaseActivity;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own listener for clicks, touches, spinner selections, text edits, editor
 * actions, focus changes, suggestion clicks, network results and the dropdown-values callback, and
 * it tells events apart by view id or request tag.
 */
public class CTAreaLookupActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
        TextWatcher, NetworkListener, AdapterView.OnItemClickListener, StringPairCallback, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    /**
     * Index of the header entry ("Country", "State", "District", "Taluka" or "Village") that each
     * set* method inserts at the front of its spinner list; a spinner at this position counts as
     * having nothing chosen.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Self-reference set in onCreate and used as the Context for helpers, adapters and dialogs.
     */
    public CTAreaLookupActivity activity;
    public Spinner stateSpinner;
    public Spinner districtSpinner;
    /**
     * Set just before a programmatic setText so the afterTextChanged call that follows returns
     * early without a lookup; that call resets it to false.
     */
    public boolean ignoreTextChange = false;
    /**
     * Set just before a programmatic setSelection on the state, district, taluka or village
     * spinner, so its onItemSelected keeps the current location and lower selections and then
     * clears the flag. While it is set, afterTextChanged also returns early, and touching a text
     * field clears it.
     */
    public boolean skipSpinnerEvent = false;
    /**
     * foreignLocation comes from the "ForeignLocation" extra and presets the country and the
     * free-text fields; selectedLocation is what submitSelection returns, and null means nothing
     * has been chosen yet.
     */
    public GetJSONResponseHelper.Location foreignLocation, selectedLocation;
    // Last handled position per spinner id; -1 until the first selection callback
    public final SparseIntArray spinnerPositions = new SparseIntArray();
    public LinearLayout dividerLayout;
    public LinearLayout villageNotFoundLayout;
    public Button villagePinCodeButton;
    public CheckBox villageNotFoundCheck;
    public ProgressBar loadingBar, pinCodeProgress, areaProgress, statePb, districtPb, talukaPb, villagePb;
    public ImageView clearPinCodeIcon, clearAreaIcon;
    public FrameLayout stateLayout, districtLayout, talukaLayout, villageLayout;
    public TextView toolbarTitle;
    public EditText stateEdit, cityEdit, areaEdit;
    /**
     * From the "LocationID" extra; a non-zero value makes onCreate fetch that location before the
     * lists load.
     */
    public long locationId;
    /**
     * True for the area layout and false for the village layout; switchToVillageMode overwrites
     * it, so it can differ from the "AreaLookUp" extra the activity was started with.
     */
    public boolean areaLookup = false;
    /**
     * True after "Enter Village PinCode" is pressed, which shows the pin-code layout with village
     * titles; the first back press clears it again.
     */
    public boolean villagePinCodeMode = false;
    public RelativeLayout pinCodeLayout;
    public LinearLayout indiaLayout;
    public Spinner countrySpinner;
    public Spinner talukaSpinner, villageSpinner;
    /**
     * Raw Locations from the last "Request Get Location" response. In the status-1 case its order
     * matches the suggestion names in the dropdown, so onItemClick can index it with the clicked
     * position.
     */
    public ArrayList suggestions;
    /**
     * Locations from the last village response. Entry i shows at spinner position i + 1, because
     * setVillages puts the "Village" header first and adds "Not In The List" only at the end.
     */
    public ArrayList<GetJSONResponseHelper.Location> villageLocations;
    public AutoCompleteTextView areaInput;
    public AutoCompleteTextView pinCodeInput;

    /**
     * Linear search that returns the first index whose element equals needle ignoring case, or -1
     * when none does; each element is cast to String.
     */
    public static int indexOfIgnoreCase(String needle, ArrayList haystack) {
        for (int i = 0; i < haystack.size(); i++) {
            if (needle.equalsIgnoreCase((String) haystack.get(i))) return i;
        }
        return -1;
    }

    /**
     * Uses the trimmed text, so a field holding only spaces counts as empty.
     */
    public static boolean isTextEmpty(EditText editText) {
        return EditTextUtils.getTrimmedText(editText).length() == 0;
    }

    /**
     * Gives the field focus and puts the caret after its last character.
     */
    public static void focusAndSelectEnd(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /**
     * Only records the position in a TranslatedSpinnerAdapter's selectedPosition field and redraws
     * the list; it does not change the spinner's own selection, and it does nothing for other
     * adapters or when no adapter is set.
     */
    public static void setSelectedIndex(Spinner spinner, int position) {
        if (spinner.getAdapter() == null || !(spinner.getAdapter() instanceof TranslatedSpinnerAdapter))
            return;
        TranslatedSpinnerAdapter adapter = (TranslatedSpinnerAdapter) spinner.getAdapter();
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the "Request dropdown values" result started by loadStates in area mode. Empty data
     * is logged and the first stored "DDValues" file is deleted. Otherwise the countries fill the
     * spinner and the foreign location's country is selected, or "India" when there is none.
     * updateCountryFields is called directly because onItemSelected ignores a spinner's first
     * selection callback and any callback that repeats the last handled position.
     */
    @Override
    public final void onPair(String tag, String data) {
        if (tag.equals("Request dropdown values")) {
            try {
                if (data.length() == 0) {
                    ActivityLogger.logDDValuesFailed(activity);

                    //get the name of the file and remove the data
                    String fileName = CTFileUtils.getFirstFileName(activity, "DDValues");
                    CTFileUtils.deleteInternalFile(activity, fileName, "DDValues");
                } else {

                    Gson gson = new Gson();
                    DDValues response = gson.fromJson(data, DDValues.class);
                    if (response.Country != null && response.Country.size() != 0) {
                        setCountries(response.Country);
                        if (foreignLocation != null && foreignLocation.Country.length() != 0) {
                            countrySpinner.setSelection(((TranslatedSpinnerAdapter) countrySpinner.getAdapter()).getPosition(foreignLocation.Country));
                        } else {
                            countrySpinner.setSelection(((TranslatedSpinnerAdapter) countrySpinner.getAdapter()).getPosition("India"));
                        }
                        Object selectedCountry = countrySpinner.getSelectedItem();
                        updateCountryFields(selectedCountry != null ? selectedCountry.toString() : null);
                    }
                }
            } catch (Exception ex) {
                AppUtils.logThrowable(activity, ex);
            }
        }
    }

    /**
     * Empties both lookup fields with ignoreTextChange set before each setText, so clearing starts
     * no new lookup. It also hides the clear icons and drops the chosen location.
     */
    public final void clearLocation() {
        try {
            ignoreTextChange = true;
            areaInput.setText("");
            clearAreaIcon.setVisibility(View.GONE);

            ignoreTextChange = true;
            pinCodeInput.setText("");
            clearPinCodeIcon.setVisibility(View.GONE);

            selectedLocation = null;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTAreaLookupActivity clearLocation error :", e, true);
        }
    }

    /**
     * A null list becomes empty, so the spinner always holds at least the "Country" header. The
     * header is inserted into the caller's list itself, which shifts every entry up by one.
     */
    public final void setCountries(ArrayList<String> Countries) {
        if (Countries == null) {
            Countries = new ArrayList<>();
        }
        Countries.add(DEFAULT_VALUE, "Country");
        populateSpinner(countrySpinner, "Country", Countries);
        if (areaLookup) {
            focusAndSelectEnd(pinCodeInput);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Swallows the change that follows a programmatic setText. Only ignoreTextChange is reset
        // here; skipSpinnerEvent stays as it is.
        if (skipSpinnerEvent || ignoreTextChange) {
            ignoreTextChange = false;
            return;
        }
        // While the view writes a chosen suggestion into a field, onItemClick handles the choice,
        // so no new search is sent for that text.
        if (pinCodeInput.isPerformingCompletion() || areaInput.isPerformingCompletion()) return;

        if (pinCodeInput.hasFocus()) {
            int strEntered = pinCodeInput.getText().toString().trim().length();
            // A pin code is searched only once it has six or more trimmed characters; with fewer,
            // the progress bar and clear icon are hidden.
            if (strEntered >= 6) {
                pinCodeProgress.setVisibility(View.VISIBLE);
                requestLocations(pinCodeInput.getText().toString().trim());
            } else {
                pinCodeProgress.setVisibility(View.GONE);
                clearPinCodeIcon.setVisibility(View.GONE);
            }

        } else if (areaInput.hasFocus()) {

            // The fewer filters the spinners give, the more characters are needed before
            // searching. With a district or taluka chosen, one character is enough. With only a
            // state, two are needed, so "Ra" is sent. With no filter, three are needed, so "Ra"
            // waits and "Raj" is sent.
            int CountToSearch = 0;
            int strEntered = areaInput.getText().toString().trim().length();

            String stateStr, districtStr, talukaStr;

            districtStr = getVisibleSelection(districtLayout, districtSpinner);
            talukaStr = getVisibleSelection(talukaLayout, talukaSpinner);

            if (districtStr != null || talukaStr != null) {
                CountToSearch = 1;
            } else {
                stateStr = getVisibleSelection(stateLayout, stateSpinner);
                if (stateStr != null) {
                    CountToSearch = 2;
                } else {
                    CountToSearch = 3;
                }
            }

            if (strEntered >= CountToSearch) {
                areaProgress.setVisibility(View.VISIBLE);
                requestLocations(areaInput.getText().toString().trim());
            } else {
                areaProgress.setVisibility(View.GONE);
                clearAreaIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list gives just ["District"], and a real list gives ["District", "Don't Know", ...].
     * Both inserts go to index 0, so "Don't Know" is pushed to index 1 behind the header.
     */
    public final void setDistricts(ArrayList<String> Districts) {
        if (Districts == null) {
            Districts = new ArrayList<>();
        } else {
            Districts.add(DEFAULT_VALUE, "Don't Know");
        }

        Districts.add(DEFAULT_VALUE, "District");
        populateSpinner(districtSpinner, "District", Districts);
    }

    /**
     * In village mode the state spinner takes focus once it is filled, since it is the first field
     * there.
     */
    public final void setStates(ArrayList<String> States) {
        if (States == null) {
            States = new ArrayList<>();
        }
        States.add(DEFAULT_VALUE, "State");
        populateSpinner(stateSpinner, "State", States);
        if (!areaLookup) {
            stateSpinner.requestFocus();
        }
    }

    /**
     * A real list becomes ["Taluka", "Don't Know", names..., "Not In The List"], and a null list
     * gives only the header.
     */
    public final void setTalukas(ArrayList<String> Talukas) {
        if (Talukas == null) {
            Talukas = new ArrayList<>();
        } else {
            Talukas.add(DEFAULT_VALUE, "Don't Know");
            Talukas.add("Not In The List");
        }

        Talukas.add(DEFAULT_VALUE, "Taluka");
        populateSpinner(talukaSpinner, "Taluka", Talukas);
    }

    /**
     * A real list becomes ["Village", names..., "Not In The List"] with no "Don't Know" entry,
     * which keeps village names at positions 1..n to match villageLocations.
     */
    public final void setVillages(ArrayList<String> Villages) {
        if (Villages == null) {
            Villages = new ArrayList<>();
        } else {
            Villages.add("Not In The List");
        }
        Villages.add(DEFAULT_VALUE, "Village");
        populateSpinner(villageSpinner, "Village", Villages);
    }

    /**
     * Writes the field's own text back into it and moves the caret to the end. The setText runs
     * afterTextChanged, which repeats the lookup for the current text when it is long enough, so
     * focusing or tapping a field refreshes its suggestions. It acts only when the view holds
     * focus and no spinner event is being skipped.
     */
    public final void refocusTextField(View view) {
        try {
            if (view.hasFocus() && !skipSpinnerEvent) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
                CharSequence s = autoCompleteTextView.getText();
                autoCompleteTextView.setText(s);
                autoCompleteTextView.setSelection(s.length());
            }
        } catch (Exception e) {
            AppUtils.logThrowable(activity, e);
        }
    }

    /**
     * Returns the spinner's item as a search filter only when its row is visible and the item is a
     * real entry: not the header at position 0, not "Don't Know" and not "Not In The List".
     * Otherwise it returns null.
     */
    public final String getVisibleSelection(FrameLayout layout, Spinner spinner) {

        // While the pin-code field is focused no spinner filter applies, so pin-code searches and
        // their parameters ignore the spinners.
        if (pinCodeInput.hasFocus()) return null;

        if (layout.getVisibility() == View.VISIBLE && spinner.getSelectedItem() != null
                && spinner.getSelectedItemPosition() != DEFAULT_VALUE
                && !spinner.getSelectedItem().toString().equalsIgnoreCase("Don't Know")
                && !spinner.getSelectedItem().toString().equalsIgnoreCase("Not In The List")) {
            return spinner.getSelectedItem().toString();
        }
        return null;
    }

    public final void hideKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        if (inputManager != null && currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Looks up a spinner by id and wires this activity as its selection and touch listener. The
     * spinner is made focusable in touch mode so it can take focus like the text fields.
     */
    public final Spinner findSpinner(int ctSpinnerState) {
        Spinner spinner = findViewById(ctSpinnerState);
        spinner.setOnItemSelectedListener(this);
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        spinner.setOnTouchListener(this);
        return spinner;
    }

    /**
     * Checks the input in a fixed order: a country when that spinner is visible, then either at
     * least one free-text field (foreign entry) or a chosen location. The first failure shows an
     * error dialog and stops. On success it puts the location JSON and the echoed extras into the
     * result and finishes.
     */
    public final void submitSelection() {
        hideKeyboard();
        // The country is needed only when its spinner is shown, which is area mode outside
        // pin-code mode; the header position counts as not chosen.
        if (countrySpinner.getVisibility() == View.VISIBLE &&
                (countrySpinner.getSelectedItem() == null
                        || countrySpinner.getSelectedItemPosition() == DEFAULT_VALUE)) {
            showError(countrySpinner, "Select Country");
            return;
        }

        // areaEdit is visible only for a non-India country, and updateCountryFields then also
        // clears selectedLocation, so foreign entries always reach the manual branch below.
        if (areaEdit.getVisibility() == View.VISIBLE) {
            if (isTextEmpty(stateEdit) && isTextEmpty(cityEdit) && isTextEmpty(areaEdit)) {
                showError(null, "Enter Area, State or City.");
                return;
            }
        } else if (selectedLocation == null) {
            if (areaLookup && !villagePinCodeMode) {
                if (isTextEmpty(areaInput)) {
                    showError(areaInput, "Enter Your Current Area");
                } else {
                    showError(areaInput, "Please select your Current Area from list");
                }
            } else {
                if (isTextEmpty(areaInput)) {
                    showError(areaInput, "Enter Your Native Place / Village");
                } else {
                    showError(areaInput, "Please select your Native Place / Village from list");
                }
            }
            return;
        }

        Intent intentLocation = new Intent();
        // This branch runs only for foreign entries, because a null selectedLocation in India mode
        // has already returned with an error.
        if (selectedLocation == null) {
            // Manual entry
            selectedLocation = new GetJSONResponseHelper().new Location();
            if (areaEdit.getVisibility() == View.VISIBLE) {
                selectedLocation.Country = countrySpinner.getSelectedItem().toString();
                selectedLocation.State = EditTextUtils.getTrimmedText(stateEdit);
                selectedLocation.District = EditTextUtils.getTrimmedText(cityEdit);
                selectedLocation.Place = EditTextUtils.getTrimmedText(areaEdit);
                // Parts are joined with ", ", separators left by empty parts are collapsed, and a
                // leading or trailing separator is stripped. For example, an empty area gives
                // ", Pune, MH", which becomes "Pune, MH". An empty state gives "Area, Pune, ",
                // which becomes "Area, Pune".
                selectedLocation.Name = (areaEdit.getText().toString().trim()
                        + ", " + cityEdit.getText().toString().trim()
                        + ", " + stateEdit.getText().toString().trim())
                        .replaceAll("(, )+", ", ")
                        .replaceAll(", $", "")
                        .replaceAll("^, ", "")
                        .trim();
            }
        } else {
            // A location chosen from the lookup always gets the country "India", whatever the
            // server sent.
            selectedLocation.Country = "India";
        }


        intentLocation.putExtra("Location", new Gson().toJson(selectedLocation));
        Bundle bundle = getIntent().getExtras();
        // AreaLookUp and UserProfileID are copied from the launching intent, not from the current
        // areaLookup field, so pin-code mode in a village lookup still reports the original value.
        // UserProfileID defaults to 0 when the extras are present but lack it.
        boolean areaLookUp = bundle != null && bundle.getBoolean("AreaLookUp", false);
        intentLocation.putExtra("AreaLookUp", areaLookUp);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            intentLocation.putExtra("UserProfileID", bundle.getLong("UserProfileID", 0));
        }
        setResult(RESULT_OK, intentLocation);
        // The analytics event follows the current mode, so a village lookup switched into pin-code
        // mode logs "ct_select_area".
        if (areaLookup) {
            ActivityLogger.logActivityEvent(activity, "ct_select_area", false);
        } else {
            ActivityLogger.logActivityEvent(activity, "ct_select_village", false);
        }
        finish();
    }

    /**
     * Selects selectedLocation's state in the state spinner when a location is chosen and the
     * state list is loaded. When the spinner accepts the callback, the state's onItemSelected
     * requests districts, and each list response selects the location's entry at the next level,
     * so the spinners line up with the chosen location.
     */
    public final void restoreStateSelection() {
        if (selectedLocation != null && stateSpinner.getAdapter() != null) {
            int statePosition = ((TranslatedSpinnerAdapter) stateSpinner.getAdapter()).getPosition(selectedLocation.State);
            if (statePosition != -1 && statePosition != stateSpinner.getSelectedItemPosition()) {
                // This arms the flag only when the state exists in the list and differs from the
                // current selection, so that the
                // programmatic setSelection does not clear the location or reset the lower
                // spinners. The state's onItemSelected then resets the flag.
                skipSpinnerEvent = true;
                stateSpinner.setSelection(((TranslatedSpinnerAdapter) stateSpinner.getAdapter()).getPosition(selectedLocation.State));
            }
        }
    }

    /**
     * Sends a GetLocation search with the mode flag and the current state, district and taluka
     * filters, each as an empty string when getVisibleSelection gives null. The endpoint comes
     * from the "LocationAPIUrl" preference, defaulting to an empty string. Results arrive in
     * networkReqSuccessListener under the "Request Get Location" tag.
     */
    public final void requestLocations(String searchWord) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetLocation");
            params.put("SearchWord", searchWord);
            params.put("AreaLookUp", areaLookup ? "1" : "0");

            String state = getVisibleSelection(stateLayout, stateSpinner);
            params.put("State", state == null ? "" : state);

            String district = getVisibleSelection(districtLayout, districtSpinner);
            params.put("District", district == null ? "" : district);

            String taluka = getVisibleSelection(talukaLayout, talukaSpinner);
            params.put("Taluka", taluka == null ? "" : taluka);

            String urlNavigation = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getString("LocationAPIUrl", "");
            ApiRequest request = new ApiRequest(urlNavigation, params, this);
            request.fetch("Request Get Location", Request.Priority.IMMEDIATE, 0L, false, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTAreaLookupActivity reqGetLocation error :", e, true);
        }
    }

    @Override
    public final void networkReqErrorListener(String tag, int errorType) {
        // If fetching the starting location fails, the lists are still loaded so the user can
        // choose by hand.
        if ("Request Get Location By ID".equals(tag)) {
            loadStates();
        }
        if ("Request Get States".equalsIgnoreCase(tag)) {
            statePb.setVisibility(View.GONE);
        } else if ("Request Get District".equalsIgnoreCase(tag)) {
            districtPb.setVisibility(View.GONE);
        } else if ("Request Get Taluka".equalsIgnoreCase(tag)) {
            talukaPb.setVisibility(View.GONE);
        } else if ("Request Get Village".equalsIgnoreCase(tag)) {
            villagePb.setVisibility(View.GONE);
        }

        // Only the focused field's progress bar is hidden, matching the one afterTextChanged
        // showed for the failed search.
        if (pinCodeInput.hasFocus()) {
            pinCodeProgress.setVisibility(View.GONE);
        } else if (areaInput.hasFocus()) {
            areaProgress.setVisibility(View.GONE);
        }
        // Error type 1 shows the connectivity message; any other type shows the generic error
        // message.
        if (errorType == 1)
            AppUtils.showToast(activity, activity.getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT);
        else
            AppUtils.showToast(activity, activity.getResources().getString(R.string.err_msg), Toast.LENGTH_SHORT);

    }

    @Override
    public final void networkReqSuccessListener(String url, String tag, String data) {
        if ("Request Get Location".equals(tag)) {
            if (pinCodeInput.hasFocus()) {
                pinCodeProgress.setVisibility(View.GONE);
            } else if (areaInput.hasFocus()) {
                areaProgress.setVisibility(View.GONE);
            }

            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetLocationResponse response = gson.fromJson(data, GetJSONResponseHelper.GetLocationResponse.class);
                // Kept even when the status is 0, so onItemClick still reads this list when the
                // user taps the message row.
                suggestions = response.Locations;
                ArrayList<String> SuggestedLocationNames = new ArrayList<>();
                // Status 1 with "KeepSame" lists every location name. Status 0 with "KeepSame"
                // shows the server message as the only row. Status 0 with "Inbox" shows a dialog
                // and keeps the old suggestions. Any other pair installs an empty list.
                if (response.Status == 1 && response.Navigation.equalsIgnoreCase("KeepSame")) {
                    for (int i = 0; i < suggestions.size(); i++) {
                        GetJSONResponseHelper.Location locationSuggestion = (GetJSONResponseHelper.Location) suggestions.get(i);
                        SuggestedLocationNames.add(locationSuggestion.Name);
                    }
                } else if (response.Status == 0 && response.Navigation.equalsIgnoreCase("KeepSame")) {
                    SuggestedLocationNames.add(response.Message);
                } else if (response.Status == 0 && response.Navigation.equalsIgnoreCase("Inbox")) {
                    ApiErrorDialogs.showDialog(activity, "Location", response.Message, activity.getResources().getString(R.string.ok),
                            activity.getResources().getString(R.string.Cancel), 15, false);
                    return;
                }

                // Show the suggestion names in the focused field
                if (pinCodeInput.hasFocus()) {
                    ArrayAdapter adapter = new TranslatedSpinnerAdapter(activity, SuggestedLocationNames);
                    pinCodeInput.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    clearPinCodeIcon.setVisibility(View.GONE);
                } else if (areaInput.hasFocus()) {
                    ArrayAdapter adapter = new TranslatedSpinnerAdapter(activity, SuggestedLocationNames);
                    areaInput.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    clearAreaIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTPinCodeLookUp parseLocationDataResponse error :", e, true);
            }
        } else if ("Request Get Location By ID".equals(tag)) {
            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetLocationByIDResponse response = gson.fromJson(data, GetJSONResponseHelper.GetLocationByIDResponse.class);

                // Status 0 with "Inbox" shows the server message. Status 1 with "KeepSame" takes
                // the returned location and writes it into the fields. Other combinations change
                // nothing.
                switch (response.Status) {
                    case 0 -> {
                        switch (response.Navigation.toLowerCase()) {
                            case "inbox" -> ApiErrorDialogs.showDialog(activity, "Location",
                                    response.Message, activity.getResources().getString(R.string.ok),
                                    activity.getResources().getString(R.string.Cancel), 15, false);
                        }
                    }
                    case 1 -> {
                        switch (response.Navigation.toLowerCase()) {
                            case "keepsame" -> {
                                selectedLocation = response.location;
                                applyLocation();
                            }
                        }
                    }
                }
                // Runs after selectedLocation is set, so restoreStateSelection in the later state
                // response can select the location's state, and the chain continues down through
                // the district and taluka.
                loadStates();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTPinCodeLookUp parseGetLocationByIDResponse error :", e, true);
            }
        } else if ("Request Get States".equals(tag)
                || "Request Get District".equals(tag)
                || "Request Get Taluka".equals(tag)) {
            if ("Request Get States".equalsIgnoreCase(tag)) {
                statePb.setVisibility(View.GONE);
            } else if ("Request Get District".equalsIgnoreCase(tag)) {
                districtPb.setVisibility(View.GONE);
            } else {
                talukaPb.setVisibility(View.GONE);
            }

            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetLocationLookUpResponse response = gson.fromJson(data, GetJSONResponseHelper.GetLocationLookUpResponse.class);
                // A status other than 1 leaves the spinner as loadStates or the parent selection
                // left it, with only its header and, for talukas and villages, no entries.
                if (response.Status != 1) {
                    return;
                }
                switch (response.Navigation.toLowerCase()) {
                    case "keepsame" -> {
                        if ("Request Get States".equals(tag)) {
                            ArrayList<String> Locations = response.Locations;

                            // setStates inserts the header into Locations, so
                            // selectStateByLanguage then searches a list whose indexes match the
                            // spinner positions. After that, restoreStateSelection can override
                            // the language-based choice with the chosen location's state.
                            setStates(Locations);
                            selectStateByLanguage(Locations);

                            restoreStateSelection();

                        } else if ("Request Get District".equals(tag)) {
                            ArrayList<String> Locations = response.Locations;

                            setDistricts(Locations);

                            // The district is selected only when it is in the new list;
                            // skipSpinnerEvent keeps that selection from clearing the chosen
                            // location. The taluka branch below follows the same rule.
                            if (selectedLocation != null && ((TranslatedSpinnerAdapter) districtSpinner.getAdapter()).getPosition(selectedLocation.District) != -1) {
                                skipSpinnerEvent = true;
                                districtSpinner.setSelection(((TranslatedSpinnerAdapter) districtSpinner.getAdapter()).getPosition(selectedLocation.District));
                            }
                        } else if ("Request Get Taluka".equals(tag)) {
                            ArrayList<String> Locations = response.Locations;

                            setTalukas(Locations);

                            if (selectedLocation != null && ((TranslatedSpinnerAdapter) talukaSpinner.getAdapter()).getPosition(selectedLocation.Taluka) != -1) {
                                skipSpinnerEvent = true;
                                talukaSpinner.setSelection(((TranslatedSpinnerAdapter) talukaSpinner.getAdapter()).getPosition(selectedLocation.Taluka));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTPinCodeLookUp parseLookUpValuesResponse error :", e, true);
            }
        } else if ("Request Get Village".equals(tag)) {
            villagePb.setVisibility(View.GONE);
            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetLocationResponse response = gson.fromJson(data, GetJSONResponseHelper.GetLocationResponse.class);
                if (response.Status != 1) {
                    return;
                }
                switch (response.Navigation.toLowerCase()) {
                    case "keepsame" -> {
                        ArrayList<GetJSONResponseHelper.Location> Locations = response.Locations;
                        villageLocations = Locations;
                        ArrayList<String> Villages = new ArrayList<>();
                        for (GetJSONResponseHelper.Location location : Locations) {
                            // Only the part before the first comma is shown, so a name such as
                            // "Thoriyari, Amreli" appears as "Thoriyari", while villageLocations
                            // keeps the full location.
                            int extraString = location.Name.contains(",") ? location.Name.indexOf(",") : location.Name.length();
                            Villages.add(location.Name.substring(0, extraString));
                        }
                        setVillages(Villages);

                        // Compares against Place, so the restored selection works only when the
                        // place equals the shortened name shown in the spinner.
                        if (selectedLocation != null && ((TranslatedSpinnerAdapter) villageSpinner.getAdapter()).getPosition(selectedLocation.Place) != -1) {
                            skipSpinnerEvent = true;
                            villageSpinner.setSelection(((TranslatedSpinnerAdapter) villageSpinner.getAdapter()).getPosition(selectedLocation.Place));
                        }
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTPinCodeLookUp parseLookUpValuesResponse error :", e, true);
            }
        }
    }

    /**
     * Sends a list request to the "LocationAPIUrl" endpoint; the tag decides which branch of
     * networkReqSuccessListener or networkReqErrorListener handles the reply.
     */
    public final void sendLookupRequest(String tag, HashMap params) {
        try {
            String urlNavigation = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getString("LocationAPIUrl", "");
            ApiRequest request = new ApiRequest(urlNavigation, params, this);
            request.fetch(tag, Request.Priority.IMMEDIATE, 0L, false, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTAreaLookupActivity reqGetLookupValues error :", e, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok -> submitSelection();
            case R.id.clear_pin_code, R.id.clear_area -> {
                // In village mode the village spinner also goes back to its header, so the cleared
                // location is not set again from the village list.
                if (villageLayout.getVisibility() == View.VISIBLE) {
                    villageSpinner.setSelection(0);
                }
                clearLocation();
            }
            case R.id.btn_village_pin_code -> {
                villagePinCodeMode = true;
                switchToVillageMode();
            }
            // The link toggles the checkbox itself, and the pin-code button is shown only while
            // the box is checked; the keyboard is hidden when the button appears.
            case R.id.link_village_not_found -> {
                boolean isVillageNotFoundChecked = villageNotFoundCheck.isChecked();
                if (isVillageNotFoundChecked) {
                    villagePinCodeButton.setVisibility(View.GONE);
                    villageNotFoundCheck.setChecked(false);
                } else {
                    villagePinCodeButton.setVisibility(View.VISIBLE);
                    villageNotFoundCheck.setChecked(true);
                    hideKeyboard();
                }
            }
            case R.id.link_contact_us -> {
                try {
                    CTNavigation.openFeedback(activity, areaLookup ?
                            "New Area Request" : "New Village Request", "location_contact_us");
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("CTAreaLookupActivity onClickSendMessage error :", e, true);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ct_area_lookup);
        EdgeToEdgeHelper.apply(this);

        // Places the activity window at the bottom of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        activity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            areaLookup = bundle.getBoolean("AreaLookUp", false);
            locationId = bundle.getLong("LocationID", 0);

            String foreignLoc = bundle.getString("ForeignLocation");
            if (foreignLoc != null && foreignLoc.length() != 0) {
                foreignLocation = (GetJSONResponseHelper.Location) new com.google.gson.Gson().fromJson(foreignLoc, GetJSONResponseHelper.Location.class);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.ic_clear);

        toolbar.setNavigationOnClickListener(new AreaLookupCloseListener(this));

        // Marks every spinner in the layout with -1 before any selection callback can arrive, so
        // onItemSelected records each spinner's first callback without acting on it.
        initSpinnerPositions(findViewById(android.R.id.content));

        loadingBar = findViewById(R.id.progressBar);

        pinCodeLayout = findViewById(R.id.layout_pin_code_in);

        pinCodeInput = findViewById(R.id.txt_pin_code);
        // DEFAULT_VALUE + 1 is 1, so suggestions appear from the first typed character, the same
        // as the area field below.
        pinCodeInput.setThreshold(DEFAULT_VALUE + 1);
        pinCodeInput.setHint(CTLangManager.getInstance().translate(activity.getResources().getString(R.string.pin_code_hint)));
        pinCodeInput.addTextChangedListener(this);
        pinCodeInput.setHorizontallyScrolling(false);
        pinCodeInput.setMaxLines(Integer.MAX_VALUE);
        pinCodeInput.setOnItemClickListener(this);
        pinCodeInput.setOnTouchListener(this);
        pinCodeInput.setOnFocusChangeListener(this);
        AppUtils.applyAppFont(pinCodeInput);

        ArrayList<String> SuggestedLocationNames = new ArrayList<>();
        // Starts with an empty adapter so the field has an adapter before the first search;
        // networkReqSuccessListener later replaces it.
        TranslatedSpinnerAdapter adapter = new TranslatedSpinnerAdapter(activity, SuggestedLocationNames);
        pinCodeInput.setAdapter(adapter);

        clearPinCodeIcon = findViewById(R.id.clear_pin_code);
        clearPinCodeIcon.setOnClickListener(this);

        pinCodeProgress = findViewById(R.id.progress_bar_pin_code);
        pinCodeProgress.setVisibility(View.GONE);

        areaInput = findViewById(R.id.txt_area_in);
        areaInput.setThreshold(1);
        areaInput.addTextChangedListener(this);
        areaInput.setHorizontallyScrolling(false);
        areaInput.setMaxLines(Integer.MAX_VALUE);
        areaInput.setOnItemClickListener(this);
        areaInput.setOnEditorActionListener(this);
        areaInput.setOnFocusChangeListener(this);
        areaInput.setOnTouchListener(this);

        ArrayList<String> locationAreaNames = new ArrayList<>();
        TranslatedSpinnerAdapter areaAdapter = new TranslatedSpinnerAdapter(activity, locationAreaNames);
        areaInput.setAdapter(areaAdapter);

        clearAreaIcon = findViewById(R.id.clear_area);
        clearAreaIcon.setOnClickListener(this);

        areaProgress = findViewById(R.id.progress_bar_area);
        areaProgress.setVisibility(View.GONE);

        // The three free-text fields stay hidden until updateCountryFields selects a country other
        // than India.
        stateEdit = findViewById(R.id.txt_non_in_state);
        stateEdit.setHint(CTLangManager.getInstance().translate("Type State"));
        stateEdit.setVisibility(View.GONE);
        AppUtils.applyAppFont(stateEdit);

        cityEdit = findViewById(R.id.txt_non_in_city);
        cityEdit.setHint(CTLangManager.getInstance().translate("Type City"));
        cityEdit.setVisibility(View.GONE);
        AppUtils.applyAppFont(cityEdit);

        areaEdit = findViewById(R.id.txt_area);
        areaEdit.setHint(CTLangManager.getInstance().translate("Type Area"));
        areaEdit.setVisibility(View.GONE);
        areaEdit.setOnEditorActionListener(this);
        AppUtils.applyAppFont(areaEdit);

        stateLayout = findViewById(R.id.layout_state);
        stateSpinner = findSpinner(R.id.spinner_state);
        statePb = findViewById(R.id.pb_state);
        statePb.setVisibility(View.GONE);

        districtLayout = findViewById(R.id.layout_district);
        districtSpinner = findSpinner(R.id.spinner_district);
        districtPb = findViewById(R.id.pb_district);
        districtPb.setVisibility(View.GONE);

        talukaLayout = findViewById(R.id.layout_taluka);
        talukaSpinner = findSpinner(R.id.spinner_taluka);
        talukaPb = findViewById(R.id.pb_taluka);
        talukaPb.setVisibility(View.GONE);

        villageLayout = findViewById(R.id.layout_village);
        villageSpinner = findSpinner(R.id.spinner_village);
        villagePb = findViewById(R.id.pb_village);
        villagePb.setVisibility(View.GONE);

        indiaLayout = findViewById(R.id.layout_india);
        countrySpinner = findSpinner(R.id.spinner_country);

        dividerLayout = findViewById(R.id.layout_divider);

        TextView textOr = findViewById(R.id.textOr);
        textOr.setText(CTLangManager.getInstance().translate("Or"));
        AppUtils.applyAppFont(textOr);

        Button btnValidate = findViewById(R.id.btn_ok);
        btnValidate.setText(CTLangManager.getInstance().translate("Select"));
        AppUtils.applyAppFont(btnValidate);
        btnValidate.setOnClickListener(this);

        villageNotFoundLayout = findViewById(R.id.layout_village_not_found);
        villagePinCodeButton = findViewById(R.id.btn_village_pin_code);
        villagePinCodeButton.setVisibility(View.GONE);
        ButtonTextHelper.setTranslatedText("Enter Village PinCode", villagePinCodeButton);
        AppUtils.applyAppFont(villagePinCodeButton);
        villagePinCodeButton.setOnClickListener(this);
        villageNotFoundCheck = findViewById(R.id.chk_village_not_found);
        villageNotFoundCheck.setOnCheckedChangeListener(new AreaToggleListener(this));

        TextView villageNotFoundLink = findViewById(R.id.link_village_not_found);
        villageNotFoundLink.setText(CTLangManager.getInstance().translate("Village Not Found ?"));
        AppUtils.applyAppFont(villageNotFoundLink);
        villageNotFoundLink.setClickable(true);
        villageNotFoundLink.setOnClickListener(this);

        TextView contactUsLink = findViewById(R.id.link_contact_us);
        contactUsLink.setText(CTLangManager.getInstance().translate("Contact Us"));
        AppUtils.applyAppFont(contactUsLink);
        contactUsLink.setClickable(true);
        contactUsLink.setOnClickListener(this);

        applyModeLayout();

        // loadStates hides loadingBar again, both after the by-ID response and after a by-ID
        // failure.
        if (locationId != 0) {
            loadingBar.setVisibility(View.VISIBLE);
            long locationID = locationId;
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("f", "GetLocationByID");
                params.put("ID", String.valueOf(locationID));
                params.put("AreaLookUp", areaLookup ? "1" : "0");

                String urlNavigation = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getString("LocationAPIUrl", "");
                ApiRequest request = new ApiRequest(urlNavigation, params, this);
                request.fetch("Request Get Location By ID", Request.Priority.IMMEDIATE, 0L, false, false);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTAreaLookupActivity reqGetLocationByID error :", e, true);
            }
        } else {
            loadStates();
            // The free-text fields are filled only for a foreign country; in area mode onPair
            // later selects that country in the spinner.
            if (foreignLocation != null && !foreignLocation.Country.equalsIgnoreCase("india")) {
                stateEdit.setText(foreignLocation.State);
                cityEdit.setText(foreignLocation.District);
                areaEdit.setText(foreignLocation.Place);
                updateCountryFields(foreignLocation.Country);
            }
        }

        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In pin-code mode the first back press returns to the village layout and unchecks
                // "Village Not Found ?".
                if (villagePinCodeMode) {
                    villagePinCodeMode = false;
                    switchToVillageMode();
                    villageNotFoundCheck.setChecked(false);
                    return;
                }
                // The callback is disabled before the back press is dispatched again; otherwise
                // the dispatcher would call this same callback and the activity would not close.
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.save_menu);
        menuItem.setVisible(true);
        menuItem.setTitle("Select Area");
        return true;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            switch (v.getId()) {
                case R.id.txt_area ->
                    submitSelection();
                case R.id.txt_area_in -> {
                    if (selectedLocation == null) return false;
                    submitSelection();
                }
            }
        }
        return false;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.refocusTextField(v);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (suggestions != null && suggestions.size() > 0) {
                selectedLocation = (GetJSONResponseHelper.Location) suggestions.get(position);
                applyLocation();
            } else {
                clearLocation();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTAreaLookupActivity onItemClick error :", e, true);
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        int spinnerId = spinner.getId();

        // Spinners outside the content tree would read 0 here, because SparseIntArray.get returns
        // 0 for a missing key.
        int lastSelection = spinnerPositions.get(spinnerId);

        // Repeats of the last handled position and each spinner's first callback, marked -1 by
        // initSpinnerPositions, are only recorded. Programmatic selections of the same index
        // therefore do nothing.
        if (lastSelection == position || lastSelection == -1) {
            spinnerPositions.put(spinner.getId(), position);
            return;
        }

        // Each branch marks the new position on the adapter, resets the lower levels unless
        // skipSpinnerEvent is set, and then requests or clears the next level's list.
        switch (spinner.getId()) {
            case R.id.spinner_country -> {
                setSelectedIndex(countrySpinner, position);
                Object selectedCountry = countrySpinner.getSelectedItem();
                updateCountryFields(selectedCountry != null ? selectedCountry.toString() : null);
                // A real country moves focus to the state field for foreign countries or to the
                // pin-code field for India; the header position moves focus nowhere.
                if (position != DEFAULT_VALUE) {
                    if (countrySpinner.getSelectedItem() != null
                            && !countrySpinner.getSelectedItem().toString().equalsIgnoreCase("India")) {
                        focusAndSelectEnd(stateEdit);
                    } else {
                        focusAndSelectEnd(pinCodeInput);
                    }
                }
            }
            case R.id.spinner_district -> {
                setSelectedIndex(districtSpinner, position);

                // A user-made district change drops the chosen location and resets taluka and
                // village to their headers. Focus then goes to the taluka spinner when it is
                // visible and the choice is a real district; otherwise it goes to the area field.
                if (!skipSpinnerEvent) {
                    clearLocation();
                    talukaSpinner.setSelection(DEFAULT_VALUE);
                    villageSpinner.setSelection(DEFAULT_VALUE);
                    if (position != DEFAULT_VALUE) {
                        if (talukaLayout.getVisibility() == View.VISIBLE
                                && !spinner.getSelectedItem().toString().equalsIgnoreCase("Don't Know")) {
                            talukaSpinner.requestFocus();
                        } else {
                            focusAndSelectEnd(areaInput);
                        }
                    }
                } else {
                    skipSpinnerEvent = false;
                }

                // Talukas are requested only for a real district; otherwise the taluka spinner
                // drops to its header alone.
                if (districtSpinner.getSelectedItem() != null
                        && !districtSpinner.getSelectedItem().toString().equalsIgnoreCase("District")
                        && !districtSpinner.getSelectedItem().toString().equalsIgnoreCase("Don't Know")
                        && !districtSpinner.getSelectedItem().toString().equalsIgnoreCase("Not In The List")) {
                    talukaPb.setVisibility(View.VISIBLE);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("f", "GetTaluka");
                    params.put("State", stateSpinner.getSelectedItem().toString());
                    params.put("District", districtSpinner.getSelectedItem().toString());
                    params.put("AreaLookUp", areaLookup ? "1" : "0");
                    sendLookupRequest("Request Get Taluka", params);
                } else {
                    setTalukas(null);
                }
            }
            // A user-made state change clears the location and resets all three lower spinners
            // before the districts for the new state are requested.
            case R.id.spinner_state -> {
                setSelectedIndex(stateSpinner, position);

                if (!skipSpinnerEvent) {
                    clearLocation();
                    districtSpinner.setSelection(DEFAULT_VALUE);
                    talukaSpinner.setSelection(DEFAULT_VALUE);
                    villageSpinner.setSelection(DEFAULT_VALUE);
                    if (position != DEFAULT_VALUE) {
                        districtSpinner.requestFocus();
                    }
                } else {
                    skipSpinnerEvent = false;
                }

                if (stateSpinner.getSelectedItem() != null
                        && !stateSpinner.getSelectedItem().toString().equalsIgnoreCase("State")) {
                    districtPb.setVisibility(View.VISIBLE);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("f", "GetDistrict");
                    params.put("State", stateSpinner.getSelectedItem().toString());
                    params.put("AreaLookUp", areaLookup ? "1" : "0");
                    sendLookupRequest("Request Get District", params);
                } else {
                    setDistricts(null);
                }
            }
            // Besides resetting the village spinner, a user-made taluka change drops
            // villageLocations, so a village choice cannot pick from the old taluka's list.
            case R.id.spinner_taluka -> {
                setSelectedIndex(talukaSpinner, position);

                if (!skipSpinnerEvent) {
                    clearLocation();
                    villageLocations = null;
                    villageSpinner.setSelection(DEFAULT_VALUE);
                    if (position != DEFAULT_VALUE) {
                        if (villageLayout.getVisibility() == View.VISIBLE
                                && !spinner.getSelectedItem().toString().equalsIgnoreCase("Don't Know")
                                && !spinner.getSelectedItem().toString().equalsIgnoreCase("Not In The List")) {
                            villageSpinner.requestFocus();
                        } else {
                            focusAndSelectEnd(areaInput);
                        }
                    }
                } else {
                    skipSpinnerEvent = false;
                }

                if (talukaSpinner.getSelectedItem() != null
                        && !talukaSpinner.getSelectedItem().toString().equalsIgnoreCase("Taluka")
                        && !talukaSpinner.getSelectedItem().toString().equalsIgnoreCase("Don't Know")
                        && !talukaSpinner.getSelectedItem().toString().equalsIgnoreCase("Not In The List")) {
                    villagePb.setVisibility(View.VISIBLE);

                    HashMap<String, String> params = new HashMap<>();
                    // Villages are requested by district and taluka only, without the state.
                    params.put("f", "GetTalukaVillage");
                    params.put("District", districtSpinner.getSelectedItem().toString());
                    params.put("Taluka", talukaSpinner.getSelectedItem().toString());
                    sendLookupRequest("Request Get Village", params);
                } else {
                    setVillages(null);
                }
            }
            // A user-made village change clears the location, which lets the block below set it
            // from the newly chosen village.
            case R.id.spinner_village -> {
                setSelectedIndex(villageSpinner, position);

                if (!skipSpinnerEvent) {
                    clearLocation();

                    if (position != DEFAULT_VALUE) {
                        focusAndSelectEnd(areaInput);
                    }
                } else {
                    skipSpinnerEvent = false;
                }

                // Takes the village's location when nothing is chosen yet. Position 1, the first
                // real village, maps to villageLocations[0]. The full name goes into the area
                // field with ignoreTextChange set, so no search runs. During a restore
                // selectedLocation is already set, so the field keeps its text.
                if (selectedLocation == null && villageLocations != null
                        && position > DEFAULT_VALUE
                        && !spinner.getSelectedItem().toString().equalsIgnoreCase("Not In The List")) {
                    selectedLocation = villageLocations.get(position - 1);
                    ignoreTextChange = true;
                    areaInput.setText(selectedLocation.Name);
                    areaInput.setSelection(areaInput.getText().length());
                    clearAreaIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        // Recorded after handling, so a later callback for the same position is skipped by the
        // check above.
        spinnerPositions.put(spinner.getId(), position);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_menu) {
            submitSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            // A spinner that is focusable in touch mode takes focus on its first tap instead of
            // opening, so an unfocused spinner is opened here and the keyboard hidden.
            if (!spinner.hasFocus()) {
                spinner.performClick();
                hideKeyboard();
            }
        } else if (view instanceof AutoCompleteTextView) {
            // Touching a text field clears a leftover skipSpinnerEvent, which would otherwise
            // block lookups in afterTextChanged and refocusTextField.
            skipSpinnerEvent = false;
            refocusTextField(view);
        }
        return false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Writes the chosen location's pin code and name into the two fields, with ignoreTextChange
     * set before each setText so neither starts a search. It shows the clear icons and then moves
     * the state spinner to the location's state. selectedLocation must not be null.
     */
    public final void applyLocation() {
        ignoreTextChange = true;
        pinCodeInput.setText(String.valueOf(selectedLocation.Pincode));
        pinCodeInput.setSelection(pinCodeInput.getText().length());
        clearPinCodeIcon.setVisibility(View.VISIBLE);

        ignoreTextChange = true;
        areaInput.setText(String.valueOf(selectedLocation.Name));
        areaInput.setSelection(areaInput.getText().length());
        clearAreaIcon.setVisibility(View.VISIBLE);

        restoreStateSelection();
    }

    /**
     * Walks the view tree depth first and marks each Spinner it finds with -1; views that are
     * neither a Spinner nor a ViewGroup are skipped.
     */
    public final void initSpinnerPositions(View view) {
        try {
            if (view instanceof Spinner) {
                spinnerPositions.put(view.getId(), -1);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    initSpinnerPositions(viewGroup.getChildAt(i));
                }
            }
        } catch (Exception ex) {
            AppUtils.logThrowable(activity, ex);
        }
    }

    /**
     * Because every list carries at least its header, only the first call for a spinner creates an
     * adapter and selects the header. Every later call swaps the contents of the existing adapter
     * and leaves the spinner's selected index unchanged.
     */
    public final void populateSpinner(Spinner spinner, String header, ArrayList<String> items) {
        if (spinner.getAdapter() == null || spinner.getAdapter().getCount() <= 0) {
            spinner.setAdapter(new TranslatedSpinnerAdapter(activity, items));
            TextView promptView = new TextView(activity);
            promptView.setText(header);
            promptView.setText(CTLangManager.getInstance().translate(header));
            AppUtils.applyAppFont(promptView);
            spinner.setPrompt(null);
            spinner.setSelection(0);
            return;
        }

        // Focus is captured before the refill, so a spinner that loses it during the refresh can
        // take it back.
        View currentFocus = this.getCurrentFocus();
        TranslatedSpinnerAdapter adapter
                = (TranslatedSpinnerAdapter) spinner.getAdapter();
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();

        if (currentFocus != null && !currentFocus.isFocused() && currentFocus instanceof Spinner) {
            currentFocus.requestFocus();
        }
    }

    /**
     * In village mode with no location chosen, the default-language code presets the state: "GUJ"
     * selects Gujarat and "MAR" selects Maharashtra, matched ignoring case. Any other language
     * leaves the header selected.
     */
    public final void selectStateByLanguage(ArrayList<String> states) {
        try {
            if (selectedLocation != null || areaLookup) {
                return;
            }

            String defaultLanguage = ConfigManager.getInstance().config.DefaultLanguage.toUpperCase();
            int position = -1;
            switch (defaultLanguage) {
                case "GUJ" -> position = indexOfIgnoreCase("GUJARAT", states);
                case "MAR" -> position = indexOfIgnoreCase("MAHARASHTRA", states);
            }
            if (position != -1) {
                stateSpinner.setSelection(position);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTPinCodeLookUp setStateAsPerLang error :", ex, true);
        }
    }

    /**
     * Shows an "Error" alert with OK and Cancel buttons; the given view, which may be null, goes
     * to the KeyboardShowCallback set as the dialog's listener.
     */
    public final void showError(View currentFocus, String errorMessage) {
        String message = errorMessage.toString();
        String buttonText = activity.getResources().getString(R.string.ok);
        String buttonTextNo = activity.getResources().getString(R.string.Cancel);
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
        KeyboardShowCallback keyboardShowCallback = new KeyboardShowCallback(this, currentFocus);
        try {
            alertDialogHelper.listener = keyboardShowCallback;
        } catch (ClassCastException ignored) {
        }

        alertDialogHelper.showAlert("Error", message, buttonText, buttonTextNo, false, false);
    }

    public final void updateCountryFields(String selectedCountry) {
        // Null or any country other than India switches to free-text entry: the lookup area is
        // hidden, the chosen location is dropped and the lookup fields are cleared. India hides
        // and empties the three free-text fields, which submitSelection relies on to pick the
        // lookup branch.
        if (selectedCountry == null || !selectedCountry.equalsIgnoreCase("India")) {
            selectedLocation = null;
            indiaLayout.setVisibility(View.GONE);
            stateEdit.setVisibility(View.VISIBLE);
            cityEdit.setVisibility(View.VISIBLE);
            areaEdit.setVisibility(View.VISIBLE);
            clearLocation();
        } else {
            indiaLayout.setVisibility(View.VISIBLE);

            stateEdit.setVisibility(View.GONE);
            stateEdit.setText("");
            stateEdit.setSelection(0);

            cityEdit.setVisibility(View.GONE);
            cityEdit.setText("");
            cityEdit.setSelection(0);

            areaEdit.setVisibility(View.GONE);
            areaEdit.setText("");
            areaEdit.setSelection(0);
        }
    }

    /**
     * Area mode shows the divider, country spinner and pin-code row and hides taluka and village.
     * Village mode does the opposite and also shows the "Village Not Found ?" row. The title and
     * the area field's hint follow the mode.
     */
    public final void applyModeLayout() {
        toolbarTitle.setText(CTLangManager.getInstance().translate(areaLookup ? "Select Area" : "Select Village"));
        AppUtils.applyAppFont(toolbarTitle);
        if (areaLookup) {
            dividerLayout.setVisibility(View.VISIBLE);
            countrySpinner.setVisibility(View.VISIBLE);
            pinCodeLayout.setVisibility(View.VISIBLE);
            talukaLayout.setVisibility(View.GONE);
            villageLayout.setVisibility(View.GONE);
        } else {
            dividerLayout.setVisibility(View.GONE);
            countrySpinner.setVisibility(View.GONE);
            pinCodeLayout.setVisibility(View.GONE);
            talukaLayout.setVisibility(View.VISIBLE);
            villageLayout.setVisibility(View.VISIBLE);
        }
        if (areaLookup) {
            areaInput.setHint(CTLangManager.getInstance().translate(activity.getResources().getString(R.string.location_hint)));
        } else {
            areaInput.setHint(CTLangManager.getInstance().translate("Type Village e.g. Thoriyari"));
        }
        AppUtils.applyAppFont(areaInput);
        if (areaLookup) {
            villageNotFoundLayout.setVisibility(View.GONE);
            villagePinCodeButton.setVisibility(View.GONE);
        } else {
            villageNotFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies villagePinCodeMode into areaLookup. Entering pin-code mode therefore shows the area
     * layout with the pin-code row, but with village wording and no country spinner. Leaving it
     * restores the village layout. The lists are then reloaded so every request carries the new
     * AreaLookUp flag.
     */
    public final void switchToVillageMode() {
        areaLookup = villagePinCodeMode;
        applyModeLayout();
        if (villagePinCodeMode) {
            PlaylistListBundleCreator.setTranslatedText(toolbarTitle, "Select Village");
            AppUtils.applyAppFont(toolbarTitle);
            countrySpinner.setVisibility(View.GONE);
            areaInput.setHint(CTLangManager.getInstance().translate("Type Village e.g. Thoriyari"));
            AppUtils.applyAppFont(areaInput);
        } else {
            countrySpinner.setVisibility(View.GONE);
        }
        loadStates();
    }

    /**
     * Hides the main progress bar and resets all five spinners to their headers alone. In area
     * mode it also starts the dropdown-values request, whose countries arrive in onPair. It then
     * requests the state list, whose response begins the spinner chain.
     */
    public final void loadStates() {
        loadingBar.setVisibility(View.INVISIBLE);
        if (areaLookup) {
            DropDownValuesLoader loader = new DropDownValuesLoader(activity);
            loader.requestDropDownValues();
        }
        setCountries(null);
        setStates(null);
        setDistricts(null);
        setTalukas(null);
        setVillages(null);
        statePb.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("f", "GetStates");
        params.put("AreaLookUp", areaLookup ? "1" : "0");
        sendLookupRequest("Request Get States", params);
    }
}
