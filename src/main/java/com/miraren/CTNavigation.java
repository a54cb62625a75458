/*
 * Static launch points for the app's screens: each method packs its arguments into Intent extras
 * or a Bundle under the key names the destination reads, then starts that screen. Most routes go
 * through launchActivityWithFlags, which stops when AppUtils.showAppUnavailableIfNeeded returns
 * true, logs caller, destination and action name through ActivityLogger, and then picks
 * startActivity or startActivityForResult. Some methods build the Intent themselves to set task
 * flags or finish the caller, and several of those skip the availability check. The dialog helpers
 * check login state first, then either show a login or registration prompt whose buttons route
 * back into this class, or hand the profile work to the IO executor.
 */
package com.miraren;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miraren.album.ViewAlbumActivityV1;
import com.miraren.auth.NewRegActivity;
import com.miraren.auth.RegRequestActivity;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.business.CategoryActivity;
import com.miraren.business.VendorsActivity;
import com.miraren.chat.ui.ProfileListDialogActivity;
import com.miraren.imgpicker.SendMessageActivity;
import com.miraren.imgpicker.WebViewActivityKT;
import com.miraren.inbox.FeedContentActivity;
import com.miraren.inbox.FeedDetailViewActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.inbox.XFeedPersonalTargetActivity;
import com.miraren.matrimony.AgeWiseResultActivity;
import com.miraren.matrimony.EditPremiumProfileActivity;
import com.miraren.matrimony.MatCandidateSuggestActivity;
import com.miraren.matrimony.MatSuggestedProfilesActivity;
import com.miraren.matrimony.MatrimonyAllSelectorsActivity;
import com.miraren.matrimony.MyPremiumProfilesActivity;
import com.miraren.matrimony.PaymentActivity;
import com.miraren.matrimony.PremiumCandidateActivity;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.CTAreaLookupActivity;
import com.miraren.profile.EditProfileActivity;
import com.miraren.profile.ImageOperationActivity;
import com.miraren.profile.ViewImageActivity;
import com.miraren.profile.ViewProfileActivity;
import com.miraren.profile.ViewRelationActivity;
import com.miraren.social.CTShareSMSActivity;
import com.miraren.sync.InlineUserActionActivity;
import com.miraren.sync.PendingUserActions;
import com.miraren.sync.SaveContactActivity;
import com.miraren.sync.UserActionActivity;
import com.miraren.tree.AddFamilyActivity;
import com.miraren.tree.ViewTreeActivity;
import com.miraren.wish.RespondersActivity;
import com.miraren.wish.WishersActivity;
import com.google.gson.Gson;

import base.BaseActivity;
import app.model.ConfigManager;
import app.model.Wish;
import launcher.IntentLauncher;
import app.dialog.AlertDialogHelper;
import app.feed.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no fields. Objects such as wishes, feeds and image lists are passed as Gson JSON strings,
 * while a few extras use Parcelable or Serializable values instead.
 */
public final class CTNavigation {

    // ── Generic launch helper ─────────────────────────────────────────────────

    public static void launchActivity(Context context, Class<?> dest, Bundle bundle, int transition, String actionView) {
        // Shorthand for launchActivityWithFlags with requestCode 0 and flags -1, so the screen
        // starts through plain startActivity and gets no extra flags.
        launchActivityWithFlags(context, dest, bundle, transition, actionView, 0, -1);
    }

