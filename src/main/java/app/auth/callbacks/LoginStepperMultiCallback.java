/*
 * Runs one of three callbacks, chosen by kind. In kind 0 a Boolean from the login flow is handled:
 * true posts to the view model's nextStepEvent. False broadcasts a top-chat load request and then
 * reads the view model's loginResponse to choose the next screen. An active registration follows
 * the RedirectedActivityBundle of the activity's launch intent, or else goes to the message feed.
 * Any other status leads to the registration request console, to RegInfoActivity after saving
 * invitations, or to the feed. Kind 1 maps an error code to a toast, and other kinds format a
 * SerialDescriptor element.
 */
package app.auth.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.AppUtils;
import com.miraren.CTNavigation;
import com.miraren.R;
import com.miraren.VPActivity;
import com.miraren.VVPollApp;
import com.miraren.auth.ChangePinActivity;
import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.auth.ui.RegInfoActivity;
import com.miraren.imgpicker.SendMessageActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.matrimony.PremiumCategoryActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.model.ProfileInfo;
import app.model.ProfileRepository;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Callbacks selected by kind.
 */
public final class LoginStepperMultiCallback implements Function1 {

    /**
     * kind picks the branch in invoke. 0 routes a finished login for a LoginStepperActivity, 1
     * shows error toasts for a MessageFeedActivity, and any other value builds a label from a
     * SerialDescriptor. target must be of the matching type or the cast throws.
     */
    private final int kind;
    private final Object target;

