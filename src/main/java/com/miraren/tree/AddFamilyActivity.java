/*
 * Runs a one-screen editor for one person in a family tree. It decodes the tree entries from the
 * launching intent and shows that person's photo and name with a menu of add, reorder, connect and
 * delete actions. Each action asks ProfileApi whether extra fields should be hidden, then reveals
 * one form in place of the menu. The parents, son and brother forms first fetch the basic profile
 * so village and area can be prefilled. Each submitted form goes out as an "AddInTree" POST.
 * Replies route by request tag through the two network callbacks, and a "Navigate" reply returns
 * the new ids to the caller.
 */
package com.miraren.tree;

import app.lang.LanguageUtil;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppConstants;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.EditTextUtils;
import com.miraren.R;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.profile.ClipBundleCreator;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.miraren.VolleyCacheHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.model.ConfigManager;
import app.model.ProfileData;
import app.network.ApiRequest;
import app.network.ImageRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;
import base.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and menu row and as the network listener for its own
 * ApiRequest calls. That makes onClick a switch keyed by view id, and the two network callbacks a
 * switch keyed by request tag. Most state lives in public fields, which the static form setup
 * methods fill in through the activity reference they are handed.
 */
public class AddFamilyActivity extends BaseActivity implements NetworkListener, View.OnClickListener {

    /**
     * Tree entries keyed by profile id, replaced in onCreate by the map decoded from the
     * "mapAddOptionsJSON" extra. Later lookups use Long ids for the profile, the spouse and the
     * reorder lists, so the decoded keys must be Long for those lookups to find anything.
     */
    public LinkedHashMap<Long,GetJSONResponseHelper.TreeAddOptions> treeAddOptionsById = new LinkedHashMap<>();
    public Bundle intentExtras;
    /**
     * Entry for the person this screen edits, looked up from profileId. onCreate builds the menu,
     * title and buttons only when this lookup finds an entry.
     */
    public GetJSONResponseHelper.TreeAddOptions profile;
    /**
     * Entry looked up for spouseProfileId. It stays null when that id is not in the map, for
     * instance when the extra is missing and the default 0 is not a key. The son and daughter
     * titles then leave out the "and spouse" part.
     */
    public GetJSONResponseHelper.TreeAddOptions spouse;
    public ImageView profileImage;
    public TextView titleLabel;
    public TextView errorLabel;
    public LinearLayout basicProfileLayout;
    public ListView basicProfileList;
    /**
     * Read from the "ProfileID" extra with a default of 0. It is sent as "ProfileID" with every
     * request, and it is part of the "Request Profile " and "Request Image " strings that the
     * listeners and cancelPendingRequests compare against.
     */
    public Long profileId;
    public ScrollView mainScrollView;
    public RelativeLayout addParentsLayout;
    public RelativeLayout addSonLayout;
    public RelativeLayout addDaughterLayout;
    public RelativeLayout addBrotherLayout;
    public RelativeLayout addSisterLayout;
    public Button removeWindowButton;
    public Button fullProfileButton;
    public Button addFamilyButton;
    public ScrollView parentDetailsScroll;
    public EditText fatherNameField;
    public EditText fatherSurnameField;
    public EditText motherNameField;
    public EditText fatherVillageField;
    public EditText fatherAreaField;
    public View parentsDivider;
    public ScrollView husbandDetailsScroll;
    public EditText husbandNameField;
    public EditText husbandSurnameField;
    public EditText husbandFatherField;
    public EditText husbandMotherField;
    public EditText husbandVillageField;
    public EditText husbandAreaField;
    public ScrollView wifeDetailsScroll;
    public EditText wifeNameField;
    public EditText wifeFatherField;
    public EditText wifeFatherSurnameField;
    public EditText wifeMotherField;
    public EditText wifeVillageField;
    public EditText wifeAreaField;
    public ScrollView brotherDetailsScroll;
    public EditText brotherNameField;
    public EditText brotherWifeNameField;
    public EditText brotherVillageField;
    public EditText brotherAreaField;
    public View brotherDivider;
    public ScrollView sisterDetailsScroll;
    public EditText sisterNameField;
    public EditText sisterSurnameField;
    public EditText sisterHusbandField;
    public EditText sisterHusbandFatherField;
    public EditText sisterHusbandMotherField;
    public EditText sisterVillageField;
    public EditText sisterAreaField;
    public View sisterDivider;
    public ScrollView sonDetailsScroll;
    public EditText sonNameField;
    public EditText sonWifeNameField;
    public EditText sonVillageField;
    public EditText sonAreaField;
    public View sonDivider;
    public ScrollView daughterDetailsScroll;
    public EditText daughterNameField;
    public EditText daughterSurnameField;
    public EditText daughterHusbandField;
    public EditText daughterHusbandFatherField;
    public EditText daughterHusbandMotherField;
    public EditText daughterVillageField;
    public EditText daughterAreaField;
    public View daughterDivider;
    public TextView changeOrderLabel;
    public ListView changeOrderList;
    /**
     * Reorder list adapter, created anew each time the reorder panel opens. hideAllForms drops
     * this reference, while the submit handler reads the order back from the list view's own
     * adapter.
     */
    public ChangeOrderAdapter changeOrderAdapter = null;
    public LinearLayout changeOrderLayout;
    public View changeOrderDivider;
    public TextView connectLabel;
    public ScrollView connectDetailsScroll;
    public EditText connectDescriptionField;
    public TextView deleteLabel;
    public ScrollView deleteDetailsScroll;
    public EditText deleteReasonField;
    public ScrollView messageScroll;
    public TextView messageLabel;
    public Button okButton;
    /**
     * The same object as this, stored in onCreate so anonymous listeners and the static setup
     * methods can use the activity as a Context without naming AddFamilyActivity.this.
     */
    public AddFamilyActivity hostActivity;
    /**
     * Basic profile JSON. It stays null until a GetBasicProfile reply with Status 1, Navigation
     * "KeepSame" and language "ENG" arrives. While it is null, the add parents, add son and add
     * brother rows fetch it first. Once it is set, those forms copy its "Native" and "Area" values
     * into their village and area fields.
     */
    public JSONObject profileJson;
    /**
     * At most one dialog is tracked. showProgress returns early while it is showing, and
     * dismissProgress sets this back to null so the next showProgress builds a fresh dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Read from the "SpouseProfileID" extra with a default of 0. It is sent with son and daughter
     * additions. When non-zero after a "Navigate" reply, its edit timestamp is saved the same way
     * as the main profile's.
     */
    public Long spouseProfileId;
    public  final static int INITIAL_POSITION = 0;

