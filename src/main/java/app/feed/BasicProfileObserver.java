/*
 * Reacts to each profile response posted to it, acting only on those whose name starts with the
 * basic-profile request prefix. A basic-profile result is copied into the stored profile, which is
 * then saved and pushed as the basic profile. The profile tab is shown when there is an image
 * address, and a poll task is queued on the IO executor. Any other result is a failure: a code
 * other than -1 whose detail matches the logout-and-login text opens a login dialog, and a -1 code
 * with an exception is logged.
 */
package app.feed;

import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.dialog.ApiErrorDialogs;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.FamilyResponse;
import kotlin.text.StringsKt;

public final class BasicProfileObserver implements Observer {
    public final MessageFeedActivity activity;

    public BasicProfileObserver(MessageFeedActivity messageFeedActivity) {
        this.activity = messageFeedActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        MessageFeedActivity messageFeedActivity = this.activity;
        FamilyResponse res = (FamilyResponse) obj;
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        String label = res.name;
        // The prefix match is case-sensitive because ignoreCase is false, and responses for other
        // requests pass through untouched.
        if (StringsKt.startsWith(label, "Request Basic Profile ", false)) {
            Object val = res.result;
            // Any other result type goes to the else branch and is handled by its code.
            if (val instanceof GetJSONResponseHelper.GetBasicProfileResponse) {
                GetJSONResponseHelper.GetBasicProfileResponse basicProfile = (GetJSONResponseHelper.GetBasicProfileResponse) val;
                try {
                    // The stored profile object is changed in place, and the fields it does not
                    // copy keep their earlier values.
                    ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
                    profileInfo.ProfileID = basicProfile.ProfileID;
                    profileInfo.Gender = basicProfile.Gender;
                    profileInfo.ImageURL = basicProfile.ImageURL140;
                    profileInfo.OriginalImageURL = basicProfile.OriginalImageURL;
                    profileInfo.Name = basicProfile.FullName;
                    profileInfo.MaritalStatus = basicProfile.MaritalStatus;
                    // The server sends these flags as numbers and only 1 maps to true, so 0 or any
                    // other value becomes false.
                    profileInfo.IsAlive = basicProfile.IsAlive == 1;
                    profileInfo.IsActive = basicProfile.IsActive == 1;
                    profileInfo.Village = basicProfile.Native;
                    profileInfo.Suburb = basicProfile.Area;
                    // The save and the basic-profile update both get the same object filled above.
                    ProfileRepository.getInstance().saveProfile(profileInfo);
                    ProfileRepository.getInstance().updateBasicProfile(profileInfo);
                    // An empty image address leaves the profile tab as it is. A null address
                    // throws here and ends in the catch below.
                    if (profileInfo.ImageURL.length() > 0) {
                        String imgUrl = profileInfo.ImageURL;
                        messageFeedActivity.setupProfileTab(imgUrl);
                    }
                    // This is set only after the copy, save and tab steps have finished without
                    // throwing.
                    messageFeedActivity.profileLoaded = true;
                    AppExecutors.getInstance().ioExecutor.execute(new MessageFeedPollRunnable());
                } catch (Exception e) {
                    // A failure in the copy or save still marks the profile as loaded, and the
                    // error is logged, not thrown.
                    messageFeedActivity.profileLoaded = true;
                    ActivityLogger.logErrorReport("JSON Error updateBasicProfile :", e, true);
                }
            } else {
                // A code of -1 goes to the exception branch below, and any other code is checked
                // for a logout action in its detail text.
                if (res.code != -1) {
                    String action = res.detail;
                    if (action != null) {
                        String logoutText = null;
                        Resources resources;
                        // Without an activity or resources, logoutText stays null and
                        // equalsIgnoreCase(null) returns false, so no dialog opens.
                        if (messageFeedActivity.activity != null
                                && (resources = messageFeedActivity.activity.getResources()) != null) {
                            logoutText = resources.getString(R.string.logoutAndLogin);
                        }
                        if (action.equalsIgnoreCase(logoutText)) {
                            AppCompatActivity dialogActivity = messageFeedActivity.activity;
                            String message = res.message;
                            String okText = null;
                            Resources okResources;
                            // The button labels fall back to null in the same way when the
                            // activity or its resources are missing.
                            if (messageFeedActivity.activity != null
                                    && (okResources = messageFeedActivity.activity.getResources()) != null) {
                                okText = okResources.getString(R.string.ok);
                            }
                            String cancelText = null;
                            if (messageFeedActivity.activity != null) {
                                Resources cancelResources = messageFeedActivity.activity.getResources();
                                if (cancelResources != null) {
                                    cancelText = cancelResources.getString(R.string.Cancel);
                                }
                            }
                            ApiErrorDialogs.showDialog(dialogActivity, "Login", message, okText, cancelText, 2, false);
                        }
                    }
                } else if (res.exception != null) {
                    // With a -1 code, the profile is marked loaded only when an exception is
                    // attached, and a -1 result without one changes nothing.
                    messageFeedActivity.profileLoaded = true;
                    ActivityLogger.logErrorReport("JSON Error updateBasicProfile:", res.exception, true);
                }
            }
        }
    }
}