    // transition 0 → no animation; requestCode != 0 → startActivityForResult; flags != -1 → addFlags
    public static void launchActivityWithFlags(Context context, Class<?> dest, Bundle bundle,
                                               int transition, String actionView, int requestCode, int flags) {
        // When AppUtils.showAppUnavailableIfNeeded returns true, nothing is logged or started and
        // the caller is not told.
        if (AppUtils.showAppUnavailableIfNeeded(context)) {
            return;
        }
        // The event is logged before the launch, so it is recorded even if starting the activity
        // then throws.
        ActivityLogger.logClassEvent(context.getClass(), actionView, dest);
        Intent intent = new Intent(context, dest);
        // -1 is the no-flags marker. Any other value, including 0, goes to addFlags, and 0 adds
        // nothing. Because addFlags is used, the animation flag added below does not replace these
        // flags.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Transition 0 needs an Activity context: it adds FLAG_ACTIVITY_NO_ANIMATION and clears
        // the caller's pending transition, and a plain application Context would throw
        // ClassCastException here. Any other value goes to AppUtils.overrideTransition.
        if (transition == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            AppUtils.overrideTransition(transition, context);
        }
        // A nonzero requestCode also needs an Activity context, and the result comes back to the
        // caller's onActivityResult with that code. For example, openAbuseReport passes 660 and
        // openAreaLookup passes 118.
        if (requestCode != 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Uses no extras and transition 1.
     */
    public static void launchActivitySimple(Context context, Class<?> dest, String actionView) {
        launchActivity(context, dest, null, 1, actionView);
    }

    // ── Profile navigation ────────────────────────────────────────────────────

    public static void openViewProfile(Context context, long profileId, int transition, boolean flagActivity, String actionView) {
        // Delegates with an empty userName and userAction, and with resetPremiumAlbumIntro false.
        openViewProfileFull(context, profileId, "", "", transition, flagActivity, actionView, false);
    }

    /**
     * Builds the Intent directly instead of using launchActivityWithFlags, so the order differs:
     * the screen starts first, then the transition is overridden, and the event is logged last.
     * This route never starts for result.
     */
    public static void openViewProfileFull(Context context, long profileId, String userName,
                                           String userAction, int transition, boolean flagActivity,
                                           String actionView, boolean resetPremiumAlbumIntro) {
        if (AppUtils.showAppUnavailableIfNeeded(context)) {
            return;
        }
        Intent intent = new Intent(context, ViewProfileActivity.class);
        // With profileId 0 the ProfileID extra is left out entirely, so the destination sees the
        // key as absent rather than as 0.
        if (profileId != 0) {
            intent.putExtra("ProfileID", profileId);
        }
        // setFlags replaces every flag on the Intent with FLAG_ACTIVITY_CLEAR_TOP. This returns to
        // an existing ViewProfileActivity in the task and closes the screens above it.
        if (flagActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // userName is stored under the ThumbUrl key.
        intent.putExtra("ThumbUrl", userName);
        intent.putExtra("userAction", userAction);
        intent.putExtra("ResetPremiumAlbumIntro", resetPremiumAlbumIntro);
        context.startActivity(intent);
        AppUtils.overrideTransition(transition, context);
        ActivityLogger.logClassEvent(context.getClass(), actionView, ViewProfileActivity.class);
    }

    /**
     * The relation screen always gets sourceRelativeProfileID 0 and isFromContactRelatives false.
     * requestCode is stored only as the TotalPaths extra, and launchActivity starts the screen
     * without expecting a result.
     */
    public static void openViewRelation(Context context, long senderProfileId, long profileId,
                                        String strName, int requestCode, String actionView) {
        Bundle b = new Bundle();
        b.putLong("FromProfileID", senderProfileId);
        b.putLong("ToProfileID", profileId);
        b.putString("ToName", strName);
        b.putInt("TotalPaths", requestCode);
        b.putLong("sourceRelativeProfileID", 0);
        b.putBoolean("isFromContactRelatives", false);
        launchActivity(context, ViewRelationActivity.class, b, 1, actionView);
    }

    public static void openViewTree(long profileId, long spouseProfileId, Context context, String actionView) {
        Bundle bundle = new Bundle();
        // With profileId 0 the ProfileID extra is omitted, while SpouseProfileID is always put,
        // even when it is 0.
        if (profileId != 0) {
            bundle.putLong("ProfileID", profileId);
        }
        bundle.putLong("SpouseProfileID", spouseProfileId);
        launchActivity(context, ViewTreeActivity.class, bundle, 1, actionView);
    }

    public static void openEditProfile(Context context, long profileId, String strUserName,
                                       String strImageURL, String actionView) {
        Bundle b = new Bundle();
        // With profileId 0 the ProfileID extra is omitted.
        if (profileId != 0) {
            b.putLong("ProfileID", profileId);
        }
        b.putString("person_name", strUserName);
        // strImageURL must be non-null because length() is called on it. An empty string leaves
        // ImageURL out.
        if (strImageURL.length() > 0) {
            b.putString("ImageURL", strImageURL);
        }
        launchActivity(context, EditProfileActivity.class, b, 1, actionView);
    }

    /**
     * All four values pass through unchanged. There is no request code, so nothing comes back to
     * the caller through onActivityResult.
     */
    public static void openImageOperation(Context context, long profileId, String imgPath,
                                          String imgType, boolean fixAspectRatio, String actionView) {
        Bundle b = new Bundle();
        b.putLong("ProfileID", profileId);
        b.putString("imgPath", imgPath);
        b.putString("imgType", imgType);
        b.putBoolean("fixAspectRatio", fixAspectRatio);
        launchActivity(context, ImageOperationActivity.class, b, 1, actionView);
    }

    /**
     * Uses the same ProfileID and imgType keys as openImageOperation, with imgUrl in place of
     * imgPath.
     */
    public static void openViewImage(Context context, long profileId, String imgType,
                                     String imgUrl, String actionView) {
        Bundle b = new Bundle();
        b.putLong("ProfileID", profileId);
        b.putString("imgType", imgType);
        b.putString("imgUrl", imgUrl);
        launchActivity(context, ViewImageActivity.class, b, 1, actionView);
    }

    public static void openAlbumViewer(Context context, String albumTitle,
                                       ArrayList<?> albumImages,
                                       String imgUrl, String shareTitle,
                                       int transition, String actionView) {
        // bundleOf from androidx core KTX creates the Bundle already holding AlbumTitle. The image
        // list is then added as a Gson JSON string rather than as a parcelable list.
        Bundle bArgs = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("AlbumTitle", albumTitle));
        bArgs.putString("albumImages", new Gson().toJson(albumImages));
        // A null imgUrl leaves SelectedImg out.
        if (imgUrl != null) {
            bArgs.putString("SelectedImg", imgUrl);
        }
        // ProfileID is fixed at 0 on this route; openAlbumAtPosition passes the caller's id
        // instead.
        bArgs.putLong("ProfileID", 0);
        bArgs.putString("ShareMessage", shareTitle);
        bArgs.putString("ActionView", actionView);
        launchActivity(context, ViewAlbumActivityV1.class, bArgs, transition, actionView);
    }

    public static void openAlbumAtPosition(Context context,
                                           ArrayList<?> albumImages,
                                           int pos, long profileId, String shareTitle,
                                           int transition, String actionView, int requestCode) {
        // Uses the same keys as openAlbumViewer, but with an empty AlbumTitle and a StartPosition
        // index instead of SelectedImg.
        Bundle bArgs = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("AlbumTitle", ""));
        bArgs.putString("albumImages", new Gson().toJson(albumImages));
        bArgs.putInt("StartPosition", pos);
        bArgs.putLong("ProfileID", profileId);
        bArgs.putString("ShareMessage", shareTitle);
        bArgs.putString("ActionView", actionView);
        // Goes through launchActivityWithFlags, so a nonzero requestCode starts the album for
        // result and 0 starts it normally.
        launchActivityWithFlags(context, ViewAlbumActivityV1.class, bArgs, transition, actionView, requestCode, -1);
    }

    public static void openSuggestedProfiles(long profileId, Context context, String strUserName, String actionView) {
        Bundle b = new Bundle();
        b.putLong("ProfileID", profileId);
        // strUserName is stored under the ImageUrl key.
        b.putString("ImageUrl", strUserName);
        launchActivity(context, MatSuggestedProfilesActivity.class, b, 1, actionView);
    }

    public static void openMatrimonySelectors(Context context, long profileId, String strUserName,
                                              String strGender, String actionView) {
        Bundle b = new Bundle();
        b.putLong("ProfileID", profileId);
        // strGender goes under ReqType and strUserName goes under ImageUrl.
        b.putString("ReqType", strGender);
        b.putString("ImageUrl", strUserName);
        launchActivity(context, MatrimonyAllSelectorsActivity.class, b, 1, actionView);
    }

    public static void openMyPremiumProfiles(Context context, String actionType, String actionView) {
        // actionType is stored under url. This same bundle is first handed to
        // AppUtils.checkLoginForActivity.
        Bundle bundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("url", actionType));
        // The screen opens only when the login check returns true; otherwise nothing is launched
        // here.
        if (AppUtils.checkLoginForActivity(context, bundle)) {
            launchActivity(context, MyPremiumProfilesActivity.class, bundle, 1, actionView);
        }
    }