    /**
     * Checks the session, decodes the extras, builds the menu and then decides between showing the
     * menu at once and fetching the tree basic profile first. With no extras, or when profileId is
     * not a key in the decoded map, no view is looked up or wired here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_add_family_options);
        hostActivity = this;
        EdgeToEdgeHelper.apply(this);

        intentExtras = getIntent().getExtras();
        if(intentExtras != null) {

            // With no session token, the login stepper is opened with a bundle holding every
            // original extra plus "RedirectedActivity" set to this screen's name, and this screen
            // is finished.
            if(!VVPollApp.instance.getSessionPrefs().hasToken()){
                //start login screen
                Bundle bundle = new Bundle();
                bundle.putString("RedirectedActivity", "AddFamilyActivity");
                bundle.putAll(intentExtras);
                CTNavigation.openLoginStepper(1, hostActivity, bundle, "login_redirect");
                finish();
            }
            else if(!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.approvedStatus)){
                long regReqId = VVPollApp.getRegReqId();
                if(regReqId == 0L) {
                    CTNavigation.openRegistration(hostActivity, "new_reg_redirect");
                } else {
                    CTNavigation.openRegRequest(hostActivity, "reg_req_redirect");
                }
                finish();
            }

            // Gson needs the full generic type from the token to build a map of TreeAddOptions
            // values; a plain Class would only yield generic maps.
            Type mapAddOptionsType = new TreeAddOptionsTypeToken().getType();
            treeAddOptionsById = new Gson().fromJson(intentExtras.getString("mapAddOptionsJSON"), mapAddOptionsType);
            profileId = intentExtras.getLong("ProfileID", 0);
            spouseProfileId = intentExtras.getLong("SpouseProfileID", 0);
            profile = treeAddOptionsById.get(profileId);
            spouse = treeAddOptionsById.get(spouseProfileId);
            // When true, this extra makes the check further down show the menu at once, unless the
            // profile is restricted.
            boolean showAddOptions = intentExtras.getBoolean("showAddOptions", false);
            if(profile != null) {

                profileImage = (ImageView) findViewById(R.id.imgPerson);
                String imageURL = profile.Image;
                ImageLoader imageLoader = new ImageLoader(hostActivity);
                // The photo loads asynchronously. ImageLoadCallback receives both the loader and
                // the target view, and tapping the photo is handled by PhotoRequestClickListener.
                imageLoader.load(imageURL,new ImageLoadCallback(this, imageLoader, profileImage));
                profileImage.setOnClickListener(new PhotoRequestClickListener(this));
                titleLabel = (TextView) findViewById(R.id.personName);
                titleLabel.setText(profile.FirstName + " " + profile.LastName);
                titleLabel.setOnClickListener(new PersonNameClickListener(this));
                mainScrollView = (ScrollView) findViewById(R.id.ScrlView);
                errorLabel = (TextView) findViewById(R.id.lblError);
                removeWindowButton = (Button) findViewById(R.id.btnRemoveWindow);
                removeWindowButton.setOnClickListener(this);
                fullProfileButton = (Button) findViewById(R.id.btnFullProfile);
                fullProfileButton.setOnClickListener(this);
                fullProfileButton.setText(CTLangManager.getInstance().translate("Full Profile"));
                addFamilyButton = (Button) findViewById(R.id.btnAddFamily);
                addFamilyButton.setOnClickListener(this);
                addFamilyButton.setText(CTLangManager.getInstance().translate("Add Family"));


                addParentsLayout = (RelativeLayout) findViewById(R.id.layoutAddParents);
                addParentsLayout.setOnClickListener(this);
                ((TextView) findViewById(R.id.lblAddParents)).setText(CTLangManager.getInstance().translate("Add Father Mother"));

                RelativeLayout addSpouseLayout = (RelativeLayout) findViewById(R.id.layoutAddSpouse);
                addSpouseLayout.setOnClickListener(this);
                TextView spouseText = (TextView) findViewById(R.id.lblAddSpouse);
                // Gender "M" offers a wife form, and any other value offers a husband form.
                // setupSpouseForm makes the same split on the same field, so the label and the
                // form always agree.
                spouseText.setText(profile.Gender.equals("M") ? CTLangManager.getInstance().translate("Add Wife") : CTLangManager.getInstance().translate("Add Husband"));

                addSonLayout = (RelativeLayout) findViewById(R.id.layoutAddSon);
                addSonLayout.setOnClickListener(this);
                ((TextView) findViewById(R.id.lblAddSon)).setText(CTLangManager.getInstance().translate("Add Son"));

                addDaughterLayout = (RelativeLayout) findViewById(R.id.layoutAddDaughter);
                addDaughterLayout.setOnClickListener(this);
                ((TextView) findViewById(R.id.lblAddDaughter)).setText(CTLangManager.getInstance().translate("Add Daughter"));

                addBrotherLayout = (RelativeLayout) findViewById(R.id.layoutAddBrother);
                addBrotherLayout.setOnClickListener(this);
                ((TextView) findViewById(R.id.lblAddBrother)).setText(CTLangManager.getInstance().translate("Add Brother"));

                addSisterLayout = (RelativeLayout) findViewById(R.id.layoutAddSister);
                addSisterLayout.setOnClickListener(this);
                PlaylistListBundleCreator.setTranslatedText((TextView) findViewById(R.id.lblAddSister), "Add Sister");

                // The reorder link appears only when there are siblings or step spouses to
                // reorder. When both exist, siblings take precedence, and that same precedence
                // decides this label, the title of the reorder panel and the AddType sent on
                // submit.
                if (profile.AllSiblingProfileIDs.size() > 0 || profile.AllStepSpouseProfileIDs.size() > 0) {
                    changeOrderLabel = (TextView) findViewById(R.id.lblchangeOrder);
                    changeOrderLabel.setOnClickListener(this);
                    changeOrderLabel.setText(CTLangManager.getInstance().translate(profile.AllSiblingProfileIDs.size() > 0 ? "Birth Order" : "Spouse Order"));
                    changeOrderLabel.setVisibility(View.VISIBLE);
                    changeOrderDivider = (View) findViewById(R.id.lineChangeOrder);
                    changeOrderDivider.setVisibility(View.VISIBLE);
                }

                connectLabel = (TextView) findViewById(R.id.lblConnect);
                connectLabel.setOnClickListener(this);
                connectLabel.setText(CTLangManager.getInstance().translate("Connect"));

                deleteLabel = (TextView) findViewById(R.id.lblDelete);
                deleteLabel.setOnClickListener(this);
                deleteLabel.setText(CTLangManager.getInstance().translate("Delete"));

                parentsDivider = (View) findViewById(R.id.hrAddParents);
                brotherDivider = (View) findViewById(R.id.hrAddBrother);
                sisterDivider = (View) findViewById(R.id.hrAddSister);
                sonDivider = (View) findViewById(R.id.hrAddSon);
                daughterDivider = (View) findViewById(R.id.hrAddDaughter);
                //if profile page is fathers profile
                if (profile.IsFatherProfileID == true) {
                    addParentsLayout.setVisibility(View.GONE);
                    parentsDivider.setVisibility(View.GONE);
                    addBrotherLayout.setVisibility(View.VISIBLE);
                    addSisterLayout.setVisibility(View.VISIBLE);
                    brotherDivider.setVisibility(View.VISIBLE);
                    sisterDivider.setVisibility(View.VISIBLE);
                }
                // Son and daughter rows appear only when spcount is non-zero. The same field also
                // decides whether a female profile's parents form shows and requires the father
                // surname.
                if (profile.spcount != 0) {
                    addSonLayout.setVisibility(View.VISIBLE);
                    addDaughterLayout.setVisibility(View.VISIBLE);
                    sonDivider.setVisibility(View.VISIBLE);
                    daughterDivider.setVisibility(View.VISIBLE);
                }

                messageScroll = (ScrollView) findViewById(R.id.scrlMsgDetails);
                messageLabel = (TextView) findViewById(R.id.lblMessage);
                okButton = (Button) findViewById(R.id.btnOK);
                // The OK button in the message panel ends up in the same onClick branch as the
                // close button, so both leave through the back dispatcher.
                okButton.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.ok)));
                okButton.setOnClickListener(this);

                basicProfileLayout = (LinearLayout) findViewById(R.id.layoutBasicProfile);
                basicProfileLayout.setVisibility(View.VISIBLE);
                basicProfileList = (ListView) findViewById(R.id.listBasicProfile);

                AppUtils.applyAppFont(findViewById(android.R.id.content));
                // A restricted profile never gets the Add Family button. By the check below it
                // also always loads the tree basic profile, so the list of fields is what it sees.
                if (isRestrictedProfile()) {
                    if(addFamilyButton != null) {
                        addFamilyButton.setVisibility(View.GONE);
                    }
                }
                // These params are used only in the else branch below, where the tree basic
                // profile is fetched; otherwise they are dropped.
                HashMap<String, String> params = new HashMap<>();
                params.put("ProfileID", String.valueOf(profileId));

                // Java groups this as not restricted AND ((TreeAddTime is not in the future AND
                // fewer than 1440 minutes have passed since it) OR showAddOptions). For example, a
                // TreeAddTime 30 minutes ago gives 30 < 1440, so the menu shows with no request. A
                // TreeAddTime 25 hours ago gives 1500 and fetches GetTreeBasicProfile. A stored
                // time later than now fails the first test. A missing pref reads as 0, which is
                // far more than 1440 minutes back, so it also fetches.
                if (!isRestrictedProfile() && (VVPollApp.prefs.getLong("TreeAddTime", 0) <= System.currentTimeMillis() && AppUtils.minutesBetween(VVPollApp.prefs.getLong("TreeAddTime", 0), System.currentTimeMillis()) < 1440L || showAddOptions)) {
                    mainScrollView.setVisibility(View.VISIBLE);
                    basicProfileLayout.setVisibility(View.GONE);
                } else {
                    params.put("f", "GetTreeBasicProfile");
                    String URL = ConfigManager.getInstance().config.V1ApiUrl;
                    // Mode "" travels as showFunction. The reply is routed by its "f" value to
                    // handleTreeBasicProfileResponse, which does not use the mode.
                    loadProfile(URL, "", params);
                }

            }
        }
    }


    /**
     * Shows the add-brother form in place of the menu. hideExtraFields is the Boolean from
     * ProfileApi's tree add mode reply; when it is true, only the name field stays visible. Any
     * exception while building is reported and leaves the screen as far as it got.
     */
    public static void setupBrotherForm(AddFamilyActivity activity, boolean hideExtraFields) {
        try {
            activity.titleLabel.setTextColor(activity.getResources().getColor(R.color.black));
            // English puts the phrase before the name. Other languages put the translated phrase
            // after "First Last". Every other form title and the connect and delete panels follow
            // the same rule.
            if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                activity.titleLabel.setText(CTLangManager.getInstance().translate("Add Brother of") + " " + activity.profile.FirstName + " " + activity.profile.LastName);
            else
                activity.titleLabel.setText(activity.profile.FirstName + " " + activity.profile.LastName + " " + CTLangManager.getInstance().translate("Add Brother of"));
            AppUtils.applyAppFont(activity.titleLabel);

            activity.brotherDetailsScroll = (ScrollView) activity.findViewById(R.id.scrlBrotherDetails);
            activity.brotherDetailsScroll.setVisibility(View.VISIBLE);
            activity.brotherNameField = (EditText) activity.findViewById(R.id.txtBrotherName);
            activity.brotherWifeNameField = (EditText) activity.findViewById(R.id.txtBrWifeName);
            activity.brotherVillageField = (EditText) activity.findViewById(R.id.txtBrotherVillage);
            activity.brotherAreaField = (EditText) activity.findViewById(R.id.txtBrotherArea);
            activity.brotherNameField.setHint(CTLangManager.getInstance().translate("Brother Name"));
            if (hideExtraFields) {
                activity.brotherWifeNameField.setVisibility(View.GONE);
                activity.brotherVillageField.setVisibility(View.GONE);
                activity.brotherAreaField.setVisibility(View.GONE);
            } else {
                activity.brotherWifeNameField.setVisibility(View.VISIBLE);
                activity.brotherVillageField.setVisibility(View.VISIBLE);
                activity.brotherAreaField.setVisibility(View.VISIBLE);
                activity.brotherWifeNameField.setHint(CTLangManager.getInstance().translate("Brother's Wife Name"));
                activity.brotherVillageField.setHint(CTLangManager.getInstance().translate("Native Place / Village"));
                activity.brotherAreaField.setHint(CTLangManager.getInstance().translate("Current Place"));
                try {
                    // Prefill comes from the basic profile. A profile with MaritalStatus "Married"
                    // or "Widowed" (any case) and Gender "F" gets no prefilled village or area,
                    // and everyone else gets "Native" and "Area". A missing key throws
                    // JSONException, which is logged and leaves those fields as they were.
                    if (activity.profileJson != null) {
                        if ((activity.profileJson.getString("MaritalStatus").equalsIgnoreCase("Married") || activity.profileJson.getString("MaritalStatus").equalsIgnoreCase("Widowed")) && activity.profileJson.getString("Gender").equalsIgnoreCase("F")) {
                            //Do not show Native and Area for Married Female
                        } else {
                            activity.brotherVillageField.setText(activity.profileJson.getString("Native"));
                            activity.brotherAreaField.setText(activity.profileJson.getString("Area"));
                        }

                    }
                } catch (JSONException e) {
                    AppUtils.logThrowable(activity.hostActivity,e);
                }

            }

            // Both buttons route to the activity's onClick: btnAddBrother runs the brother
            // validation, and btnCancelBrother restores the menu.
            Button btnAddSpouse = (Button) activity.findViewById(R.id.btnAddBrother);
            btnAddSpouse.setText(CTLangManager.getInstance().translate("Add"));
            btnAddSpouse.setOnClickListener(activity);

            Button btnCancelSpouse = (Button) activity.findViewById(R.id.btnCancelBrother);
            btnCancelSpouse.setText(CTLangManager.getInstance().translate(activity.hostActivity.getResources().getString(R.string.Cancel)));
            btnCancelSpouse.setOnClickListener(activity);

            // Errors set during an earlier attempt would otherwise still show when the form
            // reopens. getChildAt(0) is the scroll view's single content child, which
            // clearFieldErrors walks recursively.
            activity.clearFieldErrors(activity.brotherDetailsScroll.getChildAt(0));

            // Hiding the menu and the close button leaves the form as the only panel on screen.
            // The cancel branch in onClick shows both of them again.
            activity.mainScrollView.setVisibility(View.GONE);
            activity.removeWindowButton.setVisibility(View.GONE);

            AppUtils.applyAppFont(activity.brotherDetailsScroll);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AddFamilyActivity showBrotherDetails error:", e, true);
        }
    }

    /**
     * Shows the add-daughter form. Name and surname are always visible. With hideExtraFields true,
     * the husband, his parents, village and area are hidden. Nothing is prefilled from
     * profileJson, which matches onClick, where the daughter row does not fetch the basic profile
     * first.
     */
    public static void setupDaughterForm(AddFamilyActivity activity, boolean hideExtraFields) {
        try {
            activity.titleLabel.setTextColor(activity.getResources().getColor(R.color.black));
            // Example: profile first name A, last name C and spouse first name B give the phrase
            // followed by "A and B C" in English, or "A C" with no spouse. Other languages use the
            // translated "and" and put the phrase last.
            if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                activity.titleLabel.setText(CTLangManager.getInstance().translate("Add Daughter of") + " " + activity.profile.FirstName + " " + (activity.spouse != null ? "and " + activity.spouse.FirstName + " " : "") + activity.profile.LastName);
            else
                activity.titleLabel.setText(activity.profile.FirstName + " " + (activity.spouse != null ? CTLangManager.getInstance().translate("and") + " " + activity.spouse.FirstName + " " : "") + activity.profile.LastName + " " + CTLangManager.getInstance().translate("Add Daughter of"));
            AppUtils.applyAppFont(activity.titleLabel);

            activity.daughterDetailsScroll = (ScrollView) activity.findViewById(R.id.scrlDaughterDetails);
            activity.daughterDetailsScroll.setVisibility(View.VISIBLE);
            activity.daughterNameField = (EditText) activity.findViewById(R.id.txtDaughterName);
            activity.daughterSurnameField = (EditText) activity.findViewById(R.id.txtDaughterLastName);
            activity.daughterHusbandField = (EditText) activity.findViewById(R.id.txtDaughterHusband);
            activity.daughterHusbandFatherField = (EditText) activity.findViewById(R.id.txtDaughterHusbandFather);
            activity.daughterHusbandMotherField = (EditText) activity.findViewById(R.id.txtDaughterHusbandMother);
            activity.daughterVillageField = (EditText) activity.findViewById(R.id.txtDaughterVillage);
            activity.daughterAreaField = (EditText) activity.findViewById(R.id.txtDaughterArea);
            activity.daughterNameField.setHint(CTLangManager.getInstance().translate("Daughter Name"));
            activity.daughterSurnameField.setHint(CTLangManager.getInstance().translate("Daughter Surname"));
            if (hideExtraFields) {
                activity.daughterHusbandField.setVisibility(View.GONE);
                activity.daughterHusbandFatherField.setVisibility(View.GONE);
                activity.daughterHusbandMotherField.setVisibility(View.GONE);
                activity.daughterVillageField.setVisibility(View.GONE);
                activity.daughterAreaField.setVisibility(View.GONE);
            } else {
                activity.daughterHusbandField.setVisibility(View.VISIBLE);
                activity.daughterHusbandFatherField.setVisibility(View.VISIBLE);
                activity.daughterHusbandMotherField.setVisibility(View.VISIBLE);
                activity.daughterVillageField.setVisibility(View.VISIBLE);
                activity.daughterAreaField.setVisibility(View.VISIBLE);
                activity.daughterHusbandField.setHint(CTLangManager.getInstance().translate("Husband Name"));
                activity.daughterHusbandFatherField.setHint(CTLangManager.getInstance().translate("Husband's Father Name"));
                activity.daughterHusbandMotherField.setHint(CTLangManager.getInstance().translate("Husband's Mother Name"));
                activity.daughterVillageField.setHint(CTLangManager.getInstance().translate("Native Place / Village"));
                activity.daughterAreaField.setHint(CTLangManager.getInstance().translate("Current Place"));
            }

            Button btnAddSpouse = (Button) activity.findViewById(R.id.btnAddDaughter);
            btnAddSpouse.setOnClickListener(activity);
            btnAddSpouse.setText(CTLangManager.getInstance().translate("Add"));

            Button btnCancelSpouse = (Button) activity.findViewById(R.id.btnCancelDaughter);
            btnCancelSpouse.setOnClickListener(activity);
            btnCancelSpouse.setText(CTLangManager.getInstance().translate(activity.hostActivity.getResources().getString(R.string.Cancel)));

            activity.clearFieldErrors(activity.daughterDetailsScroll.getChildAt(0));

            activity.mainScrollView.setVisibility(View.GONE);
            activity.removeWindowButton.setVisibility(View.GONE);

            AppUtils.applyAppFont(activity.daughterDetailsScroll);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AddFamilyActivity showDaughterDetails error:", e, true);
        }
    }

