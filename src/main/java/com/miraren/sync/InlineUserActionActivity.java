/*
 * Shows one pending profile-edit action and lets the user finish it on this screen. onCreate reads
 * a PendingUserActions from the "UserAction" JSON extra and may reload it on the io executor. Back
 * on the main thread it fills the image, message, title and button, then starts a ProfileApi
 * profile load whose listener depends on editAction. The fields userAction, profile and location
 * are shared by requestLocation, updateFieldValue, validateField and saveProfile. Submitting runs
 * onClick, then updateFieldValue, then saveProfile, which validates again before sending the whole
 * profile as JSON and finishing on success.
 */
package com.miraren.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.activity.OnBackPressedCallback;
import base.BaseActivity;
import app.feed.AppExecutors;
import app.layout.EdgeToEdgeHelper;
import app.model.ProfileData;
import app.network.ImageLoader;

import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.ButtonTextHelper;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.CustomDropDownAdapter;
import com.miraren.DropDownValuesLoader;
import com.miraren.NameValuePair;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.StringPairCallback;
import com.miraren.TaskContinuation;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.profile.ProfileTasks;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.dialog.ApiErrorDialogs;

/**
 * One object fills four listener roles: click, touch, spinner item selection, and
 * StringPairCallback.onPair, which delivers lookup values as tag/value string pairs.
 */
public class InlineUserActionActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, StringPairCallback {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set to this in onCreate so the anonymous runnables and listeners below can pass the activity
     * to dialogs, loaders and ProfileApi without an outer-class reference.
     */
    public InlineUserActionActivity activity;
    public ImageView personImage;
    public TextView messageView;
    public TextView actionTitleView;
    // action layout
    public EditText actionEditText;
    public Button actionButton;
    public LinearLayout actionLayout;
    public Spinner actionSpinner;
    public TextInputLayout otherInputLayout;
    public EditText otherEditText;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Maps a spinner's view id to the last position it reported. initSpinnerState stores -1 for
     * every spinner so onItemSelected can tell the first selection callback apart from a real user
     * change.
     */
    public final SparseIntArray spinnerSelections = new SparseIntArray();
    /**
     * Holds at most one dialog. showProgress creates it only when none is showing, and
     * dismissProgress nulls it so the next showProgress builds a fresh one.
     */
    public ProgressDialog progressDialog;
    /**
     * Comes from the "UserAction" extra, or from PendingUserActions.load() on the io thread.
     * Nearly every method reads editAction and profileId from it, so a null value makes those
     * paths throw into their catch blocks.
     */
    public PendingUserActions userAction;
    /**
     * The edit-profile record that updateFieldValue changes and saveProfile sends as JSON. While
     * it is null, saveProfile sends nothing and the village/area save is skipped.
     */
    public GetJSONResponseHelper.EditProfile profile;
    /**
     * Set by the request-code-118 result in onActivityResult. requestLocation passes it back to
     * the lookup, and the village/area branch of updateFieldValue copies its fields into profile.
     */
    public GetJSONResponseHelper.Location location;

    // a date is valid when it parses and is not later than laterDate (or now when laterDate is null)
    public static boolean isDateInvalid(String date, String laterDate) {
        // parseDateToMillis returns -1 when a date does not parse as dd/MM/yyyy in GMT, and that
        // counts as invalid. Equal dates are allowed. With laterDate "05/03/2020", the date
        // "05/03/2020" is valid and "06/03/2020" is invalid.
        if (laterDate == null
                ? AppUtils.parseDateToMillis(date, "dd/MM/yyyy", "GMT") != -1L
                        && AppUtils.parseDateToMillis(date, "dd/MM/yyyy", "GMT") <= new Date().getTime()
                : AppUtils.parseDateToMillis(date, "dd/MM/yyyy", "GMT") != -1L
                        && AppUtils.parseDateToMillis(laterDate, "dd/MM/yyyy", "GMT") != -1L
                        && AppUtils.parseDateToMillis(date, "dd/MM/yyyy", "GMT") <= AppUtils.parseDateToMillis(laterDate, "dd/MM/yyyy", "GMT")) {
            return false;
        }
        // Reached when date does not parse, when a non-null laterDate does not parse, or when date
        // falls after the bound. This means an unparsable laterDate makes every date count as
        // invalid.
        return true;
    }

