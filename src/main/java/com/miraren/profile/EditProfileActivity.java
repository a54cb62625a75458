package com.miraren.profile;

import android.widget.Toast;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AlertDialogHost;
import com.miraren.AppConstants;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.DropDownValuesLoader;
import com.miraren.EditTextUtils;
import com.miraren.R;

import com.miraren.StringPairCallback;
import com.miraren.TranslatedSpinnerAdapter;
import com.miraren.VVPollApp;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.VolleyCacheHelper;
import com.miraren.imgpicker.ImageInfo;
import com.miraren.model.json.Business;
import com.miraren.model.json.BussSubType;
import com.miraren.model.json.DDCommValues;
import com.miraren.model.json.DDValues;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import base.BaseActivity;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;
import app.model.ProfileData;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ImageRequest;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.permissions.PermissionHelper;
import com.miraren.CueBundleDecoder;
import com.sangcomz.fishbun.define.Define;

/**
 * The activity is its own listener for clicks, touches, editor actions, spinner choices, network
 * replies and string pairs. The view callbacks branch on the view id and the network callbacks on
 * the request id string. Those strings must match, character for character, the tags used when
 * requests are fetched and in cancelPendingRequests; otherwise replies are dropped or requests are
 * left running.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, NetworkListener, StringPairCallback {

    public static final int NONE = 0;

    public MaterialToolbar toolbar;
    public TextView toolbarTitle;
    public ProgressBar progressBar;
    public TextView progressText;
    public Bundle extras;
    /**
     * Id of the profile being edited. It comes from the ProfileID extra or, when that is 0, from
     * the notification target id. It is sent with the load, save and upload requests and is part
     * of the image and load request tags.
     */
    public long profileId = 0L;
    /**
     * Handed unchanged to ScrollAboveImeTask when an editor action moves focus to the next field.
     */
    public int scrollPosition = 0;
    public ScrollView scrollView;
    /**
     * Kept so populateFields can show the save item once data is loaded. It stays null until
     * onCreateOptionsMenu runs, and then populateFields skips that step.
     */
    public Menu optionsMenu;
    /**
     * Set to this early in onCreate. It serves as the Context for dialogs, requests, Glide and the
     * listener objects, so it is null only before that point.
     */
    public EditProfileActivity activity;

    public ImageView businessLogoView;
    /**
     * Logo chosen through the image editor result. When its imageUrl is non-empty, leaving the
     * screen asks to save, and a successful save uploads it, so it counts as an unsaved change
     * even when no field differs.
     */
    public ImageInfo pickedImage;
    /**
     * Paths returned by the multi-image picker. Only the first path is passed to the editor.
     */
    public ArrayList<String> pickedImagePaths = new ArrayList<>();

    /**
     * Parsed GetUIConfig reply. initBasicInfo and initPersonalInfo read labels, help text and the
     * official-surname flag from it, so it must be set before populateFields runs.
     */
    public GetJSONResponseHelper.GetUIConfigResponse uiConfig;
    /**
     * Profile as loaded from the server and the baseline for the unsaved-changes check.
     * buildProfileFromForm works on a copy of it. When it is null, nothing is loaded and the back
     * handler finishes without asking.
     */
    public GetJSONResponseHelper.EditProfile profile;
    /**
     * Set to true when the user has agreed to leave or save, so the next back press finishes
     * without the compare. saveProfile resets it to false on every validation failure, so a later
     * back press asks again.
     */
    public boolean discardChanges = false;
    public ProgressDialog progressDialog;
    /**
     * Last profile built for saving. The confirm dialog's action 23 reads it to update the cached
     * profile of the signed-in user.
     */
    public GetJSONResponseHelper.EditProfile updatedProfile;

    /**
     * Judges emptiness by EditTextUtils.getTrimmedText, the same text buildProfileFromForm stores.
     * Most validations treat an empty field as acceptable and test only non-empty ones.
     */
    public static boolean isFieldEmpty(EditText editText) {
        return EditTextUtils.getTrimmedText(editText).length() == 0;
    }

    // Basic Info
    public TextView deathLabel;
    /**
     * Made visible only when the edited profile differs from the signed-in user's own. saveProfile
     * checks death dates only while this layout is visible with Dead checked.
     */
    public RelativeLayout deadLayout;
    public RelativeLayout matrimonyLayout;
    public RadioGroup deadRadioGroup;
    public RadioButton deadYesButton;
    public RadioButton deadNoButton;
    public RelativeLayout deathLayout;
    public EditText deathDateField;
    public ImageView clearDeathView;
    public EditText birthDateField;
    public ImageView clearBirthView;
    public RadioGroup matrimonyRadioGroup;
    /**
     * Each marriage layout is shown only when the matching SpouseID is non-zero. A hidden layout
     * skips its marriage-date validation in saveProfile.
     */
    public RelativeLayout marriageLayout1, marriageLayout2, marriageLayout3;
    public EditText marriageDate1Field, marriageDate2Field, marriageDate3Field;
    public ImageView clearMarriage1View, clearMarriage2View, clearMarriage3View;
    public EditText cellPhoneField;
    public RadioGroup cellPrivacyRadioGroup;
    public RadioButton cellPrivacyFamilyButton, cellPrivacyOpenButton;
    public EditText villageField;
    public EditText areaField;
    public EditText educationField;
    public Spinner occupationSpinner;
    /**
     * Free-text occupation. It is used when the occupation spinner is at position 0, the
     * placeholder, or when the profile's occupation is not one of the spinner items.
     */
    public EditText occupationOtherField;

    // Personal Info
    public EditText firstNameField;
    public Spinner lastNameSpinner;
    public EditText lastNameField;
    public TextView otherLastNameLabel;
    public EditText otherLastNameField;
    public TextView maritalStatusLabel;
    public EditText maritalStatusField;
    public Spinner religionSpinner;
    public EditText religionField;
    public Spinner bloodGroupSpinner;
    public EditText aboutField;
    public Spinner gotraSpinner;
    public EditText gotraField;
    public Spinner subCasteSpinner;
    public Spinner heightSpinner;
    public EditText weightField;

    // Contact Info
    public EditText emailField;
    public EditText homePhoneField;
    public EditText cellPhone1Field;
    public EditText homeAddressField;

    // Educational Info
    public Spinner educationLevel1Spinner;
    public EditText specialization1Field;
    public EditText college1Field;
    public Spinner yearPassing1Spinner;
    public Spinner educationLevel2Spinner;
    public EditText specialization2Field;
    public EditText college2Field;
    public Spinner yearPassing2Spinner;
    public Spinner educationLevel3Spinner;
    public EditText specialization3Field;
    public EditText college3Field;
    public Spinner yearPassing3Spinner;
    public Spinner educationLevel4Spinner;
    public EditText specialization4Field;
    public EditText college4Field;
    public Spinner yearPassing4Spinner;
    public EditText educationNoteField;

    // Business Info
    public Spinner businessTypeSpinner;
    public EditText businessSubTypeField;
    /**
     * Sub types of the chosen business type, sorted by name. It is assigned the very list held in
     * dropdownValues.Business, so sorting or reordering it also changes that shared list.
     */
    public ArrayList<BussSubType> subTypeOptions = new ArrayList<>();
    /**
     * Sub types ticked for this profile. It is cleared whenever the business type spinner changes.
     * buildProfileFromForm writes their IDs each followed by ';'; for example, IDs 12 and 40
     * become "12;40;".
     */
    public final ArrayList<BussSubType> chosenSubTypes = new ArrayList<>();
    public EditText occupationSpecializationField;
    public EditText establishmentNameField;
    public EditText occupationSuburbField;
    public EditText workTitleField;
    public EditText workMobile1Field;
    public EditText workMobile2Field;
    public EditText workLandLine1Field;
    public EditText workLandLine2Field;
    public EditText websiteField;

    /**
     * Parsed dropdown values. onPair inserts a placeholder at index 0 of each non-empty list, so
     * spinner position p maps to list index p, and position 0 means nothing is chosen. Business
     * has no placeholder, so business spinner position p maps to Business index p - 1.
     */
    public DDValues dropdownValues;
    public DDCommValues commDropdownValues;
    /**
     * Raw replies kept until both have arrived. onPair parses them together only when neither is
     * empty.
     */
    public String ddValuesJson, commValuesJson;

    /**
     * Index into dropdownValues.MaritalStatus, where index 0 is the inserted empty entry. Values
     * of 0 or below make buildProfileFromForm save an empty status. For example, a server list of
     * Single and Married becomes "", Single, Married, so Married is index 2.
     */
    public int maritalStatusIndex = 0;
    /**
     * Chosen or rebuilt lookup results. While one is non-null, buildProfileFromForm takes the
     * place data from it instead of the typed text.
     */
    public GetJSONResponseHelper.Location areaLocation, villageLocation;
    /**
     * Last known position per spinner id. -1 marks a spinner whose next selection event only
     * records the position. A missing key reads as 0 from SparseIntArray.
     */
    public final SparseIntArray spinnerSelections = new SparseIntArray();

    /**
     * Scrolls the offending view into view on the next frame and shows an Error alert.
     * FocusRequestCallback gets the same view, so the dialog's buttons can put focus back on it.
     */
    public final void showValidationError(View focusView, String error) {
        scrollView.post(new ScrollToViewRunnable(this, focusView));
        String message = error.toString();
        String okString = activity.getResources().getString(R.string.ok);
        String cancelString = activity.getResources().getString(R.string.Cancel);
        AlertDialogHelper dialog = new AlertDialogHelper(activity);
        FocusRequestCallback listener = new FocusRequestCallback(this, focusView);
        try {
            dialog.listener = listener;
        } catch (ClassCastException ignored) {
        }
        dialog.showAlert("Error", message, okString, cancelString, false, false);
    }

    /**
     * Returns true only when the field is non-empty and fails the pattern, so an empty field never
     * counts as invalid here. For example, weight "250" matches one to three digits and passes,
     * while "1000" fails. The name pattern goes through ClipBundleCreator.matchesTextPattern
     * instead of Pattern.matches.
     */
    public static boolean isInvalidText(EditText editText, String pattern) {
        if (pattern.equals("^[A-Za-z\\s\\.,()-]{2,25}$")) {
            return !isFieldEmpty(editText) && !ClipBundleCreator.matchesTextPattern(editText, "_", " ", pattern);
        } else {
            return !isFieldEmpty(editText) && !Pattern.matches(pattern, editText.getText().toString().trim());
        }
    }

    /**
     * With a null second field, returns true when the first date cannot be read (a result of -1)
     * or lies after the current time. With two fields, returns false only when both dates read and
     * the first is on or before the second. Callers pass the earlier date first: (birth, death)
     * with birth 01/01/1990 and death 01/01/1980 returns true, so the death date is reported as
     * before birth.
     */
    public static boolean isDateInvalid(EditText deathDateEditText, EditText birthDateEditText) {
        long deathDate = AppUtils.parseDateToMillis(deathDateEditText.getText().toString().trim(), "dd/MM/yyyy", "GMT");
        Date date;
        long currentTime;
        if (birthDateEditText == null) {
            if (deathDate == -1) {
                return true;
            }
            date = new Date();
            currentTime = date.getTime();
            // Dates are read in GMT and compared with the device clock, so a date equal to today
            // passes.
            if (deathDate <= currentTime) {
                return false;
            }
        } else {
            long birthDate = AppUtils.parseDateToMillis(birthDateEditText.getText().toString().trim(), "dd/MM/yyyy", "GMT");
            if (deathDate != -1 && birthDate != -1) {
                if (deathDate <= birthDate) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Clearing and then appending leaves the cursor at the end of the new text instead of at the
     * start.
     */
    public static void replaceText(EditText editText, CharSequence text) {
        editText.setText("");
        editText.setSelection(0);
        editText.append(text);
    }

    /**
     * Shows the clear icon of a date field when its text is non-blank and hides it otherwise. It
     * is called after each date field is filled from the profile.
     */
    public final void updateClearIcon(View dateView) {
        switch (dateView.getId()) {
            case R.id.txtBirth:
                if (EditTextUtils.getTrimmedText((EditText) dateView).length() != 0) {
                    clearBirthView.setVisibility(View.VISIBLE);
                } else {
                    clearBirthView.setVisibility(View.GONE);
                }
                return;
            case R.id.txtDeath:
                if (EditTextUtils.getTrimmedText((EditText) dateView).length() != 0) {
                    clearDeathView.setVisibility(View.VISIBLE);
                } else {
                    clearDeathView.setVisibility(View.GONE);
                }
                return;
            case R.id.txtMrg1:
                if (EditTextUtils.getTrimmedText((EditText) dateView).length() != 0) {
                    clearMarriage1View.setVisibility(View.VISIBLE);
                } else {
                    clearMarriage1View.setVisibility(View.GONE);
                }
                return;
            case R.id.txtMrg2:
                if (EditTextUtils.getTrimmedText((EditText) dateView).length() != 0) {
                    clearMarriage2View.setVisibility(View.VISIBLE);
                } else {
                    clearMarriage2View.setVisibility(View.GONE);
                }
                return;
            case R.id.txtMrg3:
                if (EditTextUtils.getTrimmedText((EditText) dateView).length() != 0) {
                    clearMarriage3View.setVisibility(View.VISIBLE);
                } else {
                    clearMarriage3View.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The lookup opens on the picked area, falling back to the profile's AreaID. Once
            // initBasicInfo has run, areaLocation is set, so the profile fallback applies only
            // before that.
            case R.id.txtArea: {
                long areaId = 0L;
                if (areaLocation != null) {
                    areaId = areaLocation.ID;
                } else if (profile != null) {
                    areaId = profile.AreaID;
                }
                // The area lookup also receives the current areaLocation; the village lookup below
                // receives null instead.
                CTNavigation.openAreaLookup(activity, profileId, true, areaId, areaLocation);
                break;
            }
            case R.id.txtVillage: {
                long villageId = 0L;
                if (villageLocation != null) {
                    villageId = villageLocation.ID;
                } else if (profile != null) {
                    villageId = profile.VillageID;
                }
                CTNavigation.openAreaLookup(activity, profileId, false, villageId, null);
                break;
            }
            case R.id.btnSave:
                saveProfile();
                break;
            case R.id.btnCancel:
                // Cancel goes through the back dispatcher, so the unsaved-changes check runs just
                // as for a hardware back press.
                getOnBackPressedDispatcher().onBackPressed();
                break;
            case R.id.clearDeath:
                // Action 25 with the tapped clear icon passed in, so the dialog's Yes button can
                // tell which date field to clear.
                showConfirmDialog(activity, "Clear Death Date", "Do you want to clear Death Date?", "Yes", "No", 25, true, v, false);
                break;
            case R.id.txtDeath:
                showDatePicker(v, "Death Date");
                break;
            case R.id.clearBirth:
                showConfirmDialog(activity, "Clear Birth Date", "Do you want to clear Birth Date?", "Yes", "No", 25, true, v, false);
                break;
            case R.id.txtBirth:
                showDatePicker(v, "Birth Date");
                break;
            case R.id.clearMrg1:
            case R.id.clearMrg2:
            case R.id.clearMrg3:
                showConfirmDialog(activity, "Clear Marriage Date", "Do you want to clear Marriage Date?", "Yes", "No", 25, true, v, false);
                break;
            case R.id.txtMrg1:
            case R.id.txtMrg2:
            case R.id.txtMrg3:
                showDatePicker(v, "Marriage Date");
                break;
            // Marital status is picked from a single-choice dialog, not typed.
            // MaritalStatusCallback receives the choice along with the dialog.
            case R.id.txtMS:
                AlertDialogHelper dialog = new AlertDialogHelper(activity);
                dialog.cancelable = false;
                MaritalStatusCallback listener = new MaritalStatusCallback(this, dialog);
                try {
                    dialog.listener = listener;
                } catch (ClassCastException ignored) {
                }
                // Preselects maritalStatusIndex, which counts the empty entry at index 0.
                dialog.showSingleChoiceDialog(dropdownValues.MaritalStatus, maritalStatusIndex, -1, "Marital Status", "", "Select", "");
                break;
            case R.id.imgBussLogo:
            case R.id.btnEditLogo:
                // Tapping the logo or its edit button first asks for storage permission;
                // EditProfileActivityCallback receives the result.
                PermissionHelper helper = new PermissionHelper(activity, new EditProfileActivityCallback(this));
                helper.requestStorage();
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Acts on finger-up only for a view that does not yet have focus, so the first tap on a
        // no-input field or spinner opens its picker. Returning false lets normal touch handling,
        // including taking focus, continue.
        if (event.getAction() == MotionEvent.ACTION_UP && !v.hasFocus()) {
            v.performClick();
            hideKeyboard();
        }
        return false;
    }

    public final void hideKeyboard() {
        try {
            // Does nothing when no view has focus, because the IME needs that view's window token.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("EditProfileActivity hideKeyboard error:", e, true);
        }
    }

    public final void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (imm != null && view != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("EditProfileActivity showKeyboard error:", e, true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    // A pick from the Google Photos content provider is refused with a dialog, and
                    // nothing is opened.
                    if ("com.google.android.apps.photos.content".equals(data.getData().getAuthority())) {
                        ApiErrorDialogs.showDialog(activity, "Select Photo", "This photo is not available in your phone. Please select another photo", activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
                        return;
                    }
                    // A null or empty path leaves the screen unchanged; otherwise the photo goes
                    // to the editor.
                    String pickedPhotoPath = CTFileUtils.getPathFromUri(activity, data.getData());
                    if (pickedPhotoPath != null && !pickedPhotoPath.isEmpty()) {
                        openImageEditor(pickedPhotoPath);
                    }
                }
                return;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    // The editor returns the ImageInfo as JSON in the CTImageInfo extra. Storing
                    // it here is what later triggers the save prompt and the upload.
                    pickedImage = (ImageInfo) new com.google.gson.Gson().fromJson(data.getStringExtra("CTImageInfo"), ImageInfo.class);

                    if (businessLogoView != null) {
                        // The thumbnail is preferred; the full image URL is used when the
                        // thumbnail URL is empty.
                        String imageURL = (pickedImage.thumbnailUrl.length() != 0) ? pickedImage.thumbnailUrl : pickedImage.imageUrl;
                        // Both Glide caches are skipped, so a re-edited image at the same path is
                        // loaded fresh.
                        final com.bumptech.glide.RequestBuilder<Bitmap> imageRequest = com.bumptech.glide.Glide.with(activity).asBitmap().load(imageURL).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));
                        imageRequest.into(new com.bumptech.glide.request.target.SimpleTarget(500, 500) {
                            @Override
                            public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                // The bitmap is rotated by pickedImage.scale degrees, and only for
                                // positive values. createBitmap with the matrix returns a new
                                // rotated bitmap.
                                if (pickedImage.scale > 0) {
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(pickedImage.scale);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                }
                                businessLogoView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
                return;
            case 27:
                if (resultCode == RESULT_OK) {
                    // Only the first path of the picked list is sent to the editor.
                    pickedImagePaths = data.getStringArrayListExtra(Define.INTENT_PATH);
                    openImageEditor(pickedImagePaths.get(0));
                }
                return;
            case 118:
                if (resultCode == RESULT_OK && data != null) {
                    GetJSONResponseHelper.Location location;
                    try {
                        String locationStr = data.getStringExtra("Location");
                        if (locationStr == null) {
                            return;
                        }
                        location = new Gson().fromJson(locationStr, GetJSONResponseHelper.Location.class);
                        if (location == null) {
                            return;
                        }
                        // The AreaLookUp extra selects the target: false fills the village field
                        // and villageLocation, and true fills the area field and areaLocation.
                        boolean isAreaLookup = data.getBooleanExtra("AreaLookUp", false);
                        if (!isAreaLookup) {
                            villageField.setText(location.Place);
                            villageLocation = location;
                            return;
                        }
                        // For India the area shows Place; elsewhere it shows Name. A null Country
                        // throws, and the outer catch logs it.
                        boolean isIndia = location.Country.equalsIgnoreCase("India");
                        try {
                            areaField.setText(isIndia ? location.Place : location.Name);
                            areaLocation = location;
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("EditProfileActivity parseGetLocationResult error:", e, true);
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("EditProfileActivity parseGetLocationResult error:", e, true);
                    }
                }
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Spinners fire on setup and on programmatic setSelection as well as on user choice.
        // Comparing with the stored position keeps those events from moving focus.
        int spinnerId = ((Spinner) parent).getId();

        int lastPosition = spinnerSelections.get(spinnerId);
        // An unchanged position, or a spinner still marked -1 by disableSpinnerSelections, is only
        // recorded. So the first event after setup never moves focus.
        if (lastPosition == position || lastPosition == -1) {
            spinnerSelections.put(((Spinner) parent).getId(), position);
            return;
        }
        switch (((Spinner) parent).getId()) {
            case R.id.spinnerLastName:
                focusAndShowKeyboard(lastNameField);
                break;

            case R.id.spinnerHeight:
                focusAndShowKeyboard(weightField);
                break;
            case R.id.spinnerOccupation:
                focusAndShowKeyboard(occupationOtherField);
                break;
            case R.id.spinnerReligion:
                focusAndShowKeyboard(religionField);
                break;
            case R.id.spinnerGotra:
                focusAndShowKeyboard(gotraField);
                break;

            // A new business type drops the chosen sub types and their text. The dialog then
            // offers the new type's sub types.
            case R.id.spinnerBussType:
                businessSubTypeField.setText("");
                businessSubTypeField.setSelection(0);
                chosenSubTypes.clear();
                if (position > 0) {
                    // Position p maps to Business index p - 1 because of the Select entry. The
                    // type is written into profile itself, so it also becomes part of the copy
                    // that buildProfileFromForm starts from.
                    subTypeOptions = dropdownValues.Business.get(position - 1).SubTypes;
                    profile.BusinessType = dropdownValues.Business.get(position - 1).ID;
                    // Sorts in place the list shared with dropdownValues, so the dialog lists sub
                    // types by name.
                    Collections.sort(subTypeOptions, new SubTypeNameComparator());
                    businessSubTypeField.requestFocus();
                } else {
                    // Position 0, the Select entry, clears the profile's business type.
                    profile.BusinessType = "";
                }
                break;
            case R.id.spinnerEduLevel1:
                focusAndShowKeyboard(specialization1Field);
                break;
            case R.id.spinnerYrPassing1:
                educationLevel2Spinner.requestFocus();
                break;
            case R.id.spinnerEduLevel2:
                focusAndShowKeyboard(specialization2Field);
                break;
            case R.id.spinnerYrPassing2:
                educationLevel3Spinner.requestFocus();
                break;
            case R.id.spinnerEduLevel3:
                focusAndShowKeyboard(specialization3Field);
                break;
            case R.id.spinnerYrPassing3:
                educationLevel4Spinner.requestFocus();
                break;
            case R.id.spinnerEduLevel4:
                focusAndShowKeyboard(specialization4Field);
                break;
            case R.id.spinnerYrPassing4:
                focusAndShowKeyboard(educationNoteField);
                break;
            case R.id.spinnerBG:
                heightSpinner.requestFocus();
                break;
            case R.id.SpinnerSubCaste:
                bloodGroupSpinner.requestFocus();
        }
        spinnerSelections.put(((Spinner) parent).getId(), position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Each case hides the keyboard and moves focus to the next spinner, skipping spinners that
        // are not visible. Other editor actions return false.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            switch (view.getId()) {
                case R.id.txtEducation:
                    hideKeyboard();
                    occupationSpinner.requestFocus();
                    break;
                case R.id.txtGotra:
                    hideKeyboard();
                    // The sub-caste spinner is used only when it is visible; otherwise focus goes
                    // to blood group.
                    if (subCasteSpinner.getVisibility() == View.VISIBLE) {
                        subCasteSpinner.requestFocus();
                        break;
                    }
                    bloodGroupSpinner.requestFocus();
                    break;
                case R.id.txtHomeAddress:
                    hideKeyboard();
                    educationLevel1Spinner.requestFocus();
                    break;
                case R.id.txtOtherWork:
                    hideKeyboard();
                    businessTypeSpinner.requestFocus();
                    break;
                case R.id.txtVillage:
                    hideKeyboard();
                    // Gotra and sub-caste spinners appear only when their lists are non-empty, so
                    // focus falls through to the first visible one.
                    if (gotraSpinner.getVisibility() == View.VISIBLE) {
                        gotraSpinner.requestFocus();
                        break;
                    }
                    if (subCasteSpinner.getVisibility() == View.VISIBLE) {
                        subCasteSpinner.requestFocus();
                        break;
                    }
                    bloodGroupSpinner.requestFocus();
                    break;
                case R.id.txtWeight:
                    hideKeyboard();
                    if (religionSpinner.getVisibility() == View.VISIBLE) {
                        religionSpinner.requestFocus();
                        break;
                    }
                    aboutField.requestFocus();
                    break;
                case R.id.txtFirstName:
                    hideKeyboard();
                    lastNameSpinner.requestFocus();
                    break;
                case R.id.txtFromSchoolCollege1:
                    hideKeyboard();
                    yearPassing1Spinner.requestFocus();
                    break;
                case R.id.txtFromSchoolCollege2:
                    hideKeyboard();
                    yearPassing2Spinner.requestFocus();
                    break;
                case R.id.txtFromSchoolCollege3:
                    hideKeyboard();
                    yearPassing3Spinner.requestFocus();
                    break;
                case R.id.txtFromSchoolCollege4:
                    hideKeyboard();
                    yearPassing4Spinner.requestFocus();
                    break;
                default:
                    break;
            }
            // On newer Android versions move focus down and scroll the next field into view
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                View nextView = view.focusSearch(View.FOCUS_DOWN);
                if (nextView != null) {
                    nextView.requestFocus();
                    int scrollPos = this.scrollPosition;
                    scrollView.post(new ScrollAboveImeTask(this, nextView, scrollPos));
                    // Returning true consumes the action. On older versions false is returned, so
                    // the platform's own next-field handling runs after the switch.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here: listeners and translation walk the inflated tree, so they run after
        // setContentView. The session checks come before any request, and the dropdown chain is
        // started last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            // Nothing runs when the keyboard hides, as in EditPremiumProfileActivity.
            WindowInsetsHelper.applyScrollInsets((ScrollView) findViewById(R.id.ScrlView), () -> { });
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Turns on edge-to-edge drawing after the inset handlers are attached.
        EdgeToEdgeHelper.enable(this);
        // Every EditText in the layout gets this activity as its editor-action listener.
        bindEditorActions(findViewById(android.R.id.content));
        activity = this;

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Compares the JSON trees of the loaded and the form-built profile, so field order
                // and object identity do not matter, only values.
                if (profile != null && !discardChanges) {
                    GetJSONResponseHelper.EditProfile formProfile = buildProfileFromForm();

                    Gson gson = new GsonBuilder().create();
                    if (!JsonParser.parseString(gson.toJson(profile)).equals(JsonParser.parseString(gson.toJson(formProfile)))) {
                        // Action 11: Save runs saveProfile, and Cancel leaves without saving.
                        showConfirmDialog(activity, "Save Profile", "Do you want to save changes ?", "Save", activity.getResources().getString(R.string.Cancel), 11, true, null, true);
                    } else if (pickedImage != null && pickedImage.imageUrl.length() != 0) {
                        showConfirmDialog(activity, "Save Profile", "Do you want to save changes ?", "Save", activity.getResources().getString(R.string.Cancel), 11, true, null, true);
                    } else {
                        finish();
                        AppUtils.overrideTransition(2, activity);
                    }
                    return;
                }
                finish();
                AppUtils.overrideTransition(2, activity);
            }
        });

        // The title is first set to the translated Edit Profile text. It is replaced below by the
        // person's name.
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        String actionBarTitle = CTLangManager.getInstance().translate("Edit Profile");
        TextView textView = toolbarTitle;
        CTLangManager langHelper = CTLangManager.getInstance();
        // For Hindi and Marathi, the translated text is passed through CTLangManager.remapGlyphs
        // before it is shown.
        if (langHelper.getLanguage().equals("HIN") || langHelper.getLanguage().equals("MAR")) {
            actionBarTitle = CTLangManager.remapGlyphs(actionBarTitle);
        }
        textView.setText(actionBarTitle);

        // Marks every spinner with -1 before any adapter is set, so selection events fired during
        // loading do not move focus.
        disableSpinnerSelections(findViewById(android.R.id.content));
        // Translates the static layout text once. Text filled in later from the profile is not
        // translated by this pass.
        translateViews(findViewById(android.R.id.content));

        scrollView = (ScrollView) findViewById(R.id.ScrlView);
        // The scroll view takes focus before its children, so no field grabs focus, or opens the
        // keyboard, as the screen opens.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        extras = this.getIntent().getExtras();
        // With no extras, a toast is shown and the screen stays open with no load started.
        if (extras == null) {
            AppUtils.showToast(this, "Profile Doesn't exist", Toast.LENGTH_LONG);
            return;
        }
        // A missing token sends the user to the login stepper with this screen's name and the
        // original extras, so the edit can be reopened after login.
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            Bundle bundle = new Bundle();
            bundle.putString("RedirectedActivity", "EditProfileActivity");
            bundle.putAll(extras);
            CTNavigation.openLoginStepper(1, activity, bundle, "login_redirect");
            finish();
        } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REGISTERED_STATUS)) {
            if (VVPollApp.getRegReqId() == 0) {
                CTNavigation.openRegistration(activity, "new_reg_redirect");
            } else {
                CTNavigation.openRegRequest(activity, "reg_req_redirect");
            }
            finish();
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);

        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");

        AppUtils.applyAppFont(progressText);
        profileId = this.extras.getLong("ProfileID");
        if (profileId == 0) {
            // Opened from a notification: the profile id comes as the notification target
            long notificationProfileId = 0L;
            try {
                String targetId = this.extras.getString("com.miraren.notification.target_id");
                if (targetId != null) {
                    ActivityLogger.logEvent("NotificationClick", "", "EditProfileActivity");
                    // A target id that is not a number throws; the catch logs it and profileId
                    // stays 0.
                    notificationProfileId = Long.parseLong(targetId);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("EditProfileActivity getProfileIDFromNotification error:", e, true);
            }
            profileId = notificationProfileId;
        }
        // The person's name and image URL come from the extras and are reused when opening
        // TrackMSActivity.
        String personName = this.extras.getString("person_name");
        CTLangManager langManager = CTLangManager.getInstance();
        if (langManager.getLanguage().equals("HIN") || langManager.getLanguage().equals("MAR")) {
            personName = CTLangManager.remapGlyphs(personName);
        }
        this.toolbarTitle.setText(personName);
        String imageURL = this.extras.getString("ImageURL");
        Button saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        saveButton.setText(CTLangManager.getInstance().translate("Save"));
        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(CTLangManager.getInstance().translate(activity.getResources().getString(R.string.Cancel)));

        // A null view puts the image into the toolbar navigation icon instead of an ImageView.
        loadLogo(null, imageURL);
        // Starts the loading chain. The reply is handled in onPair under Request dropdown values.
        new DropDownValuesLoader(activity).requestDropDownValues();
    }

    /**
     * The first call creates the adapter and prompt. Later calls reuse the adapter, so the prompt
     * set the first time stays.
     */
    public final void setSpinnerItems(Spinner spinner, String promptTitle, ArrayList<String> items) {
        if (spinner.getAdapter() == null || spinner.getAdapter().getCount() <= 0) {
            spinner.setAdapter(new TranslatedSpinnerAdapter(activity, items));
            TextView textView = new TextView(activity);
            textView.setText(promptTitle);
            // The second setText replaces the first with the translated prompt.
            textView.setText(CTLangManager.getInstance().translate(promptTitle));
            AppUtils.applyAppFont(textView);
            spinner.setPrompt(textView.getText());
            return;
        }
        TranslatedSpinnerAdapter adapter = (TranslatedSpinnerAdapter) spinner.getAdapter();
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a prompt from three translated parts. For example, levelTitle "2 -" and yearTitle
     * "Education Level" give "Level 2 - Education Level" before translation.
     */
    public final void setSpinnerPrompt(Spinner spinner, String levelTitle, String yearTitle) {
        TextView textView = new TextView(activity);
        textView.setText("Level");
        textView.setText(CTLangManager.getInstance().translate("Level") + " " + CTLangManager.getInstance().translate(levelTitle) + " " + CTLangManager.getInstance().translate(yearTitle));
        AppUtils.applyAppFont(textView);
        spinner.setPrompt(textView.getText());
    }

    @Override
    public final void onStop() {
        // Pending requests, including a save in progress, are cancelled when the activity stops
        // while finishing, so their replies are no longer delivered.
        super.onStop();
        if (isFinishing()) {
            cancelPendingRequests();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Stored so populateFields can show the save item after the profile loads.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The menu save goes through the same validation as the Save button.
        if (item.getItemId() == R.id.save_menu) {
            saveProfile();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown with its field
     * scrolled into view. Only when every check passes is the form built and posted.
     */
    public final void saveProfile() {
        hideKeyboard();

        // Death dates are checked only when the Dead option is checked, both layouts are visible
        // and a death date is entered.
        if (deadLayout.getVisibility() == View.VISIBLE && deadRadioGroup.getCheckedRadioButtonId() == R.id.radioDeadYes && deathLayout.getVisibility() == View.VISIBLE && !isFieldEmpty(deathDateField)) {
            // A death date that cannot be read or lies in the future fails first. Then it is
            // compared with the birth date and each visible, non-empty marriage date.
            if (!isDateInvalid(deathDateField, null)) {

                // The order of the arguments is (earlier, later): the birth date must not be after
                // the death date.
                if (!(isFieldEmpty(this.birthDateField)) && isDateInvalid(this.birthDateField, this.deathDateField)) {
                    showValidationError(this.deathDateField, "Death date is before Birth");
                    discardChanges = false;
                    return;
                } else if (marriageLayout1.getVisibility() == View.VISIBLE && !isFieldEmpty(this.marriageDate1Field)
                        && isDateInvalid(marriageDate1Field, deathDateField)) {
                    showValidationError(this.deathDateField, "Death date is before Marriage Date");
                    discardChanges = false;
                    return;
                } else if (marriageLayout2.getVisibility() == View.VISIBLE && !isFieldEmpty(this.marriageDate2Field)
                        && isDateInvalid(this.marriageDate2Field, this.deathDateField)) {
                    showValidationError(this.deathDateField, "Death date is before Marriage Date");
                    discardChanges = false;
                    return;
                } else if (marriageLayout3.getVisibility() == View.VISIBLE && !isFieldEmpty(this.marriageDate3Field)
                        && isDateInvalid(this.marriageDate3Field, this.deathDateField)) {
                    showValidationError(this.deathDateField, "Death date is before Marriage Date");
                    discardChanges = false;
                    return;
                }
            } else {
                showValidationError(this.deathDateField, "Death date is Invalid");
                discardChanges = false;
                return;
            }
        }
        if (isFieldEmpty(this.firstNameField)) {
            showValidationError(this.firstNameField, "Enter First Name");
            discardChanges = false;
            return;
        } else if (isInvalidText(this.firstNameField, "^[A-Za-z\\s\\.,()-]{2,25}$")) {
            showValidationError(this.firstNameField, "Invalid First Name");
            discardChanges = false;
            return;
        } else if (((lastNameSpinner.getSelectedItem() == null || lastNameSpinner.getSelectedItemPosition() == 0) && isFieldEmpty(lastNameField))) {
            showValidationError(lastNameSpinner, "Select Family Surname");
            discardChanges = false;
            return;
        } else if (isInvalidText(this.lastNameField, "^[A-Za-z\\s\\.,()-]{2,25}$")) {
            showValidationError(this.lastNameField, "Invalid Family Surname");
            discardChanges = false;
            return;
        } else if (isInvalidText(this.weightField, "^[0123456789]{1,3}$")) {
            showValidationError(this.weightField, "Weight is Invalid");
            discardChanges = false;
            return;
        } else if (!isFieldEmpty(this.birthDateField) && isDateInvalid(this.birthDateField, null)) {
            showValidationError(this.birthDateField, "Birth date is Invalid");
            discardChanges = false;
            return;
        } else if (marriageLayout1.getVisibility() == View.VISIBLE && !isFieldEmpty(this.marriageDate1Field)
                && (isDateInvalid(this.marriageDate1Field, null) || (!isFieldEmpty(this.birthDateField)
                && isDateInvalid(this.birthDateField, this.marriageDate1Field)))) {
            // A marriage date fails when it cannot be read, lies in the future, or comes before
            // the birth date.
            showValidationError(this.marriageDate1Field, "Marriage date is Invalid");
            discardChanges = false;
            return;
        } else if (marriageLayout2.getVisibility() == View.VISIBLE && !isFieldEmpty(this.marriageDate2Field)
                && (isDateInvalid(this.marriageDate2Field, null) || (!isFieldEmpty(this.birthDateField)
                && isDateInvalid(this.birthDateField, this.marriageDate2Field)))) {
            showValidationError(this.marriageDate2Field, "Marriage date is Invalid");
            discardChanges = false;
            return;
        } else if (marriageLayout3.getVisibility() == View.VISIBLE && !isFieldEmpty(this.marriageDate3Field)
                && (isDateInvalid(this.marriageDate3Field, null)
                || (!isFieldEmpty(this.birthDateField) && isDateInvalid(this.birthDateField, this.marriageDate3Field)))) {
            showValidationError(this.marriageDate3Field, "Marriage date is Invalid");
            discardChanges = false;
            return;
        } else {
            boolean emailFieldEmpty = isFieldEmpty(this.emailField);
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            // An empty email passes; otherwise it must match the platform's EMAIL_ADDRESS pattern.
            if (!((emailFieldEmpty || emailPattern.matcher(this.emailField.getText().toString().trim()).matches()))) {
                showValidationError(this.emailField, "Invalid Email Address");
                discardChanges = false;
                return;
            } else if (isInvalidText(this.homePhoneField, "^[+\\-0123456789]{8,15}$")) {
                showValidationError(this.homePhoneField, "Invalid Home Number");
                discardChanges = false;
                return;
            } else if (isInvalidText(this.cellPhoneField, "^[+\\-0123456789]{10,15}$")) {
                showValidationError(this.cellPhoneField, "Invalid Cell Number");
                discardChanges = false;
                return;
            } else if (isInvalidText(this.cellPhone1Field, "^[+\\-0123456789]{10,15}$")) {
                showValidationError(this.cellPhone1Field, "Invalid Cell Number 2");
                discardChanges = false;
                return;
            } else {
                // Kept in updatedProfile so later steps can read what was sent.
                this.updatedProfile = buildProfileFromForm();
                Gson gson = new GsonBuilder().create();
                // The profile travels as one JSON string in EditProfileJson beside its ProfileID.
                HashMap<String, String> stringStringHashMap = CueBundleDecoder.mapOf("Function", "SaveProfile");
                stringStringHashMap.put("ProfileID", String.valueOf(updatedProfile.ProfileID));
                stringStringHashMap.put("EditProfileJson", gson.toJson(updatedProfile));
                String URL = ConfigManager.getInstance().config.V1ApiUrl;
                ActivityLogger.logActivityEvent(activity, "ct_edit_profile_save", true);
                // The progress dialog cannot be cancelled. The save reply or a network error
                // dismisses it.
                showProgress("Updating Profile...");
                ApiRequest request = new ApiRequest(Request.Method.POST, URL, stringStringHashMap, this, true);
                // No retries are asked for on the save post.
                request.maxRetries = 0;
                request.fetch("Request Post Edit Profile", Request.Priority.IMMEDIATE, 0, false, false);
            }
        }
    }

    /**
     * Starts from a Gson round trip of profile, so fields the form does not show keep their loaded
     * values, and changes here never touch profile. That separation is what the back-press compare
     * relies on.
     */
    public final GetJSONResponseHelper.EditProfile buildProfileFromForm() {
        Gson gson = new Gson();
        GetJSONResponseHelper.EditProfile profileData = gson.fromJson(gson.toJson(profile), GetJSONResponseHelper.EditProfile.class);

        // Alive means the Alive button (radioDeadNo) is checked.
        profileData.IsAlive = (deadRadioGroup.getCheckedRadioButtonId() == R.id.radioDeadNo);
        profileData.BirthDate = EditTextUtils.getTrimmedText(this.birthDateField);
        profileData.HideMatrimony = (matrimonyRadioGroup.getCheckedRadioButtonId() == R.id.radioShowInMatrimonyNo);
        profileData.MarriageDate1 = EditTextUtils.getTrimmedText(this.marriageDate1Field);
        profileData.MarriageDate2 = EditTextUtils.getTrimmedText(this.marriageDate2Field);
        profileData.MarriageDate3 = EditTextUtils.getTrimmedText(this.marriageDate3Field);
        // The death date is sent only when Dead is selected; otherwise it is saved empty even if
        // text remains in the field.
        profileData.DeathDate = profileData.IsAlive ? "" : EditTextUtils.getTrimmedText(this.deathDateField);
        profileData.CellPhone = EditTextUtils.getTrimmedText(this.cellPhoneField);
        // For female profiles the privacy flag is left as loaded, because the radio group is
        // hidden for them.
        if (this.profile.Gender != 'F') {
            profileData.IsMobileNumberOpen = (cellPrivacyRadioGroup.getCheckedRadioButtonId() == R.id.radioCellPrivacyOpen);
        }
        // A lookup result, or the location rebuilt in initBasicInfo, sets the ID and the full
        // place details. Otherwise only the typed suburb text is saved.
        if (this.areaLocation != null) {
            profileData.AreaID = this.areaLocation.ID;
            profileData.Suburb = this.areaLocation.Place;
            // A zero pincode leaves the copied ZipCode untouched.
            if (this.areaLocation.Pincode != 0) {
                profileData.ZipCode = String.valueOf(this.areaLocation.Pincode);
            }
            profileData.City = this.areaLocation.District;
            profileData.State = this.areaLocation.State;
            profileData.Country = this.areaLocation.Country;
        } else {
            profileData.Suburb = EditTextUtils.getTrimmedText(this.areaField);
        }
        profileData.Education = EditTextUtils.getTrimmedText(this.educationField);

        // Position 0 or no selection means the free-text field is used.
        if (occupationSpinner.getSelectedItem() == null
                || occupationSpinner.getSelectedItemPosition() == 0) {
            profileData.Occupation = EditTextUtils.getTrimmedText(this.occupationOtherField);
        } else {
            profileData.Occupation = occupationSpinner.getSelectedItem().toString();
        }
        profileData.FirstName = EditTextUtils.getTrimmedText(this.firstNameField);
        if (lastNameSpinner.getSelectedItem() == null
                || lastNameSpinner.getSelectedItemPosition() == 0) {
            profileData.LastName = EditTextUtils.getTrimmedText(this.lastNameField);
        } else {
            profileData.LastName = lastNameSpinner.getSelectedItem().toString();
        }
        profileData.OtherLastName = EditTextUtils.getTrimmedText(this.otherLastNameField);
        // Index 0 is the inserted empty entry, and -1 means not found; both save an empty status.
        if (this.maritalStatusIndex > 0) {
            profileData.MaritalStatus = this.dropdownValues.MaritalStatus.get(this.maritalStatusIndex);
        } else {
            profileData.MaritalStatus = "";
        }
        if (this.villageLocation != null) {
            profileData.VillageID = this.villageLocation.ID;
            profileData.Village = this.villageLocation.Place;
        } else {
            profileData.Village = EditTextUtils.getTrimmedText(this.villageField);
        }
        // With no spinner choice, the text field is used only while it is visible; a hidden one
        // leaves the loaded religion as it was.
        if (religionSpinner.getSelectedItem() == null
                || religionSpinner.getSelectedItemPosition() == 0) {
            if (religionField.getVisibility() == View.VISIBLE) {
                profileData.Religion = EditTextUtils.getTrimmedText(this.religionField);
            }
        } else {
            profileData.Religion = religionSpinner.getSelectedItem().toString();
        }

        if (bloodGroupSpinner.getSelectedItem() == null
                || bloodGroupSpinner.getSelectedItemPosition() == 0) {
            profileData.BloodGroup = "";
        } else {
            profileData.BloodGroup = bloodGroupSpinner.getSelectedItem().toString();
        }
        profileData.AboutMe = EditTextUtils.getTrimmedText(this.aboutField);
        if (gotraSpinner.getSelectedItem() == null
                || gotraSpinner.getSelectedItemPosition() == 0) {
            if (gotraField.getVisibility() == View.VISIBLE) {
                profileData.Gotra = EditTextUtils.getTrimmedText(this.gotraField);
            }
        } else {
            profileData.Gotra = gotraSpinner.getSelectedItem().toString();
        }
        // A hidden sub-caste spinner saves an empty value, not the loaded one.
        if (subCasteSpinner.getVisibility() == View.VISIBLE && subCasteSpinner.getSelectedItem() != null && subCasteSpinner.getSelectedItemPosition() != 0) {
            profileData.SubCaste = subCasteSpinner.getSelectedItem().toString();
        } else {
            profileData.SubCaste = "";
        }
        // Height -1 means not set.
        if (heightSpinner.getSelectedItem() == null
                || heightSpinner.getSelectedItemPosition() == 0) {
            profileData.Height = -1;
        } else {
            String fullHeight = heightSpinner.getSelectedItem().toString();
            int openBracketIndex = fullHeight.indexOf("(");
            int closeBracketIndex = fullHeight.indexOf(")");
            // Reads the number inside the first parentheses and drops everything that is not a
            // digit. For example, "5 Ft 7 Inch (170 cm)" gives "170 cm", then "170".
            profileData.Height = Integer.valueOf(fullHeight.substring(openBracketIndex + 1, closeBracketIndex).replaceAll("\\D+", ""));
        }
        // Text that is not a number saves -1, the same as an empty field.
        if (EditTextUtils.getTrimmedText(weightField).length() != 0) {
            try {
                profileData.Weight = Integer.valueOf(weightField.getText().toString().trim());
            } catch (NumberFormatException e) {
                profileData.Weight = -1;
            }
        } else {
            profileData.Weight = -1;
        }

        profileData.EmailAddress = EditTextUtils.getTrimmedText(this.emailField);
        profileData.HomePhone = EditTextUtils.getTrimmedText(this.homePhoneField);
        profileData.CellPhone1 = EditTextUtils.getTrimmedText(this.cellPhone1Field);
        profileData.StreetAddress = EditTextUtils.getTrimmedText(this.homeAddressField);

        // Degree objects are inner classes, so they are created through a GetJSONResponseHelper
        // instance. The four degrees are always sent, even when empty.
        GetJSONResponseHelper jSONResponseHelper = new GetJSONResponseHelper();
        GetJSONResponseHelper.EducationDetail educationDetail = jSONResponseHelper.new EducationDetail();
        ArrayList<GetJSONResponseHelper.Degree> degrees = new ArrayList<>();

        GetJSONResponseHelper.Degree degree1 = jSONResponseHelper.new Degree();
        // Level and Year are set only when a spinner has a real choice. Otherwise they keep the
        // defaults of a new Degree.
        if (educationLevel1Spinner.getSelectedItem() != null
                && educationLevel1Spinner.getSelectedItemPosition() != 0) {
            degree1.Level = educationLevel1Spinner.getSelectedItem().toString();
        }
        degree1.Specialization = EditTextUtils.getTrimmedText(this.specialization1Field);
        degree1.College = EditTextUtils.getTrimmedText(this.college1Field);
        if (yearPassing1Spinner.getSelectedItem() != null
                && yearPassing1Spinner.getSelectedItemPosition() != 0) {
            degree1.Year = yearPassing1Spinner.getSelectedItem().toString();
        }
        degrees.add(degree1);

        GetJSONResponseHelper.Degree degree2 = jSONResponseHelper.new Degree();
        if (educationLevel2Spinner.getSelectedItem() != null
                && educationLevel2Spinner.getSelectedItemPosition() != 0) {
            degree2.Level = educationLevel2Spinner.getSelectedItem().toString();
        }
        degree2.Specialization = EditTextUtils.getTrimmedText(this.specialization2Field);
        degree2.College = EditTextUtils.getTrimmedText(this.college2Field);
        if (yearPassing2Spinner.getSelectedItem() != null
                && yearPassing2Spinner.getSelectedItemPosition() != 0) {
            degree2.Year = yearPassing2Spinner.getSelectedItem().toString();
        }
        degrees.add(degree2);

        GetJSONResponseHelper.Degree degree3 = jSONResponseHelper.new Degree();
        if (educationLevel3Spinner.getSelectedItem() != null
                && educationLevel3Spinner.getSelectedItemPosition() != 0) {
            degree3.Level = educationLevel3Spinner.getSelectedItem().toString();
        }
        degree3.Specialization = EditTextUtils.getTrimmedText(this.specialization3Field);
        degree3.College = EditTextUtils.getTrimmedText(this.college3Field);
        if (yearPassing3Spinner.getSelectedItem() != null
                && yearPassing3Spinner.getSelectedItemPosition() != 0) {
            degree3.Year = yearPassing3Spinner.getSelectedItem().toString();
        }
        degrees.add(degree3);

        GetJSONResponseHelper.Degree degree4 = jSONResponseHelper.new Degree();
        if (educationLevel4Spinner.getSelectedItem() != null
                && educationLevel4Spinner.getSelectedItemPosition() != 0) {
            degree4.Level = educationLevel4Spinner.getSelectedItem().toString();
        }
        degree4.Specialization = EditTextUtils.getTrimmedText(this.specialization4Field);
        degree4.College = EditTextUtils.getTrimmedText(this.college4Field);
        if (yearPassing4Spinner.getSelectedItem() != null
                && yearPassing4Spinner.getSelectedItemPosition() != 0) {
            degree4.Year = yearPassing4Spinner.getSelectedItem().toString();
        }
        degrees.add(degree4);
        educationDetail.Degrees = degrees;
        profileData.EducationDetail = educationDetail;
        profileData.EducationNote = EditTextUtils.getTrimmedText(this.educationNoteField);

        // Each ID is followed by ';', so the string ends with a separator and is empty when no sub
        // type is chosen.
        StringBuilder builder = new StringBuilder();
        for (BussSubType bussSubType : chosenSubTypes) {
            builder.append(bussSubType.ID);
            builder.append(";");
        }
        profileData.BusinessSubTypes = builder.toString();

        profileData.OccupationSpecialization = EditTextUtils.getTrimmedText(this.occupationSpecializationField);
        profileData.EstablishmentName = EditTextUtils.getTrimmedText(this.establishmentNameField);
        profileData.OccupationSuburb = EditTextUtils.getTrimmedText(this.occupationSuburbField);
        profileData.WorkTitle = EditTextUtils.getTrimmedText(this.workTitleField);
        profileData.WorkMobile1 = EditTextUtils.getTrimmedText(this.workMobile1Field);
        profileData.WorkLandLine1 = EditTextUtils.getTrimmedText(this.workLandLine1Field);
        profileData.WorkMobile2 = EditTextUtils.getTrimmedText(this.workMobile2Field);
        profileData.WorkLandLine2 = EditTextUtils.getTrimmedText(this.workLandLine2Field);
        profileData.Website = EditTextUtils.getTrimmedText(this.websiteField);

        return profileData;
    }

    public final void showProgress(String displayText) {
        // Skipped once the activity is destroyed, because showing a dialog on a dead window fails.
        if (isDestroyed()) {
            return;
        }
        // While a dialog is showing, a new call neither replaces it nor changes its text.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setMessage(AppUtils.translateToCharSequence(activity, displayText));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    public final void dismissProgress() {
        if (isDestroyed()) {
            return;
        }
        // Cleared to null so the next showProgress builds a fresh dialog.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * The tags match those used when the image, save, load and community-values requests are
     * queued. The image and load tags include profileId, so they must be read with the same id.
     */
    public final void cancelPendingRequests() {
        try {
            VolleyManager.getInstance().cancelAll("Request Image " + String.valueOf(this.profileId));
            VolleyManager.getInstance().cancelAll("Request Post Edit Profile");
            VolleyManager.getInstance().cancelAll("Request load edit Profile " + String.valueOf(this.profileId));
            VolleyManager.getInstance().cancelAll("Request comm dropdown values");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("Edit profile cancelPendingRequests error:", e, true);
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the progress dialog before the window goes, then cancels outstanding requests so
        // no reply reaches this activity afterwards.
        if (this.progressDialog != null && this.progressDialog.isShowing()) this.progressDialog.dismiss();
        cancelPendingRequests();
        super.onDestroy();
    }

    /**
     * Turns the logo into a 36 dp round avatar with a white border and sets its drawable as the
     * toolbar navigation icon.
     */
    public final void setNavigationAvatar(Bitmap logoBitmap) {
        RoundedImageView roundedImageView = new RoundedImageView(this);
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        roundedImageView.setCornerRadius(10);
        roundedImageView.setBorderWidth(1f);
        roundedImageView.setBorderColor(activity.getResources().getColor(R.color.white));
        roundedImageView.mutateBackground(true);
        // Converts 36 dp to pixels for the screen density; at density 3.0 the bitmap is scaled to
        // 108 by 108.
        int imgWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                activity.getResources().getDisplayMetrics());
        logoBitmap = AppUtils.scaleBitmap(logoBitmap, imgWidth, imgWidth);
        roundedImageView.setImageBitmap(logoBitmap);
        roundedImageView.setOval(true);
        roundedImageView.setTileModeX(Shader.TileMode.REPEAT);
        roundedImageView.setTileModeY(Shader.TileMode.REPEAT);
        toolbar.setNavigationIcon(roundedImageView.getDrawable());
    }

    /**
     * Uses Volley's cached bytes when they have not expired. Otherwise it queues an image request
     * under a tag holding profileId, so cancelPendingRequests can cancel it. A null URL does
     * nothing.
     */
    public final void loadLogo(final ImageView imgView, String imageURL) {
        if (imageURL == null) {
            return;
        }
        Cache.Entry entry = VolleyCacheHelper.getCachedEntry(imageURL);
        if (entry != null && !entry.isExpired()) {
            byte[] data = entry.data;
            // A null view means the toolbar avatar, so the bitmap is decoded and used directly.
            if (imgView == null) {
                Bitmap sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                setNavigationAvatar(sourceBitmap);
                return;
            }
            Bitmap scaledBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Glide is not called on a destroyed activity, because Glide.with rejects it.
            if (!isDestroyed()) {
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(scaledBitmap)
                        .override(AppUtils.dpToPixels(scaledBitmap.getWidth()), AppUtils.dpToPixels(scaledBitmap.getHeight())))
                        .into(imgView);
            }
            return;
        }
        // The placeholder is shown only when there is a target view; the toolbar avatar gets none.
        if (imgView != null) {
            AppUtils.loadImageResized(activity, R.drawable.loading_img, imgView, 160, 80);
        }
        BitmapResponseListener listener = new BitmapResponseListener(this, imgView);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        String logoRequest = "Request Image " + String.valueOf(this.profileId);
        ImageErrorListener errorListener = new ImageErrorListener();

        ImageRequest imgRequest = new ImageRequest(imageURL, listener, errorListener);
        // The reply is cached, so the next visit can take the cached-entry path above.
        imgRequest.setShouldCache(true);
        imgRequest.priority = Request.Priority.HIGH;
        VolleyManager.getInstance().addToRequestQueue(imgRequest, logoRequest);
    }

    /**
     * Walks the view tree depth first and replaces the text of each TextView, which includes
     * Buttons and EditTexts, with its translation. An error is logged and stops the walk at that
     * branch.
     */
    public final void translateViews(View control) {
        try {
            if (control instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) control).getChildCount(); i++) {
                    View child = ((ViewGroup) control).getChildAt(i);
                    translateViews(child);
                }
            } else if (control instanceof TextView) {
                String text = ((TextView) control).getText().toString();
                ((TextView) control).setText(CTLangManager.getInstance().translate(text));
            }
        } catch (Exception e) {
            AppUtils.logThrowable(this.activity, e);
        }
    }

    public final void disableSpinnerSelections(View control) {
        try {
            // Spinner is tested before ViewGroup because a Spinner is itself a ViewGroup. Its
            // adapter views are not walked.
            if (control instanceof Spinner) {
                spinnerSelections.put(control.getId(), -1);
            } else if (control instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) control).getChildCount(); i++) {
                    View child = ((ViewGroup) control).getChildAt(i);
                    disableSpinnerSelections(child);
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowable(activity, e);
        }
    }

    /**
     * Attaches the editor-action listener to every EditText in the tree.
     */
    public final void bindEditorActions(View control) {
        try {
            if (control instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) control).getChildCount(); i++) {
                    View child = ((ViewGroup) control).getChildAt(i);
                    bindEditorActions(child);
                }
            } else if (control instanceof EditText) {
                ((EditText) control).setOnEditorActionListener(this);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("EditProfileActivity bindAllEditorActions error:", e, true);
        }
    }

    /**
     * Binds the basic-info views and fills them from profile and uiConfig, then wires their
     * dialogs. It must run before initPersonalInfo, which fills the village field bound here.
     */
    public final void initBasicInfo() {
        this.deathLabel = (TextView) findViewById(R.id.lblDeath);
        this.deadLayout = (RelativeLayout) findViewById(R.id.layoutIsDead);
        this.matrimonyLayout = (RelativeLayout) findViewById(R.id.layoutShowInMatrimony);
        ProfileInfo userInfo = ProfileRepository.getInstance().getProfile();
        // The alive/dead choice is shown only when a signed-in profile exists and differs from the
        // edited one; otherwise it stays as the layout sets it.
        if (userInfo != null && userInfo.ProfileID != this.profileId) {
            this.deadLayout.setVisibility(View.VISIBLE);
        }
        TextView lblIsDead = (TextView) findViewById(R.id.lblIsDead);
        this.deadRadioGroup = (RadioGroup) findViewById(R.id.radioDead);
        this.deadYesButton = (RadioButton) findViewById(R.id.radioDeadYes);
        this.deadNoButton = (RadioButton) findViewById(R.id.radioDeadNo);
        this.deathLayout = (RelativeLayout) findViewById(R.id.layoutDeath);
        this.deathDateField = (EditText) findViewById(R.id.txtDeath);
        this.clearDeathView = (ImageView) findViewById(R.id.clearDeath);
        this.clearDeathView.setOnClickListener(this);
        TextView lblBirth = (TextView) findViewById(R.id.lblBirth);
        this.birthDateField = (EditText) findViewById(R.id.txtBirth);
        this.clearBirthView = (ImageView) findViewById(R.id.clearBirth);
        this.clearBirthView.setOnClickListener(this);
        this.matrimonyRadioGroup = (RadioGroup) findViewById(R.id.radioShowInMatrimony);
        RadioButton matrimonyYesButton = (RadioButton) findViewById(R.id.radioShowInMatrimonyYes);
        RadioButton matrimonyNoButton = (RadioButton) findViewById(R.id.radioShowInMatrimonyNo);
        TextView lblMrgDate1 = (TextView) findViewById(R.id.lblMrg1);
        this.marriageLayout1 = (RelativeLayout) findViewById(R.id.layoutMrg1);
        this.marriageDate1Field = (EditText) findViewById(R.id.txtMrg1);
        this.clearMarriage1View = (ImageView) findViewById(R.id.clearMrg1);
        this.clearMarriage1View.setOnClickListener(this);
        TextView lblMrgDate2 = (TextView) findViewById(R.id.lblMrg2);
        this.marriageLayout2 = (RelativeLayout) findViewById(R.id.layoutMrg2);
        this.marriageDate2Field = (EditText) findViewById(R.id.txtMrg2);
        this.clearMarriage2View = (ImageView) findViewById(R.id.clearMrg2);
        this.clearMarriage2View.setOnClickListener(this);
        TextView lblMrgDate3 = (TextView) findViewById(R.id.lblMrg3);
        this.marriageLayout3 = (RelativeLayout) findViewById(R.id.layoutMrg3);
        this.marriageDate3Field = (EditText) findViewById(R.id.txtMrg3);
        this.clearMarriage3View = (ImageView) findViewById(R.id.clearMrg3);
        this.clearMarriage3View.setOnClickListener(this);
        this.cellPhoneField = (EditText) findViewById(R.id.txtCellPhone);
        this.cellPrivacyRadioGroup = (RadioGroup) findViewById(R.id.radioCellPrivacy);
        TextView lblCellPrivacy = (TextView) findViewById(R.id.lblCellPrivacy);
        TextView lblCellPrivacyFemale = (TextView) findViewById(R.id.lbl_cell_privacy_female);
        this.cellPrivacyFamilyButton = (RadioButton) findViewById(R.id.radioCellPrivacyFamily);
        this.cellPrivacyOpenButton = (RadioButton) findViewById(R.id.radioCellPrivacyOpen);
        this.villageField = (EditText) findViewById(R.id.txtVillage);
        this.villageField.setInputType(InputType.TYPE_NULL);
        this.villageField.setOnTouchListener(this);
        this.villageField.setOnClickListener(this);
        this.areaField = (EditText) findViewById(R.id.txtArea);
        this.areaField.setInputType(InputType.TYPE_NULL);
        this.areaField.setOnTouchListener(this);
        this.areaField.setOnClickListener(this);
        this.educationField = (EditText) findViewById(R.id.txtEducation);
        this.occupationSpinner = findSpinner(R.id.spinnerOccupation);
        this.occupationOtherField = (EditText) findViewById(R.id.txtOtherWork);
        this.deadYesButton.setText(CTLangManager.getInstance().translate("Dead"));
        this.deadNoButton.setText(CTLangManager.getInstance().translate("Alive"));
        this.deathLabel.setText(CTLangManager.getInstance().translate("Death Date"));
        lblBirth.setText(CTLangManager.getInstance().translate("Birth Date"));
        lblIsDead.setText(CTLangManager.getInstance().translate("Is Alive ?"));
        matrimonyYesButton.setText(CTLangManager.getInstance().translate("Yes"));
        matrimonyNoButton.setText(CTLangManager.getInstance().translate("No"));
        // The death label and field follow the loaded alive state. Later toggling goes through the
        // dialog wired below.
        if (!this.profile.IsAlive) {
            this.deadYesButton.setChecked(true);
            this.deadNoButton.setChecked(false);
            this.deathLabel.setVisibility(View.VISIBLE);
            this.deathLayout.setVisibility(View.VISIBLE);
        } else {
            this.deadYesButton.setChecked(false);
            this.deadNoButton.setChecked(true);
            this.deathLabel.setVisibility(View.GONE);
            this.deathLayout.setVisibility(View.GONE);
        }
        if (this.profile.HideMatrimony) {
            matrimonyNoButton.setChecked(true);
            matrimonyYesButton.setChecked(false);
        } else {
            matrimonyNoButton.setChecked(false);
            matrimonyYesButton.setChecked(true);
        }

        // Shown first, then hidden again unless the profile qualifies. Premium profiles keep it
        // visible but locked.
        this.matrimonyLayout.setVisibility(View.VISIBLE);
        GetJSONResponseHelper.EditProfile editProfile = profile;
        if (editProfile.IsPremium) {
            matrimonyYesButton.setEnabled(false);
            matrimonyNoButton.setEnabled(false);
        } else {
            boolean hideMatrimony = true;
            // Age is a year difference only: the current year minus the birth year must exceed 18.
            // With birth year Y - 19 it passes and with Y - 18 it fails, whatever the month.
            // Married or Engaged profiles, and dead ones, are hidden.
            if ((editProfile.BirthDate.length() != 0) && (Calendar.getInstance().get(Calendar.YEAR) - AppUtils.getYearFromDate(editProfile.BirthDate) > 18) && !editProfile.MaritalStatus.equals("Married") && !editProfile.MaritalStatus.equals("Engaged")) {
                if (profile.IsAlive) {
                    matrimonyYesButton.setEnabled(true);
                    matrimonyNoButton.setEnabled(true);
                    hideMatrimony = false;
                }
            }
            if (hideMatrimony) {
                this.matrimonyLayout.setVisibility(View.GONE);
            }
        }
        this.deathDateField.setText(this.profile.DeathDate);
        updateClearIcon(this.deathDateField);
        this.birthDateField.setText(this.profile.BirthDate);
        updateClearIcon(this.birthDateField);
        // Each marriage date appears only for a recorded spouse.
        if (this.profile.SpouseID1 != 0) {
            lblMrgDate1.setVisibility(View.VISIBLE);
            this.marriageLayout1.setVisibility(View.VISIBLE);
            // With a second spouse, the first label names the first spouse so the dates can be
            // told apart; otherwise it reads Marriage Date.
            if (this.profile.SpouseID2 != 0) {
                lblMrgDate1.setText("When married to " + this.profile.SpouseName1);
            } else {
                PlaylistListBundleCreator.setTranslatedText(lblMrgDate1, "Marriage Date");
            }
            this.marriageDate1Field.setText(this.profile.MarriageDate1);
            updateClearIcon(this.marriageDate1Field);
        }
        if (this.profile.SpouseID2 != 0) {
            lblMrgDate2.setVisibility(View.VISIBLE);
            this.marriageLayout2.setVisibility(View.VISIBLE);
            lblMrgDate2.setText("When married to " + this.profile.SpouseName2);
            this.marriageDate2Field.setText(this.profile.MarriageDate2);
            updateClearIcon(this.marriageDate2Field);
        }
        if (this.profile.SpouseID3 != 0) {
            lblMrgDate3.setVisibility(View.VISIBLE);
            this.marriageLayout3.setVisibility(View.VISIBLE);
            lblMrgDate3.setText("When married to " + this.profile.SpouseName3);
            this.marriageDate3Field.setText(this.profile.MarriageDate3);
            updateClearIcon(this.marriageDate3Field);
        }
        // Mobile privacy defaults to the family choice unless IsMobileNumberOpen is true.
        replaceText(this.cellPhoneField, this.profile.CellPhone);
        lblCellPrivacy.setText(CTLangManager.getInstance().translate("Mobile Number Privacy"));
        this.cellPrivacyFamilyButton.setText(this.uiConfig.CellPrivateLabel);
        this.cellPrivacyOpenButton.setText(CTLangManager.getInstance().translate("Open In Community"));
        if (this.profile.IsMobileNumberOpen) {
            this.cellPrivacyFamilyButton.setChecked(false);
            this.cellPrivacyOpenButton.setChecked(true);
        } else {
            this.cellPrivacyFamilyButton.setChecked(true);
            this.cellPrivacyOpenButton.setChecked(false);
        }
        // Female profiles see a fixed Family Only label instead of the radio group.
        if (this.profile.Gender == 'F') {
            lblCellPrivacyFemale.setVisibility(View.VISIBLE);
            lblCellPrivacyFemale.setText(CTLangManager.getInstance().translate("Family Only"));
            this.cellPrivacyRadioGroup.setVisibility(View.GONE);
        } else {
            lblCellPrivacyFemale.setVisibility(View.GONE);
            this.cellPrivacyRadioGroup.setVisibility(View.VISIBLE);
        }
        String areaName;
        // Outside India the area shows suburb, city and state joined by commas.
        if (this.profile.Country.equalsIgnoreCase("india")) {
            areaName = this.profile.Suburb;
        } else {
            areaName = this.profile.Suburb + ", " + this.profile.City + ", " + this.profile.State;
            // Strips one leading and one trailing ", " left by empty parts. For example, "S, C, "
            // becomes "S, C", and ", C, T" becomes "C, T".
            areaName = areaName.replaceAll(", $", "").replaceAll("^, ", "").trim();
        }

        replaceText(this.areaField, areaName);
        // Rebuilt from the loaded profile, so saving without a new lookup writes back the same
        // area data.
        this.areaLocation = new GetJSONResponseHelper().new Location();
        this.areaLocation.ID = this.profile.AreaID;
        this.areaLocation.Place = this.profile.Suburb;
        // ZipCode is parsed only for a known area. A non-numeric code throws, which aborts the
        // rest of this method; populateFields logs it.
        if (this.areaLocation.ID != 0) {
            long pinCode = 0;
            if (this.profile.ZipCode.length() != 0) {
                pinCode = Long.parseLong(this.profile.ZipCode);
            }
            this.areaLocation.Pincode = pinCode;
        }
        this.areaLocation.District = this.profile.City;
        this.areaLocation.State = this.profile.State;
        this.areaLocation.Country = this.profile.Country;
        replaceText(this.educationField, this.profile.Education);

        // The buttons themselves don't take taps. A tap on the group opens a dialog, and
        // ChatConversationStates is handed the result.
        this.deadYesButton.setClickable(false);
        this.deadNoButton.setClickable(false);
        this.deadRadioGroup.setOnCheckedChangeListener(null);
        this.deadRadioGroup.setClickable(true);
        this.deadRadioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper dialog = new AlertDialogHelper(activity);
                dialog.cancelable = false;
                ChatConversationStates listener = new ChatConversationStates(activity, dialog);
                try {
                    dialog.listener = listener;
                } catch (ClassCastException ignored) {
                }
                // The dialog starts on Alive when the Alive button, deadNoButton, is checked.
                dialog.showRadioDialog(deadNoButton.isChecked(), "Is Alive ?", "", "Alive", "Dead");
            }
        });
        this.deathDateField.setOnClickListener(this);
        this.birthDateField.setOnClickListener(this);
        this.marriageDate1Field.setOnClickListener(this);
        this.marriageDate2Field.setOnClickListener(this);
        this.marriageDate3Field.setOnClickListener(this);
        // Same pattern for mobile privacy: the buttons ignore taps, and a tap on the group opens a
        // choice dialog handled by GenderRadioCallback.
        this.cellPrivacyFamilyButton.setClickable(false);
        this.cellPrivacyOpenButton.setClickable(false);
        this.cellPrivacyRadioGroup.setOnCheckedChangeListener(null);
        this.cellPrivacyRadioGroup.setClickable(true);
        this.cellPrivacyRadioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper dialog = new AlertDialogHelper(activity);
                GenderRadioCallback listener = new GenderRadioCallback(activity, dialog);
                try {
                    dialog.listener = listener;
                } catch (ClassCastException ignored) {
                }
                // The help text and the family label come from uiConfig.
                dialog.showRadioDialog(cellPrivacyFamilyButton.isChecked(), "Mobile Number Privacy", uiConfig.CellPrivacyHelp, uiConfig.CellPrivateLabel, "Open In Community");
            }
        });
        // Selects the loaded occupation when the spinner holds it; otherwise the value goes into
        // the free-text field and the spinner stays on Select.
        setSpinnerItems(this.occupationSpinner, "Doing What", this.dropdownValues.Occupation);
        if (((TranslatedSpinnerAdapter) this.occupationSpinner.getAdapter()).getPosition(this.profile.Occupation) != -1) {
            this.occupationSpinner.setSelection(((TranslatedSpinnerAdapter) this.occupationSpinner.getAdapter()).getPosition(this.profile.Occupation));
        } else {
            replaceText(this.occupationOtherField, this.profile.Occupation);
        }
    }

    /**
     * Looks up a spinner and makes it focusable in touch mode, with this activity handling
     * selection and touch, so one tap both focuses it and opens it through onTouch.
     */
    public final Spinner findSpinner(int spinnerId) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        spinner.setOnItemSelectedListener(this);
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        spinner.setOnTouchListener(this);
        return spinner;
    }

    /**
     * Fills names, marital status, village, religion, blood group, about, gotra, sub caste, height
     * and weight. The village and marital fields depend on views and state set in initBasicInfo
     * and onPair.
     */
    public final void initPersonalInfo() {
        this.firstNameField = (EditText) findViewById(R.id.txtFirstName);
        this.lastNameSpinner = findSpinner(R.id.spinnerLastName);
        this.lastNameField = (EditText) findViewById(R.id.txtLastName);
        this.otherLastNameLabel = (TextView) findViewById(R.id.lblOtherLastName);
        this.otherLastNameField = (EditText) findViewById(R.id.txtOtherLastName);
        this.maritalStatusLabel = (TextView) findViewById(R.id.lblMS);
        this.maritalStatusField = (EditText) findViewById(R.id.txtMS);
        // No keyboard input; a tap opens the marital status dialog through onClick.
        this.maritalStatusField.setInputType(InputType.TYPE_NULL);
        this.maritalStatusField.setOnTouchListener(this);
        this.maritalStatusField.setOnClickListener(this);
        // Marital status is shown only for alive profiles; otherwise it stays as the layout sets
        // it.
        if (this.profile.IsAlive) {
            this.maritalStatusLabel.setVisibility(View.VISIBLE);
            this.maritalStatusField.setVisibility(View.VISIBLE);
        }
        TextView lblSpinnerReligion = (TextView) findViewById(R.id.lblspinnerReligion);
        this.religionSpinner = findSpinner(R.id.spinnerReligion);
        TextView lblReligion = (TextView) findViewById(R.id.lblReligion);
        this.religionField = (EditText) findViewById(R.id.txtReligion);
        this.bloodGroupSpinner = findSpinner(R.id.spinnerBG);
        TextView lblAbout = (TextView) findViewById(R.id.lblAbout);
        this.aboutField = (EditText) findViewById(R.id.txtAbout);
        TextView lblSpinnerGotra = (TextView) findViewById(R.id.lblSpinnerGotra);
        this.gotraSpinner = findSpinner(R.id.spinnerGotra);
        TextView lblGotra = (TextView) findViewById(R.id.lblGotra);
        this.gotraField = (EditText) findViewById(R.id.txtGotra);
        TextView lblSpinnerSubCaste = (TextView) findViewById(R.id.lblSpinnerSubCaste);
        this.subCasteSpinner = findSpinner(R.id.SpinnerSubCaste);
        this.heightSpinner = findSpinner(R.id.spinnerHeight);
        this.weightField = (EditText) findViewById(R.id.txtWeight);
        PlaylistListBundleCreator.setTranslatedText(this.otherLastNameLabel, "Official Surname if Different");
        this.maritalStatusLabel.setText(CTLangManager.getInstance().translate("Marital Status"));
        lblAbout.setText(CTLangManager.getInstance().translate("About"));
        lblSpinnerSubCaste.setText(CTLangManager.getInstance().translate(this.uiConfig.SubCasteLabel));
        setSpinnerItems(this.lastNameSpinner, "Family Surname", this.commDropdownValues.Surnames);
        // Religion spinner and field appear only when the community list is non-empty. A loaded
        // value not in the list goes into the free-text field.
        if (this.commDropdownValues.Religion != null && this.commDropdownValues.Religion.size() != 0) {
            setSpinnerItems(this.religionSpinner, "Religion", this.commDropdownValues.Religion);
            lblSpinnerReligion.setVisibility(View.VISIBLE);
            this.religionSpinner.setVisibility(View.VISIBLE);
            lblReligion.setVisibility(View.VISIBLE);
            this.religionField.setVisibility(View.VISIBLE);
            if (this.profile.Religion.length() != 0 && ((TranslatedSpinnerAdapter) this.religionSpinner.getAdapter()).getPosition(this.profile.Religion) != -1) {
                this.religionSpinner.setSelection(((TranslatedSpinnerAdapter) this.religionSpinner.getAdapter()).getPosition(this.profile.Religion));
            } else {
                replaceText(this.religionField, this.profile.Religion);
            }
        }
        // Select is put at index 0 so position 0 means no blood group, matching
        // buildProfileFromForm.
        ArrayList<String> bloodGroupList = new ArrayList<>(Arrays.asList("O +", "O -", "A +", "A -", "B +", "B -", "AB +", "AB -"));
        bloodGroupList.add(0, "Select");
        setSpinnerItems(this.bloodGroupSpinner, "Blood Group", bloodGroupList);
        replaceText(this.firstNameField, this.profile.FirstName);
        // A surname found in the list is selected; otherwise it is typed into the free-text
        // surname field.
        if (((TranslatedSpinnerAdapter) this.lastNameSpinner.getAdapter()).getPosition(this.profile.LastName) != -1) {
            this.lastNameSpinner.setSelection(((TranslatedSpinnerAdapter) this.lastNameSpinner.getAdapter()).getPosition(this.profile.LastName));
        } else {
            replaceText(this.lastNameField, this.profile.LastName);
        }
        replaceText(this.otherLastNameField, this.profile.OtherLastName);
        this.maritalStatusField.setText(CTLangManager.getInstance().translate(this.profile.MaritalStatus));
        // Returns -1 when the loaded status is not in the list, which buildProfileFromForm treats
        // the same as none.
        this.maritalStatusIndex = this.dropdownValues.MaritalStatus.indexOf(this.profile.MaritalStatus);
        // villageField was bound in initBasicInfo, so this call needs that method to have run
        // first.
        replaceText(this.villageField, this.profile.Village);
        // Rebuilt so saving without a new lookup writes back the loaded VillageID and place.
        this.villageLocation = new GetJSONResponseHelper().new Location();
        this.villageLocation.Place = this.profile.Village;
        this.villageLocation.ID = this.profile.VillageID;
        this.bloodGroupSpinner.setSelection(((TranslatedSpinnerAdapter) this.bloodGroupSpinner.getAdapter()).getPosition(this.profile.BloodGroup));
        replaceText(this.aboutField, this.profile.AboutMe);
        if (this.commDropdownValues.Gotra != null && this.commDropdownValues.Gotra.size() != 0) {
            setSpinnerItems(this.gotraSpinner, "Gotra", this.commDropdownValues.Gotra);
            lblSpinnerGotra.setVisibility(View.VISIBLE);
            this.gotraSpinner.setVisibility(View.VISIBLE);
            lblGotra.setVisibility(View.VISIBLE);
            this.gotraField.setVisibility(View.VISIBLE);
            if (((TranslatedSpinnerAdapter) this.gotraSpinner.getAdapter()).getPosition(this.profile.Gotra) != -1) {
                this.gotraSpinner.setSelection(((TranslatedSpinnerAdapter) this.gotraSpinner.getAdapter()).getPosition(this.profile.Gotra));
            } else {
                replaceText(this.gotraField, this.profile.Gotra);
            }
        }
        // Sub caste shows only with a non-empty list, labelled from uiConfig.
        if (this.commDropdownValues.Subcasts != null && this.commDropdownValues.Subcasts.size() != 0) {
            setSpinnerItems(this.subCasteSpinner, this.uiConfig.SubCasteLabel, this.commDropdownValues.Subcasts);
            lblSpinnerSubCaste.setVisibility(View.VISIBLE);
            this.subCasteSpinner.setVisibility(View.VISIBLE);
            this.subCasteSpinner.setSelection(((TranslatedSpinnerAdapter) this.subCasteSpinner.getAdapter()).getPosition(this.profile.SubCaste));
        }
        DropDownValuesLoader dropDownValuesLoader = new DropDownValuesLoader(activity);
        setSpinnerItems(this.heightSpinner, "Height", dropDownValuesLoader.buildHeightList());
        // The height item is selected only when the adapter holds an identical string.
        if (this.profile.Height != -1) {
            // Feet use 30 cm and inches 2.54 cm, truncated. For 170: feet = 5 and inches = (170 -
            // 150) / 2.54 = 7.87, giving 7, so the string is "5 Ft 7 Inch (170 cm)".
            int feet = this.profile.Height / 30;
            int inch = (int) ((this.profile.Height - (feet * 30)) / 2.54);
            String displayString = String.valueOf(feet) + " Ft " + String.valueOf(inch) + " Inch (" + String.valueOf(this.profile.Height) + " cm)";
            this.heightSpinner.setSelection(((TranslatedSpinnerAdapter) this.heightSpinner.getAdapter()).getPosition(displayString));
        }
        if (this.profile.Weight != -1) {
            replaceText(this.weightField, String.valueOf(this.profile.Weight));
        }

        // The official surname field shows only when uiConfig enables it.
        if (this.uiConfig.IsOfficialSurname) {
            this.otherLastNameLabel.setVisibility(View.VISIBLE);
            this.otherLastNameField.setVisibility(View.VISIBLE);
        } else {
            this.otherLastNameLabel.setVisibility(View.GONE);
            this.otherLastNameField.setVisibility(View.GONE);
        }
    }

    /**
     * Focus must be on the field first, because showKeyboard targets the current focus.
     */
    public final void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        showKeyboard();
    }

    /**
     * Fills email, home phone, the second cell number and the street address.
     */
    public final void initContactInfo() {
        this.emailField = (EditText) findViewById(R.id.txtEmail);
        this.homePhoneField = (EditText) findViewById(R.id.txtHomePhone);
        TextView lblCell1 = (TextView) findViewById(R.id.lblCellPhone1);
        this.cellPhone1Field = (EditText) findViewById(R.id.txtCellPhone1);
        this.homeAddressField = (EditText) findViewById(R.id.txtHomeAddress);
        lblCell1.setText(CTLangManager.getInstance().translate("Cell Number") + " 2");
        replaceText(this.emailField, this.profile.EmailAddress);
        replaceText(this.homePhoneField, this.profile.HomePhone);
        replaceText(this.cellPhone1Field, this.profile.CellPhone1);
        replaceText(this.homeAddressField, this.profile.StreetAddress);
    }

    /**
     * Opens AlertDialogHost on the field's current date when it is non-empty. EditProfileListener
     * is built with this activity and the tapped field.
     */
    public final void showDatePicker(View control, String promptTitle) {
        String dateText = EditTextUtils.getTrimmedText((EditText) control);

        Calendar selectedCal = null;
        // An empty field passes a null calendar. Text that cannot be read is logged and leaves the
        // calendar at the current time.
        if (!dateText.isEmpty()) {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            selectedCal = Calendar.getInstance();
            try {
                Date date = dateFormat.parse(dateText);
                selectedCal.setTime(date);
            } catch (ParseException e) {
                AppUtils.logThrowable(activity, e);
            }
        }
        AlertDialogHost dialog = new AlertDialogHost(
                activity, promptTitle,
                Calendar.getInstance().get(Calendar.YEAR),
                selectedCal,
                new EditProfileListener(this, control)
        );
        dialog.show();
    }

    /**
     * Fills four fixed education rows. Each row's year and level are selected only when the
     * adapter holds the loaded value.
     */
    public final void initEduInfo() {
        TextView lblLevel1 = (TextView) findViewById(R.id.lblLevel1);
        this.educationLevel1Spinner = findSpinner(R.id.spinnerEduLevel1);
        this.specialization1Field = (EditText) findViewById(R.id.txtEduSpecialization1);
        this.college1Field = (EditText) findViewById(R.id.txtFromSchoolCollege1);
        this.yearPassing1Spinner = findSpinner(R.id.spinnerYrPassing1);
        TextView lblLevel2 = (TextView) findViewById(R.id.lblLevel2);
        this.educationLevel2Spinner = findSpinner(R.id.spinnerEduLevel2);
        this.specialization2Field = (EditText) findViewById(R.id.txtEduSpecialization2);
        this.college2Field = (EditText) findViewById(R.id.txtFromSchoolCollege2);
        this.yearPassing2Spinner = findSpinner(R.id.spinnerYrPassing2);
        TextView lblLevel3 = (TextView) findViewById(R.id.lblLevel3);
        this.educationLevel3Spinner = findSpinner(R.id.spinnerEduLevel3);
        this.specialization3Field = (EditText) findViewById(R.id.txtEduSpecialization3);
        this.college3Field = (EditText) findViewById(R.id.txtFromSchoolCollege3);
        this.yearPassing3Spinner = findSpinner(R.id.spinnerYrPassing3);
        TextView lblLevel4 = (TextView) findViewById(R.id.lblLevel4);
        this.educationLevel4Spinner = findSpinner(R.id.spinnerEduLevel4);
        this.specialization4Field = (EditText) findViewById(R.id.txtEduSpecialization4);
        this.college4Field = (EditText) findViewById(R.id.txtFromSchoolCollege4);
        this.yearPassing4Spinner = findSpinner(R.id.spinnerYrPassing4);
        this.educationNoteField = (EditText) findViewById(R.id.txtEducationNote);
        lblLevel1.setText(CTLangManager.getInstance().translate("Level") + " 1");
        lblLevel2.setText(CTLangManager.getInstance().translate("Level") + " 2");
        lblLevel3.setText(CTLangManager.getInstance().translate("Level") + " 3");
        lblLevel4.setText(CTLangManager.getInstance().translate("Level") + " 4");
        Calendar cal = Calendar.getInstance();
        // Years run from the current year plus six down to 1850, after Select. With current year
        // Y, item 1 is Y + 6 and the last item is 1850.
        int lastYear = cal.get(Calendar.YEAR) + 6;
        ArrayList<String> yearList = new ArrayList<>();

        yearList.add("Select");
        for (int i = lastYear; i >= 1850; i--) {
            yearList.add(String.valueOf(i));
        }
        setSpinnerItems(this.yearPassing1Spinner, "Education Level", yearList);
        // Called after setSpinnerItems so it replaces that method's prompt.
        setSpinnerPrompt(this.yearPassing1Spinner, "1", "Year Of Completion");
        setSpinnerItems(this.yearPassing2Spinner, "Education Level", yearList);
        setSpinnerPrompt(this.yearPassing2Spinner, "2", "Year Of Completion");
        setSpinnerItems(this.yearPassing3Spinner, "Education Level", yearList);
        setSpinnerPrompt(this.yearPassing3Spinner, "3", "Year Of Completion");
        setSpinnerItems(this.yearPassing4Spinner, "Education Level", yearList);
        setSpinnerPrompt(this.yearPassing4Spinner, "4", "Year Of Completion");
        // Assumes the profile holds four degrees. With fewer, get throws, this method stops, and
        // populateFields logs it and goes on to business info.
        GetJSONResponseHelper.Degree degree1 = this.profile.EducationDetail.Degrees.get(0);
        replaceText(this.specialization1Field, degree1.Specialization);
        replaceText(this.college1Field, degree1.College);
        if (((TranslatedSpinnerAdapter) this.yearPassing1Spinner.getAdapter()).getPosition(degree1.Year) != -1) {
            this.yearPassing1Spinner.setSelection(((TranslatedSpinnerAdapter) this.yearPassing1Spinner.getAdapter()).getPosition(degree1.Year));
        }
        // Level spinners are filled only when the EducationLevel list is non-empty.
        if (this.dropdownValues.EducationLevel != null && this.dropdownValues.EducationLevel.size() != 0) {
            setSpinnerItems(this.educationLevel1Spinner, "Education Level", this.dropdownValues.EducationLevel);
            setSpinnerPrompt(this.educationLevel1Spinner, "1 -", "Education Level");
            if (((TranslatedSpinnerAdapter) this.educationLevel1Spinner.getAdapter()).getPosition(degree1.Level) != -1) {
                this.educationLevel1Spinner.setSelection(((TranslatedSpinnerAdapter) this.educationLevel1Spinner.getAdapter()).getPosition(degree1.Level));
            }
        }
        GetJSONResponseHelper.Degree degree2 = this.profile.EducationDetail.Degrees.get(1);
        replaceText(this.specialization2Field, degree2.Specialization);
        replaceText(this.college2Field, degree2.College);
        if (((TranslatedSpinnerAdapter) this.yearPassing2Spinner.getAdapter()).getPosition(degree2.Year) != -1) {
            this.yearPassing2Spinner.setSelection(((TranslatedSpinnerAdapter) this.yearPassing2Spinner.getAdapter()).getPosition(degree2.Year));
        }
        if (this.dropdownValues.EducationLevel != null
                && this.dropdownValues.EducationLevel.size() != 0) {
            setSpinnerItems(this.educationLevel2Spinner, "Education Level", this.dropdownValues.EducationLevel);
            setSpinnerPrompt(this.educationLevel2Spinner, "2 -", "Education Level");
            if (((TranslatedSpinnerAdapter) this.educationLevel2Spinner.getAdapter()).getPosition(degree2.Level) != -1) {
                this.educationLevel2Spinner.setSelection(((TranslatedSpinnerAdapter) this.educationLevel2Spinner.getAdapter()).getPosition(degree2.Level));
            }

        }
        GetJSONResponseHelper.Degree degree3 = this.profile.EducationDetail.Degrees.get(2);
        replaceText(this.specialization3Field, degree3.Specialization);
        replaceText(this.college3Field, degree3.College);
        if (((TranslatedSpinnerAdapter) this.yearPassing3Spinner.getAdapter()).getPosition(degree3.Year) != -1) {
            this.yearPassing3Spinner.setSelection(((TranslatedSpinnerAdapter) this.yearPassing3Spinner.getAdapter()).getPosition(degree3.Year));
        }
        if (this.dropdownValues.EducationLevel != null
                && this.dropdownValues.EducationLevel.size() != 0) {
            setSpinnerItems(this.educationLevel3Spinner, "Education Level", this.dropdownValues.EducationLevel);
            setSpinnerPrompt(this.educationLevel3Spinner, "3 -", "Education Level");
            if (((TranslatedSpinnerAdapter) this.educationLevel3Spinner.getAdapter()).getPosition(degree3.Level) != -1) {
                this.educationLevel3Spinner.setSelection(((TranslatedSpinnerAdapter) this.educationLevel3Spinner.getAdapter()).getPosition(degree3.Level));
            }
        }
        GetJSONResponseHelper.Degree degree4 = this.profile.EducationDetail.Degrees.get(3);
        replaceText(this.specialization4Field, degree4.Specialization);
        replaceText(this.college4Field, degree4.College);
        if (((TranslatedSpinnerAdapter) this.yearPassing4Spinner.getAdapter()).getPosition(degree4.Year) != -1) {
            this.yearPassing4Spinner.setSelection(((TranslatedSpinnerAdapter) this.yearPassing4Spinner.getAdapter()).getPosition(degree4.Year));
        }
        if (this.dropdownValues.EducationLevel != null
                && this.dropdownValues.EducationLevel.size() != 0) {
            setSpinnerItems(this.educationLevel4Spinner, "Education Level", this.dropdownValues.EducationLevel);
            setSpinnerPrompt(this.educationLevel4Spinner, "4 -", "Education Level");
            if (((TranslatedSpinnerAdapter) this.educationLevel4Spinner.getAdapter()).getPosition(degree4.Level) != -1) {
                this.educationLevel4Spinner.setSelection(((TranslatedSpinnerAdapter) this.educationLevel4Spinner.getAdapter()).getPosition(degree4.Level));
            }
        }
        replaceText(this.educationNoteField, this.profile.EducationNote);
    }

    /**
     * Binds business views and the sub-type picker. The business spinner, sub types, text fields
     * and logo are filled only when the Business list is non-empty.
     */
    public final void initBussInfo() {

        this.businessTypeSpinner = findSpinner(R.id.spinnerBussType);
        this.businessSubTypeField = (EditText) findViewById(R.id.txtBussSubType);
        // Sub types are chosen in a dialog, not typed.
        this.businessSubTypeField.setInputType(InputType.TYPE_NULL);
        this.businessSubTypeField.setOnTouchListener(this);
        this.occupationSpecializationField = (EditText) findViewById(R.id.txtOccSpecialization);
        this.establishmentNameField = (EditText) findViewById(R.id.txtCompany);
        this.businessLogoView = (ImageView) findViewById(R.id.imgBussLogo);
        this.businessLogoView.setOnClickListener(this);
        Button editLogoButton = (Button) findViewById(R.id.btnEditLogo);
        editLogoButton.setOnClickListener(this);
        this.occupationSuburbField = (EditText) findViewById(R.id.txtOccArea);
        this.workTitleField = (EditText) findViewById(R.id.txtWorkTitle);
        TextView lblWorkCell1 = (TextView) findViewById(R.id.lblWorkCell1);
        this.workMobile1Field = (EditText) findViewById(R.id.txtWorkCell1);
        TextView lblWorkPhone1 = (TextView) findViewById(R.id.lblWorkPhone1);
        this.workLandLine1Field = (EditText) findViewById(R.id.txtWorkPhone1);
        TextView lblWorkCell2 = (TextView) findViewById(R.id.lblWorkCell2);
        this.workMobile2Field = (EditText) findViewById(R.id.txtWorkCell2);
        TextView lblWorkPhone2 = (TextView) findViewById(R.id.lblWorkPhone2);
        this.workLandLine2Field = (EditText) findViewById(R.id.txtWorkPhone2);
        this.websiteField = (EditText) findViewById(R.id.txtWebsite);
        editLogoButton.setText(CTLangManager.getInstance().translate("Upload Photo"));
        lblWorkCell1.setText(CTLangManager.getInstance().translate("Work Mobile") + " 1");
        lblWorkPhone1.setText(CTLangManager.getInstance().translate("Work LandLine") + " 1");
        lblWorkCell2.setText(CTLangManager.getInstance().translate("Work Mobile") + " 2");
        lblWorkPhone2.setText(CTLangManager.getInstance().translate("Work LandLine") + " 2");
        this.businessSubTypeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The business spinner must be past Select before sub types can be picked.
                if (businessTypeSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(VVPollApp.instance.getApplicationContext(), "First Select Work Category", Toast.LENGTH_SHORT);
                    return;
                }

                // The arrays are sized to subTypeOptions. This assumes every chosen sub type is in
                // that list; the items array is filled chosen first, then the rest.
                int size = subTypeOptions.size();
                CharSequence[] items = new CharSequence[size];
                boolean[] selections = new boolean[size];
                ArrayList<BussSubType> selectedItems = chosenSubTypes;
                Collections.sort(selectedItems, new SubTypeNameComparator());
                // Selected sub types are listed first, checked
                for (int index = 0; index < selectedItems.size(); index++) {
                    BussSubType selectedSubType = selectedItems.get(index);
                    items[index] = selectedSubType.Name;
                    // Each chosen sub type is removed and then put back at the front below,
                    // leaving subTypeOptions in the same order as the dialog items.
                    subTypeOptions.remove(selectedSubType);
                    selections[index] = true;
                }
                for (int index = 0; index < subTypeOptions.size(); index++) {
                    items[selectedItems.size() + index] = subTypeOptions.get(index).Name;
                }
                for (int index = 0; index < selectedItems.size(); index++) {
                    subTypeOptions.add(index, selectedItems.get(index));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select SubTypes");
                builder.setCancelable(true);
                String okString = activity.getResources().getString(R.string.ok);
                // Both dialog listeners are built with the activity; there is no cancel handling
                // beyond the dialog being cancelable.
                BussSubTypeConfirmListener confirmListener = new BussSubTypeConfirmListener(activity);
                builder.setPositiveButton(okString, confirmListener);
                BussSubTypeChoiceListener choiceListener = new BussSubTypeChoiceListener(activity);
                builder.setMultiChoiceItems(items, selections, choiceListener);
                builder.create().show();
            }
        });
        int i;
        if (this.dropdownValues.Business != null && this.dropdownValues.Business.size() != 0) {
            // Index 0 is Select, so spinner position i maps to Business index i - 1.
            String[] busArr = new String[this.dropdownValues.Business.size() + 1];
            HashMap<String, String> busMap = new HashMap<>();
            busArr[0] = "Select";
            for (i = 1; i <= this.dropdownValues.Business.size(); i++) {
                Business business = this.dropdownValues.Business.get(i - 1);
                busArr[i] = business.Name;
                busMap.put(business.ID, busArr[i]);
            }
            setSpinnerItems(this.businessTypeSpinner, "Work Category", new ArrayList<>(Arrays.asList(busArr)));
            // Selects the loaded type by its display name, looked up from its ID.
            String profileBusiness = busMap.get(this.profile.BusinessType);
            this.businessTypeSpinner.setSelection(((TranslatedSpinnerAdapter) this.businessTypeSpinner.getAdapter()).getPosition(profileBusiness));
            busMap.clear();
            // The sub-type list is taken only for a real business selection.
            int busPos = this.businessTypeSpinner.getSelectedItemPosition();
            if (busPos != -1 && busPos != 0) {
                subTypeOptions = this.dropdownValues.Business.get(busPos - 1).SubTypes;
                Collections.sort(subTypeOptions, new SubTypeNameComparator());
            }
            StringBuilder subTypeText = new StringBuilder();
            for (i = 0; i < subTypeOptions.size(); i++) {
                BussSubType currentSubType = subTypeOptions.get(i);
                // Splits the saved ID string on ';' and keeps the sub types whose ID appears. For
                // example, "12;40;" splits into 12 and 40, since Java drops the trailing empty
                // part.
                if (Arrays.asList(this.profile.BusinessSubTypes.split(";")).contains(currentSubType.ID)) {
                    chosenSubTypes.add(currentSubType);
                    subTypeText.append(currentSubType.Name);
                    subTypeText.append(",\n");
                }
            }
            // Names are joined by ",\n", and trim drops the final newline.
            this.businessSubTypeField.setText(subTypeText.toString().trim());

            replaceText(this.occupationSpecializationField, this.profile.OccupationSpecialization);
            replaceText(this.establishmentNameField, this.profile.EstablishmentName);
            // A picked but unsaved logo is shown in place of the stored one.
            if ((pickedImage != null) && (pickedImage.imageUrl.length() != 0)) {
                String businessImageURL = (pickedImage.thumbnailUrl.length() != 0) ? pickedImage.thumbnailUrl : pickedImage.imageUrl;
                final com.bumptech.glide.RequestBuilder<Bitmap> businessImageRequest = com.bumptech.glide.Glide.with(activity).asBitmap().load(businessImageURL).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));
                businessImageRequest.into(new com.bumptech.glide.request.target.SimpleTarget(1500, 1500) {
                    @Override
                    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                        Bitmap imageBitmap = (Bitmap) resource;
                        if (pickedImage.scale > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(pickedImage.scale);
                            imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                        }
                        if (businessLogoView != null) {
                            businessLogoView.setImageBitmap(imageBitmap);
                        }
                    }
                });
            } else {
                loadLogo(this.businessLogoView, this.profile.LogoImageName);
            }
            replaceText(this.occupationSuburbField, this.profile.OccupationSuburb);
            replaceText(this.workTitleField, this.profile.WorkTitle);
            replaceText(this.workMobile1Field, this.profile.WorkMobile1);
            replaceText(this.workLandLine1Field, this.profile.WorkLandLine1);
            replaceText(this.workMobile2Field, this.profile.WorkMobile2);
            replaceText(this.workLandLine2Field, this.profile.WorkLandLine2);
            replaceText(this.websiteField, this.profile.Website);
        }
    }

    /**
     * Loads the edited image, applies the same rotation as the preview, and uploads it as
     * businessLogo.jpg. The progress dialog opened here is closed on load failure;
     * BusinessLogoUploadListener receives the upload result.
     */
    public final void uploadPhoto() {
        showProgress("Uploading Photo...");
        // The thumbnail is preferred when present, as in the preview.
        String imageURL = (pickedImage.thumbnailUrl.length() != 0) ? pickedImage.thumbnailUrl : pickedImage.imageUrl;
        final com.bumptech.glide.RequestBuilder<Bitmap> imageRequest = com.bumptech.glide.Glide.with(activity).asBitmap().load(imageURL).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));
        imageRequest.into(new com.bumptech.glide.request.target.SimpleTarget(1500, 1500) {
            @Override
            public final void onLoadFailed(Drawable errorDrawable) {
                dismissProgress();
                AppUtils.showToast(activity, activity.getResources().getString(R.string.err_msg), Toast.LENGTH_SHORT);
            }

            @Override
            public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                Bitmap imageBitmap = (Bitmap) resource;
                try {
                    if (pickedImage.scale > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(pickedImage.scale);
                        imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                    }
                    HashMap<String, Bitmap> imagesMap = new HashMap<>();
                    imagesMap.put("businessLogo.jpg", imageBitmap);
                    ProfileApi profileApi = new ProfileApi(activity, new BusinessLogoUploadListener(activity),
                            profileId, true);
                    profileApi.requestUploadPhoto("Request upload business logo", imagesMap);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("EditProfileActivity uploadPhoto error:", e, true);
                }
            }
        });
    }

    /**
     * Sends the picked path to ImageOperationActivity for editing; its result comes back as
     * request code 2.
     */
    public final void openImageEditor(String pickedPhotoPath) {
        Intent intent = new Intent(activity, ImageOperationActivity.class);
        intent.putExtra("ProfileID", profileId);
        intent.putExtra("imgPath", pickedPhotoPath);
        intent.putExtra("imgType", "Business Logo");
        intent.putExtra("operation", "Select");
        startActivityForResult(intent, 2);
    }

    @Override
    public final void networkReqSuccessListener(String key, String requestID, String responseJSON) {
        final String requestIDTemp;
        if ("Request UI Config".equals(requestID)) {
            try {
                uiConfig = new Gson().fromJson(responseJSON, GetJSONResponseHelper.GetUIConfigResponse.class);
                // Status 0 drops the cached reply under key, so the error is not served again from
                // cache.
                switch (uiConfig.Status) {
                    case 0:
                        Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                        cache.remove(key);
                        ApiErrorDialogs.showApiError(activity, uiConfig.Message, uiConfig.Navigation);
                        break;
                    case 1:
                        // The profile is requested only after a good config reply, so uiConfig is
                        // set before populateFields reads it.
                        if (uiConfig.Navigation.equalsIgnoreCase("KeepSame")) {
                            requestIDTemp = "Request load edit Profile " + String.valueOf(this.profileId);
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("f", "LoadEditProfile");
                            stringStringHashMap.put("ProfileID", String.valueOf(this.profileId));
                            String URL = ConfigManager.getInstance().config.V1ApiUrl;
                            ApiRequest request = new ApiRequest(URL, stringStringHashMap, this);
                            // One retry is allowed for the load, unlike the save.
                            request.maxRetries = 1;
                            request.fetch(requestIDTemp, Request.Priority.HIGH, 0, false, false);
                        }
                        break;
                }
            } catch (Exception e) {
                this.progressBar.setVisibility(View.GONE);
                this.progressText.setVisibility(View.GONE);
                // A reply that cannot be parsed is also removed from the cache.
                Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                cache.remove(key);
                AppUtils.showGenericError(activity, responseJSON, "loadProfileDetails", e);
            }
        } else if (("Request load edit Profile " + String.valueOf(this.profileId)).equals(requestID)) {
            // The loading indicator is hidden as soon as the load reply arrives, whatever its
            // status.
            this.progressBar.setVisibility(View.GONE);
            this.progressText.setVisibility(View.GONE);
            try {
                GetJSONResponseHelper.LoadEditProfileResponse profileResponse = new Gson().fromJson(responseJSON, GetJSONResponseHelper.LoadEditProfileResponse.class);
                switch (profileResponse.Status) {
                    case 0:
                        ApiErrorDialogs.showApiError(activity, profileResponse.Message, profileResponse.Navigation);
                        break;
                    case 1:
                        if (profileResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                            // The loaded profile becomes the baseline for the unsaved-changes
                            // check.
                            profile = profileResponse.EP;

                            populateFields();
                        }
                        break;
                }
            } catch (Exception e) {
                AppUtils.showGenericError(activity, responseJSON, "LoadEditProfileResponse", e);
            }
        } else if ("Request Post Edit Profile".equals(requestID)) {
            try {
                GetJSONResponseHelper.SaveProfileResponse profileResponse = new Gson().fromJson(responseJSON, GetJSONResponseHelper.SaveProfileResponse.class);
                switch (profileResponse.Status) {
                    case 0:
                        // Status 0 closes the progress dialog and shows the server's message.
                        dismissProgress();
                        ApiErrorDialogs.showApiError(activity, profileResponse.Message, profileResponse.Navigation);
                        break;
                    case 1:
                        if (profileResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                            ProfileData ctProfileData = new ProfileData();
                            // Records this profile id with the current time through ProfileData
                            // and CTFileUtils, then drops the pending profile action for it.
                            ctProfileData.saveData(profileId, System.currentTimeMillis());
                            CTFileUtils.saveEditProfile(ctProfileData);
                            PendingUserActions.removeEditedAction(profileId, "profile");
                            dismissProgress();
                            // Stores the current time as ReqTime in the CTMatrimony preferences; a
                            // failure there is only logged.
                            SharedPreferences postArr = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", MODE_PRIVATE);
                            long lastTime = System.currentTimeMillis();
                            try {
                                SharedPreferences.Editor editor = postArr.edit();
                                editor.putLong("ReqTime", lastTime);
                                editor.apply();
                            } catch (Exception e) {
                                AppUtils.logThrowableGlobal(e);
                            }
                            // A picked logo is uploaded next; otherwise SaveProfileRunnable runs
                            // on the I/O executor with the reply.
                            if ((pickedImage != null) && (pickedImage.imageUrl.length() > 0)) {
                                uploadPhoto();
                            } else {
                                AppExecutors.getInstance().ioExecutor.execute(new SaveProfileRunnable(this, profileResponse));
                            }
                        } else {
                            dismissProgress();
                        }
                }
            } catch (Exception e) {
                dismissProgress();
                AppUtils.showGenericError(activity, responseJSON, "SaveProfileResponse", e);
            }
        } else if ("Request Add Spouse in tree".equals(requestID)) {
            // The spouse-in-tree reply, success or error, leads to the same navigation.
            navigateAfterMaritalChange();
        }
    }

    /**
     * Closes progress, then opens TrackMSActivity when the status changed to Married or Engaged;
     * otherwise it just finishes.
     */
    public final void navigateAfterMaritalChange() {
        dismissProgress();
        String currentMaritalStatus = dropdownValues.MaritalStatus.get(maritalStatusIndex);
        // Divorced starts the spouse request in action 23 but is not in this list, so it only
        // finishes.
        if (!currentMaritalStatus.equalsIgnoreCase(profile.MaritalStatus) && (currentMaritalStatus.equalsIgnoreCase("Married") || currentMaritalStatus.equalsIgnoreCase("Engaged"))) {
            Intent trackMsIntent = new Intent(activity, TrackMSActivity.class);
            trackMsIntent.putExtra("ProfileID", profileId);
            trackMsIntent.putExtra("Gender", profile.Gender);
            trackMsIntent.putExtra("MS", currentMaritalStatus);
            trackMsIntent.putExtra("PersonName", this.extras.getString("person_name"));
            trackMsIntent.putExtra("ImageURL", this.extras.getString("ImageURL"));
            activity.startActivity(trackMsIntent);
            ActivityLogger.logClassEvent(activity.getClass(), "ms_change", TrackMSActivity.class);
            finish();
        } else {
            finish();
            AppUtils.overrideTransition(2, activity);
        }
    }

    /**
     * Builds a GetFullProfile request only to read its url (its cache key) and drop the reply cached under
     * it. Nothing is sent.
     */
    public final void clearFullProfileCache(long fullProfileId) {
        HashMap<String, String> stringStringHashMap = CueBundleDecoder.mapOf("f", "GetFullProfile");
        stringStringHashMap.put("ProfileID", String.valueOf(fullProfileId));
        ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, stringStringHashMap, this);
        VolleyCacheHelper.removeEntry(request.url);
    }

    @Override
    public final void networkReqErrorListener(String requestID, int errorCode) {
        dismissProgress();
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        if ("Request Add Spouse in tree".equals(requestID)) {
            navigateAfterMaritalChange();
        } else if (errorCode == 1) {
            // Action 24 with no cancel button: Ok drops the profile and leaves the screen.
            showConfirmDialog(activity, activity.getResources().getString(R.string.no_internet), activity.getResources().getString(R.string.check_internet), activity.getResources().getString(R.string.ok), "Connect", 24, false, null, false);
        } else {
            ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
        }
    }

    @Override
    public final void onPair(final String requestID, String responseJsonString) {
        String content;
        if (String.valueOf(1).equalsIgnoreCase(responseJsonString)) {
            content = activity.getResources().getString(R.string.no_internet);
            String title = activity.getResources().getString(R.string.check_internet);
            String okString = activity.getResources().getString(R.string.ok);
            showConfirmDialog(activity, content, title, okString, "Connect", 24, false, null, false);
        } else {
            switch (requestID) {
                // The dropdown reply is stored, then the community values are requested, keeping
                // the chain in order.
                case "Request dropdown values":
                    ddValuesJson = responseJsonString;
                    DropDownValuesLoader loader = new DropDownValuesLoader(activity);
                    loader.requestCommDropDownValues();
                    break;
                case "Request comm dropdown values":
                    commValuesJson = responseJsonString;
                    try {
                        // Both replies must be non-empty before either is parsed.
                        if ((ddValuesJson.length() != 0) && (commValuesJson.length() != 0)) {
                            Gson gson1 = new Gson();
                            dropdownValues = gson1.fromJson(ddValuesJson, DDValues.class);
                            if ((dropdownValues.Occupation != null) && (dropdownValues.Occupation.size() != 0)) {
                                // The placeholders at index 0 line spinner positions up with list
                                // indexes; lists that are null or empty get none.
                                dropdownValues.Occupation.add(0, "Select");
                            }
                            if ((dropdownValues.EducationLevel != null) && (dropdownValues.EducationLevel.size() != 0)) {
                                dropdownValues.EducationLevel.add(0, "Select");
                            }
                            if ((dropdownValues.MaritalStatus != null) && (dropdownValues.MaritalStatus.size() != 0)) {
                                // Marital status gets an empty entry, not Select, and
                                // maritalStatusIndex counts it.
                                dropdownValues.MaritalStatus.add(0, "");
                            }
                            if ((dropdownValues.Country != null) && (dropdownValues.Country.size() != 0)) {
                                dropdownValues.Country.add(0, "Select");
                            }
                            if ((dropdownValues.State != null) && (dropdownValues.State.size() != 0)) {
                                dropdownValues.State.add(0, "Select");
                            }
                            if ((dropdownValues.City != null) && (dropdownValues.City.size() != 0)) {
                                dropdownValues.City.add(0, "Select");
                            }
                            Gson gson = new Gson();
                            commDropdownValues = gson.fromJson(commValuesJson, DDCommValues.class);
                            if ((commDropdownValues.Surnames != null) && (commDropdownValues.Surnames.size() != 0)) {
                                commDropdownValues.Surnames.add(0, "Select");
                            }
                            if ((commDropdownValues.SurnameTranslations != null) && (commDropdownValues.SurnameTranslations.size() != 0)) {
                                commDropdownValues.SurnameTranslations.add(0, "Select");
                            }
                            if ((commDropdownValues.Villages != null) && (commDropdownValues.Villages.size() != 0)) {
                                commDropdownValues.Villages.add(0, "Select");
                            }
                            if ((commDropdownValues.Religion != null) && (commDropdownValues.Religion.size() != 0)) {
                                commDropdownValues.Religion.add(0, "Select");
                            }
                            if ((commDropdownValues.Subcasts != null) && (commDropdownValues.Subcasts.size() != 0)) {
                                commDropdownValues.Subcasts.add(0, "Select");
                            }
                            if ((commDropdownValues.Gotra != null) && (commDropdownValues.Gotra.size() != 0)) {
                                commDropdownValues.Gotra.add(0, "Select");
                            }

                            // With both lists ready, the UI config is requested next.
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("f", "GetUIConfig");
                            new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, stringStringHashMap, this)
                                    .fetch("Request UI Config", Request.Priority.HIGH, 0, false, false);
                        } else {
                            ActivityLogger.logDDValuesFailed(activity);
                            // Removes the stored file of whichever reply is empty, so it is
                            // fetched afresh next time, then shows an error whose dialog goes to
                            // BackPressListener.
                            if (ddValuesJson.length() == 0) {
                                String oldFileName = CTFileUtils.getFirstFileName(activity, "DDValues");
                                CTFileUtils.deleteInternalFile(activity, oldFileName, "DDValues");
                            } else if (commValuesJson.length() == 0) {
                                String oldFileName = CTFileUtils.getFirstFileName(activity, "DDCommValues");
                                CTFileUtils.deleteInternalFile(activity, oldFileName, "DDCommValues");
                            }
                            AlertDialogHelper dialog = new AlertDialogHelper(activity);
                            BackPressListener listener = new BackPressListener(this);
                            try {
                                dialog.listener = listener;
                            } catch (ClassCastException ignored) {
                            }
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            content = activity.getResources().getString(R.string.err_msg);
                            String okString = activity.getResources().getString(R.string.ok);
                            String cancelString = activity.getResources().getString(R.string.Cancel);
                            dialog.showAlert("Error", content, okString, cancelString, false, false);
                        }
                    } catch (Exception e) {
                        AppUtils.logThrowable(activity, e);
                        progressBar.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        AppUtils.showGenericError(activity, commValuesJson, "parseCommDropDownValues", e);
                    }
                    break;
            }
        }
    }

    /**
     * Runs once the profile is loaded. Each section is filled inside its own try, so one failing
     * section is logged and the rest still fill. Basic info must come first because personal info
     * uses views it binds.
     */
    public final void populateFields() {
        if (this.profile != null) {
            this.scrollView.setVisibility(View.VISIBLE);
            try {
                initBasicInfo();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("EditProfileActivity initBasicInfoVars Error:" + String.valueOf(this.profile.ProfileID), e, true);
            }
            try {
                initPersonalInfo();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("EditProfileActivity initPersonalInfoVars Error:" + String.valueOf(this.profile.ProfileID), e, true);
            }
            try {
                initContactInfo();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("EditProfileActivity initContactInfoVars Error:" + String.valueOf(this.profile.ProfileID), e, true);
            }
            try {
                initEduInfo();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("EditProfileActivity initEduInfoVars Error:" + String.valueOf(this.profile.ProfileID), e, true);
            }
            try {
                initBussInfo();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("EditProfileActivity initBussInfoVars Error:" + String.valueOf(this.profile.ProfileID), e, true);
            }
            // The save item is shown only if the options menu already exists.
            if (this.optionsMenu != null) {
                this.optionsMenu.findItem(R.id.save_menu).setVisible(true);
            }
            // Wrapping and the app font are applied after filling, so they reach the views just
            // filled.
            AppUtils.makeEditTextsWrap(findViewById(android.R.id.content));
            AppUtils.applyAppFont(findViewById(android.R.id.content));

            TextView textView = toolbarTitle;
            // The title is reset to the person's name, remapped for Hindi and Marathi.
            String actionBarTitle = CTLangManager.getInstance().getLanguage().equals("HIN") || CTLangManager.getInstance().getLanguage().equals("MAR") ? CTLangManager.remapGlyphs(this.extras.getString("person_name")) : this.extras.getString("person_name");
            textView.setText(actionBarTitle);
        }
    }

    /**
     * Builds a custom dialog whose buttons act on actionId. 11 saves, 23 finishes a save, 24 drops
     * the profile and leaves, and 25 clears the date field matching buttonView. The negative
     * button leaves without saving for any id other than 24 and 25.
     */
    public final void showConfirmDialog(final Context context, String title, String message, String positiveButtonText, String negativeButtonText, final int actionId, boolean showNegativeButton, final View buttonView, boolean isCancelable) {
        if (context == null) {
            return;
        }
        try {
            // A finishing activity gets no dialog. A context that is not an Activity fails the
            // cast, which is logged, and the dialog is still built.
            if (((Activity) context).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("EditProfileActivity showDialog activity finish check error:", e, true);
        }
        View layout = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_show_error, null);
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(layout);
        alertDialog.setCancelable(isCancelable);
        alertDialog.setCanceledOnTouchOutside(false);
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            alertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int displayWidth = metrics.widthPixels;
            // The width is the smaller of 90% of the display and the measured layout. For example,
            // a 1080 px display gives 972, and an 800 px layout gives 800.
            int dialogWindowWidth = Math.round(displayWidth * 0.9f);
            layout.measure(0, 0);
            int width = layout.getMeasuredWidth();
            params.width = dialogWindowWidth > width ? width : dialogWindowWidth;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("dialogSaveProfile params error:", e, true);
        }
        TextView dialogTitle = (TextView) alertDialog.findViewById(R.id.txtTitle);
        dialogTitle.setText(CTLangManager.getInstance().translate(title));
        AppUtils.applyAppFont(dialogTitle);
        ((RelativeLayout) alertDialog.findViewById(R.id.title_bar)).setVisibility(View.VISIBLE);
        TextView dialogMessage = (TextView) alertDialog.findViewById(R.id.txtMsg);
        dialogMessage.setText(CTLangManager.getInstance().translate(message));
        AppUtils.applyAppFont(dialogMessage);
        Button confirmButton = (Button) alertDialog.findViewById(R.id.btnActionError);
        confirmButton.setText(CTLangManager.getInstance().translate(positiveButtonText));
        AppUtils.applyAppFont(confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                switch (actionId) {
                    case 11:
                        // Set before saving so a valid save leaves without a prompt; a failed
                        // validation resets it.
                        discardChanges = true;
                        saveProfile();
                        return;
                    case 23:
                        // Updates the cached name, village and suburb only when the saved profile
                        // is the signed-in user's own.
                        if (updatedProfile != null) {
                            ProfileInfo userInfo = ProfileRepository.getInstance().getProfile();
                            if (userInfo != null && userInfo.ProfileID == updatedProfile.ProfileID) {
                                userInfo.Name = updatedProfile.FirstName + " " + updatedProfile.LastName;
                                userInfo.Village = updatedProfile.Village;
                                userInfo.Suburb = updatedProfile.Suburb;
                                ProfileRepository.getInstance().updateBasicProfile(userInfo);
                            }
                        }

                        // When VVPollApp.isStopNative() returns true, an unavailable dialog is
                        // shown and the screen stays open.
                        if (VVPollApp.isStopNative()) {
                            ApiErrorDialogs.showDialog(context, "MiraRen is unavailable.", "MiraRen is unavailable at this time. Please check back after some time.", context.getResources().getString(R.string.ok), "", 11, false);
                            return;
                        }
                        String currentMaritalStatus = dropdownValues.MaritalStatus.get(maritalStatusIndex);
                        // A changed status of Married, Engaged or Divorced posts an AddInTree
                        // change, and its reply goes to navigateAfterMaritalChange. Any other
                        // result simply finishes.
                        if (!currentMaritalStatus.equalsIgnoreCase(profile.MaritalStatus) && (currentMaritalStatus.equalsIgnoreCase("Married") || currentMaritalStatus.equalsIgnoreCase("Engaged") || currentMaritalStatus.equalsIgnoreCase("Divorced"))) {
                            String requestIDTemp = "Request Add Spouse in tree";
                            HashMap<String, String> stringStringHashMap = CueBundleDecoder.mapOf("Function", "AddInTree");
                            stringStringHashMap.put("ProfileID", String.valueOf(profileId));
                            stringStringHashMap.put("AddType", "Change");
                            stringStringHashMap.put("ChangeComments", "\nChange Type:" + profile.MaritalStatus + "==>" + currentMaritalStatus + "\n");
                            String URL = ConfigManager.getInstance().config.V1ApiUrl;
                            showProgress("Loading.Please wait...");
                            ApiRequest request = new ApiRequest(Request.Method.POST, URL, stringStringHashMap, activity, true);
                            request.maxRetries = 0;
                            request.fetch(requestIDTemp, Request.Priority.IMMEDIATE, 0, false, false);
                            return;
                        }
                        finish();
                        AppUtils.overrideTransition(2, activity);
                        return;
                    case 24:
                        dismissProgress();
                        // With profile null the back handler finishes without comparing.
                        profile = null;
                        discardChanges = true;
                        getOnBackPressedDispatcher().onBackPressed();
                        return;
                    case 25:
                        // The tapped clear icon picks which date field and icon to reset.
                        switch (buttonView.getId()) {
                            case R.id.clearBirth:
                                birthDateField.setText("");
                                birthDateField.setSelection(0);
                                clearBirthView.setVisibility(View.GONE);
                                return;
                            case R.id.clearDeath:
                                deathDateField.setText("");
                                deathDateField.setSelection(0);
                                clearDeathView.setVisibility(View.GONE);
                                return;
                            case R.id.clearMrg1:
                                marriageDate1Field.setText("");
                                marriageDate1Field.setSelection(0);
                                clearMarriage1View.setVisibility(View.GONE);
                                return;
                            case R.id.clearMrg2:
                                marriageDate2Field.setText("");
                                marriageDate2Field.setSelection(0);
                                clearMarriage2View.setVisibility(View.GONE);
                                return;
                            case R.id.clearMrg3:
                                marriageDate3Field.setText("");
                                marriageDate3Field.setSelection(0);
                                clearMarriage3View.setVisibility(View.GONE);
                                return;
                            default:
                                return;
                        }
                    default:
                }
            }
        });
        Button cancelButton = (Button) alertDialog.findViewById(R.id.btnCancel);
        // The cancel button is made visible only on request; when it is not requested, its
        // visibility is left as the layout sets it.
        if (showNegativeButton) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        cancelButton.setText(CTLangManager.getInstance().translate(negativeButtonText));
        AppUtils.applyAppFont(cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // The clear-date and no-internet dialogs close quietly on cancel; any other id
                // leaves without saving.
                switch (actionId) {
                    case 24:
                    case 25:
                        break;
                    default:
                        discardChanges = true;
                        getOnBackPressedDispatcher().onBackPressed();
                        break;
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Orders sub types by Name with String.compareTo, which is case-sensitive: "Zinc" sorts before
     * "apple" because 'Z' (90) is below 'a' (97).
     */
    public final class SubTypeNameComparator implements Comparator {
        @Override
        public final int compare(Object obj1, Object obj2) {
            BussSubType subType1 = (BussSubType) obj1;
            BussSubType subType2 = (BussSubType) obj2;
            return subType1.Name.compareTo(subType2.Name);
        }
    }
}
