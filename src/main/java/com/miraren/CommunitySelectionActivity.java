/*
 * Shows a welcome screen for the community whose id is stored as the referrer community id,
 * fetched over the network, and lets the user join it or pick another. onCreate binds the views.
 * onResume sends the request only while no dialog exists and communityName is still null, and
 * shows a blocking progress dialog while it runs. networkReqSuccessListener parses the reply and
 * either fills the screen through showCommunityInfo or leaves through openInbox. onStop cancels
 * the request by its name and drops the dialog, so the next onResume sends it again if no info has
 * arrived yet.
 */
package com.miraren;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.HashMap;

import app.dialog.ApiErrorDialogs;
import app.layout.WindowInsetsHelper;
import app.lang.LanguageUtil;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

public class CommunitySelectionActivity extends AppCompatActivity implements NetworkListener
{
    /**
     * Set to this in onCreate and used as the Context for dialogs and navigation calls.
     */
    public CommunitySelectionActivity activity;

    // variables to maintain state of screen
    public String communityName;
    /**
     * These four values are filled only by showCommunityInfo and read by onClickJoin; a null
     * communityName tells onResume that the info has not loaded yet.
     */
    public String nativeCommunityName;
    public int communityId;
    public String basePath;

    // controls to access in Java
    public ScrollView scrollView;
    public TextView communityInfoLabel;
    public TextView toolbarTitle;
    public TextView changeCommunityLink;
    public Button joinButton;

    // Control to show loading progress during network request
    public ProgressDialog progressDialog;

    /**
     * Needs onCreate to have run first, because it writes into the views bound there; joinButton
     * is bound here rather than in onCreate.
     */
    public final void showCommunityInfo(GetJSONResponseHelper.GetCommunityInfoResponse response)
    {
        // Show the UI
        scrollView.setVisibility(View.VISIBLE);

        // Translate the UI elements
        joinButton = (Button)findViewById(R.id.btnJoin);
        ButtonTextHelper.setTranslatedText("Join",joinButton);
        TextTranslator.setTranslatedText(changeCommunityLink,"Change Community");

        // Store the information to variables
        communityId = response.ID;
        communityName = response.Name;
        nativeCommunityName = response.NativeName;
        basePath = response.BasePath;

        // Replace the label text
        // Apply welcome to to selected language

        if (!LanguageUtil.isLanguage("ENG"))
        {
            // In a non-English language the native name comes first and the translated greeting
            // follows on the next line. In English, the greeting comes first and the name follows.
            communityInfoLabel.setText(nativeCommunityName + "\n" + CTLangManager.getInstance().translate("Welcome to") );
            toolbarTitle.setText(nativeCommunityName);
            AppUtils.applyAppFont(toolbarTitle);
        }
        else
        {
            communityInfoLabel.setText("Welcome to" + "\n" + communityName);
            toolbarTitle.setText(communityName);
            AppUtils.applyAppFont(toolbarTitle);
        }

        // Apply App font to all UI elements
        AppUtils.applyAppFont(joinButton);
        AppUtils.applyAppFont(changeCommunityLink);
        AppUtils.applyAppFont(communityInfoLabel);
    }

    public final void openInbox()
    {
        // Both referrer ids are cleared before leaving. finish() then takes this screen off the
        // back stack, so Back from the classification screen does not return here.
        VVPollApp.setReferrerCid("");
        VVPollApp.setReferrerDirectCid("");
        CTNavigation.openClassification(1, activity, null, "referrer_open_classification");
        finish();
    }


    // ***********************************************
    // * Button click
    // ***********************************************

    public void onClickJoin(View v)
    {
        // join community
        VVPollApp.setMyCid(communityId);
        // The ids are cleared after the community id is saved, so the referrer no longer points at
        // a community once the user has joined.
        VVPollApp.setReferrerCid("");
        VVPollApp.setReferrerDirectCid("");


        // store the original Name and NativeName
        VVPollApp.setCommName(communityName);
        // The native name is saved only when it is not empty, so an empty one leaves any earlier
        // saved value in place. The config URL below is basePath with "Config.json" appended
        // directly, so basePath must already end with its separator.
        if (nativeCommunityName.length() != 0)
        {
            VVPollApp.setCommNativeName(nativeCommunityName);
        }

        // store the config file URL for community
        VVPollApp.setConfigUrl(basePath + "Config.json");

        // show inbox
        CTNavigation.openMessageFeedClearTop(activity,1,"referrer_join");
    }


    /**
     * Unlike openInbox, this neither finishes the activity nor clears the referrer ids, so Back
     * returns to this screen.
     */
    public void onClickSelectOtherComm(View v)
    {
        // show classification screen again
        CTNavigation.openClassification(1, activity, null,  "referrer_select_other");
    }


    // ***********************************************
    // * Activity life cycle
    // ***********************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(R.style.AppMaterialTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_selection);

        // Apply window insets
        try {
            // An inset failure is logged with the class name and otherwise ignored, so the screen
            // still builds.
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyScrollInsets(findViewById(R.id.ScrlView));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        activity = this;
        // Retrieve instances of control to access in Java
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView)findViewById(R.id.text_view_toolbar_title);

        // replace the default SupportActionBar by the Toolbar defined in xml above
        setSupportActionBar(toolbar);