    /**
     * kind and target are final and set here, so each instance always serves the same branch, and
     * invoke casts target again on every call.
     */
    public LoginStepperMultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg) {
        // Kinds 0 and 1 return kotlin.Unit.INSTANCE, and the default branch returns a String.
        switch (kind) {
            case 0:
                LoginStepperActivity activity = (LoginStepperActivity) target;
                Boolean success = (Boolean) arg;

                // Unboxing a null arg throws a NullPointerException, so callers must pass a
                // non-null Boolean. True only advances the stepper, while false runs all the
                // post-login routing below.
                if (success) {
                    activity.getViewModel().nextStepEvent.setValue(new OneShotValue<>(Unit.INSTANCE, null));
                } else {
                    // Load top chat messages first, then process login response and
                    // redirect
                    try {
                        // The broadcast carries loadTopChats=true and is limited to this app's
                        // package by setPackage. It is sent on every false result before
                        // loginResponse is checked, so it goes out even when no routing follows.
                        Intent intent = new Intent(AppConstants.ACTION_LOAD_TOP_CHATS);
                        intent.setPackage(VVPollApp.instance.getPackageName());
                        intent.putExtra("loadTopChats", true);
                        VVPollApp.instance.getApplicationContext().sendBroadcast(intent);
                    } catch (Exception e) {
                        // A failed broadcast is only logged, so the routing below still runs.
                        ActivityLogger.logErrorReport("Login loadTopChatMessages error :", e, true);
                    }

                    // With no loginResponse nothing more happens: no screen opens and the login
                    // activity stays open.
                    GetJSONResponseHelper.LoginResponse loginResponse = activity.getViewModel().loginResponse;
                    if (loginResponse != null) {
                        // The status match ignores case, and a null RegRequestStatus does not
                        // match, so a null status takes the new-user branch.
                        if (kotlin.text.StringsKt.equals(
                                loginResponse.RegRequestStatus,
                                AppConstants.REG_REQ_STATUS_ACTIVE,
                                true)) {
                            // Active user - redirect to target activity or message feed
                            ProfileInfo myProfile = ProfileRepository.getInstance().getProfile();

                            // The bundle's RedirectedActivity string picks one branch of the chain
                            // below, and each branch reads its own keys from the same bundle.
                            // myProfile, fetched just above, supplies the profile ID in branches
                            // that fall back to the signed-in user.
                            Bundle extras = activity.getIntent().getBundleExtra("RedirectedActivityBundle");
                            if (extras != null) {
                                // Names are matched exactly and case-sensitively. A missing or
                                // unknown name reaches the final else and opens the message feed.
                                // Every named branch except MessageFeedActivity finishes the login
                                // activity after it launches.
                                if ("ChangePinActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to ChangePinActivity
                                    boolean isTempPin = extras.getBoolean("isTempPin");
                                    // Only isTempPin is copied into a fresh bundle, and getBoolean
                                    // gives false when the key is absent.
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isTempPin", isTempPin);
                                    CTNavigation.launchActivity(
                                            activity,
                                            ChangePinActivity.class,
                                            bundle,
                                            1,
                                            "login_screen");
                                    activity.finish();
                                } else if ("AllCommunitiesActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to AllCommunitiesActivity
                                    String siteUrl = extras.getString("siteUrl");
                                    Uri uri = Uri.parse(siteUrl);
                                    Map queryParamsMap = AppUtils.parseQueryParams(uri);
                                    // A LoginToken already in the query is replaced with the
                                    // current session token rather than the value stored in
                                    // siteUrl. A query without LoginToken gets none added.
                                    if (queryParamsMap.get("LoginToken") != null) {
                                        // Use latest access token
                                        queryParamsMap.put(
                                                "LoginToken", VVPollApp.instance.getSessionPrefs().getToken());
                                    }

                                    // Check the title to determine this type of screen
                                    String title = extras.getString("title");
                                    // url stays empty for a null or unmatched title. The link
                                    // built below then starts with "?" and carries only the query
                                    // string.
                                    String url = "";
                                    if (title != null) {
                                        // A String switch compares with equals, so titles must
                                        // match exactly, including case and spaces.
                                        switch (title) {
                                            case "Organizations":
                                                url = "https://www.portal.example/Org/Index.aspx";
                                                break;
                                            case "Business":
                                                // Business and Age Wise List build their base
                                                // address through AppUtils.buildCommunityUrl with
                                                // the codes "BUS" and "Mat", while Organizations
                                                // uses a fixed address.
                                                url = AppUtils.buildCommunityUrl("BUS");
                                                break;
                                            case "Age Wise List":
                                                url = AppUtils.buildCommunityUrl("Mat");
                                                break;
                                        }
                                    }
                                    CTNavigation.openAllCommunities(
                                            activity,
                                            url + "?" + AppUtils.buildQueryString(queryParamsMap),
                                            extras.getString("title"),
                                            1,
                                            "login_screen");
                                    activity.finish();
                                } else if ("MessageFeedActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Like the two fallback branches below, this branch leaves the
                                    // login activity open rather than finishing it.
                                    CTNavigation.openMessageFeedClearTop(
                                            activity, 1, "login_screen");
                                } else if ("VPActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to VPActivity
                                    CTNavigation.launchActivity(
                                            activity,
                                            VPActivity.class,
                                            null,
                                            1,
                                            "login_screen");
                                    activity.finish();
                                } else if ("ViewProfileActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to ViewProfileActivity
                                    long profileID = extras.getLong("ProfileID") == 0
                                            ? myProfile.ProfileID
                                            : extras.getLong("ProfileID");
                                    // The ProfileID read just above falls back to the signed-in
                                    // profile when the bundle holds 0 or lacks the key, since
                                    // getLong gives 0 for a missing key. For example, ProfileID 0
                                    // opens myProfile.ProfileID, and 57 opens 57.
                                    boolean setFlags = extras.getBoolean("setFlags");
                                    CTNavigation.openViewProfile(
                                            activity,
                                            profileID,
                                            1,
                                            setFlags,
                                            "login_screen");
                                    activity.finish();
                                } else if ("EditProfileActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to EditProfileActivity
                                    long profileID = extras.getLong("ProfileID") == 0
                                            ? myProfile.ProfileID
                                            : extras.getLong("ProfileID");
                                    // This uses the same ProfileID fallback as the ViewProfile
                                    // branch. The name and image URL are null if their keys are
                                    // missing.
                                    String person_name = extras.getString("person_name");
                                    String profile_image = extras.getString("ImageURL");
                                    CTNavigation.openEditProfile(
                                            activity,
                                            profileID,
                                            person_name,
                                            profile_image,
                                            "login_screen");
                                    activity.finish();
                                } else if ("ViewImageActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to ViewImageActivity
                                    long ProfileID = extras.getLong("ProfileID") == 0
                                            ? myProfile.ProfileID
                                            : extras.getLong("ProfileID");
                                    String imgType = extras.getString("imgType");
                                    String imgUrl = extras.getString("imgUrl");

                                    CTNavigation.openViewImage(
                                            activity, ProfileID, imgType, imgUrl, "login_screen");
                                    activity.finish();
                                } else if ("ViewRelationActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to ViewRelationActivity
                                    long fromProfileID = extras.getLong("FromProfileID") == 0
                                            ? myProfile.ProfileID
                                            : extras.getLong("FromProfileID");
                                    // Only the starting profile falls back to the signed-in one.
                                    // ToProfileID is used as stored, or 0 if absent.
                                    long toProfileID = extras.getLong("ToProfileID");
                                    String toName = extras.getString("ToName");
                                    int totalPaths = extras.getInt("TotalPaths");

                                    CTNavigation.openViewRelation(
                                            activity,
                                            fromProfileID,
                                            toProfileID,
                                            toName,
                                            totalPaths,
                                            "login_screen");
                                    activity.finish();
                                } else if ("NewRegActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to NewRegActivity
                                    CTNavigation.openRegistration(activity, "login_screen");
                                    activity.finish();
                                } else if ("RegRequestActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to RegRequest
                                    CTNavigation.openRegRequest(activity, "login_screen");
                                    activity.finish();
                                } else if ("AddFamilyActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to AddFamilyActivity
                                    long profileID = extras.getLong("ProfileID");
                                    // Unlike the view branches, ProfileID here has no fallback to
                                    // the signed-in profile, so both IDs read 0 when their keys
                                    // are absent.
                                    long spouseID = extras.getLong("SpouseProfileID");
                                    String mapAddOptionsJSON = extras.getString("mapAddOptionsJSON");
                                    boolean showAddOptions = extras.getBoolean("showAddOptions");
                                    CTNavigation.openAddFamily(
                                            activity,
                                            profileID,
                                            spouseID,
                                            mapAddOptionsJSON,
                                            showAddOptions,
                                            "login_screen",
                                            0);
                                    activity.finish();
                                } else if ("ViewTreeActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to ViewTreeActivity
                                    long profileID = extras.getLong("ProfileID") == 0
                                            ? myProfile.ProfileID
                                            : extras.getLong("ProfileID");
                                    // ProfileID falls back as in the view branches, but
                                    // SpouseProfileID is taken as stored.
                                    long spouseID = extras.getLong("SpouseProfileID");
                                    CTNavigation.openViewTree(profileID, spouseID, activity, "login_screen");
                                    activity.finish();
                                } else if ("SendMessageActivity".equals(extras.getString("RedirectedActivity"))) {
                                    try {
                                        // When showAppUnavailableIfNeeded returns true no intent
                                        // is sent, yet the login activity is still finished below.
                                        if (!AppUtils.showAppUnavailableIfNeeded(activity)) {
                                            Intent newIntent = new Intent(activity, SendMessageActivity.class);
                                            // The share payload is rebuilt from the bundle. The
                                            // text is always copied, the streams only for the two
                                            // send actions, and MessageType only when present.
                                            newIntent.putExtra("android.intent.extra.TEXT", extras.getString("android.intent.extra.TEXT"));

                                            String action = extras.getString("RedirectedActivityAction");
                                            // ACTION_SEND_MULTIPLE carries a list of streams and
                                            // ACTION_SEND carries a single Parcelable, so the
                                            // getter must match the action. Any other action gets
                                            // no stream.
                                            if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                                                newIntent.putExtra(
                                                        Intent.EXTRA_STREAM,
                                                        extras.getParcelableArrayList(Intent.EXTRA_STREAM));
                                            } else if (Intent.ACTION_SEND.equals(action)) {
                                                newIntent.putExtra(
                                                        Intent.EXTRA_STREAM,
                                                        (Parcelable) extras.getParcelable(Intent.EXTRA_STREAM));
                                            }
                                            if (extras.getString("MessageType") != null) {
                                                newIntent.putExtra("MessageType", extras.getString("MessageType"));
                                            }
                                            // The stored action and MIME type are put back on the
                                            // new intent, and either is null if its key was
                                            // absent.
                                            newIntent.setAction(action);
                                            newIntent.setType(extras.getString("RedirectedActivityType"));
                                            activity.startActivity(newIntent);
                                            AppUtils.overrideTransition(1, activity);
                                        }
                                    } catch (Exception e) {
                                        // Any exception while building or starting the share
                                        // intent falls back to opening SendMessage with no
                                        // payload.
                                        CTNavigation.openSendMessage(activity, null, "login_screen");
                                    }
                                    activity.finish();
                                } else if ("MyPremiumProfilesActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to MyPremiumProfilesActivity
                                    CTNavigation.openMyPremiumProfiles(
                                            activity, extras.getString("url"), "login_screen");
                                    activity.finish();
                                } else if ("WebViewActivityKT".equals(extras.getString("RedirectedActivity"))) {
                                    // Only the Age Wise List title, compared ignoring case, opens
                                    // a web view. Any other title, or none, finishes the login
                                    // activity with nothing opened.
                                    if (kotlin.text.StringsKt.equals(
                                            extras.getString("title", ""), "Age Wise List", true)) {
                                        // The address comes from buildCommunityUrl("Mat") and not
                                        // from the bundle. params is cast to HashMap, and
                                        // AddPvtParams and WishID default to false and 0.
                                        CTNavigation.openWebView(
                                                activity,
                                                extras.getString("title"),
                                                AppUtils.buildCommunityUrl("Mat"),
                                                (HashMap) extras.getSerializable("params"),
                                                extras.getBoolean("AddPvtParams", false),
                                                "mat_search",
                                                extras.getLong("WishID", 0),
                                                false);
                                    }
                                    activity.finish();
                                } else if ("PremiumCategoryActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Redirect to PremiumCategoryActivity
                                    CTNavigation.launchActivitySimple(
                                            activity, PremiumCategoryActivity.class, "login_screen");
                                    activity.finish();
                                } else if ("MatCandidateSuggestActivity".equals(extras.getString("RedirectedActivity"))) {
                                    CTNavigation.openCandidateSuggest(
                                            activity,
                                            "login_screen",
                                            extras.getLong("CandidateProfileID"));
                                    activity.finish();
                                } else if ("AgeWiseResultActivity".equals(extras.getString("RedirectedActivity"))) {
                                    // Values are passed as read: missing string keys become null
                                    // and IsXmatView becomes false.
                                    CTNavigation.openMatSearch(
                                            activity,
                                            extras.getString("Title"),
                                            extras.getString("ListType"),
                                            extras.getString("Gender"),
                                            extras.getBoolean("IsXmatView"),
                                            extras.getString("AgeFrom"),
                                            extras.getString("AgeTo"));
                                    activity.finish();
                                } else if ("CTShareSMSActivity".equals(extras.getString("RedirectedActivity"))) {
                                    String invokeFrom = extras.getString("InvokeFrom");
                                    String name = extras.getString("Name");
                                    String thumbUrl = extras.getString("ThumbUrl");
                                    String shareType = extras.getString("ShareType");
                                    CTNavigation.shareBySms(
                                            activity, invokeFrom, name, thumbUrl, shareType, "login_screen");
                                    activity.finish();
                                } else {
                                    // LOGIN origin, go to message feed
                                    CTNavigation.openMessageFeedClearTop(
                                            activity, 1, "login_screen");
                                }
                            } else {
                                // LOGIN origin, go to message feed
                                CTNavigation.openMessageFeedClearTop(
                                        activity, 1, "login_screen");
                            }
                        } else {
                            // This is a new user, redirect to regRequest, update
                            // potential regInvites information
                            try {
                                // RegRequestID is checked first, so a response with both a request
                                // ID and invitations opens only the registration request console.
                                if (loginResponse.RegRequestID != 0) {
                                    // Redirect to regRequest console
                                    CTNavigation.openRegRequest(activity, "login_screen");
                                } else if (loginResponse.PotentialInvitations != null
                                        && !loginResponse.PotentialInvitations.isEmpty()) {
                                    // Save potential invitations
                                    try {
                                        if (loginResponse.PotentialInvitations != null && loginResponse.PotentialInvitations.size() > 0) {
                                            // The invitations are saved as Gson JSON under the
                                            // PoInvites preference before RegInfoActivity opens. A
                                            // save failure is only logged, and the launch still
                                            // happens.
                                            VVPollApp.setStringPref(
                                                    "PoInvites",
                                                    new Gson().toJson(loginResponse.PotentialInvitations));
                                        }
                                    } catch (Exception e) {
                                        ActivityLogger.logErrorReport("LoginStepperActivity savePotentialInvitations error:", e, true);
                                    }

                                    // RegInfoActivity gets ActionView set to login_screen in its
                                    // arguments.
                                    Bundle arguments = new Bundle();
                                    arguments.putString(
                                            "ActionView", "login_screen");
                                    CTNavigation.launchActivity(
                                            activity, RegInfoActivity.class, arguments, 1,
                                            "login_screen");
                                } else {
                                    // With neither a request ID nor invitations, the feed opens
                                    // with 2 as its second argument, where the active path passes
                                    // 1.
                                    CTNavigation.openMessageFeedClearTop(
                                            activity, 2, "login_screen");
                                }
                                // All three new-user outcomes finish the login activity.
                                activity.finish();
                            } catch (Exception e) {
                                // If anything above throws, the same RegRequestID test chooses
                                // between the console and the feed and skips the invitation step.
                                // The activity is still finished.
                                ActivityLogger.logErrorReport("Login redirectNewUser error :", e, true);
                                // Redirect to regRequest console as a fall back
                                if (loginResponse.RegRequestID != 0) {
                                    // Redirect to regRequest console
                                    CTNavigation.openRegRequest(activity, "login_screen");
                                } else {
                                    CTNavigation.openMessageFeedClearTop(
                                            activity, 2, "login_screen");
                                }
                                activity.finish();
                            }
                        }
                    }
                }
                // Every kind-0 path ends here, including a false result with a null loginResponse.
                return Unit.INSTANCE;

            case 1: // errorObserver
                // This follows the same rule as LoginErrorObserver: code 1 gives no_internet, and
                // anything else, null included, gives err_msg.
                MessageFeedActivity feedActivity = (MessageFeedActivity) target;
                Integer error = (Integer) arg;
                if (error != null && error == 1) {
                    AppUtils.showToast(feedActivity, feedActivity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToast(feedActivity, feedActivity.getResources().getString(R.string.err_msg), Toast.LENGTH_SHORT);
                }
                return Unit.INSTANCE;

            default:
                // Element name and the name of its descriptor
                SerialDescriptor cfg = (SerialDescriptor) target;
                // arg must be an Integer element index of cfg. If element idx is "id" and its
                // descriptor's serial name is "x", the result is "id: x".
                int idx = (Integer) arg;
                return cfg.getElementName(idx) + ": " + cfg.getElementDescriptor(idx).getSerialName();
        }
    }
}
