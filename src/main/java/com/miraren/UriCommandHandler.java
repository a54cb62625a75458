/*
 * Turns an in-app link URL that carries a Command query parameter into navigation, a dialog, a
 * network request or a wish action. handleCommand is the entry point. getCommandUri first converts
 * the legacy PrivateUrl or MatPay flags into a Command, and then a string switch routes the
 * lowercased tag to helper methods, many of which gate on ensureLoggedIn before they navigate.
 * Album fetches and give-wish requests report back through the NetworkListener and
 * Wish.WishListener callbacks implemented here; those callbacks match replies by request tag and
 * dismiss the shared progress dialog. The url, command and pendingComment fields are mutable state
 * shared across these calls.
 */
package com.miraren;

import android.widget.Toast;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.miraren.business.MainActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.matrimony.MatrimonyShortList;
import com.miraren.matrimony.PremiumMatrimonyIntroActivity;
import com.miraren.matrimony.ShortListSuggestCallback;
import com.miraren.matrimony.TransactionStore;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import base.BaseActivity;
import app.comments.CommentBottomSheet;
import app.comments.CommentsBottomSheet;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.share.ContactInviteHelper;
import listeners.MatrimonyListener;
import app.model.TypedItem;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.model.Wish;
import app.model.WishType;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.store.InAppReviewHelper;
import app.premium.AppSettings;
import app.wish.WishManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is built per link from the hosting Context and the raw URL. showProgressDialog
 * casts that Context to Activity, and the bottom-sheet helpers cast it to FragmentActivity, so the
 * dialog paths need an activity Context.
 */
public final class UriCommandHandler implements NetworkListener, Wish.WishListener {
    /**
     * Single shared loading dialog. showProgressDialog creates it only while this field is null,
     * and the asynchronous paths (review, gallery, give wish, wish reloads) rely on a later
     * hideProgressDialog call to dismiss it and clear the field.
     */
    public ProgressDialog progressDialog;
    /**
     * Trimmed, lowercased tag of the command that handleCommand last routed. handleViewCommenters
     * reads it to tell givecomment from viewcommenters, so it has to be assigned before that
     * helper runs.
     */
    public String command = "";
    /**
     * Path fragment that openPrivateUrl accepts in addition to .aspx. While this field stays
     * empty, only .aspx pages receive the session parameters.
     */
    public String allowedUrlFragment = "";
    /**
     * Comment text waiting for a give-wish response. onWishRequestSuccess stores it under the
     * returned wish ID and then resets it to empty, so it is written at most once per success.
     */
    public String pendingComment = "";
    public final Context context;
    /**
     * This field is not final. getCommandUri may append a Command parameter and openPrivateUrl may
     * append session parameters, so code that reads it after handleCommand sees the rewritten URL.
     */
    public String url;
    /**
     * Receives the "Give Wish" result after a successful give-wish response. It stays null when
     * the Context does not implement MatrimonyListener.
     */
    public final MatrimonyListener listener;

    public UriCommandHandler(Context context, String uri) {
        this.context = context;
        url = uri;
        MatrimonyListener matrimonyListener = null;
        // The cast only succeeds when the hosting Context implements MatrimonyListener. A
        // ClassCastException is swallowed, so listener ends up null and onWishRequestSuccess skips
        // the callback.
        try {
            matrimonyListener = (MatrimonyListener) context;
        } catch (ClassCastException ignored) {
        }
        this.listener = matrimonyListener;
    }

    /**
     * Asks this app's web-view screens to redraw one wish natively. setPackage limits the
     * broadcast to this app's own package, and the extras carry the render flag and the wish ID.
     * Any exception is logged rather than thrown, so a failed broadcast never breaks the caller.
     */
    public static void broadcastRenderWish(Wish wish) {
        try {
            Intent intent = new Intent(AppConstants.webViewReloadAction);
            intent.setPackage(VVPollApp.instance.getPackageName());
            intent.putExtra("RenderWishDivNative", true);
            intent.putExtra("WishID", wish.ID);
            VVPollApp.instance.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTCommands reloadWebViewScreen error:", e, true);
        }
    }