    /**
     * True when the trimmed text length is zero, so a field holding only spaces also counts as
     * blank; used for the Other field and the location text.
     */
    public static boolean isBlank(EditText text) {
        return TaskContinuation.getTrimmedLength(text) == 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK && data != null) {
                switch (requestCode) {
                    case 118:
                        // The Location extra is JSON that Gson maps onto
                        // GetJSONResponseHelper.Location. Keeping it in the location field lets
                        // later lookups and the save step reuse it.
                        String locationStr = data.getStringExtra("Location");
                        // get location object
                        if (locationStr != null) {
                            Gson gson = new Gson();
                            location = gson.fromJson(locationStr, GetJSONResponseHelper.Location.class);
                            if (location != null) {
                                // When AreaLookUp is true, an India country shows Place and every
                                // other country shows Name; otherwise Place is always shown. A
                                // null Country makes equalsIgnoreCase throw, which the outer catch
                                // logs.
                                if (data.getBooleanExtra("AreaLookUp", false)) {
                                    // area lookup
                                    if (location.Country.equalsIgnoreCase("India")) {
                                        actionEditText.setText(location.Place);
                                    } else {
                                        actionEditText.setText(location.Name);
                                    }
                                } else {
                                    // text view
                                    actionEditText.setText(location.Place);
                                }
                            }
                        }
                        break;
                    case 308:
                        // finish() only schedules the close, so ProfileTasks.onActivityResult
                        // below still runs for a non-persistent action.
                        if(userAction != null && !userAction.isPersistEnabled) {
                            finish();
                        }
                        ProfileTasks.onActivityResult(activity,requestCode,resultCode,data);
                        break;
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("UserActionActivity onActivityResult error:", ex, true);
        }
    }
    @Override
    public void onClick(View v) {
        try {
            HashMap params;
            int id = v.getId();
            if (id == R.id.btn_action) {
                // log params
                params = new HashMap<>();
                params.put("action_type", userAction.editAction);
                ActivityLogger.logUserActivity("ct_feed_user_action", params, false, false);
                // save user action
                updateFieldValue(userAction);
            } else if (id == R.id.txt_action) {
                actionEditText.requestFocus();
                requestLocation();
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("UserActionActivity onClick error :", ex, true);
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inline_user_action);
        EdgeToEdgeHelper.apply(this);
        activity = this;
        // toolbar and custom TextView used as the title
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        // The navigation icon is swapped for a clear icon, and its click is routed to
        // BackPressClickListener.
        toolbar.setNavigationIcon(R.drawable.ic_clear);
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));
        Bundle bundle = getIntent().getExtras();
        // The "title" extra is used when present, falling back to the app name; without any extras
        // the app name is translated directly.
        if (bundle != null) {
            PlaylistListBundleCreator.setTranslatedText(textView, bundle.getString("title", AppUtils.getAppName(this)));
        } else {
            textView.setText(CTLangManager.getInstance().translate(AppUtils.getAppName(this)));
        }
        AppUtils.applyAppFont(textView);
        // getting extras
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // The action arrives as a JSON string that Gson maps onto PendingUserActions;
            // invalidateOptionsMenu then rebuilds the menu for the parsed action.
            String userActionStr = extra.getString("UserAction");
            if (userActionStr != null) {
                userAction = new com.google.gson.Gson().fromJson(userActionStr, PendingUserActions.class);
                // prepare option menu
                invalidateOptionsMenu();
            }
        }
        // initializes ui
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        messageView = findViewById(R.id.txt_message);
        // image view
        personImage = findViewById(R.id.img_person);
        personImage.setClickable(true);
        personImage.setOnClickListener(this);
        // action layout
        actionButton = findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        actionLayout = findViewById(R.id.layout_action_view);
        // action layout view's
        actionLayout.setVisibility(View.GONE);
        actionTitleView = findViewById(R.id.txt_action_title);
        // spinner
        Spinner spinner = findViewById(R.id.spinner_action);
        spinner.setOnItemSelectedListener(this);
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        spinner.setOnTouchListener(this);
        actionSpinner = spinner;
        actionSpinner.setVisibility(View.GONE);
        // other field
        otherInputLayout = findViewById(R.id.txt_input_action_other);
        otherInputLayout.setVisibility(View.GONE);
        otherEditText = findViewById(R.id.et_action_other);
        // action field
        actionEditText = findViewById(R.id.txt_action);
        actionEditText.setVisibility(View.GONE);
        // TYPE_NULL keeps the soft keyboard away, so the field acts like a button. Values are
        // typed only through the location lookup, and onTouch plus onClick open that lookup.
        actionEditText.setInputType(InputType.TYPE_NULL);
        actionEditText.setOnTouchListener(this);
        actionEditText.setOnClickListener(this);
        // initialize spinner view
        initSpinnerState(findViewById(android.R.id.content));
        // load user action data
        showProgress();
        AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // loads pending user action
                if (userAction == null || userAction.isPersistEnabled) {
                    userAction = PendingUserActions.load();
                }
                // posting result to ui thread
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // A persistent action that is not saved closes the screen. There is no
                        // return, so the code below still runs on a finishing activity, and each
                        // case's isFinishing() check then skips the ProfileApi request.
                        if (userAction != null && !userAction.isSaved && userAction.isPersistEnabled) {
                            finish();
                        }
                        if (userAction == null) {
                            finish();
                        } else {
                            // isDirty is set and persisted only on the first display, so reopening
                            // the same action does not save it again.
                            if (!userAction.isDirty) {
                                userAction.isDirty = true;
                                // save user action
                                PendingUserActions.save(userAction);
                            }
                            // load image
                            String imageUrl = userAction.pendingPlaceId;
                            if (imageUrl.length() == 0) {
                                personImage.setVisibility(View.GONE);
                            } else {
                                ImageLoader mImageLoader = new ImageLoader(activity);
                                mImageLoader.load(imageUrl, new BitmapLoadCallback(activity,mImageLoader, personImage));
                            }
                            // set action message
                            if (userAction.pendingValue.length() != 0) {
                                messageView.setVisibility(View.VISIBLE);
                                messageView.setText(userAction.pendingValue);
                                AppUtils.applyAppFont(messageView);
                            } else {
                                messageView.setVisibility(View.GONE);
                            }
                            // set action layout
                            if (userAction.editAction.length() != 0) {
                                // title view
                                String actionTitle = userAction.editAction;
                                // The lower-cased editAction picks an English label, which is then
                                // translated. An unknown action keeps its raw editAction text as
                                // the title.
                                switch (actionTitle.toLowerCase()) {
                                    case "shorteducation":
                                        actionTitle = "Fill Education Level";
                                        break;
                                    case "areaid":
                                        actionTitle = "Select Area";
                                        break;
                                    case "height":
                                        actionTitle = "Fill Height";
                                        break;
                                    case "birthdate":
                                        actionTitle = "Fill Birth Date";
                                        break;
                                    case "deathdate":
                                        actionTitle = "Fill Death Date";
                                        break;
                                    case "marriagedate":
                                        actionTitle = "Fill Marriage Date";
                                        break;
                                    case "villageid":
                                        actionTitle = "Select Village";
                                        break;
                                    default:
                                        break;
                                }
                                actionTitleView.setText(CTLangManager.getInstance().translate(actionTitle));
                                AppUtils.applyAppFont(actionTitleView);
                                // button
                                actionButton.setVisibility(View.VISIBLE);
                                ButtonTextHelper.setTranslatedText("Submit", actionButton);
                                AppUtils.applyAppFont(actionButton);
                                // setup action layout
                                switch (userAction.editAction.toLowerCase()) {
                                    case "height":
                                        try {
                                            // request, load height values
                                            if (userAction != null && !isFinishing()) {
                                                showProgress();
                                                ProfileApi profileApi = new ProfileApi(activity, new HeightLoadListener(activity), userAction.profileId, true);
                                                // loads profile
                                                profileApi.requestLoadEditProfile();
                                            }
                                        } catch (Exception ex) {
                                            ActivityLogger.logErrorReport("InlineUserActionActivity requestHeightAction error:", ex, true);
                                        }
                                        break;
                                    case "shorteducation":
                                        try {
                                            // request, load education values
                                            if (userAction != null && !isFinishing()) {
                                                showProgress();
                                                ProfileApi profileApi = new ProfileApi(activity, new ShortEducationLoadListener(activity), userAction.profileId, true);
                                                // loads profile
                                                profileApi.requestLoadEditProfile();
                                            }
                                        } catch (Exception ex) {
                                            ActivityLogger.logErrorReport("InlineUserActionActivity requestShortEducationAction error:", ex, true);
                                        }
                                        break;
                                    // The three date actions share DatePickerLoadListener, and
                                    // updateFieldValue and validateField split them again by the
                                    // editAction name.
                                    case "marriagedate":
                                    case "birthdate":
                                    case "deathdate":
                                        try {
                                            // request, load date values
                                            if (userAction != null && !isFinishing()) {
                                                showProgress();
                                                ProfileApi profileApi = new ProfileApi(activity, new DatePickerLoadListener(activity), userAction.profileId, true);
                                                // loads profile
                                                profileApi.requestLoadEditProfile();
                                            }
                                        } catch (Exception ex) {
                                            ActivityLogger.logErrorReport("InlineUserActionActivity requestDateAction error:", ex, true);
                                        }
                                        break;
                                    // Village and area share LoadEditProfileLocationListener.
                                    // requestLocation and updateFieldValue tell them apart by
                                    // checking whether editAction equals "areaid".
                                    case "villageid":
                                    case "areaid":
                                        try {
                                            // request, load location values
                                            if (userAction != null && !isFinishing()) {
                                                showProgress();
                                                ProfileApi profileApi = new ProfileApi(activity, new LoadEditProfileLocationListener(activity), userAction.profileId, true);
                                                // loads profile
                                                profileApi.requestLoadEditProfile();
                                            }
                                        } catch (Exception ex) {
                                            ActivityLogger.logErrorReport("InlineUserActionActivity updateLocationLayout error:", ex, true);
                                        }
                                        break;
                                }
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A visible action is marked unsaved and persisted before the screen closes.
                if (userAction != null && userAction.isVisible) {
                    userAction.isSaved = false;
                    // persist user action
                    PendingUserActions.save(userAction);
                    // finishes activity
                    finish();
                }
                // This call has no else branch, so the dialog is requested on every back press,
                // including one that has just called finish(). The arguments 11 and false are
                // passed through unchanged.
                ApiErrorDialogs.showDialog(activity, getResources().getString(R.string.app_name), "Please Complete The Task", activity.getResources().getString(R.string.ok), "", 11, false);
            }
        });
    }
    // list item selected listener
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // SparseIntArray.get returns 0 for an id that was never stored, so a spinner missed by
        // initSpinnerState counts as having position 0.
        Spinner spinner = (Spinner) parent;
        int prevSelectedIndex = spinnerSelections.get(spinner.getId());
        // check for different index
        if (prevSelectedIndex != position && prevSelectedIndex != -1) {
            // education spinner
            if (spinner.getId() == R.id.spinner_action && actionSpinner.getSelectedItemPosition() > 0) {
                if (actionSpinner.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                    otherInputLayout.setVisibility(View.VISIBLE);
                } else {
                    otherInputLayout.setVisibility(View.GONE);
                    // clears edit text
                    otherEditText.setText("");
                    otherEditText.setSelection(0);
                    otherEditText.append("");
                }
            }
        }
        // The position is always recorded, including on the skipped first callback, so the next
        // call compares against it.
        spinnerSelections.put(spinner.getId(), position);
    }
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A touch-up on a view without focus is turned into a click, so the first tap on the
        // read-only field or the spinner still reaches onClick. Returning false leaves the normal
        // touch handling running.
        if (event.getAction() == MotionEvent.ACTION_UP && !view.hasFocus()) {
            view.performClick();
        }
        return false;
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
    @Override
    public final void onPair(String tag, String value) {
        switch (tag) {
            // This is the only tag handled; every other tag is ignored.
            case "Request PremiumShortEducation values":
                // set values to spinner
                DropDownValuesLoader loader = new DropDownValuesLoader(activity);
                ArrayList<NameValuePair> pairs = loader.parseLookupValues(value);
                // The list becomes Select, then the lookup values, then Other. For example, lookup
                // values A and B give [Select, A, B, Other] at positions 0 to 3. Both added items
                // carry an empty value.
                if (pairs.size() > 0) {
                    // insert select item
                    NameValuePair namePair1 = new NameValuePair();
                    namePair1.setName("Select");
                    namePair1.setValue("");
                    pairs.add(0, namePair1);
                    NameValuePair namePair2 = new NameValuePair();
                    namePair2.setName("Other");
                    namePair2.setValue("");
                    pairs.add(pairs.size(), namePair2);
                    // Without a loaded profile nothing is shown, and the spinner stays hidden.
                    if (profile != null) {
                        String shortEducation = profile.PremiumShortEducation;
                        String shortEducationName = shortEducation;
                        // find pair item
                        for (NameValuePair pair : pairs) {
                            if (pair.getValue().equalsIgnoreCase(shortEducation)) {
                                shortEducationName = pair.getName();
                                break;
                            }
                        }
                        actionSpinner.setVisibility(View.VISIBLE);
                        // getting adapter
                        if (actionSpinner.getAdapter() != null && actionSpinner.getAdapter().getCount() > 0) {
                            CustomDropDownAdapter adapter = (CustomDropDownAdapter) actionSpinner.getAdapter();
                            adapter.clear();
                            adapter.addAll(pairs);
                            adapter.notifyDataSetChanged();
                        } else {
                            actionSpinner.setAdapter(new CustomDropDownAdapter(activity, pairs));
                            setSpinnerPrompt(actionSpinner, "Values");
                            actionSpinner.setSelection(0);
                        }
                        // find position
                        NameValuePair Item = null;
                        for (int i = 0, s = pairs.size(); i < s; i++) {
                            NameValuePair pair = pairs.get(i);
                            // find pair item
                            if (pair.getName().equalsIgnoreCase(shortEducationName)) {
                                Item = new NameValuePair(pair.getName(), pair.getValue());
                                break;
                            }
                        }
                        // A non-empty stored value that matched no item becomes an item whose name
                        // and value are both that raw text.
                        if (Item == null && shortEducationName.length() > 0) {
                            Item = new NameValuePair();
                            Item.setName(shortEducationName);
                            Item.setValue(shortEducationName);
                        }
                        // setting position
                        if (Item == null) {
                            // selecting default value
                            actionSpinner.setSelection(0);
                        } else {
                            // getting adapter
                            CustomDropDownAdapter adapter = (CustomDropDownAdapter) actionSpinner.getAdapter();
                            // getting item position
                            int Position = adapter.getPosition(Item);
                            // getPosition returns -1 when no adapter item matches Item. In that
                            // case the Other field is shown, filled with the stored text, and the
                            // Other entry is selected. For example, a stored "X" that is not in
                            // the lookup shows Other with "X" in the field.
                            if (Position == -1) {
                                otherInputLayout.setVisibility(View.VISIBLE);
                                // setting older data
                                otherEditText.setText(Item.getValue());
                                // selecting the other option
                                Item = new NameValuePair();
                                Item.setName("Other");
                                Item.setValue("");
                                // getting adapter
                                adapter=(CustomDropDownAdapter) actionSpinner.getAdapter();
                                // getting item position
                                Position = adapter.getPosition(Item);
                                // setting position
                                actionSpinner.setSelection(Position);
                            } else {
                                // setting position
                                actionSpinner.setSelection(Position);
                            }
                        }
                        // setting focus on spinner
                        actionSpinner.requestFocus();
                        // The counter only displays the length against 25 characters;
                        // TextInputLayout's counter does not itself stop longer input.
                        otherInputLayout.setCounterEnabled(true);
                        otherInputLayout.setCounterMaxLength(25);
                    }
                }
                break;
            default:
                break;
        }
    }
    public final void dismissProgress() {
        // When the activity is already destroyed, the dialog is left alone and the field keeps its
        // reference.
        if (!isDestroyed()) { // if activity was not destroyed
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    /**
     * Opens the area lookup seeded with the best known id. The last picked location wins, then
     * profile.AreaID for "areaid" or profile.VillageID otherwise, and 0 when neither exists. For
     * example, with no pick yet and editAction "villageid", profile.VillageID is sent.
     */
    public final void requestLocation() {
        try {
            InlineUserActionActivity context = activity;
            long profileId = userAction.profileId;
            boolean isFromArea = userAction.editAction.equalsIgnoreCase("areaid");
            long areaId;
            if (location != null) {
                areaId = location.ID;
            } else if (profile != null) {
                if (userAction.editAction.equalsIgnoreCase("areaid")) {
                    areaId = profile.AreaID;
                } else {
                    areaId = profile.VillageID;
                }
            } else {
                areaId = 0L;
            }
            CTNavigation.openAreaLookup(context, profileId, isFromArea, areaId, location);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("InlineUserActionActivity reqLocationAction error:", ex, true);
        }
    }
    /**
     * Recurses depth-first through every ViewGroup child and stores -1 for each Spinner found.
     * Errors are logged and do not abort onCreate.
     */
    public final void initSpinnerState(View view) {
        try {
            if (view instanceof Spinner) {
                spinnerSelections.put(view.getId(), -1);
            } else if (view instanceof ViewGroup) {
                for (int i = 0, count = ((ViewGroup) view).getChildCount(); i < count; i++) {
                    initSpinnerState(((ViewGroup) view).getChildAt(i));
                }
            }
        } catch (Exception ex) {
            AppUtils.logThrowable(activity, ex);
        }
    }
    /**
     * The userAction parameter picks the branch, but validateField reads the field
     * this.userAction; onClick passes that same field, so both match. Every failure is logged, and
     * nothing is saved on a validation error.
     */
    public final void updateFieldValue(PendingUserActions userAction) {
        switch (userAction.editAction.toLowerCase()) {
            case "height":
                try {
                    // nothing to save while the spinner is hidden
                    if (actionSpinner.getVisibility() == View.GONE) {
                        break;
                    }
                    String errorMessage = validateField(this.userAction.editAction);
                    if (errorMessage.length() != 0) {
                        showErrorSnackbar(errorMessage);
                    } else {
                        if (actionSpinner.getSelectedItem() != null && actionSpinner.getSelectedItemPosition() > 0) {
                            String selectedHeight = actionSpinner.getSelectedItem().toString();
                            // The height is taken from between the first '(' and the first ')' of
                            // the item text, with non-digits stripped. For example, "5 ft 6 in
                            // (168 cm)" becomes "168 cm", then "168", stored as 168. Text without
                            // those brackets throws and is logged.
                            selectedHeight = selectedHeight.substring((selectedHeight.indexOf("(") + 1), (selectedHeight.indexOf(")")));
                            profile.Height = Integer.valueOf(selectedHeight.replaceAll("\\D+", ""));
                        } else {
                            // -1 is stored when no height beyond the first entry is selected.
                            profile.Height = -1;
                        }
                        saveProfile();
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("InlineUserActionActivity updateHeightValue error:", ex, true);
                }
                break;
            case "shorteducation":
                try {
                    // nothing to save while the spinner is hidden
                    if (actionSpinner.getVisibility() == View.GONE) {
                        break;
                    }
                    String errorMessage = validateField(this.userAction.editAction);
                    if (errorMessage.length() != 0) {
                        showErrorSnackbar(errorMessage);
                    } else {
                        // While the Other field is visible, its trimmed text is saved instead of
                        // the spinner item. Otherwise the selected item's toString() is saved, or
                        // an empty string when the first entry is selected.
                        if (otherInputLayout.getVisibility() == View.VISIBLE) {
                            profile.PremiumShortEducation = otherEditText.getText().toString().trim();
                        } else {
                            // selected value
                            if (actionSpinner.getSelectedItem() != null && actionSpinner.getSelectedItemPosition() > 0) {
                                profile.PremiumShortEducation = actionSpinner.getSelectedItem().toString();
                            } else {
                                profile.PremiumShortEducation = "";
                            }
                        }
                        saveProfile();
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("InlineUserActionActivity updateShortEducationValue error:", ex, true);
                }
                break;
            case "marriagedate":
            case "birthdate":
            case "deathdate":
                // Nothing is read from the views for dates; saveProfile validates and sends the
                // date fields already held in profile.
                saveProfile();
                break;
            case "villageid":
            case "areaid":
                try {
                    // Nothing happens until a lookup result has set location and a profile is
                    // loaded.
                    if (profile == null || location == null || isFinishing()) {
                        break;
                    }
                    String errorMessage = validateField(this.userAction.editAction);
                    if (errorMessage.length() != 0) {
                        showErrorSnackbar(errorMessage);
                    } else {
                        // A location with an empty Place is silently skipped, with no error shown.
                        if (location != null && location.Place.length() != 0) {
                            boolean isArea = this.userAction.editAction.equalsIgnoreCase("areaid");
                            GetJSONResponseHelper.EditProfile user = profile;
                            GetJSONResponseHelper.Location loc = location;
                            // user
                            if (isArea) {
                                user.Suburb = loc.Place;
                                user.AreaID = loc.ID;
                                user.ZipCode = String.valueOf(loc.Pincode);
                                // address
                                user.City = loc.District;
                                user.State = loc.State;
                                user.Country = loc.Country;
                            } else {
                                user.Village = loc.Place;
                                user.VillageID = loc.ID;
                            }
                            saveProfile();
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("InlineUserActionActivity updateLocationAction error:", ex, true);
                }
                break;
            default:
                break;
        }
    }
    public final void showErrorSnackbar(String message) {
        // The message is translated first, then shown on a red background with white text in the
        // app font for a short duration.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, CTLangManager.getInstance().translate(message), Snackbar.LENGTH_SHORT);
        // Changing message text color
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(0xFFFF4444);
        TextView Textview = snackBarView.findViewById(R.id.snackbar_text);
        Textview.setTextColor(Color.WHITE);
        AppUtils.applyAppFont(Textview);
        // show snack bar
        snackbar.show();
    }
    /**
     * The TextView only carries the translated title and font; its text is then copied into the
     * prompt, and the first setText is replaced by the translated one.
     */
    public final void setSpinnerPrompt(Spinner Spinner, String Title) {
        //Title
        TextView TitleTextView = new TextView(activity);
        TitleTextView.setText(Title);
        // translation
        TitleTextView.setText(CTLangManager.getInstance().translate(Title));
        AppUtils.applyAppFont(TitleTextView);
        // spinner
        Spinner.setPrompt(TitleTextView.getText());
    }
    /**
     * Returns an empty string when the field passes and an untranslated English message otherwise;
     * showErrorSnackbar translates it. Unknown field names always pass. On submit, this runs once
     * in updateFieldValue and again in saveProfile.
     */
    public final String validateField(String fieldName) {
        String ErrorMessage = "";
        switch (fieldName.toLowerCase()) {
            case "height":
                if (profile == null || isFinishing()) {
                    break;
                }
                if (actionSpinner.getSelectedItem() == null || actionSpinner.getSelectedItemPosition() == 0) {
                    ErrorMessage = "Please select Height";
                }
                break;
            case "shorteducation":
                // Position 0 is the inserted Select entry. Choosing Other also requires non-blank
                // text in the Other field.
                if (actionSpinner.getSelectedItem() == null || actionSpinner.getSelectedItemPosition() == 0) {
                    ErrorMessage = "Please select Education in short";
                } else if (otherInputLayout.getVisibility() == View.VISIBLE && isBlank(otherEditText)) {
                    ErrorMessage = "Please enter Education in short";
                }
                break;
            case "marriagedate":
                if (profile == null || isFinishing()) {
                    break;
                }
                // marriage validation
                if (profile.MarriageDate1.length() != 0) {
                    boolean isInvalid = false;
                    if (isDateInvalid(profile.MarriageDate1, null)) {
                        isInvalid = true;
                    } else if (profile.BirthDate.length() != 0 && isDateInvalid(profile.BirthDate, profile.MarriageDate1)) {
                        isInvalid = true;
                    }
                    if (isInvalid) {
                        ErrorMessage = "Marriage date is Invalid";
                    }
                }
                break;
            case "birthdate":
                if (profile == null || isFinishing()) {
                    break;
                }
                // birth date validation
                if (profile.BirthDate.length() != 0) {
                    boolean isInvalid = false;
                    if (isDateInvalid(profile.BirthDate, null)) {
                        isInvalid = true;
                    }
                    if (isInvalid) {
                        ErrorMessage = "Birth date is Invalid";
                    }
                }
                break;
            case "deathdate":
                if (profile == null || isFinishing()) {
                    break;
                }
                // death validation, the last failing check wins
                if (isDateInvalid(profile.DeathDate, null)) {
                    ErrorMessage = "Death date is Invalid";
                }
                if (profile.BirthDate.length() != 0 && isDateInvalid(profile.BirthDate, profile.DeathDate)) {
                    ErrorMessage = "Death date is before Birth";
                }
                if (profile.MarriageDate1.length() != 0 && isDateInvalid(profile.MarriageDate1, profile.DeathDate)) {
                    ErrorMessage = "Death date is before Marriage Date";
                }
                if (profile.MarriageDate2.length() != 0 && isDateInvalid(profile.MarriageDate2, profile.DeathDate)) {
                    ErrorMessage = "Death date is before Marriage Date";
                }
                if (profile.MarriageDate3.length() != 0 && isDateInvalid(profile.MarriageDate3, profile.DeathDate)) {
                    ErrorMessage = "Death date is before Marriage Date";
                }
                break;
            case "villageid":
                // Village and area only require the read-only location field to show some text
                // from a lookup result.
                if (isBlank(actionEditText)) {
                    ErrorMessage = "Village can not be blank";
                }
                break;
            case "areaid":
                if (isBlank(actionEditText)) {
                    ErrorMessage = "Area can not be blank";
                }
                break;
            default:
                break;
        }
        return ErrorMessage;
    }
    public final void showProgress() {
        // Nothing is shown on a finishing activity. The dialog cannot be cancelled by back or
        // outside touches while a load or save runs.
        if (!isFinishing()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading.Please wait..."));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }
    public final void saveProfile() {
        try {
            // The save needs a loaded profile and a live activity. The field is validated again
            // here, so the date cases, which reach this method directly, are also checked.
            if (profile != null && !isFinishing()) {
                String ErrorMessage = validateField(userAction.editAction);
                if (ErrorMessage.length() != 0) {
                    showErrorSnackbar(ErrorMessage);
                } else {
                    Gson gson = new GsonBuilder().create();
                    showProgress();
                    ActivityLogger.logActivityEvent(activity, userAction.editAction, true);
                    // The listener finishes the flow. The error-code callback only closes the
                    // dialog, so the user stays on the screen and can submit again.
                    ProfileApi profileApi = new ProfileApi(activity, new ApiResponseListener() {
                        @Override
                        public void apiErrorListener(int errorCode) {
                            dismissProgress();
                        }
                        @Override
                        public void apiErrorListener(int statusCode, String errorMsg, String message) {
                            throw new kotlin.NotImplementedError();
                        }
                        @Override
                        public void apiSuccessListener(Object obj) {
                            dismissProgress();
                            // Only a SaveProfileResponse counts as success; any other object only
                            // closes the dialog.
                            if (obj instanceof GetJSONResponseHelper.SaveProfileResponse) {
                                // cache user profile
                                ProfileData profileData = new ProfileData();
                                // The profile id and the current time are recorded and saved, and
                                // the completed action is removed by profile id and action name so
                                // it is not offered again.
                                profileData.saveData(userAction.profileId, System.currentTimeMillis());
                                // save edit profile data
                                CTFileUtils.saveEditProfile(profileData);
                                // remove completed action
                                PendingUserActions.removeEditedAction(userAction.profileId, userAction.editAction);
                                // saving profile last cached time
                                SharedPreferences sharedPreferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
                                // The save time is stored under "ReqTime" in app-private
                                // preferences; a failure there is logged and the success flow goes
                                // on.
                                long currentTimeMillis = System.currentTimeMillis();
                                try {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putLong("ReqTime", currentTimeMillis);
                                    editor.apply();
                                } catch (Exception e) {
                                    AppUtils.logThrowableGlobal(e);
                                }
                                AppUtils.showToast(activity, "Profile updated successfully.", Toast.LENGTH_SHORT);
                                // navigating to user profile
                                CTNavigation.openViewProfile(activity, userAction.profileId, 1, false, userAction.editAction);
                                // finishing activity
                                finish();
                            }
                        }
                    }, userAction.profileId,true);
                    // saves profile
                    profileApi.requestSaveProfile(gson.toJson(profile));
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("InlineUserActionActivity updateProfile error:", ex, true);
        }
    }
}
