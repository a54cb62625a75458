/*
 * Runs the new-member registration form, from the login and approval checks through loading,
 * filling, validating and posting it. Loading is a chain of requests in which each reply starts
 * the next one: general dropdown lists, community dropdown lists, community last names, an
 * optional classification form and then the UI config. Replies reach two callbacks. Loader results
 * come to onPair and ApiRequest results come to networkReqSuccessListener. Once processIU has
 * bound the dropdowns, the form either restores a local draft or loads a pending server
 * registration through fillForm. doRegister validates the visible fields in screen order and
 * builds the request map before posting it, and saveDraft writes the fields to the newRegPref
 * preferences on pause and destroy until submitted is set.
 */
package com.miraren.auth;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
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
import android.view.autofill.AutofillManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.AlertDialogHost;
import com.miraren.ApiResponseListener;
import com.miraren.AppConstants;
import com.miraren.ButtonTextHelper;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.DatePickerListener;
import com.miraren.DropDownValuesLoader;
import com.miraren.EditTextUtils;
import com.miraren.ActivityLogger;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.StringPairCallback;
import com.miraren.TranslatedSpinnerAdapter;
import com.miraren.VVPollApp;
import com.miraren.imgpicker.ImageInfo;
import com.miraren.model.json.DDCommValues;
import com.miraren.model.json.DDValues;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ImageOperationActivity;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.CTEditText;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import com.sangcomz.fishbun.define.Define;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.ImageRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.permissions.PermissionHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * One instance serves as the click, touch, spinner-selection and editor-action listener for most
 * views. It is also the network listener for every ApiRequest built with this, and it receives
 * loader results through StringPairCallback. Each handler switches on a view id or a request name
 * to route the event, so a new view or request needs a matching case here.
 */
