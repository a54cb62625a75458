/*
 * Shows one profile image full-screen in a zoomable PhotoView and, when the server says the viewer
 * may edit it, offers upload and removal through a menu and a floating button. Each onResume
 * either starts loading the image URL passed in the intent or shows a blocking progress dialog,
 * then requests the basic profile. The reply reaches networkReqSuccessListener under a tag built
 * from the profile ID and sets the title, edit rights and premium flag; it also loads the original
 * image when no URL was passed. onStop, onDestroy and the back action cancel that request by the
 * same tag. Picked images go from onActivityResult to the image-operation screen, and a removal
 * reply records the change and reopens the profile view.
 */
package com.miraren.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.android.volley.Request;
import com.miraren.CTNavigation;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.MenuTitleHelper;
import com.miraren.PlaylistBundleCreator;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.VolleyCacheHelper;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.ConfigManager;
import app.model.ProfileData;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;
import com.sangcomz.fishbun.define.Define;
import app.permissions.PermissionHelper;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class ViewImageActivity extends AppCompatActivity implements NetworkListener {
    public static final int defaultCode = 0;
    public FloatingActionButton fab;
    /**
     * Read from the "ProfileID" extra in onCreate; it is part of the request tag, so it must be
     * set before onResume builds and matches that tag.
     */
    public long profileId = 0;
    /**
     * Set to this activity in onCreate and used as the Context for dialogs, loaders and
     * navigation, so it is null before onCreate runs.
     */
    public ViewImageActivity context;
    /**
     * From the "imgUrl" extra; when non-empty onResume loads it directly, and when null or empty
     * the image URL comes from the profile reply instead.
     */
    public String imageUrl = "";
    public ArrayList<String> imagePaths = new ArrayList<>();
    public PhotoView photoView;
    /**
     * Compared against "Profile Photo" and "Business Logo" to choose the title, the removal reply
     * type and whether the HD hint may be shown.
     */
    public String imageType;
    /**
     * Captured in onCreateOptionsMenu; a network reply can arrive before that, which is why the
     * success handler checks it for null.
     */
    public Menu optionsMenu;
    /**
     * True when the profile reply marks the profile as premium or private premium; only affects
     * the HD hint passed to the image-operation screen.
     */
    public boolean isPremium = false;
    /**
     * Set from the profile reply and reapplied in onPrepareOptionsMenu so the edit menu stays
     * hidden until the server grants edit rights.
     */
    public boolean canEdit = false;
    public android.app.ProgressDialog progressDialog;
    public ProgressBar progressBar;
    public TextView titleView;

    public final void cancelPendingRequests() {
        try {
            // The tag must match the one given to fetch in onResume, otherwise the profile request
            // would not be cancelled.
            VolleyManager.getInstance().cancelPendingRequests("Request Basic Profile " + profileId);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewImageActivity cancelPendingRequests error:", e, true);
        }
    }

    public final void dismissProgressDialog() {
        // A destroyed activity no longer has a window for the dialog, so dismissing it then is
        // skipped.
        if (isDestroyed()) return;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next showProgressDialog call builds a new dialog rather than reusing
            // a dismissed one.
            progressDialog = null;
        }
    }

    public final void setMenuItemText(int menuItemId, String text) {
        CTLangManager ctLangManager = CTLangManager.getInstance();
        // Upload and remove items live in the submenu of the mainmenu item, so they are looked up
        // through it; optionsMenu must already be set.
        MenuItem mainMenuItem = optionsMenu.findItem(R.id.mainmenu);
        MenuItem menuItem = mainMenuItem.getSubMenu().findItem(menuItemId);
        MenuTitleHelper.setMenuTitle(text, ctLangManager, false, false, menuItem);
    }

    public final void showProgressDialog(ViewImageActivity context, String msg) {
        // No dialog is shown once the activity is finishing, since its window is about to go away.
        if (isFinishing())
            return;
        // Only one dialog at a time: a call while one is already showing leaves it as it is.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(AppUtils.translateToCharSequence(this.context, msg));
            // Not cancelable by back or outside touch, so the user waits until a reply or error
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public final void networkReqErrorListener(String tag, int error) {
        dismissProgressDialog();

        // Error code 1 gets the no-internet dialog; any other code gets the generic error dialog
        // with OK and Cancel.
        if (error == 1) {
            ApiErrorDialogs.showDialog(context, context.getResources().getString(R.string.no_internet), context.getResources().getString(R.string.check_internet)
                    , context.getResources().getString(R.string.ok), "", 11, false);
        } else {
            ApiErrorDialogs.showDialog(context, "Error", context.getResources().getString(R.string.err_msg)
                    , context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
        }
    }

    @Override
    public final void networkReqSuccessListener(String strReq, String tag, String response) {

        // Replies are told apart by tag: the profile tag carries the current profile ID, so a
        // reply for another profile falls through both branches.
        if (("Request Basic Profile " + profileId).equals(tag)) {
            dismissProgressDialog();

            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetBasicProfileResponse getBasicProfileResponse = gson.fromJson(response
                        , GetJSONResponseHelper.GetBasicProfileResponse.class);

                if (getBasicProfileResponse.Status == 0) {
                    // The failed reply is dropped from the Volley cache under its request key, so
                    // the next resume asks the server again instead of reusing the error.
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(strReq);
                    ApiErrorDialogs.showApiError(context, getBasicProfileResponse.Message, getBasicProfileResponse.Navigation);
                } else if (getBasicProfileResponse.Status == 1) {
                    // Only the "KeepSame" navigation value updates this screen; any other value
                    // with Status 1 leaves it unchanged.
                    if (getBasicProfileResponse.Navigation.equalsIgnoreCase("KeepSame")) {

                        canEdit = getBasicProfileResponse.CanEdit;
                        // Edit rights control both the overflow menu and the floating button; for
                        // example CanEdit false hides both even if they were visible before.
                        if (canEdit) {
                            if (optionsMenu != null)
                                optionsMenu.findItem(R.id.mainmenu).setVisible(true);
                            fab.show();
                        } else {
                            if (optionsMenu != null)
                                optionsMenu.findItem(R.id.mainmenu).setVisible(false);
                            fab.hide();
                        }
                        isPremium = getBasicProfileResponse.IsPrivatePremium || getBasicProfileResponse.IsPremium;
                        // Business logos get a translated fixed title; every other image type
                        // shows the profile's full name.
                        if (imageType.equals("Business Logo")) {
                            String ctTitle = CTLangManager.getInstance().translate("Business Logo");
                            titleView.setText(ctTitle);
                            AppUtils.applyAppFont(titleView);
                        } else {
                            String ctTitle = getBasicProfileResponse.FullName;
                            titleView.setText(ctTitle);
                            AppUtils.applyAppFont(titleView);
                        }

                        // A passed URL was already loaded in onResume, so the reply's image URL is
                        // used only when none was given.
                        if (imageUrl != null && imageUrl.length() != 0) {
                            return;
                        } else {
                            String url = getBasicProfileResponse.OriginalImageURL;
                            ImageLoadCallback callback = new ImageLoadCallback(ViewImageActivity.this, photoView);
                            progressBar.setVisibility(View.VISIBLE);
                            ImageLoader imageLoader = new ImageLoader(context);
                            // Sets the loader's loadingImage to 0 before loading; progressBar is
                            // made visible above, before the load starts.
                            imageLoader.loadingImage = 0;
                            imageLoader.load(url, callback);
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    // A reply that cannot be parsed is also evicted from the cache so the same bad
                    // body is not served again.
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(strReq);
                    AppUtils.showGenericError(context, response, "GetBasicProfileResponse", e);
                } catch (Exception e2) {
                    AppUtils.logThrowable(context, e2);
                }
            }
        } else if ("Request remove photo".equals(tag)) {
            dismissProgressDialog();

            try {
                // The remove reply is parsed with the model matching the image type; any other
                // type ignores the reply.
                if (imageType.equals("Profile Photo")) {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.RemoveProfilePhotoResponse removeProfilePhotoResponse = gson.fromJson(response,
                            GetJSONResponseHelper.RemoveProfilePhotoResponse.class);
                    if (removeProfilePhotoResponse.Status == 0) {
                        ApiErrorDialogs.showApiError(context, removeProfilePhotoResponse.Message, removeProfilePhotoResponse.Navigation);
                    } else if (removeProfilePhotoResponse.Status == 1) {
                        if (removeProfilePhotoResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                            // Records the profile ID with the current time as an edited profile
                            // and clears the pending "photo" action before reopening the profile
                            // view.
                            ProfileData editData = new ProfileData();
                            editData.saveData(profileId, System.currentTimeMillis());
                            CTFileUtils.saveEditProfile(editData);
                            PendingUserActions.removeEditedAction(profileId, "photo");
                            CTNavigation.openViewProfile(context, profileId, 1, true, "remove_person_photo");
                            finish();
                        }
                    }
                } else if (imageType.equals("Business Logo")) {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.RemoveBusinessLogoResponse removeBusinessLogoResponse = gson.fromJson(response,
                            GetJSONResponseHelper.RemoveBusinessLogoResponse.class);
                    if (removeBusinessLogoResponse.Status == 0) {
                        ApiErrorDialogs.showApiError(context, removeBusinessLogoResponse.Message, removeBusinessLogoResponse.Navigation);
                    } else if (removeBusinessLogoResponse.Status == 1) {
                        if (removeBusinessLogoResponse.Navigation.equalsIgnoreCase("KeepSame")) {

                            // This request is never fetched; it is built only so its url gives the
                            // cache key of the full-profile call, whose entry is removed.
                            HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetFullProfile");
                            params.put("ProfileID", (String.valueOf(profileId)));
                            ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
                            String cacheKey = request.url;
                            VolleyCacheHelper.removeEntry(cacheKey);
                            // With the cached full profile gone, the reopened profile view cannot
                            // show the removed logo from cache.
                            CTNavigation.openViewProfile(context, profileId, 1, true, "remove_business_logo");
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                // The error report names the response model that matches the image type, for
                // example "RemoveBusinessLogoResponse" for a logo.
                AppUtils.showGenericError(context, response, imageType.equals("Profile Photo") ? "RemoveProfilePhotoResponse" : "RemoveBusinessLogoResponse", e);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {

            // Request code 27 returns a list of picked paths under the picker library's path
            // extra; the first path is used.
            if (requestCode == 27) {
                imagePaths = data.getStringArrayListExtra(Define.INTENT_PATH);

                // The HD hint is shown only for a premium profile's photo; a Business Logo on a
                // premium profile gets false.
                boolean isShowHDInfo = imageType.equalsIgnoreCase("Profile Photo") && isPremium;
                CTNavigation.openImageOperation(context, profileId, imagePaths.get(0), imageType,
                        isShowHDInfo, imageType);

            } else if (requestCode == 1) {
                String path;
                Uri uri = data.getData();
                // Images whose URI authority is Google Photos are refused with a dialog asking for
                // another photo.
                boolean isFromGPhotos = "com.google.android.apps.photos.content".equals(uri.getAuthority());
                if (isFromGPhotos) {
                    ApiErrorDialogs.showDialog(context, "Select Photo", "This photo is not available in your phone. Please select another photo"
                            , context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
                } else {
                    path = CTFileUtils.getPathFromUri(context, uri);

                    // When no local path can be resolved from the URI, nothing happens and no
                    // message is shown.
                    if (path != null && !path.isEmpty()) {
                        boolean isShowHDInfo = imageType.equalsIgnoreCase("Profile Photo") && isPremium;
                        CTNavigation.openImageOperation(context, profileId, path, imageType,
                                isShowHDInfo, imageType);
                    }
                }
            }
        }
    }

    public void onClickBack(View view) {
        // Pending profile requests are cancelled first so a late reply does not act on a closing
        // screen.
        cancelPendingRequests();
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onClickCancel(View view) {
        onClickBack(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        try {
            View toolbar = findViewById(R.id.toolbar);
            // Insets are applied to the toolbar, bottom layout and button; any failure is logged
            // and layout setup continues.
            WindowInsetsHelper.applyTopInsets(toolbar);

            View bottomView = findViewById(R.id.ad_bottom_layout);
            WindowInsetsHelper.applyBottomInsets(bottomView);

            final View fab = findViewById(R.id.fab);
            if (fab != null) {
                try {
                    // Keeps the button the standard 16dp above the navigation bar.
                    WindowInsetsHelper.applyFloatingButtonInsets(fab, 16);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception exception) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", exception, true);
        }
        // Edge-to-edge is enabled after the inset handlers are set up.
        EdgeToEdgeHelper.enable(this);

        context = this;

        AppUtils.disableScreenshot(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        // A placeholder title is shown until the profile reply replaces it with the name or the
        // logo title.
        String ctTitle = CTLangManager.getInstance().translate("Profile");
        titleView.setText(ctTitle);
        AppUtils.applyAppFont(titleView);

        final Bundle extras = getIntent().getExtras();
        // Without extras, the views, profile ID and image type are not read.
        if (extras != null) {
            fab = findViewById(R.id.fab);
            progressBar = findViewById(R.id.progressImg);
            photoView = findViewById(R.id.imgPerson);
            profileId = extras.getLong("ProfileID");
            imageType = extras.getString("imgType");
            imageUrl = extras.getString("imgUrl");

            VVPollApp vvPollApp = VVPollApp.instance;
            boolean isAppData = vvPollApp.getSessionPrefs().hasToken();
            // Without a stored session token, the login flow is opened with these extras and
            // "RedirectedActivity" in the bundle, and the button gets no listener.
            if (!isAppData) {
                Bundle bundle = new Bundle();
                bundle.putString("RedirectedActivity", "ViewImageActivity");
                bundle.putAll(extras);

                CTNavigation.openLoginStepper(1, context, bundle, "login_redirect");
                return;
            }
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The storage permission request comes first; the callback then offers the
                    // photo choice.
                    new PermissionHelper(context, new PhotoDialogCallback(ViewImageActivity.this)).requestStorage();
                }
            });
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.change_img_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed directly before super.onDestroy so it does not stay attached to
        // this activity's window.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        cancelPendingRequests();

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_upload_photo) {
            new PermissionHelper(context, new PhotoDialogCallback(this)).requestStorage();
            return true;
        } else if (id == R.id.menu_remove_photo) {
            // The removal is confirmed through a Yes/No alert whose listener is
            // DeletePhotoCallback.
            final AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);
            DeletePhotoCallback deleteCallback = new DeletePhotoCallback(this);
            try {
                alertDialogHelper.listener = deleteCallback;
            } catch (ClassCastException e) {
            }
            alertDialogHelper.showAlert("Delete", "Do you want to remove this photo ?", "Yes"
                    , "No", true, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        setMenuItemText(R.id.menu_upload_photo, "Upload Photo");
        setMenuItemText(R.id.menu_remove_photo, "Remove Photo");
        // Called again whenever the menu is redrawn, so the edit menu keeps following canEdit
        // after a reply changes it.
        if (canEdit)
            optionsMenu.findItem(R.id.mainmenu).setVisible(true);
        else
            optionsMenu.findItem(R.id.mainmenu).setVisible(false);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The passed URL starts loading at once; without one, a blocking dialog stays up until the
        // profile reply arrives.
        if (imageUrl != null && imageUrl.length() != 0) {
            String url = imageUrl;

            ImageLoadCallback callback = new ImageLoadCallback(ViewImageActivity.this, photoView);
            progressBar.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.loadingImage = 0;
            imageLoader.load(url, callback);
        } else {
            showProgressDialog(context, "loading Profile ...");
        }
        // The basic profile is requested on every resume, so returning from the upload or login
        // screens refreshes the title and edit rights.
        HashMap<String, String> profileParams = CueBundleDecoder.mapOf("f", "GetBasicProfile");
        profileParams.put("ProfileID", String.valueOf(profileId));
        // IsViewProfile is sent as "false".
        profileParams.put("IsViewProfile", "false");

        ApiRequest profileRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, profileParams, ViewImageActivity.this);

        StringBuilder builder = new StringBuilder("Request Basic Profile ");
        // This tag must equal "Request Basic Profile " plus the ID, because both the success
        // handler and cancelPendingRequests match on that string.
        String profileTag = PlaylistBundleCreator.longToString(profileId, builder);

        profileRequest.fetch
                (profileTag, Request.Priority.IMMEDIATE, 24 * 60, true, false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancelling here means a reply cannot arrive while the screen is hidden; onResume sends
        // the request again.
        cancelPendingRequests();
    }
}