    public static void openResponders(Context context, Wish wish, String actionView) {
        Bundle b = new Bundle();
        // The whole Wish goes under the wish key as JSON, with transition 4, which openWishers
        // also uses.
        b.putString("wish", new Gson().toJson(wish));
        launchActivity(context, RespondersActivity.class, b, 4, actionView);
    }

    public static void openWishers(Context context, Wish wish, String actionView) {
        // Records a feed event with code 7 for the wish's ID before the launch, so wish must be
        // non-null. openResponders records no such event.
        FeedEventRecorder.getInstance().recordFeedEvent(7, wish.getID());
        Bundle b = new Bundle();
        b.putString("wish", new Gson().toJson(wish));
        launchActivity(context, WishersActivity.class, b, 4, actionView);
    }

    // ── Auth / Registration ───────────────────────────────────────────────────

    public static void openLoginStepper(int transition, Context context, Bundle callBundle, String strAction) {
        // The same availability check as the generic helper runs before the Intent is built.
        if (AppUtils.showAppUnavailableIfNeeded(context)) {
            return;
        }
        Intent intent = new Intent(context, LoginStepperActivity.class);
        // callBundle may be null; showNonActiveUserDialog, for example, passes null.
        intent.putExtra("RedirectedActivityBundle", callBundle);
        // setFlags first replaces every flag with CLEAR_TOP, and then NEW_TASK is added, so both
        // end up set. NEW_TASK also allows this to start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppUtils.overrideTransition(transition, context);
        ActivityLogger.logClassEvent(context.getClass(), strAction, LoginStepperActivity.class);
    }

