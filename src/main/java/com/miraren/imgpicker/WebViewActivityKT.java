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
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.WebAppInterface;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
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
import app.wish.WishManager;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.MessageWebView;
import com.miraren.PauseAudioRunnable;
import com.miraren.PlayAudioRunnable;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.HashMap;

import androidx.activity.OnBackPressedCallback;
import base.BaseActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

public class WebViewActivityKT extends BaseActivity implements MessageWebView.PageLoadListener, View.OnClickListener, StringCallback, Wish.WishListener {
    public static final int defaultCount= 0;

    public LinearLayout loginLayout, wishLayout;
    public RelativeLayout errorLayout, wishCountLayout;
    public MessageWebView messageWebView;
    public WebViewActivityKT thisActivity;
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

    // Housie game sound: the page asks for a stream that started at playStartTime (WebAppInterface
    // -> PlayAudioTask); GamePlayerEventListener seeks it to the time elapsed since then.
    public ExoPlayer player;
    public String streamUrl;
    public long playStartTime;
    public long playbackPosition;
    public int playbackWindowIndex;
    public boolean playbackStarted;

    public final Runnable gameUpdateTask = () -> {
        try {
            if (pendingWishId != 0) {
                String wishUrl = buildWishUrl();

                if (VolleyManager.getInstance().getRequestQueue().getCache().get(wishUrl) == null) {
                    String upcomingGameUrl = buildUpcomingGamesUrl();
                    if (upcomingGameUrl != null) {
                        try {
                            ApiRequest request = new ApiRequest(upcomingGameUrl, new LiveGameListener(this));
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
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.browser));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        EdgeToEdgeHelper.enableEdgeToEdge(this);

        thisActivity= this;

        toolbar= findViewById(R.id.toolbar);
        toolbarTitle= findViewById(R.id.text_view_toolbar_title);
        toolbarTitle.setTextSize(22); AppUtils.applyAppFont(toolbarTitle);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new WebViewBackClickListener(this));

        String pageName= CTLangManager.getInstance().translate("New Message");
        toolbarTitle.setText(pageName);

        messageWebView= findViewById(R.id.browser);
        jsBridge= new WebAppInterface(thisActivity,messageWebView);
        messageWebView.addJavascriptInterface(jsBridge, "Android");
        AppUtils.enableWebViewZoom(messageWebView);
        messageWebView.setOnPageLoadListener(this);

        progressBar= findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        errorLayout= findViewById(R.id.layoutError);
        errorLayout.setVisibility(View.GONE);

        TextView progressText= findViewById(R.id.progressText);
        String checkInternetSetting= CTLangManager.getInstance().translate(getResources().getString(R.string.check_internet_settings));
        progressText.setText(checkInternetSetting);
        AppUtils.applyAppFont(progressText);


        Button btnTry = findViewById(R.id.btnTryAgain);
        Button btnConnect = findViewById(R.id.btnConnect);

        String txt= CTLangManager.getInstance().translate("Try Again");
        btnTry.setText(txt);
        AppUtils.applyAppFont(btnTry);

        txt= CTLangManager.getInstance().translate("Connect");
        btnConnect.setText(txt);
        AppUtils.applyAppFont(btnConnect);

        loginLayout = findViewById(R.id.layout_btn);
        loginLayout.setVisibility(View.GONE);

        btnTry.setOnClickListener(this);
        btnConnect.setOnClickListener(this);

        Button btnConnectComm = findViewById(R.id.btn_connect);
        btnConnectComm.setOnClickListener(this);
        txt = CTLangManager.getInstance().translate("CONNECT");
        btnConnectComm.setText(txt);
        AppUtils.applyAppFont(btnConnectComm);

        Button btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        txt = CTLangManager.getInstance().translate("SHARE");
        btnShare.setText(txt);
        AppUtils.applyAppFont(btnShare);

        Button btn_level_first= findViewById(R.id.btn_level_first);
        txt=CTLangManager.getInstance().translateNumber(1);
        btn_level_first.setText(txt);
        AppUtils.applyAppFont(btn_level_first);

        Button btn_level_second= findViewById(R.id.btn_level_second);
        txt=CTLangManager.getInstance().translateNumber(2);
        btn_level_second.setText(txt);
        AppUtils.applyAppFont(btn_level_second);

        wishLayout= findViewById(R.id.wishLayout);
        wishLayout.setVisibility(View.GONE);

        wishIcon= findViewById(R.id.ic_wish);
        wisherImage= findViewById(R.id.imgWisher);
        wishCountText= findViewById(R.id.wish_cnt);
        wishLabel = findViewById(R.id.lblWish);
        wishCountLayout = findViewById(R.id.wishCntLayout);
        wishSeparator= findViewById(R.id.wishSeparator);

        responderImage= findViewById(R.id.imgResponder);
        responderImage.setVisibility(View.GONE);
        wishCountLayout.setVisibility(View.GONE);
        wishLabel.setVisibility(View.GONE);
        wishIcon.setVisibility(View.GONE);
        wishSeparator.setVisibility(View.GONE);

        try {
            Bundle parameters= getIntent().getExtras();
            if(parameters != null) {
                String title= parameters.getString("title", AppUtils.getAppName(thisActivity));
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
                String queryString= (uri.getEncodedQuery() != null ? "&" : "?") + AppUtils.buildQueryString(extraParams);
                currentUrl= url + queryString;

                wishId = parameters.getLong("WishID", defaultCount);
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

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (messageWebView.canGoBack()) {
                    messageWebView.goBack();
                    messageWebView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else if (!isTaskRoot()) {
                    finish();
                    AppUtils.overrideTransition(2, thisActivity);
                } else if (ConfigManager.getInstance().config.Index.length() == 0 && VVPollApp.getConfigUrl().length() == 0) {
                    CTNavigation.openClassification(1, thisActivity, null, "select_comm");
                    finish();
                } else {
                    VVPollApp.setAutoRefreshFeed(true);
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
                AppUtils.logThrowable(thisActivity, e);
                pid=0;
            }
            params.put("ProfileID", String.valueOf(pid));
            params.put("AppVersion", String.valueOf(VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext())));
            params.put("PackageName",VVPollApp.instance.getApplicationContext().getPackageName());
            if(addPvtParams){
                params.put("LoginToken", VVPollApp.instance.getSessionPrefs().getToken());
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
            case R.id.btn_connect:
                CTNavigation.openClassification(1,thisActivity,null, "select_comm");
                finish();
                break;
            case R.id.btnConnect:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.btnTryAgain:
                if (AppUtils.isNetworkConnected()) {
                    messageWebView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    messageWebView.loadUrl(messageWebView.getUrl());
                }
                break;
            case R.id.btn_share:
                AppUtils.shareAppInvite(thisActivity, "https://www.share.example/CTM/NewAPI.aspx");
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
            releasePlayer();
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

    public final void initializePlayer() {
        try {
            if (player == null && streamUrl != null && streamUrl.length() > 0) {
                player = new ExoPlayer.Builder(thisActivity).build();
                player.addListener(new GamePlayerEventListener(this));
                player.setMediaItem(MediaItem.fromUri(streamUrl));
                // Playback starts once the stream is ready, at the position the game has reached.
                playbackStarted = true;
                player.prepare();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity initializePlayer error :", e, true);
        }
    }

    public final void releasePlayer() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            playbackStarted = false;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WebViewActivity releasePlayer error :", e, true);
        }
    }

    /**
     * Tells the housie page whether the game sound plays and whether it is muted.
     */
    public final void onPlayerActive(boolean isPlaying) {
        if (jsBridge == null) return;
        MessageWebView view = jsBridge.viewRef.get();
        if (view != null) {
            boolean muted = player != null && player.getVolume() == 0.0f;
            view.post(new com.miraren.PlaybackStateRunnable(view, isPlaying, muted));
        }
    }

    public final void logGameEvent(String eventName) {
        ActivityLogger.logActivityEvent(thisActivity, eventName, true);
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
                String queryString = (uri.getEncodedQuery() != null ? "&" : "?") + AppUtils.buildQueryString(new HashMap<String, String>() {{
                    put("RightNow", AppUtils.getTenMinuteKey());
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

        return wishUrl + "?" + AppUtils.buildQueryString(params);
    }

    @Override
    public final void onResult(long wishID, String requestID) {
        try {
            handleWishResult(wishID, requestID);
        } catch (Exception e) {
            AppUtils.logThrowable(thisActivity, e);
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
            executors.ioExecutor.execute(new DropdownValuesLoader(wishID, this, retrieveUpdate));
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
        if (!AppUtils.isContextInvalid(thisActivity) && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        boolean requestFailed = ("Request Give Wish " + theWish.getID()).equals(failureAction);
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
                AppUtils.showToast(thisActivity, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onWishRequestSuccess(Wish theWish, String theURL, String failureAction, String result) {
        boolean requestFailed = ("Request Give Wish " + theWish.getID()).equals(failureAction);
        if (requestFailed) {
            try {
                if (!AppUtils.isContextInvalid(thisActivity) && progressDialog != null && progressDialog.isShowing()) {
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
                        AppUtils.showToast(thisActivity, response.Message, Toast.LENGTH_SHORT);
                    } else {
                        String msg = "Unable to give " + theWish.getType();
                        AppUtils.showToast(thisActivity, msg, Toast.LENGTH_SHORT);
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
                AppUtils.showToast(thisActivity, msg, Toast.LENGTH_SHORT);
            }
            return;
        }
        requestFailed = ("Request GetWishStatusSingle " + theWish.getID()).equals(failureAction);
        if (requestFailed) {
            loadWishView(theWish.getID(), false);
        }
    }

    public final boolean requireLogin(final String requestString) {
        boolean success = false;
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            AlertDialogHelper alert = new AlertDialogHelper(thisActivity);
            AlertDialogHelper.DialogListener dialogListener = new AlertDialogHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    CTNavigation.openLoginStepper(1, thisActivity, null,  requestString);
                }

                @Override
                public void onCancelClicked() {
                }

                @Override
                public void onDismiss() {
                }
            };

            try {
                alert.listener = dialogListener;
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

    public static void startGiveWish(WebViewActivityKT activity, final Wish clickedWish) {
        if (activity.requireLogin("Give Wish")) {
            if (!activity.isFinishing() && (activity.progressDialog == null || !activity.progressDialog.isShowing()) && Looper.myLooper() == Looper.getMainLooper()) {
                activity.progressDialog = new ProgressDialog(activity.thisActivity);
                activity.progressDialog.setMessage(AppUtils.translateToCharSequence(activity.thisActivity, "Loading.Please wait..."));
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