public class NewRegActivity extends androidx.appcompat.app.AppCompatActivity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
        TextView.OnEditorActionListener, NetworkListener, StringPairCallback {

    public static final int DEFAULT_VALUE = 0;

    /**
     * These are request codes handed to ApiErrorDialogs.showDialog and showConfirmDialog with each
     * dialog. SIMPLE_STR_CLEARCALL marks the clear-date confirmation, which
     * NewRegClearClickListener receives together with the date field's clear button view.
     */
    private static final int NO_INTERNET_DIALOG = 15;
    private static final int SIMPLE_STR_RaiseError = 11;
    private static final int SIMPLE_STR_CLEARCALL = 25;

    /**
     * initSpinnerStates stores this marker for every spinner before any adapter is set.
     * onItemSelected only records the position while a spinner still holds it. As a result, the
     * first selection event of each spinner, such as the one raised after its adapter is filled,
     * does not move focus or change sections.
     */
    private static final int SPINNER_IGNORE_SELECTION = -1;

    /**
     * This section holds the community classification spinners and the level-three text.
     * updateCommunitySpinner hides it unless isSpecialCommunity is true and reveals it once a
     * marital status beyond Select is chosen. The default branch of updateMaritalStatusFields
     * hides it again.
     */
    public LinearLayout commDetailsLayout;

    public RelativeLayout marriageLayout;

    public RelativeLayout buttonLayout;

    public RelativeLayout termsLayout;

    /**
     * The checked id of this group chooses between the wife section and the husband section in
     * updateMaritalStatusFields. It also gives the M or F value that doRegister submits.
     */
    public RadioGroup genderGroup;

    public RadioButton maleRadio;

    public RadioButton femaleRadio;

    /**
     * The selected item's text, not its position, chooses which sections appear. Position 0 is the
     * Select entry added in onPair. saveDraft stores the position, and restoreSavedState sets the
     * position back.
     */
    public Spinner maritalStatusSpinner;

    /**
     * This spinner is filled from commDropdownValues.Surnames after processCommCommLastNames has
     * rebuilt that list. Position 0 is Select, position 1 is Not In The List, which reveals
     * lastNameText, and positions 2 and above are surnames that are submitted as they are.
     */
    public Spinner lastNameSpinner;

    public Spinner subCasteSpinner;

    public Spinner eduLevelSpinner;

    public Spinner occupationSpinner;

    public Spinner fatherLastNameSpinner;

    public Spinner motherFatherLastNameSpinner;

    public Spinner wifeFatherLastNameSpinner;

    /**
     * The level-one community names come from classificationForm.L1 in the same order, with Select
     * first and Other last. The spinner position therefore doubles as an index into L1 when
     * populateCommunityL2 builds level two.
     */
    public Spinner commL1Spinner;

    /**
     * Level two starts hidden and is filled only when the chosen level-one entry has level-two
     * names. doRegister sends its item text only for positions above 0.
     */
    public Spinner commL2Spinner;

    public CTEditText firstNameText;

    public CTEditText lastNameText;

    public CTEditText otherLastNameText;

    public CTEditText husbandNameText;

    public CTEditText fatherNameText;

    public CTEditText motherNameText;

    public CTEditText fatherLastNameText;

    public CTEditText fatherFatherNameText;

    public CTEditText fatherMotherNameText;

    public CTEditText motherFatherNameText;

    public CTEditText motherMotherNameText;

    public CTEditText motherFatherSurnameText;

    public CTEditText wifeNameText;

    public CTEditText wifeFatherNameText;

    public CTEditText wifeMotherNameText;

    public CTEditText wifeFatherLastNameText;

    public CTEditText husbandFatherNameText;

    public CTEditText husbandMotherNameText;

    public Button saveButton;

    public Button cancelButton;

    /**
     * The village field takes no typing. Its input type is cleared, it is not focusable, and a
     * click opens the area lookup. The chosen place returns through onActivityResult with code 118
     * and is stored with its id in villageLocation.
     */
    public EditText villageText;

    /**
     * This field holds dd/MM/yyyy text written only by the date picker, the draft or the server
     * form. doRegister later cuts the text into day, month and year at fixed offsets, so any other
     * shape breaks that split.
     */
    public EditText birthDateText;

    public EditText marriageDateText;

    public EditText gotraText;

    public EditText parentsContactText;

    public EditText areaText;

    public EditText eduSpecText;

    public EditText occupationOtherText;

    public EditText fatherGotraText;

    public EditText fatherVillageText;

    public EditText motherFatherGotraText;

    public EditText motherFatherVillageText;

    public EditText wifeFatherGotraText;

    public EditText wifeFatherVillageText;

    public EditText commL3Text;

    /**
     * showValidationError and the duplicate-name clearing post scroll requests to this view. It is
     * assigned late in onCreate, after the translations.
     */
    public ScrollView scrollView;

    /**
     * These general lists are parsed in onPair from dropdownValuesJson. Each non-empty list gets
     * Select inserted at index 0, so position 0 in every bound spinner means no choice.
     */
    public DDValues dropdownValues;

    /**
     * These community lists are parsed in onPair. Surnames is later emptied and refilled in place
     * by processCommCommLastNames, and populateDropdowns binds that one list to four surname
     * spinners.
     */
    public DDCommValues commDropdownValues;

    /**
     * The raw general-lists JSON is kept from its reply until the community reply arrives, because
     * onPair parses both together and requires both to be non-empty.
     */
    public String dropdownValuesJson;

    /**
     * The raw community-lists JSON is stored as soon as its reply arrives and is then parsed
     * alongside dropdownValuesJson.
     */
    public String commDropdownValuesJson;

    /**
     * These are the paths returned by the multi-image picker for request code 27. Only the first
     * one is opened in ImageOperationActivity.
     */
    public ArrayList<String> selectedImagePaths = new ArrayList<>();

    /**
     * This call-support reply stays null until requestRegOnCallStatus succeeds.
     * onPrepareOptionsMenu shows the support menu item only when the reply exists and its Info
     * text is non-empty.
     */
    public GetJSONResponseHelper.GetRegOnCallStatusResponse regOnCallStatus;

    public ImageView personImage;

    public ImageView clearBirthButton;

    public ImageView clearMarriageButton;

    /**
     * onCreate assigns this after binding editor actions. Most helpers, dialogs and error loggers
     * read this field instead of this, so it must be set before any of them runs.
     */
    public NewRegActivity context;

    public LinearLayout basicLayout;

    public LinearLayout parentsLayout;

    public LinearLayout marriedMaleLayout;

    public LinearLayout marriedFemaleLayout;

    public LinearLayout fatherDetailsLayout;

    public TextView toolbarTitleText;

    public TextView progressText;

    public TextView lastNameLabel;

    public TextView otherLastNameLabel;

    public TextView husbandNameLabel;

    public TextView villageLabel;

    public TextView marriageLabel;

    public TextView subCasteLabel;

    public TextView gotraLabel;

    public TextView parentsContactLabel;

    public TextView areaLabel;

    public TextView fatherLastNameLabel;

    public TextView fatherGotraLabel;

    public TextView motherFatherLastNameLabel;

    public TextView motherFatherGotraLabel;

    public TextView wifeFatherLastNameLabel;

    public TextView wifeFatherGotraLabel;

    public TextView supportTitleText;

    public TextView supportInfoText;

    public TextView officeTimeText;

    /**
     * The progress dialog is created in doRegister for the submission. dismissProgressDialog nulls
     * it after dismissing, so the next submit builds a fresh one.
     */
    public ProgressDialog progressDialog;

    /**
     * This flag is set by a successful submission with Inbox navigation and by processRegForm.
     * saveDraft writes nothing while it is true. loadInvitePhoto clears it again for an
     * invitation.
     */
    public boolean submitted = false;

    public ProgressBar progressBar;

    /**
     * This is the chosen photo. localPath is a Volley cache key for a server photo, while imageUrl
     * and thumbnailUrl are file paths. doRegister refuses to submit without it, and setPersonImage
     * renders it.
     */
    public ImageInfo selectedImage;

    /**
     * This field holds the parsed UI config reply. populateDropdowns, updateSpinnerLabels and the
     * sub caste checks read it, so none of them may run before processIU has stored it.
     */
    public GetJSONResponseHelper.GetUIConfigResponse uiConfig;

    // Last selected position per spinner id; SPINNER_IGNORE_SELECTION until first selection
    public final SparseIntArray spinnerSelections = new SparseIntArray();

    public MaterialToolbar toolbar;

    /**
     * This is the parsed classification reply, with a Select entry added first and an Other entry
     * added last in L1. It stays null when the community is not the special one or when parsing
     * failed before the assignment.
     */
    public GetJSONResponseHelper.ClassificationFormResponse classificationForm;

    /**
     * The id comes from the launching intent, or else from the PoInvitePID preference. A nonzero
     * value makes processIU request the server form, and it makes loadInvitePhoto fetch the
     * invitation photo. processRegForm resets the preference to 0.
     */
    public long invitationProfileId = 0L;

    /**
     * The current area is picked in the lookup, rebuilt from the server form or restored from the
     * draft. When it is set, doRegister submits its id, place, pincode, district, state and
     * country instead of the areaText text.
     */
    public GetJSONResponseHelper.Location areaLocation;

    /**
     * The native village is picked in the lookup, rebuilt from the server form or restored from
     * the draft. When it is set, doRegister submits its Place and ID. Otherwise it submits the
     * typed text with ID 0.
     */
    public GetJSONResponseHelper.Location villageLocation;

    /**
     * This bottom sheet holds the call-support information. requestRegOnCallStatus shows it when
     * support info arrives, and the toolbar menu item shows it on demand.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog supportSheet;

    /**
     * doRegister checks this box only while termsLayout is visible. onCreate hides that layout.
     */
    public CheckBox termsCheckBox;

    /**
     * The flag stays true until processIU has bound the dropdowns. saveDraft does nothing while it
     * is true, so an unfinished form cannot overwrite a stored draft during loading.
     */
    public boolean firstLoad = true;

    /**
     * This map links request parameter names to the name fields they are read from, in insertion
     * order. doRegister uses it to find a name entered in three or more of these fields and clear
     * them.
     */
    public LinkedHashMap<String, EditText> fieldsByKey;

    /**
     * onEditorAction passes this value as the delay to ImeScrollTask on API 35 and later. It
     * starts at 0.
     */
    public int lastFocusIndex = 0;

    /*===========================
         Show or hide the clear icon of a date field.
         ===========================*/
    public static void clearDateImage(NewRegActivity activity, View view) {

        final ImageView clearButton;
        // Only the birth and marriage date fields own a clear button. Any other view id returns
        // without changing anything.
        switch (view.getId()) {
            case R.id.txtBirth:
                clearButton = activity.clearBirthButton;
                break;
            case R.id.txtMrg:
                clearButton = activity.clearMarriageButton;
                break;
            default:
                return;
        }

        // The button shows while the field holds any text, for example 05/03/1990 after the date
        // picker, and it hides once the field is empty.
        if (((EditText) view).length() != 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the text shown in areaText from a server form. For India only CurrentArea is shown.
     * Otherwise area, city and state are joined with comma-space, and a leading or trailing
     * separator is trimmed. For example, area Soho, city London and an empty state give "Soho,
     * London, ", and the trailing ", " is then removed.
     */
    public static String formatCurrentArea(GetJSONResponseHelper.NewRegSerializable form) {
        boolean isIndia = form.Country.equalsIgnoreCase("india");
        String area = form.CurrentArea;
        if (isIndia) {
            return area;
        }
        return new StringBuilder().append(area).append(", ").append(form.CurrentCity).append(", ")
                .append(form.State).toString().replaceAll(", $", "").replaceAll("^, ", "").trim();
    }

    /*===========================
         Without a second field the date must not lie in the future,
         otherwise it must not lie after the second date.
         ===========================*/
    public static boolean isDateInvalid(
            EditText birthDateText, EditText marriageDateText) {
        boolean isInvalid = false;
        // Both dates are parsed as dd/MM/yyyy in GMT. With no second field, a date later than now,
        // such as 01/01/2099, is invalid. With both fields, the first must not be later than the
        // second, so a birth date of 10/05/1995 against a marriage date of 01/01/1990 is invalid.
        if (marriageDateText == null) {
            final long birthDate = AppUtils.parseDateToMillis(birthDateText.getText()
                    .toString().trim(), "dd/MM/yyyy", "GMT");

            if (birthDate > new Date().getTime()) {
                isInvalid = true;
            }
        } else {
            final long birthDate = AppUtils.parseDateToMillis(birthDateText.getText()
                    .toString().trim(), "dd/MM/yyyy", "GMT");
            final long marriageDate = AppUtils.parseDateToMillis(marriageDateText.getText()
                    .toString().trim(), "dd/MM/yyyy", "GMT");

            if (birthDate > marriageDate) {
                isInvalid = true;
            }
        }

        return isInvalid;
    }

    /**
     * The result is true only when the configured CommunityID equals 337. It gates the
     * classification request, the community section and the editor-action jumps to commL1Spinner.
     */
    public static boolean isSpecialCommunity() {
        return ConfigManager.getInstance().config.CommunityID == 337;
    }

    /**
     * This checks the raw character count without trimming, unlike the values that doRegister
     * finally submits.
     */
    public static boolean isTextEmpty(EditText text) {
        return text.length() == 0;
    }

    /**
     * The result is true for no selection or for position 0, the Select entry that these lists
     * carry at index 0. A spinner without an adapter has no selected item, so it counts as nothing
     * selected.
     */
    public static boolean isNothingSelected(Spinner spinner) {
        return spinner.getSelectedItem() == null || spinner.getSelectedItemPosition() == 0;
    }

    /**
     * Clearing, moving the cursor to 0 and then appending leaves the cursor after the new text, so
     * a restored or server value is shown with the caret at its end.
     */
    public static void replaceText(EditText text, CharSequence value) {
        text.setText("");
        text.setSelection(0);
        text.append(value);
    }

    /*===========================
         showValidationError
         ===========================*/
    public final void showValidationError(
            View view,
            String msg) {

        // ScrollToViewRunnable is posted on the scroll view's queue, so it runs after the current
        // event and any pending layout, with the failing view as its target.
        scrollView.post(
                new ScrollToViewRunnable(this, view));

        String msgString = msg.toString();

        String okText;

        okText = context.getResources().getString(R.string.ok);

        String cancelText;

        cancelText = context.getResources().getString(R.string.Cancel);
        AlertDialogHelper c;

        c = new AlertDialogHelper(context);
        // NewRegFocusCallback is built with the failing view and set as the dialog's listener,
        // which lets the dialog's response act on that same field.
        NewRegFocusCallback callback = new NewRegFocusCallback(this, view);
        try {
            c.listener = callback;
        } catch (ClassCastException ignored) {
        }

        // Each failed check shows one dialog, and the caller returns right after it, so only the
        // first problem found is reported per tap. The title is the literal Error, and the button
        // labels come from resources.
        c.showAlert("Error",
                msgString,
                okText, cancelText, false, false);
    }

    /**
     * The husband label, the husband field and the married-female section change together here.
     * fillForm, saveDraft and doRegister test marriedFemaleLayout visibility to decide which
     * spouse fields count.
     */
    public final void setHusbandNameVisible(boolean visible) {
        if (visible) {
            husbandNameLabel.setVisibility(View.VISIBLE);
            husbandNameText.setVisibility(View.VISIBLE);
            marriedFemaleLayout.setVisibility(View.VISIBLE);
            return;
        }
        husbandNameLabel.setVisibility(View.GONE);
        husbandNameText.setVisibility(View.GONE);
        marriedFemaleLayout.setVisibility(View.GONE);
    }

    /*===========================
      Spinner  selection
    =============================*/
    public final void populateCommunityL2(int l1) {

        // l1 is a commL1Spinner position, which matches the classificationForm.L1 index because
        // updateCommunitySpinner builds the spinner from L1 in order. If that entry has level-two
        // names, the list becomes Select, the names, then Other. For example, L2 [A, B] gives
        // [Select, A, B, Other]. With no names, or with no classification form, the spinner is
        // hidden.
        ArrayList<String> communityL2;

        communityL2 = new ArrayList<>();
        if (classificationForm != null) {
            GetJSONResponseHelper.L1 selectedL1;
            selectedL1 = classificationForm.L1
                    .get(l1);

            if (selectedL1 != null
                    && selectedL1.L2.size() > 0) {

                communityL2.add(0, "Select");

                communityL2.addAll(selectedL1.L2);
                communityL2.add("Other");
            }
        }

        if (communityL2.size() > 0) {
            commL2Spinner.setVisibility(View.VISIBLE);

            setSpinnerItems(commL2Spinner, "Communities",
                    communityL2);
        } else {
            commL2Spinner.setVisibility(View.GONE);

        }
    }

    /*===========================
         toggleKeyboard
         ===========================*/
    public final void toggleKeyboard() {

        // toggleSoftInputFromWindow with SHOW_FORCED flips the soft keyboard's current state, so
        // calling it while the keyboard is already up can close it. Nothing happens when no view
        // has focus, because the window token comes from the focused view.
        final InputMethodManager i =
                (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);

        final View v;

        v = getCurrentFocus();
        if (i != null && v != null) {
            i.toggleSoftInputFromWindow(
                    v.getWindowToken(),
                    InputMethodManager.SHOW_FORCED,
                    0);
        }
    }

    /*===========================
         Translate all texts in the view tree.
         ===========================*/
    public final void translateViews(View v) {
        // This walks the tree recursively and replaces each TextView's text with CTLangManager's
        // translation of it. EditText, Button, CheckBox and RadioButton are TextViews too, so
        // their current text is translated as well. Every call has its own try, so an error in one
        // child is logged and its siblings are still visited.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup objParent;

                objParent = (ViewGroup) v;
                for (int index = 0;
                     index < objParent.getChildCount();
                     index++) {

                    View child;
                    child = objParent.getChildAt(index);
                    translateViews(child);
                }

            } else if (v instanceof TextView) {
                String tr;
                tr = ((TextView) v)
                        .getText()
                        .toString();

                ((TextView) v).setText(
                        CTLangManager.getInstance().translate(tr));
            }
        } catch (Exception e) {
            AppUtils.logThrowable(context, e);
        }
    }

    public final void updateCommunitySpinner() {

        // Outside the special community the section stays hidden and nothing else runs.
        if (!isSpecialCommunity()) {
            commDetailsLayout.setVisibility(View.GONE);
            return;
        }

        final int selectedPos =
                maritalStatusSpinner.
                        getSelectedItemPosition();

        // The section is revealed once a status beyond Select is chosen. It is not hidden here for
        // position 0, because the default branch of updateMaritalStatusFields does that.
        if (selectedPos > 0) {
            commDetailsLayout.setVisibility(View.VISIBLE);
        }

        // The level-one list is rebuilt from classificationForm.L1 on every call, including the
        // Select and Other entries added in onPair. After the first fill, setSpinnerItems refills
        // the existing adapter.
        if (classificationForm != null) {

            if (classificationForm.L1 != null
                    && classificationForm.L1
                    .size() > 0) {

                final ArrayList<String> communityL1;

                communityL1 = new ArrayList<>();
                ArrayList<GetJSONResponseHelper.L1> l1 =
                        classificationForm.L1;
                for (GetJSONResponseHelper.L1 c : l1) {
                    communityL1.add(c.Name);
                }
                setSpinnerItems(commL1Spinner,
                        "Communities",
                        communityL1);
            }
        }
    }

    public final void loadInvitePhoto(final GetJSONResponseHelper.NewRegSerializable form) {
        try {
            // This runs only for an invitation. processRegForm has just set submitted to true, and
            // resetting it here lets saveDraft write drafts again for this form.
            if (invitationProfileId != 0L) {
                submitted = false;
                // Marital status returns to Select before the sections are recomputed. The default
                // branch then hides the basic and parents sections until a status is picked.
                maritalStatusSpinner.setSelection(0);
                updateMaritalStatusFields();
                if (form.PhotoURL.length() != 0) {
                    // The photo is loaded asynchronously. When a bitmap arrives, it is saved as a
                    // PNG under the app directory with a name derived from the URL. A new
                    // selectedImage gets that path as imageUrl only if the write succeeded, and
                    // setPersonImage then renders it.
                    new ImageLoader(context).load(form.PhotoURL, new ImageLoader.BitmapCallback() {
                        @Override
                        public final void onBitmapLoaded(Bitmap bitmap) {
                            if (bitmap != null) {
                                String photoUrl = form.PhotoURL;
                                NewRegActivity activity = NewRegActivity.this;
                                String appName = activity.context.getResources().getString(R.string.app_name);
                                String separator = File.separator;
                                String path = CTFileUtils.getAppDirectory(activity.context,
                                        appName + separator + ".getInstance") + separator
                                        + ImageLoader.fileNameFromUrl(photoUrl);
                                activity.selectedImage = new ImageInfo();
                                if (CTFileUtils.saveBitmapAsPng(path, bitmap)) {
                                    activity.selectedImage.imageUrl = path;
                                }
                                activity.setPersonImage();
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("NewReg updateInviteProfileUI error :", ex, true);
        }
    }

    public final void updateMaritalStatusFields() {
        // Sections are chosen by the selected item's text, so the cases below must match the
        // marital status strings in dropdownValues. A spinner without items leaves every section
        // as it was.
        Object selectedItem = maritalStatusSpinner.getSelectedItem();
        if (selectedItem != null) {
            // The village label and the parents contact row are reset first. Each branch below
            // then turns on only what it needs.
            PlaylistListBundleCreator.setTranslatedText(villageLabel, "Native Place / Village");
            AppUtils.applyAppFont(villageLabel);
            parentsContactLabel.setVisibility(View.GONE);
            parentsContactText.setVisibility(View.GONE);
            String status = selectedItem.toString();
            switch (status) {
                // Single, Engaged and Divorced show the basic and parents sections and hide the
                // marriage date and both spouse sections. Of these, only Single and Divorced also
                // show the parents contact number.
                case "Single":
                case "Engaged":
                case "Divorced":
                    buttonLayout.setVisibility(View.VISIBLE);
                    basicLayout.setVisibility(View.VISIBLE);
                    parentsLayout.setVisibility(View.VISIBLE);
                    marriedMaleLayout.setVisibility(View.GONE);
                    setHusbandNameVisible(false);
                    fatherDetailsLayout.setVisibility(View.GONE);
                    updateCommunitySpinner();
                    marriageLabel.setVisibility(View.GONE);
                    marriageLayout.setVisibility(View.GONE);
                    if (status.equals("Single") || status.equals("Divorced")) {
                        parentsContactLabel.setVisibility(View.VISIBLE);
                        parentsContactText.setVisibility(View.VISIBLE);
                    }
                    break;
                // Married and Widowed show the basic and parents sections, and only Married asks
                // for a marriage date. When the male radio is checked the wife section appears.
                // Otherwise the husband name, the married-female section and the father details
                // appear, and for a checked female radio the village label reads Husband's
                // Village.
                case "Married":
                case "Widowed":
                    if (genderGroup.getCheckedRadioButtonId() == R.id.radioFemale) {
                        PlaylistListBundleCreator.setTranslatedText(villageLabel, "Husband's Village");
                        AppUtils.applyAppFont(villageLabel);
                    }
                    if (status.equals("Married")) {
                        marriageLabel.setVisibility(View.VISIBLE);
                        marriageLayout.setVisibility(View.VISIBLE);
                    }
                    basicLayout.setVisibility(View.VISIBLE);
                    parentsLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    updateCommunitySpinner();
                    if (genderGroup.getCheckedRadioButtonId() == R.id.radioMale) {
                        marriedMaleLayout.setVisibility(View.VISIBLE);
                        setHusbandNameVisible(false);
                        fatherDetailsLayout.setVisibility(View.GONE);
                        return;
                    }
                    marriedMaleLayout.setVisibility(View.GONE);
                    setHusbandNameVisible(true);
                    fatherDetailsLayout.setVisibility(View.VISIBLE);
                    return;
                // Any other text, including Select, hides every section except the buttons, so
                // doRegister stops at the marital status check.
                default:
                    marriageLabel.setVisibility(View.GONE);
                    marriageLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    basicLayout.setVisibility(View.GONE);
                    parentsLayout.setVisibility(View.GONE);
                    marriedMaleLayout.setVisibility(View.GONE);
                    setHusbandNameVisible(false);
                    fatherDetailsLayout.setVisibility(View.GONE);
                    commDetailsLayout.setVisibility(View.GONE);
                    return;
            }
        }
    }

    /*===========================
         Fill the form from the server's registration request.
         ===========================*/
    public final void fillForm(GetJSONResponseHelper.NewRegSerializable form) {
        try {
            // The scroll view is made visible before filling. Gender M or F checks the matching
            // radio, and any other value leaves both radios as they were.
            scrollView.setVisibility(View.VISIBLE);
            String gender = form.Gender;
            if (gender.equals("M")) {
                maleRadio.setChecked(true);
            } else if (gender.equals("F")) {
                femaleRadio.setChecked(true);
            }
            // The status is applied and the sections recomputed before any spouse field is
            // touched, because the later branches test the section visibility that
            // updateMaritalStatusFields sets.
            maritalStatusSpinner.setSelection(((TranslatedSpinnerAdapter) maritalStatusSpinner.getAdapter())
                    .getPosition(form.MaritalStatus));
            updateMaritalStatusFields();
            replaceText(firstNameText, form.FirstName);
            // Without a surname adapter, the surname goes into the text field. With an adapter, a
            // listed surname is selected and the text row hidden. A surname not found in the list,
            // where getPosition gives -1, selects position 1, Not In The List, and is typed into
            // lastNameText instead. The same pattern repeats below for the father, mother's father
            // and wife's father surnames.
            if (lastNameSpinner.getAdapter() == null) {
                replaceText(lastNameText, form.FamilySurname);
                lastNameLabel.setVisibility(View.VISIBLE);
                lastNameText.setVisibility(View.VISIBLE);
            } else {
                int position = ((TranslatedSpinnerAdapter) lastNameSpinner.getAdapter())
                        .getPosition(form.FamilySurname);
                if (position != -1) {
                    lastNameSpinner.setSelection(((TranslatedSpinnerAdapter) lastNameSpinner.getAdapter())
                            .getPosition(form.FamilySurname));
                    lastNameLabel.setVisibility(View.GONE);
                    lastNameText.setVisibility(View.GONE);
                } else {
                    lastNameSpinner.setSelection(1);
                    replaceText(lastNameText, form.FamilySurname);
                    lastNameLabel.setVisibility(View.VISIBLE);
                    lastNameText.setVisibility(View.VISIBLE);
                }
            }
            replaceText(otherLastNameText, form.OfficialSurname);
            // The day, month and year arrive as separate strings and are joined with slashes. For
            // example, 05, 03 and 1990 give 05/03/1990, the shape that doRegister later splits at
            // fixed offsets.
            if (form.BirthDay.length() != 0) {
                birthDateText.setText(form.BirthDay + "/" + form.BirthMonth + "/" + form.BirthYear);
                clearBirthButton.setVisibility(View.VISIBLE);
            }
            // Sub caste is matched only when there is both a value and an adapter.
            if (form.SubCaste.length() != 0 && subCasteSpinner.getAdapter() != null) {
                subCasteSpinner.setSelection(((TranslatedSpinnerAdapter) subCasteSpinner.getAdapter())
                        .getPosition(form.SubCaste));
            }
            if (form.MarriageDay.length() != 0) {
                marriageDateText.setText(form.MarriageDay + "/" + form.MarriageMonth + "/" + form.MarriageYear);
                clearMarriageButton.setVisibility(View.VISIBLE);
            }
            // The village and area each also get a Location built from the form's ids and parts,
            // so a later submit sends the server's ids instead of plain text.
            replaceText(gotraText, form.Gotra);
            replaceText(villageText, form.Village);
            villageLocation = new GetJSONResponseHelper().new Location();
            villageLocation.Place = form.Village;
            villageLocation.ID = form.VillageID;
            replaceText(parentsContactText, form.ParentsContactNo);
            replaceText(areaText, formatCurrentArea(form));
            areaLocation = new GetJSONResponseHelper().new Location();
            areaLocation.ID = form.AreaID;
            areaLocation.Place = form.CurrentArea;
            // A PinCode that is empty or not numeric becomes 0, and doRegister sends 0 as an empty
            // string.
            try {
                areaLocation.Pincode = form.PinCode.length() != 0
                        ? Long.parseLong(form.PinCode) : 0L;
            } catch (Exception ex) {
                areaLocation.Pincode = 0L;
            }
            areaLocation.District = form.CurrentCity;
            areaLocation.State = form.State;
            areaLocation.Country = form.Country;
            if (eduLevelSpinner.getAdapter() != null) {
                eduLevelSpinner.setSelection(((TranslatedSpinnerAdapter) eduLevelSpinner.getAdapter())
                        .getPosition(form.EducationLevel));
            }
            replaceText(eduSpecText, form.EducationSpecialization);
            if (occupationSpinner.getAdapter() != null) {
                occupationSpinner.setSelection(((TranslatedSpinnerAdapter) occupationSpinner.getAdapter())
                        .getPosition(form.Occupation));
            }
            // If the occupation did not land on an entry beyond Select, the text goes into
            // occupationOtherText instead.
            if (isNothingSelected(occupationSpinner)) {
                replaceText(occupationOtherText, form.Occupation);
            }
            replaceText(fatherNameText, form.FatherName);
            replaceText(motherNameText, form.MotherName);
            replaceText(fatherFatherNameText, form.FatherFatherName);
            replaceText(fatherMotherNameText, form.FatherMotherName);
            replaceText(motherFatherNameText, form.MotherFatherName);
            // The maternal grandfather's details are filled only when his name came back
            // non-empty. saveDraft and doRegister also keep or send the maternal fields only under
            // that condition.
            if (motherFatherNameText.getText().toString().trim().length() != 0) {
                replaceText(motherMotherNameText, form.MotherMotherName);
                if (motherFatherLastNameSpinner.getAdapter() == null) {
                    replaceText(motherFatherSurnameText, form.MotherFatherSurname);
                    motherFatherLastNameLabel.setVisibility(View.VISIBLE);
                    motherFatherSurnameText.setVisibility(View.VISIBLE);
                } else {
                    int position = ((TranslatedSpinnerAdapter) motherFatherLastNameSpinner.getAdapter())
                            .getPosition(form.MotherFatherSurname);
                    if (position != -1) {
                        motherFatherLastNameSpinner.setSelection(
                                ((TranslatedSpinnerAdapter) motherFatherLastNameSpinner.getAdapter())
                                        .getPosition(form.MotherFatherSurname));
                        motherFatherLastNameLabel.setVisibility(View.GONE);
                        motherFatherSurnameText.setVisibility(View.GONE);
                    } else {
                        motherFatherLastNameSpinner.setSelection(1);
                        replaceText(motherFatherSurnameText, form.MotherFatherSurname);
                        motherFatherLastNameLabel.setVisibility(View.VISIBLE);
                        motherFatherSurnameText.setVisibility(View.VISIBLE);
                    }
                }
                replaceText(motherFatherVillageText, form.MotherFatherVillage);
                replaceText(motherFatherGotraText, form.MotherFatherGotra);
            }
            // Only one spouse block is filled, chosen from the section visibility that
            // updateMaritalStatusFields set above. The father surname, village and gotra belong to
            // the married-female block.
            if (marriedFemaleLayout.getVisibility() == View.VISIBLE) {
                if (fatherLastNameSpinner.getAdapter() != null) {
                    int position = ((TranslatedSpinnerAdapter) fatherLastNameSpinner.getAdapter())
                            .getPosition(form.FatherLastName);
                    if (position != -1) {
                        fatherLastNameSpinner.setSelection(
                                ((TranslatedSpinnerAdapter) fatherLastNameSpinner.getAdapter())
                                        .getPosition(form.FatherLastName));
                        fatherLastNameLabel.setVisibility(View.GONE);
                        fatherLastNameText.setVisibility(View.GONE);
                    } else {
                        fatherLastNameSpinner.setSelection(1);
                        replaceText(fatherLastNameText, form.FatherLastName);
                        fatherLastNameLabel.setVisibility(View.VISIBLE);
                        fatherLastNameText.setVisibility(View.VISIBLE);
                    }
                } else {
                    replaceText(fatherLastNameText, form.FatherLastName);
                    fatherLastNameLabel.setVisibility(View.VISIBLE);
                    fatherLastNameText.setVisibility(View.VISIBLE);
                }
                replaceText(fatherVillageText, form.FatherNativePlace);
                replaceText(fatherGotraText, form.FatherGotra);
                replaceText(husbandNameText, form.HusbandName);
                replaceText(husbandFatherNameText, form.HusbandFatherName);
                replaceText(husbandMotherNameText, form.HusbandMotherName);
            } else if (marriedMaleLayout.getVisibility() == View.VISIBLE) {
                replaceText(wifeNameText, form.WifeName);
                replaceText(wifeFatherNameText, form.WifeFatherName);
                replaceText(wifeMotherNameText, form.WifeMotherName);
                if (wifeFatherLastNameSpinner.getAdapter() == null) {
                    replaceText(wifeFatherLastNameText, form.WifeFatherSurname);
                    wifeFatherLastNameLabel.setVisibility(View.VISIBLE);
                    wifeFatherLastNameText.setVisibility(View.VISIBLE);
                } else {
                    int position = ((TranslatedSpinnerAdapter) wifeFatherLastNameSpinner.getAdapter())
                            .getPosition(form.WifeFatherSurname);
                    if (position != -1) {
                        wifeFatherLastNameSpinner.setSelection(
                                ((TranslatedSpinnerAdapter) wifeFatherLastNameSpinner.getAdapter())
                                        .getPosition(form.WifeFatherSurname));
                        wifeFatherLastNameLabel.setVisibility(View.GONE);
                        wifeFatherLastNameText.setVisibility(View.GONE);
                    } else {
                        wifeFatherLastNameSpinner.setSelection(1);
                        replaceText(wifeFatherLastNameText, form.WifeFatherSurname);
                        wifeFatherLastNameLabel.setVisibility(View.VISIBLE);
                        wifeFatherLastNameText.setVisibility(View.VISIBLE);
                    }
                }
                replaceText(wifeFatherVillageText, form.WifeFatherVillage);
                replaceText(wifeFatherGotraText, form.WifeFatherGotra);
            }
            // A level-one match refills level two from that position before CommunityL2 is looked
            // up, because commL2Spinner's items depend on the level-one choice.
            String communityL1 = form.CommunityL1;
            if (communityL1 != null && communityL1.length() > 0 && commL1Spinner.getAdapter() != null) {
                int position = ((TranslatedSpinnerAdapter) commL1Spinner.getAdapter()).getPosition(form.CommunityL1);
                if (position >= 0) {
                    commL1Spinner.setSelection(position);
                    populateCommunityL2(position);
                }
            }
            String communityL2 = form.CommunityL2;
            if (communityL2 != null && communityL2.length() > 0 && commL2Spinner.getAdapter() != null) {
                int position = ((TranslatedSpinnerAdapter) commL2Spinner.getAdapter()).getPosition(form.CommunityL2);
                if (position >= 0) {
                    commL2Spinner.setSelection(position);
                }
            }
            String communityL3 = form.CommunityL3;
            if (communityL3 != null) {
                replaceText(commL3Text, communityL3);
            }
            // A photo whose Volley cache entry is still fresh is shown straight from the cache by
            // key. Otherwise it is requested at high priority with caching on, under a tag that
            // onDestroy cancels, and NewRegPhotoListener receives the result.
            if (form.PhotoURL.length() != 0) {
                Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(form.PhotoURL);
                if (entry != null && !entry.isExpired()) {
                    selectedImage = new ImageInfo();
                    selectedImage.localPath = form.PhotoURL;
                    setPersonImage();
                    return;
                }
                String photoUrl = form.PhotoURL;
                NewRegPhotoListener listener = new NewRegPhotoListener(this, photoUrl);
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                NewRegImageErrorListener errorListener = new NewRegImageErrorListener();
                ImageRequest request = new ImageRequest(photoUrl, listener, errorListener);
                request.setShouldCache(true);
                request.priority = Request.Priority.HIGH;
                VolleyManager.getInstance().addToRequestQueue(request, "Request New Reg Image");
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("NewReg JSON Error updateUI :", ex, true);
        }
    }

    /*===========================
         Populate all dropdowns.
         ===========================*/
    public final void populateDropdowns() {
        ArrayList<String> minVa;

        // Each list is bound only when it is present and non-empty. A missing list leaves its
        // spinner without an adapter, which isNothingSelected treats as no choice and fillForm
        // skips.
        minVa = dropdownValues.MaritalStatus;
        if (minVa != null && minVa.size() != 0) {
            setSpinnerItems(maritalStatusSpinner,
                    "Marital Status",
                    dropdownValues.MaritalStatus);
        }

        /*===========================
             last Name
         */
        TextView t;
        // When surnames exist, the family surname spinner and its label are shown and the
        // free-text row is hidden. Without surnames, the free-text row is shown instead. The same
        // switch repeats for the father, mother's father and wife's father surnames, all fed from
        // the one shared Surnames list.
        t = findViewById(R.id.lblSpinnerLastName);

        ArrayList<String> tm;

        tm = commDropdownValues.Surnames;
        if (tm != null && tm.size() > 0) {
            setSpinnerItems(lastNameSpinner,
                    "Family Surname",
                    commDropdownValues.Surnames);
            t.setVisibility(View.VISIBLE);
            lastNameSpinner.setVisibility(View.VISIBLE);

            lastNameLabel.setVisibility(View.GONE);
            lastNameText.setVisibility(View.GONE);
        } else {
            lastNameLabel.setVisibility(View.VISIBLE);
            lastNameText.setVisibility(View.VISIBLE);
        }

        ArrayList<String> tr;

        // Sub caste is only revealed here, never hidden. Its prompt comes from
        // uiConfig.SubCasteLabel, so uiConfig must already be set.
        tr = commDropdownValues.Subcasts;
        if (tr != null && tr.size() != 0) {

            setSpinnerItems(subCasteSpinner,
                    uiConfig.SubCasteLabel,
                    commDropdownValues.Subcasts);

            subCasteLabel.setVisibility(View.VISIBLE);
            subCasteSpinner.setVisibility(View.VISIBLE);
        }

        /*===========================
             Education Level
         */
        minVa = dropdownValues.EducationLevel;

        if (minVa != null && minVa.size() != 0) {
            setSpinnerItems(eduLevelSpinner,
                    "Education Level",
                    dropdownValues.EducationLevel);
        }

        /*===========================
             Occupation
         */
        minVa = dropdownValues.Occupation;
        if (minVa != null && minVa.size() != 0) {
            setSpinnerItems(occupationSpinner,
                    "Occupation",
                    dropdownValues.Occupation);
        }

        /*===========================
             Father Last Name
         */
        t = findViewById(
                R.id.lblSpinnerFatherLastName);

        ArrayList<String> s;
        s = commDropdownValues.Surnames;
        if (s != null
                && s.size() > 0) {
            setSpinnerItems(fatherLastNameSpinner,
                    "Father's Surname",
                    commDropdownValues.Surnames);
            t.setVisibility(View.VISIBLE);

            fatherLastNameSpinner.setVisibility(View.VISIBLE);

            fatherLastNameLabel.setVisibility(View.GONE);
            fatherLastNameText.setVisibility(View.GONE);
        } else {

            fatherLastNameLabel.setVisibility(View.VISIBLE);
            fatherLastNameText.setVisibility(View.VISIBLE);
        }

        /*===========================
             Mother's Father Last Name
         */
        t = findViewById(
                R.id.lblSpinnerMFLastName);

        ArrayList<String> mfSurnames;
        mfSurnames = commDropdownValues.Surnames;
        if (mfSurnames != null
                && mfSurnames.size() > 0) {
            setSpinnerItems(motherFatherLastNameSpinner,
                    "Mother's Father Surname",
                    commDropdownValues.Surnames);
            t.setVisibility(View.VISIBLE);

            motherFatherLastNameSpinner.
                    setVisibility(View.VISIBLE);

            motherFatherLastNameLabel.setVisibility(View.GONE);
            motherFatherSurnameText.setVisibility(View.GONE);
        } else {

            motherFatherLastNameLabel.setVisibility(View.VISIBLE);
            motherFatherSurnameText.setVisibility(View.VISIBLE);
        }

        /*===========================
             Wife's Father Last Name
         */
        t = findViewById(
                R.id.lblSpinnerWFLastName);

        ArrayList<String> wfSurnames;
        wfSurnames = commDropdownValues.Surnames;
        if (wfSurnames != null
                && wfSurnames.size() > 0) {
            setSpinnerItems(wifeFatherLastNameSpinner,
                    "Wife's Father Last Name",
                    commDropdownValues.Surnames);
            t.setVisibility(View.VISIBLE);

            wifeFatherLastNameSpinner.
                    setVisibility(View.VISIBLE);

            wifeFatherLastNameLabel.setVisibility(View.GONE);
            wifeFatherLastNameText.setVisibility(View.GONE);
        } else {

            wifeFatherLastNameLabel.setVisibility(View.VISIBLE);
            wifeFatherLastNameText.setVisibility(View.VISIBLE);
        }

        // Level two starts hidden until a level-one choice fills it through populateCommunityL2.
        commL2Spinner.setVisibility(View.GONE);
        AppUtils.makeEditTextsWrap(
                findViewById(android.R.id.content));

        // The uiConfig flags decide whether the official surname and the four gotra fields are
        // offered. Hidden gotra fields are still read by doRegister, which sends whatever text
        // they hold.
        if (uiConfig.IsOfficialSurname) {
            otherLastNameLabel.setVisibility(View.VISIBLE);
            otherLastNameText.setVisibility(View.VISIBLE);
        } else {
            otherLastNameLabel.setVisibility(View.GONE);
            otherLastNameText.setVisibility(View.GONE);
        }

        if (uiConfig.IsGotraInRegRequest) {
            gotraLabel.setVisibility(View.VISIBLE);
            gotraText.setVisibility(View.VISIBLE);

            fatherGotraLabel.setVisibility(View.VISIBLE);
            fatherGotraText.setVisibility(View.VISIBLE);

            motherFatherGotraLabel.setVisibility(View.VISIBLE);
            motherFatherGotraText.setVisibility(View.VISIBLE);

            wifeFatherGotraLabel.setVisibility(View.VISIBLE);
            wifeFatherGotraText.setVisibility(View.VISIBLE);
            return;
        }
        gotraLabel.setVisibility(View.GONE);
        gotraText.setVisibility(View.GONE);

        fatherGotraLabel.setVisibility(View.GONE);
        fatherGotraText.setVisibility(View.GONE);

        motherFatherGotraLabel.setVisibility(View.GONE);
        motherFatherGotraText.setVisibility(View.GONE);

        wifeFatherGotraLabel.setVisibility(View.GONE);
        wifeFatherGotraText.setVisibility(View.GONE);
    }

    /*===========================
         Results of the dropdown and classification loaders.
         ===========================*/
    @Override
    public final void onPair(String reqName, String response) {
        // A response of "1" is how the loaders signal no internet. It opens the connect dialog
        // with request code 24 instead of being parsed.
        if (String.valueOf(1).equalsIgnoreCase(response)) {
            showConfirmDialog(context, context.getResources().getString(R.string.no_internet),
                    context.getResources().getString(R.string.check_internet),
                    context.getResources().getString(R.string.ok), "Connect", 24, false, null);
            return;
        }
        switch (reqName) {
            // The classification reply gets Select as its first entry and Other as its last, so
            // commL1Spinner positions match L1 indexes. Whether parsing succeeds or throws,
            // requestUIConfig runs next, so the form still loads without the classification.
            case "Request Classification for Reg Form":
                try {
                    classificationForm = new Gson().fromJson(response,
                            GetJSONResponseHelper.ClassificationFormResponse.class);
                    GetJSONResponseHelper.L1 select = new GetJSONResponseHelper().new L1();
                    select.Name = "Select";
                    classificationForm.L1.add(0, select);
                    GetJSONResponseHelper.L1 other = new GetJSONResponseHelper().new L1();
                    other.Name = "Other";
                    classificationForm.L1.add(other);
                    updateCommunitySpinner();
                    focusSpinner(maritalStatusSpinner);
                    requestUIConfig();
                } catch (Exception ex) {
                    requestUIConfig();
                }
                break;
            case "Request comm dropdown values":
                // The community reply arrives second. Parsing needs both stored JSON strings to be
                // non-empty. Each non-empty list then gets Select at index 0 before the community
                // last names request continues the chain through networkReqSuccessListener.
                commDropdownValuesJson = response;
                try {
                    if (dropdownValuesJson.length() != 0 && commDropdownValuesJson.length() != 0) {
                        dropdownValues = new Gson().fromJson(dropdownValuesJson, DDValues.class);
                        ArrayList<String> list = dropdownValues.Occupation;
                        if (list != null && list.size() != 0) {
                            dropdownValues.Occupation.add(0, "Select");
                        }
                        list = dropdownValues.EducationLevel;
                        if (list != null && list.size() != 0) {
                            dropdownValues.EducationLevel.add(0, "Select");
                        }
                        list = dropdownValues.MaritalStatus;
                        if (list != null && list.size() != 0) {
                            dropdownValues.MaritalStatus.add(0, "Select");
                        }
                        list = dropdownValues.Country;
                        if (list != null && list.size() != 0) {
                            dropdownValues.Country.add(0, "Select");
                        }
                        list = dropdownValues.State;
                        if (list != null && list.size() != 0) {
                            dropdownValues.State.add(0, "Select");
                        }
                        list = dropdownValues.City;
                        if (list != null && list.size() != 0) {
                            dropdownValues.City.add(0, "Select");
                        }
                        // Surnames gets Select here, but processCommCommLastNames later empties
                        // and refills this same list, so the final surname order is set there.
                        commDropdownValues = new Gson().fromJson(commDropdownValuesJson, DDCommValues.class);
                        list = commDropdownValues.Surnames;
                        if (list != null && list.size() != 0) {
                            commDropdownValues.Surnames.add(0, "Select");
                        }
                        list = commDropdownValues.SurnameTranslations;
                        if (list != null && list.size() != 0) {
                            commDropdownValues.SurnameTranslations.add(0, "Select");
                        }
                        list = commDropdownValues.Villages;
                        if (list != null && list.size() != 0) {
                            commDropdownValues.Villages.add(0, "Select");
                        }
                        list = commDropdownValues.Religion;
                        if (list != null && list.size() != 0) {
                            commDropdownValues.Religion.add(0, "Select");
                        }
                        list = commDropdownValues.Subcasts;
                        if (list != null && list.size() != 0) {
                            commDropdownValues.Subcasts.add(0, "Select");
                        }
                        list = commDropdownValues.Gotra;
                        if (list != null && list.size() != 0) {
                            commDropdownValues.Gotra.add(0, "Select");
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("f", "GetCommunityLastNames");
                        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this)
                                .fetch("Request Community LastNames", Request.Priority.HIGH, 0L, false, false);
                        break;
                    }
                    // With either JSON string empty, the locally stored file for the first empty
                    // one is deleted, the loading indicator is hidden, and an error dialog with
                    // NewRegBackListener is shown. The chain stops here.
                    ActivityLogger.logDDValuesFailed(context);
                    if (dropdownValuesJson.length() == 0) {
                        String path = CTFileUtils.getFirstFileName(context, "DDValues");
                        CTFileUtils.deleteInternalFile(context, path, "DDValues");
                    } else if (commDropdownValuesJson.length() == 0) {
                        String path = CTFileUtils.getFirstFileName(context, "DDCommValues");
                        CTFileUtils.deleteInternalFile(context, path, "DDCommValues");
                    }
                    AlertDialogHelper helper = new AlertDialogHelper(context);
                    NewRegBackListener callback = new NewRegBackListener(this);
                    try {
                        helper.listener = callback;
                    } catch (ClassCastException ignored) {
                    }
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    helper.showAlert("Error", context.getResources().getString(R.string.err_msg),
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel), false, false);
                } catch (Exception ex) {
                    AppUtils.logThrowable(context, ex);
                }
                break;
            // The general lists arrive first. Their JSON is held, and the community lists are
            // requested next, with both parsed when that reply arrives.
            case "Request dropdown values":
                dropdownValuesJson = response;
                new DropDownValuesLoader(context).requestCommDropDownValues();
                return;
            default:
                break;
        }
    }

    public final void updateSpinnerLabels() {
        // When a surname list exists, the text row appears only for position 1, so its label reads
        // Specify If Not In The List. Without a list, the label names the field itself. The other
        // three surname labels follow the same rule.
        ArrayList<String> surnames = commDropdownValues.Surnames;
        if (surnames != null && surnames.size() > 0) {
            PlaylistListBundleCreator.setTranslatedText(lastNameLabel, "Specify If Not In The List");
        } else {
            PlaylistListBundleCreator.setTranslatedText(lastNameLabel, "Family Surname");
        }
        AppUtils.applyAppFont(lastNameLabel);
        // The sub caste label is taken from uiConfig and translated at run time, not from a fixed
        // string.
        subCasteLabel.setText(CTLangManager.getInstance().translate(uiConfig.SubCasteLabel));
        AppUtils.applyAppFont(subCasteLabel);
        surnames = commDropdownValues.Surnames;
        if (surnames != null && surnames.size() > 0) {
            PlaylistListBundleCreator.setTranslatedText(fatherLastNameLabel, "Specify If Not In The List");
        } else {
            PlaylistListBundleCreator.setTranslatedText(fatherLastNameLabel, "Father's Surname");
        }
        AppUtils.applyAppFont(fatherLastNameLabel);
        surnames = commDropdownValues.Surnames;
        if (surnames != null && surnames.size() > 0) {
            PlaylistListBundleCreator.setTranslatedText(motherFatherLastNameLabel, "Specify If Not In The List");
        } else {
            PlaylistListBundleCreator.setTranslatedText(motherFatherLastNameLabel, "Mother's Father Surname");
        }
        AppUtils.applyAppFont(motherFatherLastNameLabel);
        surnames = commDropdownValues.Surnames;
        if (surnames != null && surnames.size() > 0) {
            PlaylistListBundleCreator.setTranslatedText(wifeFatherLastNameLabel, "Specify If Not In The List");
        } else {
            PlaylistListBundleCreator.setTranslatedText(wifeFatherLastNameLabel, "Wife's Father Surname");
        }
        AppUtils.applyAppFont(wifeFatherLastNameLabel);
    }

    /*===========================
         bindAllEditorActions
         ===========================*/
    public final void bindEditorActions(View v) {
        // This walks the view tree and makes this activity the editor-action listener of every
        // EditText, so that onEditorAction can route Next and Done. It runs in onCreate before the
        // support sheet is inflated, so the sheet is not included.
        try {
            if (v instanceof ViewGroup) {
                ViewGroup objParent;

                objParent = (ViewGroup) v;
                for (int index = 0;
                     index < objParent.getChildCount();
                     index++) {

                    View child;
                    child = objParent.getChildAt(index);
                    bindEditorActions(child);
                }

            } else if (v instanceof EditText) {

                ((EditText) v).setOnEditorActionListener(this);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(
                    "NewRegActivity bindAllEditorActions error:", ex,
                    true);
        }
    }

    public final void openImageOperation(String imagePath) {
        // ImageOperationActivity is opened for the chosen file with request code 2.
        // onActivityResult reads the edited image back as CTImageInfo JSON.
        Intent intent = new Intent(context, ImageOperationActivity.class);
        intent.putExtra("imgPath", imagePath);
        intent.putExtra("imgType", "Business Logo");
        intent.putExtra("operation", "Select");
        startActivityForResult(intent, 2);
    }

    public final void requestClassification() {
        // Outside the special community there is no classification form, so the chain skips
        // straight to the UI config.
        if (!isSpecialCommunity()) {
            requestUIConfig();
            return;
        }
        DropDownValuesLoader loader = new DropDownValuesLoader(context);
        // The reply reaches onPair through the loader, not networkReqSuccessListener.
        HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetClassificationForRegForm");
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, loader)
                .fetch("Request Classification for Reg Form", Request.Priority.HIGH, 0L, false, false);
    }

    public final void requestRegOnCallStatus() {
        try {
            // ContactsRegSync supplies the API URL and is the request's listener. It passes the
            // parsed reply to the anonymous listener below.
            ContactsRegSync client = new ContactsRegSync(context, new ApiResponseListener() {
                @Override
                public final void apiErrorListener(int code, String s, String s1) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public final void apiSuccessListener(Object o) {
                    // On success the reply is stored first. The sheet is filled and shown only
                    // while the context is still valid and Info is non-empty. A non-empty
                    // TimingText reveals the office time line, and an empty one hides it.
                    if (o instanceof GetJSONResponseHelper.GetRegOnCallStatusResponse) {
                        NewRegActivity activity = NewRegActivity.this;
                        activity.regOnCallStatus = (GetJSONResponseHelper.GetRegOnCallStatusResponse) o;
                        try {
                            if (AppUtils.isContextInvalid(activity.context)) {
                                return;
                            }
                            GetJSONResponseHelper.GetRegOnCallStatusResponse status = activity.regOnCallStatus;
                            if (status == null || status.Info.length() == 0) {
                                return;
                            }
                            activity.supportTitleText.setText(CTLangManager.getInstance().translate("Call Support"));
                            AppUtils.applyAppFont(activity.supportTitleText);
                            activity.supportInfoText.setText(activity.regOnCallStatus.Info);
                            AppUtils.applyAppFont(activity.supportInfoText);
                            if (activity.regOnCallStatus.TimingText.length() != 0) {
                                activity.officeTimeText.setVisibility(View.VISIBLE);
                                activity.officeTimeText.setText(activity.regOnCallStatus.TimingText);
                                AppUtils.applyAppFont(activity.officeTimeText);
                            } else {
                                activity.officeTimeText.setVisibility(View.GONE);
                            }
                            activity.supportSheet.show();
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("NewReg updateRegOnCallStatusLayout error :", ex, true);
                        }
                    }
                }

                // The code-only error overload does nothing, so a failed status request leaves
                // regOnCallStatus null and the menu item hidden.
                @Override
                public final void apiErrorListener(int code) {
                }
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetRegOnCallStatus");
            new ApiRequest(client.apiUrl, params, client)
                    .fetch("Request GetRegOnCallStatus", Request.Priority.HIGH, 0L, false, false);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("NewReg getRegOnCallStatus error :", ex, true);
        }
    }

    public final void requestRegForm() {
        // The request carries the invitation profile id, which is 0 when there is no invitation.
        // processRegForm handles the reply.
        HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetRegRequestForm");
        params.put("InvitationProfileID", String.valueOf(invitationProfileId));
        String url = ConfigManager.getInstance().config.V1ApiUrl;
        new ApiRequest(url, params, this)
                .fetch("Request Registration Form", Request.Priority.HIGH, 0L, false, false);
    }

    public final void requestUIConfig() {
        // The UI config reply goes to networkReqSuccessListener, and processIU continues the chain
        // from there.
        HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetUIConfig");
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this)
                .fetch("Request UI Config", Request.Priority.HIGH, 0L, false, false);
    }

    /*===========================
         hideKeyboard
         ===========================*/
    public final void hideKeyboard() {

        final InputMethodManager i =
                (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);

        final View v;
        v = getCurrentFocus();
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        if (i != null && v != null) {
            i.hideSoftInputFromWindow(
                    v.getWindowToken(),
                    0);
        }
    }

    /*===========================
         Hide progress dialog.
         ===========================*/
    public final void dismissProgressDialog() {

        // The method returns early when AppUtils reports the context invalid, so a finished
        // activity's dialog is left alone.
        if (AppUtils.isContextInvalid(this.context)) {
            return;
        }

        if (progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final Spinner findSpinnerById(int spID) {

        // The spinner is looked up and wired to this activity for selection and touch events.
        // Making it focusable in touch mode lets focusSpinner and the validation scroll give it
        // focus, and onTouch then turns the first tap into a click.
        Spinner s;
        s = findViewById(spID);
        s.setOnItemSelectedListener(this);
        s.setFocusable(true);
        s.setFocusableInTouchMode(true);
        s.setOnTouchListener(this);
        return s;
    }

    @Override
    public final void networkReqErrorListener(
            String reqName,
            int err) {
        // Any failed request ends both the progress dialog and the loading indicator. err 1 shows
        // the no-internet dialog, and every other code shows the generic error.
        dismissProgressDialog();
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        if (err == 1) {
            ApiErrorDialogs.showDialog(
                    context,
                    context.getResources().getString(R.string.no_internet),
                    this.context.getResources().getString(R.string.check_internet),
                    this.context.getResources().getString(R.string.ok), "",
                    NO_INTERNET_DIALOG, false);
            return;
        }

        ApiErrorDialogs.showDialog(
                context, "Error",
                this.context.getResources().getString(R.string.err_msg),
                this.context.getResources().getString(R.string.ok),
                this.context.getResources().getString(R.string.Cancel),
                SIMPLE_STR_RaiseError, false);
    }

    @Override
    public final void networkReqSuccessListener(
            String reqUrl,
            String reqName,
            String responseText) {
        // Replies are dispatched by request name. Names not listed here are ignored, and replies
        // delivered to loaders go to onPair instead.
        switch (reqName) {
            case "Request Community LastNames":
                processCommCommLastNames(responseText);
                break;
            case "Request Submit Registration Form":
                processNewRegResponse(responseText);
                break;
            case "Request UI Config":
                processIU(reqUrl, responseText);
                break;
            case "Request Registration Form":
                processRegForm(responseText);
                break;
            default:
                break;
        }
    }

    /*===========================
      Request Community LastNames
    =============================*/
    private void processCommCommLastNames(String responseText) {
        try {
            Gson ge = new Gson();
            GetJSONResponseHelper.GetCommunityLastNamesResponse r;

            r = ge.fromJson(
                    responseText,
                    GetJSONResponseHelper.GetCommunityLastNamesResponse.class);

            // Status 0 shows the server's message and navigation. Status 1 continues the chain
            // only with KeepSame navigation, and any other value stops loading at this step.
            switch (r.Status) {
                case 0:
                    ApiErrorDialogs.showApiError(
                            context,
                            r.Message,
                            r.Navigation);
                    break;

                case 1:
                    if (r.Navigation.equalsIgnoreCase("KeepSame")) {

                        // This replaces the "Select"-prefixed list built in onPair. The
                        // same list object is emptied and refilled, not swapped.
                        commDropdownValues.Surnames.clear();
                        // An empty LastNames list leaves Surnames empty, so populateDropdowns
                        // falls back to the free-text surname rows. With names [A, B] the list
                        // becomes [Select, Not In The List, A, B], which is why position 1 means a
                        // typed name and positions 2 and above mean a listed name.
                        if (r.LastNames.size() > 0) {
                            commDropdownValues.Surnames
                                    .add(0, "Select");
                            commDropdownValues.Surnames
                                    .add(1, "Not In The List");

                            commDropdownValues.Surnames
                                    .addAll(2, r.LastNames);
                        }

                        // Next comes the classification form (community 337), then the UI config.
                        requestClassification();
                    }
                    break;
            }
        } catch (Exception ex) {

            AppUtils.showGenericError(context, responseText, "parseCommunityLastNames", ex);
        }
    }

    /*===========================
      Request Submit Registration Form
    =============================*/
    private void processNewRegResponse(String responseText) {
        try {
            // The progress dialog is dismissed before parsing, so it closes even when the reply
            // cannot be parsed.
            dismissProgressDialog();

            GetJSONResponseHelper.SubmitNewRegResponse r;
            r = new Gson().fromJson(
                    responseText,
                    GetJSONResponseHelper.SubmitNewRegResponse.class);

            // The registration request id and status are stored in VVPollApp before Status is
            // checked, so they are recorded even for a status 0 reply.
            VVPollApp.setRegReqId(r.RegRequestID);
            VVPollApp.setRegReqStatus(r.RegStatus);

            switch (r.Status) {
                case 0:
                    ApiErrorDialogs.showApiError(context,
                            r.Message,
                            r.Navigation);
                    break;
                case 1:
                    // Only Inbox navigation counts as success. The draft preferences are cleared,
                    // submitted stops any further draft writes, the result dialog uses request
                    // code 4, and the photo's thumbnail file is deleted.
                    if (r.Navigation.equalsIgnoreCase("Inbox")) {
                        CTFileUtils.clearPreferences(context, "newRegPref");
                        submitted = true;
                        ApiErrorDialogs.showDialog(context, "New Registration", r.Message,
                                context.getResources().getString(R.string.ok),
                                context.getResources().getString(R.string.Cancel), 4, false);
                        if (selectedImage != null) {
                            CTFileUtils.deleteFileAtPath(selectedImage.thumbnailUrl);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            AppUtils.showGenericError(context, responseText, "SubmitNewRegResponse", ex);
        }
    }

    /*===========================
      Request Registration Form  GetRegRequestFormResponse
    =============================*/
    private void processRegForm(String responseText) {
        // The loading indicator is hidden and the labels updated before parsing, so the form is in
        // its final loaded state even if parsing fails.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        updateSpinnerLabels();

        // Clearing newRegPref and setting submitted keep a server-loaded form from writing a local
        // draft. loadInvitePhoto later clears submitted for an invitation.
        CTFileUtils.clearPreferences(context,
                "newRegPref");
        submitted = true;
        try {
            // PoInvitePID is reset to 0, so a later launch without the intent extra does not load
            // this invitation again.
            VVPollApp.setLongPref(0L,
                    "PoInvitePID");

            Gson ge = new Gson();

            GetJSONResponseHelper.GetRegRequestFormResponse r;
            r = ge.fromJson(
                    responseText,
                    GetJSONResponseHelper.GetRegRequestFormResponse.class);

            switch (r.Status) {
                case 0:
                    ApiErrorDialogs
                            .showApiError(context,
                                    r.Message,
                                    r.Navigation);
                    break;
                case 1:
                    // fillForm runs before loadInvitePhoto. For an invitation, loadInvitePhoto
                    // then resets the marital status and replaces the photo.
                    if (r.Navigation.equalsIgnoreCase("KeepSame")) {

                        fillForm(r.RegRequestForm);
                        loadInvitePhoto(r.RegRequestForm);
                    }
                    break;
            }
        } catch (Exception ex) {
            AppUtils.showGenericError(context, responseText, "GetRegRequestFormResponse",
                    ex);
        }
    }

    /*===========================
      Request UI Config  GetUIConfigResponse
    =============================*/
    private void processIU(
            String reqUrl,
            String responseText) {
        try {
            Gson ge = new Gson();

            GetJSONResponseHelper.GetUIConfigResponse r;

            r = ge.fromJson(
                    responseText, GetJSONResponseHelper.GetUIConfigResponse.class);
            // uiConfig is stored before the status check, so populateDropdowns and the error
            // dialog both read the same reply.
            uiConfig = r;
            switch (r.Status) {
                // On status 0 the cached reply for this URL is removed, so the next attempt
                // fetches the config again instead of reusing a failed one.
                case 0:
                    VolleyManager
                            .getInstance()
                            .getRequestQueue()
                            .getCache()
                            .remove(reqUrl);

                    ApiErrorDialogs.showApiError(
                            context,
                            uiConfig.Message,
                            uiConfig.Navigation);
                    break;
                case 1:
                    // The dropdowns are bound before firstLoad is cleared. With no stored
                    // registration request and no invitation, the call-support status is fetched
                    // and the local draft is restored. Otherwise the server form is requested.
                    if (r.Navigation.equalsIgnoreCase("KeepSame")) {
                        populateDropdowns();
                        firstLoad = false;

                        if (VVPollApp.getRegReqId() == 0L && invitationProfileId == 0L) {
                            requestRegOnCallStatus();
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);

                            updateSpinnerLabels();

                            restoreSavedState();
                        } else {
                            requestRegForm();
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            // A reply that fails to parse is also evicted from the cache, and the loading
            // indicator is hidden before the generic error is shown.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);

            VolleyManager
                    .getInstance()
                    .getRequestQueue()
                    .getCache()
                    .remove(reqUrl);

            AppUtils.showGenericError(context, responseText, "loadRegistrationDetails", ex);
        }
    }

    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode,
                                       Intent data) {
        super.onActivityResult(requestCode,
                resultCode,
                data);

        // Code 27 returns the multi-image picker's path list, code 2 returns the edited image from
        // ImageOperationActivity, code 1 returns a content URI, and code 118 returns a Location
        // JSON extra.
        switch (requestCode) {
            case 27:
                if (resultCode == RESULT_OK) {
                    selectedImagePaths = data.getStringArrayListExtra(
                            Define.INTENT_PATH);
                    openImageOperation(
                            selectedImagePaths.get(0));
                }
                break;
            // The edited image comes back as JSON and replaces selectedImage before it is
            // rendered.
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    selectedImage = new Gson().fromJson(data.getStringExtra("CTImageInfo"), ImageInfo.class);
                    setPersonImage();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    // Photos that only exist in the cloud cannot be read
                    if ("com.google.android.apps.photos.content"
                            .equals(data.getData().
                                    getAuthority())) {

                        ApiErrorDialogs.showDialog(
                                this.context,
                                "Select Photo",
                                "This photo is not available" +
                                        " in your phone. Please select another photo",
                                this.context.getResources().
                                        getString(R.string.ok),
                                this.context.getResources().
                                        getString(R.string.Cancel),
                                SIMPLE_STR_RaiseError,
                                false);

                        return;
                    }

                    // A URI whose file path cannot be resolved is ignored without a message.
                    String imageSourcePath;
                    imageSourcePath =
                            CTFileUtils.getPathFromUri(
                                    this.context,
                                    data.getData());
                    if (imageSourcePath != null &&
                            !imageSourcePath.isEmpty()) {
                        openImageOperation(imageSourcePath);
                    }
                }
                break;
            case 118:
                if (resultCode == RESULT_OK && data != null) {

                    String lpjson;

                    lpjson =
                            data.getStringExtra(
                                    "Location");

                    if (lpjson != null) {

                        GetJSONResponseHelper.Location l;
                        l = new Gson().fromJson(lpjson, GetJSONResponseHelper.Location.class);

                        if (l != null) {
                            // With AreaLookUp true, the result sets the current area: an India
                            // location shows Place and any other shows Name. Otherwise it sets the
                            // native village from Place. The whole Location is kept for
                            // submission.
                            if (
                                    data.getBooleanExtra(
                                            "AreaLookUp",
                                            false)) {

                                if (l.Country.
                                        equalsIgnoreCase(
                                                "India")) {
                                    areaText.setText(
                                            l.Place);
                                } else {
                                    areaText.setText(
                                            l.Name);
                                }
                                areaLocation = l;

                            } else {

                                villageText.setText(
                                        l.Place);

                                villageLocation = l;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            // Cancel goes through the back dispatcher, so the callback registered in onCreate
            // finishes with its transition.
            case R.id.btnCancel:
                getOnBackPressedDispatcher().onBackPressed();
                return;
            case R.id.btnSave:
                doRegister();
                break;
            // The support number is opened with ACTION_VIEW on a tel: URI. Nothing happens until
            // regOnCallStatus has arrived.
            case R.id.btn_call:
                if (regOnCallStatus != null) {
                    Uri numUri;
                    numUri =
                            Uri.parse("tel:" +
                                    regOnCallStatus.
                                            ContactNumber);

                    Intent i = new Intent(
                            Intent.ACTION_VIEW,
                            numUri);
                    context.startActivity(i);
                }
                break;
            case R.id.btn_fill_form:
            // The fill-form and close buttons of the support sheet both just dismiss it.
            case R.id.img_close:
                if (supportSheet != null) {
                    supportSheet.dismiss();
                }
                break;
            // Clearing a date is confirmed first. The dialog passes SIMPLE_STR_CLEARCALL and the
            // clear button view to NewRegClearClickListener.
            case R.id.clearBirth:
                showConfirmDialog(context,
                        "Clear Birth Date",
                        "Do you want to clear Birth Date?",
                        "Yes",
                        "No",
                        SIMPLE_STR_CLEARCALL,
                        true, v);
                break;
            case R.id.clearMrg:
                showConfirmDialog(context,
                        "Clear Marriage Date",
                        "Do you want to clear Marriage Date?",
                        "Yes",
                        "No",
                        SIMPLE_STR_CLEARCALL,
                        true, v);
                break;
            // Photo selection starts with a storage permission request, and NewRegPhotoCallback
            // continues once the permission result returns.
            case R.id.imgPerson:
                new PermissionHelper(
                        context,
                        new NewRegPhotoCallback(this)).requestStorage();
                break;
            // The area lookup opens with the current area id and Location. The village lookup
            // passes only the village id. Both results return through onActivityResult with code
            // 118.
            case R.id.txtArea:
                CTNavigation.openAreaLookup(
                        this.context,
                        0L, true,
                        areaLocation != null ? areaLocation.ID : 0L,
                        areaLocation);
                break;
            case R.id.txtBirth:
                showDatePicker(v,
                        "Birth Date");
                break;
            case R.id.txtMrg:
                showDatePicker(v,
                        "Marriage Date");
                break;
            case R.id.txtVillage:
                CTNavigation.openAreaLookup(
                        this.context,
                        0L, false,
                        villageLocation != null ? villageLocation.ID : 0L,
                        null);
                break;
            default:
                break;
        }
    }

    /*===========================
         Validate and submit registration.
         ===========================*/
    private void doRegister() {
        // Checks run in screen order, and the first failure shows its dialog and returns. The
        // photo is required right after the status.
        if (isNothingSelected(maritalStatusSpinner)) {
            showValidationError(maritalStatusSpinner,
                    "Select Marital Status");
            return;
        }
        if (selectedImage == null) {
            showValidationError(personImage,
                    "Upload your front face Photo");
            return;
        }
        if (isTextEmpty(firstNameText)) {
            showValidationError(firstNameText,
                    "Enter First Name");
            return;
        }

        // A surname needs either a listed name or typed text. The message names the spinner while
        // it is visible and the text field otherwise.
        if (isNothingSelected(lastNameSpinner) && isTextEmpty(lastNameText)) {
            if (lastNameSpinner.getVisibility() == View.VISIBLE) {
                showValidationError(lastNameSpinner,
                        "Select Family Surname");
            } else {
                showValidationError(lastNameText,
                        "Enter Family Surname");
            }
            return;
        }

        // Position 1 with empty text gets past the check above, because position 1 is not 0, so it
        // is rejected here.
        if (lastNameSpinner.getSelectedItemPosition() == 1 && isTextEmpty(lastNameText)) {
            showValidationError(lastNameText,
                    "Enter Family Surname");
            return;
        }

        if (isTextEmpty(birthDateText)) {
            showValidationError(birthDateText,
                    "Enter Birth date");
            return;
        }
        // With no second field, isDateInvalid only rejects a birth date later than now.
        if (isDateInvalid(birthDateText, null)) {
            showValidationError(birthDateText,
                    "Birth date is Invalid");
            return;
        }

        // The marriage date is checked only while its section is visible and the field is filled.
        // It must not be in the future, and the birth date must not be later than it.
        if (marriageLayout.getVisibility() == View.VISIBLE
                && !isTextEmpty(marriageDateText)
                && (isDateInvalid(marriageDateText, null)
                || !isTextEmpty(birthDateText) && isDateInvalid(birthDateText, marriageDateText))) {
            showValidationError(marriageDateText,
                    "Marriage date is Invalid");
            return;
        }

        // Sub caste is required only when its spinner was shown by populateDropdowns. The message
        // uses the configured label.
        if (subCasteSpinner.getVisibility() == View.VISIBLE && isNothingSelected(subCasteSpinner)) {
            showValidationError(subCasteSpinner,
                    "Select "
                            + uiConfig.SubCasteLabel);
            return;
        }

        // The husband name is required only in the married-female section.
        if (isTextEmpty(husbandNameText)
                && marriedFemaleLayout.getVisibility() == View.VISIBLE) {
            showValidationError(husbandNameText,
                    "Enter Husband Name");
            return;
        }

        // The village message follows the label that updateMaritalStatusFields chose.
        if (isTextEmpty(villageText)) {
            if (marriedFemaleLayout.getVisibility() == View.VISIBLE) {
                showValidationError(villageText,
                        "Enter Your Husband's Village");
            } else {
                showValidationError(villageText,
                        "Enter Your Native Place / Village");
            }
            return;
        }

        // The optional parents contact must be 10 to 15 characters of digits, plus or minus. For
        // example, +911234567890 passes with 13 characters, and a 9-digit number fails.
        if (!isTextEmpty(parentsContactText) &&
                !Pattern.matches("^[+\\-0123456789]{10,15}$",
                        parentsContactText.getText().toString().trim())) {
            showValidationError(parentsContactText,
                    "Invalid Parents Contact Number");
            return;
        }

        if (isTextEmpty(areaText)) {
            showValidationError(areaText,
                    "Enter Your Current Area");
            return;
        }

        if (isNothingSelected(eduLevelSpinner)) {
            showValidationError(eduLevelSpinner,
                    "Select Education Level");
            return;
        }

        // Occupation passes with either a listed choice or text in the Other field.
        if (isTextEmpty(occupationOtherText) && isNothingSelected(occupationSpinner)) {
            showValidationError(occupationSpinner,
                    "Select Occupation");
            return;
        }

        // The parent and grandparent names are required for every status that reaches this point.
        if (isTextEmpty(fatherNameText)) {
            showValidationError(fatherNameText,
                    "Enter Father Name");
            return;
        }

        if (isTextEmpty(motherNameText)) {
            showValidationError(motherNameText,
                    "Enter Mother Name");
            return;
        }

        if (isTextEmpty(fatherFatherNameText)) {
            showValidationError(fatherFatherNameText,
                    "Enter Father's Father Name");
            return;
        }

        if (isTextEmpty(fatherMotherNameText)) {
            showValidationError(fatherMotherNameText,
                    "Enter Father's Mother Name");
            return;
        }

        if (isTextEmpty(motherFatherNameText)) {
            showValidationError(motherFatherNameText,
                    "Enter Mother's Father Name");
            return;
        }

        if (isTextEmpty(motherMotherNameText)) {
            showValidationError(motherMotherNameText,
                    "Enter Mother's Mother Name");
            return;
        }

        // The mother's father surname follows the same two-step rule as the family surname: either
        // a listed name or typed text, and then no position 1 with empty text.
        if (isNothingSelected(motherFatherLastNameSpinner) && isTextEmpty(motherFatherSurnameText)) {
            if (motherFatherLastNameSpinner.getVisibility() == View.VISIBLE) {
                showValidationError(motherFatherLastNameSpinner,
                        "Select Mother's Father Surname");
            } else {
                showValidationError(motherFatherSurnameText,
                        "Enter Mother's Father Surname");
            }
            return;
        }

        if (motherFatherLastNameSpinner.getSelectedItemPosition() == 1
                && isTextEmpty(motherFatherSurnameText)) {
            showValidationError(motherFatherSurnameText,
                    "Enter Mother's Father Surname");
            return;
        }

        // The mother's father village is required here. The maternal grandfather name was already
        // required above, so saveDraft and doRegister keep the maternal fields.
        if (isTextEmpty(motherFatherVillageText)) {
            showValidationError(motherFatherVillageText, "Enter Mother's Father Village");
            return;
        }

        // Spouse checks follow the visible section. The wife section needs the wife's names,
        // surname and father's village. The married-female section needs the father surname and
        // village and the husband's parents.
        if (marriedMaleLayout.getVisibility() == View.VISIBLE) {
            if (isTextEmpty(wifeNameText)) {
                showValidationError(wifeNameText,
                        "Enter Wife's Name");
                return;
            }
            if (isTextEmpty(wifeFatherNameText)) {
                showValidationError(wifeFatherNameText,
                        "Enter Wife's Father Name");
                return;
            }
            if (isTextEmpty(wifeMotherNameText)) {
                showValidationError(wifeMotherNameText,
                        "Enter Wife's Mother Name");
                return;
            }

            if (isNothingSelected(wifeFatherLastNameSpinner) && isTextEmpty(wifeFatherLastNameText)) {
                if (wifeFatherLastNameSpinner.getVisibility() == View.VISIBLE) {
                    showValidationError(wifeFatherLastNameSpinner,
                            "Select Wife's Father Last Name");
                } else {
                    showValidationError(wifeFatherLastNameText,
                            "Enter Wife's Father Last Name");
                }
                return;
            }

            if (wifeFatherLastNameSpinner.getSelectedItemPosition() == 1
                    && isTextEmpty(wifeFatherLastNameText)) {
                showValidationError(wifeFatherLastNameText,
                        "Enter Wife's Father Last Name");
                return;
            }

            if (isTextEmpty(wifeFatherVillageText)) {
                showValidationError(wifeFatherVillageText,
                        "Enter Wife's Father Village");
                return;
            }

        } else if (marriedFemaleLayout.getVisibility() == View.VISIBLE) {
            if (isNothingSelected(fatherLastNameSpinner) && isTextEmpty(fatherLastNameText)) {
                if (fatherLastNameSpinner.getVisibility() == View.VISIBLE) {
                    showValidationError(fatherLastNameSpinner, "Select Father's Surname");
                } else {
                    showValidationError(fatherLastNameText, "Enter Father's Surname");
                }
                return;
            }

            if (fatherLastNameSpinner.getSelectedItemPosition() == 1 && isTextEmpty(fatherLastNameText)) {
                showValidationError(fatherLastNameText, "Enter Father's Surname");
                return;
            }

            if (isTextEmpty(fatherVillageText)) {
                showValidationError(fatherVillageText, "Enter Father's Village");
                return;
            }

            if (isTextEmpty(husbandFatherNameText)) {
                showValidationError(husbandFatherNameText,
                        "Enter Husband's Father Name");
                return;
            }

            if (isTextEmpty(husbandMotherNameText)) {
                showValidationError(husbandMotherNameText,
                        "Husband's Mother Name");
                return;
            }
        }

        // The terms are checked only while the terms layout is visible, and this error dialog
        // passes an empty cancel label.
        if (termsLayout.getVisibility() == View.VISIBLE
                && !termsCheckBox.isChecked()) {

            ApiErrorDialogs
                    .showDialog(context, "Error",
                            "Please Accept Terms & Conditions",
                            context.getResources().
                                    getString(R.string.ok),
                            "",
                            SIMPLE_STR_RaiseError, false);
            return;
        }
        /*====================================================
             All Validation is over. Submit for registration
         ===================================================*/
        if (!isFinishing()) {
            // The progress dialog appears before the values are gathered, so every later early
            // exit, such as the duplicate clearing, must dismiss it.
            if (progressDialog == null
                    || !progressDialog.isShowing()) {

                progressDialog = new ProgressDialog(context);

                progressDialog.setMessage(
                        AppUtils.translateToCharSequence(
                                context,
                                "Registering please wait ..."));

                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        final String gender;

        // Any choice other than the male radio, including no choice, is submitted as F.
        gender = (genderGroup
                .getCheckedRadioButtonId()
                == R.id.radioMale) ?
                "M" : "F";

        String maritalStatus = "";

        if (maritalStatusSpinner.getSelectedItem() != null
                && maritalStatusSpinner
                .getSelectedItemPosition() != 0) {
            maritalStatus = maritalStatusSpinner
                    .getSelectedItem().toString();
        }
        final String firstName =
                firstNameText.getText()
                        .toString().trim();
        String familySurname;

        // A surname spinner submits its item text only at position 2 or above. Positions 0 and 1
        // fall back to the typed field, trimmed.
        if (lastNameSpinner.getSelectedItem() != null
                && lastNameSpinner.
                getSelectedItemPosition() >= 2) {
            familySurname = lastNameSpinner
                    .getSelectedItem().toString();
        } else {
            familySurname = lastNameText.getText()
                    .toString().trim();
        }

        final String otherLastName =
                otherLastNameText.getText()
                        .toString().trim();

        final String birthDate =
                EditTextUtils.getTrimmedText(birthDateText);

        String marriageDate = "";

        // The marriage date is sent only while its section is visible, so a date hidden by a later
        // status change is dropped.
        if (marriageLayout.getVisibility()
                == View.VISIBLE) {
            marriageDate =
                    EditTextUtils.getTrimmedText(marriageDateText);
        }

        String subCaste = "";

        if (subCasteSpinner.getVisibility() == View.VISIBLE
                && subCasteSpinner.getSelectedItem() != null
                && subCasteSpinner.getSelectedItemPosition() != 0) {
            subCaste = subCasteSpinner
                    .getSelectedItem().toString();
        }

        final String gotra =
                EditTextUtils.getTrimmedText(gotraText);

        // The village and area prefer the looked-up Location and send its id. Without one, the
        // trimmed text is sent with id 0 and empty city, state, country and pincode.
        long selectedVillageID = 0L;
        String selectedVillage;

        if (villageLocation != null) {
            selectedVillageID = villageLocation.ID;
            selectedVillage = villageLocation.Place;
        } else {
            selectedVillage =
                    EditTextUtils.getTrimmedText(villageText);
        }

        final String parentsContact =
                EditTextUtils.getTrimmedText(parentsContactText);

        long areaId = 0L;
        String currentCity = "";
        String selectedArea;
        String country = "";
        String state = "";
        String pinCode = "";

        if (areaLocation != null) {
            areaId = areaLocation.ID;
            selectedArea = areaLocation.Place;
            pinCode =
                    (areaLocation.Pincode != 0L) ?
                            String.valueOf(areaLocation.Pincode) : "";
            currentCity = areaLocation.District;
            state = areaLocation.State;
            country = areaLocation.Country;
        } else {
            selectedArea =
                    EditTextUtils.getTrimmedText(areaText);
        }

        // Validation has already required an education level beyond Select, so the selected item
        // is present here.
        final String educationLevel =
                eduLevelSpinner.getSelectedItem().toString();

        final String educationSpecialization =
                EditTextUtils.getTrimmedText(eduSpecText);

        // Occupation sends an empty string for Select, while the Other text is sent separately as
        // OccupationOther.
        final String occupation = isNothingSelected(occupationSpinner)
                ? "" : occupationSpinner.getSelectedItem().toString();

        final String occupationOther =
                EditTextUtils.getTrimmedText(occupationOtherText);

        final String fatherName =
                fatherNameText.getText().toString().trim();

        final String motherName =
                motherNameText.getText().toString().trim();

        final String fatherFatherName =
                fatherFatherNameText.getText().toString().trim();

        final String fatherMotherName =
                fatherMotherNameText.getText().toString().trim();

        String motherFatherName = "";

        String motherMotherName = "";

        String motherFatherLastName = "";

        String motherFatherGotra = "";

        String motherFatherVillage = "";

        // The maternal fields are gathered only when the mother's father name is non-empty;
        // otherwise all five are sent empty.
        if (motherFatherNameText.
                getText().toString().trim().length() != 0) {
            motherFatherName =
                    motherFatherNameText.getText().toString().trim();
            motherMotherName =
                    motherMotherNameText.getText().toString().trim();

            if (motherFatherLastNameSpinner
                    .getSelectedItem() != null
                    && motherFatherLastNameSpinner
                    .getSelectedItemPosition() >= 2) {
                motherFatherLastName = motherFatherLastNameSpinner
                        .getSelectedItem().toString();
            } else {
                motherFatherLastName = motherFatherSurnameText.getText()
                        .toString().trim();
            }
            motherFatherVillage =
                    EditTextUtils.getTrimmedText(motherFatherVillageText);

            motherFatherGotra =
                    EditTextUtils.getTrimmedText(motherFatherGotraText);
        }

        String fatherLastName = "";
        String fatherNativePlace = "";
        String fatherGotra = "";
        String husbandName = "";
        String husbandFatherName = "";
        String husbandMotherName = "";
        String wifeName = "";
        String wifeFatherName = "";
        String wifeMotherName = "";
        String wifeFatherLastName = "";
        String wifeFatherGotra = "";
        String wifeFatherVillage = "";

        // Only one spouse group is gathered, by section visibility. The other group's keys are
        // still sent, with empty values.
        if (marriedFemaleLayout.getVisibility()
                == View.VISIBLE) {

            if (fatherLastNameSpinner
                    .getSelectedItem() != null
                    && fatherLastNameSpinner
                    .getSelectedItemPosition() >= 2) {
                fatherLastName = fatherLastNameSpinner
                        .getSelectedItem().toString();
            } else {
                fatherLastName = fatherLastNameText.getText()
                        .toString().trim();
            }

            fatherNativePlace =
                    EditTextUtils.getTrimmedText(fatherVillageText);
            fatherGotra =
                    EditTextUtils.getTrimmedText(fatherGotraText);

            husbandName = husbandNameText.getText()
                    .toString().trim();

            husbandFatherName = husbandFatherNameText.getText()
                    .toString().trim();
            husbandMotherName =
                    husbandMotherNameText.getText().toString().trim();
        } else if (marriedMaleLayout.getVisibility() == View.VISIBLE) {
            wifeName =
                    wifeNameText.getText().toString().trim();

            wifeFatherName =
                    wifeFatherNameText.getText().toString().trim();
            wifeMotherName =
                    wifeMotherNameText.getText().toString().trim();

            if (wifeFatherLastNameSpinner
                    .getSelectedItem() != null
                    && wifeFatherLastNameSpinner
                    .getSelectedItemPosition() >= 2) {
                wifeFatherLastName = wifeFatherLastNameSpinner
                        .getSelectedItem().toString();
            } else {
                wifeFatherLastName = wifeFatherLastNameText.getText()
                        .toString().trim();
            }

            wifeFatherVillage =
                    EditTextUtils.getTrimmedText(wifeFatherVillageText);
            wifeFatherGotra =
                    EditTextUtils.getTrimmedText(wifeFatherGotraText);
        }

        // Community levels send their item text only for positions above 0, so Select becomes an
        // empty string.
        String commL1 = "";
        if (commL1Spinner.getSelectedItem() != null
                && commL1Spinner.getSelectedItemPosition() > 0) {
            commL1 = commL1Spinner.getSelectedItem().toString();
        }

        String commL2 = "";
        if (commL2Spinner.getSelectedItem() != null
                && commL2Spinner.getSelectedItemPosition() > 0) {
            commL2 = commL2Spinner.getSelectedItem().toString();
        }

        final String commL3 =
                EditTextUtils.getTrimmedText(commL3Text);

        HashMap<String, String> requestParams;

        // CueBundleDecoder.mapOf seeds the map with Function set to SubmitNewReg. The language,
        // community id and session token are added next.
        requestParams = CueBundleDecoder.mapOf("Function", "SubmitNewReg");

        requestParams.put("Lang",
                CTLangManager
                        .getInstance().getLanguage());

        requestParams.put("CommunityID",
                String.valueOf(ConfigManager.getInstance().config.CommunityID));

        requestParams.put("LoginToken",
                VVPollApp.instance
                        .getSessionPrefs()
                        .getToken());

        requestParams.put("Gender", gender);
        requestParams.put("MaritalStatus", maritalStatus);
        requestParams.put("FirstName", firstName);
        requestParams.put("FamilySurname", familySurname);
        requestParams.put("OfficialSurname", otherLastName);

        // Dates are split at fixed offsets: 05/03/1990 gives day 05, month 03 and year 1990. A
        // string too short for these offsets sends three empty parts and logs the text. The
        // marriage date below follows the same rule.
        if (birthDate.trim().length() != 0) {
            try {
                requestParams.put("BirthDay",
                        birthDate.substring(0, 2));
                requestParams.put("BirthMonth",
                        birthDate.substring(3, 5));
                requestParams.put("BirthYear",
                        birthDate.substring(6));
            } catch (StringIndexOutOfBoundsException ex) {
                requestParams.put("BirthDay", "");
                requestParams.put("BirthMonth", "");
                requestParams.put("BirthYear", "");

                ActivityLogger.logErrorReport(
                        "NewReg "
                                + "doRegister BirthDate error :"
                                + birthDate.trim(),
                        ex, true);
            }
        } else {
            requestParams.put("BirthDay", "");
            requestParams.put("BirthMonth", "");
            requestParams.put("BirthYear", "");
        }

        if (marriageDate.trim().length() != 0) {
            try {
                requestParams.put("MarriageDay",
                        marriageDate.substring(0, 2));
                requestParams.put("MarriageMonth",
                        marriageDate.substring(3, 5));
                requestParams.put("MarriageYear",
                        marriageDate.substring(6));
            } catch (StringIndexOutOfBoundsException ex) {

                requestParams.put("MarriageDay", "");
                requestParams.put("MarriageMonth", "");
                requestParams.put("MarriageYear", "");
                ActivityLogger.logErrorReport(
                        "NewReg doRegister MarriageDate error :"
                                + marriageDate.trim(), ex, true);
            }
        } else {
            requestParams.put("MarriageDay", "");
            requestParams.put("MarriageMonth", "");
            requestParams.put("MarriageYear", "");
        }

        requestParams.put("SubCaste", subCaste);
        requestParams.put("Gotra", gotra);
        requestParams.put("Village", selectedVillage);
        requestParams.put("VillageID", String.valueOf(selectedVillageID));
        requestParams.put("CellNumber", "");
        requestParams.put("ParentsContactNo", parentsContact);
        requestParams.put("CurrentArea", selectedArea);
        requestParams.put("AreaID", String.valueOf(areaId));
        requestParams.put("CurrentCity", currentCity);
        requestParams.put("State", state);
        requestParams.put("Country", country);
        requestParams.put("PinCode", pinCode);
        requestParams.put("BloodGroup", "");
        requestParams.put("EducationLevel", educationLevel);
        requestParams.put("EducationSpecialization", educationSpecialization);
        requestParams.put("Occupation", occupation);
        requestParams.put("OccupationOther", occupationOther);
        requestParams.put("FatherName", fatherName);
        requestParams.put("MotherName", motherName);
        requestParams.put("FatherFatherName", fatherFatherName);
        requestParams.put("FatherMotherName", fatherMotherName);
        requestParams.put("MotherFatherName", motherFatherName);
        requestParams.put("MotherMotherName", motherMotherName);
        requestParams.put("MotherFatherSurname", motherFatherLastName);
        requestParams.put("MotherFatherGotra", motherFatherGotra);
        requestParams.put("MotherFatherVillage", motherFatherVillage);
        requestParams.put("FatherLastName", fatherLastName);
        requestParams.put("FatherNativePlace", fatherNativePlace);
        requestParams.put("FatherGotra", fatherGotra);
        requestParams.put("HusbandName", husbandName);
        requestParams.put("HusbandFatherName", husbandFatherName);
        requestParams.put("HusbandMotherName", husbandMotherName);
        requestParams.put("WifeName", wifeName);
        requestParams.put("WifeFatherName", wifeFatherName);
        requestParams.put("WifeMotherName", wifeMotherName);
        requestParams.put("WifeFatherSurname", wifeFatherLastName);
        requestParams.put("WifeFatherGotra", wifeFatherGotra);
        requestParams.put("WifeFatherVillage", wifeFatherVillage);

        requestParams.put("CommunityL1", commL1);
        requestParams.put("CommunityL2", commL2);
        requestParams.put("CommunityL3", commL3);

        /*===========================
               Clear duplicate name params.
           ===========================*/
        boolean cleared;

        try {
            // Value -> list of name param keys holding that value
            HashMap<String, List<String>> nameMap = new HashMap<>();

            // Only keys in fieldsByKey are examined. Their trimmed non-empty values are grouped,
            // so FirstName, FatherName and FatherFatherName holding the same text form one group
            // of three.
            for (String key : fieldsByKey.keySet()) {
                String v = requestParams.get(key);
                if (v != null && !v.trim().isEmpty()) {
                    nameMap.computeIfAbsent(v.trim(), k -> new ArrayList<>()).add(key);
                }
            }

            String firstKey = null;
            cleared = false;

            // The same name in three or more fields is cleared
            for (List<String> list : nameMap.values()) {
                // Every group of three or more is cleared in the form. firstKey ends up as the
                // first key of the last such group visited, and HashMap iteration order decides
                // which group that is.
                if (list.size() >= 3) {
                    firstKey = list.get(0);
                    for (String k : list) {
                        EditText et = fieldsByKey.get(k);

                        if (et != null) {
                            et.setText("");
                            et.setSelection(0);
                            cleared = true;
                        }
                    }
                }
            }

            if (cleared
                    && firstKey != null) {
                EditText target;

                target = fieldsByKey.get(firstKey);

                if (target != null) {
                    scrollView.post(new ScrollToViewRunnable(
                            this,
                            target));
                    target.requestFocus();
                    // NewRegKeyboardTask is posted to run 100 ms later, after the scroll and
                    // focus requests above have been queued.
                    new Handler()
                            .postDelayed(
                                    new NewRegKeyboardTask(this),
                                    100L);
                }
            }

        } catch (Exception ex) {
            ActivityLogger.logErrorReport(
                    "NewRegActivity clearDuplicateNameParams error:",
                    ex, true);
            cleared = false;
        }

        // When anything was cleared, the dialog is dismissed and nothing is sent, so the user must
        // refill the names and tap Submit again.
        if (cleared) {
            dismissProgressDialog();
            Toast.makeText(this.context, "Duplicates cleared",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The completion event is logged before the image decode or the post, not after the server
        // confirms.
        ActivityLogger.logActivityEvent(this.context, "ct_reg_done", true);

        // With an image file, submission waits for Glide to decode the thumbnail, or the full
        // image when there is no thumbnail, into PersonImageTarget along with the request map.
        // Disk and memory caches are skipped, so a file rewritten at the same path is read fresh.
        if (selectedImage != null
                && !selectedImage
                .imageUrl.isEmpty()) {

            String imgFilePath;
            if (selectedImage.thumbnailUrl.length() != 0) {
                imgFilePath = selectedImage
                        .thumbnailUrl;
            } else {
                imgFilePath = selectedImage.imageUrl;
            }

            com.bumptech.glide.RequestBuilder<Bitmap> loader =
                    com.bumptech.glide.Glide.with(this.context).asBitmap()
                            .load(imgFilePath)
                            .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                            .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));

            loader.into(new PersonImageTarget(
                            this, requestParams));
            return;
        }

        // Without an image file, such as a server photo held only in the Volley cache, the form is
        // posted at once with an empty body map.
        submitRegistration(requestParams, new HashMap<>());
    }

    public void onClickCancel(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_reg);

        try {
            // Insets are applied to the toolbar and the scroll view. A failure there is logged and
            // does not stop the rest of setup.
            WindowInsetsHelper.applyToolbarInsets(
                    findViewById(R.id.toolbar));

            WindowInsetsHelper.applyScrollInsets((ScrollView) findViewById
                            (R.id.ScrlView),
                    new ScrollInsetsCallback(this));

        } catch (Exception ex) {
            ActivityLogger.logErrorReport(
                    getClass().getSimpleName()
                            .concat(" applyWindowInsets error:"), ex, true);
        }

        EdgeToEdgeHelper.enable(this);

        // Editor actions are bound to every EditText in the content tree before the login check,
        // so the check only needs views that already exist.
        bindEditorActions(findViewById(android.R.id.content));

        context = this;

        // Without a login token, the login stepper opens with this activity named as the redirect
        // target, and this one finishes before any further view wiring.
        if (!VVPollApp.instance
                .getSessionPrefs()
                .hasToken()) {

            Bundle b = new Bundle();
            b.putString("RedirectedActivity",
                    "NewRegActivity");

            CTNavigation.openLoginStepper(1, context,
                    b,
                    "login_redirect");
            finish();
            return;
        }

        // An approved registration opens the message feed with clear-top, and the rest of setup is
        // skipped.
        if (VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
            CTNavigation.openMessageFeedClearTop(context,
                    2, "approved");
            return;
        }

        try {
            // On Android 8 and later, any pending autofill session is cancelled. Errors are
            // ignored.
            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.O) {

                AutofillManager mgr =
                        getSystemService(AutofillManager.class);
                if (mgr != null) {
                    mgr.cancel();
                }
            }
        } catch (Exception ignored) {
        }

        toolbar = findViewById(R.id.toolbar);

        toolbarTitleText =
                findViewById(
                        R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);

        toolbar.setNavigationOnClickListener(
                e -> getOnBackPressedDispatcher().onBackPressed()
        );

        // The intent extra takes priority. The stored PoInvitePID is used only when the extra is
        // missing or 0.
        invitationProfileId =
                getIntent().getLongExtra(
                        "InvitationProfileID",
                        0L);
        if (invitationProfileId == 0L) {
            invitationProfileId =
                    VVPollApp.prefs.getLong("PoInvitePID", 0L);
        }

        basicLayout = findViewById(R.id.layoutBasic);
        parentsLayout = findViewById(R.id.layoutParents);

        marriedMaleLayout =
                findViewById(
                        R.id.layoutMarriedMale);

        marriedFemaleLayout =
                findViewById(
                        R.id.layoutMarriedFemale);

        fatherDetailsLayout =
                findViewById(
                        R.id.layoutFatherDetails);

        commDetailsLayout =
                findViewById(R.id.layoutCommDetails);

        buttonLayout = findViewById(R.id.layoutButton);

        genderGroup = findViewById(R.id.radioGender);

        // NewRegCheckedListener reacts to gender changes, which affect the spouse sections and the
        // village label.
        genderGroup.setOnCheckedChangeListener(
                new NewRegCheckedListener(this)
        );
        maleRadio = findViewById(R.id.radioMale);

        femaleRadio = findViewById(R.id.radioFemale);

        // Spinners go through findSpinnerById, so each one is wired for selection and touch events
        // as it is found.
        maritalStatusSpinner =
                findSpinnerById(R.id.spinnerMS);

        personImage = findViewById(R.id.imgPerson);
        personImage.setOnClickListener(this);

        firstNameText = findViewById(R.id.txtFirstName);

        lastNameSpinner =
                findSpinnerById(R.id.spinnerLastName);

        lastNameLabel = findViewById(R.id.lblLastName);

        lastNameText = findViewById(R.id.txtLastName);

        otherLastNameLabel =
                findViewById(R.id.lblOtherLastName);

        otherLastNameText =
                findViewById(R.id.txtOtherLastName);

        husbandNameLabel =
                findViewById(R.id.lblHusbandName);

        husbandNameText =
                findViewById(R.id.txtHusbandName);

        // Date fields accept no typed input. A touch goes through onTouch, and a click opens the
        // picker.
        birthDateText =
                findViewById(R.id.txtBirth);
        birthDateText.setInputType(InputType.TYPE_NULL);

        birthDateText.setOnTouchListener(this);
        birthDateText.setOnClickListener(this);

        clearBirthButton =
                findViewById(R.id.clearBirth);

        clearBirthButton.setOnClickListener(this);

        marriageLabel =
                findViewById(R.id.lblMrg);

        marriageLayout = findViewById(R.id.layoutMrg);

        marriageDateText =
                findViewById(R.id.txtMrg);
        marriageDateText.setInputType(InputType.TYPE_NULL);

        marriageDateText.setOnTouchListener(this);
        marriageDateText.setOnClickListener(this);

        clearMarriageButton =
                findViewById(R.id.clearMrg);

        clearMarriageButton.setOnClickListener(this);

        subCasteLabel =
                findViewById(R.id.lblSubCaste);

        subCasteSpinner =
                findSpinnerById(R.id.spinnerSC);

        gotraLabel = findViewById(R.id.lblGotra);

        gotraText = findViewById(R.id.txtGotra);

        villageLabel = findViewById(R.id.lblVillage);

        // The village and area fields are not focusable and take no typing. A click opens the
        // lookup instead.
        villageText = findViewById(R.id.txtVillage);
        villageText.setInputType(InputType.TYPE_NULL);

        villageText.setOnTouchListener(this);
        villageText.setFocusable(false);
        villageText.setOnClickListener(this);

        parentsContactLabel =
                findViewById(R.id.lblParentsContactNo);

        parentsContactText =
                findViewById(R.id.txtParentsContactNo);

        areaLabel = findViewById(R.id.lblArea);
        areaText = findViewById(R.id.txtArea);
        areaText.setInputType(InputType.TYPE_NULL);

        areaText.setOnTouchListener(this);
        areaText.setFocusable(false);
        areaText.setOnClickListener(this);

        eduLevelSpinner =
                findSpinnerById(R.id.spinnerEduLevel);

        eduSpecText = findViewById(R.id.txtEduSpec);

        occupationSpinner =
                findSpinnerById(R.id.spinnerOccupation);

        occupationOtherText =
                findViewById(R.id.txtOccOther);

        fatherNameText = findViewById(R.id.txtFatherName);

        motherNameText = findViewById(R.id.txtMotherName);

        fatherLastNameLabel =
                findViewById(R.id.lblFatherLastName);

        fatherLastNameText =
                findViewById(R.id.txtFatherLastName);

        fatherLastNameSpinner =
                findSpinnerById(R.id.spinnerFatherLastName);

        fatherGotraLabel = findViewById(R.id.lblFatherGotra);

        fatherGotraText = findViewById(R.id.txtFatherGotra);

        fatherVillageText = findViewById(R.id.txtFatherVillage);

        fatherFatherNameText = findViewById(R.id.txtFFName);

        fatherMotherNameText = findViewById(R.id.txtFMName);

        motherFatherNameText = findViewById(R.id.txtMFName);

        motherMotherNameText = findViewById(R.id.txtMMName);

        motherFatherLastNameLabel =
                findViewById(R.id.lblMFLastName);

        motherFatherSurnameText =
                findViewById(R.id.txtMFLastName);

        motherFatherLastNameSpinner =
                findSpinnerById(R.id.spinnerMFLastName);

        motherFatherGotraLabel =
                findViewById(R.id.lblMFGotra);

        motherFatherGotraText =
                findViewById(R.id.txtMFGotra);

        motherFatherVillageText =
                findViewById(R.id.txtMFVillage);

        wifeNameText = findViewById(R.id.txtWifeName);

        wifeFatherNameText = findViewById(R.id.txtWFName);

        wifeMotherNameText = findViewById(R.id.txtWMName);

        wifeFatherLastNameLabel =
                findViewById(R.id.lblWFLastName);

        wifeFatherLastNameText =
                findViewById(R.id.txtWFLastName);

        wifeFatherLastNameSpinner =
                findSpinnerById(R.id.spinnerWFLastName);

        wifeFatherGotraLabel =
                findViewById(R.id.lblWFGotra);

        wifeFatherGotraText =
                findViewById(R.id.txtWFGotra);

        wifeFatherVillageText =
                findViewById(R.id.txtWFVillage);

        husbandFatherNameText = findViewById(R.id.txtHFName);

        husbandMotherNameText = findViewById(R.id.txtHMName);

        commL3Text = findViewById(R.id.txtCommL3);

        saveButton = findViewById(R.id.btnSave);

        saveButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btnCancel);

        cancelButton.setOnClickListener(this);

        commL1Spinner =
                findSpinnerById(R.id.spinnerCommL1);

        commL2Spinner =
                findSpinnerById(R.id.spinnerCommL2);

        // The terms section starts hidden, so doRegister skips the terms check unless it is shown
        // later.
        termsLayout = findViewById(R.id.layout_terms);
        termsLayout.setVisibility(View.GONE);

        termsCheckBox = findViewById(R.id.chk_permission);

        TextView termsLink = findViewById(R.id.tv_terms);

        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                new com.google.android.material.bottomsheet.BottomSheetDialog(context, 0);
        // The sheet follows the theme's enableEdgeToEdge attribute, false when unset; the
        // BottomSheetDialog constructor reads it itself.
        supportSheet = sheet;

        View contentView =
                getLayoutInflater()
                        .inflate(R.layout.bottom_sheet_new_reg,
                                null);

        // The sheet's title, info and office time views are kept in fields so
        // requestRegOnCallStatus can fill them when the support reply arrives.
        supportTitleText =
                contentView.findViewById(R.id.tv_title);

        AppUtils.setLeftDrawable(
                supportTitleText,
                R.drawable.ic_operator_support_girl,
                R.color.text_color);

        ImageView c;
        // The close icon, the call button and the fill-form button all use this activity as their
        // click listener, and onClick separates them by id.
        c = contentView.findViewById(R.id.img_close);
        c.setClickable(true);

        c.setOnClickListener(this);

        supportInfoText =
                contentView.findViewById(R.id.tv_info);

        officeTimeText =
                contentView.findViewById(R.id.tv_office_time);

        officeTimeText.setVisibility(View.GONE);

        Button btnCall;
        btnCall =
                contentView.findViewById(R.id.btn_call);

        AppUtils.setLeftDrawable(btnCall,
                R.drawable.ic_action_phone,
                R.color.color_moccasin);

        btnCall.setOnClickListener(this);

        btnCall.setText(CTLangManager
                .getInstance()
                .translate("CALL"));
        AppUtils.applyAppFont(btnCall);

        Button btnFillForm =
                contentView.findViewById(R.id.btn_fill_form);

        AppUtils.setLeftDrawable(
                btnFillForm, R.drawable.ic_edit_note,
                R.color.color_moccasin);

        btnFillForm.setOnClickListener(this);

        btnFillForm.setText(CTLangManager
                .getInstance()
                .translate("FILL FORM"));
        AppUtils.applyAppFont(btnFillForm);

        supportSheet.setContentView(contentView);
        // NewRegDismissListener runs whenever the support sheet closes.
        supportSheet.setOnDismissListener(
                new NewRegDismissListener(this)
        );

        // Spinners are marked with the ignore value before any adapter is set, so the selection
        // event raised when populateDropdowns fills them only records the position.
        initSpinnerStates(
                findViewById(android.R.id.content));

        /*===========================
             Translations
         */
        translateViews(
                findViewById(android.R.id.content));

        // These labels are set from English source text after the tree-wide translation pass.
        PlaylistListBundleCreator.setTranslatedText(toolbarTitleText, "Registration Form");

        maleRadio.setText(
                CTLangManager
                        .getInstance()
                        .translate("Male"));

        femaleRadio.setText(
                CTLangManager
                        .getInstance()
                        .translate("Female"));

        PlaylistListBundleCreator.setTranslatedText(areaLabel,
                "Where Do You Currently Live?");

        ButtonTextHelper.setTranslatedText("Submit", saveButton);

        cancelButton.setText(
                CTLangManager
                        .getInstance()
                        .translate(context.getResources().
                                getString(R.string.Cancel)));

        // The app font is applied to the whole content tree after the translations above.
        AppUtils.applyAppFont(
                findViewById(android.R.id.content));

        scrollView = findViewById(R.id.ScrlView);
        // With FOCUS_BEFORE_DESCENDANTS and focusable set, the scroll view itself can take focus
        // ahead of its fields.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        progressBar = findViewById(R.id.progressBar);

        progressText =
                findViewById(R.id.progressText);

        PlaylistListBundleCreator.setTranslatedText(progressText,
                "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);

        // This starts the loading chain. Its reply arrives in onPair as Request dropdown values.
        new DropDownValuesLoader(context).requestDropDownValues();

        // Only these 13 personal-name keys take part in duplicate clearing. Surnames, villages and
        // gotras are left out.
        fieldsByKey = new LinkedHashMap<>();

        fieldsByKey.put("FirstName", firstNameText);

        fieldsByKey.put("FatherName", fatherNameText);

        fieldsByKey.put(
                "MotherName",
                motherNameText);

        fieldsByKey.put(
                "FatherFatherName", fatherFatherNameText);

        fieldsByKey.put(
                "FatherMotherName", fatherMotherNameText);

        fieldsByKey.put(
                "MotherFatherName", motherFatherNameText);

        fieldsByKey.put("MotherMotherName", motherMotherNameText);

        fieldsByKey.put(
                "HusbandName",
                husbandNameText);

        fieldsByKey.put(
                "HusbandFatherName",
                husbandFatherNameText);

        fieldsByKey.put(
                "HusbandMotherName",
                husbandMotherNameText);

        fieldsByKey.put(
                "WifeName", wifeNameText);

        fieldsByKey.put("WifeFatherName", wifeFatherNameText);

        fieldsByKey.put("WifeMotherName", wifeMotherNameText);

        getOnBackPressedDispatcher().addCallback(
                this,
                new androidx.activity.OnBackPressedCallback(true) {
                    @Override
                    public final void handleOnBackPressed() {
                        // Back finishes the activity with transition 2, and onPause and onDestroy
                        // then save the draft.
                        NewRegActivity activity = NewRegActivity.this;
                        activity.finish();
                        AppUtils.overrideTransition(
                                2,
                                activity.context);
                    }
                }
        );
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_reg_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // The progress dialog is dismissed before the final draft save. Pending form, image and
        // community dropdown requests are then cancelled by tag.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        saveDraft();
        try {
            VolleyManager
                    .getInstance()
                    .cancelPendingRequests("Request Registration Form");

            VolleyManager
                    .getInstance()
                    .cancelPendingRequests("Request New Reg Image");

            VolleyManager
                    .getInstance()
                    .cancelPendingRequests("Request comm dropdown values");

        } catch (Exception ex) {
            ActivityLogger.logErrorReport(
                    "NewRegActivity "
                            + "cancelPendingRequests error:",
                    ex, true);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onEditorAction(
            TextView t,
            int actionId,
            KeyEvent event) {

        // Next moves focus past gaps in the layout, to spinners or to whichever field the visible
        // sections make next. Done just hides the keyboard and consumes the action.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:

                switch (t.getId()) {
                    case R.id.txtEduSpec:
                        focusSpinner(occupationSpinner);
                        break;

                    // From the first name, focus goes to the surname spinner while it is visible,
                    // and otherwise to the typed surname.
                    case R.id.txtFirstName:
                        if (lastNameSpinner.getVisibility() == View.VISIBLE) {
                            focusSpinner(lastNameSpinner);
                        } else {
                            lastNameText.requestFocus();
                        }
                        break;

                    // The husband's mother name and the wife's father village end their sections,
                    // so Next goes to the community spinner only for the special community.
                    case R.id.txtHMName:
                    case R.id.txtWFVillage:
                        if (isSpecialCommunity()) {
                            focusSpinner(commL1Spinner);
                        }
                        break;

                    case R.id.txtLastName:
                        if (otherLastNameText.getVisibility() == View.GONE) {
                            if (marriedFemaleLayout.getVisibility() ==
                                    View.VISIBLE) {
                                husbandNameText.requestFocus();
                            } else {
                                hideKeyboard();
                            }
                        } else {
                            otherLastNameText.requestFocus();
                        }
                        break;

                    // After the mother's father village, focus goes to the community spinner when
                    // no spouse section is shown, and otherwise to the first field of the visible
                    // spouse section.
                    case R.id.txtMFVillage:
                        if (isSpecialCommunity() &&
                                marriedMaleLayout.getVisibility() == View.GONE &&
                                marriedFemaleLayout.getVisibility() == View.GONE) {
                            focusSpinner(commL1Spinner);
                        } else if (marriedMaleLayout.getVisibility() == View.VISIBLE) {
                            wifeNameText.requestFocus();
                        } else if (marriedFemaleLayout.getVisibility() == View.VISIBLE) {
                            husbandFatherNameText.requestFocus();
                        }
                        break;

                    case R.id.txtMMName:
                        if (motherFatherLastNameSpinner.getVisibility() == View.VISIBLE) {
                            focusSpinner(motherFatherLastNameSpinner);
                        } else {
                            motherFatherSurnameText.requestFocus();
                        }
                        break;

                    // After the mother name, focus goes to the father surname when the father
                    // details are shown, and otherwise to the father's father name.
                    case R.id.txtMotherName:
                        if (fatherDetailsLayout.getVisibility() == View.VISIBLE) {
                            if (fatherLastNameSpinner.getVisibility() == View.VISIBLE) {
                                focusSpinner(fatherLastNameSpinner);
                            } else {
                                fatherLastNameText.requestFocus();
                            }
                        } else {
                            fatherFatherNameText.requestFocus();
                        }
                        break;

                    case R.id.txtOtherLastName:
                        if (marriedFemaleLayout.getVisibility() ==
                                View.VISIBLE) {
                            husbandNameText.requestFocus();
                        } else {
                            hideKeyboard();
                        }
                        break;

                    // The village field takes no typing, so the keyboard is hidden and focus moves
                    // to the birth date.
                    case R.id.txtVillage:
                        hideKeyboard();
                        birthDateText.requestFocus();
                        break;

                    case R.id.txtWMName:
                        if (wifeFatherLastNameSpinner.getVisibility() == View.VISIBLE) {
                            focusSpinner(wifeFatherLastNameSpinner);
                        } else {
                            wifeFatherLastNameText.requestFocus();
                        }
                        break;

                    default:
                        break;
                }

                // On API 35+ move focus to the next field and scroll it into view
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

                    View nextView;
                    // Focus also moves to the next view found downward from the field, and
                    // ImeScrollTask is posted with lastFocusIndex as its delay. Returning true
                    // consumes the action.
                    nextView = t.focusSearch(
                            View.FOCUS_DOWN);

                    if (nextView != null) {
                        nextView.requestFocus();

                        final int delayMs = lastFocusIndex;
                        scrollView.post(
                                new ImeScrollTask(
                                        this,
                                        nextView,
                                        delayMs));

                        return true;
                    }
                }

                // Returning false lets the platform's default Next handling run after any jump
                // made above.
                return false;
            case EditorInfo.IME_ACTION_DONE:

                hideKeyboard();

                return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> view,
                                     View v,
                                     int pos,
                                     long rowId) {

        Spinner spinner = (Spinner) view;
        // SparseIntArray.get returns 0 for an id never stored, but initSpinnerStates stores the
        // ignore marker for every spinner in the content tree.
        int previous = spinnerSelections.get(spinner.getId());

        // Ignore the initial selection and re-selection of the same item
        if (previous != pos && previous != SPINNER_IGNORE_SELECTION) {

            switch (spinner.getId()) {
                // A new level-one choice rebuilds level two from that position.
                case R.id.spinnerCommL1:
                    populateCommunityL2(pos);
                    break;
                // Choosing an education level or an occupation moves focus to its follow-up text
                // field and toggles the keyboard.
                case R.id.spinnerEduLevel:
                    focusAndShowKeyboard(eduSpecText);
                    break;

                // Position 1 of a surname spinner reveals the typed-name row and focuses it. Any
                // other position hides and empties that row and focuses the next field: gotra when
                // shown, otherwise the village. The lastName, MFLastName and WFLastName cases
                // follow the same pattern.
                case R.id.spinnerFatherLastName:
                    fatherLastNameSpinner.clearFocus();
                    if (
                            spinner.
                                    getSelectedItemPosition()
                                    == 1) {
                        fatherLastNameLabel.setVisibility(View.VISIBLE);
                        fatherLastNameText.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(fatherLastNameText);
                    } else {

                        fatherLastNameLabel.setVisibility(View.GONE);
                        fatherLastNameText.setVisibility(View.GONE);
                        fatherLastNameText.setText("");
                        fatherLastNameText.setSelection(0);

                        if (fatherGotraText.getVisibility()
                                == View.VISIBLE) {
                            focusAndShowKeyboard(fatherGotraText);
                        } else {
                            focusAndShowKeyboard(fatherVillageText);
                        }
                    }
                    break;

                case R.id.spinnerLastName:
                    if (spinner.
                            getSelectedItemPosition()
                            == 1) {
                        lastNameLabel.setVisibility(View.VISIBLE);
                        lastNameText.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(lastNameText);

                    } else {

                        lastNameLabel.setVisibility(View.GONE);
                        lastNameText.setVisibility(View.GONE);
                        lastNameText.setText("");
                        lastNameText.setSelection(0);
                        // After the family surname, focus goes to the official surname when shown,
                        // then to the husband name in the married-female section, and otherwise to
                        // the village.
                        if (otherLastNameText.getVisibility() == View.GONE) {
                            if (marriedFemaleLayout.getVisibility() ==
                                    View.VISIBLE) {
                                focusAndShowKeyboard(husbandNameText);
                            } else {
                                focusAndShowKeyboard(villageText);
                            }
                        } else {
                            focusAndShowKeyboard(otherLastNameText);
                        }
                    }
                    break;

                case R.id.spinnerMFLastName:
                    motherFatherLastNameSpinner.clearFocus();
                    if (
                            spinner.
                                    getSelectedItemPosition()
                                    == 1) {
                        motherFatherLastNameLabel.setVisibility(View.VISIBLE);
                        motherFatherSurnameText.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(motherFatherSurnameText);
                    } else {

                        motherFatherLastNameLabel.setVisibility(View.GONE);
                        motherFatherSurnameText.setVisibility(View.GONE);
                        motherFatherSurnameText.setText("");
                        motherFatherSurnameText.setSelection(0);

                        if (motherFatherGotraText.getVisibility()
                                == View.VISIBLE) {
                            focusAndShowKeyboard(motherFatherGotraText);
                        } else {
                            focusAndShowKeyboard(motherFatherVillageText);
                        }
                    }
                    break;

                // A marital status change recomputes every section.
                case R.id.spinnerMS:
                    updateMaritalStatusFields();
                    break;

                case R.id.spinnerOccupation:
                    focusAndShowKeyboard(occupationOtherText);
                    break;

                // After sub caste, focus goes to gotra when shown, and otherwise to the parents
                // contact when shown.
                case R.id.spinnerSC:

                    if (gotraText.getVisibility()
                            == View.VISIBLE) {
                        focusAndShowKeyboard(gotraText);
                    } else if (parentsContactText.getVisibility()
                            == View.VISIBLE) {
                        focusAndShowKeyboard(parentsContactText);
                    }
                    break;

                case R.id.spinnerWFLastName:
                    wifeFatherLastNameSpinner.clearFocus();
                    if (
                            spinner.
                                    getSelectedItemPosition()
                                    == 1) {
                        wifeFatherLastNameLabel.setVisibility(View.VISIBLE);
                        wifeFatherLastNameText.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(wifeFatherLastNameText);
                    } else {

                        wifeFatherLastNameLabel.setVisibility(View.GONE);
                        wifeFatherLastNameText.setVisibility(View.GONE);
                        wifeFatherLastNameText.setText("");
                        wifeFatherLastNameText.setSelection(0);

                        if (wifeFatherGotraText.getVisibility()
                                == View.VISIBLE) {
                            focusAndShowKeyboard(wifeFatherGotraText);
                        } else {
                            focusAndShowKeyboard(wifeFatherVillageText);
                        }
                    }
                    break;

                default:
                    break;
            }

            // The position is recorded in both paths, so the next event compares against the
            // latest choice.
            spinnerSelections.put(
                    spinner.getId(),
                    pos);
            return;
        }
        spinnerSelections.put(
                spinner.getId(),
                pos);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The support sheet opens only after onCreate has built it. The menu item itself appears
        // only when onPrepareOptionsMenu finds support info.
        if (item.getItemId() == R.id.call_support_menu) {
            if (supportSheet != null) {
                supportSheet.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The draft is written on every pause, subject to the submitted and firstLoad checks in
        // saveDraft.
        saveDraft();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.call_support_menu);
        // The item is visible only when the support status has arrived with non-empty Info.
        item.setVisible(regOnCallStatus != null && regOnCallStatus.Info.length() != 0);
        return true;
    }

    @Override
    public final boolean onTouch(
            View v,
            MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:

                // On finger-up over a view without focus, a view that is focusable in touch mode
                // gets performClick, since its first tap would otherwise only take focus. The
                // keyboard is hidden too.
                if (!v.hasFocus()) {
                    if (v.isFocusableInTouchMode()) {
                        v.performClick();
                    }
                    hideKeyboard();
                }
                break;
        }
        // Returning false leaves normal touch handling in place.
        return false;
    }

    /*===========================
         Restore the draft saved by saveDraft.
         ===========================*/
    public final void restoreSavedState() {
        try {
            // The scroll view is shown even when there is no draft, because this is the last
            // loading step for a new registration.
            scrollView.setVisibility(View.VISIBLE);
            SharedPreferences prefs = context.getSharedPreferences("newRegPref", Context.MODE_PRIVATE);
            // A draft is restored only when it contains Gender, which saveDraft writes every time
            // it writes anything.
            if (prefs.contains("Gender")) {
                String gender = prefs.getString("Gender", "M");
                if (gender.equals("M")) {
                    maleRadio.setChecked(true);
                } else if (gender.equals("F")) {
                    femaleRadio.setChecked(true);
                }
                // Status is restored by position and the sections recomputed before any spouse
                // field, so the visibility checks below match the draft. Positions map back
                // correctly only while the lists keep the order they had when saved.
                maritalStatusSpinner.setSelection(prefs.getInt("MSType", 0));
                updateMaritalStatusFields();
                // A saved photo is rebuilt from its JSON and rendered before the text fields are
                // filled.
                String imageJson = prefs.getString("PI", "");
                if (imageJson.length() != 0) {
                    selectedImage = new Gson().fromJson(imageJson, ImageInfo.class);
                }
                setPersonImage();
                replaceText(firstNameText, prefs.getString("FirstName", ""));
                int lastNamePos = prefs.getInt("SpinnerLastName", 0);
                // With a visible surname spinner and a saved position other than 1, the text row
                // stays hidden. Otherwise the typed surname is restored and shown. The same rule
                // repeats below for the mother's father, father and wife's father surnames.
                if (lastNameSpinner.getVisibility() != View.GONE && lastNamePos != 1) {
                    lastNameLabel.setVisibility(View.GONE);
                    lastNameText.setVisibility(View.GONE);
                } else {
                    replaceText(lastNameText, prefs.getString("LastName", ""));
                    lastNameLabel.setVisibility(View.VISIBLE);
                    lastNameText.setVisibility(View.VISIBLE);
                }
                lastNameSpinner.setSelection(lastNamePos);
                replaceText(otherLastNameText, prefs.getString("OtherLastName", ""));
                replaceText(birthDateText, prefs.getString("Birth", ""));
                replaceText(marriageDateText, prefs.getString("Mrg", ""));
                subCasteSpinner.setSelection(prefs.getInt("SubCaste", 0));
                replaceText(gotraText, prefs.getString("Gotra", ""));
                replaceText(villageText, prefs.getString("Village", ""));
                // The looked-up village and area are restored as full Locations, so a submit sends
                // their ids and parts just as it did before the draft was saved.
                String villageJson = prefs.getString("SelectedVillage", "");
                if (villageJson.length() != 0) {
                    villageLocation = new Gson().fromJson(villageJson, GetJSONResponseHelper.Location.class);
                }
                replaceText(parentsContactText, prefs.getString("ParentsContactNo", ""));
                replaceText(areaText, prefs.getString("Area", ""));
                String areaJson = prefs.getString("SelectedArea", "");
                if (areaJson.length() != 0) {
                    areaLocation = new Gson().fromJson(areaJson, GetJSONResponseHelper.Location.class);
                }
                eduLevelSpinner.setSelection(prefs.getInt("EduLevel", 0));
                replaceText(eduSpecText, prefs.getString("EduSpec", ""));
                occupationSpinner.setSelection(prefs.getInt("Occupation", 0));
                replaceText(occupationOtherText, prefs.getString("OccOther", ""));
                replaceText(fatherNameText, prefs.getString("FName", ""));
                replaceText(motherNameText, prefs.getString("MName", ""));
                replaceText(fatherFatherNameText, prefs.getString("FFName", ""));
                replaceText(fatherMotherNameText, prefs.getString("FMName", ""));
                replaceText(motherFatherNameText, prefs.getString("MFName", ""));
                // Maternal details are restored only when the mother's father name is non-empty,
                // matching the condition under which saveDraft wrote them.
                if (motherFatherNameText.getText().toString().trim().length() != 0) {
                    replaceText(motherMotherNameText, prefs.getString("MMName", ""));
                    int mfLastNamePos = prefs.getInt("SpinnerMFLastName", 0);
                    if (motherFatherLastNameSpinner.getVisibility() != View.GONE && mfLastNamePos != 1) {
                        motherFatherLastNameLabel.setVisibility(View.GONE);
                        motherFatherSurnameText.setVisibility(View.GONE);
                    } else {
                        replaceText(motherFatherSurnameText, prefs.getString("MFLastName", ""));
                        motherFatherLastNameLabel.setVisibility(View.VISIBLE);
                        motherFatherSurnameText.setVisibility(View.VISIBLE);
                    }
                    motherFatherLastNameSpinner.setSelection(mfLastNamePos);
                    replaceText(motherFatherVillageText, prefs.getString("MFVillage", ""));
                    replaceText(motherFatherGotraText, prefs.getString("MFGotra", ""));
                }
                // Only the spouse group whose section is now visible is restored.
                if (marriedFemaleLayout.getVisibility() == View.VISIBLE) {
                    int fatherLastNamePos = prefs.getInt("SpinnerFatherLastName", 0);
                    if (fatherLastNameSpinner.getVisibility() != View.GONE && fatherLastNamePos != 1) {
                        fatherLastNameLabel.setVisibility(View.GONE);
                        fatherLastNameText.setVisibility(View.GONE);
                    } else {
                        replaceText(fatherLastNameText, prefs.getString("FatherLastName", ""));
                        fatherLastNameLabel.setVisibility(View.VISIBLE);
                        fatherLastNameText.setVisibility(View.VISIBLE);
                    }
                    fatherLastNameSpinner.setSelection(fatherLastNamePos);
                    replaceText(fatherGotraText, prefs.getString("FatherGotra", ""));
                    replaceText(fatherVillageText, prefs.getString("FatherVillage", ""));
                    replaceText(husbandNameText, prefs.getString("HusbandName", ""));
                    replaceText(husbandFatherNameText, prefs.getString("HFName", ""));
                    replaceText(husbandMotherNameText, prefs.getString("HMName", ""));
                } else if (marriedMaleLayout.getVisibility() == View.VISIBLE) {
                    replaceText(wifeNameText, prefs.getString("WifeName", ""));
                    replaceText(wifeFatherNameText, prefs.getString("WFName", ""));
                    replaceText(wifeMotherNameText, prefs.getString("WMName", ""));
                    int wfLastNamePos = prefs.getInt("SpinnerWFLastName", 0);
                    if (wifeFatherLastNameSpinner.getVisibility() != View.GONE && wfLastNamePos != 1) {
                        wifeFatherLastNameLabel.setVisibility(View.GONE);
                        wifeFatherLastNameText.setVisibility(View.GONE);
                    } else {
                        replaceText(wifeFatherLastNameText, prefs.getString("WFLastName", ""));
                        wifeFatherLastNameLabel.setVisibility(View.VISIBLE);
                        wifeFatherLastNameText.setVisibility(View.VISIBLE);
                    }
                    wifeFatherLastNameSpinner.setSelection(wfLastNamePos);
                    replaceText(wifeFatherVillageText, prefs.getString("WFVillage", ""));
                    replaceText(wifeFatherGotraText, prefs.getString("WFGotra", ""));
                }
                // CommL1Type defaults to 0. Level two is rebuilt from it before the saved
                // level-two position is applied.
                int commL1Pos = prefs.getInt("CommL1Type", 0);
                if (commL1Pos >= 0) {
                    commL1Spinner.setSelection(commL1Pos);
                    populateCommunityL2(commL1Pos);
                }
                commL2Spinner.setSelection(prefs.getInt("CommL2Type", 0));
                replaceText(commL3Text, prefs.getString("CommL3", ""));
            }
        } catch (Exception ex) {
            // A failed restore clears the draft, so the next launch starts with an empty form
            // instead of the same data.
            CTFileUtils.clearPreferences(context, "newRegPref");
            ActivityLogger.logErrorReport("NewRegActivity loadUI error:", ex, true);
        }
    }

    public final void showDatePicker(final View v, String title) {

        String dateString;
        // An existing dd/MM/yyyy value preselects the picker. A value that cannot be parsed leaves
        // the calendar at the current time, and an empty field passes null.
        dateString = EditTextUtils.getTrimmedText((EditText) v);

        Calendar selectedDate;

        if (!dateString.isEmpty()) {
            final DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            selectedDate = Calendar.getInstance();
            try {
                selectedDate.setTime(sdf.parse(dateString));
            } catch (ParseException ex) {
                AppUtils.logThrowable(context, ex);
            }
        } else {
            selectedDate = null;
        }

        new AlertDialogHost(
                context, title, Calendar.getInstance().get(
                Calendar.YEAR),
                selectedDate,
                new DatePickerListener() {
                    @Override
                    public final void onItemSelected(AlertDialogHost dialog) {
                        // When the picker's item callback fires, the clear icon is updated, the
                        // dialog is dismissed and focus moves to the field's parent.
                        NewRegActivity activity = NewRegActivity.this;
                        clearDateImage(activity, v);
                        dialog.dismiss();

                        if (v.getParent() != null) {
                            View sel = (ViewGroup) v.getParent();
                            sel.setFocusable(true);
                            sel.setFocusableInTouchMode(true);
                            sel.requestFocus();
                        }
                    }

                    @Override
                    public final void onDateSet(
                            Dialog dialog,
                            Calendar cal) {

                        // The date is written with Locale.US, so the digits stay ASCII and match
                        // the dd/MM/yyyy parsing in isDateInvalid and the offset split in
                        // doRegister.
                        dialog.dismiss();

                        ((EditText) v).setText(
                                new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(cal.getTime()));

                        NewRegActivity activity = NewRegActivity.this;
                        /*===========================
                             When no sub caste is shown move focus to the next field.
                         */
                        if ((activity.marriageLayout.getVisibility() != View.VISIBLE ||
                                v.getId() != R.id.txtBirth)
                                && activity.subCasteSpinner.getVisibility() != View.VISIBLE) {

                            if (activity.gotraText.getVisibility()
                                    == View.VISIBLE) {
                                activity.focusAndShowKeyboard(activity.gotraText);
                            } else if (activity.parentsContactText.getVisibility()
                                    == View.VISIBLE) {
                                activity.focusAndShowKeyboard(activity.parentsContactText);
                            }
                        }

                        // The clear icon appears once the new date is in the field.
                        clearDateImage(activity, v);
                    }
                }).show();
    }

    public final void submitRegistration(
            HashMap requestParams,
            HashMap bodyParams) {

        // Method 1 is POST in Volley's Request.Method. The reply comes back to this activity as
        // Request Submit Registration Form.
        final ApiRequest pollRequest = new ApiRequest(
                1,
                ConfigManager.getInstance().config.V1ApiUrl,
                requestParams,
                this, true
        );

        // maxRetries is set to 0, so a timed-out submission is not resent automatically.
        pollRequest.maxRetries = 0;

        // The form is sent as a multipart request at IMMEDIATE priority, with bodyParams as the
        // multipart body map.
        pollRequest.postMultipart(
                "Request Submit Registration Form",
                Request.Priority.IMMEDIATE,
                bodyParams);
    }

    /*===========================
         Save the form as a draft unless it was submitted or not loaded yet.
         ===========================*/
    public final void saveDraft() {
        try {
            if (!submitted && !firstLoad) {
                SharedPreferences.Editor editor = context.getSharedPreferences("newRegPref", Context.MODE_PRIVATE).edit();
                // Everything is written only when maleRadio exists. Gender is stored as M when
                // male is checked and as F otherwise.
                CompoundButton button = maleRadio;
                if (button != null) {
                    if (button.isChecked()) {
                        editor.putString("Gender", "M");
                    } else {
                        editor.putString("Gender", "F");
                    }
                    // Spinners are stored by position, not by text. Path-like values such as the
                    // photo and the locations are stored as Gson JSON.
                    editor.putInt("MSType", maritalStatusSpinner.getSelectedItemPosition());
                    if (selectedImage != null) {
                        editor.putString("PI", new Gson().toJson(selectedImage));
                    }
                    editor.putString("FirstName", firstNameText.getText().toString());
                    // A surname position is stored only when it is above 0. Otherwise the key is
                    // removed, so restore falls back to 0.
                    if (lastNameSpinner.getSelectedItem() != null && lastNameSpinner.getSelectedItemPosition() != 0) {
                        editor.putInt("SpinnerLastName", lastNameSpinner.getSelectedItemPosition());
                    } else {
                        editor.remove("SpinnerLastName");
                    }
                    // The typed surnames are trimmed before saving, while most other text fields
                    // are stored as they are.
                    editor.putString("LastName", lastNameText.getText().toString().trim());
                    editor.putString("OtherLastName", otherLastNameText.getText().toString());
                    editor.putString("Birth", birthDateText.getText().toString());
                    editor.putString("Mrg", marriageDateText.getText().toString());
                    editor.putString("Gotra", gotraText.getText().toString());
                    editor.putString("Village", villageText.getText().toString());
                    if (villageLocation != null) {
                        editor.putString("SelectedVillage", new Gson().toJson(villageLocation));
                    }
                    editor.putInt("SubCaste", subCasteSpinner.getSelectedItemPosition());
                    editor.putString("ParentsContactNo", parentsContactText.getText().toString());
                    editor.putString("Area", areaText.getText().toString());
                    if (areaLocation != null) {
                        editor.putString("SelectedArea", new Gson().toJson(areaLocation));
                    }
                    editor.putInt("EduLevel", eduLevelSpinner.getSelectedItemPosition());
                    editor.putString("EduSpec", eduSpecText.getText().toString());
                    editor.putInt("Occupation", occupationSpinner.getSelectedItemPosition());
                    editor.putString("OccOther", occupationOtherText.getText().toString());
                    editor.putString("FName", fatherNameText.getText().toString());
                    editor.putString("MName", motherNameText.getText().toString());
                    editor.putString("FFName", fatherFatherNameText.getText().toString());
                    editor.putString("FMName", fatherMotherNameText.getText().toString());
                    // Maternal details are kept only with a mother's father name. Otherwise just
                    // MFName is removed.
                    if (motherFatherNameText.getText().toString().trim().length() != 0) {
                        editor.putString("MFName", motherFatherNameText.getText().toString());
                        editor.putString("MMName", motherMotherNameText.getText().toString());
                        if (motherFatherLastNameSpinner.getSelectedItem() != null
                                && motherFatherLastNameSpinner.getSelectedItemPosition() != 0) {
                            editor.putInt("SpinnerMFLastName", motherFatherLastNameSpinner.getSelectedItemPosition());
                        } else {
                            editor.remove("SpinnerMFLastName");
                        }
                        editor.putString("MFLastName", motherFatherSurnameText.getText().toString().trim());
                        editor.putString("MFVillage", motherFatherVillageText.getText().toString());
                        editor.putString("MFGotra", motherFatherGotraText.getText().toString());
                    } else {
                        editor.remove("MFName");
                    }
                    // Only the spouse group whose section is visible is written.
                    if (marriedFemaleLayout.getVisibility() == View.VISIBLE) {
                        if (fatherLastNameSpinner.getSelectedItem() != null
                                && fatherLastNameSpinner.getSelectedItemPosition() != 0) {
                            editor.putInt("SpinnerFatherLastName", fatherLastNameSpinner.getSelectedItemPosition());
                        } else {
                            editor.remove("SpinnerFatherLastName");
                        }
                        editor.putString("FatherLastName", fatherLastNameText.getText().toString().trim());
                        editor.putString("FatherVillage", fatherVillageText.getText().toString());
                        editor.putString("FatherGotra", fatherGotraText.getText().toString());
                        editor.putString("HusbandName", husbandNameText.getText().toString());
                        editor.putString("HFName", husbandFatherNameText.getText().toString());
                        editor.putString("HMName", husbandMotherNameText.getText().toString());
                    } else if (marriedMaleLayout.getVisibility() == View.VISIBLE) {
                        editor.putString("WifeName", wifeNameText.getText().toString());
                        editor.putString("WFName", wifeFatherNameText.getText().toString());
                        editor.putString("WMName", wifeMotherNameText.getText().toString());
                        if (wifeFatherLastNameSpinner.getSelectedItem() != null
                                && wifeFatherLastNameSpinner.getSelectedItemPosition() != 0) {
                            editor.putInt("SpinnerWFLastName", wifeFatherLastNameSpinner.getSelectedItemPosition());
                        } else {
                            editor.remove("SpinnerWFLastName");
                        }
                        editor.putString("WFLastName", wifeFatherLastNameText.getText().toString().trim());
                        editor.putString("WFVillage", wifeFatherVillageText.getText().toString());
                        editor.putString("WFGotra", wifeFatherGotraText.getText().toString());
                    }
                    editor.putInt("CommL1Type", commL1Spinner.getSelectedItemPosition());
                    editor.putInt("CommL2Type", commL2Spinner.getSelectedItemPosition());
                    editor.putString("CommL3", commL3Text.getText().toString());
                    // apply writes the preferences in the background without blocking the main
                    // thread.
                    editor.apply();
                }
            }
        } catch (Exception ex) {
            // A failed save clears the whole draft instead of keeping a partial one.
            ActivityLogger.logErrorReport("NewRegActivity saveState error:", ex, true);
            CTFileUtils.clearPreferences(context, "newRegPref");
        }
    }

    public final void focusAndShowKeyboard(EditText et) {

        // The field gets focus first so that the keyboard toggle targets it. Because it is a
        // toggle, an open keyboard can close.
        et.requestFocus();
        toggleKeyboard();
    }

    /*===========================
         set bitmap to person image.
         ===========================*/
    public final void setPersonImage() {

        try {
            // There are two sources. localPath is a Volley cache key for a server photo, decoded
            // from the cached bytes. Otherwise a file path, with the thumbnail preferred, is
            // loaded with Glide into PersonImagePreviewTarget.
            if (selectedImage == null) {
                return;
            }
            if (selectedImage
                    .localPath.length() != 0) {
                Bitmap bitmap = null;

                Cache.Entry reqEntry;

                reqEntry = VolleyManager.getInstance().
                        getRequestQueue().
                        getCache().
                        get(selectedImage.localPath);

                // A missing cache entry drops selectedImage, so doRegister asks for a photo again.
                if (reqEntry != null) {
                    byte[] data = reqEntry.data;
                    bitmap =
                            BitmapFactory.decodeByteArray(
                                    data,
                                    0,
                                    data.length);
                } else {
                    selectedImage = null;
                }
                if (bitmap == null) {
                    return;
                }
                // personImage is looked up again if it is null, since this can run from callbacks.
                if (personImage == null) {
                    personImage =
                            findViewById(
                                    R.id.imgPerson);
                }
                personImage.setImageBitmap(bitmap);
                return;
            }
            // An image with neither a cache key nor a file path shows nothing.
            if (selectedImage.
                    imageUrl.isEmpty()) {
                return;
            }

            String photoPath;
            if (selectedImage.
                    thumbnailUrl.length() != 0) {
                photoPath = selectedImage.thumbnailUrl;
            } else {

                photoPath = selectedImage.imageUrl;
            }
            Activity activity = this.context;
            // Glide is started only for an activity that is not destroyed, since Glide rejects
            // loads for destroyed activities.
            if (activity != null && !activity.isDestroyed()) {
                com.bumptech.glide.RequestBuilder<Bitmap> loader;
                loader =
                        com.bumptech.glide.Glide.with(this.context).asBitmap()
                            .load(photoPath)
                                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                                .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));

                // Disk and memory caches are skipped, so an edited file at the same path is shown
                // fresh.
                loader.into(new PersonImagePreviewTarget(
                                this));
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(
                    "NewReg "
                            + "setPersonImage error :", ex, true);
        }
    }

    public final void focusSpinner(Spinner s) {
        // The keyboard is hidden first because a spinner takes no text input.
        hideKeyboard();
        s.requestFocus();
    }

    /*===========================
         initSpinnerStates
         ===========================*/
    public final void initSpinnerStates(View v) {
        try {
            // Spinner is tested before ViewGroup because a Spinner is itself a ViewGroup. Each
            // spinner gets the ignore marker, and the walk does not descend into it.
            if (v instanceof Spinner) {

                spinnerSelections.put(
                        v.getId(),
                        SPINNER_IGNORE_SELECTION);
            } else if (v instanceof ViewGroup) {
                ViewGroup objParent;

                objParent = (ViewGroup) v;
                for (int index = 0;
                     index < objParent.getChildCount();
                     index++) {

                    View child;
                    child = objParent.getChildAt(index);
                    initSpinnerStates(child);
                }
            }
        } catch (Exception ex) {

            AppUtils.logThrowable(context, ex);
        }
    }

    /*===========================
         setSpinnerItems
         @param s spinner
         @param poPrompt prompt text
         ===========================*/
    public final void setSpinnerItems(final Spinner s,
                                      String poPrompt,
                                      ArrayList<String> arr) {

        // An adapter that already has items is cleared and refilled in place, keeping its prompt.
        // A missing or empty adapter is replaced by a new TranslatedSpinnerAdapter over the list.
        if (s.getAdapter() != null
                && s.getAdapter().getCount() > 0) {
            TranslatedSpinnerAdapter a;

            a = (TranslatedSpinnerAdapter) s.getAdapter();
            a.clear();
            a.addAll(arr);
            a.notifyDataSetChanged();
            return;
        }
        s.setAdapter(
                new TranslatedSpinnerAdapter(context, arr));
        TextView prompt;
        // The prompt goes through a TextView to apply the app font, but only its text reaches
        // setPrompt.
        prompt = new TextView(context);
        prompt.setText(CTLangManager.getInstance().translate(poPrompt));
        AppUtils.applyAppFont(prompt);
        s.setPrompt(prompt.getText());
    }

    public final void showConfirmDialog(
            NewRegActivity activity,
            String title,
            String msg,
            String bPos,
            String bNeg,
            final int requestCode,
            boolean showCancel,
            final View v) {

        // The dialog is built only while the activity is alive. Back and outside touches cannot
        // cancel it, so one of its buttons must close it.
        Activity host = this.context;
        if (host != null
                && !host.isDestroyed()) {

            LayoutInflater li;

            li = (LayoutInflater)
                    activity
                            .getSystemService(
                                    Context
                                            .LAYOUT_INFLATER_SERVICE);

            View promptsView;

            promptsView =
                    li.inflate(
                            R.layout.layout_show_error,
                            null);

            Dialog popDialog;
            popDialog = new Dialog(activity);
            popDialog.requestWindowFeature(
                    Window.FEATURE_NO_TITLE);
            popDialog.setContentView(promptsView);

            popDialog.setCancelable(false);
            popDialog.setCanceledOnTouchOutside(false);

            try {

                int scaledWidth;
                int measuredWidth;

                DisplayMetrics dm;
                dm = new DisplayMetrics();

                WindowManager.LayoutParams
                        params;

                params = popDialog.
                        getWindow()
                        .getAttributes();
                params.gravity = Gravity.CENTER;

                popDialog.
                        getWindow()
                        .getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(dm);

                // The width is the smaller of 90% of the screen and the content's natural width.
                // On a 1080 px wide screen, a 700 px layout stays at 700, while a 1200 px layout
                // is capped at 972.
                scaledWidth =
                        Math.round(
                                dm.widthPixels
                                        * 0.9f);

                promptsView.measure(0, 0);

                measuredWidth =
                        promptsView.getMeasuredWidth();

                params.width =
                        (scaledWidth > measuredWidth) ?
                                measuredWidth : scaledWidth;
            } catch (Exception ex) {
                ActivityLogger.logErrorReport(
                        "dialog NewReg error:", ex, true);
            }

            TextView titleView;

            titleView = popDialog.
                    findViewById(R.id.txtTitle);
            titleView.setText(
                    CTLangManager
                            .getInstance()
                            .translate(title));
            AppUtils.applyAppFont(titleView);

            RelativeLayout titleLayout;
            titleLayout =
                    popDialog.
                            findViewById(R.id.title_bar);
            titleLayout.setVisibility(View.VISIBLE);

            TextView errMsgText;

            errMsgText = popDialog.
                    findViewById(R.id.txtMsg);
            errMsgText.setText(
                    CTLangManager
                            .getInstance()
                            .translate(msg));
            AppUtils.applyAppFont(errMsgText);

            Button actionButton;

            actionButton =
                    popDialog.
                            findViewById(
                                    R.id.btnActionError);
            actionButton.setText(
                    CTLangManager
                            .getInstance()
                            .translate(bPos));
            AppUtils.applyAppFont(actionButton);
            // The positive button hands the dialog, the request code and the view to
            // NewRegClearClickListener. The cancel button only dismisses the dialog.
            actionButton.setOnClickListener(
                    new NewRegClearClickListener(
                            this,
                            popDialog,
                            requestCode,
                            v));

            Button dialogCancelButton;

            dialogCancelButton =
                    popDialog.
                            findViewById(
                                    R.id.btnCancel);
            // The cancel button is made visible only when showCancel is true. Otherwise its
            // visibility stays as the layout defines it.
            if (showCancel) {
                dialogCancelButton.setVisibility(View.VISIBLE);
            }
            dialogCancelButton.setText(
                    CTLangManager
                            .getInstance()
                            .translate(bNeg));
            AppUtils.applyAppFont(dialogCancelButton);
            dialogCancelButton.setOnClickListener(
                    new DialogDismissClickListener(
                            popDialog));
            popDialog.show();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
