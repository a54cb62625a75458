/*
 * Lets the user write a new message, choose its type, privacy and audience, attach up to 15
 * images, and post it to the server. onCreate first checks the config and language/community
 * state, then builds the views, restores a draft from the "newMsgPref" preferences and asks for
 * dropdown values. onStart checks the login session, may refresh registration status, and hands
 * any share intent to ShareIntentTask. imageInfoList backs galleryAdapter and may end with a
 * placeholder entry (uploadStatus 1), which ensureFeaturedPlaceholder adds and the send and exit
 * paths remove. submitMessage validates the form and shows a rules dialog before posting;
 * networkReqSuccessListener then routes to image upload, payment or confirmation.
 */
package com.miraren.imgpicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.android.volley.Request;
import com.bumptech.glide.load.engine.GlideException;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.AppDatabase;
import com.miraren.CTDrawerActivity;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.DropDownValuesLoader;
import com.miraren.ExpandableHeightGridView;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.StringPairCallback;
import com.miraren.SelectLangActivity;
import com.miraren.TaskContinuation;
import com.miraren.VVPollApp;
import com.miraren.WebAppInterface;
import com.miraren.auth.ContactsRegSync;
import com.miraren.inbox.MsgTypesActivity;
import com.miraren.matrimony.TransactionStore;
import com.miraren.model.json.DDValues;
import com.miraren.model.json.GetJSONResponseHelper.GetMessageOptionsResponse;
import com.miraren.model.json.GetJSONResponseHelper.MatrimonyMembershipOption;
import com.miraren.model.json.GetJSONResponseHelper.MessageRequestResponse;
import com.miraren.model.json.GetJSONResponseHelper.MessageType;
import com.miraren.model.json.MessagePrivacy;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.MessageWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.config.FeedApi;
import app.collections.ListUtils;
import com.sangcomz.fishbun.define.Define;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.dialog.DialogCancelListener;
import app.dialog.ErrorReportClickListenerAlt;
import app.dialog.NegativeClickListenerAlt;
import app.dialog.PositiveClickListenerAlt;
import app.dialog.WebViewStateListener;
import app.feed.AppExecutors;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;
import app.model.PhotoUpload;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.permissions.PermissionHelper;
import app.request.DefaultRequestOptions;
import com.bumptech.glide.request.RequestListener;
import app.share.ReceivedFileSaver;
import app.cache.key.LongSignature;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The activity is its own listener for image grid events, network replies, clicks and touches on
 * the read-only picker fields, both radio groups, and the dropdown loader's string-pair callback.
 */
public class SendMessageActivity extends CTDrawerActivity implements ImageGridAdapter.GridListener, NetworkListener, View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, StringPairCallback {

