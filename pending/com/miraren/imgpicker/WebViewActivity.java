package com.miraren.imgpicker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.CTNavigation;
import com.miraren.CTUtils;
import com.miraren.R;
import com.miraren.R.ViewIds;
import com.miraren.VVPollApp;
import com.miraren.WebAppInterface;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.inbox.GameLiveListener;
import app.layout.EdgeToEdgeHelper;
import app.layout.StringCallback;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.Wish;
import app.network.ApiRequest;
import app.network.VolleyManager;
import app.share.ContactInviteHelper;
import com.miraren.app.text.FontHelper;
import app.wish.WishManager;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.MessageWebView;
import com.miraren.PauseAudioRunnable;
import com.miraren.PlayAudioRunnable;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.HashMap;

public class WebViewActivity extends g.d_2 implements MessageWebView.PageLoadListener, View.OnClickListener, StringCallback, Wish.WishListener {
    public static final int DEFAULT_ID= 0;

    public LinearLayout loginLayout, wishLayout;
    public RelativeLayout errorLayout, wishCountLayout;
    public MessageWebView messageWebView;
    public WebViewActivity thisActivity;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public MaterialToolbar toolbar;
    public TextView toolbarTitle, wishCountText, wishLabel;
    public ImageView wishIcon, wisherImage, responderImage,wishSeparator;

    public WebAppInterface jsBridge;

    public String currentUrl;
    public final HashMap<String, String> extraParams= new HashMap<>();
    public final boolean commonParamsEnabled= true;
    public boolean addPvtParams= true;
    public long wishId= 0, pendingWishId= 0;

    public final android.os.Handler handler = new android.os.Handler();

