/*
 * Receives Firebase Cloud Messaging events. A new token is saved in shared preferences, and each
 * data message becomes either a feed notification or a channel message. Feed notifications, which
 * have no "Channel" value, must pass a duplicate check against the titles and feed ids kept in the
 * "CTFcmSettings" preferences. Once shown, they collapse any earlier stored notifications into one
 * count notification. Channel messages are turned into ChannelMessage and routed by target module,
 * sometimes only to the member whose profile id matches. The first message of each day empties the
 * stored title list.
 */
package com.miraren.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.NotificationBuilder;
import com.miraren.VVPollApp;
import com.miraren.preference.CTPrefManager;
import com.miraren.preference.ChannelMessage;
import com.miraren.preference.NotificationContent;
import com.miraren.preference.NotificationHelper;
import com.miraren.preference.PersonalNotificationHelper;
import com.miraren.translation.CTLangManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import app.model.ProfileRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CTFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when the FCM token is updated; saves it as the new registration id.
     */
    @Override
    public final void onNewToken(String token) {
        try {
            saveFcmToken(token);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTFirebaseMessagingService onNewToken error:", ex, true);
        }
    }

    /**
     * Called when message is received.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        try {
            // Logging the receipt has its own catch, so a failure there does not stop the message
            // from being handled.
            try {
                //log usage
                ActivityLogger.logUserActivity("ct_fcm_receive", null, true, false);
            } catch (Exception ex) {
                AppUtils.logThrowableGlobal(ex);
            }
            CTPrefManager prefs = new CTPrefManager("CTFcmSettings");
            // clear titles at start of the day
            long titlesLastClearedTime = (long) prefs.getPref(0L, "titles_last_cleared");
            long startOfTodayTimeInMillis = AppUtils.getStartOfDayMillis(Calendar.getInstance());
            if (titlesLastClearedTime != startOfTodayTimeInMillis) {
                prefs.setPref("", "Titles");
                prefs.setPref(AppUtils.getStartOfDayMillis(Calendar.getInstance()), "titles_last_cleared");
            }
            //this will ensure message be processed only when user is valid
            Map<String, String> map = message.getData();
            try {
                String apiUrl = VVPollApp.getConfigUrl();
                // Messages are dropped while the config URL or the stored IndexPath is empty, or
                // when the data map is empty. An exception during this check is only logged, and
                // processing goes on.
                if (apiUrl.length() == 0 || VVPollApp.prefs.getString("IndexPath", "").length() == 0) {
                    return;
                }
                if (map.size() == 0) {
                    return;
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("FCM Service isValidUser error:", ex, true);
            }
            JSONObject jo = new JSONObject(map);
            // A message with no Channel value is a feed notification. One that has it is a channel
            // message.
            String chanelData = jo.optString("Channel", "");
            if (chanelData.isEmpty()) {
                // A feed notification is shown only if the duplicate check passes.
                // sendNotification then records its title and feed id, so a later copy is held
                // back.
                boolean isFeedNotification2Show = shouldShowNotification(prefs, message.getData());
                if (!isFeedNotification2Show) {
                    return;
                }
                sendNotification(prefs, message.getData());
                return;
            }
            // The data map is turned into ChannelMessage by a JSON round trip, so map keys must
            // match field names.
            ChannelMessage fcmResponse = new Gson().fromJson(
                    new Gson().toJson(message.getData()), ChannelMessage.class);
            // A message addressed to a profile other than the logged-in member's, or arriving
            // while no member is logged in, is dropped silently.
            if (fcmResponse.ReceiverID != 0) {
                //it is only for specific user
                if (AppUtils.isMemberLoggedIn()) {
                    ProfileRepository profileRepo = ProfileRepository.getInstance();
                    // this notification is for specific user
                    if (profileRepo.getProfileId() == fcmResponse.ReceiverID) {
                        notifyUser(fcmResponse);
                    }
                } else {
                    return;
                }
            } else {
                //it is for all users
                notifyUser(fcmResponse);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTFirebaseMessagingService onMessageReceived error:", ex, true);
        }
    }

    /**
     * Shows the feed notification and regroups older stored notifications.
     */
    public static void sendNotification(CTPrefManager prefs, Map<String, String> data) {
        // The steps run in this order: record the title and id, show the new notification,
        // collapse the older stored ones into a count notification, then store the new one unless
        // IsShowSingle is set. Because of this order, the count never includes the notification
        // just shown.
        String tag = "CTFirebaseMessagingService";
        Context context;
        if (data.size() > 0) {
            JSONObject jo = new JSONObject(data);
            String title = jo.optString("Title", "");
            // A message with no Title shows nothing and records nothing.
            if (title.isEmpty())
                return;
            // NativeTitle falls back to Title when it is absent.
            String nativeTitle = jo.optString("NativeTitle", title);
            VVPollApp.setPullToRefresh(true);
            String feedIdToLoad = jo.optString("FeedID", "");
            try {
                // A FeedID that is not a number makes parseLong throw. The error is logged and the
                // notification still goes ahead.
                if (feedIdToLoad.length() != 0)
                    new CTPrefManager().setSkippedFeedId(Long.parseLong(feedIdToLoad));
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("FCM Service setPrefCtNotificationFeedIdToLoad error:", ex, true);
            }
            // save this title so that we can ensure no duplicate title is shown
            saveTitleAndId(prefs, title, feedIdToLoad);
            //prepare large icon by decoding byte array image if it exists
            Bitmap largeIcon = null;
            // When the "ba" value is present, it is Base64-decoded into the large icon.
            // decodeByteArray returns null for bytes that are not an image, which leaves no large
            // icon.
            String baseEncodedImage = jo.optString("ba", "");
            if (!baseEncodedImage.isEmpty()) {
                byte[] imgdata = Base64.decode(baseEncodedImage, Base64.DEFAULT);
                largeIcon = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);
            }
            //get the large pic Url if present
            String largePhotoUrl = jo.optString("LargePhotoUrl", "");

            // A leading dot is added to both titles unless one is already there: "Hello" becomes
            // ".Hello", while ".Hello" stays as it is. The dotted titles are only used for
            // display, because the undotted title was already saved for the duplicate check.
            if (!title.startsWith(".")) {
                title = "." + title;
            }
            if (!nativeTitle.startsWith(".")) {
                nativeTitle = "." + nativeTitle;
            }

            String type = jo.optString("Type", "");
            String nativeType = jo.optString("NativeType", "");

            context = VVPollApp.instance.getApplicationContext();
            SharedPreferences settings = context.getSharedPreferences("CTNotifications", Context.MODE_PRIVATE);

            CTPrefManager.NotificationItem ni = new CTPrefManager.NotificationItem();
            ni.title = title;
            ni.text = nativeTitle;
            ni.url = type;
            ni.imageUrl = nativeType;
            // The random kind serves as the notification id, as the request code of its pending
            // intent, and later as the key for dismissing it.
            ni.kind = new Random().nextInt();

            try {
                Context appContext = VVPollApp.instance.getApplicationContext();
                Intent resultIntent = new Intent("com.miraren.action.OPEN_SPLASH");
                resultIntent.putExtra("com.miraren.feedTopScroll", true);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_ONE_SHOT lets the pending intent fire only once. FLAG_IMMUTABLE stops its
                // intent from being changed when it is sent.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        appContext, ni.kind, resultIntent, PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_ONE_SHOT);
                NotificationContent content = new NotificationContent(appContext);
                content.bindMessage(ni);
                content.largeIcon = largeIcon;
                content.loadBigPicture(largePhotoUrl);
                NotificationBuilder compatBuilder = new NotificationBuilder(appContext);
                Notification notif = compatBuilder.buildNotification(content, pendingIntent);
                NotificationHelper notificationHelper = new NotificationHelper(VVPollApp.instance.getApplicationContext());
                notificationHelper.show(ni.kind, notif);
            } catch (Exception ex) {
                // A failure while building or showing the notification is logged, and the older
                // notifications are still collapsed below.
                ActivityLogger.logErrorReport(tag + " sendNotification error:", ex, true);
            }

            context = VVPollApp.instance.getApplicationContext();
            // From here on, prefs refers to the CTNotifications store that holds the saved
            // notification items. The titles and ids above went to the store passed in by the
            // caller.
            prefs = new CTPrefManager("CTNotifications");

            // cancel all old notifications based on stored items and show a count notification instead
            try {
                ArrayList<CTPrefManager.NotificationItem> oldNotifications = prefs.getNotificationMessages();
                // Each stored notification is dismissed by its kind, along with id 0. Then a
                // single count notification is posted under id 0.
                if (oldNotifications.size() > 0) {
                    for (CTPrefManager.NotificationItem ni2 : oldNotifications) {
                        NotificationBuilder.dismissInboxNotification(ni2.kind);
                    }
                    NotificationBuilder.dismissInboxNotification(0);
                    sendCountNotification(context, oldNotifications);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("FCM Service sendOldMessagesNotification error:", ex, true);
                // clear the stored messages on failure
                SharedPreferences.Editor editor = prefs.prefs.edit();
                editor.putString("NotificationMessages", "");
                editor.apply();
            }
            // Unless IsShowSingle is true, the new item is stored, so the next feed notification
            // folds it into the count. With the flag set, this notification never joins the count.
            boolean isShowSingle = jo.optBoolean("IsShowSingle", false);
            if (!isShowSingle) {
                new CTPrefManager("CTNotifications").addNotificationMessage(ni);
            }
        }
    }

    /**
     * Checks whether a feed notification should be shown.
     */
    public static boolean shouldShowNotification(CTPrefManager prefs, Map<String, String> data) {
        // Returns true only when the map is non-empty, the title is not the command marker, and
        // the title is not already stored, with the title check skipped for a feed id not shown
        // before. An exception returns false.
        String title = "";
        try {
            if (data.size() > 0) {
                JSONObject jo = new JSONObject(data);
                String feedIdToLoad = jo.optString("FeedID", "");
                // IDs is read only when there is a feed id to look for.
                String shownIDs = feedIdToLoad.isEmpty() ? "" : (String) prefs.getPref("", "IDs");
                title = jo.optString("Title", "");
                // A title equal to ##COMMAND##, in any letter case, is never shown.
                if (!title.isEmpty() && title.equalsIgnoreCase("##COMMAND##")) {
                    return false;
                }
                // a feed not shown yet skips the duplicate title check
                if (feedIdToLoad.isEmpty() || (";" + shownIDs).contains(";" + feedIdToLoad + ";")) {
                    // we don't want to show this notification if it is a duplicate
                    String shownTitles = (String) prefs.getPref("", "Titles");
                    // Stored titles are matched as whole entries against the raw, undotted title.
                    if (title.length() != 0 && (";" + shownTitles).contains(";" + title + ";"))
                        return false;
                }
                return true;
            }
            // An empty data map is never shown.
            return false;
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FCM Service showNotification check error:", ex, true);
            return false;
        }
    }

    /**
     * Shows one notification with the count of stored messages.
     */
    public static void sendCountNotification(Context context, ArrayList<CTPrefManager.NotificationItem> oldNotifications) {
        // The fixed id 0 is both the notification id and the pending intent's request code. It is
        // also the id that sendNotification dismisses before posting a new count. The count
        // appears twice: as English digits with "New Messages", and as a localized number with the
        // translated phrase.
        try {
            int notifyID = 0;
            Intent resultIntent = new Intent("com.miraren.action.OPEN_SPLASH");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultIntent.putExtra("com.miraren.feedTopScroll", true);
            // Unlike the single feed notification, this pending intent is not one-shot.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID,
                    resultIntent, PendingIntent.FLAG_IMMUTABLE);
            //now compose the content for display
            NotificationContent content = new NotificationContent(context);
            String countText = String.valueOf(oldNotifications.size()) + " New Messages";
            content.bindBigText(countText, NotificationContent.localizeNumber(oldNotifications.size())
                    + " " + CTLangManager.getInstance().translate("New Messages"));
            content.setReadLabel();
            content.fillLines(oldNotifications);
            NotificationBuilder builder = new NotificationBuilder(context);
            Notification notification = builder.buildCompatNotification(content, pendingIntent);
            NotificationHelper notificationHelper = new NotificationHelper(VVPollApp.instance.getApplicationContext());
            notificationHelper.show(notifyID, notification);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTFirebaseMessagingService sendCountNotification error:", ex, true);
        }
    }

    /**
     * Saves the FCM token as the new registration id.
     */
    public static void saveFcmToken(String token) {
        Context context = VVPollApp.instance.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("CTFcmSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null token leaves the stored registration id unchanged.
        if (token != null) {
            editor.putString("fcm_new_registration_id", token);
        }
        editor.apply();
    }

    /**
     * Routes a channel notification by its target module.
     */
    public static void notifyUser(ChannelMessage message) {
        try {
            ChannelMessage.TargetModule tm = message.getTargetModule();
            // Feed channel messages post no notification of their own. They record the title and
            // feed id in CTFcmSettings, so a later feed notification with the same feed id and
            // title is held back, and they request a pull-to-refresh.
            if (ChannelMessage.TargetModule.FEED == tm) {
                CTPrefManager prefs = new CTPrefManager("CTFcmSettings");
                saveTitleAndId(prefs, message.Title, message.FeedID);
                VVPollApp.setPullToRefresh(true);
            } else if (tm == ChannelMessage.TargetModule.PREMIUM_CHAT) {
                // Premium chat messages start the chat sync service before the chat notification
                // is posted.
                VVPollApp.instance.startService(new android.content.Intent(VVPollApp.instance, com.miraren.chat.service.CTSyncChatIntentService.class));
                PersonalNotificationHelper.postChatNotification(message);
            } else if (tm == ChannelMessage.TargetModule.VIEW_PROFILE || tm == ChannelMessage.TargetModule.VIEW_TREE) {
                PersonalNotificationHelper.postPersonalNotification(message, tm);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTFirebaseMessagingService notifyUser error:", ex, true);
        }
    }

    /**
     * Appends the title and feed id to the lists of shown ones.
     */
    public static void saveTitleAndId(CTPrefManager prefs, String title, String feedIdToLoad) {
        // save this title so that we can ensure no duplicate title is shown
        String savedTitles = (String)prefs.getPref("", "Titles");
        // Each entry ends with a semicolon: starting from "", "Hi" gives "Hi;" and then "Hello"
        // gives "Hi;Hello;". shouldShowNotification's ";"-wrapped contains check depends on this
        // form. Both lists grow with every call.
        savedTitles = savedTitles + title + ";";
        prefs.setPref(savedTitles, "Titles");
        // save ID too
        if (feedIdToLoad.length() > 0) {
            // IDs uses the same semicolon-terminated form. An empty feed id leaves it unchanged.
            savedTitles = (String)prefs.getPref("", "IDs");
            savedTitles = savedTitles + feedIdToLoad + ";";
            prefs.setPref(savedTitles, "IDs");
        }
    }

}
