/*
 * Turns feed messages stored in AppDatabase into Android notifications, carries out server command
 * messages and prefetches thumbnail images. processFeedCommands walks the unprocessed messages,
 * runs cache, config, recall and translation commands or resolves personal content URLs, then
 * flags them processed. sendFeedNotifications posts messages through sendNotification and keeps
 * earlier digests as a JSON list in the "CTNotifications" preferences. sendOldNotifications folds
 * that list into one summary posted under notification id 0. The instance methods label their
 * network requests with the tag given at construction.
 */
package app.config;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.ActivityLogger;
import com.miraren.NotificationBuilder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheHelper;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;
import com.miraren.preference.CTPrefManager.NotificationItem;
import com.miraren.preference.NotificationContent;
import com.miraren.preference.NotificationHelper;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.layout.SpannableText;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.CommunityChangeRequest;
import app.network.VolleyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public final class FeedDownloader {
    public final Context context;
    /**
     * Prefix for every image request label built here; processAlerts also checks the Volley queue
     * by this tag before notifying.
     */
    public final String tag;
    public final FeedApi feedApi;
    public final CommunityChangeRequest imageLoader;

    public FeedDownloader(Context context, String tag) {
        this.context = context;
        this.tag = tag;

        this.feedApi = new FeedApi();
        this.imageLoader = new CommunityChangeRequest();
    }

    /**
     * Builds "MessageType - Title\nMessageText" from the feed. The title part appears only for
     * messages not posted by CTAdmin, and NativeTitle replaces Title when the language is not
     * "ENG" and NativeTitle is non-empty. Returns "" when there is neither type nor text, and null
     * if any step throws.
     */
    public static String getNotificationContent(Feed feed) {
        try {
            String styleText = "";
            if (feed.MessageType.length() > 0)
                styleText = feed.MessageType;
            String messageType = styleText;

            // Example: type "Alert", title "Hi", text "Body", not admin, language "ENG" gives
            // "Alert - Hi\nBody"; with an empty type the same input gives " - Hi\nBody".
            if (feed.Title.length() > 0 || feed.MessageText.length() > 0) {
                String text = "";
                if (!feed.IsByCTAdmin && feed.Title.length() > 0) {
                    if (!CTLangManager.getInstance().getLanguage().equals("ENG") && feed.NativeTitle.length() != 0)
                        text = text + feed.NativeTitle;
                    else
                        text = text + feed.Title;

                    if (feed.MessageText.length() > 0)
                        text = text + "\n";
                }

                text = text + feed.MessageText;

                if (text.length() != 0)
                    styleText = styleText + " - " + text;
            }

            if (styleText.length() == 0)
                return styleText;

            SpannableText spannableText = SpannableText.create(styleText);
            spannableText.applyBold(messageType);
            CharSequence notificationContent = spannableText.text;

            // Content over 300 characters is cut to its first 150, or its first 300 for
            // IsShowSingle or IsFreezeUnread messages; a 420-character text becomes 150 characters
            // in the normal case.
            if (notificationContent.length() > 300) {
                int contentLen = 150;
                if (feed.IsShowSingle || feed.IsFreezeUnread)
                    contentLen = 300;
                notificationContent = notificationContent.subSequence(0, contentLen);
            }

            return notificationContent.toString();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedDownloader getNotificationContent error:", e, true);
            return null;
        }
    }

    /**
     * Uses the poster's name and native name when PostedByProfileID is positive, otherwise the
     * feed title and native title. Both url and imageUrl receive the content text, or the app name
     * and its translation when the content is empty or null. kind is left unset here;
     * sendNotification assigns it.
     */
    public static NotificationItem buildNotificationInfo(Context context, Feed feed) {
        VVPollApp.instance
                .getApplicationContext()
                .getSharedPreferences("CTNotifications", Context.MODE_PRIVATE);

        NotificationItem messageInfo = new NotificationItem();
        if (feed.PostedByProfileID > 0L) {
            messageInfo.title = feed.PersonName;
            messageInfo.text = feed.PersonNameNative;
        } else {
            messageInfo.title = feed.Title;
            messageInfo.text = feed.NativeTitle;
        }

        String contentMessage = getNotificationContent(feed);

        if (!TextUtils.isEmpty(contentMessage)) {
            messageInfo.url = contentMessage;
            messageInfo.imageUrl = contentMessage;
        } else {
            messageInfo.url = context.getResources().getString(R.string.app_name);
            messageInfo.imageUrl = CTLangManager.getInstance().translate(messageInfo.url);
        }
        return messageInfo;
    }

    /**
     * Command matching is a case-insensitive substring test, checked in the order CLEARCACHE,
     * RELOADCONFIG, RECALL, RELOADTRANSLATION, and only the first match runs. Any command message,
     * even an unrecognised one, is marked deleted and processed.
     */
    public static void processFeedCommands() {
        boolean msgProcessed;
        ArrayList<Feed> unProcessedList = AppDatabase.getInstance().getUnProcessedMessages();
        ArrayList<Feed> adminMsgs = new ArrayList<>();
        String.valueOf(unProcessedList.size());
        for (Feed msg : unProcessedList) {
            msgProcessed = true;
            ContentValues updValues = new ContentValues();
            if (msg.Command.length() > 0) {
                updValues.put("IsDeleted", 1);
                if (msg.Command.toUpperCase().contains("CLEARCACHE")) {
                    VolleyManager.getInstance().getRequestQueue().getCache().clear();
                } else if (msg.Command.toUpperCase().contains("RELOADCONFIG")) {
                    ProfileRepository.getInstance().profile.ConfigUpdateCheck = 0L;
                    VVPollApp.instance.setGamesIndexFileTime(0L);
                } else if (msg.Command.toUpperCase().contains("RECALL")) {
                    // The ID is the text after the last ':', so "RECALL:1234" marks message 1234
                    // deleted. A non-numeric tail is logged, and no other message is marked.
                    int rPos = msg.Command.lastIndexOf(":");
                    // Without a ':' lastIndexOf returns -1, so the whole command text is parsed
                    // and the parse fails.
                    try {
                        long rMsgID = Long.parseLong(msg.Command.substring(rPos + 1));
                        AppDatabase database = AppDatabase.getInstance();
                        ContentValues recallValues = new ContentValues();
                        recallValues.put("IsDeleted", "1");
                        database.updateFeed(rMsgID, recallValues);
                    } catch (NumberFormatException e) {
                        ActivityLogger.logErrorReport("CTFeedDownloader recall command error:", e, true);
                    }
                } else if (msg.Command.toUpperCase().contains("RELOADTRANSLATION")) {
                    // The translation file exists on disk under a hashed name in "assetsfiles" and
                    // in the Volley cache keyed by its path; both copies, the loaded translations
                    // and the transliteration map are dropped.
                    String filepath = CTLangManager.getInstance().getTranslationFilePath();
                    String filename = AppUtils.hashStringToId(filepath);
                    String absoluteFilePath = CTFileUtils.getFilePath(VVPollApp.instance.getApplicationContext(), "assetsfiles", filename);
                    CTFileUtils.deleteFileAtPath(absoluteFilePath);
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(filepath);
                    CTLangManager.getInstance().clear();
                    CTLangManager.getInstance().transliterationMap = null;
                }
            } else if (msg.IsPersonal) {
                msgProcessed = false;
                String contentUrl = msg.ContentUrl;

                // "InternetDown" stays as the result when the request fails, throws, returns
                // "FileNotFound", or returns anything other than Status 1 with Navigation
                // "keepsame". All of these leave the message for a retry.
                String jsonContent = "InternetDown";
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("f", "GetContentMessageUrl");
                    params.put("FileName", contentUrl);

                    ApiRequest req = new ApiRequest(
                            "https://www.feedhost.example/api/NewAPI.aspx", params, null);

                    String resStr = req.fetchSync("Request Feed Content Url",
                            Request.Priority.IMMEDIATE, 0L, false, true);

                    if ("InternetDown".equals(resStr) || "FileNotFound".equals(resStr)) {
                        jsonContent = "InternetDown";
                    } else {
                        Gson gson = new Gson();
                        GetJSONResponseHelper.GetContentMessageUrlResponse response = gson.fromJson(resStr, GetJSONResponseHelper.GetContentMessageUrlResponse.class);
                        if (response.Status == 1 && "keepsame".equals(response.Navigation.toLowerCase())) {
                            jsonContent = response.Url;
                        }
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("CTFeedDownloader getContentMessageUrl error:", e, true);
                }

                // Only an empty Url from a successful "keepsame" response deletes the message; any
                // other URL is rewritten below and stored.
                if (jsonContent.length() == 0) {
                    updValues.put("IsDeleted", 1);
                    msgProcessed = true;
                } else if (!jsonContent.equalsIgnoreCase("InternetDown")) {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("CID", String.valueOf(VVPollApp.instance.getMyCid()));

                    // The CID query string is appended with '&' when the URL already has a query
                    // and '?' otherwise, so "x.htm" becomes "x.htm?" plus the query and
                    // "x.htm?a=1" becomes "x.htm?a=1&" plus the query.
                    Uri uri = Uri.parse(jsonContent);
                    StringBuilder sbUrl = new StringBuilder(jsonContent);
                    if(uri.getEncodedQuery()!=null)
                        sbUrl.append("&");
                    else
                        sbUrl.append("?");
                    sbUrl.append(AppUtils.buildQueryString(headers));

                    jsonContent = sbUrl.toString();
                    // Updating the in-memory message lets the CTAdmin check below test the
                    // rewritten URL.
                    msg.ContentUrl = jsonContent;
                    updValues.put("ContentUrl", jsonContent);
                    msgProcessed = true;
                }
            }

            if (msg.IsByCTAdmin && msg.ContentUrl.length() > 0 && AppUtils.isHostMatchingDomain(msg.ContentUrl, "feedhost.example") && msg.ContentUrl.contains(".htm")) {
                adminMsgs.add(msg);
            }

            // IsProcessed is written in the same update as any IsDeleted or ContentUrl change.
            if (msgProcessed) {
                updValues.put("IsProcessed", 1);
                AppDatabase.getInstance().updateFeed(msg.MessageID, updValues);
            }
        }
    }

    /**
     * Posted under id 0, so each call replaces the previous summary. The header shows the item
     * count, "N New Messages" alongside a localized, translated form, and one line per stored
     * item.
     */
    public static void sendSummaryNotification(Context context, ArrayList<NotificationItem> oldMessageInfo) {
        Intent springIntent = new Intent("com.miraren.action.OPEN_SPLASH");
        springIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        springIntent.putExtra("com.miraren.feedTopScroll", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, springIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationContent content = new NotificationContent(context);
        content.bindBigText(oldMessageInfo.size() + " New Messages", NotificationContent.localizeNumber(oldMessageInfo.size()) + " " + CTLangManager.getInstance().translate("New Messages"));
        content.setReadLabel();
        content.fillLines(oldMessageInfo);

        NotificationBuilder builder = new NotificationBuilder(context);
        Notification notification = builder.buildCompatNotification(content, pendingIntent);

        NotificationHelper helper = new NotificationHelper(VVPollApp.instance.getApplicationContext());
        helper.show(0, notification);
    }

    /**
     * Dismisses each stored item's own notification by its kind and the old summary at id 0, then
     * reposts the summary; nothing happens when the stored list is empty. If reading or posting
     * throws, the stored "NotificationMessages" value is blanked.
     */
    public static void sendOldNotifications(Context context) {
        CTPrefManager pref = new CTPrefManager("CTNotifications");
        try {
            ArrayList<NotificationItem> oldMsgList = pref.getNotificationMessages();
            if (oldMsgList.size() > 0) {
                for (NotificationItem oldMsg : oldMsgList) {
                    NotificationBuilder.dismissInboxNotification(oldMsg.kind);
                }

                NotificationBuilder.dismissInboxNotification(0);
                sendSummaryNotification(context, oldMsgList);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedDownloader sendOldFeedsNotification error:", e, true);
            SharedPreferences.Editor editor = pref.prefs.edit();
            editor.putString("NotificationMessages", "");
            editor.apply();
        }
    }

    /**
     * Appends the title and ';' to "Titles" every time, even when the title is empty; the id goes
     * to "IDs" only when non-empty. Example: Titles "A;" with title "B" becomes "A;B;".
     * processAlerts reads both lists to skip duplicates.
     */
    public static void recordNotifiedTitle(CTPrefManager pref, String title, String id) {
        String Titles = pref.getPref("", "Titles");
        Titles = Titles + title + ";";
        pref.setPref(Titles, "Titles");
        if (id.length() > 0) {
            Titles = pref.getPref("", "IDs");
            Titles += id + ";";
            pref.setPref(Titles, "IDs");
        }
    }

    /**
     * Collects thumbnail URLs of unread, undeleted CTAdmin messages sent within the last day, then
     * requests images that are missing from the Volley cache or expired.
     */
    public final void downloadFeedImages() {
        final int DAYS_DISPLAY = 1;
        Calendar calendarMin = Calendar.getInstance();
        calendarMin.add(Calendar.DAY_OF_YEAR, -DAYS_DISPLAY);

        long dateTime = calendarMin.getTimeInMillis();
        AppDatabase database = AppDatabase.getInstance();
        ArrayList<String> thumbUrls = new ArrayList<>();
        Cursor cursor = null;
        boolean queried = false;
        try {
            try {
                String[] columns = {"ThumbUrl"};
                cursor = database.database.query("CTMsgFeed", columns,
                        "DateTimeSent>=? AND IsDeleted=? AND WhenRead=? AND IsByCTAdmin=?",
                        new String[]{Long.toString(dateTime), Integer.toString(0), Integer.toString(0),
                                Integer.toString(1)}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        thumbUrls.add(cursor.getString(cursor.getColumnIndex("ThumbUrl")));
                        cursor.moveToNext();
                    }
                }
                queried = true;
            } catch (Exception e) {
                // An IllegalStateException is not logged, but it still leaves queried false, so
                // the database is closed below.
                if (!(e instanceof IllegalStateException)) {
                    ActivityLogger.logErrorReport("DB getFeedThumbnailsFromDateTimeSent error:", e, true);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is only released when the query did not complete
            if (!queried) {
                database.closeDatabase();
            }
        }
        ArrayList<String> thumbUrlList = new ArrayList<>(thumbUrls);
        int itemCount = 0;
        String previousUrl = "";
        for (int i = itemCount; i < thumbUrlList.size(); i++) {
            String thumbUrl = thumbUrlList.get(i);
            if (thumbUrl.length() > 0) {
                Cache.Entry cachedEntry = VolleyCacheHelper.getCachedEntry(thumbUrl);
                // Before requesting another image, the loop checks that the previously requested
                // one has reached the cache. With uncached URLs a, b and c, if a's entry is still
                // absent when b is reached, only a is requested in this run.
                if (cachedEntry == null || cachedEntry.isExpired()) {
                    // Stop once the previously requested image has not reached the cache
                    if (previousUrl.length() != 0 && VolleyCacheHelper.getCachedEntry(previousUrl) == null)
                        break;
                    previousUrl = thumbUrl;
                    StringBuilder builder = new StringBuilder();
                    builder.append(tag);
                    builder.append(" Request Feed Image ");
                    // The list index goes into the label, so each request in a run is labelled
                    // differently.
                    builder.append(String.valueOf(i));

                    imageLoader.requestImage(thumbUrl, builder.toString());
                }
            }
        }
    }

    /**
     * Runs only for a logged-in member and only while "lastGetMyFeedRun" is 0. A successful
     * download stores the current time, so later calls skip the download until that preference is
     * reset.
     */
    public final void downloadMyFeeds() {
        try {
            if (AppUtils.isMemberLoggedIn()) {
                CTPrefManager prefs = new CTPrefManager();
                long lastRunTime = prefs.getPref(0L, "lastGetMyFeedRun");
                if (lastRunTime == 0) {
                    boolean success = feedApi.downloadMyFeeds(0L, tag);
                    if (success) {
                        prefs.setPref(System.currentTimeMillis(), "lastGetMyFeedRun");
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedDownloader downloadMyFeeds error:", e, true);
        }
    }

    /**
     * A lone message is notified, the earlier stored digests are redrawn as a summary, and then
     * its digest is stored unless IsShowSingle, so that summary covers only older items. In a
     * batch, IsShowSingle messages are notified alone and never stored. Example: of four messages
     * with one IsShowSingle, that one is notified; of the other three, the first two are stored
     * silently and the third is notified and stored after the summary is redrawn.
     */
    public final void sendFeedNotifications(ArrayList<Feed> unreadList) {
        if (unreadList.size() == 1) {
            Feed aFeedMsg = unreadList.get(0);
            NotificationItem singleMessageDigest = sendNotification(context, aFeedMsg);

            sendOldNotifications(context);

            if (!aFeedMsg.IsShowSingle) {
                new CTPrefManager("CTNotifications").addNotificationMessage(singleMessageDigest);
            }
            return;
        }

        ArrayList<Feed> multiList = new ArrayList<>();
        for (Feed Msg : unreadList) {
            if (Msg.IsShowSingle) {
                sendNotification(context, Msg);
            } else {
                multiList.add(Msg);
            }
        }

        // With one remaining message it is notified and stored without redrawing the summary.
        if (multiList.size() == 1) {
            NotificationItem singleMessageDigest = sendNotification(context, multiList.get(0));
            new CTPrefManager("CTNotifications").addNotificationMessage(singleMessageDigest);
            return;
        }

        if (multiList.size() > 1) {
            try {
                CTPrefManager ctPref = new CTPrefManager("CTNotifications");
                ArrayList<NotificationItem> message_list = new ArrayList<>();
                // Stops before the last message, which gets its own notification below. Each
                // digest uses the same mapping as buildNotificationInfo.
                for (int i = 0; i < multiList.size() - 1; i++) {
                    new CTPrefManager();
                    NotificationItem messageInfo = new NotificationItem();
                    if (multiList.get(i).PostedByProfileID > 0L) {
                        messageInfo.title = multiList.get(i).PersonName;
                        messageInfo.text = multiList.get(i).PersonNameNative;
                    } else {
                        messageInfo.title = multiList.get(i).Title;
                        messageInfo.text = multiList.get(i).NativeTitle;
                    }
                    String contentMessage = getNotificationContent(multiList.get(i));
                    if (!TextUtils.isEmpty(contentMessage)) {
                        messageInfo.url = contentMessage;
                        messageInfo.imageUrl = contentMessage;
                    } else {
                        messageInfo.url = context.getResources().getString(R.string.app_name);
                        messageInfo.imageUrl = CTLangManager.getInstance().translate(messageInfo.url);
                    }
                    message_list.add(messageInfo);
                }

                if (message_list.size() != 0) {
                    // The new digests are appended to the existing stored list and the whole list
                    // is written back as JSON.
                    ArrayList<NotificationItem> oldMessageInfo = ctPref.getNotificationMessages();
                    oldMessageInfo.addAll(message_list);
                    SharedPreferences.Editor editor = ctPref.prefs.edit();
                    String jsonString = new Gson().toJson(oldMessageInfo);
                    editor.putString("NotificationMessages", jsonString);
                    editor.apply();
                }

                Feed aFeedMsg = multiList.get(multiList.size() - 1);
                NotificationItem singleMessageDigest = sendNotification(context, aFeedMsg);

                sendOldNotifications(context);

                new CTPrefManager("CTNotifications").addNotificationMessage(singleMessageDigest);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTFeedDownloader sendGroupNotification error:", e, true);
            }
        }
    }

    /**
     * A random kind serves as both the notification id and the PendingIntent request code, so each
     * notification gets its own one-shot intent, and sendOldNotifications can later dismiss it by
     * the stored kind. Returns null if any step throws.
     */
    public final NotificationItem sendNotification(Context context, Feed unreadMsg) {
        NotificationItem singleMessageDigest = null;
        try {
            String thumbUrl;
            if (unreadMsg.PostedByProfileID > 0L) {
                thumbUrl = unreadMsg.PersonImageUrl;
            } else {
                thumbUrl = unreadMsg.ThumbUrl;
            }
            // The thumbnail is the poster's image for profile posts and the message's ThumbUrl
            // otherwise; a null or empty URL skips the image request.
            if (thumbUrl != null && thumbUrl.length() != 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(tag);
                builder.append(" Request Feed Thumb Image ");
                imageLoader.requestImage(thumbUrl, builder.toString());
            }
            Random rand = new Random();
            int kind = rand.nextInt();
            singleMessageDigest = buildNotificationInfo(context, unreadMsg);
            singleMessageDigest.kind = kind;

            Intent springIntent = new Intent("com.miraren.action.OPEN_SPLASH");
            springIntent.putExtra("com.miraren.feedTopScroll", true);
            springIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    kind,
                    springIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT
            );

            NotificationContent content = new NotificationContent(context);
            content.bindMessage(singleMessageDigest);
            // Assigned after bindMessage, so content ends up holding this thumbnail URL whatever
            // bindMessage set.
            content.imageUrl = thumbUrl;

            NotificationBuilder builder = new NotificationBuilder(context);
            Notification notification = builder.buildNotification(content, pendingIntent);

            NotificationHelper helper = new NotificationHelper(VVPollApp.instance.getApplicationContext());
            helper.show(kind, notification);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedDownloader sendNotification error:", e, true);
        }
        return singleMessageDigest;
    }
}