    /**
     * Shows the add-son form. With hideExtraFields true, only the name field stays visible.
     * Otherwise the wife, village and area fields appear, and village and area are prefilled from
     * profileJson when it is present.
     */
    public static void setupSonForm(AddFamilyActivity activity, boolean hideExtraFields) {
        try {
            activity.titleLabel.setTextColor(activity.getResources().getColor(R.color.black));
            if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                activity.titleLabel.setText(CTLangManager.getInstance().translate("Add Son of") + " " + activity.profile.FirstName + " " + (activity.spouse != null ? "and " + activity.spouse.FirstName + " " : "") + activity.profile.LastName);
            else
                activity.titleLabel.setText(activity.profile.FirstName + " " + (activity.spouse != null ? CTLangManager.getInstance().translate("and") + " " + activity.spouse.FirstName + " " : "") + activity.profile.LastName + " " + CTLangManager.getInstance().translate("Add Son of"));
            AppUtils.applyAppFont(activity.titleLabel);

            activity.sonDetailsScroll = (ScrollView) activity.findViewById(R.id.scrlSonDetails);
            activity.sonDetailsScroll.setVisibility(View.VISIBLE);
            activity.sonNameField = (EditText) activity.findViewById(R.id.txtSonName);
            activity.sonWifeNameField = (EditText) activity.findViewById(R.id.txtSonWifeName);
            activity.sonVillageField = (EditText) activity.findViewById(R.id.txtSonVillage);
            activity.sonAreaField = (EditText) activity.findViewById(R.id.txtSonArea);
            activity.sonNameField.setHint(CTLangManager.getInstance().translate("Son Name"));
            if (hideExtraFields) {
                activity.sonWifeNameField.setVisibility(View.GONE);
                activity.sonVillageField.setVisibility(View.GONE);
                activity.sonAreaField.setVisibility(View.GONE);
            } else {
                activity.sonWifeNameField.setVisibility(View.VISIBLE);
                activity.sonVillageField.setVisibility(View.VISIBLE);
                activity.sonAreaField.setVisibility(View.VISIBLE);
                activity.sonWifeNameField.setHint(CTLangManager.getInstance().translate("Son's Wife Name"));
                activity.sonVillageField.setHint(CTLangManager.getInstance().translate("Native Place / Village"));
                activity.sonAreaField.setHint(CTLangManager.getInstance().translate("Current Place"));

                // Unlike the brother and parents forms, there is no married-female exception here:
                // "Native" and "Area" are copied whenever profileJson is set. A missing key is
                // logged and leaves the fields unchanged.
                try {
                    if (activity.profileJson != null) {
                        activity.sonVillageField.setText(activity.profileJson.getString("Native"));
                        activity.sonAreaField.setText(activity.profileJson.getString("Area"));
                    }
                } catch (JSONException e) {
                    AppUtils.logThrowable(activity.hostActivity,e);
                }
            }


            Button btnAddSpouse = (Button) activity.findViewById(R.id.btnAddSon);
            btnAddSpouse.setOnClickListener(activity);
            btnAddSpouse.setText(CTLangManager.getInstance().translate("Add"));

            Button btnCancelSpouse = (Button) activity.findViewById(R.id.btnCancelSon);
            btnCancelSpouse.setOnClickListener(activity);
            btnCancelSpouse.setText(CTLangManager.getInstance().translate(activity.hostActivity.getResources().getString(R.string.Cancel)));

            activity.clearFieldErrors(activity.sonDetailsScroll.getChildAt(0));

            activity.mainScrollView.setVisibility(View.GONE);
            activity.removeWindowButton.setVisibility(View.GONE);

            AppUtils.applyAppFont(activity.sonDetailsScroll);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AddFamilyActivity showSonDetails error:", e, true);
        }
    }

    /**
     * Picks the wife form for Gender "M" and the husband form otherwise, each with its own title,
     * fields and buttons. Only the chosen form is looked up, so the other form's fields stay null
     * until it is opened. The menu and close button are hidden after either branch.
     */
    public static void setupSpouseForm(AddFamilyActivity activity, boolean hideExtraFields) {
        try {
            activity.titleLabel.setTextColor(activity.getResources().getColor(R.color.black));
            if (activity.profile.Gender.equals("M")) {
                if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                    activity.titleLabel.setText(CTLangManager.getInstance().translate("Add Wife of") + " " + activity.profile.FirstName + " " + activity.profile.LastName);
                else
                    activity.titleLabel.setText(activity.profile.FirstName + " " + activity.profile.LastName + " " + CTLangManager.getInstance().translate("Add Wife of"));
                AppUtils.applyAppFont(activity.titleLabel);

                activity.wifeDetailsScroll = (ScrollView) activity.findViewById(R.id.scrlWifeDetails);
                activity.wifeDetailsScroll.setVisibility(View.VISIBLE);
                activity.wifeNameField = (EditText) activity.findViewById(R.id.txtWifeName);
                activity.wifeFatherField = (EditText) activity.findViewById(R.id.txtWFName);
                activity.wifeFatherSurnameField = (EditText) activity.findViewById(R.id.txtWFLastName);
                activity.wifeMotherField = (EditText) activity.findViewById(R.id.txtWMName);
                activity.wifeVillageField = (EditText) activity.findViewById(R.id.txtWFVillage);
                activity.wifeAreaField = (EditText) activity.findViewById(R.id.txtWFArea);
                activity.wifeNameField.setHint(CTLangManager.getInstance().translate("Wife's Name"));
                // With hideExtraFields true, only the wife's name is shown, and her father,
                // surname, mother, village and area are hidden. The add handler in onClick
                // validates those only when the father name is filled in.
                if (hideExtraFields) {
                    activity.wifeFatherField.setVisibility(View.GONE);
                    activity.wifeFatherSurnameField.setVisibility(View.GONE);
                    activity.wifeMotherField.setVisibility(View.GONE);
                    activity.wifeVillageField.setVisibility(View.GONE);
                    activity.wifeAreaField.setVisibility(View.GONE);
                } else {
                    activity.wifeFatherField.setVisibility(View.VISIBLE);
                    activity.wifeFatherSurnameField.setVisibility(View.VISIBLE);
                    activity.wifeMotherField.setVisibility(View.VISIBLE);
                    activity.wifeVillageField.setVisibility(View.VISIBLE);
                    activity.wifeAreaField.setVisibility(View.VISIBLE);
                    activity.wifeFatherField.setHint(CTLangManager.getInstance().translate("Wife's Father Name"));
                    activity.wifeFatherSurnameField.setHint(CTLangManager.getInstance().translate("Wife's Father Surname"));
                    activity.wifeMotherField.setHint(CTLangManager.getInstance().translate("Wife's Mother Name"));
                    activity.wifeVillageField.setHint(CTLangManager.getInstance().translate("Wife's Father Village"));
                    activity.wifeAreaField.setHint(CTLangManager.getInstance().translate("Wife Father Current Place"));
                }

                Button btnAddSpouse = (Button) activity.findViewById(R.id.btnAddWife);
                btnAddSpouse.setOnClickListener(activity);
                btnAddSpouse.setText(CTLangManager.getInstance().translate("Add"));

                Button btnCancelSpouse = (Button) activity.findViewById(R.id.btnCancelWife);
                btnCancelSpouse.setOnClickListener(activity);
                btnCancelSpouse.setText(CTLangManager.getInstance().translate(activity.hostActivity.getResources().getString(R.string.Cancel)));

                activity.clearFieldErrors(activity.wifeDetailsScroll.getChildAt(0));

                AppUtils.applyAppFont(activity.wifeDetailsScroll);
            } else {
                if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                    activity.titleLabel.setText(CTLangManager.getInstance().translate("Add Husband of") + " " + activity.profile.FirstName + " " + activity.profile.LastName);
                else
                    activity.titleLabel.setText(activity.profile.FirstName + " " + activity.profile.LastName + " " + CTLangManager.getInstance().translate("Add Husband of"));
                AppUtils.applyAppFont(activity.titleLabel);

                activity.husbandDetailsScroll = (ScrollView) activity.findViewById(R.id.scrlHusbandDetails);
                activity.husbandDetailsScroll.setVisibility(View.VISIBLE);
                activity.husbandNameField = (EditText) activity.findViewById(R.id.txtHusbandName);
                activity.husbandSurnameField = (EditText) activity.findViewById(R.id.txtHusbandLastName);
                activity.husbandFatherField = (EditText) activity.findViewById(R.id.txtHFName);
                activity.husbandMotherField = (EditText) activity.findViewById(R.id.txtHMName);
                activity.husbandVillageField = (EditText) activity.findViewById(R.id.txtHusbandVillage);
                activity.husbandAreaField = (EditText) activity.findViewById(R.id.txtHusbandArea);
                activity.husbandNameField.setHint(CTLangManager.getInstance().translate("Husband Name"));
                activity.husbandSurnameField.setHint(CTLangManager.getInstance().translate("Husband Surname"));
                // The husband's name and surname stay visible in both cases, since the add handler
                // always requires both. Only the father, mother, village and area fields follow
                // hideExtraFields.
                if (hideExtraFields) {
                    activity.husbandFatherField.setVisibility(View.GONE);
                    activity.husbandMotherField.setVisibility(View.GONE);
                    activity.husbandVillageField.setVisibility(View.GONE);
                    activity.husbandAreaField.setVisibility(View.GONE);
                } else {
                    activity.husbandFatherField.setVisibility(View.VISIBLE);
                    activity.husbandMotherField.setVisibility(View.VISIBLE);
                    activity.husbandVillageField.setVisibility(View.VISIBLE);
                    activity.husbandAreaField.setVisibility(View.VISIBLE);
                    activity.husbandFatherField.setHint(CTLangManager.getInstance().translate("Husband's Father Name"));
                    activity.husbandMotherField.setHint(CTLangManager.getInstance().translate("Husband's Mother Name"));
                    activity.husbandVillageField.setHint(CTLangManager.getInstance().translate("Husband Village"));
                    activity.husbandAreaField.setHint(CTLangManager.getInstance().translate("Husband Current Place"));
                }

                Button btnAddSpouse = (Button) activity.findViewById(R.id.btnAddHusband);
                btnAddSpouse.setText(CTLangManager.getInstance().translate("Add"));
                btnAddSpouse.setOnClickListener(activity);

                Button btnCancelSpouse = (Button) activity.findViewById(R.id.btnCancelHusband);
                btnCancelSpouse.setText(CTLangManager.getInstance().translate(activity.hostActivity.getResources().getString(R.string.Cancel)));
                btnCancelSpouse.setOnClickListener(activity);

                activity.clearFieldErrors(activity.husbandDetailsScroll.getChildAt(0));

                AppUtils.applyAppFont(activity.husbandDetailsScroll);
            }
            activity.mainScrollView.setVisibility(View.GONE);
            activity.removeWindowButton.setVisibility(View.GONE);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AddFamilyActivity showSpouseDetails error:", e, true);
        }
    }

    /**
     * Every tree change goes through here: each add form, reorder, connect and delete. They all
     * share one tag, so networkReqSuccessListener parses every reply as an AddInTreeResponse and
     * cancelPendingRequests can drop whichever one is in flight.
     */
    public final void submitAddRequest(String requestURL, HashMap<String, String> params) {
        ActivityLogger.logActivityEvent(hostActivity, "ct_profile_tree_request_added", true);
        // Hides the server message left by an earlier failed attempt before the new request goes
        // out.
        errorLabel.setVisibility(View.GONE);
        showProgress("Loading.Please wait...");
        String cacheKey = "Request Add Spouse in tree";
        ApiRequest jsonReq = new ApiRequest(Request.Method.POST, requestURL, params, this, true);
        jsonReq.maxRetries = 0;
        jsonReq.fetch(cacheKey, Request.Priority.IMMEDIATE, 0L, false,false);
    }

    /**
     * Each string must match a tag used when a request was queued, or that request keeps running
     * after the screen closes.
     */
    public final void cancelPendingRequests() {
        try {
            // Covers the reorder avatars queued by ChangeOrderAdapter, the image and profile
            // fetches named with profileId, and every tree change request. Failures are reported
            // instead of thrown because this runs from onStop and onDestroy.
            VolleyManager.getInstance().cancelAll("Request Image Change Order Person");
            VolleyManager.getInstance().cancelAll("Request Image " + profileId);
            VolleyManager.getInstance().cancelAll("Request Profile " + profileId);
            VolleyManager.getInstance().cancelAll("Request Add Spouse in tree");
        }
        catch (Exception e) {
            ActivityLogger.logErrorReport("AddFamilyActivity cancelPendingRequests error:", e, true);
        }
    }

    /**
     * Sends a profile fetch with the mode carried as the "showFunction" param. The success
     * listener later reads it back out of the cache key, so a mode such as "showSonDetails" comes
     * back to handleBasicProfileResponse. The key string passed here is the same one the listeners
     * and cancelPendingRequests compare against.
     */
    public final void loadProfile(String requestURL, String mode, HashMap<String, String> params) {
        showProgress("Loading Profile...");

        params.put("showFunction", mode);

        ApiRequest jsonReq = new ApiRequest(requestURL, params, this);
        String cacheKey = "Request Profile " + profileId;

        jsonReq.fetch(cacheKey, Request.Priority.HIGH, 1440L, true, false);
    }

    /**
     * True when the decimal text of a non-zero profileId starts with "628". Example: 6281 gives
     * true, 1628 gives false, and null or 0 give false. onCreate calls this twice: once to hide
     * Add Family, and once to force the basic profile fetch.
     */
    public final boolean isRestrictedProfile() {
        boolean isRestricted = false;

        if (profileId != null && profileId != 0) {
            String profileIDString = String.valueOf(profileId);
            if (profileIDString.startsWith(String.valueOf(628))) {
                isRestricted = true;
            }
        }
        return isRestricted;
    }

