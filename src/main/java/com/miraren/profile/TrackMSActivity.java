/*
 * Collects the spouse's or fiance's details for one profile and submits them to the tree API as a
 * change request. onCreate reads the profile id, gender, marital status, person name and image URL
 * from the intent extras, and finishes at once when there are none. The form labels are built from
 * gender and marital status and then translated. On submit, onClick checks the fields in a fixed
 * order and stops at the first failure, scrolling to that field and showing an error dialog. When
 * every check passes it shows a progress dialog and posts an AddInTree request with this activity
 * as the NetworkListener. The network callbacks dismiss that progress dialog and then show either
 * the result or an error.
 */
package com.miraren.profile;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.EditTextUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is itself the listener for clicks, the date field's touches, keyboard editor
 * actions and network results, so every callback works on the fields below.
 */
public class TrackMSActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, NetworkListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * The next three fields are filled from the extras in onCreate. The label helpers and the
     * submit checks read them later, so they depend on onCreate having run with non-null extras.
     */
    public long profileId;
    public char gender;
    public String maritalStatus;
    public MaterialToolbar toolbar;
    public TextView toolbarTitle;
    public ScrollView scrollView;
    public RoundedImageView profileImage;
    public ImageView spouseImage;
    public ImageView spouseDetailImage;
    public TextView statusText, messageText, detailText;
    public TextView spouseNameLabel, spouseSurnameLabel, dateLabel,
            fatherNameLabel, motherNameLabel, villageLabel, areaLabel;
    public EditText spouseNameInput, spouseSurnameInput, dateInput,
            fatherNameInput, motherNameInput, villageInput, areaInput;
    public ImageView clearDateButton;
    public ProgressDialog progressDialog;
    public Bundle extras;
    /**
     * Holds a reference to this activity so that anonymous classes and the static helpers can
     * reach its views and resources.
     */
    public TrackMSActivity host;

    /**
     * Only read when onEditorAction posts the scroll runnable, which receives the value as it
     * stands at that moment.
     */
    public int focusIndex = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_ms);

        try {
            View toolbar = findViewById(R.id.toolbar);
            WindowInsetsHelper.applyToolbarInsets(toolbar);
            WindowInsetsHelper.applyInsetsListener(
                    findViewById(R.id.ScrlView),
                    (v, insets, systemBars) -> {
                        int bottom = systemBars.bottom;
                        int ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                        // The IME inset is measured from the screen bottom and includes the
                        // navigation bar, so the bar height is subtracted. For example, with a 48
                        // px bar and a 900 px keyboard, keyboardInset is 852 and becomes the
                        // bottom padding. With the keyboard hidden, max(0, 0 - 48) gives 0, and
                        // the bar's 48 px is used instead.
                        int keyboardInset = Math.max(0, ime - bottom);
                        boolean keyboardVisible = keyboardInset > 0;

                        // Respect system bars + IME inset
                        int paddingBottom = keyboardVisible ? keyboardInset : bottom ;
                        v.setPadding(v.getPaddingLeft(), systemBars.top, v.getPaddingRight(), paddingBottom);

                        return insets;
                    }
            );
        } catch (Exception e) {
            // A failure while setting up the insets is only logged, so the rest of onCreate still
            // builds the screen.
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        EdgeToEdgeHelper.apply(this);

        View rootView = findViewById(android.R.id.content);
        // Walks the whole content tree once, so every EditText in the layout reports Next presses
        // to onEditorAction.
        bindEditorActions(rootView);

        host = this;

        // The callback is enabled from the start, so every back press, and the Cancel button,
        // shows the confirmation dialog with id 24 instead of closing the screen. What "Yes" does
        // is left to TrackMsActionCallback.
        getOnBackPressedDispatcher()
                .addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        showDialog(host, "", "Do you want to cancel ?", "Yes", "No", 24,
                                true, null);
                    }
                });

        // init and set toolbar
        toolbar = findViewById(R.id.toolbar);

        toolbarTitle = findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new TrackMSBackClickListener(this));

        String title = CTLangManager.getInstance().translate("Edit Profile");
        toolbarTitle.setText(title);

        extras = getIntent().getExtras();

        scrollView = findViewById(R.id.ScrlView);

        profileImage = findViewById(R.id.img_profile);
        spouseImage = findViewById(R.id.img_spouse);
        spouseDetailImage = findViewById(R.id.img_spouse_detail);

        statusText = findViewById(R.id.txt_status);
        messageText = findViewById(R.id.txt_msg);
        detailText = findViewById(R.id.txt_detail);

        spouseNameLabel = findViewById(R.id.lblSpouseName);
        spouseSurnameLabel = findViewById(R.id.lblSpouseLastName);
        dateLabel = findViewById(R.id.lblDate);
        fatherNameLabel = findViewById(R.id.lblSFName);
        motherNameLabel = findViewById(R.id.lblSMName);
        villageLabel = findViewById(R.id.lblSpouseVillage);
        areaLabel = findViewById(R.id.lblSpouseArea);

        spouseNameInput = findViewById(R.id.txtSpouseName);
        spouseSurnameInput = findViewById(R.id.txtSpouseLastName);
        dateInput = findViewById(R.id.txtDate);
        // With no input type, the soft keyboard cannot type into the date field; its value comes
        // only from the picker opened in onClick.
        dateInput.setInputType(InputType.TYPE_NULL);
        dateInput.setOnTouchListener(this);
        dateInput.setOnClickListener(this);

        clearDateButton = findViewById(R.id.clearDate);
        clearDateButton.setOnClickListener(this);

        fatherNameInput = findViewById(R.id.txtSFName);
        motherNameInput = findViewById(R.id.txtSMName);
        villageInput = findViewById(R.id.txtSpouseVillage);
        areaInput = findViewById(R.id.txtSpouseArea);

        Button submitButton = findViewById(R.id.btnAddSpouse);
        submitButton.setText(CTLangManager.getInstance().translate("Submit"));
        submitButton.setOnClickListener(this);

        Button cancelButton = findViewById(R.id.btnCancelSpouse);
        cancelButton.setText(CTLangManager.getInstance().translate(host.getResources().getString(R.string.Cancel)));
        cancelButton.setOnClickListener(this);

        // Without extras, none of the labels or images below are set and the activity closes.
        if (extras != null) {

            // Bundle.getString with a default never returns null, so maritalStatus is safe for
            // equalsIgnoreCase. When the key is missing it is "", and the relation word becomes
            // empty, giving labels such as "'s Name".
            profileId = extras.getLong("ProfileID", 0);
            gender = extras.getChar("Gender", 'M');
            maritalStatus = extras.getString("MS", "");
            String name = extras.getString("PersonName",
                    CTLangManager.getInstance().translate("Edit Profile"));
            toolbarTitle.setText(name);

            String spouseRelation = getSpouseRelation();
            // Worked labels: for gender 'M' and "Married" the relation is "Wife", so the surname
            // label reads "Wife's Father Surname" and the place label reads "Wife Father Current
            // Place". For gender 'F' they read "Husband Surname" and "Husband Current Place".
            String fatherLabel = (gender == 'M') ? " Father" : "";

            PlaylistListBundleCreator.setTranslatedText(statusText, "Congratulations");

            messageText.setText(CTLangManager.getInstance()
                    .translate("Please fill " + getDetailLabel()));
            detailText.setText(CTLangManager.getInstance()
                    .translate(getDetailLabel()));

            spouseNameLabel.setText(CTLangManager.getInstance()
                    .translate(spouseRelation + (gender == 'M' ? "'s" : "") + " Name"));

            dateLabel.setText(CTLangManager.getInstance()
                    .translate(getDateLabel()));

            fatherNameLabel.setText(CTLangManager.getInstance()
                    .translate(spouseRelation + "'s Father Name"));

            motherNameLabel.setText(CTLangManager.getInstance()
                    .translate(spouseRelation + "'s Mother Name"));

            spouseSurnameLabel.setText(CTLangManager.getInstance()
                    .translate(spouseRelation + (gender == 'M' ? "'s" : "") +
                            fatherLabel + " Surname"));

            villageLabel.setText(CTLangManager.getInstance()
                    .translate(spouseRelation + (gender == 'M' ? "'s" : "") +
                            fatherLabel + " Village"));

            areaLabel.setText(CTLangManager.getInstance()
                    .translate(spouseRelation + fatherLabel + " Current Place"));

            // profile image
            String profileImageURL = extras.getString("ImageURL", "");

            RoundedImageView targetImageView = profileImage;
            // The profile picture is requested only when a URL was passed; otherwise the layout's
            // own image stays in place.
            if (profileImageURL.length() != 0) {
                ImageLoader imageLoader = new ImageLoader(host);
                imageLoader.load(profileImageURL, new AvatarBitmapCallback(this, imageLoader, targetImageView));
            }

            // spouse image
            int resID = (gender == 'M') ? R.drawable.ic_female_question_round
                    : R.drawable.ic_male_question_round;
            // The placeholder shows the opposite gender to the profile, a female icon for 'M' and
            // a male icon otherwise.
            Glide.with(host).load(resID).into(spouseImage);

            // spouse detail image
            int defaultId = (gender == 'M') ? R.drawable.ic_female_question
                    : R.drawable.ic_male_question;
            Drawable defaultDrawable = host.getResources().getDrawable(defaultId);
            // mutate() gives this drawable its own state, so the white tint does not change other
            // users of the same resource.
            defaultDrawable.mutate().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

            RequestOptions options = new RequestOptions()
                    .placeholder(defaultDrawable);

            // The model is an empty string, so the image shown comes from the tinted drawable set
            // in the options.
            Glide.with(host)
                    .load("")
                    .apply(options)
                    .into(spouseDetailImage);

            // Runs after all label texts are set, on the whole content tree.
            AppUtils.applyAppFont(findViewById(android.R.id.content));

        } else {
            finish();
        }
    }

    // function to set focus change on "Next" effect
    public final void bindEditorActions(View view) {
        // ViewGroups are walked recursively; leaf views other than EditText are skipped, and any
        // exception is logged instead of thrown.
        try {
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    bindEditorActions(group.getChildAt(i));
                }
            } else if (view instanceof android.widget.EditText) {
                ((android.widget.EditText) view).setOnEditorActionListener(this);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("TrackMSActivity bindAllEditorActions error:", e, true);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the Next action is handled; Done and other actions fall through to return false.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {

            int viewId = v.getId();

            // from the surname field, move to the date field and hide the keyboard
            if (viewId == R.id.txtSpouseLastName) {
                dateInput.requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (imm != null && currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }


            }

            // On API 35 and later, the activity moves focus itself and consumes the action. On
            // older versions it returns false, so the system's own Next handling runs, which also
            // happens after the surname-to-date jump above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

                // go to the next focusable view below
                View next = v.focusSearch(View.FOCUS_DOWN);

                // When nothing focusable lies below, the method falls through and returns false.
                if (next != null) {

                    next.requestFocus();

                    // Snapshot of focusIndex taken now; later changes to the field don't reach the
                    // posted runnable.
                    // Posted so the scroll runs after the focus change has been laid out.
                    scrollView.post(new ScrollAboveImeRunnable(focusIndex, next, this));

                    return true;
                }
            }
        }
        // False lets the framework apply its default handling for the action.
        return false;
    }

    // open the date picker on tap and hide the keyboard
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // Acts once per tap, on finger-up. When the field is not yet focused, performClick runs
        // onClick's txtDate branch to open the picker and hides any keyboard. A tap on an already
        // focused field reaches onClick through the normal click listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            if (!view.hasFocus()) {
                view.performClick();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (inputMethodManager != null && focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        }
        // Returning false lets the EditText go on with its usual touch handling, such as taking
        // focus.
        return false;
    }


    /**
     * Shared by the back-press prompt (24), the clear-date prompt (25) and the success message
     * (23). The id and the optional control view are handed to TrackMsActionCallback so that it
     * can tell which prompt was answered.
     */
    public final void showDialog(TrackMSActivity activity, String header, String message, String positiveButtonString, String negatevieButtonString,
                            int DialogId, boolean cancelAllowed, View control) {

        AlertDialogHelper alertDialog = new AlertDialogHelper(activity);

        // Set before showing, so the dialog cannot be dismissed except through its buttons.
        // cancelAllowed is passed on separately to showAlert.
        alertDialog.cancelable = false;

        TrackMsActionCallback listener = new TrackMsActionCallback(DialogId, control, this);

        try {
            alertDialog.listener = listener;
        } catch (ClassCastException cce) {

        }

        alertDialog.showAlert(header, message, positiveButtonString, negatevieButtonString, cancelAllowed, false);
    }

    // shows the clear icon only while the date field has text
    public static void updateClearIcon(TrackMSActivity host, View view) {

        // Acts only on the date field. Whitespace-only text counts as empty, so the clear icon is
        // hidden for it.
        if (view.getId() == R.id.txtDate) {

            EditText editText = (EditText) view;

            int textLength = EditTextUtils.getTrimmedText(editText).length();
            if (textLength != 0) {
                host.clearDateButton.setVisibility(View.VISIBLE);
            } else {
                host.clearDateButton.setVisibility(View.GONE);
            }
        }
    }

    //--format-------------------
    public final String getSpouseRelation() {

        // Matching ignores case. Gender 'F' gives Husband or Fiance, and any other gender gives
        // Wife or Fiancee. A status that is neither Married nor Engaged gives "", which leaves the
        // labels and messages without a relation word.
        if (maritalStatus.equalsIgnoreCase("Married")) {
            return (gender == 'F') ? "Husband" : "Wife";
        } else if (maritalStatus.equalsIgnoreCase("Engaged")) {
            return (gender == 'F') ? "Fiance" : "Fiancee";
        }

        return "";
    }

    public final String getDateLabel() {

        // Uses the same status matching as getSpouseRelation, with "Date" as the fallback.
        if (maritalStatus.equalsIgnoreCase("Married")) {
            return "Marriage Date";
        } else if (maritalStatus.equalsIgnoreCase("Engaged")) {
            return "Engagement Date";
        }

        return "Date";
    }

    /**
     * Also used as the "Change Type" value in the submitted comments.
     */
    public final String getDetailLabel() {

        if (maritalStatus.equalsIgnoreCase("Married")) {
            return "Marriage Detail";
        } else if (maritalStatus.equalsIgnoreCase("Engaged")) {
            return "Engagement Detail";
        }

        return "Detail";
    }

    public final void dismissProgress() {

        // Does nothing once the activity is destroyed. The field is cleared after dismissal, so
        // the next submit builds a new dialog.
        if (!isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public final void showFieldError(View view, String msg) {

        // The scroll is posted so it runs on the UI queue after the current click is handled. The
        // alert is shown right away with OK and Cancel, and cancelAllowed is false.
        scrollView.post(new TrackMSScrollToViewRunnable(this, view));

        String message = msg.toString();
        String okText = host.getResources().getString(R.string.ok);
        String cancelText = host.getResources().getString(R.string.Cancel);

        AlertDialogHelper alertDialog = new AlertDialogHelper(host);

        // The listener is given the failing field so that it can act on that view once the alert
        // is answered.
        KeyboardShower listener = new KeyboardShower(this, view);

        try {
            alertDialog.listener = listener;
        } catch (ClassCastException cce) {

        }
        alertDialog.showAlert("Error", message, okText, cancelText, false, false);
    }

    public static boolean isEmpty(EditText editText) {
        // Trims first, so a field holding only spaces counts as empty.
        return EditTextUtils.getTrimmedText(editText).length() == 0;
    }

    public static boolean isInvalidName(EditText editText) {
        // An empty field never counts as invalid; emptiness is checked separately. Judged by the
        // regex alone, 2 to 25 characters of ASCII letters, whitespace, period, comma, parentheses
        // or hyphen pass. So "Jo" passes, while "J" (too short) and "O'Neil" (apostrophe) fail.
        return !isEmpty(editText) && !ClipBundleCreator.matchesTextPattern(editText, "_", " ", "^[A-Za-z\\s\\.,()-]{2,25}$");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The checks run in the order name, surname, date, father, mother, current place, village.
        // Each failure shows one error and returns, so only the first problem is reported per tap.
        if (id == R.id.btnAddSpouse) {
            String spouseRelation = getSpouseRelation();
            String fatherLabel = (gender == 'M') ? " Father" : "";

            if (isEmpty(spouseNameInput)) {
                showFieldError(spouseNameInput, "Enter " + spouseRelation + " Name");
                return;
            }
            if (isInvalidName(spouseNameInput)) {
                showFieldError(spouseNameInput, "Invalid " + spouseRelation + " Name. Only A-z allowed");
                return;
            }

            if (isEmpty(spouseSurnameInput)) {
                showFieldError(spouseSurnameInput, "Enter " + spouseRelation + fatherLabel + " Surname");
                return;
            }
            if (isInvalidName(spouseSurnameInput)) {
                showFieldError(spouseSurnameInput, "Invalid " + spouseRelation + fatherLabel + " Surname. Only A-z allowed");
                return;
            }

            if (isEmpty(dateInput)) {
                showFieldError(dateInput, "Enter " + getDateLabel());
                return;
            }
            // The trimmed text is parsed as dd/MM/yyyy in GMT, and the code treats -1 as a failed
            // parse. A date later than now is also rejected, so "31/12/2099" fails with "... is
            // Invalid".
            if (AppUtils.parseDateToMillis(dateInput.getText().toString().trim(),
                    "dd/MM/yyyy", "GMT") == -1 || AppUtils.parseDateToMillis(dateInput.getText().toString().trim(),
                    "dd/MM/yyyy", "GMT") > new Date().getTime()) {
                showFieldError(dateInput, "" + getDateLabel() + " is Invalid");
                return;
            }

            if (isEmpty(fatherNameInput)) {
                showFieldError(fatherNameInput, "Enter " + spouseRelation + "'s Father Name");
                return;
            }
            if (isInvalidName(fatherNameInput)) {
                showFieldError(fatherNameInput, "Invalid " + spouseRelation + " Father Name. Only A-z allowed");
                return;
            }

            if (isEmpty(motherNameInput)) {
                showFieldError(motherNameInput, "Enter " + spouseRelation + "'s Mother Name");
                return;
            }
            if (isInvalidName(motherNameInput)) {
                showFieldError(motherNameInput, "Invalid " + spouseRelation + " Mother Name. Only A-z allowed");
                return;
            }

            if (isEmpty(areaInput)) {
                showFieldError(areaInput, "Enter " + spouseRelation + (gender == 'M' ? "'s" : "") + fatherLabel + " Current Place");
                return;
            }
            if (isInvalidName(areaInput)) {
                showFieldError(areaInput, "Invalid " + spouseRelation + fatherLabel + " Current Place. Only A-z allowed");
                return;
            }

            // Village is the only optional field: it is checked only when it holds text.
            if (!isEmpty(villageInput) && isInvalidName(villageInput)) {
                showFieldError(villageInput, "Invalid " + spouseRelation + fatherLabel + " Village. Only A-z allowed");
                return;
            }

            //***** Add Spouse request API
            String apiRequestMethodName = "Request Add Spouse in tree";
            Request.Priority priority = Request.Priority.IMMEDIATE;

            String url = ConfigManager.getInstance().config.V1ApiUrl;

            boolean showDialog = true;
            String msg = "Please wait...";

            HashMap<String, String> params = new HashMap<>();
            params.put("Function", "AddInTree");
            params.put("ProfileID", String.valueOf(profileId));
            // The fields are not sent as separate parameters; they are all folded into
            // ChangeComments below.
            params.put("AddType", "Change");

            // Packs every field as "Key:value" lines, joined by newlines. An empty village is sent
            // as "SpouseFatherVillage:" with nothing after it.
            String message = "\nChange Type:" + getDetailLabel() + "\n" + "SpouseName:" + spouseNameInput.getText().toString().trim() + "\n" +
                    "SpouseSurname:" + spouseSurnameInput.getText().toString().trim() + "\n" +
                    "SpouseFather:" + fatherNameInput.getText().toString().trim() + "\n" +
                    "SpouseMother:" + motherNameInput.getText().toString().trim() + "\n" +
                    "SpouseFatherVillage:" + villageInput.getText().toString().trim() + "\n" +
                    "SpouseCurrentPlace:" + areaInput.getText().toString().trim() + "\n" + "Date:" + dateInput.getText().toString().trim();

            params.put("ChangeComments", message);

            boolean isHttpPostRequest = true;

            ActivityLogger.logActivityEvent(host, "ct_profile_tree_request_added", true);

            // A new progress dialog is made only when the activity is not finishing and none is
            // showing, so a second tap while one is open does not stack another.
            if (!isFinishing()) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(host);
                    progressDialog.setTitle(AppUtils.translateToCharSequence(host, "Loading"));
                    progressDialog.setMessage(AppUtils.translateToCharSequence(host, msg));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }

            // isHttpPostRequest is fixed at true, so this is always a POST. Passing this as the
            // listener routes the reply to networkReqSuccessListener or networkReqErrorListener.
            ApiRequest apiRequest = new ApiRequest(isHttpPostRequest ? Request.Method.POST : Request.Method.GET, url, params,  this, showDialog);
            apiRequest.maxRetries = 0; // apply no retry

            // The method name passed here must equal the string that networkReqSuccessListener
            // checks; otherwise the response is ignored and the progress dialog stays up.
            apiRequest.fetch(apiRequestMethodName, priority, 0, false, false);

        } else if (id == R.id.btnCancelSpouse) {
            // Going through the dispatcher makes Cancel show the same confirmation as the back
            // key.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.clearDate) {
            // The clear icon is passed as the control, so the answer handler receives the view
            // that raised prompt 25.
            showDialog(host, "Clear " + getDateLabel(),
                    "Do you want to clear " + getDateLabel() + "?", "Yes", "No", 25, true, view);
        } else if (id == R.id.txtDate) {
            //------pickup
            String title = getDateLabel();
            // The existing date, if any, preselects the picker. When the text is empty, the
            // calendar stays null.
            String soFar = EditTextUtils.getTrimmedText((EditText) view);

            Calendar mCalendar = null;
            if (!soFar.isEmpty()) {
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                mCalendar = Calendar.getInstance();

                try {
                    // This parse uses the device's default time zone. If it fails, the error is
                    // logged and the calendar keeps the current date and time.
                    Date date = df.parse(soFar);
                    mCalendar.setTime(date);
                } catch (ParseException e) {
                    AppUtils.logThrowable(host, e);
                }
            }

            // The picker receives the current year along with the optional starting calendar.
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // The callback holds both the date field and this activity, so it can write the chosen
            // date back into the field.
            DateTimeDialogCallback listener = new DateTimeDialogCallback();
            listener.second = this;
            listener.first = view;

            com.miraren.AlertDialogHost dialog = new com.miraren.AlertDialogHost(host, title, year, mCalendar,listener);
            dialog.show();
        }
    }

    @Override
    public final void networkReqErrorListener(String requestTagname, int errorCode) {

        // Runs before any dialog, so the progress dialog never stays under an error message.
        dismissProgress();

        String message;

        // Code 1 gets the no-internet dialog with a "Connect" button; every other code gets the
        // generic error text. Both use dialog id 11.
        if (errorCode == 1) {
            message = host.getResources().getString(R.string.no_internet);
            ApiErrorDialogs.showDialog(host, message,
                    host.getResources().getString(R.string.check_internet),
                    host.getResources().getString(R.string.ok), "Connect", 11, false);
        } else {
            message = "Error";
            // Show generic error dialog
            ApiErrorDialogs.showDialog(host, message,
                    host.getResources().getString(R.string.err_msg),
                    host.getResources().getString(R.string.ok),
                    host.getResources().getString(R.string.Cancel), 11, false);
        }
    }

    @Override
    public final void networkReqSuccessListener(String requestTagname, String apiRequestMethodName, String response) {
        // Only the add-spouse request is handled here. Replies for any other method name are
        // ignored.
        if ("Request Add Spouse in tree".equals(apiRequestMethodName)) {
            dismissProgress();

            try {

                Gson gson = new Gson();

                // Gson returns null for an empty body, so reading Status would then throw, and the
                // catch below handles that case.
                GetJSONResponseHelper.AddInTreeResponse res = gson.fromJson(
                        response,
                        GetJSONResponseHelper.AddInTreeResponse.class);

                int status = res.Status;

                // Status 0 hands the server's message and navigation to the API error dialog.
                // Status 1 shows the success dialog with id 23 and no second button. Any other
                // status shows nothing.
                if (status == 0) {

                    ApiErrorDialogs.showApiError(
                            host,
                            res.Message,
                            res.Navigation);

                } else if (status == 1) {
                    String okName = host.getResources().getString(R.string.ok);

                    showDialog(host, "Done",
                            "Details submitted successfully.",
                            okName, "", 23, false, null);
                }
            } catch (Exception e) {
                // Handles any parse or field-access failure. The response text is passed along
                // with the exception to the generic error display.
                dismissProgress();
                AppUtils.showGenericError(host, response, "AddInTreeResponse", e);
            }
        }
    }
}