        // setting of back buttons can be done once the SupportActionBar sets properly
        if (getSupportActionBar() != null) {
            // The toolbar shows no up or home button on this screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().show();
        }

        // These views must be bound here, before any reply reaches showCommunityInfo.
        scrollView = (ScrollView)findViewById(R.id.ScrlView);
        communityInfoLabel = (TextView)findViewById(R.id.lblCommInfo);
        changeCommunityLink = (TextView)findViewById(R.id.linkChnageComm);
    }


    @Override
    public void onResume()
    {
        // The request is sent at most once per load. If onStop cancelled it, the dialog was nulled
        // there, so this check passes again on the next resume.
        super.onResume();

        // Check if Community Info is already loaded


        if ( (progressDialog == null) && (communityName == null) )
        {
            // Community Info not yet loaded, Network Request to fetch Community Info is not sent yet
            HashMap params = CueBundleDecoder.mapOf(
                "f", "GetCommunityInfo");
            // The stored referrer id is sent as a string under "CommunityID", next to the function
            // name "GetCommunityInfo".
            String communityID = VVPollApp.getReferrerCid();
            params.put("CommunityID", communityID);

            // The dialog is skipped when the activity is finishing, but the request is still sent.
            if (!isFinishing())
            {
                // Show loading
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading.Please wait..."));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
            // The request name "Request Community Information" must match both the cancel in
            // onStop and the check in networkReqSuccessListener.
            ApiRequest request = new ApiRequest("https://www.app-server.example/api/NewAPI.aspx", params, this);
            request.fetch("Request Community Information", Request.Priority.HIGH, 0L, false, false);
        }
    }


    @Override
    public void onStop()
    {
        super.onStop();

        try
        {
            // Cancels by request name. A failure is logged and does not stop the dialog cleanup
            // that follows.
            VolleyManager.getInstance().cancelPendingRequests("Request Community Information");
        }
        catch (Exception exc)
        {
            ActivityLogger.logErrorReport("CommunitySelectionActivity cancelPendingRequests error:", exc, true);
        }

        if (progressDialog != null)
        {
            progressDialog.dismiss();
            // Nulling the field (with communityName still null) is what lets onResume send the
            // request again.
            progressDialog = null;
        }
    }


    // *****************************************************
    // * Network Listener
    // *****************************************************

    @Override
    public void networkReqSuccessListener(String sUrl, String sRequestName, String sResponse)
    {
        // Only replies with this request name are handled; others are ignored.
        if ("Request Community Information".equals(sRequestName))
        {
            // Hide loading view

            if (!AppUtils.isContextInvalid(activity))
            {
                // The dialog is dismissed only while the activity context is still valid.
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            try {
                Gson g = new Gson();
                GetJSONResponseHelper.GetCommunityInfoResponse response1 = g.fromJson(sResponse, GetJSONResponseHelper.GetCommunityInfoResponse.class);

                // Open Inbox for General Error
                if (response1.Status == 0) {
                    // Navigation is compared ignoring case. For example, Status 1 with "inbox"
                    // shows the info, Status 0 with "Inbox" opens the inbox, and Status 2 falls
                    // through to openInbox below. A null Navigation throws and goes to the catch
                    // block.
                    if (response1.Navigation.equalsIgnoreCase("Inbox")) {
                        // open inbox
                        openInbox();
                        return;
                    }
                } else if (response1.Status == 1) {
                    if (response1.Navigation.equalsIgnoreCase("Inbox")) {
                        // Community Info received
                        showCommunityInfo(response1);
                        return;
                    }
                }
                openInbox();
            }
            catch (Exception exc1)
            {
                try
                {
                    // Get the error details
                    Gson g = new Gson();
                    // The reply is parsed again as a generic error. The original exception is
                    // logged only when no GenericErrorMessage is present, and the inbox opens
                    // either way.
                    GetJSONResponseHelper .GenericErrorResponse gError = g.fromJson(sResponse, GetJSONResponseHelper.GenericErrorResponse.class);
                    if(gError.GenericErrorMessage == null)
                    {
                        ActivityLogger.logErrorReport("CommunitySelectionActivity GetCommunityInfoResponse Error:", exc1, true);
                    }
                    openInbox();
                    return;
                }
                catch (Exception exc2)
                {
                    // If the second parse also fails, the first exception is logged and the inbox
                    // still opens, so every failed reply leads to the inbox.
                    ActivityLogger.logErrorReport("CommunitySelectionActivity GetCommunityInfoResponse Error:", exc1, true);
                    openInbox();
                    return;
                }
            }
        }
    }

    @Override
    public void networkReqErrorListener(String message, int requestCode)
    {
        // Hide loading progress
        if (!AppUtils.isContextInvalid(activity))
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        // Code 1 is treated as no internet. It shows a Try Again / Connect dialog and stays on
        // this screen; any other code opens the inbox.
        if (requestCode == 1)
        {
        	 // No Internet
            String dialogMessage = "Connect Internet to receive community Messages";
           	ApiErrorDialogs.showDialog(activity,
					           			activity.getResources().getString(R.string.no_internet),
					           			dialogMessage,
					           			CTLangManager.getInstance().translate("Try Again"),
                                        CTLangManager.getInstance().translate("Connect"),
                                        12,
                                        true);
           	return;
        }

        // Show Inbox
        openInbox();
    }

}