    @Override
    public void onClick(View v) {

        // OK in the message panel and the close button both go through the back dispatcher, the
        // same path as a system back press.
        if(v.getId() == R.id.btnOK || v.getId() == R.id.btnRemoveWindow) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        else if (v.getId() == R.id.btnAddHusband) {
            if (EditTextUtils.getTrimmedText(husbandNameField).length() == 0) {
                husbandNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(husbandNameField, "Enter Husband Name");
                AppUtils.applyAppFont(husbandNameField);
                return;
            }
            else if (!ClipBundleCreator.matchesTextPattern(husbandNameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                husbandNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(husbandNameField, "Invalid Husband Name. Only A-z allowed");
                AppUtils.applyAppFont(husbandNameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(husbandSurnameField).length() == 0) {
                husbandSurnameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(husbandSurnameField, "Enter Husband Surname");
                AppUtils.applyAppFont(husbandSurnameField);
                return;
            }
            else if (!ClipBundleCreator.matchesTextPattern(husbandSurnameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                husbandSurnameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(husbandSurnameField, "Invalid Husband Surname. Only A-z allowed");
                AppUtils.applyAppFont(husbandSurnameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(husbandFatherField).length() != 0) {
                if (!ClipBundleCreator.matchesTextPattern(husbandFatherField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                    husbandFatherField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(husbandFatherField, "Invalid Husband Father Name. Only A-z allowed");
                    AppUtils.applyAppFont(husbandFatherField);
                    return;
                }
                else if (EditTextUtils.getTrimmedText(husbandMotherField).length() == 0) {
                    // Default to "Wife of <father>" when left empty
                    husbandMotherField.setText("Wife of " + husbandFatherField.getText().toString());
                }
                // The mother is checked after any default has been filled in. "Wife of " adds 8
                // characters, so a father name longer than 17 characters produces a default over
                // the 25-character limit, and the mother error is shown.
                if (!ClipBundleCreator.matchesTextPattern(husbandMotherField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                    husbandMotherField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(husbandMotherField, "Invalid Husband Mother Name. Only A-z allowed");
                    AppUtils.applyAppFont(husbandMotherField);
                    return;
                }
                else if (EditTextUtils.getTrimmedText(husbandVillageField).length() != 0 && !ClipBundleCreator.matchesTextPattern(husbandVillageField, "_", " ", "^[A-Za-z\\s,()-]{2,40}$")) {
                    husbandVillageField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(husbandVillageField, "Invalid Husband Village. Only A-z allowed");
                    AppUtils.applyAppFont(husbandVillageField);
                    return;
                }
                else if (EditTextUtils.getTrimmedText(husbandAreaField).length() != 0 && !ClipBundleCreator.matchesTextPattern(husbandAreaField, "_", " ", "^[A-Za-z\\s,()-]{2,90}$")) {
                    husbandAreaField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(husbandAreaField, "Invalid Husband Current Place. Only A-z allowed");
                    AppUtils.applyAppFont(husbandAreaField);
                    return;
                }
            }
            else {
                // With no father name, errors left on any field of the husband form are cleared
                // before the request is built.
                clearFieldErrors(husbandDetailsScroll.getChildAt(0));
            }

            // Every tree request carries Function "AddInTree" and the profile id. AddType tells
            // the server which change this is. Optional fields left blank are still sent, as empty
            // strings after trim.
            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
            params.put("ProfileID" , String.valueOf(profileId));
            params.put("AddType", "AddHusband");
            params.put("HusbandName", husbandNameField.getText().toString().trim());
            params.put("HusbandSurname", husbandSurnameField.getText().toString().trim());
            params.put("HusbandFather", husbandFatherField.getText().toString().trim());
            params.put("HusbandMother", husbandMotherField.getText().toString().trim());
            params.put("HusbandFatherVillage", husbandVillageField.getText().toString().trim());
            params.put("HusbandCurrentPlace" , husbandAreaField.getText().toString().trim());

            String URL = ConfigManager.getInstance().config.V1ApiUrl;
            submitAddRequest(URL, params);
        }
        else if (v.getId() == R.id.btnCancelHusband || v.getId() == R.id.btnCancelBrother
                || v.getId() == R.id.btnCancelChangeOrder || v.getId() == R.id.btnCancelParents
                || v.getId() == R.id.btnCancelDaughter || v.getId() == R.id.btnCancelSister
                || v.getId() == R.id.btnCancelWife || v.getId() == R.id.btnCancelSon
                || v.getId() == R.id.btnCancelConnect || v.getId() == R.id.btnCancelDelete)  {
            profileImage.setVisibility(View.VISIBLE);
            errorLabel.setVisibility(View.GONE);
            mainScrollView.setVisibility(View.VISIBLE);
            removeWindowButton.setVisibility(View.VISIBLE);
            titleLabel.setTextColor(getResources().getColor(R.color.blue));
            titleLabel.setText(profile.FirstName + " " + profile.LastName);
            AppUtils.applyAppFont(titleLabel);
            hideAllForms();
        }
        else if (v.getId() == R.id.btnAddBrother) {
            // Only the brother name is required. The wife name, village and area are each checked
            // against their pattern only when not blank, and the first failure stops the submit.
            if (EditTextUtils.getTrimmedText(brotherNameField).length() == 0) {
                brotherNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(brotherNameField, "Enter Brother Name");
                AppUtils.applyAppFont(brotherNameField);
                return;
            }
            else if (!ClipBundleCreator.matchesTextPattern(brotherNameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                brotherNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(brotherNameField, "Invalid Brother Name. Only A-z allowed");
                AppUtils.applyAppFont(brotherNameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(brotherWifeNameField).length() > 0 && !ClipBundleCreator.matchesTextPattern(brotherWifeNameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                brotherWifeNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(brotherWifeNameField, "Invalid Brother's Wife Name. Only A-z allowed");
                AppUtils.applyAppFont(brotherWifeNameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(brotherVillageField).length() != 0 && !ClipBundleCreator.matchesTextPattern(brotherVillageField, "_", " ", "^[A-Za-z\\s,()-]{2,40}$")) {
                brotherVillageField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(brotherVillageField, "Invalid Village Name. Only A-z allowed");
                AppUtils.applyAppFont(brotherVillageField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(brotherAreaField).length() != 0 && !ClipBundleCreator.matchesTextPattern(brotherAreaField, "_", " ", "^[A-Za-z\\s,()-]{2,90}$")) {
                brotherAreaField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(brotherAreaField, "Invalid Current Place Name. Only A-z allowed");
                AppUtils.applyAppFont(brotherAreaField);
                return;
            }

            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
            params.put("ProfileID" , String.valueOf(profileId));
            params.put("AddType", "AddBrother");
            // The brother request reuses the son and daughter keys "SonDaughterName",
            // "SonBrotherWifeName", "SonDaughterVillage" and "SonDaughterCurrentPlace". AddType is
            // what tells the relation apart.
            params.put("SonDaughterName", brotherNameField.getText().toString().trim());
            params.put("SonBrotherWifeName", brotherWifeNameField.getText().toString().trim());
            params.put("SonDaughterVillage", brotherVillageField.getText().toString().trim());
            params.put("SonDaughterCurrentPlace" , brotherAreaField.getText().toString().trim());

            String URL = ConfigManager.getInstance().config.V1ApiUrl;
            submitAddRequest(URL, params);
        }
        else if (v.getId() == R.id.layoutAddParents) {
            // The parents, son and brother forms prefill from the basic profile. While profileJson
            // is null, they first fetch GetBasicProfile with this mode name, and
            // handleBasicProfileResponse then calls loadTreeModeLayout with it. The spouse,
            // daughter and sister rows skip that fetch.
            if(profileJson == null) {
                loadBasicProfileThenShow("showParentDetails");
            }
            else {
                loadTreeModeLayout("showParentDetails");
            }
        }
        else if (v.getId() == R.id.layoutAddSpouse) {
            loadTreeModeLayout("showSpouseDetails");
        }
        else if (v.getId() == R.id.layoutAddSon) {
            if(profileJson == null) {
                loadBasicProfileThenShow("showSonDetails");
            }
            else {
                loadTreeModeLayout("showSonDetails");
            }
        }
        else if (v.getId() == R.id.layoutAddDaughter) {
            loadTreeModeLayout("showDaughterDetails");
        }
        else if (v.getId() == R.id.layoutAddBrother) {
            if(profileJson == null) {
                loadBasicProfileThenShow("showBrotherDetails");
            }
            else {
                loadTreeModeLayout("showBrotherDetails");
            }
        }
        else if (v.getId() == R.id.layoutAddSister) {
            loadTreeModeLayout("showSisterDetails");
        }
        else if (v.getId() == R.id.lblchangeOrder) {
            // Each stored id is resolved through treeAddOptionsById, so the list starts in the
            // stored order of AllSiblingProfileIDs, or of AllStepSpouseProfileIDs when there are
            // no siblings. The photo becomes INVISIBLE and keeps its space; cancel makes it
            // visible again.
            if(profile.AllSiblingProfileIDs.size() > 0 || profile.AllStepSpouseProfileIDs.size() > 0) {
                profileImage.setVisibility(View.INVISIBLE);
                titleLabel.setTextColor(getResources().getColor(R.color.black));
                changeOrderLayout = (LinearLayout) findViewById(R.id.layoutChangeOrder);
                changeOrderLayout.setVisibility(View.VISIBLE);
                changeOrderList = (ListView) findViewById(R.id.listOrderProfiles);

                ArrayList<GetJSONResponseHelper.TreeAddOptions> changeOrderProfiles = new ArrayList<>();
                if (profile.AllSiblingProfileIDs.size() > 0) {
                    PlaylistListBundleCreator.setTranslatedText(titleLabel, "Change Birth Order");
                    ArrayList<Long> allSiblingProfileIDs = profile.AllSiblingProfileIDs;

                    for (int counter =0; counter < allSiblingProfileIDs.size(); counter++) {
                        GetJSONResponseHelper.TreeAddOptions options = treeAddOptionsById.get(allSiblingProfileIDs.get(counter));
                        changeOrderProfiles.add(options);
                    }
                } else if (profile.AllStepSpouseProfileIDs.size() > 0) {
                    PlaylistListBundleCreator.setTranslatedText(titleLabel, "Change Spouse Order");
                    ArrayList<Long> allSpouseProfileIDs = profile.AllStepSpouseProfileIDs;

                    for (int counter=0; counter < allSpouseProfileIDs.size(); counter++) {
                        GetJSONResponseHelper.TreeAddOptions options = treeAddOptionsById.get(allSpouseProfileIDs.get(counter));
                        changeOrderProfiles.add(options);
                    }
                }
                AppUtils.applyAppFont(titleLabel);
                // The adapter keeps this same ArrayList, and its arrow buttons swap entries inside
                // it. The list the submit handler reads back is therefore the reordered one.
                changeOrderAdapter = new ChangeOrderAdapter(hostActivity, changeOrderProfiles);
                changeOrderList.setAdapter(changeOrderAdapter);

                Button btnSubmitOrder = (Button) findViewById(R.id.btnChangeOrder);
                btnSubmitOrder.setOnClickListener(this);
                btnSubmitOrder.setText(CTLangManager.getInstance().translate("Submit"));

                Button btnCancelOrder = (Button) findViewById(R.id.btnCancelChangeOrder);
                btnCancelOrder.setOnClickListener(this);
                btnCancelOrder.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.Cancel)));

                mainScrollView.setVisibility(View.GONE);
                removeWindowButton.setVisibility(View.GONE);

                AppUtils.applyAppFont(changeOrderLayout);
            }
        }
        else if (v.getId() == R.id.lblConnect) {

            // The connect panel reassigns connectLabel to the description label. The menu's
            // Connect link keeps its click listener, since that was set on the view itself.
            titleLabel.setTextColor(getResources().getColor(R.color.black));
            if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                titleLabel.setText(CTLangManager.getInstance().translate("Change tree of") + " " + profile.FirstName + " " + profile.LastName);
            else
                titleLabel.setText(profile.FirstName + " " + profile.LastName + " " + CTLangManager.getInstance().translate("Change tree of"));
            AppUtils.applyAppFont(titleLabel);

            connectDetailsScroll = (ScrollView) findViewById(R.id.scrlConnectDetails);
            connectDetailsScroll.setVisibility(View.VISIBLE);
            connectLabel = (TextView) findViewById(R.id.lblConnectDesc);
            connectLabel.setText(CTLangManager.getInstance().translate("Enter Tree Connection / Change Description.Provide details of other Family Tree where you want to connect."));
            connectDescriptionField = (EditText) findViewById(R.id.txtConnect);
            connectDescriptionField.requestFocus();

            Button btnConnect = (Button) findViewById(R.id.btnConnect);
            btnConnect.setOnClickListener(this);
            btnConnect.setText(CTLangManager.getInstance().translate("Submit"));

            Button btnCancelConnect = (Button) findViewById(R.id.btnCancelConnect);
            btnCancelConnect.setOnClickListener(this);
            btnCancelConnect.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.Cancel)));

            clearFieldErrors(connectDetailsScroll.getChildAt(0));

            mainScrollView.setVisibility(View.GONE);
            removeWindowButton.setVisibility(View.GONE);

            AppUtils.applyAppFont(connectDetailsScroll);
        }
        else if (v.getId() == R.id.lblDelete) {

            // The delete panel reassigns deleteLabel to its description label, as the connect
            // panel does. In English the texts are fixed strings chosen through
            // LanguageUtil.isLanguage; other languages use the translated "Delete Profile of"
            // after the name.
            titleLabel.setTextColor(getResources().getColor(R.color.black));
            deleteDetailsScroll = (ScrollView) findViewById(R.id.scrlDeleteDetails);
            deleteDetailsScroll.setVisibility(View.VISIBLE);
            deleteLabel = (TextView) findViewById(R.id.lblDeleteDesc);

            if(LanguageUtil.isLanguage("ENG")) {
                titleLabel.setText("Delete Profile of " + profile.FirstName + " " + profile.LastName);
                deleteLabel.setText("Delete Profile of " + profile.FirstName + "?");
            }
            else {
                titleLabel.setText(profile.FirstName + " " + profile.LastName + " " + CTLangManager.getInstance().translate("Delete Profile of"));
                deleteLabel.setText(profile.FirstName + " " + CTLangManager.getInstance().translate("Delete Profile of") + "?");
            }

            AppUtils.applyAppFont(titleLabel);
            TextView lblDeleteReason = (TextView) findViewById(R.id.lblDeleteReason);
            lblDeleteReason.setText(CTLangManager.getInstance().translate("Delete Reason"));

            deleteReasonField = (EditText) findViewById(R.id.txtDelete);
            deleteReasonField.requestFocus();

            Button btnDelete = (Button) findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(this);
            btnDelete.setText(CTLangManager.getInstance().translate("Submit"));

            Button btnCancelDelete = (Button) findViewById(R.id.btnCancelDelete);
            btnCancelDelete.setOnClickListener(this);
            btnCancelDelete.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.Cancel)));

            clearFieldErrors(deleteDetailsScroll.getChildAt(0));

            mainScrollView.setVisibility(View.GONE);
            removeWindowButton.setVisibility(View.GONE);

            AppUtils.applyAppFont(deleteDetailsScroll);
        }
        else if (v.getId() == R.id.btnChangeOrder) {
            // AddType follows the same sibling-first precedence as the panel. Example: ids 11, 12
            // and 13, then tapping up on the third row, give "11;13;12;" as ProfileOrder, with a
            // trailing semicolon. ProfileOrder is left out if the list view was never looked up.
            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
            params.put("ProfileID" , String.valueOf(profileId));

            if(profile.AllSiblingProfileIDs.size() > 0) {
                params.put("AddType", "BirthOrderChange");
            }
            else if(profile.AllStepSpouseProfileIDs.size() > 0) {
                params.put("AddType", "SpouseOrderChange");
            }

            if(changeOrderList != null) {
                ArrayList<GetJSONResponseHelper.TreeAddOptions> changeOrderProfiles = ((ChangeOrderAdapter) changeOrderList.getAdapter()).items;
                StringBuilder profileIDs = new StringBuilder();
                for(int counter = 0; counter < changeOrderProfiles.size(); counter++) {
                    GetJSONResponseHelper.TreeAddOptions option = (changeOrderProfiles.get(counter));
                    profileIDs.append(String.valueOf(option.ProfileID)).append(";");
                }
                params.put("ProfileOrder", profileIDs.toString());
            }

            String URL = ConfigManager.getInstance().config.V1ApiUrl;
            submitAddRequest(URL, params);
        }
        else if (v.getId() == R.id.btnFullProfile) {
            CTNavigation.openViewProfileFull(hostActivity, profileId, profile.Image, "", 1, false, "full_profile", false);
        }
        else if (v.getId() == R.id.btnAddFamily) {
            // Stamps TreeAddTime with the current time. For the next 1440 minutes, onCreate then
            // opens straight to the menu without fetching the basic profile; here the menu
            // replaces the field list right away.
            VVPollApp.setLongPref(System.currentTimeMillis(), "TreeAddTime");
            mainScrollView.setVisibility(View.VISIBLE);
            basicProfileLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.btnAddParents) {
            // The father name is required. The father surname is required only for a female
            // profile with non-zero spcount, the same condition that makes the surname field
            // visible in the parents form. For every other profile the hidden surname field is not
            // checked but is still sent.
            if (EditTextUtils.getTrimmedText(fatherNameField).length() == 0) {
                fatherNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(fatherNameField, "Enter Father Name");
                AppUtils.applyAppFont(fatherNameField);
                return;
            }
            else if (!ClipBundleCreator.matchesTextPattern(fatherNameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                fatherNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(fatherNameField, "Invalid Father Name. Only A-z allowed");
                AppUtils.applyAppFont(fatherNameField);
                return;
            }
            else if(profile.Gender.equals("F") && profile.spcount != 0) {
                if (EditTextUtils.getTrimmedText(fatherSurnameField).length() == 0) {
                    fatherSurnameField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(fatherSurnameField, "Enter Father Surname");
                    AppUtils.applyAppFont(fatherSurnameField);
                    return;
                }
                else if (!ClipBundleCreator.matchesTextPattern(fatherSurnameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                    fatherSurnameField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(fatherSurnameField, "Invalid Father Surname. Only A-z allowed");
                    AppUtils.applyAppFont(fatherSurnameField);
                    return;
                }
            }
            // The mother name is optional. When blank, it becomes "Wife of " plus the untrimmed
            // father text; for example, father "Abc" gives "Wife of Abc", 11 characters, which
            // passes the check below. A father name over 17 characters makes the default fail the
            // 25-character limit.
            if (EditTextUtils.getTrimmedText(motherNameField).length() == 0) {
                // Default to "Wife of <father>" when left empty
                motherNameField.setText("Wife of " + fatherNameField.getText().toString());
            }
            if (!ClipBundleCreator.matchesTextPattern(motherNameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                motherNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(motherNameField, "Invalid Mother Name. Only A-z allowed");
                AppUtils.applyAppFont(motherNameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(fatherVillageField).length() != 0 && !ClipBundleCreator.matchesTextPattern(fatherVillageField, "_", " ", "^[A-Za-z\\s,()-]{2,40}$")) {
                fatherVillageField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(fatherVillageField, "Invalid Father Village. Only A-z allowed");
                AppUtils.applyAppFont(fatherVillageField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(fatherAreaField).length() != 0 && !ClipBundleCreator.matchesTextPattern(fatherAreaField, "_", " ", "^[A-Za-z\\s,()-]{2,90}$")) {
                fatherAreaField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(fatherAreaField, "Invalid Father Current Place. Only A-z allowed");
                AppUtils.applyAppFont(fatherAreaField);
                return;
            }

            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
            params.put("ProfileID" , String.valueOf(profileId));
            params.put("AddType", "AddParents");
            params.put("FatherName", fatherNameField.getText().toString().trim());
            params.put("FatherSurname", fatherSurnameField.getText().toString().trim());
            params.put("MotherName", motherNameField.getText().toString().trim());
            params.put("FatherVillage", fatherVillageField.getText().toString().trim());
            params.put("FatherCurrentPlace" , fatherAreaField.getText().toString().trim());

            String URL = ConfigManager.getInstance().config.V1ApiUrl;
            submitAddRequest(URL, params);

        }
        else if (v.getId() == R.id.btnAddDaughter) {

            // The daughter name is required. Surname and husband are optional but checked when
            // filled in. When the husband's father is given, a blank mother is filled with the
            // default; a typed mother is checked against the name pattern. In this else-if chain
            // the default itself is not checked again.
            if (EditTextUtils.getTrimmedText(daughterNameField).length() == 0) {
                daughterNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(daughterNameField, "Enter Daughter Name");
                AppUtils.applyAppFont(daughterNameField);
                return;
            }
            else if (!ClipBundleCreator.matchesTextPattern(daughterNameField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                daughterNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(daughterNameField, "Invalid Daughter Name. Only A-z allowed");
                AppUtils.applyAppFont(daughterNameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(daughterSurnameField).length() != 0 && !ClipBundleCreator.matchesTextPattern(daughterSurnameField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                daughterSurnameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(daughterSurnameField, "Invalid Daughter Surname. Only A-z allowed");
                AppUtils.applyAppFont(daughterSurnameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(daughterHusbandField).length() != 0 && !ClipBundleCreator.matchesTextPattern(daughterHusbandField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                daughterHusbandField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(daughterHusbandField, "Invalid Husband Name. Only A-z allowed");
                AppUtils.applyAppFont(daughterHusbandField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(daughterHusbandFatherField).length() != 0) {
                if (!ClipBundleCreator.matchesTextPattern(daughterHusbandFatherField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                    daughterHusbandFatherField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(daughterHusbandFatherField, "Invalid Husband Father Name. Only A-z allowed");
                    AppUtils.applyAppFont(daughterHusbandFatherField);
                    return;
                }
                else if (EditTextUtils.getTrimmedText(daughterHusbandMotherField).length() == 0) {
                    // Default to "Wife of <father>" when left empty
                    daughterHusbandMotherField.setText("Wife of " + daughterHusbandFatherField.getText().toString());
                } else if (!ClipBundleCreator.matchesTextPattern(daughterHusbandMotherField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                    daughterHusbandMotherField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(daughterHusbandMotherField, "Invalid Husband Mother Name. Only A-z allowed");
                    AppUtils.applyAppFont(daughterHusbandMotherField);
                    return;
                }
            }
            else {
                // With no husband's father, errors left on the daughter form are cleared. The
                // village and area checks below run in both cases.
                clearFieldErrors(daughterDetailsScroll.getChildAt(0));
            }

            if (EditTextUtils.getTrimmedText(daughterVillageField).length() != 0 && !ClipBundleCreator.matchesTextPattern(daughterVillageField, "_", " ", "^[A-Za-z\\s,()-]{2,40}$")) {
                daughterVillageField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(daughterVillageField, "Invalid Village Name. Only A-z allowed");
                AppUtils.applyAppFont(daughterVillageField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(daughterAreaField).length() != 0 && !ClipBundleCreator.matchesTextPattern(daughterAreaField, "_", " ", "^[A-Za-z\\s,()-]{2,90}$")) {
                daughterAreaField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(daughterAreaField, "Invalid Current Place Name. Only A-z allowed");
                AppUtils.applyAppFont(daughterAreaField);
                return;
            }

            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
            params.put("ProfileID" , String.valueOf(profileId));
            // The spouse id is sent as the text of spouseProfileId, so "0" goes out when no spouse
            // id came with the intent.
            params.put("SpouseProfileID" , String.valueOf(spouseProfileId));
            params.put("AddType", "AddDaughter");
            params.put("SonDaughterName", daughterNameField.getText().toString().trim());
            params.put("DaughterSisterSurname", daughterSurnameField.getText().toString().trim());
            params.put("DaughterSisterHusbandName", daughterHusbandField.getText().toString().trim());
            params.put("DaughterSisterHusbndFather", daughterHusbandFatherField.getText().toString().trim());
            params.put("DaughterSisterHusbandMother", daughterHusbandMotherField.getText().toString().trim());
            params.put("SonDaughterVillage", daughterVillageField.getText().toString().trim());
            params.put("SonDaughterCurrentPlace" , daughterAreaField.getText().toString().trim());

            String URL = ConfigManager.getInstance().config.V1ApiUrl;
            submitAddRequest(URL, params);

        }
        else if (v.getId() == R.id.btnAddSister) {
            // The same checks as the daughter form, but the request carries no SpouseProfileID. A
            // village or area failure below does not return; it skips the final else, so nothing
            // is sent.
            if (EditTextUtils.getTrimmedText(sisterNameField).length() == 0) {
                sisterNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(sisterNameField, "Enter Sister Name");
                AppUtils.applyAppFont(sisterNameField);
                return;
            }
            else if (!ClipBundleCreator.matchesTextPattern(sisterNameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                sisterNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(sisterNameField, "Invalid Sister Name. Only A-z allowed");
                AppUtils.applyAppFont(sisterNameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(sisterSurnameField).length() != 0 && !ClipBundleCreator.matchesTextPattern(sisterSurnameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                sisterSurnameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(sisterSurnameField, "Invalid Sister Surname. Only A-z allowed");
                AppUtils.applyAppFont(sisterSurnameField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(sisterHusbandField).length() != 0 && !ClipBundleCreator.matchesTextPattern(sisterHusbandField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                sisterHusbandField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(sisterHusbandField, "Invalid Husband Name. Only A-z allowed");
                AppUtils.applyAppFont(sisterHusbandField);
                return;
            }
            else if (EditTextUtils.getTrimmedText(sisterHusbandFatherField).length() != 0) {
                if (!ClipBundleCreator.matchesTextPattern(sisterHusbandFatherField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                    sisterHusbandFatherField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(sisterHusbandFatherField, "Invalid Husband Father Name. Only A-z allowed");
                    AppUtils.applyAppFont(sisterHusbandFatherField);
                    return;
                }
                else if (EditTextUtils.getTrimmedText(sisterHusbandMotherField).length() == 0) {
                    // Default to "Wife of <father>" when left empty
                    sisterHusbandMotherField.setText("Wife of " + sisterHusbandFatherField.getText().toString());
                } else if (!ClipBundleCreator.matchesTextPattern(sisterHusbandMotherField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                    sisterHusbandMotherField.requestFocus();
                    AddFamilyInsetsHelper.showTranslatedError(sisterHusbandMotherField, "Invalid Husband Mother Name. Only A-z allowed");
                    AppUtils.applyAppFont(sisterHusbandMotherField);
                    return;
                }
            }
            else {
                clearFieldErrors(sisterDetailsScroll.getChildAt(0));
            }

            if (EditTextUtils.getTrimmedText(sisterVillageField).length() != 0 && !ClipBundleCreator.matchesTextPattern(sisterVillageField,"_", " ", "^[A-Za-z\\s,()-]{2,40}$")) {
                sisterVillageField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(sisterVillageField, "Invalid Village Name. Only A-z allowed");
                AppUtils.applyAppFont(sisterVillageField);
            }
            else if (EditTextUtils.getTrimmedText(sisterAreaField).length() != 0 && !ClipBundleCreator.matchesTextPattern(sisterAreaField,"_", " ", "^[A-Za-z\\s,()-]{2,90}$")) {
                sisterAreaField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(sisterAreaField, "Invalid Current Place Name. Only A-z allowed");
                AppUtils.applyAppFont(sisterAreaField);
            }
            else {
                HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
                params.put("ProfileID" , String.valueOf(profileId));
                params.put("AddType", "AddSister");
                params.put("SonDaughterName", sisterNameField.getText().toString().trim());
                params.put("DaughterSisterSurname", sisterSurnameField.getText().toString().trim());
                params.put("DaughterSisterHusbandName", sisterHusbandField.getText().toString().trim());
                params.put("DaughterSisterHusbndFather", sisterHusbandFatherField.getText().toString().trim());
                params.put("DaughterSisterHusbandMother", sisterHusbandMotherField.getText().toString().trim());
                params.put("SonDaughterVillage", sisterVillageField.getText().toString().trim());
                params.put("SonDaughterCurrentPlace" , sisterAreaField.getText().toString().trim());

                String URL = ConfigManager.getInstance().config.V1ApiUrl;
                submitAddRequest(URL, params);
            }
        }
        else if (v.getId() == R.id.btnAddWife) {
            // The wife name is required. A failure here skips the else block below, so no request
            // is built.
            if (EditTextUtils.getTrimmedText(wifeNameField).length() == 0) {
                wifeNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(wifeNameField, "Enter Wife Name");
                AppUtils.applyAppFont(wifeNameField);
            }
            else if (!ClipBundleCreator.matchesTextPattern(wifeNameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                wifeNameField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(wifeNameField, "Invalid Wife Name. Only A-z allowed");
                AppUtils.applyAppFont(wifeNameField);
            }
            else {
                // The wife's father name is optional. Once it is given, the father surname also
                // becomes required, a blank mother is filled with "Wife of " plus the father text,
                // and the mother, village and area are checked in turn. Any failure returns before
                // the request is built.
                if (EditTextUtils.getTrimmedText(wifeFatherField).length() != 0) {
                    if (!ClipBundleCreator.matchesTextPattern(wifeFatherField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                        wifeFatherField.requestFocus();
                        AddFamilyInsetsHelper.showTranslatedError(wifeFatherField, "Invalid Wife Father Name. Only A-z allowed");
                        AppUtils.applyAppFont(wifeFatherField);
                        return;
                    }
                    else if (EditTextUtils.getTrimmedText(wifeFatherSurnameField).length() == 0) {
                        wifeFatherSurnameField.requestFocus();
                        AddFamilyInsetsHelper.showTranslatedError(wifeFatherSurnameField, "Enter Wife Father Surname");
                        AppUtils.applyAppFont(wifeFatherSurnameField);
                        return;
                    }
                    else if (!ClipBundleCreator.matchesTextPattern(wifeFatherSurnameField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                        wifeFatherSurnameField.requestFocus();
                        AddFamilyInsetsHelper.showTranslatedError(wifeFatherSurnameField, "Invalid Wife Father Surname. Only A-z allowed");
                        AppUtils.applyAppFont(wifeFatherSurnameField);
                        return;
                    }
                    else if (EditTextUtils.getTrimmedText(wifeMotherField).length() == 0) {
                        // Default to "Wife of <father>" when left empty
                        wifeMotherField.setText("Wife of " + wifeFatherField.getText().toString());
                    }
                    if (!ClipBundleCreator.matchesTextPattern(wifeMotherField,"_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
                        wifeMotherField.requestFocus();
                        AddFamilyInsetsHelper.showTranslatedError(wifeMotherField, "Invalid Wife Mother Name. Only A-z allowed");
                        AppUtils.applyAppFont(wifeMotherField);
                        return;
                    }
                    else if (EditTextUtils.getTrimmedText(wifeVillageField).length() != 0 && !ClipBundleCreator.matchesTextPattern(wifeVillageField,"_", " ", "^[A-Za-z\\s,()-]{2,40}$")) {
                        wifeVillageField.requestFocus();
                        AddFamilyInsetsHelper.showTranslatedError(wifeVillageField, "Invalid Wife Father Village. Only A-z allowed");
                        AppUtils.applyAppFont(wifeVillageField);
                        return;
                    }
                    else if (EditTextUtils.getTrimmedText(wifeAreaField).length() != 0 && !ClipBundleCreator.matchesTextPattern(wifeAreaField,"_", " ", "^[A-Za-z\\s,()-]{2,90}$")) {
                        wifeAreaField.requestFocus();
                        AddFamilyInsetsHelper.showTranslatedError(wifeAreaField, "Invalid Wife Father Current Place. Only A-z allowed");
                        AppUtils.applyAppFont(wifeAreaField);
                        return;
                    }
                }
                else {
                    clearFieldErrors(wifeDetailsScroll.getChildAt(0));
                }

                HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
                params.put("ProfileID" , String.valueOf(profileId));
                params.put("AddType", "AddWife");
                params.put("WifeName", wifeNameField.getText().toString().trim());
                params.put("WifeFather", wifeFatherField.getText().toString().trim());
                params.put("WifeFatherSurname", wifeFatherSurnameField.getText().toString().trim());
                params.put("WifeMother", wifeMotherField.getText().toString().trim());
                params.put("WifeFatherVillage", wifeVillageField.getText().toString().trim());
                params.put("WifeFatherCurrentPlace" , wifeAreaField.getText().toString().trim());

                String URL = ConfigManager.getInstance().config.V1ApiUrl;
                submitAddRequest(URL, params);
            }
        }
        else if (v.getId() == R.id.btnAddSon) {
            // The son validation and request are built in submitSon.
            submitSon();
        }
        else if (v.getId() == R.id.btnConnect) {
            // Connect needs only a non-blank description. No character pattern applies, and the
            // text goes out trimmed as "ChangeComments".
            if (EditTextUtils.getTrimmedText(connectDescriptionField).length() == 0) {
                connectDescriptionField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(connectDescriptionField,"Enter Change Description");
                AppUtils.applyAppFont(connectDescriptionField);
                return;
            }

            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
            params.put("ProfileID" , String.valueOf(profileId));
            params.put("AddType", "Change");
            params.put("ChangeComments" , connectDescriptionField.getText().toString().trim());

            String URL = ConfigManager.getInstance().config.V1ApiUrl;
            submitAddRequest(URL, params);
        }
        else if (v.getId() == R.id.btnDelete) {
            // Delete needs only a non-blank reason. No character pattern applies, and the text
            // goes out trimmed as "DeleteReason".
            if (EditTextUtils.getTrimmedText(deleteReasonField).length() == 0) {
                deleteReasonField.requestFocus();
                AddFamilyInsetsHelper.showTranslatedError(deleteReasonField,"Enter Delete Reason");
                AppUtils.applyAppFont(deleteReasonField);
                return;
            }

            HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
            params.put("ProfileID" , String.valueOf(profileId));
            params.put("AddType", "Delete");
            params.put("DeleteReason" , deleteReasonField.getText().toString().trim());

            String URL = ConfigManager.getInstance().config.V1ApiUrl;
            submitAddRequest(URL, params);
        }
    }

    /**
     * Validates the son form and sends AddType "AddSon". The name is required, and the wife name,
     * village and area are each checked only when filled in. The order and patterns match the
     * brother form, so the same input passes or fails in both.
     */
    public final void submitSon() {
        if (EditTextUtils.getTrimmedText(sonNameField).length() == 0) {
            sonNameField.requestFocus();
            AddFamilyInsetsHelper.showTranslatedError(sonNameField, "Enter Son Name");
            AppUtils.applyAppFont(sonNameField);
            return;
        } else if (!ClipBundleCreator.matchesTextPattern(sonNameField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
            sonNameField.requestFocus();
            AddFamilyInsetsHelper.showTranslatedError(sonNameField, "Invalid Son Name. Only A-z allowed");
            AppUtils.applyAppFont(sonNameField);
            return;
        } else if (EditTextUtils.getTrimmedText(sonWifeNameField).length() > 0 && !ClipBundleCreator.matchesTextPattern(sonWifeNameField, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$")) {
            sonWifeNameField.requestFocus();
            AddFamilyInsetsHelper.showTranslatedError(sonWifeNameField, "Invalid Son's Wife Name. Only A-z allowed");
            AppUtils.applyAppFont(sonWifeNameField);
            return;
        } else if (EditTextUtils.getTrimmedText(sonVillageField).length() != 0 && !ClipBundleCreator.matchesTextPattern(sonVillageField, "_", " ", "^[A-Za-z\\s,()-]{2,40}$")) {
            sonVillageField.requestFocus();
            AddFamilyInsetsHelper.showTranslatedError(sonVillageField, "Invalid Village Name. Only A-z allowed");
            AppUtils.applyAppFont(sonVillageField);
            return;
        } else if (EditTextUtils.getTrimmedText(sonAreaField).length() != 0 && !ClipBundleCreator.matchesTextPattern(sonAreaField, "_", " ", "^[A-Za-z\\s,()-]{2,90}$")) {
            sonAreaField.requestFocus();
            AddFamilyInsetsHelper.showTranslatedError(sonAreaField, "Invalid Current Place Name. Only A-z allowed");
            AppUtils.applyAppFont(sonAreaField);
            return;
        }

        HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddInTree");
        params.put("ProfileID", String.valueOf(profileId));
        // String.valueOf on a Long 0 gives "0", so the server sees "0" rather than an empty value
        // when no spouse id was passed in.
        params.put("SpouseProfileID", String.valueOf(spouseProfileId));
        params.put("AddType", "AddSon");
        params.put("SonDaughterName", sonNameField.getText().toString().trim());
        params.put("SonBrotherWifeName", sonWifeNameField.getText().toString().trim());
        params.put("SonDaughterVillage", sonVillageField.getText().toString().trim());
        params.put("SonDaughterCurrentPlace", sonAreaField.getText().toString().trim());

        String URL = ConfigManager.getInstance().config.V1ApiUrl;
        submitAddRequest(URL, params);
    }

    /**
     * Parses a GetBasicProfile reply. For Status 0, the cache entry is dropped and the menu and
     * close button are hidden. A dialog is then shown based on Navigation, falling back to the
     * check-internet message panel. For Status 1 with "KeepSame" in English, the JSON is kept and
     * the requested form opens. Any exception, including a null Navigation, drops the cache entry
     * and shows the generic error.
     */
    public final void handleBasicProfileResponse(String response, String langCode, String mode, String cacheKey) {
        try {
            Gson gson = new Gson();
            GetJSONResponseHelper.GetBasicProfileResponse basicProfileResponse = gson.fromJson(response, GetJSONResponseHelper.GetBasicProfileResponse.class);
            if(basicProfileResponse.Status == 0) {

                // Removes the cached response under this key, so the same failure is not served
                // from the cache on the next fetch.
                VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);

                mainScrollView.setVisibility(View.GONE);
                removeWindowButton.setVisibility(View.GONE);

                // Each Navigation value maps to its own dialog code and title. The codes are
                // passed through to ApiErrorDialogs unchanged.
                if(basicProfileResponse.Navigation.equalsIgnoreCase(hostActivity.getResources().getString(R.string.logoutAndLogin))) {
                    ApiErrorDialogs.showDialog(hostActivity, "Login", basicProfileResponse.Message, hostActivity.getResources().getString( R.string.ok), hostActivity.getResources().getString( R.string.Cancel), 2, false);
                }
                else if(basicProfileResponse.Navigation.equalsIgnoreCase("Inbox")) {
                    ApiErrorDialogs.showDialog(hostActivity, "Profile", basicProfileResponse.Message, hostActivity.getResources().getString(R.string.ok), hostActivity.getResources().getString(R.string.Cancel), 15, false);
                }
                else if(basicProfileResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    ApiErrorDialogs.showDialog(hostActivity, "Profile", basicProfileResponse.Message, hostActivity.getResources().getString(R.string.ok), hostActivity.getResources().getString(R.string.Cancel), 11, false);
                }
                else {
                    messageScroll.setVisibility(View.VISIBLE);
                    messageLabel.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.check_internet)));
                    AppUtils.applyAppFont(messageLabel);
                }
            }
            else if(basicProfileResponse.Status == 1) {
                if (basicProfileResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    messageScroll.setVisibility(View.GONE);
                    // loadBasicProfileThenShow always sends Lang "ENG", so replies requested from
                    // the form rows take this branch and open the form named by mode.
                    if(langCode.equals("ENG")){
                        profileJson = new JSONObject(response);
                        loadTreeModeLayout(mode);
                    }
                    else {
                        new JSONObject(response);
                    }

                }
            }
        } catch (Exception e) {
            try {
                VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                AppUtils.showGenericError(hostActivity, response, "GetBasicProfileResponse", e);
            }
            catch (Exception ex) {
                AppUtils.logThrowable(hostActivity, e);
            }
        }
    }
    /**
     * Parses a GetTreeBasicProfile reply. This method has no try of its own, so a parse failure is
     * caught by the caller, which also drops the cache entry. On Status 1 with "KeepSame", a
     * non-empty Fields list is shown as name and value rows in place of the menu, and Add Family
     * then reveals the menu. An empty list shows the menu directly.
     */
    public final void handleTreeBasicProfileResponse(String response, String cacheKey) {
        GetJSONResponseHelper.GetTreeBasicProfileResponse treeBasicProfileResponse = (GetJSONResponseHelper.GetTreeBasicProfileResponse) new com.google.gson.Gson().fromJson(response, GetJSONResponseHelper.GetTreeBasicProfileResponse.class);
        if(treeBasicProfileResponse.Status == 0) {

            // Drops the cached entry for this key so the failed reply is not reused; the profile
            // path in handleBasicProfileResponse does the same through the request queue's cache.
            VolleyCacheHelper.removeEntry(cacheKey);

            mainScrollView.setVisibility(View.GONE);
            removeWindowButton.setVisibility(View.GONE);

            if(treeBasicProfileResponse.Navigation.equalsIgnoreCase(hostActivity.getResources().getString(R.string.logoutAndLogin))) {
                ApiErrorDialogs.showDialog(hostActivity, "Login", treeBasicProfileResponse.Message, hostActivity.getResources().getString( R.string.ok), hostActivity.getResources().getString( R.string.Cancel), 2, false);
            }
            else if(treeBasicProfileResponse.Navigation.equalsIgnoreCase("Inbox")) {
                ApiErrorDialogs.showDialog(hostActivity, "Family Tree", treeBasicProfileResponse.Message, hostActivity.getResources().getString(R.string.ok), hostActivity.getResources().getString(R.string.Cancel), 15, false);
            }
            else if(treeBasicProfileResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                ApiErrorDialogs.showDialog(hostActivity, "Family Tree", treeBasicProfileResponse.Message, hostActivity.getResources().getString(R.string.ok), hostActivity.getResources().getString(R.string.Cancel), 11, false);
            }
            else {
                messageScroll.setVisibility(View.VISIBLE);
                messageLabel.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.check_internet)));
                AppUtils.applyAppFont(messageLabel);
            }
        }
        else if(treeBasicProfileResponse.Status == 1) {
            if(treeBasicProfileResponse.Navigation.equalsIgnoreCase("KeepSame")) {

                if(treeBasicProfileResponse.Fields.size() > 0) {
                    mainScrollView.setVisibility(View.GONE);
                    basicProfileLayout.setVisibility(View.VISIBLE);
                    basicProfileList.setAdapter(new ProfileFieldAdapter(hostActivity,
                            R.layout.layout_tree_basic_profile_item, treeBasicProfileResponse.Fields));
                }
                else {
                    mainScrollView.setVisibility(View.VISIBLE);
                    basicProfileLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Walks the view tree depth first and clears the error on every EditText it reaches. For
     * example, a layout holding three EditTexts and a Button gets three setError(null) calls, and
     * the Button is skipped. Other views are ignored, and any exception is logged rather than
     * thrown.
     */
    public final void clearFieldErrors(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    clearFieldErrors(vg.getChildAt(i));
                }
            } else if (v instanceof EditText) {
                ((EditText) v).setError(null);
            }
        } catch (Exception e) {
            AppUtils.logThrowable(hostActivity, e);
        }
    }
    /**
     * isFinishing is true only when the screen is closing. A stop caused by another screen opening
     * on top leaves requests running, so their replies still arrive here.
     */
    @Override
    public final void onStop() {
        super.onStop();
        // Drops queued requests so no responses arrive for a screen that is closing.
        if (isFinishing()) {
            cancelPendingRequests();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the transition animation each time the screen pauses.
        overridePendingTransition( 0, 0);
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is not left attached to a
        // destroyed activity. Requests are cancelled again here for a destroy that did not pass
        // through a finishing onStop.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        cancelPendingRequests();
        super.onDestroy();
    }

    /**
     * Does nothing while the activity is finishing, or while a dialog is already showing. The
     * message goes through translation, and the dialog cannot be closed by back or by tapping
     * outside, so it stays until dismissProgress runs.
     */
    public final void showProgress(String progressTitle) {
        if(!isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) return;
            }

            progressDialog = new ProgressDialog(hostActivity);
            progressDialog.setMessage(AppUtils.translateToCharSequence(hostActivity, progressTitle));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public final void dismissProgress() {

        // After destroy the dialog is left alone. onDestroy dismisses it itself.
        if(!isDestroyed()) {
            // Setting the field to null lets the next showProgress build a new dialog instead of
            // returning early on the old one.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String cacheKey, int reason) {

        // A failed profile fetch replaces the whole screen with the message panel. Reason 1 shows
        // the check-internet text, and any other reason shows the generic error. Any other
        // request, such as a tree change, leaves its form in place and shows a dialog instead.
        if(("Request Profile " + profileId).equals(cacheKey)) {

            dismissProgress();
            basicProfileLayout.setVisibility(View.GONE);
            messageScroll.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
            removeWindowButton.setVisibility(View.GONE);

            if(reason == 1) {
                messageLabel.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.check_internet)));
            }
            else {
                messageLabel.setText(CTLangManager.getInstance().translate(hostActivity.getResources().getString(R.string.err_msg)));
            }

            AppUtils.applyAppFont(messageLabel);
        }
        else {
            dismissProgress();

            if(reason == 1) {
                ApiErrorDialogs.showDialog(hostActivity, hostActivity.getResources().getString(R.string.no_internet), hostActivity.getResources().getString(R.string.check_internet), hostActivity.getResources().getString(R.string.ok), "Connect", 11, false);
            } else {
                ApiErrorDialogs.showDialog(hostActivity, "Error", hostActivity.getResources().getString(R.string.err_msg), hostActivity.getResources().getString(R.string.ok), hostActivity.getResources().getString(R.string.Cancel), 11, false);
            }
        }
    }

    @Override
    public final void networkReqSuccessListener(String cacheKey, String requestTag, String response) {

        // Tree change replies, from any form, are told apart from profile fetches by tag. Status 0
        // with "KeepSame" keeps the form open and shows the server's message in the error label,
        // so the user can correct it and submit again.
        if("Request Add Spouse in tree".equals(requestTag)) {
            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.AddInTreeResponse addInTreeResponse = gson.fromJson( response, GetJSONResponseHelper.AddInTreeResponse.class);

                if (addInTreeResponse.Status == 0){
                    dismissProgress();
                    if (addInTreeResponse.Navigation.equalsIgnoreCase(hostActivity.getResources().getString(R.string.logoutAndLogin))) {
                        ApiErrorDialogs.showDialog(hostActivity, "Login", addInTreeResponse.Message, hostActivity.getResources().getString( R.string.ok), hostActivity.getResources().getString( R.string.Cancel), 2, false);
                    }
                    else if(addInTreeResponse.Navigation.equalsIgnoreCase("Inbox")) {
                        ApiErrorDialogs.showDialog(hostActivity, "Add Family Member", addInTreeResponse.Message, hostActivity.getResources().getString(R.string.ok), hostActivity.getResources().getString(R.string.Cancel), 15, false);
                    }
                    else if (addInTreeResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        errorLabel.setText(CTLangManager.getInstance().translate(addInTreeResponse.Message));
                        AppUtils.applyAppFont(errorLabel);
                        errorLabel.setVisibility(View.VISIBLE);
                    }
                }
                else if (addInTreeResponse.Status == 1) {
                    // A successful "KeepSame" hides every form and shows the server's message in
                    // the message panel; its OK button then leaves the screen.
                    if(addInTreeResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        hideAllForms();
                        messageScroll.setVisibility(View.VISIBLE);
                        messageLabel.setText(CTLangManager.getInstance().translate(addInTreeResponse.Message));
                        AppUtils.applyAppFont(messageLabel);
                        dismissProgress();
                    }
                    else if (addInTreeResponse.Navigation.equalsIgnoreCase("Navigate")) {
                        // Navigate with a non-zero new ProfileID: both tapped profiles are marked
                        // as changed now, the pending "tree" action of each is cleared, and the new
                        // ids go back to the caller.
                        if (addInTreeResponse.ProfileID != 0) {
                            if (profileId != 0) {
                                ProfileData profile = new ProfileData();
                                profile.saveData(profileId, System.currentTimeMillis());
                                CTFileUtils.saveEditProfile(profile);
                                PendingUserActions.removeEditedAction(profileId, "tree");
                            }
                            if (spouseProfileId != 0) {
                                ProfileData profile = new ProfileData();
                                profile.saveData(spouseProfileId, System.currentTimeMillis());
                                CTFileUtils.saveEditProfile(profile);
                                PendingUserActions.removeEditedAction(spouseProfileId, "tree");
                            }
                            dismissProgress();
                            // The caller receives the ids and invite details from the reply.
                            // setResult runs before finish, so they arrive with RESULT_OK.
                            Intent data = new Intent();
                            data.putExtra("ProfileID", addInTreeResponse.ProfileID);
                            data.putExtra("SpouseProfileID", addInTreeResponse.SpouseProfileID);
                            data.putExtra("InviteProfileID", addInTreeResponse.InviteProfileID);
                            data.putExtra("InviteText", addInTreeResponse.InviteText);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    }
                }
                // Runs after every reply that parsed, including Status 0. A second dismiss is
                // harmless because dismissProgress checks for null. Stamping TreeAddTime lets a
                // reopen within 1440 minutes skip the basic profile fetch.
                dismissProgress();
                VVPollApp.setLongPref(System.currentTimeMillis(), "TreeAddTime");
            } catch (Exception e) {
                dismissProgress();
                AppUtils.showGenericError(hostActivity, response, "AddInTreeResponse", e);
            }
        }
        else if(("Request Profile " + profileId).equals(requestTag)) {
            // Expects the cache key to be a URL whose query holds the request's params. For
            // example, a query with f=GetBasicProfile and showFunction=showSonDetails routes to
            // handleBasicProfileResponse with mode "showSonDetails". f=GetTreeBasicProfile goes to
            // the tree handler instead.
            Map<String, String> map = AppUtils.parseQueryParams(Uri.parse(cacheKey));
            String functionName = map.get("f");
            String langCode = map.get("Lang");
            String mode = map.get("showFunction");
            dismissProgress();

            try {
                if(functionName.equals("GetTreeBasicProfile")) {
                    handleTreeBasicProfileResponse(response, cacheKey);
                }
                else if(functionName.equals("GetBasicProfile")) {
                    handleBasicProfileResponse(response, langCode, mode, cacheKey);
                }
            }
            catch (Exception e) {
                try {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                    AppUtils.showGenericError(hostActivity, response, functionName.equals("GetBasicProfile") ? "GetBasicProfileResponse" : "GetTreeBasicProfileResponse", e);
                }
                catch (Exception ex) {
                    AppUtils.logThrowable(hostActivity, e);
                }
            }
        }
    }

    /**
     * Always asks for the English basic profile with IsViewProfile "false". The mode passes
     * through loadProfile, so that once the reply arrives, handleBasicProfileResponse opens the
     * form named by mode.
     */
    public final void loadBasicProfileThenShow(String mode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ProfileID", String.valueOf(profileId));
        params.put("Lang", "ENG");
        params.put("f", "GetBasicProfile");
        params.put("IsViewProfile", "false");

        String requestURL = ConfigManager.getInstance().config.V1ApiUrl;
        loadProfile(requestURL, mode, params);
    }

    /**
     * Asks ProfileApi for the tree add mode of profileId and opens the form named by mode. A
     * Boolean reply is the hideExtraFields flag. Any other reply shows an error toast. A mode
     * matching no case only dismisses the progress dialog. A failure while building or sending the
     * call dismisses the dialog, reports the error and shows a toast.
     */
    public final void loadTreeModeLayout(String mode) {

        try {
            showProgress("Loading.Please wait...");
            (new ProfileApi(hostActivity, new ApiResponseListener() {
                @Override
                public void apiSuccessListener(Object object) {

                    dismissProgress();

                    if(object instanceof Boolean) {

                        switch (mode) {
                            case "showSpouseDetails":
                                setupSpouseForm(AddFamilyActivity.this, (boolean) object);
                                break;
                            // The parents form is built inline. Its father surname visibility uses
                            // the same female and non-zero spcount test as the validation in
                            // onClick.
                            case "showParentDetails": {
                                try {
                                    AddFamilyActivity activity = AddFamilyActivity.this;
                                    boolean hideExtraFields = (boolean) object;
                                    activity.titleLabel.setTextColor(activity.getResources().getColor(R.color.black));
                                    if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                                        activity.titleLabel.setText(CTLangManager.getInstance().translate("Add Parents of") + " " + activity.profile.FirstName + " " + activity.profile.LastName);
                                    else
                                        activity.titleLabel.setText(activity.profile.FirstName + " " + activity.profile.LastName + " " + CTLangManager.getInstance().translate("Add Parents of"));
                                    AppUtils.applyAppFont(activity.titleLabel);

                                    activity.parentDetailsScroll = (ScrollView) activity.findViewById(R.id.scrlParentDetails);
                                    activity.parentDetailsScroll.setVisibility(View.VISIBLE);
                                    activity.fatherNameField = (EditText) activity.findViewById(R.id.txtFatherName);
                                    activity.fatherSurnameField = (EditText) activity.findViewById(R.id.txtFatherLastName);
                                    activity.motherNameField = (EditText) activity.findViewById(R.id.txtMotherName);
                                    activity.fatherVillageField = (EditText) activity.findViewById(R.id.txtFatherVillage);
                                    activity.fatherAreaField = (EditText) activity.findViewById(R.id.txtFatherArea);
                                    activity.fatherNameField.setHint(CTLangManager.getInstance().translate("Father Name"));
                                    activity.fatherSurnameField.setHint(CTLangManager.getInstance().translate("Father Surname"));

                                    if (activity.profile.Gender.equals("F") && activity.profile.spcount != 0)
                                        activity.fatherSurnameField.setVisibility(View.VISIBLE);
                                    else
                                        activity.fatherSurnameField.setVisibility(View.GONE);

                                    activity.motherNameField.setHint(CTLangManager.getInstance().translate("Mother Name"));

                                    if (hideExtraFields) {
                                        activity.fatherVillageField.setVisibility(View.GONE);
                                        activity.fatherAreaField.setVisibility(View.GONE);
                                    } else {
                                        activity.fatherVillageField.setVisibility(View.VISIBLE);
                                        activity.fatherAreaField.setVisibility(View.VISIBLE);
                                        activity.fatherVillageField.setHint(CTLangManager.getInstance().translate("Father Village/Native Place"));
                                        activity.fatherAreaField.setHint(CTLangManager.getInstance().translate("Father Current Place"));
                                        try {
                                            // Same prefill rule as the brother form: a married or
                                            // widowed female profile gets no village or area, and
                                            // everyone else gets "Native" and "Area".
                                            if (activity.profileJson != null) {
                                                if ((activity.profileJson.getString("MaritalStatus").equalsIgnoreCase("Married") || activity.profileJson.getString("MaritalStatus").equalsIgnoreCase("Widowed")) && activity.profileJson.getString("Gender").equalsIgnoreCase("F")) {
                                                    //Do not show Native and Area for Married Female
                                                } else {
                                                    activity.fatherVillageField.setText(activity.profileJson.getString("Native"));
                                                    activity.fatherAreaField.setText(activity.profileJson.getString("Area"));
                                                }

                                            }
                                        } catch (JSONException e) {
                                            AppUtils.logThrowable(activity.hostActivity,e);
                                        }
                                    }

                                    Button btnAddParents = (Button) activity.findViewById(R.id.btnAddParents);
                                    btnAddParents.setOnClickListener(activity);
                                    btnAddParents.setText(CTLangManager.getInstance().translate("Add"));

                                    Button btnCancelParents = (Button) activity.findViewById(R.id.btnCancelParents);
                                    btnCancelParents.setOnClickListener(activity);
                                    btnCancelParents.setText(CTLangManager.getInstance().translate(activity.hostActivity.getResources().getString(R.string.Cancel)));

                                    activity.clearFieldErrors(activity.parentDetailsScroll.getChildAt(0));

                                    activity.mainScrollView.setVisibility(View.GONE);
                                    activity.removeWindowButton.setVisibility(View.GONE);

                                    AppUtils.applyAppFont(activity.parentDetailsScroll);
                                } catch (Exception e) {
                                    ActivityLogger.logErrorReport("AddFamilyActivity showParentDetails error:", e, true);
                                }
                                break;
                            }
                            case "showSonDetails":
                                setupSonForm(AddFamilyActivity.this, (boolean) object);
                                break;
                            case "showDaughterDetails":
                                setupDaughterForm(AddFamilyActivity.this, (boolean) object);
                                break;
                            case "showBrotherDetails":
                                setupBrotherForm(AddFamilyActivity.this, (boolean) object);
                                break;
                            // The sister form is built inline and mirrors the daughter form.
                            // Nothing is prefilled, and with hideExtraFields true, only name and
                            // surname stay visible.
                            case "showSisterDetails": {
                                AddFamilyActivity activity = AddFamilyActivity.this;
                                boolean hideExtraFields = (boolean) object;
                                try {
                                    activity.titleLabel.setTextColor(activity.getResources().getColor(R.color.black));
                                    if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                                        activity.titleLabel.setText(CTLangManager.getInstance().translate("Add Sister of") + " " + activity.profile.FirstName + " " + activity.profile.LastName);
                                    else
                                        activity.titleLabel.setText(activity.profile.FirstName + " " + activity.profile.LastName + " " + CTLangManager.getInstance().translate("Add Sister of"));
                                    AppUtils.applyAppFont(activity.titleLabel);

                                    activity.sisterDetailsScroll = (ScrollView) activity.findViewById(R.id.scrlSisterDetails);
                                    activity.sisterDetailsScroll.setVisibility(View.VISIBLE);
                                    activity.sisterNameField = (EditText) activity.findViewById(R.id.txtSisterName);
                                    activity.sisterSurnameField = (EditText) activity.findViewById(R.id.txtSisterLastName);
                                    activity.sisterHusbandField = (EditText) activity.findViewById(R.id.txtSisterHusband);
                                    activity.sisterHusbandFatherField = (EditText) activity.findViewById(R.id.txtSisterHusbandFather);
                                    activity.sisterHusbandMotherField = (EditText) activity.findViewById(R.id.txtSisterHusbandMother);
                                    activity.sisterVillageField = (EditText) activity.findViewById(R.id.txtSisterVillage);
                                    activity.sisterAreaField = (EditText) activity.findViewById(R.id.txtSisterArea);
                                    activity.sisterNameField.setHint(CTLangManager.getInstance().translate("Sister Name"));
                                    activity.sisterSurnameField.setHint(CTLangManager.getInstance().translate("Sister Surname"));
                                    if (hideExtraFields) {
                                        activity.sisterHusbandField.setVisibility(View.GONE);
                                        activity.sisterHusbandFatherField.setVisibility(View.GONE);
                                        activity.sisterHusbandMotherField.setVisibility(View.GONE);
                                        activity.sisterVillageField.setVisibility(View.GONE);
                                        activity.sisterAreaField.setVisibility(View.GONE);
                                    } else {
                                        activity.sisterHusbandField.setVisibility(View.VISIBLE);
                                        activity.sisterHusbandFatherField.setVisibility(View.VISIBLE);
                                        activity.sisterHusbandMotherField.setVisibility(View.VISIBLE);
                                        activity.sisterVillageField.setVisibility(View.VISIBLE);
                                        activity.sisterAreaField.setVisibility(View.VISIBLE);
                                        activity.sisterHusbandField.setHint(CTLangManager.getInstance().translate("Husband Name"));
                                        activity.sisterHusbandFatherField.setHint(CTLangManager.getInstance().translate("Husband's Father Name"));
                                        activity.sisterHusbandMotherField.setHint(CTLangManager.getInstance().translate("Husband's Mother Name"));
                                        activity.sisterVillageField.setHint(CTLangManager.getInstance().translate("Native Place / Village"));
                                        activity.sisterAreaField.setHint(CTLangManager.getInstance().translate("Current Place"));
                                    }

                                    Button btnAddSpouse = (Button) activity.findViewById(R.id.btnAddSister);
                                    btnAddSpouse.setOnClickListener(activity);
                                    btnAddSpouse.setText(CTLangManager.getInstance().translate("Add"));

                                    Button btnCancelSpouse = (Button) activity.findViewById(R.id.btnCancelSister);
                                    btnCancelSpouse.setOnClickListener(activity);
                                    btnCancelSpouse.setText(CTLangManager.getInstance().translate(activity.hostActivity.getResources().getString(R.string.Cancel)));

                                    activity.clearFieldErrors(activity.sisterDetailsScroll.getChildAt(0));

                                    activity.mainScrollView.setVisibility(View.GONE);
                                    activity.removeWindowButton.setVisibility(View.GONE);

                                    AppUtils.applyAppFont(activity.sisterDetailsScroll);
                                } catch (Exception e) {
                                    ActivityLogger.logErrorReport("AddFamilyActivity showSisterDetails error:", e, true);
                                }
                                break;
                            }
                        }
                    }
                    else {
                        AppUtils.showToast(hostActivity, getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void apiErrorListener(int reason) {

                    // Reason 1 gives the check-internet toast, and every other reason gives the
                    // generic error toast. The current form or menu stays as it was.
                    dismissProgress();
                    if(reason == 1) {
                        AppUtils.showToast(hostActivity, getResources().getString(R.string.check_internet), Toast.LENGTH_LONG);
                    }
                    else {
                        AppUtils.showToast(hostActivity, getResources().getString(R.string.err_msg),Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void apiErrorListener(int reason, String errorKey, String errorMessage) {
                    throw new kotlin.NotImplementedError();
                }
            }, profileId, false)).requestTreeAddMode();
        }
        catch(Exception e) {
            dismissProgress();
            ActivityLogger.logErrorReport("AddFamilyActivity getTreeModeRequestAndUpdateLayout error:" + mode + ":", e, true);
            AppUtils.showToast(hostActivity, getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
        }
    }
    /**
     * Hides each panel that has been built; panels never opened are still null and are skipped. It
     * does not touch the menu, the title or the photo, which the cancel branch restores itself.
     * The reorder adapter reference is dropped so the next reorder panel starts from the stored
     * order.
     */
    public final void hideAllForms() {

        if (parentDetailsScroll != null) {
            parentDetailsScroll.setVisibility(View.GONE);
        }

        if (husbandDetailsScroll != null) {
            husbandDetailsScroll.setVisibility(View.GONE);
        }


        if (wifeDetailsScroll != null) {
            wifeDetailsScroll.setVisibility(View.GONE);
        }

        if (brotherDetailsScroll != null) {
            brotherDetailsScroll.setVisibility(View.GONE);
        }

        if (sisterDetailsScroll != null) {
            sisterDetailsScroll.setVisibility(View.GONE);
        }



        if (sonDetailsScroll != null) {
            sonDetailsScroll.setVisibility(View.GONE);
        }

        if (daughterDetailsScroll != null) {
            daughterDetailsScroll.setVisibility(View.GONE);
        }

        if (connectDetailsScroll != null) {
            connectDetailsScroll.setVisibility(View.GONE);
        }

        if (deleteDetailsScroll != null) {
            deleteDetailsScroll.setVisibility(View.GONE);
        }

        if (messageScroll != null) {
            messageScroll.setVisibility(View.GONE);
        }

        if (changeOrderLayout != null) {
            changeOrderLayout.setVisibility(View.GONE);
        }

        if(changeOrderAdapter != null) {
            changeOrderAdapter = null;
        }
    }

    /**
     * Shows the tree basic profile's fields as rows with a name and a value. The constructor casts
     * its Context to AddFamilyActivity, so it must be given this activity.
     */
    public final class ProfileFieldAdapter extends ArrayAdapter<GetJSONResponseHelper.Field> {

        public int layoutResourceId;
        public AddFamilyActivity context;

        public ProfileFieldAdapter(Context context, int layoutResourceId, List<GetJSONResponseHelper.Field> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = (AddFamilyActivity) context;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            FieldViewHolder holder = null;

            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder stored in their tag, avoiding repeated findViewById.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(layoutResourceId, null);

                holder = new FieldViewHolder();
                holder.typeView = (TextView) row.findViewById(R.id.ctType);
                holder.valueView = (TextView) row.findViewById(R.id.ctValue);

                row.setTag(holder);
            } else {
                holder = (FieldViewHolder) row.getTag();
            }

            GetJSONResponseHelper.Field field = getItem(position);
            holder.typeView.setText(field.Name);
            holder.valueView.setText(field.Value);

            AppUtils.applyAppFont(row);
            return row;
        }

        public final class FieldViewHolder {
            public TextView typeView;
            public TextView valueView;
        }

    }

    /**
     * Backs the reorder list. items is the same ArrayList given to the ArrayAdapter constructor,
     * so swaps made by the arrow buttons change what getItem returns, and they change what the
     * submit handler reads.
     */
    public final class ChangeOrderAdapter extends ArrayAdapter<GetJSONResponseHelper.TreeAddOptions> {

        public final Context context;
        public final int layoutResourceId;
        public final ArrayList<GetJSONResponseHelper.TreeAddOptions> items;

        public ChangeOrderAdapter(AddFamilyActivity context, ArrayList<GetJSONResponseHelper.TreeAddOptions> data) {

            super(context, R.layout.layout_change_tree_order_item, data);
            this.layoutResourceId = R.layout.layout_change_tree_order_item;
            this.context = context;
            this.items = data;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ChangeOrderViewHolder holder = null;

            if (row == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(layoutResourceId, null);

                holder = new ChangeOrderViewHolder();
                holder.nameView = (TextView) row.findViewById(R.id.tvName);
                holder.avatarView = (ImageView) row.findViewById(R.id.imgCOPerson);
                holder.upButton = (ImageView) row.findViewById(R.id.btnUpOrder);
                holder.downButton = (ImageView) row.findViewById(R.id.btnDownOrder);

                row.setTag(holder);
            }
            else
            {
                holder = (ChangeOrderViewHolder) row.getTag();
            }

            // Both arrows are reset first because a recycled row may have had one hidden. The
            // first row hides up, and the last row hides down.
            holder.downButton.setVisibility(View.VISIBLE);
            holder.upButton.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.upButton.setVisibility(View.INVISIBLE);
            }
            if (position == (getCount() - 1)) {
                holder.downButton.setVisibility(View.INVISIBLE);
            }
            // The listeners capture the position from this bind. notifyDataSetChanged rebinds the
            // visible rows, giving them fresh positions. Example: for [A, B, C], up on row 2 swaps
            // indices 2 and 1, giving [A, C, B]. An invisible arrow receives no touches, so row 0
            // never swaps with -1 and the last row never swaps past the end.
            holder.upButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Collections.swap(items, position, position - 1);
                    notifyDataSetChanged();
                }
            });
            holder.downButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Collections.swap(items, position, position + 1);
                    notifyDataSetChanged();
                }
            });

            GetJSONResponseHelper.TreeAddOptions profileOption = getItem(position);

            holder.nameView.setText(profileOption.FirstName);

            // The cache is looked up by image URL, which is Volley's default cache key for GET
            // requests. A cached entry that has not expired is decoded on the spot. Otherwise a 50
            // by 50 placeholder is shown while an image request is queued with caching on, so
            // later binds of the same URL can use the cache.
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(profileOption.Image);

            if(entry != null && (!entry.isExpired())) {
                holder.avatarView.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
            }
            else {
                AppUtils.loadImageResized(hostActivity, R.drawable.loading_img, holder.avatarView, 50, 50);

                String imageURL = profileOption.Image;
                ImageResponseListener responseListener = new ImageResponseListener(AddFamilyActivity.this, holder.avatarView);
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                ImageErrorListener errorListener = new ImageErrorListener(AddFamilyActivity.this, holder.avatarView);
                ImageRequest imageRequest = new ImageRequest(imageURL, responseListener, errorListener);
                imageRequest.setShouldCache(true);
                imageRequest.priority = Request.Priority.HIGH;

                // This tag is cancelled in cancelPendingRequests when the screen closes.
                VolleyManager.getInstance().addToRequestQueue(imageRequest,"Request Image Change Order Person");
            }

            AppUtils.applyAppFont(row);
            return row;
        }

        /**
         * Views of one reorder row, stored in the row's tag so a recycled row skips the
         * findViewById calls.
         */
        public final class ChangeOrderViewHolder {
            public TextView nameView;
            public ImageView upButton;
            public ImageView downButton;
            public ImageView avatarView;
        }
    }

}
