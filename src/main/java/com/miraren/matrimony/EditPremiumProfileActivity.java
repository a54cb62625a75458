/*
 * Lets a member edit a premium matrimony profile: onCreate wires up the form, a chain of
 * asynchronous loads fills it, and saveProfile checks the input and posts it back. The chain runs
 * dropdown values, then community dropdown values (both handled in onPair), then a UI config
 * request, then the profile itself, whose response feeds populateForm. The short education and
 * occupation lookups arrive on their own, so whichever of onPair or populateForm runs second fills
 * those two spinners. Fields such as editProfile, dropdownValues, commDropdownValues, uiConfig,
 * areaLocation and villageLocation carry state between these callbacks. The first selection event
 * each spinner reports is only recorded in spinnerSelections, so that event does not drive the
 * dependent-field logic.
 */
package com.miraren.matrimony;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AlertDialogHost;
import com.miraren.ButtonTextHelper;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.CustomDropDownAdapter;
import com.miraren.DropDownValuesLoader;
import com.miraren.EditTextUtils;
import com.miraren.NameValuePair;
import com.miraren.PlaylistBundleCreator;
import com.miraren.R;
import com.miraren.StringPairCallback;
import com.miraren.TaskContinuation;
import com.miraren.TranslatedSpinnerAdapter;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.imgpicker.ImageInfo;
import com.miraren.model.json.DDCommValues;
import com.miraren.model.json.DDValues;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.GetJSONResponseHelper.EditProfile;
import com.miraren.model.json.GetJSONResponseHelper.GetUIConfigResponse;
import com.miraren.model.json.GetJSONResponseHelper.LoadEditProfileResponse;
import com.miraren.model.json.GetJSONResponseHelper.Location;
import com.miraren.model.json.GetJSONResponseHelper.SaveProfileResponse;
import com.miraren.preference.CTPrefManager;
import com.miraren.profile.ImageOperationActivity;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.makeramen.roundedimageview.RoundedImageView;

import base.BaseActivity;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.permissions.PermissionHelper;
import com.sangcomz.fishbun.define.Define;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is itself the listener for clicks, touches, editor actions, spinner selections,
 * text changes and the network and string-pair callbacks. Each handler below therefore switches on
 * a view id or a request name instead of using separate listener objects.
 */