    public static void openRegistration(Context context, String strAction) {
        // Routed through launchActivity, so this gets the availability check, transition 1 and
        // logging.
        launchActivity(context, NewRegActivity.class, null, 1, strAction);
    }

    public static void openRegRequest(Context context, String strAction) {
        if (AppUtils.showAppUnavailableIfNeeded(context)) {
            return;
        }
        Intent intent = new Intent(context, RegRequestActivity.class);
        // CLEAR_TOP returns to an existing RegRequestActivity in the task instead of stacking
        // another copy. The transition below is fixed at 1.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        AppUtils.overrideTransition(1, context);
        ActivityLogger.logClassEvent(context.getClass(), strAction, RegRequestActivity.class);
    }

    // ── Chat / Payment ────────────────────────────────────────────────────────

    public static void openChatProfileList(Context context, Long candidateProfileId,
                                           ArrayList<?> chatWithProfileIDs) {
        Bundle bundle = new Bundle();
        // candidateProfileId is a boxed Long and is unboxed here, so a null value throws
        // NullPointerException.
        bundle.putLong("CandidateProfileID", candidateProfileId);
        bundle.putString("ChatWithProfileIDs", new Gson().toJson(chatWithProfileIDs));
        // The action name is always mat_chat_btn, whoever calls.
        launchActivity(context, ProfileListDialogActivity.class, bundle, 1, "mat_chat_btn");
    }

    public static void openPayment(Context context, String action, long candidateProfileId,
                                   ArrayList<?> lsMembershipOptions,
                                   String transType, String actionView) {
        Bundle bArgs = new Bundle();
        // A null or empty list stores a null string under lsMembershipOptions. Only a list with at
        // least one element is written as JSON.
        String opts = (lsMembershipOptions == null || lsMembershipOptions.size() <= 0) ? null : new Gson().toJson(lsMembershipOptions);
        bArgs.putString("lsMembershipOptions", opts);
        bArgs.putString("action", action);
        bArgs.putString("TransactionType", transType);
        bArgs.putLong("ProfileID", candidateProfileId);
        launchActivity(context, PaymentActivity.class, bArgs, 1, actionView);
    }

    // ── Messaging / Share ─────────────────────────────────────────────────────

    public static void shareBySms(Context context, String invokeFrom, String strUserName,
                                  String strImageUrl, String shareTitle, String actionView) {
        Bundle bundle = new Bundle();
        bundle.putString("InvokeFrom", invokeFrom);
        bundle.putString("ThumbUrl", strImageUrl);
        bundle.putString("Name", strUserName);
        bundle.putString("ShareType", shareTitle);
        // RedirectedActivity names the share screen, and the whole bundle goes to
        // AppUtils.checkLoginForActivity. The SMS screen opens only when that check returns true.
        bundle.putString("RedirectedActivity", "CTShareSMSActivity");
        if (AppUtils.checkLoginForActivity(context, bundle)) {
            launchActivity(context, CTShareSMSActivity.class, bundle, 1, actionView);
        }
    }

    public static void openSendMessage(Context context,
                                       GetJSONResponseHelper.MessageType messageType,
                                       String actionView) {
        Bundle b = new Bundle();
        // With a null messageType the bundle stays empty, but the screen is still launched.
        if (messageType != null) {
            b.putString("MessageType", new Gson().toJson(messageType));
        }
        launchActivity(context, SendMessageActivity.class, b, 1, actionView);
    }

