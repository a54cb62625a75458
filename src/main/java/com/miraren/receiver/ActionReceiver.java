/*
 * Handles notification action taps that arrive as broadcasts with an "action" extra. Only the
 * WhatsApp share action does any work. It logs the open event and shares to the number given in
 * the intent. The message is prefixed with the member's name when a logged-in member's basic
 * profile can be fetched, and uses a plain translated line otherwise. After any non-null action,
 * the notification whose id is in "NotificationID" is dismissed, and errors are logged instead of
 * thrown.
 */
package com.miraren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.NotificationBuilder;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;

import app.model.ProfileRepository;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, Intent intent) {
        try {
            String action = intent.getStringExtra("action");
            // An intent with no action extra returns before the dismissal, so its notification
            // stays visible.
            if (action == null)
                return;
            switch (action) {
                // Social share and wish actions do nothing but fall through to the dismissal
                // below.
                case "ActionSocialShare":
                    break;
                case "ActionWish":
                    break;
                case "ActionWhatsAppShare":
                    final String whatsAppNo = intent.getStringExtra("whatsAppNo");
                    performWhatsAppShare(context, whatsAppNo);
                    break;
                default:
                    break;
            }
            // A missing NotificationID extra defaults to 0, so notification 0 is dismissed.
            NotificationBuilder.dismissInboxNotification(intent.getIntExtra("NotificationID", 0));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("ActionReceiver onReceive error:", ex, true);
        }
    }

    public static void performWhatsAppShare(final Context context, final String whatsAppNo) {
        try {
            // report whatsapp share open
            ActivityLogger.logActivityEvent(context, "ct_feed_whatsApp_open", true);
            // now open whatsapp application directly
            if (AppUtils.isMemberLoggedIn()) {
                // For a logged-in member, the share waits for the basic profile fetch of their own
                // profile id. The share itself then happens inside the listener callbacks, not in
                // this method.
                ProfileRepository pRepo = ProfileRepository.getInstance();
                long myProfileID = pRepo.getProfileId();
                ProfileApi pApi = new ProfileApi(context, new ApiResponseListener() {
                    @Override
                    public final void apiSuccessListener(Object response) {
                        // A null success response shares nothing at all, while the error path
                        // below still shares without the name.
                        if (response != null) {
                            GetJSONResponseHelper.GetBasicProfileResponse gbpResponse =
                                    (GetJSONResponseHelper.GetBasicProfileResponse) response;
                            // prefix the message with the member's name
                            String msgPrefix = CTLangManager.getInstance().remapForLanguage(
                                    gbpResponse.FullName);
                            // The message becomes the name, a space and colon, a newline, then the
                            // translated advert line and a final newline.
                            msgPrefix += " :\n" + CTLangManager.getInstance().translate(
                                    "Regarding Your CT Advt") + "\n";
                            AppUtils.shareViaWhatsApp(context, "Invite", msgPrefix, "Invite ", whatsAppNo);
                        }
                    }

                    @Override
                    public final void apiErrorListener(int errorCode) {
                        // fall back to the message without the name
                        String msgPrefix = CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n";
                        AppUtils.shareViaWhatsApp(context, "Invite", msgPrefix, "Invite ", whatsAppNo);
                    }

                    @Override
                    public final void apiErrorListener(int errorCode, String title, String errorResponse) {
                        throw new kotlin.NotImplementedError();
                    }
                }, myProfileID, false);
                pApi.fetchBasicProfile(false);
            } else {
                // With no member logged in, the plain prefix is shared straight away, with no
                // profile fetch.
                String msgPrefix = CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n";
                AppUtils.shareViaWhatsApp(context, "Invite", msgPrefix, "Invite ", whatsAppNo);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ActionReceiver performWhatsAppShareAction error:", e, true);
        }
    }
}