public class EditPremiumProfileActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
        StringPairCallback, NetworkListener, TextWatcher{

    public MaterialToolbar toolbar;
    public TextView toolbarTitle;
    public ScrollView scrollView;
    /**
     * showPrivateLayout toggles these two containers, so after a profile loads only one of them is
     * visible.
     */
    public LinearLayout publicProfileLayout, privateProfileLayout;
    public Spinner shortEducationSpinner, shortOccupationSpinner, maritalStatusSpinner, familyPreferenceSpinner,
            heightSpinner, weightSpinner, religionSpinner, manglikSpinner, bodyTypeSpinner,
            disabilitySpinner, healthProblemSpinner, kidsAfterDivorceSpinner, engagementBrokenSpinner,
            annualIncomeSpinner, homeOwnershipSpinner, homeSizeSpinner, economicStatusSpinner,
            dietSpinner, drinkSpinner, smokeSpinner, tobaccoSpinner, subCasteSpinner, gotraSpinner;
    /** Maps spinner view id to its last known selected position to detect user-initiated changes. */
    public final SparseIntArray spinnerSelections = new SparseIntArray();
    /**
     * Each free-text "Other" field is shown when "Other" is chosen in its spinner, or when a saved
     * value is missing from the lookup list. While it is visible, saveProfile reads the typed text
     * instead of the spinner.
     */
    public TextInputLayout educationOtherLayout, occupationOtherLayout;
    /**
     * populateForm sets the visibility of these rows from the member's premium flags. saveProfile
     * writes HideMatrimony, the contact number and the Facebook URL only from rows that are
     * visible.
     */
    public RelativeLayout showInMatrimonyLayout, contactLayout, fbProfileLayout;
    public RadioGroup matrimonyShowGroup, premiumShowGroup, mainCasteGroup;
    public RadioButton matrimonyShowYesRadio, matrimonyShowNoRadio,
            premiumShowYesRadio, premiumShowNoRadio, mainCasteYesRadio, mainCasteNoRadio;
    public TextView mainCasteLabel, cellLabel, fbLabel, kidsLabel, subCasteLabel, gotraLabel, religionLabel;
    public ImageView clearBirthIcon, clearBirthTimeIcon;
    public EditText areaEdit, villageEdit, birthDateEdit, birthTimeEdit,
            educationOtherEdit, occupationOtherEdit, cellPhoneEdit, educationEdit, occupationEdit,
            hobbyEdit, homeAddressEdit, aboutMeEdit, facebookEdit, birthPlaceEdit, preferenceEdit,
            disabilityDetailEdit, healthProblemEdit;
    public TextView personNameText, educationText, occupationText, locationText;
    public RoundedImageView personImage;
    public Button selectPhotoButton;
    public ProgressDialog progressDialog;
    /**
     * Lookup lists for the short education and occupation spinners, with a "Select" entry added at
     * index 0 and an "Other" entry at the end. Both stay null until onPair receives them.
     */
    public ArrayList<NameValuePair> occupationOptions, educationOptions;
    /**
     * Raw JSON from the two dropdown loads. dropdownJson is stored first, and both strings must be
     * non-empty before either one is parsed.
     */
    public String dropdownJson, commDropdownJson;
    public EditPremiumProfileActivity activity;
    /**
     * The profile exactly as the server last returned it. It is null until the load succeeds, and
     * that null check decides whether the save menu item is shown. saveProfile edits a copy of it,
     * never this object.
     */
    public GetJSONResponseHelper.EditProfile editProfile;
    public DDValues dropdownValues;
    public DDCommValues commDropdownValues;
    /**
     * populateForm seeds both from the loaded profile, and a lookup result replaces one of them.
     * saveProfile takes IDs and place details from whichever object is current.
     */
    public Location areaLocation, villageLocation;
    /**
     * Comes from the link's ProfileID query parameter or from the intent extras, and stays 0 when
     * neither supplies it. It is sent with the load and save requests and is part of the load
     * request's name.
     */
    public long profileId = 0;
    /**
     * True only when the ID came from a VIEW link. A failed profile load then shows a toast and
     * opens the message feed, and the flag is cleared so this happens once.
     */
    public boolean openedFromLink = false;
    /**
     * Image details returned by the image operation screen; showPrivateLayout sets it back to null
     * when the private layout is shown.
     */
    public ImageInfo pickedImage;
    public boolean isPremium = false;
    public boolean isPrivatePremium = false;
    /**
     * Passed as an argument to every fetch call here. It also serves as the fallback pincode and
     * as the "no caller request code" value in finishWithResult.
     */
    public static final int DEFAULT_ZERO = 0;
    /**
     * Replaced by the path list from the multi-image picker result; only the first path is used.
     */
    public ArrayList<String> selectedImagePaths = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Set from the UI config response. populateForm reads the main-caste flag, the caste names and
     * the sub-caste label from it.
     */
    public GetJSONResponseHelper.GetUIConfigResponse uiConfig;
    /**
     * Read from the "RequestCode" extra, default 0. finishWithResult sets RESULT_OK when it is
     * non-zero and otherwise opens the full profile view.
     */
    public int callerRequestCode = 0;
    /**
     * Passed as the view position to the scroll runnable that onEditorAction posts after moving
     * focus.
     */
    public int pendingFocusIndex = 0;

    /**
     * Builds the screen in a fixed order: insets, toolbar, intent parsing, view lookups with their
     * default visibility, the fixed spinner lists, the listeners, and then the dropdown and lookup
     * requests. resetSpinnerPositions runs before any spinner gets an adapter, so the first
     * selection event of each spinner is ignored. The network requests go out last, after every
     * view field their callbacks touch has been assigned.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_premium_profile);

        try {
            // Edge-to-Edge: Apply WindowInsets after setContentView()
            View headerLayout = findViewById(R.id.toolbar);
            // Insets are applied to the toolbar so the header clears the status bar in
            // edge-to-edge mode. Any failure here is logged and does not stop the activity from
            // being created.
            WindowInsetsHelper.applyInsets(headerLayout);

            // subscribe to keyboard hide
            ScrollView scrollView = findViewById(R.id.ScrlView);
            Runnable onKeyboardHide = () -> {

            };
            WindowInsetsHelper.applyInsetsWithListener(scrollView, onKeyboardHide);
        } catch (Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Enable Edge-to-Edge (must be after setContentView)
        EdgeToEdgeHelper.enableEdgeToEdge(this);
        // Walks the whole inflated layout, so every EditText in it reports editor actions to this
        // activity, including fields never stored in a member.
        bindAllEditorActions(findViewById(android.R.id.content));

        // Alias for this activity, used as the Context for dialogs, loaders and navigation calls
        // throughout the class.
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        // 1. Set the drawable
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // 2. Set the click action
        toolbar.setNavigationOnClickListener(v -> {
            // The toolbar arrow goes through the back dispatcher, so it is handled the same way as
            // the Cancel button.
            getOnBackPressedDispatcher().onBackPressed();
        });

        CTLangManager lm = CTLangManager.getInstance();
        toolbarTitle.setText(lm.translate("Matrimony Profile"));

        // Sets every Spinner in the layout to the -1 marker before any adapter is attached.
        // onItemSelected then only records the first event of each spinner and does not react to
        // it.
        resetSpinnerPositions(findViewById(android.R.id.content));
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();

            // For a deep link the ID comes from the ProfileID query parameter, and profileId stays
            // 0 if that parameter is absent. A value that is not a number makes Long.valueOf
            // throw; the catch shows "Invalid Profile" and opens the message feed.
            if (Intent.ACTION_VIEW.equals(action)) {
                try {
                    Uri data = Uri.parse(getIntent().getDataString());
                    if (data.getQueryParameter("ProfileID") != null) {
                        openedFromLink = true;
                        profileId = Long.valueOf(data.getQueryParameter("ProfileID"));
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("EditPremiumProfileActivity handleActionView error:", ex, true);
                    String invalid_profile = "Invalid Profile";
                    AppUtils.showToast(this, invalid_profile, Toast.LENGTH_LONG);
                    CTNavigation.openMessageFeedClearTop(this.activity, 2, "invalid_profile");
                }
            } else {
                // Otherwise the ID and caller request code come from the extras. getLong and
                // getInt return 0 when a key is missing.
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    profileId = extras.getLong("ProfileID");
                    callerRequestCode = extras.getInt("RequestCode", 0);
                }
            }
        }

        scrollView = findViewById(R.id.ScrlView);
        // The form stays hidden until populateForm has filled it. Making the scroll view focusable
        // with FOCUS_BEFORE_DESCENDANTS lets the container take focus ahead of its fields.
        scrollView.setVisibility(View.GONE);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        publicProfileLayout = findViewById(R.id.layout_public_profile);
        privateProfileLayout = findViewById(R.id.layout_private_profile);

        personImage = findViewById(R.id.img_person);
        personNameText = findViewById(R.id.txt_person_name);
        educationText = findViewById(R.id.txt_short_education);
        occupationText = findViewById(R.id.txt_short_occupation);
        locationText = findViewById(R.id.txt_location);

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        // The progress bar and text stay visible through the load chain. The response and error
        // handlers hide them when a step fails or the profile arrives.
        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);
        View layoutView = findViewById(android.R.id.content);
        // Replaces the text of every TextView in the layout with its translation, including
        // subclasses such as Button, EditText and RadioButton. Labels set after this line, such as
        // the radio and button texts, are translated one by one instead.
        translateTextViews(layoutView);

        showInMatrimonyLayout = findViewById(R.id.layoutShowInMatrimony);
        showInMatrimonyLayout.setVisibility(View.GONE);
        matrimonyShowGroup = findViewById(R.id.radioShowInMatrimony);
        matrimonyShowYesRadio = findViewById(R.id.radioShowInMatrimonyYes);
        matrimonyShowNoRadio = findViewById(R.id.radioShowInMatrimonyNo);
        matrimonyShowYesRadio.setText(lm.translate("Yes"));
        matrimonyShowNoRadio.setText(lm.translate("No"));

        premiumShowGroup = findViewById(R.id.radioShowInPremiumMatrimony);
        premiumShowGroup.setVisibility(View.GONE);
        premiumShowYesRadio = findViewById(R.id.radioShowInPremiumMatrimonyYes);
        premiumShowNoRadio = findViewById(R.id.radioShowInPremiumMatrimonyNo);
        // The radios are made unclickable so taps reach the group's click listener, and each tap
        // flips the choice. If Yes is checked, No is checked, which clears Yes within the group.
        // If No is checked, No is cleared and Yes is set.
        premiumShowYesRadio.setClickable(false);
        premiumShowNoRadio.setClickable(false);
        // No change listener is needed, because saveProfile only reads getCheckedRadioButtonId
        // when the group is visible.
        premiumShowGroup.setOnCheckedChangeListener(null);
        premiumShowGroup.setClickable(true);
        premiumShowGroup.setOnClickListener(
            view -> {
                if (premiumShowYesRadio.isChecked()) {
                    premiumShowYesRadio.toggle();
                    premiumShowNoRadio.setChecked(true);
                } else {
                    premiumShowNoRadio.setChecked(!premiumShowNoRadio.isChecked());
                    premiumShowYesRadio.setChecked(!premiumShowYesRadio.isChecked());
                }
            }
        );

        mainCasteLabel = findViewById(R.id.labelOpenInMainCaste);
        mainCasteLabel.setVisibility(View.GONE);
        // Same tap-to-flip arrangement as the premium group. The group and its label stay hidden
        // unless uiConfig asks for them in populateForm.
        mainCasteGroup = findViewById(R.id.radioOpenInMainCaste);
        mainCasteGroup.setVisibility(View.GONE);
        mainCasteYesRadio = findViewById(R.id.radioOpenInMainCasteYes);
        mainCasteNoRadio = findViewById(R.id.radioOpenInMainCasteNo);
        mainCasteYesRadio.setClickable(false);
        mainCasteNoRadio.setClickable(false);
        mainCasteGroup.setOnCheckedChangeListener(null);
        mainCasteGroup.setClickable(true);
        mainCasteGroup.setOnClickListener(
                view -> {
                    if (mainCasteYesRadio.isChecked()) {
                        mainCasteYesRadio.toggle();
                        mainCasteNoRadio.setChecked(true);
                    } else {
                        mainCasteNoRadio.setChecked(!mainCasteNoRadio.isChecked());
                        mainCasteYesRadio.setChecked(!mainCasteYesRadio.isChecked());
                    }
                }
        );

        TextView labelShortEducation = findViewById(R.id.lblShortEducation);
        // bindSpinner attaches this activity as the selection and touch listener. That lets
        // onItemSelected react when the user picks a short education.
        shortEducationSpinner = bindSpinner(R.id.spinner_short_education);
        educationOtherLayout = findViewById(R.id.txt_input_education_other);
        educationOtherLayout.setVisibility(View.GONE);
        educationOtherEdit = findViewById(R.id.et_education_other);
        // The free-text "Other" fields share the activity's TextWatcher. afterTextChanged copies
        // typed text into the header line when this field has focus.
        educationOtherEdit.addTextChangedListener(this);
        TextView labelShortOccupation = findViewById(R.id.lblShortOccupation);
        shortOccupationSpinner = bindSpinner(R.id.spinner_short_occupation);
        occupationOtherLayout = findViewById(R.id.txt_input_occupation_other);
        occupationOtherLayout.setVisibility(View.GONE);
        occupationOtherEdit = findViewById(R.id.et_occupation_other);
        occupationOtherEdit.addTextChangedListener(this);
        maritalStatusSpinner = bindSpinner(R.id.spinnerMS);

        kidsLabel = findViewById(R.id.lblKidsAfterDivorce);
        kidsAfterDivorceSpinner = bindSpinner(R.id.spinnerKidsAfterDivorce);
        // The kids-after-divorce controls start hidden; updateDivorceFields shows them only while
        // the marital status is "Divorced".
        kidsLabel.setVisibility(View.GONE);
        kidsAfterDivorceSpinner.setVisibility(View.GONE);

        // Fill spinners with predefined lists
        DropDownValuesLoader dropDownValuesLoader = new DropDownValuesLoader(activity);
        // Each hard-coded list passes through insertSelectOption before populateSpinner. The rest
        // of the class treats position 0 of every spinner as "nothing chosen".
        ArrayList<String> maritalStatusList = new ArrayList<>(Arrays.asList("Single", "Divorced", "Widowed"));
        dropDownValuesLoader.insertSelectOption(maritalStatusList);
        // saveProfile saves the selected entry's text, and populateForm finds the saved text's
        // position with the adapter's getPosition. The strings must therefore match the stored
        // profile values exactly.
        populateSpinner(maritalStatusSpinner, "Marital Status", maritalStatusList);
        engagementBrokenSpinner = bindSpinner(R.id.spinnerEngagementBroken);
        populateSpinner(engagementBrokenSpinner, "Is Engagement Broken", dropDownValuesLoader.buildYesNoList());
        annualIncomeSpinner = bindSpinner(R.id.spinnerAnnualIncome);
        // These spinners are bound here but get their entries only in populateForm, and only when
        // the matching server list is non-empty.
        familyPreferenceSpinner = bindSpinner(R.id.spinnerFamilyPreference);
        homeOwnershipSpinner = bindSpinner(R.id.spinnerHomeOwnership);
        homeSizeSpinner = bindSpinner(R.id.spinnerHomeSize);
        economicStatusSpinner = bindSpinner(R.id.spinnerEconomicStatus);
        disabilitySpinner = bindSpinner(R.id.spinnerIsDisability);
        populateSpinner(disabilitySpinner, "Physical Disability", dropDownValuesLoader.buildYesNoList());
        healthProblemSpinner = bindSpinner(R.id.spinnerIsHealthProblem);
        populateSpinner(healthProblemSpinner, "Health Problem", dropDownValuesLoader.buildYesNoList());
        dietSpinner = bindSpinner(R.id.spinnerDiet);
        drinkSpinner = bindSpinner(R.id.spinnerIsDrink);
        smokeSpinner = bindSpinner(R.id.spinnerIsSmoke);
        tobaccoSpinner = bindSpinner(R.id.spinnerIsTobacco);
        bodyTypeSpinner = bindSpinner(R.id.spinnerBodyType);

        birthDateEdit = findViewById(R.id.txtBirth);
        // TYPE_NULL stops the soft keyboard for these picker-backed fields. Their touch and click
        // listeners open a date picker, time picker or location lookup instead.
        birthDateEdit.setInputType(InputType.TYPE_NULL);
        birthDateEdit.setOnTouchListener(this);
        birthDateEdit.setOnClickListener(this);
        clearBirthIcon = findViewById(R.id.clearBirth);
        clearBirthIcon.setOnClickListener(this);
        villageEdit = findViewById(R.id.txtVillage);
        // Village and area share the TextWatcher, so afterTextChanged rebuilds the header's
        // location line from both fields.
        villageEdit.addTextChangedListener(this);
        villageEdit.setInputType(InputType.TYPE_NULL);
        villageEdit.setOnTouchListener(this);
        villageEdit.setOnClickListener(this);
        areaEdit = findViewById(R.id.txtArea);
        areaEdit.addTextChangedListener(this);
        areaEdit.setInputType(InputType.TYPE_NULL);
        areaEdit.setOnTouchListener(this);
        areaEdit.setOnClickListener(this);

        heightSpinner = bindSpinner(R.id.spinnerHeight);
        populateSpinner(heightSpinner, "Height", dropDownValuesLoader.buildHeightList());

        TextView labelWeight = findViewById(R.id.lbl_weight);
        labelWeight.setText(lm.translate("Weight") + " KG");
        weightSpinner = bindSpinner(R.id.spinnerWeight);
        ArrayList<String> weightList = new ArrayList<>();
        // Adds the values 30 to 200 inclusive, which is 171 entries before the select option.
        // populateForm looks up a saved weight by this text, and saveProfile parses it back with
        // Integer.valueOf.
        for (int weightIndex = 30; weightIndex <= 200; weightIndex++) {
            weightList.add(String.valueOf(weightIndex));
        }
        dropDownValuesLoader.insertSelectOption(weightList);
        populateSpinner(weightSpinner, "Weight (In K.G.)", weightList);

        // Show cell phone, fb profile for premium members only
        cellLabel = findViewById(R.id.lbl_cell_phone);
        // Cell phone, contact and Facebook rows start hidden; populateForm reveals them for
        // premium or private-premium members. saveProfile sends empty strings for the ones that
        // stay hidden.
        cellLabel.setVisibility(View.GONE);
        cellPhoneEdit = findViewById(R.id.txtCellPhone);
        cellPhoneEdit.setVisibility(View.GONE);
        educationEdit = findViewById(R.id.txtEducation);
        occupationEdit = findViewById(R.id.txtOccupation);
        hobbyEdit = findViewById(R.id.txtHobby);
        homeAddressEdit = findViewById(R.id.txtHomeAddress);
        
        subCasteLabel = findViewById(R.id.lblSubCaste);
        subCasteSpinner = bindSpinner(R.id.spinnerSubCaste);
        gotraLabel = findViewById(R.id.lblGotra);
        gotraSpinner = bindSpinner(R.id.spinnerGotra);
        religionLabel = findViewById(R.id.lblReligion);
        religionSpinner = bindSpinner(R.id.spinnerReligion);
        aboutMeEdit = findViewById(R.id.txtAboutMe);
        contactLayout = findViewById(R.id.layout_contact);
        contactLayout.setVisibility(View.GONE);
        fbLabel = findViewById(R.id.lbl_fb_profile);
        fbLabel.setVisibility(View.GONE);
        fbProfileLayout = findViewById(R.id.layout_fb_profile);
        fbProfileLayout.setVisibility(View.GONE);
        facebookEdit = findViewById(R.id.txtFBProfile);
        ImageView helpIcon = findViewById(R.id.imgFBUrl);
        // The help icon next to the Facebook field is routed through onClick to a static help
        // page.
        helpIcon.setClickable(true);
        helpIcon.setOnClickListener(this);

        birthPlaceEdit = findViewById(R.id.txtBirthPlace);

        clearBirthTimeIcon = findViewById(R.id.clearBirthTime);
        clearBirthTimeIcon.setOnClickListener(this);
        birthTimeEdit = findViewById(R.id.txtBirthTime);
        birthTimeEdit.setInputType(InputType.TYPE_NULL);
        birthTimeEdit.setOnTouchListener(this);
        birthTimeEdit.setOnClickListener(this);

        manglikSpinner = bindSpinner(R.id.spinnerManglik);
        // The manglik list gets the same select placeholder at the head, so position 0 saves an
        // empty Manglik value.
        ArrayList<String> manglikList = new ArrayList<>(Arrays.asList("Yes", "No", "Don't Know"));
        dropDownValuesLoader.insertSelectOption(manglikList);
        populateSpinner(manglikSpinner, "Manglik?", manglikList);
        preferenceEdit = findViewById(R.id.txtPreference);
        disabilityDetailEdit = findViewById(R.id.txtDisabilityDetail);
        healthProblemEdit = findViewById(R.id.txtHealthProblemDetail);
        selectPhotoButton = findViewById(R.id.btnSelectPhoto);
        ButtonTextHelper.setTranslatedText("Change Photo", selectPhotoButton);
        // onClick starts the photo flow by asking for storage permission.
        selectPhotoButton.setOnClickListener(this);

        Button submitButton = findViewById(R.id.btnSubmit);
        submitButton.setText(lm.translate("Submit"));
        submitButton.setOnClickListener(this);
        Button cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setText(lm.translate("Cancel"));
        cancelButton.setOnClickListener(this);

        // Text wrapping and the app font are applied to the whole view tree after all labels have
        // their final text.
        AppUtils.makeEditTextsWrap(findViewById(android.R.id.content));
        AppUtils.applyAppFont(findViewById(android.R.id.content));

        // Load dropdown values
        DropDownValuesLoader dropDownValuesLoader1 = new DropDownValuesLoader(activity);
        // Starts the load chain. onPair handles the pair types named "Request dropdown values" and
        // the two lookup labels below, and the dropdown step leads to the comm values, the UI
        // config and finally the profile.
        dropDownValuesLoader1.requestDropDownValues();
        // Load Lookup dropdown values
        dropDownValuesLoader1.requestLookupValues("Request PremiumShortEducation values", "PremiumShortEducation");
        dropDownValuesLoader1.requestLookupValues("Request PremiumShortOccupation values", "PremiumShortOccupation");
    }

    /**
     * One click dispatcher keyed on view id. The picker-backed fields reach it through normal
     * clicks and also through performClick in onTouch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtArea:
                // The area field takes focus before the lookup opens. When onActivityResult later
                // sets its text, afterTextChanged, which keys on the focused view, updates the
                // header location line.
                areaEdit.requestFocus();
                // The lookup starts from the picked location's ID, then from the loaded profile's
                // AreaID, and otherwise from 0. The area lookup also gets the current areaLocation
                // object; the village lookup gets null instead.
                long localAreaId = 0;
                if (areaLocation != null) {
                    localAreaId = areaLocation.ID;
                } else if (editProfile != null) {
                    localAreaId = editProfile.AreaID;
                }
                CTNavigation.openAreaLookup(activity, profileId, true, localAreaId, areaLocation);
                break;

            case R.id.txtVillage:
                villageEdit.requestFocus();
                long localVillageId = 0;
                if (villageLocation != null) {
                    localVillageId = villageLocation.ID;
                } else if (editProfile != null) {
                    localVillageId = editProfile.VillageID;
                }
                CTNavigation.openAreaLookup(activity, profileId, false, localVillageId, null);
                break;

            case R.id.txtBirth:
                // An empty field gives a null starting date. Unparsable text leaves prevCal at the
                // current date and time, because the Calendar is created before the parse.
                Calendar prevCal = null;
                String birthDateStr = EditTextUtils.getTrimmedText((EditText) view);
                if (!birthDateStr.isEmpty()) {
                    // Uses the same dd/MM/yyyy pattern that saveProfile validates, with Locale.US
                    // so digits and parsing do not depend on the device locale.
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    prevCal = Calendar.getInstance();
                    try {
                        prevCal.setTime(df.parse(birthDateStr));
                    } catch (ParseException e) {
                        AppUtils.logThrowable(EditPremiumProfileActivity.this.activity, e);
                    }
                }
                AlertDialogHost datePickerHost = new AlertDialogHost(EditPremiumProfileActivity.this.activity,
                        "Birth Date", Calendar.getInstance().get(Calendar.YEAR), prevCal, new DatePickerCallback(this, view));
                datePickerHost.show();
                break;
            case R.id.clearBirth:
                showConfirmDialog(activity, "Clear Birth Date", "Do you want to clear Birth Date?", "Yes", "No", 25, true, view);
                break;
            case R.id.clearBirthTime:
                showConfirmDialog(activity, "Clear Birth Time", "Do you want to clear Birth Time?", "Yes", "No", 25, true, view);
                break;

            case R.id.txtBirthTime:
                // The picker starts at the current time unless the field holds a saved value. For
                // example, "07:30 PM" parsed with hh:mm a gives HOUR_OF_DAY 19 and minute 30,
                // which preset the 12-hour picker.
                Calendar timeCal = Calendar.getInstance();
                int hour = timeCal.get(Calendar.HOUR_OF_DAY);
                int minute = timeCal.get(Calendar.MINUTE);
                EditText timeEdit = (EditText) view;
                if (TaskContinuation.getTrimmedLength(timeEdit) != 0) {
                    // Convert From 12 hours to 24 hours in the format hh:mm a
                    String timeStr = EditTextUtils.getTrimmedText(timeEdit);
                    DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    try {
                        timeCal.setTime(timeFormat.parse(timeStr));
                        hour = timeCal.get(Calendar.HOUR_OF_DAY);
                        minute = timeCal.get(Calendar.MINUTE);
                    } catch (ParseException e) {
                        AppUtils.logThrowable(EditPremiumProfileActivity.this.activity, e);
                    }
                }
                com.google.android.material.timepicker.MaterialTimePicker.Builder timeBuilder =
                        new com.google.android.material.timepicker.MaterialTimePicker.Builder();
                timeBuilder.setTimeFormat(com.google.android.material.timepicker.TimeFormat.CLOCK_12H);
                timeBuilder.setHour(hour);
                timeBuilder.setMinute(minute);
                timeBuilder.setTitleText("Select Birth Time");
                timeBuilder.setInputMode(0);

                com.google.android.material.timepicker.MaterialTimePicker timePicker = timeBuilder.build();
                // The confirm listener gets both the picker and the field, so the chosen time can
                // be written back when the positive button is pressed.
                TimePickerConfirmListener timePickerHost = new TimePickerConfirmListener(this, timePicker, view);
                timePicker.addOnPositiveButtonClickListener(timePickerHost);
                timePicker.show(getSupportFragmentManager(), "pm_time_picker");
                break;

            case R.id.imgFBUrl:
                CTNavigation.openStaticContent(this.activity, "Help", "FBHelp", "fb_help");
                break;

            case R.id.btnSelectPhoto:
                // Storage permission is requested before any photo is picked.
                // EditPremiumProfileTaskListener receives the outcome of that request.
                PermissionHelper permissionHelper = new PermissionHelper(activity, new EditPremiumProfileTaskListener(this));
                permissionHelper.requestStorage();
                break;

            case R.id.btnSubmit:
                // The Submit button and the toolbar save item both call saveProfile, so validation
                // and posting run the same way from either.
                saveProfile();
                break;

            case R.id.btnCancel:
                getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        return true;
    }

    /**
     * The save item stays hidden until editProfile is set. populateForm calls
     * invalidateOptionsMenu so this check runs again after the profile loads.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Disable if edit profile is not yet loaded
        menu.findItem(R.id.save_menu).setVisible(editProfile != null);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The save item triggers saveProfile, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == R.id.save_menu) {
            saveProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When a finger lifts on a view that does not have focus yet, this performs its click and
     * hides the keyboard. On Android the first tap on such a view would otherwise only focus it.
     * Returning false lets normal touch handling, including focusing, go on.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!view.hasFocus()) {
                view.performClick();
                hideKeyboard();
            }
        }
        return false;
    }

    /**
     * Only the Next action is handled. The switch first sends focus to a chosen target, such as
     * birth time after birth place, or the first visible of sub-caste, gotra and religion after
     * home address. On API 35 and above, the view found by focusSearch downwards then takes focus,
     * a scroll is posted, and the action is consumed.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            switch (v.getId()) {
                case R.id.txtBirthPlace:
                    birthTimeEdit.requestFocus();
                    hideKeyboard();
                    break;

                case R.id.txtArea:
                    hideKeyboard();
                    maritalStatusSpinner.requestFocus();
                    break;

                case R.id.txtHomeAddress:
                    hideKeyboard();
                    if (subCasteSpinner.getVisibility() == View.VISIBLE) {
                        subCasteSpinner.requestFocus();
                    } else if (gotraSpinner.getVisibility() == View.VISIBLE) {
                        gotraSpinner.requestFocus();
                    } else {
                        religionSpinner.requestFocus();
                    }
                    break;
            }
            // This step runs after the switch, so on these API levels focus ends on the
            // focusSearch result. Below API 35, and for any other action, returning false leaves
            // the action to default handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // API 35+: Use standard focusSearch for next focusable view
                View nextFocusView = v.focusSearch(View.FOCUS_DOWN);
                if (nextFocusView != null) {
                    nextFocusView.requestFocus();
                    int viewPosition = pendingFocusIndex;
                    // Scroll to the next field once it has focus
                    scrollView.post(new ScrollToViewRunnable(viewPosition, nextFocusView, this));
                    return true;
                }
                // No more focusable views
                return false;
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order and the first failure shows one error dialog and stops: short
     * education, its Other text, short occupation, its Other text, area, marital status, birth
     * date (present, parsable, not in the future), height, and the cell number when visible. After
     * all checks pass, a copy of the profile is rebuilt from the form and posted.
     */
    public final void saveProfile() {
        if (isNothingSelected(shortEducationSpinner)) {
            showValidationError(shortEducationSpinner, "Please select Education in short");
        } else if (educationOtherLayout.getVisibility() == View.VISIBLE && isBlank(educationOtherEdit)) {
            showValidationError(educationOtherEdit, "Please enter Education in short");
        } else if (isNothingSelected(shortOccupationSpinner)) {
            showValidationError(shortOccupationSpinner, "Please select Occupation in short");
        } else if (occupationOtherLayout.getVisibility() == View.VISIBLE && isBlank(occupationOtherEdit)) {
            showValidationError(occupationOtherEdit, "Please enter Occupation in short");
        } else if (isBlank(areaEdit)) {
            showValidationError(areaEdit, "Area can not be blank");
        } else if (isNothingSelected(maritalStatusSpinner)) {
            showValidationError(maritalStatusSpinner, "Select Marital Status");
        } else if (isBlank(birthDateEdit)) {
            showValidationError(birthDateEdit, "Enter Birth date");
        } else if ((AppUtils.parseDateToMillis(birthDateEdit.getText().toString().trim(), "dd/MM/yyyy", "GMT")) == -1) {
            showValidationError(birthDateEdit, "Birth date is Invalid");
        } else if (AppUtils.parseDateToMillis(birthDateEdit.getText().toString().trim(), "dd/MM/yyyy", "GMT") > new Date().getTime()) {
            showValidationError(birthDateEdit, "Birth date is Invalid");
        } else if (isNothingSelected(heightSpinner)) {
            showValidationError(heightSpinner, "Please select Height");
        } else if (cellPhoneEdit.getVisibility() == View.VISIBLE && isBlank(cellPhoneEdit)) {
            showValidationError(cellPhoneEdit, "Cell Number can not be blank");
        } else {
            // The Gson round trip gives an independent copy. Fields this form does not show are
            // kept, and editProfile stays as loaded if the save fails.
            Gson gson = new Gson();
            // Copy and save new settings, preserve old settings
            String editProfileCopy = gson.toJson(editProfile);
            EditProfile newEP = gson.fromJson(editProfileCopy, EditProfile.class);

            // HideMatrimony changes only when its row is visible, and a "No" answer sets it to
            // true. Otherwise the value copied from the loaded profile is kept.
            if (showInMatrimonyLayout.getVisibility() == View.VISIBLE) {
                newEP.HideMatrimony = matrimonyShowGroup.getCheckedRadioButtonId() == R.id.radioShowInMatrimonyNo;
            }

            // True only when the group is visible and "No" is checked. A member whose group is
            // hidden is therefore always saved as not private-premium.
            newEP.IsPrivatePremium = (premiumShowGroup.getVisibility() == View.VISIBLE &&
                    premiumShowGroup.getCheckedRadioButtonId() == R.id.radioShowInPremiumMatrimonyNo);

            newEP.IsOpenInMainCaste = (mainCasteGroup.getVisibility() == View.VISIBLE &&
                    mainCasteGroup.getCheckedRadioButtonId() == R.id.radioOpenInMainCasteYes);
            // When the profile is not open in the main caste, its ID is removed from the
            // semicolon-separated XMatProfiles preference. For example, "12;34;56" with ID 34
            // becomes "12;56". An empty preference splits to one empty entry and is written back
            // as "".
            if (!newEP.IsOpenInMainCaste) {
                // If set to open in Caste specific list, remove from XMatProfiles
                CTPrefManager appPrefs = new CTPrefManager();
                long profileID = newEP.ProfileID;
                SharedPreferences prefManager = appPrefs.prefs;
                String[] xMatProfiles = prefManager.getString("XMatProfiles", "").split(";");
                StringBuilder xMatProfilesUpdated = new StringBuilder();
                for (String xProf : xMatProfiles) {
                    if (!xProf.equals(Long.toString(profileID))) {
                        if (xMatProfilesUpdated.length() > 0) {
                            xMatProfilesUpdated.append(";");
                        }
                        xMatProfilesUpdated.append(xProf);
                    }
                }
                // Save the updated XMatProfiles
                SharedPreferences.Editor prefManagerEdit = prefManager.edit();
                prefManagerEdit.putString("XMatProfiles", xMatProfilesUpdated.toString());
                prefManagerEdit.apply();
            }

            // The free-text Other value wins while its field is visible. Otherwise a spinner
            // position above 0 gives the entry text, and position 0 gives "".
            if (educationOtherLayout.getVisibility() == View.VISIBLE) {
                newEP.PremiumShortEducation = EditTextUtils.getTrimmedText(educationOtherEdit);
            } else if (shortEducationSpinner.getSelectedItemPosition() > 0) {
                newEP.PremiumShortEducation = shortEducationSpinner.getSelectedItem().toString();
            } else {
                newEP.PremiumShortEducation = "";
            }
            if (occupationOtherLayout.getVisibility() == View.VISIBLE) {
                newEP.PremiumShortOccupation = EditTextUtils.getTrimmedText(occupationOtherEdit);
            } else if (shortOccupationSpinner.getSelectedItemPosition() > 0) {
                newEP.PremiumShortOccupation = shortOccupationSpinner.getSelectedItem().toString();
            } else {
                newEP.PremiumShortOccupation = "";
            }
            // Every optional spinner below follows this rule: a null selection or position 0 saves
            // an empty string rather than the placeholder text.
            if (maritalStatusSpinner.getSelectedItem() != null && maritalStatusSpinner.getSelectedItemPosition() > 0) {
                newEP.MaritalStatus = maritalStatusSpinner.getSelectedItem().toString();
            } else {
                newEP.MaritalStatus = "";
            }
            // Kids-after-divorce is saved only while the spinner is visible, so changing away from
            // "Divorced" clears a previously saved value.
            if (kidsAfterDivorceSpinner.getVisibility() == View.VISIBLE &&
                    (kidsAfterDivorceSpinner.getSelectedItem() != null && kidsAfterDivorceSpinner.getSelectedItemPosition() > 0)) {
                newEP.KidsAfterDivorce = kidsAfterDivorceSpinner.getSelectedItem().toString();
            } else {
                newEP.KidsAfterDivorce = "";
            }

            if (engagementBrokenSpinner.getSelectedItem() != null && engagementBrokenSpinner.getSelectedItemPosition() > 0) {
                newEP.IsEngagementBroken = engagementBrokenSpinner.getSelectedItem().toString();
            } else {
                newEP.IsEngagementBroken = "";
            }
            newEP.BirthDate = EditTextUtils.getTrimmedText(birthDateEdit);
            // populateForm seeds both Location objects, so after a load these branches always use
            // them. The raw-text branches apply only when no Location exists.
            if (villageLocation != null) {
                newEP.VillageID = villageLocation.ID;
                newEP.Village = villageLocation.Place;
            } else {
                newEP.Village = EditTextUtils.getTrimmedText(villageEdit);
            }
            if (areaLocation != null) {
                newEP.AreaID = areaLocation.ID;
                newEP.Suburb = areaLocation.Place;
                long zipCode = areaLocation.Pincode;
                // A pincode of 0 becomes an empty ZipCode. populateForm maps an empty or
                // unparsable ZipCode back to 0, so the value round-trips.
                newEP.ZipCode = zipCode == 0 ? "" : String.valueOf(zipCode);
                newEP.City = areaLocation.District;
                newEP.State = areaLocation.State;
                newEP.Country = areaLocation.Country;
            } else {
                newEP.Suburb = EditTextUtils.getTrimmedText(areaEdit);
            }

            // For an entry "5 Ft 7 Inch (170 cm)", the text between the brackets is "170 cm",
            // stripping non-digits leaves "170", and Height becomes 170.
            if (heightSpinner.getSelectedItem() != null && heightSpinner.getSelectedItemPosition() > 0) {
                String heightStr = heightSpinner.getSelectedItem().toString();
                // Extract number between brackets (...) as string, remove all non digits (\\D+), convert to int
                newEP.Height = Integer.valueOf(heightStr.substring((heightStr.indexOf("(") + 1),
                        heightStr.indexOf(")")).replaceAll("\\D+", "")
                );
            } else {
                // -1 marks "no height"; populateForm skips a -1 value and leaves the spinner at
                // the placeholder. Weight below uses the same marker.
                newEP.Height = -1;
            }
            if (weightSpinner.getSelectedItem() != null && weightSpinner.getSelectedItemPosition() > 0) {
                newEP.Weight = Integer.valueOf(weightSpinner.getSelectedItem().toString());
            } else {
                newEP.Weight = -1;
            }
            // The contact number is sent only while its field is visible, which populateForm
            // allows only for premium or private-premium members.
            if (cellPhoneEdit.getVisibility() == View.VISIBLE) {
                newEP.PremiumContact = EditTextUtils.getTrimmedText(cellPhoneEdit);
            } else {
                newEP.PremiumContact = "";
            }
            newEP.PremiumEducation = EditTextUtils.getTrimmedText(educationEdit);
            newEP.PremiumOccupation = EditTextUtils.getTrimmedText(occupationEdit);
            newEP.Hobby = EditTextUtils.getTrimmedText(hobbyEdit);
            newEP.StreetAddress = EditTextUtils.getTrimmedText(homeAddressEdit);
            // Sub-caste and gotra are saved only while their spinners are visible, and
            // populateForm hides them when the community has no such list.
            if (subCasteSpinner.getVisibility() == View.VISIBLE
                    && subCasteSpinner.getSelectedItem() != null && subCasteSpinner.getSelectedItemPosition() > 0) {
                newEP.SubCaste = subCasteSpinner.getSelectedItem().toString();
            } else {
                newEP.SubCaste = "";
            }
            if (gotraSpinner.getVisibility() == View.VISIBLE
                    && gotraSpinner.getSelectedItem() != null && gotraSpinner.getSelectedItemPosition() > 0) {
                newEP.Gotra = gotraSpinner.getSelectedItem().toString();
            } else {
                newEP.Gotra = "";
            }
            if (religionSpinner.getSelectedItem() != null && religionSpinner.getSelectedItemPosition() > 0) {
                newEP.Religion = religionSpinner.getSelectedItem().toString();
            } else {
                newEP.Religion = "";
            }
            newEP.AboutMe = EditTextUtils.getTrimmedText(aboutMeEdit);
            if (fbProfileLayout.getVisibility() == View.VISIBLE) {
                newEP.FacebookUrl = EditTextUtils.getTrimmedText(facebookEdit);
            } else {
                newEP.FacebookUrl = "";
            }
            newEP.BirthPlace = EditTextUtils.getTrimmedText(birthPlaceEdit);
            newEP.BirthTime = EditTextUtils.getTrimmedText(birthTimeEdit);
            if (manglikSpinner.getSelectedItem() != null && manglikSpinner.getSelectedItemPosition() > 0) {
                newEP.Manglik = manglikSpinner.getSelectedItem().toString();
            } else {
                newEP.Manglik = "";
            }
            newEP.Preference = EditTextUtils.getTrimmedText(preferenceEdit);
            
            if (annualIncomeSpinner.getSelectedItem() != null && annualIncomeSpinner.getSelectedItemPosition() > 0) {
                newEP.AnnualIncome = annualIncomeSpinner.getSelectedItem().toString();
            } else {
                newEP.AnnualIncome = "";
            }
            if (familyPreferenceSpinner.getSelectedItem() != null && familyPreferenceSpinner.getSelectedItemPosition() > 0) {
                newEP.FamilyPreference = familyPreferenceSpinner.getSelectedItem().toString();
            } else {
                newEP.FamilyPreference = "";
            }
            if (homeOwnershipSpinner.getSelectedItem() != null && homeOwnershipSpinner.getSelectedItemPosition() > 0) {
                newEP.HomeOwnership = homeOwnershipSpinner.getSelectedItem().toString();
            } else {
                newEP.HomeOwnership = "";
            }
            if (homeSizeSpinner.getSelectedItem() != null && homeSizeSpinner.getSelectedItemPosition() > 0) {
                newEP.HomeSize = homeSizeSpinner.getSelectedItem().toString();
            } else {
                newEP.HomeSize = "";
            }
            if (economicStatusSpinner.getSelectedItem() != null && economicStatusSpinner.getSelectedItemPosition() > 0) {
                newEP.EconomicStatus = economicStatusSpinner.getSelectedItem().toString();
            } else {
                newEP.EconomicStatus = "";
            }
            if (disabilitySpinner.getSelectedItem() != null && disabilitySpinner.getSelectedItemPosition() > 0) {
                newEP.IsDisability = disabilitySpinner.getSelectedItem().toString();
            } else {
                newEP.IsDisability = "";
            }
            newEP.DisabilityDetail = EditTextUtils.getTrimmedText(disabilityDetailEdit);
            if (healthProblemSpinner.getSelectedItem() != null && healthProblemSpinner.getSelectedItemPosition() > 0) {
                newEP.IsHealthProblem = healthProblemSpinner.getSelectedItem().toString();
            } else {
                newEP.IsHealthProblem = "";
            }
            newEP.HealthProblemDetail = EditTextUtils.getTrimmedText(healthProblemEdit);
            if (dietSpinner.getSelectedItem() != null && dietSpinner.getSelectedItemPosition() > 0) {
                newEP.Diet = dietSpinner.getSelectedItem().toString();
            } else {
                newEP.Diet = "";
            }
            if (drinkSpinner.getSelectedItem() != null && drinkSpinner.getSelectedItemPosition() > 0) {
                newEP.IsDrink = drinkSpinner.getSelectedItem().toString();
            } else {
                newEP.IsDrink = "";
            }
            if (smokeSpinner.getSelectedItem() != null && smokeSpinner.getSelectedItemPosition() > 0) {
                newEP.IsSmoke = smokeSpinner.getSelectedItem().toString();
            } else {
                newEP.IsSmoke = "";
            }
            if (tobaccoSpinner.getSelectedItem() != null && tobaccoSpinner.getSelectedItemPosition() > 0) {
                newEP.IsTobacco = tobaccoSpinner.getSelectedItem().toString();
            } else {
                newEP.IsTobacco = "";
            }
            if (bodyTypeSpinner.getSelectedItem() != null && bodyTypeSpinner.getSelectedItemPosition() > 0) {
                newEP.BodyType = bodyTypeSpinner.getSelectedItem().toString();
            } else {
                newEP.BodyType = "";
            }

            // The save posts three parameters: Function=SaveProfile, the ProfileID, and
            // EditProfileJson holding the whole rebuilt profile.
            String M_URL = ConfigManager.getInstance().config.V1ApiUrl;

            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "SaveProfile");
            params.put("ProfileID", String.valueOf(profileId));

            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gsonExt = gsonBuilder.create();
            String editProfileJson = gsonExt.toJson(newEP);

            params.put("EditProfileJson", editProfileJson);

            // A new progress dialog is created only when none is showing. The request is sent
            // either way, and dismissProgressDialog closes the dialog on errors.
            if (!isFinishing() && (progressDialog != null && !progressDialog.isShowing() || progressDialog == null)) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading.Please wait..."));

                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            ApiRequest imageOperationRequest = new ApiRequest(Request.Method.POST, M_URL, params, EditPremiumProfileActivity.this, true);
            // With no retries the save is tried once. Its name matches the "Request Post Edit
            // Profile" branch in networkReqSuccessListener.
            imageOperationRequest.maxRetries = 0;
            imageOperationRequest.fetch("Request Post Edit Profile", Request.Priority.IMMEDIATE, DEFAULT_ZERO, false, false);
            ActivityLogger.logActivityEvent(activity, "ct_edit_pm_profile_save", true);
        }
    }

    /**
     * Only afterTextChanged does work for the shared TextWatcher; this method and onTextChanged
     * are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * One watcher serves four fields, so the focused view decides which field changed, not the
     * Editable. Changes made while another view or no view has focus are ignored. For that reason
     * populateForm sets the header texts directly.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        View currentFocus = EditPremiumProfileActivity.this.getCurrentFocus();
        if (currentFocus == null) {
            return;
        }

        switch (currentFocus.getId()) {
            case R.id.txtArea:
                // For an area change, the location line joins the current village text with the
                // new area text.
                String localVillage = EditTextUtils.getTrimmedText(villageEdit);
                locationText.setText(formatLocation(localVillage, s.toString()));
                break;

            case R.id.txtVillage:
                String area = areaEdit.getText().toString().trim();
                locationText.setText(formatLocation(s.toString(), area));
                break;

            // The header mirrors the typed Other text, which stays blank after the spinner switch
            // until the user types.
            case R.id.et_education_other:
                educationText.setText(s);
                break;

            case R.id.et_occupation_other:
                occupationText.setText(s);
                break;
        }
    }

    /** Builds the location line from area and village, with " - " between them when both are set. */
    public static String formatLocation(String village, String area) {
        // Area comes first. Area "North" with village "East" gives "North - East"; if either is
        // empty the other stands alone, and two empty values give "".
        return area + (area.length() > 0 && village.length() > 0 ? " - " : "") + village;
    }

    // Let every EditText report editor actions (Next) to this activity
    public final void bindAllEditorActions(View view) {
        // Recurses through view groups and gives each EditText this activity as its editor-action
        // listener. An exception is logged and ends the walk at that point.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    bindAllEditorActions(group.getChildAt(i));
                }
            } else if (view instanceof EditText) {
                ((EditText) view).setOnEditorActionListener(this);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("EditPremiumProfileActivity bindAllEditorActions error:", e, true);
        }
    }

    /**
     * Hiding needs the window token of the focused view, so with no focused view nothing happens.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) EditPremiumProfileActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        EditPremiumProfileActivity activity = EditPremiumProfileActivity.this;
        View focus = activity.getCurrentFocus();
        if ((imm != null) && (focus != null)) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // Mark every Spinner as not yet initialised
    public final void resetSpinnerPositions(View view) {
        // Spinner is checked before ViewGroup because a Spinner is itself a ViewGroup. In the
        // opposite order the walk would recurse into it and never record the -1 marker.
        try {
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                spinnerSelections.put(spinner.getId(), -1);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    resetSpinnerPositions(group.getChildAt(i));
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowable(EditPremiumProfileActivity.this.activity, e);
        }
    }

    /**
     * Looks up the spinner and registers this activity for selection and touch events. Touch-mode
     * focusability lets requestFocus from onEditorAction land on the spinner.
     */
    public final Spinner bindSpinner(int id) {
        Spinner spinner = findViewById(id);
        spinner.setOnItemSelectedListener(this);
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        spinner.setOnTouchListener(this);
        return spinner;
    }

    /**
     * A null selection, as from an empty adapter, or position 0 (the placeholder) both count as
     * nothing chosen.
     */
    public static boolean isNothingSelected(Spinner spinner) {
        return spinner.getSelectedItem() == null || spinner.getSelectedItemPosition() == 0;
    }

    /**
     * Text made only of whitespace counts as blank, because the trimmed length is checked.
     */
    public static boolean isBlank(EditText field) {
        return TaskContinuation.getTrimmedLength(field) == 0;
    }

    /**
     * Clearing first and then appending leaves the cursor at the end of the new text.
     */
    public static void replaceText(EditText field, CharSequence text) {
        field.setText("");
        field.setSelection(0);
        field.append(text);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> av) {

    }

    /**
     * The scroll toward the failing view is posted so it runs after the current frame. The error
     * dialog is not cancelable, and its callback gets the failing view so focus can go back to it.
     */
    public final void showValidationError(View view, String message) {
        scrollView.post(new ScrollBelowToolbarRunnable(this, view));
        String msgText = message.toString();
        String positive = activity.getResources().getString(R.string.ok);
        String negative = activity.getResources().getString(R.string.Cancel);
        boolean cancelable = false;
        boolean animated = false;
        AlertDialogHelper dialog = new AlertDialogHelper(activity);
        FocusRequestCallback callback = new FocusRequestCallback(this, view);
        try { dialog.listener = callback; } catch (ClassCastException e) { }
        dialog.showAlert("Error", msgText, positive, negative, cancelable, animated);
    }

    /**
     * The numeric mode and the view are handed unchanged to ClearFieldCallback. The clear-birth
     * prompts pass their icon, and the no-connection prompts pass null.
     */
    public final void showConfirmDialog(EditPremiumProfileActivity activity, String title, String message,
                                  String positive, String negative, int mode, boolean cancelable, View view) {
        AlertDialogHelper dialog = new AlertDialogHelper(activity);
        ClearFieldCallback callback = new ClearFieldCallback(mode, view, this);
        try { dialog.listener = callback; } catch (ClassCastException e) { }
        dialog.showAlert(title, message, positive, negative, cancelable, false);
    }

    /**
     * Each clear icon is shown only while its field holds non-blank text. Views other than the two
     * date and time fields are ignored.
     */
    public final void updateClearIcon(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.txtBirth: {
                int currLength = TaskContinuation.getTrimmedLength((EditText) view);
                if (currLength != 0) {
                    clearBirthIcon.setVisibility(View.VISIBLE);
                } else {
                    clearBirthIcon.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.txtBirthTime: {
                int currLength = TaskContinuation.getTrimmedLength((EditText) view);
                if (currLength != 0) {
                    clearBirthTimeIcon.setVisibility(View.VISIBLE);
                } else {
                    clearBirthTimeIcon.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * The check is case-insensitive on the selected text. It is called from onItemSelected and
     * again from populateForm after the saved marital status is selected.
     */
    public final void updateDivorceFields() {
        if (maritalStatusSpinner.getSelectedItem() != null &&
                maritalStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("Divorced")) {
            kidsLabel.setVisibility(View.VISIBLE);
            kidsAfterDivorceSpinner.setVisibility(View.VISIBLE);
        } else {
            kidsLabel.setVisibility(View.GONE);
            kidsAfterDivorceSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the request code; -1 is Activity.RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent response) {
        super.onActivityResult(requestCode, resultCode, response);
        switch (requestCode) {
            case 1:
                if (resultCode == -1 && response != null) {
                    // com.google.android.apps.photos.content in case of Google Photos
                    String authority = response.getData().getAuthority();
                    // Photos from that content authority get a dialog asking for another photo,
                    // and no path is resolved for them.
                    if ("com.google.android.apps.photos.content".equals(authority)) {
                        String title = "Select Photo";
                        String msgText = "This photo is not available in your phone. Please select another photo";
                        String positive = activity.getResources().getString(R.string.ok);
                        String negative = activity.getResources().getString(R.string.Cancel);
                        boolean animated = false;
                        ApiErrorDialogs.showDialog(activity, title, msgText, positive, negative, 11, animated);
                    } else {
                        // Show for Local Photos
                        String imgPath = CTFileUtils.getPathFromUri(activity, response.getData());
                        if (!(imgPath == null || imgPath.isEmpty())) {
                            startImageOperation(imgPath);
                        }
                    }
                }
                break;

            case 2:
                if ((resultCode == -1) && (response != null)) {
                    // Reads the "CTImageInfo" JSON returned by the image operation screen that
                    // startImageOperation opens. The thumbnail URL is preferred and the full URL
                    // is the fallback; Glide loads it as a 1500 by 1500 target bitmap and sets it
                    // on the header image.
                    String imgInfoJson = response.getStringExtra("CTImageInfo");
                    ImageInfo imgInfo = new Gson().fromJson(imgInfoJson, ImageInfo.class);
                    pickedImage = imgInfo;
                    if (personImage != null) {
                        int IMG_W = 1500;
                        int IMG_H = 1500;
                        String img;
                        String thumbImg = pickedImage.thumbnailUrl;
                        int thumbUrlSize = thumbImg.length();
                        if (thumbUrlSize != 0) {
                            img = pickedImage.thumbnailUrl;
                        } else {
                            img = pickedImage.imageUrl;
                        }
                        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(activity).asBitmap().load(img);
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(IMG_W, IMG_H) {
                            @Override
                            public final void onResourceReady(Bitmap bmp, Transition<? super Bitmap> imageTransition) {
                                Bitmap bitmap = (Bitmap) bmp;
                                personImage.setImageBitmap(bitmap);
                            }
                        };
                        requestBuilder.into(target);
                    }
                }
                break;

            case 27:
                if (resultCode == -1) {
                    // The multi-image picker returns a list of paths under Define.INTENT_PATH.
                    // Only the first path is passed on for the image operation.
                    Object paramsList = response.getStringArrayListExtra(Define.INTENT_PATH);
                    selectedImagePaths = (java.util.ArrayList) paramsList;
                    String img = selectedImagePaths.get(0);
                    startImageOperation(img);
                }
                break;

            case 118:
                if ((resultCode == -1) && (response != null)) {
                    // A "Location" JSON result fills the area or the village depending on the
                    // AreaLookUp extra. Areas in India show Place and others show Name. The object
                    // is kept so saveProfile sends its IDs and place details.
                    String locationJson = response.getStringExtra("Location");
                    if (locationJson != null) {
                        Location location = new Gson().fromJson(locationJson, Location.class);
                        if (location != null) {
                            boolean areaLookup = response.getBooleanExtra("AreaLookUp", false);
                            if (areaLookup) {
                                if (location.Country.equalsIgnoreCase("India")) {
                                    areaEdit.setText(location.Place);
                                } else {
                                    areaEdit.setText(location.Name);
                                }
                                areaLocation = location;
                            } else {
                                villageEdit.setText(location.Place);
                                villageLocation = location;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens the image operation screen in select mode with a fixed aspect ratio. The result comes
     * back under request code 2 in onActivityResult.
     */
    public final void startImageOperation(String imgPath) {
        Intent intent = new Intent(activity, ImageOperationActivity.class);
        intent.putExtra("ProfileID", profileId);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("imgType", "Profile Photo");
        intent.putExtra("operation", "Select");
        intent.putExtra("fixAspectRatio", true);
        startActivityForResult(intent, 2);
    }

    /**
     * A spinner whose stored position is -1 or equal to the new one only records it. For example,
     * the education spinner's first event at 0 is stored; when the user then picks position 3, 0
     * differs from 3 and the switch runs.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Spinner spinner = (Spinner) adapterView;
        int spinnerId = spinner.getId();
        int prevPos = spinnerSelections.get(spinnerId);
        // Check if (prevPos != position) to avoid call on activity create
        if ((prevPos == position) || (prevPos == -1)) {
            spinnerSelections.put(spinnerId, position);
            return;
        }

        switch (spinner.getId()) {
            case R.id.spinner_short_education:
                // The header text is cleared first. Choosing "Other" shows the free-text field and
                // leaves the header blank, any other real entry hides the field and copies its
                // text, and position 0 leaves both unchanged.
                educationText.setText("");
                int selPos = shortEducationSpinner.getSelectedItemPosition();
                if (selPos > 0) {
                    CharSequence selVal = shortEducationSpinner.getSelectedItem().toString();
                    String other = "Other";
                    if (selVal.toString().equalsIgnoreCase(other)) {
                        educationOtherLayout.setVisibility(View.VISIBLE);
                    } else {
                        educationOtherLayout.setVisibility(View.GONE);
                        educationText.setText(shortEducationSpinner.getSelectedItem().toString());
                    }
                }
                break;

            case R.id.spinner_short_occupation:
                occupationText.setText("");
                selPos = shortOccupationSpinner.getSelectedItemPosition();
                if (selPos > 0) {
                    CharSequence selVal = shortOccupationSpinner.getSelectedItem().toString();
                    String other = "Other";
                    if (selVal.toString().equalsIgnoreCase(other)) {
                        occupationOtherLayout.setVisibility(View.VISIBLE);
                    } else {
                        occupationOtherLayout.setVisibility(View.GONE);
                        occupationText.setText(shortOccupationSpinner.getSelectedItem().toString());
                    }
                }
                break;

            case R.id.spinnerMS:
                updateDivorceFields();
                break;
        }

        // The new position is stored after handling, so a later event for the same position is
        // ignored.
        spinnerSelections.put(spinner.getId(), position);
    }

    /**
     * The private layout hides the public details and the photo button and drops any picked image.
     * The public layout shows both again.
     */
    public final void showPrivateLayout(boolean isPrivate) {
        if (isPrivate) {
            publicProfileLayout.setVisibility(View.GONE);
            privateProfileLayout.setVisibility(View.VISIBLE);
            selectPhotoButton.setVisibility(View.GONE);
            pickedImage = null;
        } else {
            publicProfileLayout.setVisibility(View.VISIBLE);
            privateProfileLayout.setVisibility(View.GONE);
            selectPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the request name. UI config leads to the profile load, the profile response
     * fills the form, and the save response either hands off to ProfileReloadTask or closes the
     * dialog.
     */
    @Override
    public final void networkReqSuccessListener(String availableCacheKey, String reqName, String response) {
        if ("Request UI Config".equals(reqName)) {
            try {
                Gson gson = new Gson();
                uiConfig = gson.fromJson(response, GetUIConfigResponse.class);
                // Status 0 removes the cached error response so the next attempt asks the server
                // again, then shows the error. Status 1 with a case-insensitive "keepsame"
                // navigation starts the profile load, and other combinations do nothing.
                int status = uiConfig.Status;
                switch (status) {
                    case 0:
                        // Remove error response from cache
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(availableCacheKey);
                        String message = uiConfig.Message;
                        String navigation = uiConfig.Navigation;
                        ApiErrorDialogs.showApiError(this.activity, message, navigation);
                        break;

                    case 1:
                        navigation = uiConfig.Navigation.toLowerCase();
                        if ("keepsame".equals(navigation)) {
                            loadEditProfile();
                        }
                        break;
                }
            } catch (Exception ex) {
                // A response that fails to parse hides the progress views, evicts that cache entry
                // and shows a generic error.
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                // Remove corrupt response from cache
                VolleyManager.getInstance().getRequestQueue().getCache().remove(availableCacheKey);
                AppUtils.showGenericError(this.activity, response, "parseUIConfigRequest", ex);
            }
        } else if (("Request load edit Profile " + String.valueOf(profileId)).equals(reqName)) {
            // The progress views are hidden before parsing, so they disappear whatever the
            // outcome.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            try {
                Gson gson = new Gson();
                LoadEditProfileResponse editProfileResponse = gson.fromJson(response, LoadEditProfileResponse.class);
                int status = editProfileResponse.Status;
                switch (status) {
                    case 0:
                        // A failed load reached from a link also shows a toast and returns to the
                        // feed, once. The API error dialog is shown in every status-0 case.
                        if (openedFromLink) {
                            openedFromLink = false;
                            String invalid_profile = "Invalid Profile";
                            AppUtils.showToast(this, invalid_profile, Toast.LENGTH_LONG);
                            CTNavigation.openMessageFeedClearTop(this.activity, 2, "invalid_profile");
                        }

                        String message = editProfileResponse.Message;
                        String navigation = editProfileResponse.Navigation;
                        ApiErrorDialogs.showApiError(this.activity, message, navigation);
                        break;

                    case 1:
                        navigation = editProfileResponse.Navigation.toLowerCase();
                        if ("keepsame".equals(navigation)) {
                            // The field is set before populateForm, so the save item can be shown
                            // and later lookup results in onPair can select the stored values.
                            editProfile = editProfileResponse.EP;
                            populateForm(editProfile);
                        }
                        break;
                }
            } catch (Exception ex) {
                AppUtils.showGenericError(this.activity, response, "LoadEditProfileResponse", ex);
            }
        } else if ("Request Post Edit Profile".equals(reqName)) {
            try {
                Gson gson = new Gson();
                SaveProfileResponse profileResponse = gson.fromJson(response, SaveProfileResponse.class);
                int status = profileResponse.Status;
                switch (status) {
                    case 0:
                        dismissProgressDialog();

                        // Show error
                        String message = profileResponse.Message;
                        String navigation = profileResponse.Navigation;
                        ApiErrorDialogs.showApiError(this.activity, message, navigation);
                        break;

                    case 1:
                        // On success with keepsame, the progress dialog stays up and
                        // ProfileReloadTask runs on the IO executor. Any other navigation only
                        // dismisses the dialog.
                        if ("keepsame".equalsIgnoreCase(profileResponse.Navigation)) {
                            ProfileReloadTask myTask = new ProfileReloadTask(EditPremiumProfileActivity.this);
                            AppExecutors executors = AppExecutors.getInstance();
                            executors.ioExecutor.execute(myTask);
                        } else {
                            dismissProgressDialog();
                        }
                        break;
                }
            } catch (Exception ex) {
                // If the save response fails to parse, the dialog is closed before the generic
                // error is shown.
                dismissProgressDialog();

                AppUtils.showGenericError(this.activity, response, "SaveProfileResponse", ex);
            }
        }
    }

    /**
     * Any failed request closes the progress dialog and hides the progress views. Error code 1
     * shows the no-connection prompt, and every other code shows the generic error dialog.
     */
    @Override
    public final void networkReqErrorListener(String reqName, int errorCode) {
        dismissProgressDialog();

        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        if (errorCode == 1) {
            String title = activity.getResources().getString(R.string.no_internet);
            String msgText = activity.getResources().getString(R.string.check_internet);
            String positive = activity.getResources().getString(R.string.ok);
            String reason = "Connect";
            int reqCode = 24;
            boolean cancelable = false;
            showConfirmDialog(activity, title, msgText, positive, reason, reqCode, cancelable, null);
        } else {
            String title = "Error";
            String msgText = activity.getResources().getString(R.string.err_msg);
            String positive = activity.getResources().getString(R.string.ok);
            String negative = activity.getResources().getString(R.string.Cancel);
            int reqCode = 11;
            boolean cancelable = false;
            ApiErrorDialogs.showDialog(activity, title, msgText, positive, negative, reqCode, cancelable);
        }
    }

    @Override
    public final void onPair(String mapType, String mapValue) {
        // A value of "1" is treated as a connection failure before the pair type is checked, so
        // this applies to every request type.
        if (String.valueOf(1).equalsIgnoreCase(mapValue)) {
            String title = activity.getResources().getString(R.string.no_internet);
            String msgText = activity.getResources().getString(R.string.check_internet);
            String positive = activity.getResources().getString(R.string.ok);
            String reason = "Connect";
            int reqCode = 24;
            boolean cancelable = false;
            showConfirmDialog(activity, title, msgText, positive,
                    reason, reqCode, cancelable, null);
        } else if (mapType.equals("Request PremiumShortEducation values")) {
            // The lookup gets a "Select" head and an "Other" tail, both with empty values. For
            // example, [BA, BSc] becomes [Select, BA, BSc, Other]. An empty lookup leaves the
            // spinner untouched.
            educationOptions = new DropDownValuesLoader(activity).parseLookupValues(mapValue);
            if (educationOptions.size() > 0) {
                NameValuePair nameValuePair = new NameValuePair();
                String defaultSelect = "Select";
                nameValuePair.setName(defaultSelect);
                String value = "";
                nameValuePair.setValue(value);
                int defaultLoc = 0;
                educationOptions.add(defaultLoc, nameValuePair);
                // Add 'Other' as last value
                nameValuePair = new NameValuePair();
                String other = "Other";
                nameValuePair.setName(other);
                nameValuePair.setValue(value);
                defaultLoc = educationOptions.size();
                educationOptions.add(defaultLoc, nameValuePair);
                // A non-null editProfile means the profile arrived first, so the saved value is
                // selected now. Otherwise populateForm does this when the profile arrives.
                if (editProfile != null) {
                    String eduName = editProfile.PremiumShortEducation;
                    // The stored value is first mapped to its display name, then matched or turned
                    // into a custom pair for the selection.
                    eduName = nameForValue(eduName, educationOptions);
                    populateNameSpinner(shortEducationSpinner, educationOptions);
                    NameValuePair eduNV = findOrCreatePair(eduName, educationOptions);
                    selectShortEducation(eduNV);
                }
            }
        } else if (mapType.equals("Request PremiumShortOccupation values")) {
            occupationOptions = new DropDownValuesLoader(activity).parseLookupValues(mapValue);
            if (occupationOptions.size() > 0) {
                NameValuePair nameValuePair = new NameValuePair();
                String defaultSelect = "Select";
                nameValuePair.setName(defaultSelect);
                String value = "";
                nameValuePair.setValue(value);
                int defaultLoc = 0;
                occupationOptions.add(defaultLoc, nameValuePair);
                // Add 'Other' as last value
                nameValuePair = new NameValuePair();
                String other = "Other";
                nameValuePair.setName(other);
                nameValuePair.setValue(value);
                defaultLoc = occupationOptions.size();
                occupationOptions.add(defaultLoc, nameValuePair);
                if (editProfile != null) {
                    String occupationName = editProfile.PremiumShortOccupation;
                    occupationName = nameForValue(occupationName, occupationOptions);
                    populateNameSpinner(shortOccupationSpinner, occupationOptions);
                    NameValuePair occupationNV = findOrCreatePair(occupationName, occupationOptions);
                    selectShortOccupation(occupationNV);
                }
            }
        } else if (mapType.equals("Request dropdown values")) {
            // The raw JSON is kept and the comm values are requested next, so dropdownJson is
            // always set by the time the comm result arrives.
            dropdownJson = mapValue;
            DropDownValuesLoader dropDownValuesLoader = new DropDownValuesLoader(activity);
            dropDownValuesLoader.requestCommDropDownValues();
        } else if (mapType.equals("Request comm dropdown values")) {
            commDropdownJson = mapValue;
            try {
                // Both JSON strings must be non-empty. Each parsed list that is non-empty gets
                // "Select" at index 0, so position 0 means nothing chosen; MaritalStatus gets an
                // empty string instead.
                if (dropdownJson.length() != 0 && commDropdownJson.length() != 0) {
                    // Parse Profile dropdown values
                    Gson gson = new Gson();
                    dropdownValues = gson.fromJson(dropdownJson, DDValues.class);
                    if (dropdownValues.Occupation != null && dropdownValues.Occupation.size() != 0) {
                        int defaultLoc = 0;
                        String defaultSelect = "Select";
                        dropdownValues.Occupation.add(defaultLoc, defaultSelect);
                    }

                    if (dropdownValues.EducationLevel != null && dropdownValues.EducationLevel.size() != 0) {
                        int defaultLoc = 0;
                        String defaultSelect = "Select";
                        dropdownValues.EducationLevel.add(defaultLoc, defaultSelect);
                    }

                    // Add an empty first value to spinner
                    if (dropdownValues.MaritalStatus != null && dropdownValues.MaritalStatus.size() != 0) {
                        String defaultSelect = "";
                        int defaultLoc = 0;
                        dropdownValues.MaritalStatus.add(defaultLoc, defaultSelect);
                    }
                    // Add 'Select' as first value to spinner
                    if (dropdownValues.Country != null && dropdownValues.Country.size() != 0) {
                        String select = "Select";
                        dropdownValues.Country.add(0, select);
                    }
                    // Add 'Select' as first value to spinner
                    if (dropdownValues.State != null && dropdownValues.State.size() != 0) {
                        String select = "Select";
                        dropdownValues.State.add(0, select);
                    }

                    if (dropdownValues.City != null && dropdownValues.City.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.City.add(defaultLoc, defaultSelect);
                    }

                    if (dropdownValues.AnnualIncome != null && dropdownValues.AnnualIncome.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.AnnualIncome.add(defaultLoc, defaultSelect);
                    }
                    
                    if (dropdownValues.FamilyPreference != null && dropdownValues.FamilyPreference.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.FamilyPreference.add(defaultLoc, defaultSelect);
                    }
                    if (dropdownValues.HomeOwnership != null && dropdownValues.HomeOwnership.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.HomeOwnership.add(defaultLoc, defaultSelect);
                    }
                    if (dropdownValues.HomeSize != null && dropdownValues.HomeSize.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.HomeSize.add(defaultLoc, defaultSelect);
                    }
                    if (dropdownValues.EconomicStatus != null && dropdownValues.EconomicStatus.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.EconomicStatus.add(defaultLoc, defaultSelect);
                    }
                    if (dropdownValues.Diet != null && dropdownValues.Diet.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.Diet.add(defaultLoc, defaultSelect);
                    }
                    if (dropdownValues.BodyType != null && dropdownValues.BodyType.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.BodyType.add(defaultLoc, defaultSelect);
                    }

                    if (dropdownValues.KidsAfterDivorce != null && dropdownValues.KidsAfterDivorce.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.KidsAfterDivorce.add(defaultLoc, defaultSelect);
                    }

                    if (dropdownValues.Habits != null && dropdownValues.Habits.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        dropdownValues.Habits.add(defaultLoc, defaultSelect);
                    }

                    // Parse Caste dropdown values
                    gson = new Gson();
                    // The community lists for religion, sub-caste and gotra get the same "Select"
                    // head.
                    commDropdownValues = gson.fromJson(commDropdownJson, DDCommValues.class);
                    if (commDropdownValues.Religion != null && commDropdownValues.Religion.size() > 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        commDropdownValues.Religion.add(defaultLoc, defaultSelect);
                    }
                    if (commDropdownValues.Subcasts != null && commDropdownValues.Subcasts.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        commDropdownValues.Subcasts.add(defaultLoc, defaultSelect);
                    }
                    if (commDropdownValues.Gotra != null && commDropdownValues.Gotra.size() != 0) {
                        String defaultSelect = "Select";
                        int defaultLoc = 0;
                        commDropdownValues.Gotra.add(defaultLoc, defaultSelect);
                    }

                    // Load UI Configuration
                    HashMap<String, String> params = new HashMap<>();
                    params.put("f", "GetUIConfig");
                    String URL = ConfigManager.getInstance().config.V1ApiUrl;
                    ApiRequest profileRequest = new ApiRequest(URL, params, EditPremiumProfileActivity.this);
                    profileRequest.fetch("Request UI Config", Request.Priority.HIGH, DEFAULT_ZERO, false, false);
                } else {
                    // If a JSON string is empty, the failure is logged and the cached file for the
                    // empty one is deleted; dropdownJson is checked first. An error dialog with a
                    // back-navigation callback then follows.
                    ActivityLogger.logDDValuesFailed(activity);
                    if (dropdownJson.length() == 0) {
                        String fileName = CTFileUtils.getFirstFileName(activity, "DDValues");
                        CTFileUtils.deleteInternalFile(activity, fileName, "DDValues");
                    } else if (commDropdownJson.length() == 0) {
                        String fileName = CTFileUtils.getFirstFileName(activity, "DDCommValues");
                        CTFileUtils.deleteInternalFile(activity, fileName, "DDCommValues");
                    }
                    AlertDialogHelper dialog = new AlertDialogHelper(activity);
                    EditPremiumBackCallback callback = new EditPremiumBackCallback(this);
                    try { dialog.listener = callback; } catch (ClassCastException e) { }

                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    String msg = activity.getResources().getString(R.string.err_msg);
                    String positive = activity.getResources().getString(R.string.ok);
                    String negative = activity.getResources().getString(R.string.Cancel);
                    boolean cancelable = false;
                    boolean animated = false;
                    dialog.showAlert("Error", msg, positive, negative, cancelable, animated);
                }
            } catch (Exception ex) {
                // A parse failure is logged, the progress views are hidden, and a generic error is
                // shown with the comm JSON as context.
                AppUtils.logThrowable(activity, ex);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                AppUtils.showGenericError(this.activity, commDropdownJson, "parseCommDropDownValues", ex);
            }
        }
    }

    /**
     * Requests the profile with one retry. The success handler matches "Request load edit Profile
     * " plus profileId, so REQ_KEY must give the same text.
     */
    public final void loadEditProfile() {
        HashMap<String, String> params = CueBundleDecoder.mapOf("f", "LoadEditProfile");
        params.put("ProfileID", String.valueOf(profileId));
        String M_URL = ConfigManager.getInstance().config.V1ApiUrl;
        int maxRetries = 1;
        ApiRequest profileRequest = new ApiRequest(M_URL, params, EditPremiumProfileActivity.this);

        profileRequest.maxRetries = maxRetries;

        String REQ_KEY = PlaylistBundleCreator.longToString(profileId,
                new StringBuilder("Request load edit Profile "));
        profileRequest.fetch(REQ_KEY, Request.Priority.HIGH, DEFAULT_ZERO, false, false);
    }

    /**
     * The parameter shadows the field of the same name. The method reads dropdownValues,
     * commDropdownValues and uiConfig without null checks on the first two; those are set because
     * this load only follows a parsed dropdown chain and a UI config response. A null profile
     * leaves the form untouched.
     */
    public final void populateForm(EditProfile editProfile) {
        if (editProfile != null) {
            boolean isPremiumMember = editProfile.IsPremium;
            this.isPremium = isPremiumMember;
            boolean isPrivatePremium = editProfile.IsPrivatePremium;
            this.isPrivatePremium = isPrivatePremium;

            String fullName = editProfile.FullName;
            String eduShort = editProfile.PremiumShortEducation;
            String jobShort = editProfile.PremiumShortOccupation;
            String locCity = editProfile.Village;
            String locSuburb = editProfile.Suburb;

            personNameText.setText(fullName);
            educationText.setText(eduShort);
            occupationText.setText(jobShort);
            locationText.setText(formatLocation(locCity, locSuburb));

            String photoUrl = editProfile.PhotoUrl125;
            ImageLoader imageLoader = new ImageLoader(EditPremiumProfileActivity.this.activity);
            EditPremiumPhotoCallback callback = new EditPremiumPhotoCallback(this);
            // The photo loads through ImageLoader with a callback object, and the form becomes
            // visible at this point.
            imageLoader.load(photoUrl, callback);
            scrollView.setVisibility(View.VISIBLE);

            // Show Private / Public data
            boolean showPrivate = editProfile.IsPrivatePremium;
            showPrivateLayout(showPrivate);

            boolean hideMatrimony = editProfile.HideMatrimony;
            // Premium and private-premium members get the private/public group, contact row, cell
            // number and Facebook rows, and never the show-in-matrimony row. Other members see
            // that row only while their profile is hidden, preset to "No".
            if (isPremium || isPrivatePremium) {
                showInMatrimonyLayout.setVisibility(View.GONE);
                premiumShowGroup.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.VISIBLE);
                // Show Layout rows for Premium Member
                cellLabel.setVisibility(View.VISIBLE);
                cellPhoneEdit.setVisibility(View.VISIBLE);
                fbLabel.setVisibility(View.VISIBLE);
                fbProfileLayout.setVisibility(View.VISIBLE);
            } else {
                if(hideMatrimony){
                    showInMatrimonyLayout.setVisibility(View.VISIBLE);
                    matrimonyShowYesRadio.setChecked(false);
                    matrimonyShowNoRadio.setChecked(true);
                }
                else{
                    showInMatrimonyLayout.setVisibility(View.GONE);
                }
                premiumShowGroup.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
                // Hide for normal
                cellLabel.setVisibility(View.GONE);
                cellPhoneEdit.setVisibility(View.GONE);
                fbLabel.setVisibility(View.GONE);
                fbProfileLayout.setVisibility(View.GONE);
            }
            // The main-caste question appears only when the UI config asks for it. English uses
            // the English caste name, and other languages put the native name before the
            // translated phrase.
            if (uiConfig != null) {
                boolean openInMainCaste = uiConfig.IsShowOpenInMainCaste;
                if(openInMainCaste) {
                    mainCasteGroup.setVisibility(View.VISIBLE);
                    mainCasteLabel.setVisibility(View.VISIBLE);
                    CTLangManager manager = CTLangManager.getInstance();
                    String language = manager.getLanguage();
                    boolean areInSameLanguage = language.equals("ENG");
                    if (areInSameLanguage){
                        mainCasteLabel.setText("Open in " + uiConfig.MainCasteName);
                    } else {
                        // Include Native MainCaste Name if user Lang != ENG
                        String translation = manager.translateCode(1222, "Open in");
                        mainCasteLabel.setText(uiConfig.MainCasteNativeName + " " + translation);
                        AppUtils.applyAppFont(mainCasteLabel);
                    }
                }
                else{
                    mainCasteGroup.setVisibility(View.GONE);
                    mainCasteLabel.setVisibility(View.GONE);
                }
            }

            // The radios are preset to match the loaded flags, which saveProfile reads back
            // through getCheckedRadioButtonId.
            boolean isPrivatePremiumVal = editProfile.IsPrivatePremium;
            if (isPrivatePremiumVal) {
                premiumShowNoRadio.setChecked(true);
                premiumShowYesRadio.setChecked(false);
            } else {
                premiumShowNoRadio.setChecked(false);
                premiumShowYesRadio.setChecked(true);
            }

            boolean isOpenInMainCasteVal = editProfile.IsOpenInMainCaste;
            if (isOpenInMainCasteVal) {
                mainCasteYesRadio.setChecked(true);
                mainCasteNoRadio.setChecked(false);
            } else {
                mainCasteYesRadio.setChecked(false);
                mainCasteNoRadio.setChecked(true);
            }

            // Lookups that arrived before the profile are applied here; otherwise onPair applies
            // them when they come.
            if (educationOptions != null && educationOptions.size() != 0) {
                String eduName = editProfile.PremiumShortEducation;
                eduName = nameForValue(eduName, educationOptions);
                populateNameSpinner(shortEducationSpinner, educationOptions);
                NameValuePair eduNV = findOrCreatePair(eduName, educationOptions);
                selectShortEducation(eduNV);
            }

            if (occupationOptions != null && occupationOptions.size() != 0) {
                String occupationName = editProfile.PremiumShortOccupation;
                occupationName = nameForValue(occupationName, occupationOptions);
                populateNameSpinner(shortOccupationSpinner, occupationOptions);
                NameValuePair occupationNV = findOrCreatePair(occupationName, occupationOptions);
                selectShortOccupation(occupationNV);
            }

            // The saved text is located with the adapter's getPosition. updateDivorceFields is
            // called directly because onItemSelected may ignore this programmatic selection.
            String maritalStatus = editProfile.MaritalStatus;
            TranslatedSpinnerAdapter spinnerAdapter = (TranslatedSpinnerAdapter) maritalStatusSpinner.getAdapter();
            int currMaritalStatusPos = spinnerAdapter.getPosition(maritalStatus);
            maritalStatusSpinner.setSelection(currMaritalStatusPos);
            updateDivorceFields();

            // Update Kids After Divorce spinner values
            ArrayList<String> kidsAfterDivorceValues = dropdownValues.KidsAfterDivorce;
            if (kidsAfterDivorceValues != null && kidsAfterDivorceValues.size() != 0) {
                populateSpinner(kidsAfterDivorceSpinner, "Kids After Divorce", dropdownValues.KidsAfterDivorce);
                String kidsAfterDivorce = editProfile.KidsAfterDivorce;
                int currKidsAfterDivorcePos = ((TranslatedSpinnerAdapter) kidsAfterDivorceSpinner.getAdapter()).getPosition(kidsAfterDivorce);
                kidsAfterDivorceSpinner.setSelection(currKidsAfterDivorcePos);
            }

            String isEngagementBroken = editProfile.IsEngagementBroken;
            int isEngagementBrokenPos = ((TranslatedSpinnerAdapter) engagementBrokenSpinner.getAdapter()).getPosition(isEngagementBroken);
            engagementBrokenSpinner.setSelection(isEngagementBrokenPos);

            ArrayList<String> annualIncomeValues = dropdownValues.AnnualIncome;
            if (annualIncomeValues != null && annualIncomeValues.size() != 0) {
                populateSpinner(annualIncomeSpinner, "Candidate Annual Income", dropdownValues.AnnualIncome);
                String annualIncome = editProfile.AnnualIncome;
                int currAnnualIncomePos = ((TranslatedSpinnerAdapter) annualIncomeSpinner.getAdapter()).getPosition(annualIncome);
                annualIncomeSpinner.setSelection(currAnnualIncomePos);
            }

            ArrayList<String> familyPreferenceValues = dropdownValues.FamilyPreference;
            if (familyPreferenceValues != null && familyPreferenceValues.size() != 0) {
                populateSpinner(familyPreferenceSpinner, "Family Preference", dropdownValues.FamilyPreference);
                String familyPreference = editProfile.FamilyPreference;
                int currFamilyPreferencePos = ((TranslatedSpinnerAdapter) familyPreferenceSpinner.getAdapter()).getPosition(familyPreference);
                familyPreferenceSpinner.setSelection(currFamilyPreferencePos);
            }

            ArrayList<String> homeOwnershipValues = dropdownValues.HomeOwnership;
            if (homeOwnershipValues != null && homeOwnershipValues.size() != 0) {
                populateSpinner(homeOwnershipSpinner, "Home Ownership", dropdownValues.HomeOwnership);
                String homeOwnership = editProfile.HomeOwnership;
                int currHomeOwnershipPos = ((TranslatedSpinnerAdapter) homeOwnershipSpinner.getAdapter()).getPosition(homeOwnership);
                homeOwnershipSpinner.setSelection(currHomeOwnershipPos);
            }

            ArrayList<String> homeSizeValues = dropdownValues.HomeSize;
            if (homeSizeValues != null && homeSizeValues.size() != 0) {
                populateSpinner(homeSizeSpinner, "Home Size", dropdownValues.HomeSize);
                String homeSize = editProfile.HomeSize;
                int currHomeSizePos = ((TranslatedSpinnerAdapter) homeSizeSpinner.getAdapter()).getPosition(homeSize);
                homeSizeSpinner.setSelection(currHomeSizePos);
            }

            ArrayList<String> economicStatusValues = dropdownValues.EconomicStatus;
            if (economicStatusValues != null && economicStatusValues.size() != 0) {
                populateSpinner(economicStatusSpinner, "Economic Status", dropdownValues.EconomicStatus);
                String economicStatus = editProfile.EconomicStatus;
                int currEconomicStatusPos = ((TranslatedSpinnerAdapter) economicStatusSpinner.getAdapter()).getPosition(economicStatus);
                economicStatusSpinner.setSelection(currEconomicStatusPos);
            }

            String disability = editProfile.IsDisability;
            int disabilityPos = ((TranslatedSpinnerAdapter) disabilitySpinner.getAdapter()).getPosition(disability);
            disabilitySpinner.setSelection(disabilityPos);

            String healthProblem = editProfile.IsHealthProblem;
            int healthProblemPos = ((TranslatedSpinnerAdapter) healthProblemSpinner.getAdapter()).getPosition(healthProblem);
            healthProblemSpinner.setSelection(healthProblemPos);

            ArrayList<String> dietValues = dropdownValues.Diet;
            if (dietValues != null && dietValues.size() != 0) {
                populateSpinner(dietSpinner, "Diet", dropdownValues.Diet);
                String diet = editProfile.Diet;
                int currDietPos = ((TranslatedSpinnerAdapter) dietSpinner.getAdapter()).getPosition(diet);
                dietSpinner.setSelection(currDietPos);
            }

            ArrayList<String> habitValues = dropdownValues.Habits;
            if (habitValues != null && habitValues.size() != 0) {
                // The Habits list serves the drink, smoke and tobacco spinners alike.
                populateSpinner(drinkSpinner, "Drink Alcohol", dropdownValues.Habits);
                String drink = editProfile.IsDrink;
                int currDrinkPos = ((TranslatedSpinnerAdapter) drinkSpinner.getAdapter()).getPosition(drink);
                drinkSpinner.setSelection(currDrinkPos);

                populateSpinner(smokeSpinner, "Smoke", dropdownValues.Habits);
                String smoke = editProfile.IsSmoke;
                int currSmokePos = ((TranslatedSpinnerAdapter) smokeSpinner.getAdapter()).getPosition(smoke);
                smokeSpinner.setSelection(currSmokePos);

                populateSpinner(tobaccoSpinner, "Tobacco", dropdownValues.Habits);
                String tobacco = editProfile.IsTobacco;
                int currTobaccoPos = ((TranslatedSpinnerAdapter) tobaccoSpinner.getAdapter()).getPosition(tobacco);
                tobaccoSpinner.setSelection(currTobaccoPos);
            }

            ArrayList<String> bodyTypeValues = dropdownValues.BodyType;
            if (bodyTypeValues != null && bodyTypeValues.size() != 0) {
                populateSpinner(bodyTypeSpinner, "Body Type", dropdownValues.BodyType);
                String bodyType = editProfile.BodyType;
                int currBodyTypePos = ((TranslatedSpinnerAdapter) bodyTypeSpinner.getAdapter()).getPosition(bodyType);
                bodyTypeSpinner.setSelection(currBodyTypePos);
            }

            String birthDateLocal = editProfile.BirthDate;
            birthDateEdit.setText(birthDateLocal);

            // Shows or hides the clear icon now that the birth date text is set.
            updateClearIcon(birthDateEdit);

            replaceText(villageEdit, editProfile.Village);
            // A Location built from the saved village lets saveProfile send the existing VillageID
            // unless the user picks a new one.
            villageLocation = new GetJSONResponseHelper().new Location();
            villageLocation.Place = editProfile.Village;
            villageLocation.ID = editProfile.VillageID;

            // Outside India show Suburb, City and State in a single line
            String areaAddress = editProfile.Suburb;
            // Outside India the area field shows suburb, city and state on one line. For example,
            // "X", "Y", "" gives "X, Y, " trimmed to "X, Y", and "", "Y", "Z" gives "Y, Z".
            String forOutOfIndia = areaAddress;
            if (!(editProfile.Country.equalsIgnoreCase("india"))) {
                String addressCity = editProfile.City;
                String addressState = editProfile.State;
                String address = new StringBuilder().append(forOutOfIndia).append(", ")
                        .append(addressCity).append(", ").append(addressState).toString();
                address = address.replaceAll(", $", "");
                address = address.replaceAll("^, ", "");
                forOutOfIndia = address.trim();
            }
            replaceText(areaEdit, forOutOfIndia);

            areaLocation = new GetJSONResponseHelper().new Location();
            areaLocation.ID = editProfile.AreaID;
            areaLocation.Place = editProfile.Suburb;
            try {
                // An empty or unparsable ZipCode becomes pincode 0, which saveProfile turns back
                // into an empty ZipCode.
                areaLocation.Pincode = editProfile.ZipCode.length() != 0 ? Long.parseLong(editProfile.ZipCode) : 0;
            } catch (Exception e) {
                areaLocation.Pincode = DEFAULT_ZERO;
            }
            areaLocation.District = editProfile.City;
            areaLocation.State = editProfile.State;
            areaLocation.Country = editProfile.Country;

            int currHeight = editProfile.Height;
            if (currHeight != -1) {
                // Uses 30 cm per foot. For 170 cm: 170/30 = 5 ft, and (170 - 150)/2.54 = 7.87, cut
                // to 7 inches, giving "5 Ft 7 Inch (170 cm)". This text is then located in the
                // height adapter.
                int heightInFeet = currHeight / 30;
                int heightInInches = (int) ((currHeight - (heightInFeet * 30)) / 2.54);
                String heightStr = String.valueOf(heightInFeet) + " Ft " + String.valueOf(heightInInches) + " Inch (" + String.valueOf(editProfile.Height) + " cm)";
                int currHeightPos = ((TranslatedSpinnerAdapter) heightSpinner.getAdapter()).getPosition(heightStr);
                heightSpinner.setSelection(currHeightPos);
            }
            int currWeight = editProfile.Weight;
            if (currWeight != -1) {
                String weightStr = String.valueOf(editProfile.Weight);
                int currWeightPos = ((TranslatedSpinnerAdapter) weightSpinner.getAdapter()).getPosition(weightStr);
                weightSpinner.setSelection(currWeightPos);
            }
            replaceText(cellPhoneEdit, editProfile.PremiumContact);

            replaceText(educationEdit, editProfile.PremiumEducation);
            replaceText(occupationEdit, editProfile.PremiumOccupation);
            replaceText(hobbyEdit, editProfile.Hobby);
            replaceText(homeAddressEdit, editProfile.StreetAddress);

            ArrayList<String> currSubCastes = commDropdownValues.Subcasts;
            if (currSubCastes != null && currSubCastes.size() > 0) {
                subCasteLabel.setVisibility(View.VISIBLE);
                subCasteSpinner.setVisibility(View.VISIBLE);
                // The sub-caste label and prompt come from uiConfig, so it must be set before this
                // point.
                subCasteLabel.setText(CTLangManager.getInstance().translate(uiConfig.SubCasteLabel));
                AppUtils.applyAppFont(subCasteLabel);
                populateSpinner(subCasteSpinner, uiConfig.SubCasteLabel, commDropdownValues.Subcasts);
                String subCaste = editProfile.SubCaste;
                int currSubCastePos = ((TranslatedSpinnerAdapter) subCasteSpinner.getAdapter()).getPosition(subCaste);
                subCasteSpinner.setSelection(currSubCastePos);
            } else {
                subCasteLabel.setVisibility(View.GONE);
                subCasteSpinner.setVisibility(View.GONE);
            }
            ArrayList<String> currGotras = commDropdownValues.Gotra;
            if (currGotras != null && currGotras.size() > 0) {
                gotraLabel.setVisibility(View.VISIBLE);
                gotraSpinner.setVisibility(View.VISIBLE);
                populateSpinner(gotraSpinner, "Gotra", commDropdownValues.Gotra);
                String gotra = editProfile.Gotra;
                int currGotraPos = ((TranslatedSpinnerAdapter) gotraSpinner.getAdapter()).getPosition(gotra);
                gotraSpinner.setSelection(currGotraPos);
            } else {
                gotraLabel.setVisibility(View.GONE);
                gotraSpinner.setVisibility(View.GONE);
            }
            ArrayList<String> religionVals = commDropdownValues.Religion;
            if (religionVals != null && religionVals.size() > 0) {
                religionLabel.setVisibility(View.VISIBLE);
                religionSpinner.setVisibility(View.VISIBLE);
                populateSpinner(religionSpinner, "Religion", commDropdownValues.Religion);
                String religion = editProfile.Religion;
                int currReligionPos = ((TranslatedSpinnerAdapter) religionSpinner.getAdapter()).getPosition(religion);
                religionSpinner.setSelection(currReligionPos);
            } else {
                religionLabel.setVisibility(View.GONE);
                religionSpinner.setVisibility(View.GONE);
            }
            replaceText(aboutMeEdit, editProfile.AboutMe);

            replaceText(facebookEdit, editProfile.FacebookUrl);
            replaceText(birthPlaceEdit, editProfile.BirthPlace);
            replaceText(birthTimeEdit, editProfile.BirthTime);

            updateClearIcon(birthTimeEdit);

            String manglik = editProfile.Manglik;
            int manglikPos = ((TranslatedSpinnerAdapter) manglikSpinner.getAdapter()).getPosition(manglik);
            manglikSpinner.setSelection(manglikPos);
            
            replaceText(preferenceEdit, editProfile.Preference);
            replaceText(disabilityDetailEdit, editProfile.DisabilityDetail);
            replaceText(healthProblemEdit, editProfile.HealthProblemDetail);
            // The menu is rebuilt so onPrepareOptionsMenu can show the save item.
            invalidateOptionsMenu();
        }

    }

    /**
     * If the spinner already has entries, its adapter is reused and its contents replaced.
     * Otherwise a new adapter is attached, the prompt set and position 0 selected. An adapter with
     * zero entries is replaced.
     */
    public final void populateSpinner(Spinner spinner, String defaultValue, ArrayList<String> content) {
        if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0) {
            TranslatedSpinnerAdapter adapter = (TranslatedSpinnerAdapter) spinner.getAdapter();
            // Clear and Add all values
            adapter.clear();
            adapter.addAll(content);
            adapter.notifyDataSetChanged();
        } else {
            spinner.setAdapter(new TranslatedSpinnerAdapter(activity, content));
            setSpinnerPrompt(spinner, defaultValue);
            spinner.setSelection(0);
        }
    }

    /**
     * The prompt takes the translated title from a temporary TextView that has the app font
     * applied.
     */
    public final void setSpinnerPrompt(Spinner spinner, String title) {
        TextView textView = new TextView(activity);
        textView.setText(title);
        textView.setText(CTLangManager.getInstance().translate(title));
        // Apply language specific font
        AppUtils.applyAppFont(textView);
        spinner.setPrompt(textView.getText());
    }

    /**
     * The adapter's position for the pair is selected when it exists. When it is -1, the pair's
     * value is treated as custom text: the Other field is shown holding it and the spinner moves
     * to "Other". A null pair selects the placeholder.
     */
    public final void selectShortEducation(NameValuePair nvValue) {
        int currPos;
        if (nvValue != null) {
            CustomDropDownAdapter adapter = (CustomDropDownAdapter) shortEducationSpinner.getAdapter();
            currPos = adapter.getPosition(nvValue);
            if (currPos != -1) {
                shortEducationSpinner.setSelection(currPos);
            } else {
                educationOtherLayout.setVisibility(View.VISIBLE);
                educationOtherEdit.setText(nvValue.getValue());
                NameValuePair other = new NameValuePair();
                String otherName = "Other";
                other.setName(otherName);
                String otherValue = "";
                other.setValue(otherValue);
                adapter = (CustomDropDownAdapter) shortEducationSpinner.getAdapter();
                currPos = adapter.getPosition(other);
                shortEducationSpinner.setSelection(currPos);
            }
        } else {
            shortEducationSpinner.setSelection(0);
        }
    }

    /**
     * Same steps as selectShortEducation, applied to the occupation spinner and its Other field.
     */
    public final void selectShortOccupation(NameValuePair nvValue) {
        int currPos;
        if (nvValue != null) {
            CustomDropDownAdapter adapter = (CustomDropDownAdapter) shortOccupationSpinner.getAdapter();
            currPos = adapter.getPosition(nvValue);
            if (currPos != -1) {
                shortOccupationSpinner.setSelection(currPos);
            } else {
                occupationOtherLayout.setVisibility(View.VISIBLE);
                occupationOtherEdit.setText(nvValue.getValue());
                NameValuePair other = new NameValuePair();
                String occVarName = "Other";
                other.setName(occVarName);
                String occ = "";
                other.setValue(occ);
                adapter = (CustomDropDownAdapter) shortOccupationSpinner.getAdapter();
                currPos = adapter.getPosition(other);
                shortOccupationSpinner.setSelection(currPos);
            }
        } else {
            shortOccupationSpinner.setSelection(0);
        }
    }

    /**
     * Matches by name, ignoring case, and returns a new copy of the matching pair. An unmatched
     * non-empty value becomes a pair whose name and value are both that text. An unmatched empty
     * value returns null.
     */
    public static NameValuePair findOrCreatePair(String value, ArrayList<NameValuePair> lookupValues) {
        NameValuePair nameValuePair = null;
        for (NameValuePair inst : lookupValues) {
            if (inst.getName().equalsIgnoreCase(value)) {
                nameValuePair = new NameValuePair(inst.getName(), inst.getValue());
                break;
            }
        }

        if (nameValuePair == null && value.length() > 0) {
            NameValuePair inst = new NameValuePair();
            inst.setName(value);
            inst.setValue(value);
            nameValuePair = inst;
        }

        return nameValuePair;
    }

    /**
     * Returns the name of the first pair whose value matches, ignoring case, or the input
     * unchanged. A stored "" matches the "Select" head first and returns "Select", which
     * findOrCreatePair then finds at position 0.
     */
    public static String nameForValue(String value, ArrayList<NameValuePair> lookupValues) {
        for (NameValuePair nameValuePair : lookupValues) {
            if (nameValuePair.getValue().equalsIgnoreCase(value)) {
                value = nameValuePair.getName();
                break;
            }
        }

        return value;
    }

    /**
     * Same reuse-or-create logic as populateSpinner, but with the name/value adapter and a fixed
     * "Values" prompt.
     */
    public final void populateNameSpinner(Spinner spinner, ArrayList<NameValuePair> content) {
        if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0) {
            CustomDropDownAdapter nameSpinnerAdapter = (CustomDropDownAdapter) spinner.getAdapter();
            // clear all the values
            nameSpinnerAdapter.clear();
            nameSpinnerAdapter.addAll(content);
            nameSpinnerAdapter.notifyDataSetChanged();
        } else {
            spinner.setAdapter(new CustomDropDownAdapter(this.activity, content));
            this.setSpinnerPrompt(spinner, "Values");
            spinner.setSelection(0);
        }

    }

    /**
     * Recurses through view groups and replaces each TextView's text with its translation. An
     * exception is logged and ends the walk there.
     */
    public final void translateTextViews(View v) {

        try {
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;

                for (int i = 0; i < group.getChildCount(); ++i) {
                    View child = group.getChildAt(i);
                    translateTextViews(child);
                }
            } else if (v instanceof TextView) {
                String textToTranslate = ((TextView) v).getText().toString();
                String translated = CTLangManager.getInstance().translate(textToTranslate);
                ((TextView) v).setText(translated);
            }
        } catch (Exception e) {
            AppUtils.logThrowable(activity, e);
        }

    }

    /**
     * Closes the dialog only while the activity context is valid and the dialog is showing.
     * Setting the field to null lets the next saveProfile create a fresh dialog.
     */
    public final void dismissProgressDialog() {
        if (!AppUtils.isContextInvalid(activity) && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    /**
     * With a non-zero caller request code the caller gets RESULT_OK. Otherwise the full profile
     * view opens. Either way this activity finishes.
     */
    public final void finishWithResult() {
        if (callerRequestCode != DEFAULT_ZERO) {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            CTNavigation.openViewProfileFull(activity, profileId, "", "", 1, false, "profile_save", true);
        }
        this.finish();
    }
}