    public static void openWebView(Context context, String title, String url,
                                   HashMap<String, String> statHashmap,
                                   boolean addPvtUrlParams, String actionView,
                                   long wishId, boolean flagActivity) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("url", url);
        b.putBoolean("AddPvtParams", addPvtUrlParams);
        // statHashmap goes in as a Serializable under params only when it is non-null.
        // showLoginView is always false on this route.
        if (statHashmap != null) {
            b.putSerializable("params", statHashmap);
        }
        b.putBoolean("showLoginView", false);
        b.putLong("WishID", wishId);
        // With flagActivity true, SINGLE_TOP plus CLEAR_TOP reuses an existing WebViewActivityKT
        // in the task. With false, -1 is passed, which is the helper's no-flags marker.
        // requestCode is 0, so this route never starts for result.
        int flags = flagActivity ? (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP) : -1;
        launchActivityWithFlags(context, WebViewActivityKT.class, b, 1, actionView, 0, flags);
    }

    public static void openStaticContent(Context context, String title, String url, String actionView) {
        HashMap<String, String> statHM = new HashMap<String, String>();
        // The request carries the value from AppUtils.getTenMinuteKey under RightNow and the
        // content name under Content. Private URL params are off, WishID is 0, and no flags are
        // added.
        statHM.put("RightNow", AppUtils.getTenMinuteKey());
        statHM.put("Content", url);
        openWebView(context, title, "https://www.app-host.example/GetStaticContent.aspx", statHM, false, actionView, 0, false);
    }

    public static void openAbuseReport(Context context, long genericId, String strUrl,
                                       String reportType, ArrayList<String> arrReportOptions,
                                       int pos, String actionView) {
        Bundle bundle = new Bundle();
        // A null options list becomes an empty string under AbuseOptions, not null.
        String optionsStr = (arrReportOptions != null) ? new Gson().toJson(arrReportOptions) : "";
        bundle.putString("AbuseOptions", optionsStr);
        bundle.putString("AbuseType", reportType);
        // genericId is stored under ProfileID and strUrl under ImgFilePath.
        bundle.putLong("ProfileID", genericId);
        bundle.putString("ImgFilePath", strUrl);
        bundle.putInt("ItemPosition", pos);
        // Started for result with request code 660 and transition 4, so context must be an
        // Activity, and the caller's onActivityResult receives the outcome under that code.
        launchActivityWithFlags(context, CTAbuseReportActivity.class, bundle, 4, actionView, 660, -1);
    }

    // ── Community list ────────────────────────────────────────────────────────

    public static void openAllCommunities(Context context, String siteUrl, String title,
                                          int transition, String actionView) {
        // siteUrl is stored under both siteUrl and url, and the caller's transition is passed
        // through.
        Bundle bundle = new Bundle();
        bundle.putString("siteUrl", siteUrl);
        bundle.putString("title", title);
        // The community portal pages open in the app's web view screen.
        bundle.putString("url", siteUrl);
        launchActivity(context, WebViewActivityKT.class, bundle, transition, actionView);
    }

    // ── Video ─────────────────────────────────────────────────────────────────

    public static void playVideo(Context context, String videoId) {
        Bundle bundle = new Bundle();
        bundle.putString("video_id", videoId);
        // No screen of this class is launched here; the video id goes straight to
        // AppUtils.openYoutubeVideo.
        AppUtils.openYoutubeVideo(context, videoId);
    }

    // ── Add Member ────────────────────────────────────────────────────────────

    public static void openAddFamily(Context context, long profileId, long spouseProfileId,
                                     String mapAddOptionsJSON, boolean showAddOptions,
                                     String actionView, int requestCode) {
        Bundle b = new Bundle();
        b.putLong("ProfileID", profileId);
        b.putLong("SpouseProfileID", spouseProfileId);
        // mapAddOptionsJSON is passed as an already built JSON string, unchanged.
        b.putString("mapAddOptionsJSON", mapAddOptionsJSON);
        b.putBoolean("showAddOptions", showAddOptions);
        // A nonzero requestCode starts the add screen for result, and 0 starts it normally.
        launchActivityWithFlags(context, AddFamilyActivity.class, b, 1, actionView, requestCode, -1);
    }

    // ── Feedback ──────────────────────────────────────────────────────────────

    public static void openFeedback(Context context, String messageType, String actionView) {
        // messageType is a plain string here, while openSendMessage serializes a MessageType
        // object.
        Bundle b = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("MessageType", messageType));
        launchActivity(context, FeedbackActivity.class, b, 1, actionView);
    }

    // ── Contact Sync ──────────────────────────────────────────────────────────

    public static void openSaveContact(BaseActivity context, ArrayList<ContentValues> listDataValues,
                                       String strLookupKey, long consProfileId, String strConsName,
                                       String etPromptMessage, String phoneNumber,
                                       boolean isConsBlock, String actionView) {
        Bundle b = new Bundle();
        // The ContentValues list travels as a parcelable list, not as JSON. consProfileId goes
        // under EditContactID and isConsBlock under IsBlocking.
        b.putParcelableArrayList("ContentValues", listDataValues);
        b.putString("CurrentLookupKey", strLookupKey);
        b.putLong("EditContactID", consProfileId);
        b.putString("ContactName", strConsName);
        b.putString("PromptMessage", etPromptMessage);
        b.putString("DisplayNumber", phoneNumber);
        b.putBoolean("IsBlocking", isConsBlock);
        launchActivity(context, SaveContactActivity.class, b, 1, actionView);
    }

    public static void openUserAction(Context context, String title, PendingUserActions p,
                                      String actionView) {
        Bundle bundle = new Bundle();
        bundle.putString("UserAction", new Gson().toJson(p));
        bundle.putString("title", title);
        // These are the edit actions handled inline. Matching ignores case only because editAction
        // is lowercased, so these entries must stay lowercase.
        ArrayList<String> pendingActions = new ArrayList<String>();
        pendingActions.add("birthdate");
        pendingActions.add("marriagedate");
        pendingActions.add("deathdate");
        pendingActions.add("height");
        pendingActions.add("areaid");
        pendingActions.add("villageid");
        pendingActions.add("shorteducation");

        // p and p.editAction must be non-null. For example, editAction "Height" becomes "height",
        // is found in the list, and InlineUserActionActivity opens. Any value outside the seven
        // entries opens UserActionActivity. Both screens get the same bundle.
        if (pendingActions.contains(p.editAction.toLowerCase())) {
            launchActivity(context, InlineUserActionActivity.class, bundle, 1, actionView);
        } else {
            launchActivity(context, UserActionActivity.class, bundle, 1, actionView);
        }
    }

    // ── Area / Village lookup ─────────────────────────────────────────────────

    public static void openAreaLookup(Context context, long userProfileId, boolean isAreaLookUp,
                                      long areaId, GetJSONResponseHelper.Location otherLocation) {
        Bundle b = new Bundle();
        b.putBoolean("AreaLookUp", isAreaLookUp);
        b.putLong("LocationID", areaId);
        b.putLong("UserProfileID", userProfileId);
        // A null otherLocation stores an empty string under ForeignLocation.
        String foreignLocationStr = (otherLocation != null) ? new Gson().toJson(otherLocation) : "";
        b.putString("ForeignLocation", foreignLocationStr);
        // This records an area or village event on top of the logClassEvent call inside the launch
        // helper.
        if (isAreaLookUp) {
            ActivityLogger.logActivityEvent(context, "ct_open_area", false);
        } else {
            ActivityLogger.logActivityEvent(context, "ct_open_village", false);
        }
        // The action name is fixed as select_location. The screen starts for result with request
        // code 118 and transition 4, so the caller must be an Activity.
        launchActivityWithFlags(context, CTAreaLookupActivity.class, b, 4, "select_location", 118, -1);
    }

    // ── Personal targeting ────────────────────────────────────────────────────

    public static void openXFeedTarget(Context context, Feed feed) {
        Bundle b = new Bundle();
        // feed must be non-null. Only its XFeedPersonalTargeting and WishID fields are passed, not
        // the whole Feed.
        b.putString("xFeedPersonalTargeting", feed.XFeedPersonalTargeting);
        b.putLong("WishID", feed.WishID);
        launchActivity(context, XFeedPersonalTargetActivity.class, b, 1, "actionView");
    }

    // ── Feed detail / content ─────────────────────────────────────────────────

    public static void openFeedContent(Context context, Feed feed, String url, String actionView) {
        Bundle b = new Bundle();
        // The whole Feed is sent as JSON under feed, together with the content URL.
        b.putString("feed", new Gson().toJson(feed));
        b.putString("ContentUrl", url);
        launchActivity(context, FeedContentActivity.class, b, 1, actionView);
    }

    public static void openFeedDetail(Context context, Feed feed, int scrollPosition, String actionView) {
        Bundle bundle = new Bundle();
        // Uses the same feed JSON key as openFeedContent, plus the scrollPosition value.
        bundle.putString("feed", new Gson().toJson(feed));
        bundle.putInt("scrollPosition", scrollPosition);
        launchActivity(context, FeedDetailViewActivity.class, bundle, 1, actionView);
    }

    // ── Classification / category ─────────────────────────────────────────────

    public static void openClassification(int transition, Context context, Bundle bundleArgs, String strAction) {
        // bundleArgs passes through unchanged and may be null.
        launchActivity(context, CommClassificationActivity.class, bundleArgs, transition, strAction);
    }

    public static void openCategory(Context context, String mainCategoryId,
                                    String mainCategoryTitle, String actionView) {
        Bundle bundle = new Bundle();
        bundle.putString("MainCategoryID", mainCategoryId);
        bundle.putString("MainCategoryTitle", mainCategoryTitle);
        launchActivity(context, CategoryActivity.class, bundle, 1, actionView);
    }

    public static void openVendors(Context context, String categoryId, String categoryTitle,
                                   String mainCategoryId, String actionView) {
        Bundle bundle = new Bundle();
        bundle.putString("CategoryID", categoryId);
        bundle.putString("CategoryTitle", categoryTitle);
        bundle.putString("MainCategoryID", mainCategoryId);
        // RedirectedActivity holds the caller's simple class name. For example, a call from
        // CategoryActivity stores "CategoryActivity".
        bundle.putString("RedirectedActivity", context.getClass().getSimpleName());
        launchActivity(context, VendorsActivity.class, bundle, 1, actionView);
    }

    // ── Premium profiles ──────────────────────────────────────────────────────

    public static void openCandidateSuggest(Context context, String actionView, long candidateProfileId) {
        // Builds the Intent directly, so there is no availability check. Transition 0 is applied
        // through AppUtils.overrideTransition after the start.
        Intent intent = new Intent(context, MatCandidateSuggestActivity.class);
        intent.putExtra("CandidateProfileID", candidateProfileId);
        context.startActivity(intent);
        AppUtils.overrideTransition(0, context);
        ActivityLogger.logClassEvent(context.getClass(), actionView, MatCandidateSuggestActivity.class);
    }

    public static void openPremiumCandidates(Context context, String strCategoryName, String actionView) {
        Bundle b = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("CategoryName", strCategoryName));
        launchActivity(context, PremiumCandidateActivity.class, b, 1, actionView);
    }

    public static void openEditPremiumProfile(Context context, long profileId,
                                              String actionView, int showExistingMessage) {
        Bundle b = new Bundle();
        b.putLong("ProfileID", profileId);
        // showExistingMessage is used twice: as the RequestCode extra and as the real request
        // code. So 0 starts the screen normally, and any other value starts it for result with
        // that code.
        b.putInt("RequestCode", showExistingMessage);
        launchActivityWithFlags(context, EditPremiumProfileActivity.class, b, 1, actionView, showExistingMessage, -1);
    }

    // ── Matrimony search ──────────────────────────────────────────────────────

    public static void openMatSearch(Context context, String ReqType, String strFilterType,
                                     String strOpposite, boolean isQuickSearch,
                                     String aDateFrom, String aDateTo) {
        // The arguments shift position here. ReqType becomes openAgeWiseResults' strProfileTitle,
        // stored as the Title extra, and strFilterType becomes its ReqType, stored as ListType.
        // The action name is mat_search and age_wise_json is empty.
        openAgeWiseResults(context, ReqType, strFilterType, strOpposite, isQuickSearch,
                aDateFrom, aDateTo, "mat_search", "");
    }

    public static void openAgeWiseResults(Context context, String strProfileTitle, String ReqType,
                                          String strOpposite, boolean isQuickSearch,
                                          String aDateFrom, String aDateTo,
                                          String strAction, String ageWiseJSON) {
        Bundle b = new Bundle();
        // Title is left out when it is null or empty; every other extra is put even when null.
        if (strProfileTitle != null && !strProfileTitle.isEmpty()) {
            b.putString("Title", strProfileTitle);
        }
        b.putString("ListType", ReqType);
        b.putString("AgeFrom", aDateFrom);
        b.putString("AgeTo", aDateTo);
        b.putString("Gender", strOpposite);
        b.putBoolean("IsXmatView", isQuickSearch);
        b.putString("age_wise_json", ageWiseJSON);
        launchActivity(context, AgeWiseResultActivity.class, b, 1, strAction);
    }

    // ── Message feed ──────────────────────────────────────────────────────────

    public static void openMessageFeedClearTop(Context context, int transition, String actionView) {
        Intent intent = new Intent(context, MessageFeedActivity.class);
        // NEW_TASK with CLEAR_TOP and SINGLE_TOP returns to an existing MessageFeedActivity in the
        // task and removes the screens above it, rather than adding a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
        // The caller was finished just before this, so context must be an Activity. The transition
        // override and the logging run after finish.
        AppUtils.overrideTransition(transition, context);
        ActivityLogger.logClassEvent(context.getClass(), actionView, MessageFeedActivity.class);
    }

    public static void openMessageFeedTopScroll(Context context, int transition,
                                                String actionView, boolean fromPost) {
        // Uses the same flags and finish as openMessageFeedClearTop. With SINGLE_TOP, an existing
        // instance receives the feedTopScroll extra through onNewIntent.
        Intent intent = new Intent(context, MessageFeedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (fromPost) {
            intent.putExtra("com.miraren.feedTopScroll", true);
        }
        context.startActivity(intent);
        ((Activity) context).finish();
        AppUtils.overrideTransition(transition, context);
        ActivityLogger.logClassEvent(context.getClass(), actionView, MessageFeedActivity.class);
    }

    public static void openMessageFeedTab(Context context, String actionView,
                                          int tab, int innerTab, String feedType) {
        // No flags are added and the caller is not finished. Tab, inner tab and feed type go under
        // the default_ keys.
        Intent intent = new Intent(context, MessageFeedActivity.class);
        intent.putExtra("default_tab", tab);
        intent.putExtra("default_inner_tab", innerTab);
        intent.putExtra("default_feed_type", feedType);
        context.startActivity(intent);
        AppUtils.overrideTransition(0, context);
        ActivityLogger.logClassEvent(context.getClass(), actionView, MessageFeedActivity.class);
    }

    public static void goHome(Context context) {
        // Starts the home launcher after finishing the caller, which must be an Activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        ((Activity) context).finish();
        context.startActivity(startMain);
    }

    public static void showNonActiveUserDialog(Context context) {
        try {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);
            String title;
            String message;
            String okButtonText;
            int dialogAction;
            // There are four outcomes. No session token gives Login with action 0. A token with
            // registration request id 0 gives Register with action 1. A nonzero id whose status is
            // not approved gives Edit with action 2 and keeps the User Registration title. An
            // approved status makes everything empty with action -1, and onConfirm does nothing
            // for that.
            if (VVPollApp.instance.getSessionPrefs().hasToken()) {
                long regReqId = VVPollApp.getRegReqId();
                title = "User Registration";
                if (regReqId == 0) {
                    okButtonText = "Register";
                    message = "Please Register to continue";
                    dialogAction = 1;
                } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                    message = "Your registration is not approved yet";
                    dialogAction = 2;
                    okButtonText = "Edit";
                } else {
                    title = "";
                    message = "";
                    dialogAction = -1;
                    okButtonText = "";
                }
            } else {
                title = "Login";
                message = "Please Login to continue";
                dialogAction = 0;
                okButtonText = "Login";
            }
            // This final copy is what the anonymous listener reads when a button is pressed.
            final int selectedAction = dialogAction;
            AlertDialogHelper.DialogListener dialogListener = new AlertDialogHelper.DialogListener() {
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onConfirm() {
                    // Each route gets the action name ct_profile_dialog, and the login route
                    // passes a null redirect bundle.
                    if (selectedAction == 0) {
                        CTNavigation.openLoginStepper(1, context, null, "ct_profile_dialog");
                    } else if (selectedAction == 1) {
                        CTNavigation.openRegistration(context, "ct_profile_dialog");
                    } else if (selectedAction == 2) {
                        CTNavigation.openRegRequest(context, "ct_profile_dialog");
                    }
                }

                @Override
                public void onDismiss() {

                }
            };
            try {
                alertDialogHelper.listener = dialogListener;
            } catch (ClassCastException e) {
                // ignored
            }
            alertDialogHelper.showAlert(title, message, okButtonText, "Cancel", true, false);
        } catch (Exception e) {
            // Any exception while building or showing the dialog is logged and not rethrown.
            ActivityLogger.logErrorReport("CTNavigation showNonActiveUserDialog error:", e, true);
        }
    }

    public static void showProfileDialog(long profileId, final Context context, String userName,
                                         String actionView) {
        try {
            // Returns silently for a null or finishing context. The cast means the context must be
            // an Activity.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            // A user who is not logged in gets the login or registration prompt instead.
            if (!AppUtils.isMemberLoggedIn()) {
                showNonActiveUserDialog(context);
                return;
            }
            // The profile work runs on the IO executor, so this method returns before anything
            // else is shown.
            AppExecutors.getInstance().ioExecutor.execute(new ProfileImageCacheCheckTask(profileId, context, userName, actionView));
        } catch (Exception e) {
            // On failure the error is logged and the progress dialog is also dismissed.
            ActivityLogger.logErrorReport("CTNavigation showCTProfileInDialog error:", e, true);
            AppUtils.dismissProgressDialog(context);
        }
    }

    // ── Chrome Custom Tab ─────────────────────────────────────────────────────

    public static void openChromeTab(Context context, String url) {
        // A failure to open the URL is logged, not thrown.
        try {
            IntentLauncher appLauncher = new IntentLauncher(context);
            appLauncher.openUrl(url);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("launchChromeTab error:", e, true);
        }
    }

    public static void openPlayStore(Context context, boolean isFinishingActivity) {
        // When asked, the caller is finished first, before the store opens.
        if (isFinishingActivity) {
            ((Activity) context).finish();
        }
        IntentLauncher appLauncher = new IntentLauncher(context);
        try {
            // The store listing URL is built from the application's package name. If openUrl
            // throws ActivityNotFoundException, the configured AppPath is opened instead.
            String appPackageName = VVPollApp.instance.getApplicationContext().getPackageName();
            appLauncher.openUrl("https://play.google.com/store/apps/details?id=" + appPackageName);
        } catch (ActivityNotFoundException anfe) {
            appLauncher.openUrl(ConfigManager.getInstance().config.AppPath);
        }
    }

    public static void showContactRelativesProfileDialog(long profileId, long communityId,
                                                         long contactId, long contactDate,
                                                         final Context context, String userName,
                                                         final String imgUrl, boolean isViewRelationTutorial) {
        try {
            // context must be a non-null Activity; a finishing one returns without doing anything.
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (!AppUtils.isMemberLoggedIn()) {
                showNonActiveUserDialog(context);
                return;
            }
            // Follows the same flow as showProfileDialog, but passes the contact-relative ids,
            // date and image URL to DelayedProfileImageTask on the IO executor.
            AppExecutors.getInstance().ioExecutor.execute(new DelayedProfileImageTask(profileId, communityId, contactId,
                    contactDate, context, userName, imgUrl, isViewRelationTutorial));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTNavigation showCTProfileInDialog (Contact Relatives) error:", e, true);
            AppUtils.dismissProgressDialog(context);
        }
    }
}