    /**
     * Chooses between the in-app review flow and the store page. Any failure, including one after
     * the progress dialog has been shown, hides the dialog and falls back to opening the store
     * page, so the user always lands somewhere.
     */
    public final void checkInAppReview() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
            // InAppReview is a boolean in the CTConfigurationSettings preferences and defaults to
            // false. When it is absent, the code goes straight to the store page.
            if (Boolean.valueOf(sharedPreferences.getBoolean("InAppReview", false)).booleanValue()) {
                // The dialog is shown before the asynchronous review request so the user cannot
                // interact while it runs. LoginPromptCallback receives this handler, which gives
                // it access to hideProgressDialog.
                showProgressDialog();
                InAppReviewHelper inAppReviewHelper = new InAppReviewHelper(context);
                inAppReviewHelper.requestReview(new LoginPromptCallback(this, inAppReviewHelper));
            } else {
                CTNavigation.openPlayStore(context, false);
            }
        } catch (Exception e) {
            hideProgressDialog();
            ActivityLogger.logErrorReport("CTCommands checkInAppReview error :", e, true);
            CTNavigation.openPlayStore(context, false);
        }
    }

    /**
     * Returns the URI to dispatch on and, for legacy links, rewrites the url field. A URL that
     * already has a Command parameter is returned parsed and unchanged. If anything throws, the
     * error is logged and the URI parsed at the start is returned.
     */
    public final Uri getCommandUri() {
        Uri uri = Uri.parse(url);
        try {
            // Legacy flags are turned into an explicit Command parameter
            if (uri.getQueryParameter("Command") == null) {
                boolean commandAdded = false;
                // The flag only counts when its value is exactly 1 after trimming. Appending with
                // "&" is correct here because the flag was itself found in an existing query. For
                // example, "...?PrivateUrl=1" becomes "...?PrivateUrl=1&Command=privateurl".
                if (uri.getQueryParameter("PrivateUrl") != null && uri.getQueryParameter("PrivateUrl").trim().equals("1")) {
                    url = url + "&Command=privateurl";
                    commandAdded = true;
                }
                if (uri.getQueryParameter("MatPay") != null && uri.getQueryParameter("MatPay").trim().equals("1")) {
                    url = url + "&Command=matpay";
                    commandAdded = true;
                }
                // If both flags are set, two Command parameters are appended. Android's
                // getQueryParameter returns the first one, so privateurl wins.
                if (commandAdded) {
                    return Uri.parse(url);
                }
                return uri;
            }
            return uri;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTCommands getCommandsUri error :", e, true);
            return uri;
        }
    }

    /**
     * Returns true only when a login token exists and the registration status equals the approved
     * status. In every other case it starts the matching login or registration flow and returns
     * false, and callers then stop without navigating.
     */
    public final boolean ensureLoggedIn(Bundle bundle) {
        boolean loggedIn = VVPollApp.instance.getSessionPrefs().hasToken();
        if (!loggedIn) {
            // The alert's button callback is built with the same bundle that describes the
            // request, so the login it starts knows which request triggered it.
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);
            CommandViewCallback callback = new CommandViewCallback(this, bundle);
            try {
                alertDialogHelper.listener = callback;
            } catch (ClassCastException ignored) {
            }
            // Checks run in this order, and a matching reqType wins over any RedirectedActivity.
            // Age Wise List needs both RedirectedActivity AllCommunitiesActivity and that title
            // before it gets its own alert.
            if ("Give Wish".equals(bundle.getString("reqType"))) {
                alertDialogHelper.showAlert("Wish", "Please Login to Give Wish", "Login", "Cancel", true, false);
            } else if ("Get Wishers".equals(bundle.getString("reqType"))) {
                alertDialogHelper.showAlert("Wisher List", "Please Login to see Wishers", "Login", "Cancel", true, false);
            } else if ("Post Comment".equals(bundle.getString("reqType"))) {
                alertDialogHelper.showAlert("", "Please Login to post Message", "Login", "Cancel", true, false);
            } else if ("See Comments".equals(bundle.getString("reqType"))) {
                alertDialogHelper.showAlert("Message List", "Please Login to see Messages", "Login", "Cancel", true, false);
            } else if ("AllCommunitiesActivity".equals(bundle.getString("RedirectedActivity"))
                    && "Age Wise List".equals(bundle.getString("title"))) {
                alertDialogHelper.showAlert("Age Wise List", "Please Login to see Age Wise List", "Login", "Cancel", true, false);
            } else if ("ViewTreeActivity".equals(bundle.getString("RedirectedActivity"))) {
                alertDialogHelper.showAlert("Family Tree", "Please Login to see Family Tree", "Login", "Cancel", true, false);
            } else if ("VPActivity".equals(bundle.getString("RedirectedActivity"))) {
                alertDialogHelper.showAlert("Directory", "Please Login to see Community Directory", "Login", "Cancel", true, false);
            } else if ("SendMessageActivity".equals(bundle.getString("RedirectedActivity"))) {
                alertDialogHelper.showAlert("New Message", "Please Login to Send New Message", "Login", "Cancel", true, false);
            } else if ("PrivateUrl".equals(bundle.getString("reqType"))) {
                alertDialogHelper.showAlert("", "Please Login to continue", "Login", "Cancel", true, false);
            } else {
                // Bundles that match no alert, such as those from matpay, register, market's
                // PremiumMatrimony or selfprofile, skip the alert and open the login stepper
                // directly with the bundle.
                CTNavigation.openLoginStepper(1, context, bundle, "CommandView");
            }
            return false;
        } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.approvedRegStatus)) {
            if (VVPollApp.getRegReqId() == 0) {
                CTNavigation.openRegistration(context, "CommandView");
                return false;
            }
            CTNavigation.openRegRequest(context, "CommandView");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the community index page in the community viewer, passing only the current language as
     * a query parameter and using the app name as the title.
     */
    public final void openAllCommunities() {
        HashMap hashMap = new HashMap();
        hashMap.put("Lang", CTLangManager.getInstance().getLanguage());
        CTNavigation.openAllCommunities(
                this.context,
                "https://www.portal.example/CTM/Index.aspx?" + AppUtils.buildQueryString(hashMap),
                this.context.getResources().getString(R.string.app_name),
                1,
                "allcommunities_command");
    }

    /**
     * Builds the business page URL from the community, client and profile IDs, a time bucket key
     * based on the configured schedule interval, the login token and the language, then opens it
     * in the same viewer as openAllCommunities.
     */
    public final void openBusiness() {
        HashMap hashMap = new HashMap();
        hashMap.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
        hashMap.put("ClientID", String.valueOf(ProfileRepository.getInstance().getProfile().ClientID));
        hashMap.put("ProfileID", String.valueOf(ProfileRepository.getInstance().getProfileId()));
        hashMap.put("RightNow", AppUtils.getTimeBucketKey(ConfigManager.getInstance().scheduleInterval));
        hashMap.put("LoginToken", VVPollApp.instance.getSessionPrefs().getToken());
        hashMap.put("Lang", CTLangManager.getInstance().getLanguage());
        CTNavigation.openAllCommunities(
                this.context,
                AppUtils.buildCommunityUrl("BUS") + "?" + AppUtils.buildQueryString(hashMap),
                "Business",
                1,
                "business_command");
    }

    /**
     * Returns true when the link was consumed here and false when the caller should treat it as an
     * ordinary URL. That means no Command parameter, an unknown tag, or privateurl after a
     * logged-in rewrite. Most known tags return true even when a required parameter is missing and
     * nothing happens.
     */
    public final boolean handleCommand() {
        Context ctx = this.context;
        try {
            // getCommandUri runs first so that legacy PrivateUrl and MatPay links are routed as
            // privateurl and matpay.
            Uri commandUri = getCommandUri();
            if (commandUri.getQueryParameter("Command") == null) {
                return false;
            }
            // Trimming and lowercasing make " AppReview " and "appreview" the same command. The
            // tag is stored in command before dispatch because handleViewCommenters reads it.
            String commandTag = commandUri.getQueryParameter("Command").trim().toLowerCase();
            this.command = commandTag;
            // The switch branches on the tag's hash. Each case still confirms the exact string
            // with equals, because different strings can share a hash; a mismatch breaks out and
            // the method returns false.
            switch (commandTag.hashCode()) {
                case -2108114528:
                    if (commandTag.equals("organizations")) {
                        CTNavigation.openStaticContent(ctx, "Organizations", "Organization", "organizations_command");
                        return true;
                    }
                    break;
                case -1921346375:
                    if (commandTag.equals("appreview")) {
                        // checkInAppReview catches its own failures, so this fallback only covers
                        // errors raised by the event logging. It opens the store page, and if that
                        // throws UnsupportedOperationException it opens the raw url in a Chrome
                        // tab instead.
                        try {
                            ActivityLogger.logActivityEvent(ctx, "ct_app_rated", true);
                            checkInAppReview();
                            return true;
                        } catch (Exception e) {
                            try {
                                ActivityLogger.logErrorReport("CTCommands parseAppReviewCommand error :", e, true);
                                CTNavigation.openPlayStore(ctx, false);
                                return true;
                            } catch (UnsupportedOperationException unused2) {
                                CTNavigation.openChromeTab(ctx, this.url);
                                return true;
                            }
                        }
                    }
                    break;
                case -1876030196:
                    if (commandTag.equals("privateurl")) {
                        // When the user is logged in, openPrivateUrl only appends session
                        // parameters to url and returns false, which leaves the caller to load the
                        // rewritten page. When the user is not logged in, it shows a login prompt
                        // and returns true.
                        return openPrivateUrl();
                    }
                    break;
                case -1507123666:
                    if (commandTag.equals("givecomment")) {
                        handleViewCommenters(commandUri);
                        return true;
                    }
                    break;
                case -1183699191:
                    if (commandTag.equals("invite")) {
                        // An SMS share needs both InvokeFrom and ShareType. If either is missing,
                        // the generic app invite is shared instead.
                        if (commandUri.getQueryParameter("InvokeFrom") != null && commandUri.getQueryParameter("ShareType") != null) {
                            CTNavigation.shareBySms(ctx,
                                    commandUri.getQueryParameter("InvokeFrom"),
                                    "",
                                    "",
                                    commandUri.getQueryParameter("ShareType"),
                                    "invite_command");
                            return true;
                        }
                        AppUtils.shareAppInvite(ctx, "https://www.portal.example/CTM/NewAPI.aspx");
                        return true;
                    }
                    break;
                case -1161739176:
                    if (commandTag.equals("makepayment")) {
                        // this.url is passed rather than commandUri, so a legacy URL that gained
                        // "&Command=" is parsed again inside openMakePayment. A false return lets
                        // the caller handle the link.
                        return openMakePayment(this.url);
                    }
                    break;
                case -1153054268:
                    if (commandTag.equals("externalurl")) {
                        // A missing Url parameter still reports the link as handled, so nothing
                        // opens.
                        if (commandUri.getQueryParameter("Url") != null) {
                            CTNavigation.openChromeTab(ctx, commandUri.getQueryParameter("Url"));
                            return true;
                        }
                        return true;
                    }
                    break;
                case -1146830912:
                    if (commandTag.equals("business")) {
                        openBusiness();
                        return true;
                    }
                    break;
                case -1081306052:
                    if (commandTag.equals("market")) {
                        openMarket(commandUri);
                        return true;
                    }
                    break;
                case -1081241784:
                    if (commandTag.equals("matpay")) {
                        String currentUrl = this.url;
                        // The bundle records both the target screen and the full url, so the login
                        // or registration flow started by ensureLoggedIn has what it needs to
                        // reach the premium profiles page.
                        Bundle bundle = new Bundle();
                        bundle.putString("RedirectedActivity", "MyPremiumProfilesActivity");
                        bundle.putString("url", currentUrl);
                        if (ensureLoggedIn(bundle)) {
                            CTNavigation.openMyPremiumProfiles(ctx, currentUrl, "matpay_command");
                        }
                        return true;
                    }
                    break;
                case -962584979:
                    if (commandTag.equals("directory")) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("RedirectedActivity", "VPActivity");
                        // Like most gated commands, this one returns true whether or not
                        // ensureLoggedIn allowed navigation, because a prompt shown instead still
                        // consumes the link.
                        if (ensureLoggedIn(bundle2)) {
                            CTNavigation.launchActivity(ctx, VPActivity.class, null, 1, "directory_command");
                        }
                        return true;
                    }
                    break;
                case -690213213:
                    if (commandTag.equals("register")) {
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("RedirectedActivity", "NewRegActivity");
                        if (ensureLoggedIn(bundle3)) {
                            CTNavigation.openRegistration(ctx, "register_command");
                        }
                        return true;
                    }
                    break;
                case -319998694:
                    if (commandTag.equals("viewwishers")) {
                        handleViewWishers(commandUri);
                        return true;
                    }
                    break;
                case -257279315:
                    if (commandTag.equals("votemember1")) {
                        // This path checks only for a login token, unlike ensureLoggedIn, so a
                        // logged-in user whose registration is not approved still gets the vote
                        // dialog.
                        if (VVPollApp.instance.getSessionPrefs().hasToken()) {
                            AppUtils.showVoteDialog(ctx, this.url, "VoteMember1");
                            return true;
                        }
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("RedirectedActivity", "MessageFeedActivity");
                        CTNavigation.openLoginStepper(1, ctx, bundle4, "VoteMemberCommand");
                        return true;
                    }
                    break;
                case -196315310:
                    if (commandTag.equals("gallery")) {
                        // The List parameter holds the album request URL. Without it, the link is
                        // consumed and nothing is shown.
                        if (commandUri.getQueryParameter("List") != null) {
                            showProgressDialog();
                            // networkReqSuccessListener matches the "Request Album URL" tag to
                            // parse the reply. The progress dialog stays up until that listener or
                            // networkReqErrorListener runs.
                            new ApiRequest(commandUri.getQueryParameter("List").trim(), this).fetch("Request Album URL", Request.Priority.HIGH, 0L, true, false);
                        }
                        return true;
                    }
                    break;
                case -114998681:
                    if (commandTag.equals("newmessage")) {
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("RedirectedActivity", "SendMessageActivity");
                        if (ensureLoggedIn(bundle5)) {
                            CTNavigation.openSendMessage(ctx, null, "newmessage_command");
                        }
                        return true;
                    }
                    break;
                case -36995903:
                    if (commandTag.equals("suggestmatch")) {
                        // ProfileID is parsed after trimming, so " 42 " gives 42. A non-numeric
                        // value throws NumberFormatException out of Long.parseLong.
                        if (commandUri.getQueryParameter("ProfileID") != null) {
                            openMatchSuggestion(Long.parseLong(commandUri.getQueryParameter("ProfileID").trim()));
                        }
                        return true;
                    }
                    break;
                case 114009:
                    if (commandTag.equals("sms")) {
                        AppUtils.showVoteDialog(ctx, this.url, "SMS");
                        return true;
                    }
                    break;
                case 3377875:
                    if (commandTag.equals("news")) {
                        try {
                            // Inside the feed screen, the News type is selected in place instead
                            // of opening a second feed activity. Any other Context opens the feed
                            // on its first tab with the News type.
                            if (ctx instanceof MessageFeedActivity) {
                                ((MessageFeedActivity) ctx).selectFeedType(0, "News", false);
                                return true;
                            }
                            CTNavigation.openMessageFeedTab(ctx, "news_command", 0, -1, "News");
                            return true;
                        } catch (Exception e2) {
                            // Errors while switching to news are logged and the link still counts
                            // as handled. The Chrome tab fallback runs only if the logging itself
                            // throws UnsupportedOperationException.
                            try {
                                ActivityLogger.logErrorReport("CTCommands parseNewsCommand error :", e2, true);
                                return true;
                            } catch (UnsupportedOperationException unused3) {
                                CTNavigation.openChromeTab(ctx, this.url);
                                return true;
                            }
                        }
                    }
                    break;
                case 103149417:
                    if (commandTag.equals("login")) {
                        handleLogin();
                        return true;
                    }
                    break;
                case 112202875:
                    if (commandTag.equals("video")) {
                        if (commandUri.getQueryParameter("v") != null) {
                            AppUtils.openYoutubeVideo(ctx, commandUri.getQueryParameter("v").trim());
                            return true;
                        }
                        return true;
                    }
                    break;
                case 112396935:
                    if (commandTag.equals("vote1")) {
                        AppUtils.showVoteDialog(ctx, this.url, "Vote1");
                        return true;
                    }
                    break;
                case 161101078:
                    if (commandTag.equals("viewresponders")) {
                        // A WishID of 0, a disabled wish feature or a wish missing from
                        // WishManager's cache turns the command into a no-op that still returns
                        // true.
                        if (commandUri.getQueryParameter("WishID") != null) {
                            long wishId = Long.parseLong(commandUri.getQueryParameter("WishID"));
                            if (wishId != 0 && WishManager.getInstance().wishEnabled) {
                                Wish wishStatus = WishManager.getInstance().getWishStatus(wishId);
                                if (wishStatus != null) {
                                    CTNavigation.openResponders(ctx, wishStatus, "viewresponders_command");
                                }
                            }
                        }
                        return true;
                    }
                    break;
                case 568011997:
                    if (commandTag.equals("selfprofile")) {
                        openSelfProfile();
                        return true;
                    }
                    break;
                case 1045132036:
                    if (commandTag.equals("matrimony")) {
                        // As with news, the feed screen switches its own tab to the matrimony tab.
                        // Any other Context launches the feed on that tab.
                        if (ctx instanceof MessageFeedActivity) {
                            MessageFeedActivity.selectTabWithDefaults(
                                    (MessageFeedActivity) ctx,
                                    1,
                                    AppSettings.matrimonyTabId,
                                    0,
                                    12
                            );
                            return true;
                        }
                        CTNavigation.openMessageFeedTab(ctx, "matrimony_command", 1, AppSettings.matrimonyTabId, null);
                        return true;
                    }
                    break;
                case 1048220166:
                    if (commandTag.equals("allcommunities")) {
                        openAllCommunities();
                        return true;
                    }
                    break;
                case 1113740961:
                    if (commandTag.equals("addmatrimonylist")) {
                        if (commandUri.getQueryParameter("ProfileID") != null) {
                            // Adding to the shortlist requires a member login. A user who fails
                            // that check gets the non-active-user dialog. The remove path below
                            // has no such check.
                            if (AppUtils.isMemberLoggedIn()) {
                                long profileId = Long.parseLong(commandUri.getQueryParameter("ProfileID").trim());
                                // PremiumMatrimonyCallback is given the "Add" action and the
                                // profile ID, matching the false flag passed to
                                // showShortListDialog. The remove case passes "Remove" and true.
                                MatrimonyShortList matrimonyShortList = new MatrimonyShortList(ctx, new PremiumMatrimonyCallback(this, "Add", profileId));
                                matrimonyShortList.showShortListDialog(profileId, false);
                            } else {
                                CTNavigation.showNonActiveUserDialog(ctx);
                                return true;
                            }
                        }
                        return true;
                    }
                    break;
                case 1193000170:
                    if (commandTag.equals("selftree")) {
                        openSelfTree();
                        return true;
                    }
                    break;
                case 1198063518:
                    if (commandTag.equals("removematrimonylist")) {
                        if (commandUri.getQueryParameter("ProfileID") != null) {
                            long profileId = Long.parseLong(commandUri.getQueryParameter("ProfileID").trim());
                            MatrimonyShortList matrimonyShortList = new MatrimonyShortList(ctx, new PremiumMatrimonyCallback(this, "Remove", profileId));
                            matrimonyShortList.showShortListDialog(profileId, true);
                        }
                        return true;
                    }
                    break;
                case 1198525419:
                    if (commandTag.equals("invitecell")) {
                        // A missing ProfileID falls back to 0, so the contact invite still opens
                        // without a profile.
                        ContactInviteHelper.inviteContact(ctx,
                                commandUri.getQueryParameter("ProfileID") != null
                                        ? Long.parseLong(commandUri.getQueryParameter("ProfileID").trim())
                                        : 0L);
                        return true;
                    }
                    break;
                case 1294609208:
                    if (commandTag.equals("givewish")) {
                        if (commandUri.getQueryParameter("WishID") != null) {
                            long wishId = Long.parseLong(commandUri.getQueryParameter("WishID"));
                            if (wishId != 0 && WishManager.getInstance().wishEnabled) {
                                Wish wishStatus = WishManager.getInstance().getWishStatus(wishId);
                                if (wishStatus != null) {
                                    Bundle bundle6 = new Bundle();
                                    bundle6.putString("reqType", "Give Wish");
                                    // The wish is given only when it is cached, the feature is on
                                    // and ensureLoggedIn passes. The result comes back through
                                    // onWishRequestSuccess or onWishRequestFailed, because this
                                    // handler registers itself as the wish listener first.
                                    if (ensureLoggedIn(bundle6)) {
                                        showProgressDialog();
                                        wishStatus.setWishListener(this);
                                        wishStatus.giveWish();
                                    }
                                }
                            }
                        }
                        return true;
                    }
                    break;
                case 1693842188:
                    // viewcommenters and givecomment share handleViewCommenters. The helper tells
                    // them apart through the command field set at the top of this method.
                    if (commandTag.equals("viewcommenters")) {
                        handleViewCommenters(commandUri);
                        return true;
                    }
                    break;
            }
            return false;
        } catch (UnsupportedOperationException unused) {
            CTNavigation.openChromeTab(ctx, this.url);
            return true;
        }
    }

    /**
     * Follows the same decision order as ensureLoggedIn: no token opens the login stepper, a token
     * without approval opens registration or the request screen, and an approved user opens the
     * message feed with clear-top.
     */
    public final void handleLogin() {
        if (VVPollApp.instance.getSessionPrefs().hasToken()) {
            if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.approvedRegStatus)) {
                if (VVPollApp.getRegReqId() == 0) {
                    CTNavigation.openRegistration(context, "login_command");
                    return;
                }
                CTNavigation.openRegRequest(context, "login_command");
            } else {
                CTNavigation.openMessageFeedClearTop(context, 1, "login_command");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("RedirectedActivity", "MessageFeedActivity");
            CTNavigation.openLoginStepper(1, context, bundle, "login_command");
        }
    }

    /**
     * Builds a one-item payment from the ProductID, ProductDescription and Amount query values and
     * opens the payment screen. It returns false, letting the caller treat the link normally, when
     * any of the three is missing or anything throws.
     */
    public final boolean openMakePayment(String paymentUrl) {
        try {
            Uri uri = Uri.parse(paymentUrl);
            if (uri.getQueryParameter("ProductID") != null && uri.getQueryParameter("ProductDescription") != null && uri.getQueryParameter("Amount") != null) {
                GetJSONResponseHelper.MatrimonyMembershipOption matrimonyMembershipOption = new GetJSONResponseHelper().new MatrimonyMembershipOption();
                matrimonyMembershipOption.ProductID = uri.getQueryParameter("ProductID");
                matrimonyMembershipOption.Description = uri.getQueryParameter("ProductDescription");
                matrimonyMembershipOption.Amount = uri.getQueryParameter("Amount");
                // The transaction is saved with a single option, paid set to true and reference
                // "GenericPay" before the payment screen opens. The same option list and reference
                // are also passed to openPayment.
                TransactionStore transactionStore = new TransactionStore();
                transactionStore.membershipOptions.add(matrimonyMembershipOption);
                transactionStore.paid = true;
                transactionStore.transactionRef = "GenericPay";
                TransactionStore.saveTransaction(transactionStore);
                CTNavigation.openPayment(this.context, "", 0L, transactionStore.membershipOptions, "GenericPay", "cmd_make_payment");
                return true;
            }
            return false;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTCommands parseMakePaymentCmd error :", e, true);
            return false;
        }
    }

    /**
     * Routes a market link by its parameters. No MainCategoryID opens the main business screen.
     * PremiumMatrimony opens the premium intro after a login check. A main category without
     * CategoryID opens that category. With CategoryID, it opens the vendor list, after first
     * moving the named vendor in the cached list when VendorID is given.
     */
    public final void openMarket(Uri uri) {
        String queryParameter = uri.getQueryParameter("MainCategoryID");
        if (queryParameter != null) {
            // Only MainCategoryID is compared case-insensitively, so "premiummatrimony" also
            // selects the premium intro.
            if (uri.getQueryParameter("MainCategoryID").equalsIgnoreCase("PremiumMatrimony")) {
                Bundle bundle = new Bundle();
                bundle.putString("RedirectedActivity", "PremiumMatrimonyIntroActivity");
                if (ensureLoggedIn(bundle)) {
                    CTNavigation.launchActivitySimple(context, PremiumMatrimonyIntroActivity.class, "market_command");
                }
            } else if (uri.getQueryParameter("CategoryID") == null) {
                try {
                    // The category name is looked up from the ID. An unknown ID returns null and
                    // falls back to the main business screen. A JSON error is only logged, and
                    // nothing opens in that case.
                    JSONObject mainCategoryFromId = AppUtils.getMainCategoryFromId(context, uri.getQueryParameter("MainCategoryID"));
                    if (mainCategoryFromId != null) {
                        CTNavigation.openCategory(context, uri.getQueryParameter("MainCategoryID"), mainCategoryFromId.getString("Name"), "market_command");
                    } else {
                        CTNavigation.launchActivity(context, MainActivity.class, null, 1, "market_command");
                    }
                } catch (JSONException e) {
                    AppUtils.logThrowable(context, e);
                }
            } else {
                if (uri.getQueryParameter("VendorID") != null) {
                    String vendorId = uri.getQueryParameter("VendorID");
                    String categoryId = uri.getQueryParameter("CategoryID");
                    String mainCategoryId = uri.getQueryParameter("MainCategoryID");
                    try {
                        JSONArray categories = new JSONArray();
                        // Vendor lists are cached per main category, in a preferences file named
                        // after the main category ID with "CategoryPref" appended, under the key
                        // "Categories". An empty or missing entry is treated as an empty array.
                        SharedPreferences sharedPreferences = context.getSharedPreferences(mainCategoryId + "CategoryPref", Context.MODE_PRIVATE);
                        String string = sharedPreferences.getString("Categories", "");
                        if (string.length() != 0) {
                            categories = new JSONArray(string);
                        }
                        // Reorder the cached vendor list of the matching category
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            if (categoryId.equalsIgnoreCase(category.getString("ID"))) {
                                JSONArray vendors = category.getJSONArray("Vendors");
                                for (int j = 0; j < vendors.length(); j++) {
                                    // A vendor already at index 0 is left alone because of the j >
                                    // 0 test. A match at index 2, for example, calls
                                    // shuffleJSONArray with 1. Only the first matching category
                                    // and vendor are processed.
                                    if (vendorId.equalsIgnoreCase(vendors.getJSONObject(j).getString("ID")) && j > 0) {
                                        category.put("Vendors", AppUtils.shuffleJSONArray(vendors, j - 1));
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        // The list is written back even when no vendor moved, so an empty cache is
                        // stored as "[]". A JSON error skips the write and the vendor list still
                        // opens.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("Categories", categories.toString());
                        edit.apply();
                    } catch (JSONException e2) {
                        ActivityLogger.logErrorReport("setVendorAtTop JSON error :", e2, true);
                    }
                }
                String subCategoryId = uri.getQueryParameter("CategoryID");
                String lookupCategoryId = uri.getQueryParameter("CategoryID");
                String subCategoryName = "";
                String mainCategoryId = uri.getQueryParameter("MainCategoryID");
                try {
                    // Searches the sub-categories for the CategoryID, ignoring case. If there is
                    // no match or a JSON error occurs, the name stays empty and openVendors still
                    // runs with an empty title.
                    JSONArray businessSubCategories = AppUtils.getBusinessSubCategories(context, mainCategoryId);
                    int i3 = 0;
                    while (true) {
                        if (i3 >= businessSubCategories.length()) {
                            break;
                        }
                        JSONObject subCategory = businessSubCategories.getJSONObject(i3);
                        if (lookupCategoryId.equalsIgnoreCase(subCategory.getString("ID"))) {
                            subCategoryName = subCategory.getString("Name");
                            break;
                        }
                        i3++;
                    }
                } catch (JSONException e3) {
                    ActivityLogger.logErrorReport(context.getClass().getSimpleName().concat(" getBussSubCategoryNameFromID JSON error :"), e3, true);
                }
                CTNavigation.openVendors(context, subCategoryId, subCategoryName, uri.getQueryParameter("MainCategoryID"), "market_command");
            }
        } else {
            // No MainCategoryID at all means a generic market link, which opens the main business
            // screen.
            CTNavigation.launchActivity(context, MainActivity.class, null, 1, "market_command");
        }
    }

    /**
     * Always returns false once the user is logged in. Its only effect in that case is to rewrite
     * url, so the caller loads the page with session details. A user who is not logged in gets the
     * PrivateUrl alert, and true is returned so the link is consumed.
     */
    public final boolean openPrivateUrl() {
        Bundle bundle = new Bundle();
        bundle.putString("RedirectedActivity", "MessageFeedActivity");
        bundle.putString("reqType", "PrivateUrl");
        if (!ensureLoggedIn(bundle)) {
            return true;
        }
        String scheme = null;
        try {
            // A URL that cannot be parsed leaves scheme null, and url is then left unchanged.
            scheme = Uri.parse(this.url).getScheme();
        } catch (Exception ignored) {
        }
        if (scheme != null) {
            // Session parameters are only appended to the app's own https pages
            if (scheme.equalsIgnoreCase("https") && AppUtils.isHostMatchingDomain(this.url, "portal.example") && (this.url.contains(".aspx") || (!this.allowedUrlFragment.isEmpty() && this.url.contains(this.allowedUrlFragment)))) {
                // These values identify the community, client, profile, session token, language,
                // app build and roll number to the page. They are appended as one query string at
                // the end.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
                hashMap.put("ClientID", String.valueOf(ProfileRepository.getInstance().getProfile().ClientID));
                hashMap.put("ProfileID", String.valueOf(ProfileRepository.getInstance().getProfileId()));
                // The time bucket is computed with an interval of 1 here, while openBusiness
                // passes the configured schedule interval.
                hashMap.put("RightNow", AppUtils.getTimeBucketKey(1));
                hashMap.put("LoginToken", VVPollApp.instance.getSessionPrefs().getToken());
                hashMap.put("Lang", CTLangManager.getInstance().getLanguage());
                hashMap.put("OS", "Android");
                hashMap.put("AppVersion", String.valueOf(VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext())));
                hashMap.put("PackageName", VVPollApp.instance.getApplicationContext().getPackageName());
                // A missing roll number is sent as -1.
                hashMap.put("RollNo", String.valueOf(VVPollApp.instance.getSessionPrefs().prefs.getInt("roll_no", -1)));
                String userName = ProfileRepository.getInstance().getProfile().Name;
                try {
                    // Shorten the name to its first and last word
                    if (userName.split("\\s+").length > 1) {
                        // For a name with three words "A B C", the result is the first and last
                        // word, "A C". A single-word name is left as it is. A null name throws
                        // inside the try, the error is logged, and the value is used unchanged.
                        String lastName = userName.substring(userName.lastIndexOf(" ") + 1);
                        userName = userName.substring(0, userName.indexOf(' ')) + ' ' + lastName;
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("CTCommands getUserName error :", e, true);
                }
                hashMap.put("UserName", userName);
                Uri uri = Uri.parse(this.url);
                StringBuilder sb = new StringBuilder();
                sb.append(this.url);
                // The separator depends on whether url already has a query, so "page.aspx" gets
                // "?" and "page.aspx?x=1" gets "&".
                sb.append(uri.getEncodedQuery() != null ? '&' : '?');
                sb.append(AppUtils.buildQueryString(hashMap));
                this.url = sb.toString();
            }
            return false;
        }
        return false;
    }

    /**
     * Opens the user's own profile. A logged-in member goes straight there. Anyone else goes
     * through ensureLoggedIn with a bundle naming ViewProfileActivity and the current profile ID,
     * which is then passed to the login stepper.
     */
    public final void openSelfProfile() {
        Bundle bundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("RedirectedActivity", "ViewProfileActivity"));
        bundle.putLong("ProfileID", ProfileRepository.getInstance().getProfileId());
        bundle.putBoolean("setFlag", false);
        if (AppUtils.isMemberLoggedIn()) {
            long profileId = ProfileRepository.getInstance().getProfileId();
            CTNavigation.openViewProfile(this.context, profileId, 1, false, "selfprofile_command");
        } else if (ensureLoggedIn(bundle)) {
            long profileId = ProfileRepository.getInstance().getProfileId();
            CTNavigation.openViewProfile(this.context, profileId, 1, false, "selfprofile_command");
        }
    }

    /**
     * Opens the family tree rooted at the user's own profile with a spouse ID of 0. It is gated by
     * ensureLoggedIn, whose bundle triggers the Family Tree alert when the user is logged out.
     */
    public final void openSelfTree() {
        Bundle bundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("RedirectedActivity", "ViewTreeActivity"));
        bundle.putLong("ProfileID", ProfileRepository.getInstance().getProfileId());
        bundle.putLong("SpouseProfileID", 0L);
        if (ensureLoggedIn(bundle)) {
            CTNavigation.openViewTree(
                    ProfileRepository.getInstance().getProfileId(),
                    0L,
                    this.context,
                    "selftree_command");
        }
    }

    /**
     * Shows either the post-comment sheet or the comment list for a wish. A ReloadWish value of 1
     * hands the work to a background loader instead. Every exception, including a non-numeric
     * WishID, is caught and logged, so the caller's true result stands.
     */
    public final void handleViewCommenters(Uri uri) {
        try {
            if (uri.getQueryParameter("WishID") != null) {
                long wishId = Long.parseLong(uri.getQueryParameter("WishID"));
                if (wishId != 0 && WishManager.getInstance().wishEnabled) {
                    String queryParameter = uri.getQueryParameter("ReloadWish");
                    // With ReloadWish=1, the wish is fetched again off the main thread by
                    // WishCommentsLoader. The progress dialog is shown first and is left for that
                    // loader's path to dismiss.
                    if (queryParameter != null && queryParameter.equalsIgnoreCase("1")) {
                        try {
                            showProgressDialog();
                            AppExecutors.getInstance().ioExecutor.execute(new WishCommentsLoader(this, wishId));
                            return;
                        } catch (Exception e2) {
                            ActivityLogger.logErrorReport("CTCommands reloadWishAndShowCommenters error :", e2, true);
                            return;
                        }
                    }
                    // Without a reload, only a wish already cached in WishManager can be shown. A
                    // cache miss does nothing.
                    Wish wishStatus = WishManager.getInstance().getWishStatus(wishId);
                    if (wishStatus == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The stored command decides the mode: givecomment posts a comment and
                    // anything else lists comments. Each mode checks login with its own reqType,
                    // so the alert text matches the action.
                    if (this.command.equalsIgnoreCase("givecomment")) {
                        bundle.putString("reqType", "Post Comment");
                        if (ensureLoggedIn(bundle)) {
                            showPostCommentFragment(this.context, wishStatus);
                            return;
                        }
                        return;
                    }
                    bundle.putString("reqType", "See Comments");
                    if (ensureLoggedIn(bundle)) {
                        showCommentsFragment(this.context, wishStatus);
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTCommands parseViewCommentersCmd error :", e, true);
        }
    }

    /**
     * Same flow as handleViewCommenters for the wisher list: a reload goes through
     * WishReloadRunnable on the IO executor, and otherwise the cached wish opens the wisher screen
     * after a login check. Unlike that method, there is no outer catch, so a non-numeric WishID
     * propagates.
     */
    public final void handleViewWishers(Uri uri) {
        if (uri.getQueryParameter("WishID") != null) {
            long wishId = Long.parseLong(uri.getQueryParameter("WishID"));
            if (wishId != 0 && WishManager.getInstance().wishEnabled) {
                String queryParameter = uri.getQueryParameter("ReloadWish");
                if (queryParameter != null && queryParameter.equalsIgnoreCase("1")) {
                    try {
                        showProgressDialog();
                        AppExecutors.getInstance().ioExecutor.execute(new WishReloadRunnable(this, wishId));
                        return;
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("CTCommands reloadWishAndShowWishers error :", e, true);
                        return;
                    }
                }
                Wish wishStatus = WishManager.getInstance().getWishStatus(wishId);
                if (wishStatus != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("reqType", "Get Wishers");
                    if (ensureLoggedIn(bundle)) {
                        CTNavigation.openWishers(
                                this.context,
                                wishStatus,
                                "viewwishers_command");
                    }
                }
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String requestTag, int errorCode) {
        // The dialog is dismissed first for any error code. Only code 1, which shows the
        // no-internet strings, and code 18, which shows a generic error, show a dialog; other
        // codes just end the spinner.
        hideProgressDialog();
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(
                    context,
                    context.getResources().getString(R.string.no_internet),
                    context.getResources().getString(R.string.check_internet),
                    context.getResources().getString(R.string.ok),
                    context.getResources().getString(R.string.Cancel),
                    1,
                    false);
        } else if (errorCode == 18) {
            ApiErrorDialogs.showDialog(
                    context,
                    "Error",
                    context.getResources().getString(R.string.err_msg),
                    context.getResources().getString(R.string.ok),
                    context.getResources().getString(R.string.Cancel),
                    11,
                    false);
        }
    }

    /**
     * Handles only the "Request Album URL" reply started by the gallery command. Title and Img are
     * read back from url, because the reply carries only image data.
     */
    @Override
    public final void networkReqSuccessListener(String source, String requestTag, String responseBody) {
        String imageUrl = "";
        if ("Request Album URL".equals(requestTag)) {
            String title = "";
            try {
                Uri uri = Uri.parse(this.url);
                // Missing Title or Img values become empty strings, and a parse failure is logged
                // with both left empty.
                title = uri.getQueryParameter("Title") != null ? uri.getQueryParameter("Title").trim() : "";
                if (uri.getQueryParameter("Img") != null) {
                    imageUrl = uri.getQueryParameter("Img").trim();
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport(this.context.getClass().getSimpleName().concat(" UnsupportedEncodingException:"), e, true);
            }
            hideProgressDialog();
            ArrayList imageUrls = new ArrayList();
            try {
                imageUrls = new ArrayList();
                // An empty body yields an empty list, and the viewer is still opened with no
                // images.
                if (responseBody.length() != 0) {
                    JSONArray images = new JSONObject(responseBody).getJSONArray("Images");
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject image = images.getJSONObject(i);
                        JSONArray files = image.getJSONArray("Files");
                        for (int i2 = 0; i2 < files.length(); i2++) {
                            // Each URL joins the entry's Prefix with one file name. Prefix "p/"
                            // with Files ["a.jpg","b.jpg"] gives "p/a.jpg" and "p/b.jpg", in
                            // response order.
                            imageUrls.add(image.getString("Prefix") + files.getString(i2));
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed reply discards any URLs collected so far, shows a toast and opens
                // nothing. The progress dialog has already been hidden above.
                ActivityLogger.logErrorReport("CTCommands parseAlbumResponse error :", e, true);
                AppUtils.showToast(this.context, "Unable to load gallery", Toast.LENGTH_SHORT);
                return;
            }
            // Each URL becomes a UserAlbumEntry holding only LargeUrl, wrapped in a TypedItem with
            // the view type the album viewer expects.
            ArrayList albumItems = new ArrayList();
            Iterator it = imageUrls.iterator();
            while (it.hasNext()) {
                String largeUrl = (String) it.next();
                GetJSONResponseHelper.UserAlbumEntry userAlbumEntry = new GetJSONResponseHelper().new UserAlbumEntry();
                userAlbumEntry.LargeUrl = largeUrl;
                albumItems.add(new TypedItem(422, userAlbumEntry));
            }
            // Img is passed as the viewer's fourth argument, and the title comes from the link
            // rather than from the reply.
            CTNavigation.openAlbumViewer(this.context, title, albumItems, imageUrl, "", 1, "gallery_command");
        }
    }

    @Override
    public final void onWishRequestFailed(Wish wish, String requestTag, int errorCode) {
        // The dialog is hidden for any failed wish request, even one whose tag does not match
        // below.
        hideProgressDialog();
        // Tags follow "Request Give Wish " plus the wish ID, so wish 42 matches "Request Give Wish
        // 42". Code 1 shows the no-internet dialog, and every other code shows a short toast
        // naming the wish type.
        if (("Request Give Wish " + wish.getID()).equals(requestTag)) {
            if (errorCode == 1) {
                ApiErrorDialogs.showDialog(
                        context,
                        context.getResources().getString(R.string.no_internet),
                        context.getResources().getString(R.string.check_internet),
                        context.getResources().getString(R.string.ok),
                        "Connect",
                        11,
                        false);
            } else {
                AppUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Safe to call repeatedly: it does nothing when the Context is no longer usable, the field is
     * null or the dialog is not showing. The field is cleared only after a showing dialog is
     * dismissed.
     */
    public final void hideProgressDialog() {
        if (!AppUtils.isContextInvalid(this.context) && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Checks login again with the See Comments reqType, records feed event 8 for the wish, and
     * opens the comment list sheet. The wish is passed as Gson JSON under the "wish" argument.
     */
    public final void showCommentsFragment(Context context, Wish wish) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("reqType", "See Comments");
            if (ensureLoggedIn(bundle)) {
                FeedEventRecorder.getInstance().recordFeedEvent(8, wish.getID());
                CommentsBottomSheet commentsBottomSheet = new CommentsBottomSheet(new NoOpWishCommentListener());
                // The cast requires the Context to be a FragmentActivity. Any other Context
                // throws, and the catch below only logs the error.
                FragmentManager supportFragmentManager = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager();
                Bundle bundle2 = new Bundle();
                bundle2.putString("wish", new Gson().toJson(wish));
                commentsBottomSheet.setArguments(bundle2);
                commentsBottomSheet.show(supportFragmentManager, "ModelBottomSheet");
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTCommands showFeedCommentFragment error :", e, true);
        }
    }

    /**
     * Opens the sheet for writing a new comment. The prompt text defaults to the translated "Write
     * new message !" and is replaced by the wish type's own comment prompt when that is non-empty.
     */
    public final void showPostCommentFragment(Context context, Wish wish) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("reqType", "Post Comment");
            if (ensureLoggedIn(bundle)) {
                String defaultPrompt = CTLangManager.getInstance().translate("Write new message !");
                // The wish type info can be missing. In that case, or when its prompt is null or
                // empty, the default prompt is kept.
                WishType wishInfo = WishType.shared().getWishInfo(wish.getType());
                if (wishInfo != null && wishInfo.getCommentPrompt() != null && !wishInfo.getCommentPrompt().isEmpty()) {
                    defaultPrompt = wishInfo.getCommentPrompt();
                }
                // WishCommentListener is built with this handler and the wish, which is how a
                // submitted comment reaches this handler's state.
                new CommentBottomSheet(defaultPrompt, true, new WishCommentListener(this, wish)).show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "ModelBottomSheet");
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTCommands showFeedPostCommentFragment error :", e, true);
        }
    }

    /**
     * Creates the shared dialog at most once. It does nothing off the main thread, when the
     * Context is unusable, or when a dialog already exists.
     */
    public final void showProgressDialog() {
        if (!AppUtils.isContextInvalid(context) && this.progressDialog == null && Looper.myLooper() == Looper.getMainLooper()) {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
            // Neither the back key nor outside touches can dismiss it, so only hideProgressDialog
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // The Context is cast to Activity here. When the activity is finishing, the dialog is
            // created but not shown.
            if (!((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Suggests a match for the given candidate profile. After a login check, it loads the
     * candidate's basic profile, and ShortListSuggestCallback continues the flow with the
     * shortlist helper whose progress was started here.
     */
    public final void openMatchSuggestion(long profileId) {
        Context ctx = this.context;
        MatrimonyShortList shortList = new MatrimonyShortList(ctx);
        Bundle b = new Bundle();
        b.putLong("CandidateProfileID", profileId);
        b.putString("RedirectedActivity", "MatCandidateSuggestActivity");
        // The bundle names the suggest screen and the candidate ID, so a login started by
        // checkLoginForActivity has the target it needs.
        if (AppUtils.checkLoginForActivity(ctx, b)) {
            shortList.showProgress();
            ProfileApi api = new ProfileApi(
                    ctx,
                    new ShortListSuggestCallback(shortList, profileId),
                    profileId,
                    false);
            api.fetchBasicProfile(false);
        }
    }

    /**
     * Handles the give-wish reply for the matching tag only. It parses a
     * GetWishStatusSingleResponse and branches on Status and Navigation, then broadcasts a redraw
     * of the wish in every branch. Any parse or null-field error is logged and shown as a short
     * toast.
     */
    @Override
    public final void onWishRequestSuccess(Wish wish, String source, String requestTag, String responseBody) {
        if (("Request Give Wish " + wish.getID()).equals(requestTag)) {
            try {
                hideProgressDialog();
                GetJSONResponseHelper.GetWishStatusSingleResponse response = new Gson().fromJson(responseBody, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
                // A reply that reports wishes disabled records the time through WishManager,
                // whatever the status.
                if (!response.IsWishEnabled) {
                    WishManager.getInstance().saveWishDisabledTime();
                }
                int status = response.Status;
                // A non-zero status produces a visible result only for status 1 with KeepSame
                // navigation. Other combinations fall through to the redraw broadcast without a
                // dialog.
                if (status != 0) {
                    if (status == 1 && response.Navigation.equalsIgnoreCase("KeepSame")) {
                        GetJSONResponseHelper.WishStatusResponseItem wishStatusResponseItem = response.WishStatusItem;
                        // The server's item overwrites the local wish, including its ID. The
                        // listener and the broadcast below therefore use the server's wish ID.
                        wish.setID(wishStatusResponseItem.WishID);
                        wish.setWhenWished(wishStatusResponseItem.MyWishTimeUtc);
                        wish.setStatus(wishStatusResponseItem.WishStatus);
                        wish.setCount(wishStatusResponseItem.Count);
                        wish.setCountHidden(wishStatusResponseItem.IsCountHidden);
                        wish.setWisherHidden(wishStatusResponseItem.IsWisherHidden);
                        wish.setType(wishStatusResponseItem.Type);
                        wish.setLatestWisherPhotoUrl(wishStatusResponseItem.LatestWisherPhotoUrl);
                        wish.setLatestResponderPhotoUrl(wishStatusResponseItem.LatestResponderPhotoUrl);
                        // The comment fields sit in their own try, so a failure there is logged
                        // and the wish is still reported to the listener.
                        try {
                            wish.setCommentAllowed(response.IsCommentAllowed);
                            wish.setCommentsCount(wishStatusResponseItem.CommentsCount);
                            wish.setLatestCommentPhotoUrl(wishStatusResponseItem.LatestCommentPhotoUrl);
                            wish.setLatestCommenterFullName(wishStatusResponseItem.LatestCommenterFullName);
                            wish.setLatestCommenterNativeFullName(wishStatusResponseItem.LatestCommenterNativeFullName);
                            wish.setLatestComment(wishStatusResponseItem.LatestComment);
                            wish.setLatestCommentersImages(wishStatusResponseItem.LatestCommentersImages);
                            // The pending comment is saved under the server's wish ID and then
                            // cleared, so the same text is not stored again by a later success.
                            String comment = this.pendingComment;
                            if (comment != null && !comment.isEmpty()) {
                                AppDatabase.getInstance().insertFeedComment(wishStatusResponseItem.WishID, this.pendingComment);
                                this.pendingComment = "";
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("inbox parseGiveWishResponse set comment error :", e, true);
                        }
                        MatrimonyListener listener = this.listener;
                        if (listener != null) {
                            listener.onResult(wish.getID(), "Give Wish");
                        }
                    }
                } else if (response.Navigation.equalsIgnoreCase(context.getResources().getString(R.string.logoutAndLogin))) {
                    // Status 0 with the logout-and-login navigation value shows a Login dialog
                    // carrying the server's message.
                    ApiErrorDialogs.showDialog(
                            context,
                            "Login",
                            response.Message,
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel),
                            2,
                            false);
                } else if (response.Navigation.equalsIgnoreCase("KeepSame")) {
                    // Status 0 with KeepSame shows the server's message in a dialog titled with
                    // the wish type, while any other navigation value only shows a toast.
                    ApiErrorDialogs.showDialog(
                            context,
                            wish.getType(),
                            response.Message,
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel),
                            11,
                            false);
                } else {
                    AppUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
                }
                // The redraw broadcast runs after every branch above, so web-view screens reflect
                // the updated or unchanged wish.
                try {
                    broadcastRenderWish(wish);
                } catch (Exception e2) {
                    ActivityLogger.logErrorReport("inbox parseGiveWishResponse error :", e2, true);
                    AppUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
                }
            } catch (Exception e3) {
                // Reached when the body does not parse or a field such as Navigation is null. The
                // error is logged, a toast is shown, and no broadcast is sent.
                ActivityLogger.logErrorReport("inbox parseGiveWishResponse error :", e3, true);
                AppUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
            }
        }
    }
}