    public final Runnable gameUpdateTask = () -> {
        try {
            if (pendingWishId != 0) {
                String wishUrl = buildWishUrl();

                if (VolleyManager.getInstance().getRequestQueue().getCache().get(wishUrl) == null) {
                    String upcomingGameUrl = buildUpcomingGamesUrl();
                    if (upcomingGameUrl != null) {
                        try {
                            ApiRequest request = new ApiRequest(upcomingGameUrl, new GameLiveListener(this, 1));
                            VolleyManager.getInstance().getRequestQueue().getCache().remove(request.url);
                            request.fetch("Request Upcoming Games", Request.Priority.IMMEDIATE, 1440L, true,false);
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("WebViewActivity loadGameIndexConfig error :", e, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity updateGamePlay error :", e, true);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Apply window insets
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(ViewIds.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(ViewIds.browser));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        EdgeToEdgeHelper.enableEdgeToEdge(this);

        thisActivity= this;

        toolbar= findViewById(ViewIds.toolbar);
        toolbarTitle= findViewById(ViewIds.text_view_toolbar_title);
        FontHelper.applyFontSize(22, toolbarTitle);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().s(true);
            getSupportActionBar().n(true);
            getSupportActionBar().p();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        String pageName= CTLangManager.getInstance().translate("New Message");
        toolbarTitle.setText(pageName);

        messageWebView= findViewById(ViewIds.browser);
        jsBridge= new WebAppInterface(thisActivity,messageWebView);
        messageWebView.addJavascriptInterface(jsBridge, "Android");
        CTUtils.enableWebViewZoom(messageWebView);
        messageWebView.setOnPageLoadListener(this);

        progressBar= findViewById(ViewIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        errorLayout= findViewById(ViewIds.layoutError);
        errorLayout.setVisibility(View.GONE);

        TextView progressText= findViewById(ViewIds.progressText);
        String checkInternetSetting= CTLangManager.getInstance().translate(getResources().getString(R.string.check_internet_settings));
        progressText.setText(checkInternetSetting);
        CTUtils.applyAppFont(progressText);


        Button btnTry = findViewById(ViewIds.btnTryAgain);
        Button btnConnect = findViewById(ViewIds.btnConnect);

        String txt= CTLangManager.getInstance().translate("Try Again");
        btnTry.setText(txt);
        CTUtils.applyAppFont(btnTry);

        txt= CTLangManager.getInstance().translate("Connect");
        btnConnect.setText(txt);
        CTUtils.applyAppFont(btnConnect);

        loginLayout = findViewById(ViewIds.layout_btn);
        loginLayout.setVisibility(View.GONE);

        btnTry.setOnClickListener(this);
        btnConnect.setOnClickListener(this);

        Button btnConnectComm = findViewById(ViewIds.btn_connect);
        btnConnectComm.setOnClickListener(this);
        txt = CTLangManager.getInstance().translate("CONNECT");
        btnConnectComm.setText(txt);
        CTUtils.applyAppFont(btnConnectComm);

        Button btnShare = findViewById(ViewIds.btn_share);
        btnShare.setOnClickListener(this);
        txt = CTLangManager.getInstance().translate("SHARE");
        btnShare.setText(txt);
        CTUtils.applyAppFont(btnShare);

        Button btn_level_first= findViewById(ViewIds.btn_level_first);
        txt=CTLangManager.getInstance().translateNumber(1);
        btn_level_first.setText(txt);
        CTUtils.applyAppFont(btn_level_first);

        Button btn_level_second= findViewById(ViewIds.btn_level_second);
        txt=CTLangManager.getInstance().translateNumber(2);
        btn_level_second.setText(txt);
        CTUtils.applyAppFont(btn_level_second);

        wishLayout= findViewById(ViewIds.wishLayout);
        wishLayout.setVisibility(View.GONE);

        wishIcon= findViewById(ViewIds.ic_wish);
        wisherImage= findViewById(ViewIds.imgWisher);
        wishCountText= findViewById(ViewIds.wish_cnt);
        wishLabel = findViewById(ViewIds.lblWish);
        wishCountLayout = findViewById(ViewIds.wishCntLayout);
        wishSeparator= findViewById(ViewIds.wishSeparator);

        responderImage= findViewById(ViewIds.imgResponder);
        responderImage.setVisibility(View.GONE);
        wishCountLayout.setVisibility(View.GONE);
        wishLabel.setVisibility(View.GONE);
        wishIcon.setVisibility(View.GONE);
        wishSeparator.setVisibility(View.GONE);

        try {
            Bundle parameters= getIntent().getExtras();
            if(parameters != null) {
                String title= parameters.getString("title", CTUtils.getAppName(thisActivity));
                if(title.length() > 0){
                    title= CTLangManager.getInstance().translate(title);
                    toolbarTitle.setText(title);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
                String url;
                HashMap<String, String> params= null;
                Object tmp= parameters.getSerializable("params");
                url= parameters.getString("url");
                if(tmp != null) {
                    params= (HashMap<String, String>) tmp;
                }
                addPvtParams= parameters.getBoolean("AddPvtParams", false);
                boolean showLoginView = parameters.getBoolean("showLoginView", false);
                if (showLoginView) {
                    loginLayout.setVisibility(View.VISIBLE);
                } else {
                    loginLayout.setVisibility(View.GONE);
                }

                addRequestParams(params);
                Uri uri= Uri.parse(url);
                String queryString= (uri.getEncodedQuery() != null ? "&" : "?") + CTUtils.buildQueryString(extraParams);
                currentUrl= url + queryString;

                wishId = parameters.getLong("WishID", DEFAULT_ID);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity processIncomingIntent error :", e, true);
        }

        if(currentUrl != null && currentUrl.length() > 0){
            messageWebView.loadUrl(currentUrl);
        }
        loadWishView(wishId,true);

        try {
            if (currentUrl != null && currentUrl.toLowerCase().contains("housie")) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity housieGameSettings error :", e, true);
        }

        getOnBackPressedDispatcher().a(this, new b.a0_2(true) {
            @Override
            public void handleOnBackPressed() {
                if (messageWebView.canGoBack()) {
                    messageWebView.goBack();
                    messageWebView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else if (!isTaskRoot()) {
                    finish();
                    CTUtils.overrideTransition(2, thisActivity);
                } else if (ConfigManager.getInstance().config.Index.length() == 0 && VVPollApp.getConfigUrl().length() == 0) {
                    CTNavigation.openClassification(1, thisActivity, null, "select_comm");
                    finish();
                } else {
                    VVPollApp.instance.setAutoRefreshFeed(true);
                    CTNavigation.openMessageFeedClearTop(thisActivity, 2, "web_view");
                }
            }
        });
    }

    public void addRequestParams(HashMap<String, String> reqParams){
        if(commonParamsEnabled){
            HashMap<String, String> params=new HashMap<>();
            params.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
            params.put("Lang", CTLangManager.getInstance().getLanguage());
            params.put("OS", "Android");
            long pid=0;
            try{
                ProfileInfo prof=ProfileRepository.getInstance().getProfile();
                if(prof != null){
                    pid=prof.ProfileID;
                }
            } catch (Exception e) {
                CTUtils.logThrowable(thisActivity, e);
                pid=0;
            }
            params.put("ProfileID", String.valueOf(pid));
            params.put("AppVersion", String.valueOf(VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext())));
            params.put("PackageName",VVPollApp.instance.getApplicationContext().getPackageName());
            if(addPvtParams){
                params.put("LoginToken", VVPollApp.instance.getSessionPrefs().getLoginToken());
            }
            extraParams.putAll(params);
        }
        if(reqParams != null){
            if(reqParams.get("pCW") != null){
                pendingWishId = Long.parseLong(reqParams.get("pCW"));
                reqParams.remove("pCW");
            }
            extraParams.putAll(reqParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ViewIds.btn_connect:
                CTNavigation.openClassification(1,thisActivity,null, "select_comm");
                finish();
                break;
            case ViewIds.btnConnect:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case ViewIds.btnTryAgain:
                if (CTUtils.isNetworkConnected()) {
                    messageWebView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    messageWebView.loadUrl(messageWebView.getUrl());
                }
                break;
            case ViewIds.btn_share:
                CTUtils.shareLink(thisActivity, "https://www.share.example/CTM/NewAPI.aspx");
                break;
        }
    }

    @Override
    public final void onLoadError() {
        progressBar.setVisibility(View.GONE);
        messageWebView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadComplete() {
        progressBar.setVisibility(View.GONE);
        updateGamePlayAfterDelay(100);
    }
    @Override
    public final void onDestroy() {
        try {
            super.onDestroy();
            if(handler != null) handler.removeCallbacks(gameUpdateTask);
            if (messageWebView != null) {
                messageWebView.removeJavascriptInterface("Android");
                messageWebView.destroy();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity onDestroy error :", e, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        try {
            if (jsBridge != null && currentUrl != null && currentUrl.toLowerCase().contains("housie")) {
                MessageWebView view = jsBridge.viewRef.get();
                if (view != null)
                    view.post(new PlayAudioRunnable(view));
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity onResume error :", e, true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        try {
            if (jsBridge != null && currentUrl != null && currentUrl.toLowerCase().contains("housie")) {
                MessageWebView view = jsBridge.viewRef.get();
                if (view != null)
                    view.post(new PauseAudioRunnable(view));
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity onPause error :", e, true);
        }
    }

    private void updateGamePlayAfterDelay(int delayInMillis) {
        if(handler != null) {
            try{
                handler.removeCallbacks(gameUpdateTask);
                handler.postDelayed(gameUpdateTask, delayInMillis);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("WebViewActivity updateGamePlayAfterDelay error :", e, true);
            }
        }
    }

    public static String buildUpcomingGamesUrl(){
        try {
            Context context= VVPollApp.instance.getApplicationContext();
            SharedPreferences prefs= context.getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
            String url= prefs.getString("UpcomingGamesIndex", "");

            if (url.length() > 0) {
                Uri uri = Uri.parse(url);
                String queryString = (uri.getEncodedQuery() != null ? "&" : "?") + CTUtils.buildQueryString(new HashMap<String, String>() {{
                    put("RightNow", CTUtils.getTenMinuteKey());
                }});

                return url + queryString;
            }
        }catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity getIndexUrl error :", e, true);
        }
        return null;
    }

    public final String buildWishUrl() {
        String wishUrl = WishManager.getInstance().getAffinityUrl(pendingWishId);

        if (wishUrl.isEmpty() || !WishManager.getInstance().wishEnabled) {
            return null;
        }

        HashMap<String, String> params = new HashMap<String, String>() {{
            put("pCW", String.valueOf(pendingWishId));
        }};

        return wishUrl + "?" + CTUtils.buildQueryString(params);
    }

    @Override
    public final void onResult(long wishID, String requestID) {
        try {
            handleWishResult(wishID, requestID);
        } catch (Exception e) {
            CTUtils.logThrowable(thisActivity, e);
        }
    }

    public final void handleWishResult(long wishID, String requestID) {
        if (requestID.equals("Give Wish")) {
            if (jsBridge != null) {
                jsBridge.loadWishView(wishID);
            }
            return;
        }
        StringBuilder script = new StringBuilder();

        if (requestID.equals("Add")) {
            script.append("AddMatrimony(\"");
        } else {
            script.append("RemoveMatrimony(\"");
        }
        script.append(String.valueOf(wishID)).append("\")");

        messageWebView.evaluateJavascript(script.toString(), null);
    }

    // ===========================================================
    // Wish view
    // ===========================================================
    public void loadWishView(long wishID, boolean retrieveUpdate){
        try {
            if(wishID == 0 || !WishManager.getInstance().wishEnabled || currentUrl.toLowerCase().contains("housie")) return;

            AppExecutors executors = AppExecutors.getInstance();
            executors.ioExecutor.execute(new WishViewLoader(this, wishID, retrieveUpdate));
        }catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity loadWishView error :", e, true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 152) {
            ContactInviteHelper.handleActivityResult(thisActivity, resultCode, data);
        }
    }

    @Override
    public final void onWishRequestFailed(Wish theWish, String failureAction, int errorCode) {
        if (!CTUtils.isContextInvalid(thisActivity) && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        boolean requestFailed = androidx.credentials.provider.j_2.b(theWish, new StringBuilder("Request Give Wish "), failureAction);
        if (requestFailed) {
            if (errorCode == 1) {
                String title = thisActivity.getResources().getString(R.string.no_internet);
                String body = thisActivity.getResources().getString(R.string.check_internet);
                String btnTitle = thisActivity.getResources().getString(R.string.ok);
                String interfaceName = "Connect";
                int errorCord = 11;
                ApiErrorDialogs.showDialog(thisActivity, title, body, btnTitle, interfaceName, errorCord,false);
            } else {
                String msg = "Unable to give " + theWish.getType();
                CTUtils.showToast(thisActivity, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onWishRequestCompleted(Wish theWish, String theURL, String failureAction, String result) {
        boolean requestFailed = androidx.credentials.provider.j_2.b(theWish, new StringBuilder("Request Give Wish "), failureAction);
        if (requestFailed) {
            try {
                if (!CTUtils.isContextInvalid(thisActivity) && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                GetJSONResponseHelper.GetWishStatusSingleResponse response = new Gson().fromJson(result, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
                if (response.Status == 0) {
                    if (response.Navigation.equalsIgnoreCase(thisActivity.getResources().getString(R.string.logoutAndLogin))) {
                        String title = "Login";
                        String msg = response.Message;
                        String yesBtnTitle = thisActivity.getResources().getString(R.string.ok);
                        String noBtnTitle = thisActivity.getResources().getString(R.string.Cancel);
                        int errorCode = 2;
                        ApiErrorDialogs.showDialog(thisActivity, title, msg, yesBtnTitle, noBtnTitle, errorCode,false);
                    } else if (response.Navigation.equalsIgnoreCase("KeepSame")) {
                        CTUtils.showToast(thisActivity, response.Message, Toast.LENGTH_SHORT);
                    } else {
                        String msg = "Unable to give " + theWish.getType();
                        CTUtils.showToast(thisActivity, msg, Toast.LENGTH_SHORT);
                    }
                } else if (response.Status == 1) {
                    if (response.Navigation.equalsIgnoreCase("KeepSame")) {
                        setWishStatus(theWish, response.WishStatusItem);

                        loadWishView(theWish.getID(),false);
                    }
                }
                if (!response.IsWishEnabled) {
                    WishManager.getInstance().saveWishDisabledTime();
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("WebViewActivity parseGiveWishResponse error :", e, true);
                String msg = "Unable to give " + theWish.getType();
                CTUtils.showToast(thisActivity, msg, Toast.LENGTH_SHORT);
            }
            return;
        }
        requestFailed = androidx.credentials.provider.j_2.b(theWish, new StringBuilder("Request GetWishStatusSingle "), failureAction);
        if (requestFailed) {
            loadWishView(theWish.getID(), false);
        }
    }

    public final boolean requireLogin(final String requestString) {
        boolean success = false;
        if (!VVPollApp.instance.getSessionPrefs().isLoggedIn()) {
            AlertDialogHelper alert = new AlertDialogHelper(thisActivity);
            AlertDialogHelper.DialogListener dialogListener = new AlertDialogHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    CTNavigation.openLoginStepper(1, thisActivity, null,  requestString);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {
                }
            };

            try {
                alert.dialogListener = dialogListener;
            } catch (ClassCastException e) {
            }

            if (requestString.equals("Get Wishers")) {
                String message = "Please Login to see Wishers";
                alert.showAlert("Wisher List", message, "Login", "Cancel",true,false);

            } else if (requestString.equals("Give Wish")) {
                String message = "Please Login to Give Wish";
                alert.showAlert("Wish", message, "Login", "Cancel",true,false);
            } else {
                CTNavigation.openLoginStepper(1, thisActivity, null,  requestString);
            }

            return success;
        } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.APPROVED)) {
            long regID = VVPollApp.getRegReqId();
            if (regID == 0L) {
                CTNavigation.openRegistration(thisActivity,  requestString);
            } else {
                CTNavigation.openRegRequest(thisActivity,  requestString);
            }

            return success;
        }
        success = true;
        return success;
    }

    public static void startGiveWish(WebViewActivity activity, final Wish clickedWish) {
        if (activity.requireLogin("Give Wish")) {
            if (!activity.isFinishing() && (activity.progressDialog == null || !activity.progressDialog.isShowing()) && Looper.myLooper() == Looper.getMainLooper()) {
                activity.progressDialog = new ProgressDialog(activity.thisActivity);
                activity.progressDialog.setMessage(CTUtils.translateToCharSequence(activity.thisActivity, "Loading.Please wait..."));
                activity.progressDialog.setCancelable(true);
                activity.progressDialog.setCanceledOnTouchOutside(true);
                if (!activity.thisActivity.isFinishing()) {
                    activity.progressDialog.show();
                }
            }

            clickedWish.setWishListener(activity);
            clickedWish.giveWish();
        }
    }

    void setWishStatus(Wish theWish, GetJSONResponseHelper.WishStatusResponseItem resultItem) {
        theWish.setID(resultItem.WishID);
        theWish.setWhenWished(resultItem.MyWishTimeUtc);
        theWish.setStatus(resultItem.WishStatus);
        theWish.setCount(resultItem.Count);
        theWish.setCountHidden(resultItem.IsCountHidden);
        theWish.setWisherHidden(resultItem.IsWisherHidden);
        theWish.setType(resultItem.Type);
        theWish.setLatestWisherPhotoUrl(resultItem.LatestWisherPhotoUrl);
        theWish.setLatestResponderPhotoUrl(resultItem.LatestResponderPhotoUrl);
    }
}