    public TextView msgTypeLabel,msgHelpText,msgDetailLabel,progressText,paymentText,whatsAppLabel,whatsAppInstruction;
    public EditText bodyInput,msgTypeInput,privacyInput,whatsAppInput,captionInput;
    public RelativeLayout msgTypeLayout,privacyLayout;
    public LinearLayout sendOptionsLayout,mobileNoLayout;
    public RadioGroup msgOptionsGroup,commOptionsGroup;
    public RadioButton allCommRadio,oneCommRadio,oldMsgRadio;
    public ImageView mainImage;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public MessageType messageType;
    public GetMessageOptionsResponse messageOptions;
    /**
     * Payment options for the community choice currently checked. onCheckedChanged and
     * applyMessageOptions refill it, and on a successful send it goes to TransactionStore or the
     * payment screen. It is final, so everyone holding it sees the same instance.
     */
    public final ArrayList<MatrimonyMembershipOption> membershipOptions = new ArrayList<>();
    public DDValues dropdownValues;
    public ExpandableHeightGridView galleryGrid;
    public ImageGridAdapter galleryAdapter;
    /**
     * Image paths returned by the picker or taken from a share; toImageInfoList turns them into
     * imageInfoList entries.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Entries shown by galleryAdapter, possibly ending with the placeholder entry whose
     * uploadStatus is 1. The field is reassigned in several places, so the adapter is refreshed
     * through changePath or setItems each time.
     */
    public ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
    /**
     * Filled by loadSavedDraft, keyed by imageUrl, so that toImageInfoList can carry caption,
     * thumbnail, rotation and status over to rebuilt entries for the same path.
     */
    public final HashMap<String,ImageInfo> imageInfoByPath = new HashMap<>();
    /**
     * Controls whether onCreateOptionsMenu inflates the photo menu and whether
     * onOptionsItemSelected acts on items; set through setImageMenuEnabled.
     */
    public boolean menuEnabled = false;
    public final AppDatabase uploadManager = AppDatabase.getInstance();
    /**
     * Set at the start of onCreate and used as the Context for dialogs, toasts and preferences.
     * ShareIntentTask also checks it for null before touching the UI.
     */
    public SendMessageActivity selfActivity;
    /**
     * Index into dropdownValues.MessagePrivacy. It starts at 0, is restored from the saved
     * "MsgPrivacy" type in onPair, preselects the privacy dialog, and picks the type written by
     * saveDraft and submitMessage.
     */
    public int privacyIndex = DEFAULT_POSITION;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_message);
        // Inset handling is wrapped so that a layout lookup failure is logged rather than stopping
        // onCreate.
        try {
            ScrollView sv = findViewById(R.id.ScrlView);
            WindowInsetsHelper.applyBottomInsets(sv);
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.enable(this);
        selfActivity = this;

        // Back presses go through exitScreen, so the placeholder image is dropped, or the message
        // feed is opened when this is the task root.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitScreen();
            }
        });

        selectedMenuId = 1;
        // Redirect to request for Select Community/Lang
        if (VVPollApp.getConfigUrl().length() == 0 || ConfigManager.getInstance().config.CommunityID == 337) {
            // This block runs when no config URL is set or the community ID is 337. Each branch
            // only shows a toast, possibly starts another screen, and then finishes. Without a
            // language choice it opens SelectLangActivity; for community 337 it only reports
            // registration state; otherwise it opens the community classification screen.
            boolean isSelectLang = VVPollApp.prefs.getBoolean("SelectLang", false);
            if (!isSelectLang) {
                Intent selectLang = new Intent(selfActivity, SelectLangActivity.class);
                startActivity(selectLang);
                AppUtils.showToast(selfActivity, "Please Select Language to Send New Message", Toast.LENGTH_SHORT);
            }
            else if(ConfigManager.getInstance().config.CommunityID == 337) {
                // A registration request ID of 0 is treated as not registered. A non-zero ID still
                // needs the approved status to pass silently.
                boolean status = VVPollApp.getRegReqId() != 0;
                if(!status) {
                    AppUtils.showToast(selfActivity, "Please Register to continue", Toast.LENGTH_SHORT);
                }
                else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.STATUS_APPROVED)) {
                    AppUtils.showToast(selfActivity, "Your registration is not approved yet", Toast.LENGTH_SHORT);
                }
            }
            else{
                //Open Select Comm Screen
                CTNavigation.openClassification(1, SendMessageActivity.this, null, "select_comm_redirect");
                AppUtils.showToast(selfActivity, "Please Select your community to Send New Message", Toast.LENGTH_SHORT);
            }
            // Finishing and returning here means none of the view setup below runs on these paths,
            // so later callbacks must not assume the views exist.
            finish();
            return;
        }
        loadingFlag = true;

        setToolbarTitle(CTLangManager.getInstance().translate("New Message"));

        galleryGrid = findViewById(R.id.gridGallery);
        galleryGrid.setExpanded(true);
        // A caller may pass the image list as "listImageInfo" JSON. parseImageInfoList returns
        // null when the extra is absent or malformed, which keeps the empty list.
        ArrayList<ImageInfo> preloaded = parseImageInfoList(getIntent().getStringExtra("listImageInfo"));
        if (preloaded != null) {
            imageInfoList = preloaded;
        }
        galleryAdapter = new ImageGridAdapter(this, imageInfoList);
        galleryGrid.setAdapter(galleryAdapter);
        if (imageInfoList.size() > 0) {
            // Preselects the caller's "selectedPosition", or the first image when none is given.
            galleryAdapter.changePath(getIntent().getIntExtra("selectedPosition", 0), imageInfoList);
        }

        msgTypeLabel = findViewById(R.id.tv_msg_type);
        msgHelpText = findViewById(R.id.tv_msg_help);
        msgHelpText.setVisibility(View.GONE);
        msgTypeInput =  findViewById(R.id.spinner_msg_type);
        // TYPE_NULL keeps the soft keyboard from opening; the touch and click listeners turn the
        // field into a button that opens the message type screen.
        msgTypeInput.setInputType(InputType.TYPE_NULL);
        msgTypeInput.setOnTouchListener(this);
        msgTypeInput.setOnClickListener(this);

        sendOptionsLayout = findViewById(R.id.layout_msg_send_option);
        msgOptionsGroup = findViewById(R.id.radioMsgOptions);
        // The Load Previous / New Message choice stays hidden until loadSavedDraft finds a send
        // time from the last seven days.
        msgOptionsGroup.setVisibility(View.GONE);
        msgOptionsGroup.setOnCheckedChangeListener(this);
        oldMsgRadio = findViewById(R.id.rb_old_msg);
        oldMsgRadio.setText(CTLangManager.getInstance().translate("Load Previous"));
        AppUtils.applyAppFont(oldMsgRadio);
        TextView newMsgRadio = findViewById(R.id.rb_new_msg);
        newMsgRadio.setText(CTLangManager.getInstance().translate("New Message"));
        AppUtils.applyAppFont(newMsgRadio);

        commOptionsGroup = findViewById(R.id.radioCommOptions);
        commOptionsGroup.setOnCheckedChangeListener(this);
        allCommRadio = findViewById(R.id.radioAllComm);
        oneCommRadio = findViewById(R.id.radioOneComm);
        paymentText = findViewById(R.id.tv_payment);
        paymentText.setVisibility(View.GONE);

        privacyLayout =  findViewById(R.id.layoutPrivacy);
        // INVISIBLE rather than GONE keeps the row's space while the privacy values are loading;
        // onPair decides whether to show it.
        privacyLayout.setVisibility(View.INVISIBLE);
        privacyInput =  findViewById(R.id.txtMS);
        // Like the type field, the privacy field opens a choice dialog from onClick instead of
        // taking typed text.
        privacyInput.setInputType(InputType.TYPE_NULL);
        privacyInput.setOnTouchListener(this);
        privacyInput.setOnClickListener(this);

        msgDetailLabel = findViewById(R.id.tv_msg_detail);
        bodyInput =  findViewById(R.id.txtMsgBody);
        bodyInput.setHint(CTLangManager.getInstance().translate("Enter Message Content"));
        AppUtils.makeEditTextsWrap(bodyInput);

        mobileNoLayout = findViewById(R.id.layoutMobileNo);
        whatsAppLabel = findViewById(R.id.lbl_wp_no);
        whatsAppInstruction = findViewById(R.id.lbl_wp_instruction);
        whatsAppInput = findViewById(R.id.txt_wp_no);
        AppUtils.makeEditTextsWrap(whatsAppInput);

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        mainImage = findViewById(R.id.img_main);
        captionInput =  findViewById(R.id.txtCaption);
        captionInput.addTextChangedListener(new MessageTextWatcher(this));
        AppUtils.makeEditTextsWrap(captionInput);
        msgTypeLayout = findViewById(R.id.newlayoutMsgType);

        PlaylistListBundleCreator.setTranslatedText(msgTypeLabel, "Message Type");
        AppUtils.applyAppFont(msgTypeLabel);
        PlaylistListBundleCreator.setTranslatedText(msgDetailLabel, "Message Details");
        AppUtils.applyAppFont(msgDetailLabel);
        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);
        // The label joins two translated pieces, for example "WhatsApp Number(Not Necessary)".
        String wpNo = CTLangManager.getInstance().translate("WhatsApp Number") + "(" + CTLangManager.getInstance().translate("Not Necessary") + ")";
        whatsAppLabel.setText(wpNo);
        AppUtils.applyAppFont(whatsAppLabel);
        PlaylistListBundleCreator.setTranslatedText(whatsAppInstruction, "If you want to get Message on WhatsApp then please share your WP no.");
        AppUtils.applyAppFont(whatsAppInstruction);
        // The draft is restored before the extras are read, so a "MessageType" extra replaces any
        // saved type.
        loadSavedDraft();

        //Handle Extras
        Bundle extras = getIntent().getExtras();
        // "focusable" moves focus straight to the body; "MessageType" holds a message type as
        // JSON, in the same form applyMessageType reads.
        if (extras != null) {
            boolean focusable = extras.getBoolean("focusable");
            if (focusable) {
                bodyInput.requestFocus();
            }
            String msgType = extras.getString("MessageType");
            if (msgType != null) {
                applyMessageType(msgType);
            }
        }

        // get Drop Down values
        DropDownValuesLoader ddValuesProvider = new DropDownValuesLoader(selfActivity);
        // The loader answers through onPair under the request name "Request dropdown values".
        ddValuesProvider.requestDropDownValues();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Photo actions appear only once images are attached; setImageMenuEnabled calls
        // invalidateOptionsMenu so this runs again with the new flag.
        if (menuEnabled) {
            inflater.inflate(R.menu.menu_add_photos, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Skipped when no config URL is set, one of the cases in which onCreate finished without
        // building the views. saveDraft itself skips community 337.
        if (VVPollApp.getConfigUrl().length() != 0) {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            saveDraft();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // While the photo menu is off, returning false leaves item handling to the framework.
        if (!menuEnabled) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_edit:
                boolean editable = true;
                // The last entry can be the placeholder (uploadStatus 1), and edit, delete and
                // rotate all refuse to act on it when it is selected.
                if (galleryAdapter != null && imageInfoList != null && imageInfoList.size() > 0) {
                    if (imageInfoList.get(galleryAdapter.selectedIndex).uploadStatus == 1){
                        editable = false;
                        AppUtils.showToast(selfActivity, "You can not Edit Featured Image !!!", Toast.LENGTH_SHORT);
                    }
                }
                // Editing starts through a storage permission request, with
                // SendMessageEditListener carrying the flow on. The edited image comes back in
                // onActivityResult under request code 1.
                if(editable) {
                    // allowed
                    new PermissionHelper(selfActivity, new SendMessageEditListener(SendMessageActivity.this)).requestStorage();
                }
                return true;

            case R.id.action_delete:
                boolean deletable = true;
                if (galleryAdapter != null && imageInfoList != null && imageInfoList.size() > 0) {
                    if (imageInfoList.get(galleryAdapter.selectedIndex).uploadStatus == 1){
                        deletable = false;
                        AppUtils.showToast(selfActivity, "You can not delete Featured Image !!!", Toast.LENGTH_SHORT);
                    }
                }
                if (deletable) {
                    if (galleryAdapter != null) {
                        galleryAdapter.deleteSelected();
                    }
                    // After deleting, if nothing real is left (an empty list, or only the
                    // placeholder) the type row is hidden and the list and menu are reset. For
                    // example, deleting the only photo from [photo, placeholder] leaves one entry
                    // with status 1, so everything resets. Otherwise the placeholder is ensured
                    // again.
                    if (imageInfoList != null
                            && (imageInfoList.size() == 0
                            || (imageInfoList.size() == 1 && imageInfoList.get(0).uploadStatus == 1))) {
                        msgTypeLayout.setVisibility(View.GONE);
                        resetImageList();
                        setImageMenuEnabled(false);
                    } else {
                        ensureFeaturedPlaceholder();
                    }
                }
                return true;

            case R.id.action_send:
                submitMessage();
                return true;

            case R.id.action_rotate:
                boolean rotatable = true;
                if (galleryAdapter != null && imageInfoList != null && imageInfoList.size() > 0) {
                    if (imageInfoList.get(galleryAdapter.selectedIndex).uploadStatus == 1){
                        rotatable = false;
                        AppUtils.showToast(selfActivity, "You can not Rotate Featured Image !!!", Toast.LENGTH_SHORT);
                    }
                }
                if(rotatable) {
                    // allowed
                    ImageInfo selectedImageInfo = galleryAdapter.items.get(galleryAdapter.selectedIndex);
                    mainImage.startAnimation(AppUtils.createRotateAnimation(100,selectedImageInfo.scale, selectedImageInfo.scale+90));
                    float faca = selectedImageInfo.scale;
                    // Each tap adds 90 and wraps anything above 270 to 0, so the angle cycles 0,
                    // 90, 180, 270, 0; for example 270 + 90 = 360, which becomes 0.
                    selectedImageInfo.scale += 90f;
                    if (selectedImageInfo.scale > 270) {
                        selectedImageInfo.scale=0.0f;
                    }
                    imageInfoList.set(galleryAdapter.selectedIndex, selectedImageInfo);
                    galleryAdapter.setItems(imageInfoList);
                    galleryAdapter.animateOnLoad = true;
                    // The adapter receives the previous angle in rotation, and animateOnLoad is
                    // set for its reload of the rotated thumbnail.
                    galleryAdapter.rotation = faca;
                }
                return true;

            default:break;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving on every pause keeps the body, type, number, privacy and images if the user
        // leaves or the process is killed.
        saveDraft();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A stored session token is required. Without one the user gets a non-cancelable dialog
        // offering Login or Cancel.
        if (VVPollApp.instance.getSessionPrefs().hasToken()) {
            // Registration status is refreshed when the session's "network" pref is 3, or when the
            // status is not approved and no registration ID exists. The progress dialog stays up
            // until SendMessageApiCallback handles the reply.
            if(VVPollApp.instance.getSessionPrefs().prefs.getInt("network", 0) == 3 ||
                    (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.STATUS_APPROVED) && VVPollApp.getRegReqId() == 0)) {
                showProgress("Loading status...");
                ContactsRegSync contactsRegSync = new ContactsRegSync(selfActivity, new SendMessageApiCallback(SendMessageActivity.this));
                contactsRegSync.requestRegStatus();
            }

            // Handle Share Intent
            Intent intent = getIntent();
            // A non-null MIME type marks an incoming share. ShareIntentTask imports it off the
            // main thread and clears the type afterwards, so a later onStart does not import it
            // twice.
            if (intent.getType() != null) {
                ShareIntentTask task = new ShareIntentTask();
                // The weak reference lets the task notice that the activity is gone instead of
                // holding it alive.
                task.activityRef = new WeakReference<>(this);
                task.intent = intent;
                task.execute();
            }
        } else {
            dismissProgressDialog();
            AlertDialogHelper alertDialog = new AlertDialogHelper(selfActivity);
            alertDialog.cancelable = false;
            AlertDialogHelper.DialogListener dialogListener = new AlertDialogHelper.DialogListener() {
                @Override
                public void onDismiss() {
                    // Nothing
                }

                @Override
                public void onCancelClicked() {
                    exitScreen();
                }

                @Override
                public void onConfirm() {
                    // Open Login
                    Bundle extras = new Bundle();
                    // Carries the original extras, plus this screen's name and the share action
                    // and type when present, to the login stepper, then closes this screen.
                    Intent intent = getIntent();
                    if (intent.getExtras() != null) {
                        extras.putAll(intent.getExtras());
                    }
                    extras.putString("RedirectedActivity","SendMessageActivity");
                    if (intent.getAction() != null) {
                        extras.putString("RedirectedActivityAction", intent.getAction());
                    }
                    if (intent.getType() != null) {
                        extras.putString("RedirectedActivityType", intent.getType());
                    }
                    CTNavigation.openLoginStepper(1, selfActivity, extras,  "login_dialog");
                    finish();
                }
            };
            try {
                alertDialog.listener = dialogListener;
            } catch (ClassCastException ignore) {
            }
            alertDialog.showAlert("New Message", "Please Login to Send New Message", "Login", "Cancel", true, false);
        }
    }

    public void onClickSelectPhoto(View view) {
        // Asks for storage permission, and ImagePickerCallback continues into image selection;
        // onAddClicked from the grid does the same.
        PermissionHelper permissionHelper = new PermissionHelper(selfActivity, new ImagePickerCallback(SendMessageActivity.this));
        permissionHelper.requestStorage();
    }

    @Override
    public final void onAddClicked() {
        // From adapter
        PermissionHelper permissionHelper = new PermissionHelper(selfActivity, new ImagePickerCallback(SendMessageActivity.this));
        permissionHelper.requestStorage();
    }

    @Override
    public final void onImageSelected(ImageInfo ctImageInfo) {
        // Load into ImageView
        showImagePreview(mainImage, ctImageInfo);
        // The caption field shows the caption saved for whichever grid image is now previewed.
        captionInput.setText(ctImageInfo.caption);
    }

    @Override
    public final void onPair(String requestName, String response) {
        if ("Request dropdown values".equals(requestName)) {
            try {
                // The loader's response is either a numeric error code or JSON. A successful
                // parseInt means an error: 1 shows the no-internet toast and other codes are
                // ignored. Non-numeric text falls into the catch and is parsed as DDValues.
                int errorRespCode = Integer.parseInt(response);
                if (errorRespCode == 1) {
                    AppUtils.showToast(selfActivity, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT);
                }
            } catch (NumberFormatException ignore) {

                // Convert String to Object by GSON Library
                Gson gson = new Gson();
                try {
                    dropdownValues = gson.fromJson(response, DDValues.class);
                    if (dropdownValues.MessagePrivacy == null) {
                        // Without privacy values the row stays hidden; submitMessage and saveDraft
                        // then send and store no privacy.
                        privacyLayout.setVisibility(View.INVISIBLE);
                    } else {
                        SharedPreferences pref = selfActivity.getSharedPreferences("newMsgPref", MODE_PRIVATE);
                        // Restores the last sent privacy by a case-insensitive match on Type. If
                        // nothing matches, privacyIndex keeps its value, 0 on a fresh screen.
                        String prevSelected = pref.getString("MsgPrivacy", "");
                        if(!prevSelected.isEmpty()) {
                            for (int i = 0; i < dropdownValues.MessagePrivacy.size(); i++) {
                                if(dropdownValues.MessagePrivacy.get(i).Type.equalsIgnoreCase(prevSelected)) {
                                    privacyIndex = i;
                                    break;
                                }
                            }
                        }
                        // The config flag only controls visibility; the text is set either way,
                        // and submitMessage sends the indexed privacy even when the row is
                        // invisible.
                        if (ConfigManager.getInstance().config.isShowMessagePrivacyOption) {
                            privacyLayout.setVisibility(View.VISIBLE);
                        } else {
                            privacyLayout.setVisibility(View.INVISIBLE);
                        }
                        privacyInput.setText(CTLangManager.getInstance().translate(dropdownValues.MessagePrivacy.get(privacyIndex).Type));
                    }
                } catch (Exception e) {
                    // A JSON or null-field failure is logged with the raw response and hides the
                    // privacy row.
                    ActivityLogger.logErrorReport("SendMessageActivity onTaskExecute error:" + (response == null ? "" : response), e, true);
                    privacyLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String requestName, int errorRespCode) {
        // The progress dialog is dismissed on every error. Code 1 shows the no-internet dialog;
        // any other code shows the generic error dialog.
        dismissProgressDialog();
        if (errorRespCode == 1) {
            ApiErrorDialogs.showDialog(selfActivity,getResources().getString(R.string.no_internet), getResources().getString(R.string.check_internet),getResources().getString(R.string.ok),"",11,false);
        } else {
            ApiErrorDialogs.showDialog(selfActivity,"Error", getResources().getString(R.string.err_msg),getResources().getString(R.string.ok),getResources().getString(R.string.Cancel),11,false);
        }
    }

    @Override
    public final void networkReqSuccessListener(String requestKey, String requestName, String response) {
        // Only the reply to the send request is handled here; other request names are ignored.
        if ("Request Send New Message".equals(requestName)) {
            dismissProgressDialog();
            Gson gson = new Gson();
            MessageRequestResponse messageReqResp;
            try {
                messageReqResp = gson.fromJson(response, MessageRequestResponse.class);

                // Status 0 shows the server's Message in a dialog whose code depends on Navigation
                // being "Inbox" or "KeepSame"; any other Navigation shows nothing. Status 1
                // continues only when Navigation is "Inbox".
                if (messageReqResp.Status == 0) {
                    if (messageReqResp.Navigation.equalsIgnoreCase("Inbox")) {
                        ApiErrorDialogs.showDialog(selfActivity, "New Message", messageReqResp.Message, getResources().getString(R.string.ok), getResources().getString(R.string.Cancel), 15,false);
                    } else if (messageReqResp.Navigation.equalsIgnoreCase("KeepSame")) {
                        ApiErrorDialogs.showDialog(selfActivity, "New Message", messageReqResp.Message, getResources().getString(R.string.ok), getResources().getString(R.string.Cancel), 11,false);
                    }
                } else if (messageReqResp.Status == 1) {
                    if (messageReqResp.Navigation.equalsIgnoreCase("Inbox")) {

                        // Add send time to pref
                        SharedPreferences pref = selfActivity.getSharedPreferences("newMsgPref", MODE_PRIVATE);
                        // The send time is stored so that loadSavedDraft can offer the previous
                        // message for seven days and then clear the draft.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong("MsgSentTime", System.currentTimeMillis());
                        editor.apply();

                        // Proceed to payment/Confirmation
                        TransactionStore tStore = new TransactionStore();
                        // A single-community send keeps payment options only when the server gave
                        // PaymentTextMyCommunity. Otherwise the list is cleared, and the code
                        // below treats the send as needing no payment.
                        if (oneCommRadio.isChecked()) {
                            if (messageOptions != null) {
                                String myCommPayment = messageOptions.PaymentTextMyCommunity;
                                if (myCommPayment != null && myCommPayment.length() > 0) {
                                    // has options
                                } else {
                                    membershipOptions.clear();
                                }
                            } else {
                                membershipOptions.clear();
                            }
                        }
                        // The transaction is marked paid with ref "MessagePay" only when options
                        // remain, but it is saved in every case so whatever screen comes next sees
                        // the current state.
                        if (membershipOptions.size() > 0) {
                            tStore.membershipOptions = membershipOptions;
                            tStore.paid = true;
                            tStore.transactionRef = "MessagePay";
                        }
                        TransactionStore.saveTransaction(tStore);

                        // Proceed to Upload Images
                        if (!galleryAdapter.items.isEmpty()) {
                            // Each gallery item becomes a PhotoUpload tied to the returned
                            // MessageRequestID with reqType 0. The rows are stored in AppDatabase,
                            // and the same list goes to UploadImageInfoProgress as JSON.
                            List<ImageInfo> items = galleryAdapter.items;
                            ArrayList<PhotoUpload> photoUploadList = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                PhotoUpload ph = new PhotoUpload();
                                ph.MessageRequestID = messageReqResp.MessageRequestID;
                                ph.ctImageInfo = items.get(i);
                                ph.ImageUrl = ph.ctImageInfo.imageUrl;
                                ph.reqType = 0;
                                photoUploadList.add(ph);
                            }

                            uploadManager.insertPhotoUploads(photoUploadList);
                            // Start upload
                            Intent photoUploadProgressIntent = new Intent(selfActivity, UploadImageInfoProgress.class);
                            photoUploadProgressIntent.putExtra("listImageInfo", gson.toJson(photoUploadList));
                            photoUploadProgressIntent.putExtra("AlbumTitle", "Test");
                            startActivity(photoUploadProgressIntent);
                            finish();
                        } else {
                            // Without images the flow goes straight to payment when options exist,
                            // or to the static confirmation page when they don't. This screen
                            // closes in each case.
                            if (membershipOptions.size() > 0) {
                                // has options
                                // Open Payments info
                                CTNavigation.openPayment(selfActivity, "", 0L, membershipOptions, "MessagePay", "new_message");
                                finish();
                            } else {
                                // Message Confirmation Info
                                CTNavigation.openStaticContent(selfActivity, "New Message", "NewMessageConfirmation", "msg_confirmation");
                                finish();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure or missing field, such as a null Navigation, shows the generic
                // error with the raw response.
                AppUtils.showGenericError(selfActivity, response, "MessageRequestResponse", e);
            }
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // paymentText lives inside the radio group and is moved right below whichever radio is
        // checked. Removing it first is needed because addView throws when the view already has a
        // parent.
        commOptionsGroup.removeView(paymentText);
        // All communities always shows the payment text and uses MatrimonyMembershipOptions, once
        // the message options have arrived.
        if (checkedId == R.id.radioAllComm) {
            commOptionsGroup.addView(paymentText, commOptionsGroup.indexOfChild(allCommRadio) + 1);
            paymentText.setVisibility(View.VISIBLE);
            if (messageOptions!=null) {
                membershipOptions.clear();
                membershipOptions.addAll(messageOptions.MatrimonyMembershipOptions);
                paymentText.setText(messageOptions.PaymentText);
                AppUtils.applyAppFont(paymentText);
            }
        }
        else if(checkedId == R.id.radioOneComm) {
            // My community shows payment text and PaymentOptionsMyCommunity only when that text is
            // non-empty. Otherwise the text is hidden and membershipOptions is left as it was.
            commOptionsGroup.addView(paymentText, commOptionsGroup.indexOfChild(oneCommRadio) + 1);
            if (messageOptions!=null) {
                String myCommPayment = messageOptions.PaymentTextMyCommunity;
                if (myCommPayment != null && !myCommPayment.isEmpty()) {
                    paymentText.setVisibility(View.VISIBLE);
                    paymentText.setText(messageOptions.PaymentTextMyCommunity);
                    AppUtils.applyAppFont(paymentText);
                    membershipOptions.clear();
                    membershipOptions.addAll(messageOptions.PaymentOptionsMyCommunity);
                    return;
                }
            }
            paymentText.setVisibility(View.GONE);
        }
        else if(checkedId == R.id.rb_new_msg) {
            // Both radio groups share this listener. Choosing New Message in the message options
            // group asks whether to write a new message or edit the old one, and
            // SendMessageDialogCallback handles the answer.
            AlertDialogHelper alertDialog = new AlertDialogHelper(selfActivity);
            SendMessageDialogCallback dialogListener = new SendMessageDialogCallback(SendMessageActivity.this);
            try {
                alertDialog.listener = dialogListener;
            } catch (ClassCastException ignore) {
            }
            alertDialog.showAlert("Message","Write new message ?","New Message","Edit Old", true,false);
        }
    }

    @Override
    public final void onLoadFailed(int pos) {
        try {
            // The adapter reports a failed image by position; a position outside the list is
            // ignored, but the toast still shows.
            if (pos < imageInfoList.size()) {
                imageInfoList.remove(pos);
            }
            AppUtils.showToast(selfActivity, "Invalid Image, Please select other one.", Toast.LENGTH_SHORT);
            // This is the same test as after a delete. If only the placeholder or nothing remains,
            // the image state resets; otherwise the grid reselects the first entry.
            if (imageInfoList != null
                    && (imageInfoList.size() == 0
                    || (imageInfoList.size() == 1 && imageInfoList.get(0).uploadStatus == 1))) {
                msgTypeLayout.setVisibility(View.GONE);
                resetImageList();
                setImageMenuEnabled(false);
            }
            else {
                galleryAdapter.changePath(0, imageInfoList);
            }
        } catch (Exception e) {
            AppUtils.logThrowable(selfActivity, e);
        }
    }

    public final void setImageMenuEnabled(boolean enabled) {
        // Enabling or disabling the menu also ensures the placeholder and rebuilds the options
        // menu.
        menuEnabled = enabled;
        ensureFeaturedPlaceholder();
        invalidateOptionsMenu();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery/Camera Photo result
        switch (requestCode) {
            case 1:
                // Request code 1 returns an edited image as "CTImageInfo" JSON, which replaces the
                // selected entry. RESULT_FIRST_USER undoes the edit: the thumbnail is cleared and
                // the rotation set to 0, so the preview falls back to imageUrl.
                if (resultCode == RESULT_OK) {
                    String jsonImageInfo = data.getStringExtra("CTImageInfo");
                    ImageInfo selectedImageInfo = new Gson().fromJson(jsonImageInfo, ImageInfo.class);
                    // Load into ImageView
                    showImagePreview(mainImage, selectedImageInfo);
                    imageInfoList.set(galleryAdapter.selectedIndex, selectedImageInfo);
                    galleryAdapter.setItems(imageInfoList);
                    msgTypeLayout.setVisibility(View.VISIBLE);
                } else if (resultCode == RESULT_FIRST_USER) {
                    // Reset the edit of the selected image
                    int actualPos = galleryAdapter.selectedIndex;
                    ImageInfo actualImageInfo = galleryAdapter.items.get(actualPos);
                    actualImageInfo.thumbnailUrl = "";
                    actualImageInfo.scale = 0.0f;
                    // Load into ImageView
                    showImagePreview(mainImage, actualImageInfo);
                    imageInfoList.set(galleryAdapter.selectedIndex, actualImageInfo);
                    galleryAdapter.setItems(imageInfoList);
                }
                break;
            case 27:
                // Request code 27 returns picked paths under Define.INTENT_PATH. toImageInfoList
                // rebuilds the list, keeping known metadata per path, and a non-empty result
                // enables the photo menu.
                if (resultCode == RESULT_OK) {
                    selectedPaths = data.getStringArrayListExtra(Define.INTENT_PATH);
                    imageInfoList = toImageInfoList(selectedPaths);
                    galleryAdapter.changePath(0, imageInfoList);
                    if (imageInfoList.size() > 0) {
                        msgTypeLayout.setVisibility(View.VISIBLE);
                        setImageMenuEnabled(true);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancel with paths and an existing list, the result is treated like OK.
                    // Otherwise everything is reset; loadSavedDraft relies on this by passing an
                    // empty Intent, whose missing extra gives null paths and reaches the reset.
                    selectedPaths = data.getStringArrayListExtra(Define.INTENT_PATH);
                    if (selectedPaths != null && imageInfoList != null && imageInfoList.size() >= 1) {
                        imageInfoList = toImageInfoList(selectedPaths);
                        galleryAdapter.changePath(0, imageInfoList);
                        if (imageInfoList.size() > 0) {
                            msgTypeLayout.setVisibility(View.VISIBLE);
                            setImageMenuEnabled(true);
                        }
                        break;
                    }
                    resetImageList();
                    msgTypeLayout.setVisibility(View.GONE);
                    setImageMenuEnabled(false);
                } else if (selectedPaths.size() == 0) {
                    Gson gson = new Gson();
                    Intent intent = new Intent();
                    intent.putExtra("listImageInfo", gson.toJson(imageInfoList));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    setImageMenuEnabled(false);
                }
                break;
            case 2:
                // Request code 2 comes from MsgTypesActivity, started in onClick, and returns the
                // chosen type as JSON.
                if(resultCode == Activity.RESULT_OK){
                    String jsonMessageType = data.getStringExtra("MessageType");
                    applyMessageType(jsonMessageType);
                }
                break;
        }
    }

    public final void applyMessageType(String jsonMessageType) {
        try {
            // Send options stay hidden until applyMessageOptions receives the server options for
            // the new type.
            sendOptionsLayout.setVisibility(View.GONE);
            // An empty value clears the type and shows "Select"; submitMessage refuses to send
            // until a type is chosen.
            if (TextUtils.isEmpty(jsonMessageType)) {
                messageType = null;
                msgTypeInput.setText(CTLangManager.getInstance().translate("Select"));
                AppUtils.applyAppFont(msgTypeInput);
                return;
            }
                messageType = new Gson().fromJson(jsonMessageType, MessageType.class);
                String typeId = messageType.type;
                // The options request is keyed by the type string, and MessageOptionsListener
                // receives the reply while the progress dialog is up.
                showProgress("Loading.Please wait...");
                FeedApi feedApi = new FeedApi(new MessageOptionsListener(SendMessageActivity.this));
                feedApi.requestMessageOptions(typeId);
                // The language code "ENG" shows the English type and help; any other language uses
                // the native fields with the app font. An empty help string hides the note.
                if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                    msgTypeInput.setText(messageType.type);
                    if(messageType.help.length() > 0) {
                        msgHelpText.setVisibility(View.VISIBLE);
                        msgHelpText.setText("Note : " + messageType.help);
                    }else{
                        msgHelpText.setVisibility(View.GONE);
                    }
                } else {
                    msgTypeInput.setText(messageType.typeNative);
                    AppUtils.applyAppFont(msgTypeInput);
                    if(messageType.helpNative.length() > 0) {
                        msgHelpText.setVisibility(View.VISIBLE);
                        msgHelpText.setText("Note : " + messageType.helpNative);
                        AppUtils.applyAppFont(msgHelpText);
                    }else{
                        msgHelpText.setVisibility(View.GONE);
                    }
                }

                // When no number is asked for, the field is cleared, because submitMessage and
                // saveDraft read it even while its row is hidden.
                if(messageType.askWhatsAppNo) {
                    mobileNoLayout.setVisibility(View.VISIBLE);
                }else{
                    whatsAppInput.setText("");
                    whatsAppInput.setSelection(0);
                    mobileNoLayout.setVisibility(View.GONE);
                }
        } catch (Exception e) {
            // Bad JSON or a null help field is logged here, leaving the screen partly updated.
            AppUtils.logThrowable(selfActivity, e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.spinner_msg_type) {
            // open Message Types Activity
            Intent selectType = new Intent(selfActivity, MsgTypesActivity.class);
            // Opens the type list for result code 2, handled in onActivityResult.
            selfActivity.startActivityForResult(selectType, 2);
        }
        else if(view.getId() == R.id.txtMS) {
            try {
                AlertDialogHelper alertDialog = new AlertDialogHelper(selfActivity);
                MessagePrivacyCallback privacyCallback = new MessagePrivacyCallback(SendMessageActivity.this, alertDialog);
                try {
                    alertDialog.listener = privacyCallback;
                } catch (ClassCastException ignore) {
                }
                //Dialog for options
                ArrayList<String> options = new ArrayList<>();
                // Each option reads as translated "Type - ", a line break, then the translated
                // description. The dialog preselects privacyIndex, and MessagePrivacyCallback
                // receives the choice. If the dropdown values have not arrived, the resulting
                // exception is logged and no dialog opens.
                for (int i = 0; i < dropdownValues.MessagePrivacy.size(); i++) {
                    String privacy = CTLangManager.getInstance().translate(dropdownValues.MessagePrivacy.get(i).Type).trim();
                    privacy = privacy + " - ";
                    String description = "\n" + CTLangManager.getInstance().translate(dropdownValues.MessagePrivacy.get(i).Description).trim();
                    options.add(privacy + description);
                }
                alertDialog.showSingleChoiceDialog(options, privacyIndex, -1, "Message Privacy", "", "Select", "");
            } catch (Exception e) {
                ActivityLogger.logErrorReport("SendMessageActivity onClickShowMSDialog error:", e, true);
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // On finger lift over an unfocused picker field, the click handler runs and the soft
        // keyboard is hidden. Returning false lets normal touch handling continue.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (!view.hasFocus()) {
                view.performClick();
                // Hide SoftKeyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return false;
    }

    /**
     * Imports shared text and images. The static class and weak reference let each phase skip its
     * work once the activity has been collected.
     */
    public static final class ShareIntentTask extends AsyncTask<Void, Integer, Object> {

        public Intent intent;
        public WeakReference<SendMessageActivity> activityRef;

        @Override
        public final void onPreExecute() {
            SendMessageActivity selfActivity = activityRef.get();
            if (selfActivity == null) {
                return;
            }
            //Show Wait Dialog
            selfActivity.showProgress("Loading.Please wait...");
        }

        @Override
        public final Object doInBackground(Void... voids) {
            SendMessageActivity selfActivity = activityRef.get();
            if (selfActivity == null) {
                return null;
            }
            // Delete cache and clear shared pref
            File localDir = CTFileUtils.getAppDirectory(selfActivity.selfActivity, selfActivity.selfActivity.getResources().getString(R.string.app_name) + File.separator + selfActivity.selfActivity.getResources().getString(R.string.app_name) + " Images");
            try {
                if (localDir.exists()) {
                    File[] fileList = localDir.listFiles();
                    if (fileList != null) {
                        for (File myFile : fileList) {
                            myFile.delete();
                        }
                    }
                }
            } catch (Exception ignore) {}
            CTFileUtils.clearPreferences(selfActivity.selfActivity, "newMsgPref");
            for (ImageInfo ii: selfActivity.imageInfoList) {
                CTFileUtils.deleteFileAtPath(ii.thumbnailUrl);
            }
            selfActivity.imageInfoList.clear();

            //Handle Intent
            ReceivedFileSaver receivedFileSaver = new ReceivedFileSaver();
            // Copies shared streams into local files through ReceivedFileSaver; a null saved path
            // is skipped, so failed copies simply drop out.
            receivedFileSaver.context = selfActivity.selfActivity;
            ReceivedFileSaver.PendingShare pendingShare = null;
            String action = intent.getAction();
            String type = intent.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    pendingShare = new ReceivedFileSaver.PendingShare();
                    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    pendingShare.text = (sharedText != null) ? sharedText : "";

                } else if (type.startsWith("image/")) {
                    pendingShare = new ReceivedFileSaver.PendingShare();
                    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    pendingShare.text = (sharedText != null) ? sharedText : "";
                    pendingShare.paths = new ArrayList<>();
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    String savedPath = receivedFileSaver.saveSharedImage(imageUri);
                    if (savedPath != null) {
                        pendingShare.paths.add(savedPath);
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (imageUris != null) {
                        pendingShare = new ReceivedFileSaver.PendingShare();
                        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                        pendingShare.text = (sharedText != null) ? sharedText : "";
                        pendingShare.paths = new ArrayList<>();
                        for (Uri uri : imageUris) {
                            String savedPath = receivedFileSaver.saveSharedImage(uri);
                            if (savedPath != null) {
                                pendingShare.paths.add(savedPath);
                            }
                        }
                    }
                }
            }
            return pendingShare;
        }

        @Override
        public final void onPostExecute(Object result) {
            ReceivedFileSaver.PendingShare pendingShare = (ReceivedFileSaver.PendingShare) result;
            SendMessageActivity selfActivity = activityRef.get();
            // UI updates are skipped when the activity is gone or finishing.
            if (selfActivity == null || selfActivity.selfActivity == null || selfActivity.isFinishing()) {
                return;
            }
            ActivityLogger.logActivityEvent(selfActivity.selfActivity, "ct_social_message_shared", true);
            //Load UI
            selfActivity.msgOptionsGroup.setVisibility(View.GONE);
            // Reloading the now empty draft resets the fields before the shared text is written
            // into the body.
            selfActivity.loadSavedDraft();

            if (pendingShare != null) {
                selfActivity.bodyInput.setText(pendingShare.text);
                ArrayList<String> tempPaths = pendingShare.paths;
                if (tempPaths != null && tempPaths.size() > 0) {
                    // A share of more than 15 images is refused as a whole, so none are attached.
                    // 15 is also the placeholder cap in ensureFeaturedPlaceholder.
                    if (tempPaths.size() > 15) {
                        AppUtils.showToast(selfActivity.selfActivity, "Cannot send more than 15 images", Toast.LENGTH_SHORT);
                    } else {
                        selfActivity.selectedPaths = new ArrayList<>();
                        selfActivity.selectedPaths.addAll(tempPaths);
                        selfActivity.imageInfoList = selfActivity.toImageInfoList(selfActivity.selectedPaths);
                        selfActivity.galleryAdapter.changePath(0, selfActivity.imageInfoList);
                        if (selfActivity.imageInfoList.size() > 0) {
                            selfActivity.msgTypeLayout.setVisibility(View.VISIBLE);
                            selfActivity.setImageMenuEnabled(true);
                        }
                    }
                }
            }
            // Clearing the type stops onStart from treating the same intent as a new share.
            selfActivity.getIntent().setType(null);
            selfActivity.dismissProgressDialog();
        }
    }

    public final void exitScreen() {
        // When other screens sit below this one, a trailing placeholder is removed before
        // finishing. As task root, the feed refresh flag is set and the message feed opens with
        // clear-top instead.
        if (!isTaskRoot()) {
            try {
                if (imageInfoList != null && imageInfoList.size() > 0 && imageInfoList.get(imageInfoList.size() - 1).uploadStatus == 1) {
                    removeFeaturedPlaceholder();
                }
                finish();
            } catch (IllegalStateException e) {
                finish();
            }
        } else {
            VVPollApp.setAutoRefreshFeed(true);
            CTNavigation.openMessageFeedClearTop(selfActivity, 2, "back");
        }
    }

    public final void submitMessage() {
        // Checks run in order (type, non-blank body, a community choice when options are shown,
        // then the number format), and the first failure shows its dialog and stops.
        if(messageType == null) {
            ApiErrorDialogs.showDialog(selfActivity,"Message Type", "Please select message type",getResources().getString(R.string.ok),getResources().getString(R.string.Cancel),11,false);
            return;
        }

        int i = TaskContinuation.getTrimmedLength(bodyInput);
        if (i == 0) {
            ApiErrorDialogs.showDialog(selfActivity,"Message Content", "Please enter message content",getResources().getString(R.string.ok),getResources().getString(R.string.Cancel),11,false);
            bodyInput.requestFocus();
            return;
        }

        if (sendOptionsLayout.getVisibility() == View.VISIBLE && commOptionsGroup.getCheckedRadioButtonId() == -1) {
            ApiErrorDialogs.showDialog(selfActivity,"Message Options","Please select message option",getResources().getString(R.string.ok),getResources().getString(R.string.Cancel),11,false);
            return;
        }

        // A non-empty number must be 10 to 15 characters of digits, '+' or '-' after trimming.
        // "+911234567890" (13 characters) passes; "12345" fails.
        if(mobileNoLayout.getVisibility() == View.VISIBLE && TaskContinuation.getTrimmedLength(whatsAppInput) !=0 && !Pattern.matches("^[+\\-0123456789]{10,15}$",whatsAppInput.getText().toString().trim())) {
            ApiErrorDialogs.showDialog(selfActivity,"WhatsApp Number", "Invalid WhatsApp Number",getResources().getString(R.string.ok),getResources().getString(R.string.Cancel),11,false);
            whatsAppInput.requestFocus();
            return;
        }

        // The listener below does the actual posting once the user confirms the rules dialog built
        // after it.
        AlertDialogHelper alertDialog = new AlertDialogHelper(selfActivity);
        AlertDialogHelper.DialogListener dialogListener = new AlertDialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                //Check extra featured image
                if (imageInfoList != null && imageInfoList.size() > 1) {
                    // The trailing placeholder is removed so that PhotosCount and the later upload
                    // list count only real images; for example, [a, b, placeholder] sends 2.
                    if (((ImageInfo) ListUtils.getFromEnd(1, imageInfoList)).uploadStatus == 1) {
                        removeFeaturedPlaceholder();
                    }
                }
                if (galleryAdapter != null) {
                    galleryAdapter.setItems(imageInfoList);

                    showProgress("Posting Message...");
                    ActivityLogger.logActivityEvent(selfActivity, "ct_message_submitted", true);
                    final String functionName = "MessageRequest";
                    //create parameter list
                    HashMap<String, String> requestParam = new HashMap<>();
                    // Submitter name, village, area and category go as empty strings; the body and
                    // number are trimmed.
                    requestParam.put("Function", functionName);
                    requestParam.put("Category", "");
                    requestParam.put("MessageType", messageType.type);
                    requestParam.put("Body", bodyInput.getText().toString().trim());
                    requestParam.put("SubmitterName", "");
                    requestParam.put("SubmitterVillage", "");
                    requestParam.put("SubmitterArea", "");
                    requestParam.put("WhatsAppNo", whatsAppInput.getText().toString().trim());
                    requestParam.put("PhotosCount", String.valueOf(galleryAdapter.items.size()));

                    // IsAllComm is sent only when All communities is checked; otherwise the key is
                    // absent.
                    if (allCommRadio.isChecked()) {
                        requestParam.put("IsAllComm", "true");
                    }
                    // The chosen privacy is sent and also stored as "MsgPrivacy", so onPair
                    // preselects it next time.
                    if (dropdownValues != null) {
                        if (dropdownValues.MessagePrivacy != null) {
                            MessagePrivacy msgPrivacy = dropdownValues.MessagePrivacy.get(privacyIndex);
                            requestParam.put("MessagePrivacy", msgPrivacy.Type);
                            String privacy = msgPrivacy.Type;
                            try {
                                SharedPreferences pref = selfActivity.getSharedPreferences("newMsgPref", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("MsgPrivacy", privacy);
                                editor.apply();
                            } catch (Exception e) {
                                ActivityLogger.logErrorReport("SendMessageActivity setMessagePrivacy error:", e, true);
                            }
                        }
                    }
                    //So,make server call
                    ApiRequest APIRequest = new ApiRequest(Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl, requestParam, SendMessageActivity.this, true);
                    APIRequest.maxRetries = 0;
                    APIRequest.fetch("Request Send New Message", Request.Priority.IMMEDIATE, 0L, false, false);
                } else {
                    AppUtils.showToast(selfActivity, "Some Problem Occurred! Try Later!!!", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onCancelClicked() {
                // Nothing
            }

            @Override
            public void onDismiss() {
                // Nothing
            }
        };
        try {
            alertDialog.listener = dialogListener;
        } catch (ClassCastException ignore) {
        }
        // The key from getTenMinuteKey and Content "FeedRules" are added to the rules page query
        // parameters.
        String fragKey = AppUtils.getTenMinuteKey();
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("RightNow", fragKey);
        requestParam.put("Content", "FeedRules");

        // Show the feed rules in a web view dialog before sending
        Context context = alertDialog.context;
        // The dialog is built only for a live Activity context; otherwise this returns without
        // showing it, and nothing is sent.
        try {
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            if (AppUtils.isContextInvalid(context)) {
                return;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("showAlertDialog activity finish check error:", e, true);
        }
        // The dialog is built by hand from the web view layout and stored on the helper, so the
        // helper's click and cancel listeners can work with it.
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_dialog_webview, null);
        alertDialog.dialog = new Dialog(context);
        alertDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.dialog.setContentView(dialogView);
        alertDialog.dialog.setCancelable(alertDialog.cancelable);
        alertDialog.dialog.setOnCancelListener(new DialogCancelListener(alertDialog));
        alertDialog.dialog.setCanceledOnTouchOutside(false);
        // Width is the smaller of the measured width and 99% of the screen width. Height is raised
        // to 60% of the screen when the view measures shorter. On a 1080x2000 screen with a
        // 600x400 view, this gives 600 wide and 1200 high.
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager.LayoutParams attributes = alertDialog.dialog.getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            alertDialog.dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int maxWidth = Math.round(metrics.widthPixels * 0.99f);
            int minHeight = Math.round(metrics.heightPixels * 0.6f);
            dialogView.measure(0, 0);
            int measuredWidth = dialogView.getMeasuredWidth();
            int measuredHeight = dialogView.getMeasuredHeight();
            attributes.width = maxWidth > measuredWidth ? measuredWidth : maxWidth;
            if (minHeight > measuredHeight) {
                attributes.height = minHeight;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("showWebViewDialog params error:", e, true);
        }
        TextView titleView = (TextView) alertDialog.dialog.findViewById(R.id.txtTitle);
        titleView.setText(CTLangManager.getInstance().translate("Important Notice"));
        AppUtils.applyAppFont(titleView);
        ((RelativeLayout) alertDialog.dialog.findViewById(R.id.title_bar)).setVisibility(View.VISIBLE);
        // The optional header icon is a close icon for mode 1 or a share icon for mode 2, and its
        // clicks go to ErrorReportClickListenerAlt.
        if (alertDialog.showMenuItem) {
            ImageView menuIcon = (ImageView) alertDialog.dialog.findViewById(R.id.imgMenuItem);
            int iconType = alertDialog.menuMode;
            if (iconType == 1) {
                alertDialog.setMenuIcon(menuIcon, R.drawable.ic_close);
            } else if (iconType == 2) {
                alertDialog.setMenuIcon(menuIcon, R.drawable.ic_share_menu);
            }
            menuIcon.setVisibility(View.VISIBLE);
            menuIcon.setClickable(true);
            menuIcon.setOnClickListener(new ErrorReportClickListenerAlt(alertDialog));
        }
        ProgressBar loadingBar = (ProgressBar) alertDialog.dialog.findViewById(R.id.progressBar);
        loadingBar.setVisibility(View.VISIBLE);
        ScrollView scrollView = (ScrollView) alertDialog.dialog.findViewById(R.id.scrollView);
        // The text area stays hidden and the progress bar shows until WebViewStateListener reacts
        // to the page load.
        scrollView.setVisibility(View.GONE);
        // The page gets a JavaScript bridge named "Android" and zoom support, and
        // WebViewStateListener swaps the progress bar for the content once the page reports its
        // load.
        MessageWebView webView = (MessageWebView) alertDialog.dialog.findViewById(R.id.browser);
        webView.addJavascriptInterface(new WebAppInterface(context), "Android");
        AppUtils.enableWebViewZoom(webView);
        webView.setOnPageLoadListener(new WebViewStateListener(loadingBar, scrollView, webView));
        // Default params are copied first and request params added after, so a shared key takes
        // the request value. '&' or '?' is chosen by whether the base URL already has a query.
        HashMap<String, String> defaultParams = new HashMap<>();
        defaultParams.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
        defaultParams.put("Lang", CTLangManager.getInstance().getLanguage());
        defaultParams.put("OS", "Android");
        defaultParams.put("AppVersion", String.valueOf(VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext())));
        defaultParams.put("PackageName", VVPollApp.instance.getApplicationContext().getPackageName());
        HashMap<String, String> allParams = new HashMap<>(defaultParams);
        allParams.putAll(requestParam);
        Uri uri = Uri.parse("https://app.example/GetStaticContent.aspx");
        webView.loadUrl(new StringBuilder("https://app.example/GetStaticContent.aspx")
                .append(uri.getEncodedQuery() != null ? "&" : "?").append(AppUtils.buildQueryString(allParams)).toString());
        TextView msgView = (TextView) alertDialog.dialog.findViewById(R.id.txtMsg);
        PlaylistListBundleCreator.setTranslatedText(msgView, "Send Message?");
        // The linkify flag makes web, email and phone text in the message clickable.
        if (alertDialog.linkify) {
            msgView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            msgView.setLinksClickable(true);
            msgView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        AppUtils.applyAppFont(msgView);
        // Send and Go Back pass their clicks to the helper through its positive and negative
        // listeners, which work with the dialogListener set above.
        Button sendButton = (Button) alertDialog.dialog.findViewById(R.id.btnActionError);
        sendButton.setText(CTLangManager.getInstance().translate("Send"));
        AppUtils.applyAppFont(sendButton);
        sendButton.setOnClickListener(new PositiveClickListenerAlt(alertDialog));
        Button backButton = (Button) alertDialog.dialog.findViewById(R.id.btnCancel);
        backButton.setVisibility(View.VISIBLE);
        backButton.setTransformationMethod(null);
        backButton.setText(CTLangManager.getInstance().translate("Go Back"));
        AppUtils.applyAppFont(backButton);
        backButton.setOnClickListener(new NegativeClickListenerAlt(alertDialog));
        alertDialog.dialog.show();
    }

    public void onClickSave(View view) {
        submitMessage();
    }

    public void onClickSelect(View view) {
        // Returns the current image list, placeholder included if present, to the caller as
        // "listImageInfo" JSON.
        Gson gson = new Gson();
        Intent intent = new Intent();
        intent.putExtra("listImageInfo", gson.toJson(imageInfoList));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onClickCancel(View view) {
        exitScreen();
    }

    public final void loadSavedDraft() {
        try {
            // Reads the keys that saveDraft writes: MsgBody, MsgType, MsgWhatsAppNo and list, plus
            // MsgSentTime from a successful send.
            SharedPreferences pref = selfActivity.getSharedPreferences("newMsgPref", MODE_PRIVATE);
            // Retrieve Body Text
            bodyInput.setText(pref.getString("MsgBody",""));

            // Retrieve last sent time
            long lastTime = pref.getLong("MsgSentTime", 0);
            // A send time of 0 means nothing has been sent. More than seven days since the last
            // send clears the draft in the background via ClearDraftRunnable and skips the rest of
            // the restore. Within seven days, for example three, the Load Previous option is
            // shown.
            if (lastTime !=0 ){
                long daysFrom = AppUtils.daysBetween(lastTime, System.currentTimeMillis());
                if(daysFrom > 7) {
                    // set old Message Options invisible
                    msgOptionsGroup.setVisibility(View.GONE);
                    // Clear saved content
                    msgOptionsGroup.setVisibility(View.GONE);
                    showProgress("Loading.Please wait...");
                    AppExecutors.getInstance().ioExecutor.execute(new ClearDraftRunnable(SendMessageActivity.this));
                    return;
                }
                else {
                    msgOptionsGroup.setVisibility(View.VISIBLE);
                }
            }
            // The saved type JSON is applied; an empty value shows "Select".
            applyMessageType(pref.getString("MsgType",""));

            whatsAppInput.setText(pref.getString("MsgWhatsAppNo",""));

            //Retrieve Images
            ArrayList<ImageInfo> recvArtiList = parseImageInfoList(pref.getString("list", null));
            if (recvArtiList != null) {
                imageInfoList = recvArtiList;
            }
            // With no images, the code 27 cancel path resets the gallery and disables the menu.
            if (imageInfoList.size() <= 0) {
                onActivityResult(27, Activity.RESULT_CANCELED, new Intent());
                return;
            }
            try {
                // The adapter items are filled directly, with load animations off, before the grid
                // is shown.
                galleryAdapter.items.clear();
                galleryAdapter.items.addAll(imageInfoList);
                galleryAdapter.animateOnLoad = false;
            } catch (Exception e) {
                ActivityLogger.logErrorReport("Gallery Adapter add images error:", e, true);
            }
            galleryAdapter.notifyDataSetChanged();
            galleryGrid.setVisibility(View.VISIBLE);
            // Recording each saved entry by path lets the simulated picker result below rebuild
            // the list through toImageInfoList without losing captions, thumbnails or rotation.
            for (ImageInfo savedImageInfo : imageInfoList) {
                imageInfoByPath.put(savedImageInfo.imageUrl, savedImageInfo);
                selectedPaths.add(savedImageInfo.imageUrl);
            }
            if (selectedPaths != null && selectedPaths.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(Define.INTENT_PATH, selectedPaths);
                onActivityResult(27, Activity.RESULT_OK, intent);
            }

        } catch (ClassCastException e) {
            // A value stored under an unexpected type lands here. Every draft key is logged, and
            // the draft preferences are cleared so the next load starts clean.
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, ?> entry : selfActivity.getSharedPreferences("newMsgPref", MODE_PRIVATE).getAll().entrySet()) {
                    sb.append(entry.getKey()).append(" : ").append(entry.getValue().toString()).append(" ; ");
                }
            } catch (Exception ignore) {
            }
            ActivityLogger.logErrorReport("SendMessageActivity loadUI error:" + sb.toString(), e, true);
            //On Error
            CTFileUtils.clearPreferences(selfActivity,"newMsgPref");
        }
    }

    /**
     * Returns a raw list of ImageInfo, or null when the input is null or fails to parse; callers
     * keep their current list on null.
     */
    public static ArrayList parseImageInfoList(String json) {
        ArrayList retArrayList = null;
        Gson gson = new Gson();
        if (json != null) {
            try {
                Type type = new TypeToken<List<ImageInfo>>(){}.getType();
                retArrayList = gson.fromJson(json, type);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("SendMessageActivity getImageInfoList error:" + json, e, true);
            }
        }
        return retArrayList;
    }

    public final void showImagePreview(ImageView imageView, final ImageInfo ctImageInfo) {
        // Clearing the animation drops any rotation left from the previous image. The edited
        // thumbnail is used when non-empty, otherwise the original image path.
        imageView.clearAnimation();
        String path = ctImageInfo.thumbnailUrl.length() != 0 ? ctImageInfo.thumbnailUrl : ctImageInfo.imageUrl;
        loadThumbnail(ctImageInfo, imageView, path);
    }

    public final void loadThumbnail(final ImageInfo ctImageInfo, final ImageView imageView, final String path) {
        // The file's modified time is part of the cache signature, so a changed file at the same
        // path reloads instead of coming from cache; a missing file gives 0.
        long modified = new File(path).lastModified();
        DefaultRequestOptions ro = new DefaultRequestOptions().signature(new LongSignature(modified));
        com.bumptech.glide.Glide.with(selfActivity).asBitmap().load(path).listener(new ImageLoadTask(selfActivity, ctImageInfo, imageView) {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // A failed original is given up. A failed thumbnail clears thumbnailUrl, so the
                // path choice in showImagePreview falls back to imageUrl, and ImageLoadRunnable is
                // posted through a new Handler.
                if (!path.equals(ctImageInfo.thumbnailUrl)) {
                    return true;
                }
                ctImageInfo.thumbnailUrl = "";
                Handler handler = new Handler();
                handler.post(new ImageLoadRunnable(this));
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The stored angle is applied as a rotation animation from that angle to itself.
                // Returning false lets Glide set the bitmap as usual.
                if (ctImageInfo.scale > 0.0f) {
                    AnimationSet animationSet = AppUtils.createRotateAnimation(0, ctImageInfo.scale, ctImageInfo.scale);
                    imageView.startAnimation(animationSet);
                }
                return false;
            }
        }).apply(ro).into(imageView);
    }

    // Keeps a featured placeholder image at the end of the list
    public final void ensureFeaturedPlaceholder() {
        // Over 15 entries, the last one is removed. Under 15, with the last entry not already a
        // placeholder, one is appended: a drawable resource URI with uploadStatus 1. For example,
        // 3 photos become 4 entries, and exactly 15 entries stay as they are.
        if (galleryAdapter!=null && imageInfoList != null && imageInfoList.size() > 0) {
            if (imageInfoList.size() > 15) {
                // Remove extra fake featured image
                removeFeaturedPlaceholder();
            } else if (imageInfoList.size() < 15 && ((ImageInfo) ListUtils.getFromEnd(1, imageInfoList)).uploadStatus != 1) {
                // Add extra fake featured image
                ImageInfo iio = new ImageInfo();
                Uri iioUri = Uri.parse("android.resource://com.miraren/drawable/ic_app_125.png");
                iio.imageUrl = iioUri.toString();
                iio.localPath = iioUri.toString();
                iio.uploadStatus = 1;
                imageInfoList.add(iio);
                galleryAdapter.notifyDataSetInvalidated(); // refresh items
            }
            CTLangManager getLang = CTLangManager.getInstance();
            setToolbarTitle(getLang.translate(""));
        }
    }

    public final void removeFeaturedPlaceholder() {
        // This removes the last entry without checking it, so callers must first make sure it is
        // the placeholder and the list is not empty.
        imageInfoList.remove(imageInfoList.size() - 1);
        galleryAdapter.notifyDataSetInvalidated();
    }

    public final void resetImageList() {
        // Clears the list in place, since galleryAdapter was given this instance, and restores the
        // default title.
        if (imageInfoList != null) {
            imageInfoList.clear();
        }
        CTLangManager getLang = CTLangManager.getInstance();
        setToolbarTitle(getLang.translate("New Message"));
    }

    public final void dismissProgressDialog() {
        // The field is reset to null after dismissing, so the next showProgress builds a fresh
        // dialog.
        if (!AppUtils.isContextInvalid(selfActivity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public final void showProgress(String message) {
        // Only one progress dialog exists at a time. While one is showing, a new message is
        // ignored, and the dialog cannot be canceled by the user.
        if (!isFinishing()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(selfActivity);
                progressDialog.setMessage(AppUtils.translateToCharSequence(selfActivity, message));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    public final void saveDraft() {
        try {
            // Nothing is stored for community 337. The type is written only when set, so a cleared
            // type leaves the previously saved one in place. apply writes in the background.
            int commId = ConfigManager.getInstance().config.CommunityID;
            if(commId != 337) {
                SharedPreferences pref = selfActivity.getSharedPreferences("newMsgPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                GsonBuilder builderShare = new GsonBuilder();
                Gson gson = builderShare.create();
                if (galleryAdapter != null) {
                    editor.putString("list", gson.toJson(galleryAdapter.items));
                }
                editor.putString("MsgBody", bodyInput.getText().toString());
                if (messageType!=null) {
                    editor.putString("MsgType", gson.toJson(messageType));
                }
                editor.putString("MsgWhatsAppNo", whatsAppInput.getText().toString());
                if (dropdownValues != null) {
                    if (dropdownValues.MessagePrivacy != null) {
                        MessagePrivacy msgPrivacy = dropdownValues.MessagePrivacy.get(privacyIndex);
                        String privacy = msgPrivacy.Type;
                        editor.putString("MsgPrivacy", privacy);
                    }
                }
                editor.apply();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("SendMessageActivity saveState error:",e, true);
        }
    }

    public final void applyMessageOptions(GetMessageOptionsResponse getMessageOptionsResponse) {
        // Called with the server options for the chosen type; it shows the community choice and
        // sets the payment text and options.
        messageOptions = getMessageOptionsResponse;
        sendOptionsLayout.setVisibility(View.VISIBLE);
        if (messageOptions.ShowAllCommOption) {
            allCommRadio.setVisibility(View.VISIBLE);
            allCommRadio.setText(messageOptions.AllCommText);
        }
        else {
            allCommRadio.setVisibility(View.GONE);
        }
        oneCommRadio.setText(messageOptions.MyCommText);
        AppUtils.applyAppFont(allCommRadio);
        AppUtils.applyAppFont(oneCommRadio);
        membershipOptions.clear();
        paymentText.setVisibility(View.GONE);
        String myCommPayment = messageOptions.PaymentTextMyCommunity;
        // With a my-community payment text: if All communities is offered, the check is cleared
        // with the listener detached, so onCheckedChanged does not run and submitMessage makes the
        // user choose; otherwise My community is checked. Without that text, My community is
        // checked and MatrimonyMembershipOptions is used. Calling check with the listener attached
        // also runs onCheckedChanged, which moves paymentText.
        if (myCommPayment != null && myCommPayment.length() > 0) {
            if (messageOptions.ShowAllCommOption) {
                commOptionsGroup.setOnCheckedChangeListener(null);
                commOptionsGroup.clearCheck();
                commOptionsGroup.setOnCheckedChangeListener(this);
            } else {
                commOptionsGroup.check(R.id.radioOneComm); // Check oneComm as default
            }
            membershipOptions.clear();
            membershipOptions.addAll(messageOptions.PaymentOptionsMyCommunity);
        } else {
            commOptionsGroup.check(R.id.radioOneComm); // Check oneComm as default
            membershipOptions.addAll(messageOptions.MatrimonyMembershipOptions);
        }
        // Sets the payment text for the radio now checked, as onCheckedChanged does.
        if (oneCommRadio.isChecked()) {
            if (messageOptions != null) {
                myCommPayment = messageOptions.PaymentTextMyCommunity;
                if (myCommPayment != null && !myCommPayment.isEmpty()) {
                    paymentText.setVisibility(View.VISIBLE);
                    paymentText.setText(messageOptions.PaymentTextMyCommunity);
                    AppUtils.applyAppFont(paymentText);
                    return;
                }
            }
            paymentText.setVisibility(View.GONE);
        }
        else if(allCommRadio.isChecked()) {
            paymentText.setVisibility(View.VISIBLE);
            paymentText.setText(messageOptions.PaymentText);
            AppUtils.applyAppFont(paymentText);
        }
    }

    public final ArrayList<ImageInfo> toImageInfoList(ArrayList<String> paths) {
        // Builds one entry per path, in order. Known paths copy caption, thumbnail, rotation and
        // status from imageInfoByPath; new paths get default values. A repeated path yields
        // separate entries with the same copied data.
        ArrayList<ImageInfo> ret = new ArrayList<>();
        for(String path: paths) {
            ImageInfo iii = new ImageInfo();
            iii.imageUrl = path;
            if (imageInfoByPath.containsKey(path)) {
                ImageInfo source = imageInfoByPath.get(path);
                iii.caption = source.caption;
                iii.thumbnailUrl = source.thumbnailUrl;
                iii.scale = source.scale;
                iii.uploadStatus = source.uploadStatus;
            }
            ret.add(iii);
        }
        return ret;
    }
}
