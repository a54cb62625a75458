/*
 * Downloads feed messages from the V1 API, stores them in AppDatabase and provides helpers that
 * parse feed-related JSON. downloadFeeds picks its start point from getLastMessageId and fetches
 * synchronously. It hands the body to processFeeds, which merges per-message targeting into the
 * feeds, saves them, adds placeholder rows and fills the Volley cache with profile blobs.
 * processFeeds then calls downloadFeeds again while the server reports more. downloadMyFeeds and
 * processMyFeeds page the same way, each call restarting after the last MessageID received. The
 * async requests send their responses to networkReqSuccessListener, which picks a case by feature
 * string and passes the result to the optional FeedListener.
 */
package app.config;

import com.miraren.VolleyCacheHelper;
import android.content.SharedPreferences;
import android.util.Pair;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.DateDeserializer;
import com.miraren.NameValuePair;
import com.miraren.VVPollApp;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.GetJSONResponseHelper.FeedPhotosList;
import com.miraren.model.json.GetJSONResponseHelper.FeedPhotosListResponse;
import com.miraren.model.json.GetJSONResponseHelper.FeedStreams;
import com.miraren.model.json.GetJSONResponseHelper.FeedTargeting;
import com.miraren.model.json.GetJSONResponseHelper.FeedVideosList;
import com.miraren.model.json.GetJSONResponseHelper.FeedVideosListResponse;
import com.miraren.model.json.GetJSONResponseHelper.GetBasicFeedProfile;
import com.miraren.model.json.GetJSONResponseHelper.GetFeedItemResponse;
import com.miraren.model.json.GetJSONResponseHelper.GetFeedResponse;
import com.miraren.model.json.GetJSONResponseHelper.GetMessageOptionsResponse;
import com.miraren.model.json.GetJSONResponseHelper.GetMyFeedResponse;
import com.miraren.model.json.GetJSONResponseHelper.MessageType;
import com.miraren.model.json.GetJSONResponseHelper.NativeStreamEntry;
import com.miraren.model.json.GetJSONResponseHelper.RelationLinkResponse;
import com.miraren.model.json.GetJSONResponseHelper.RelativeProfileLength;
import com.miraren.model.json.GetJSONResponseHelper.XFeedPersonalTargeting;
import com.miraren.model.json.MyFeed;
import com.miraren.preference.CTPrefManager;
import com.miraren.profile.ProfileApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import com.miraren.ActivityLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkListener so the async fetches below call back into this instance; the feature
 * string given to fetch must match a case in networkReqSuccessListener or the response is dropped.
 */
public final class FeedApi implements NetworkListener
{
    /**
     * Holds the feed suffix, last message ID and skipped notification ID that getLastMessageId,
     * downloadFeeds and processFeeds read and write between pages; raw keys are read through its
     * prefs field.
     */
    public final CTPrefManager prefs = new CTPrefManager();
    /**
     * May be null when the no-argument constructor is used, so every callback checks it before
     * calling.
     */
    public FeedListener listener;

    public interface FeedListener {
        void onSuccess(Object result);
        void onError();
    }

    public FeedApi(FeedListener listener) {
        this.listener = listener;
    }

    public FeedApi() {}

    /**
     * Returns the higher of the last message ID in preferences and the last known ID in the
     * database. For example, prefs "120" and database "95" give 120. If a notification left
     * skipped ID 100, then 99 is below 120, so 99 is returned and a ct_feed_skip event is logged,
     * making the next fetch include message 100. A skipped ID of 130 gives 129, which is not below
     * 120, so 120 stays. The skipped ID is reset whenever it is non-zero, so it takes effect for
     * one call only. Any exception, such as a non-numeric string, yields 0.
     */
    public final long getLastMessageId()
    {
        long savedLastMsgId = 0;

        try {
            String lastMsgFeedId = AppDatabase.getInstance().getLastKnownFeedID();
            String ctFeedLastMsgId = prefs.prefs.getString("CTFeedLastMsgID", "");
            long prefsLastMsgId = 0, dbLastMsgId = 0;
            // An empty string or the literal text "null" counts as no value, leaving 0 instead of
            // making parseLong throw.
            if (ctFeedLastMsgId != null && !ctFeedLastMsgId.equalsIgnoreCase("null") && !ctFeedLastMsgId.isEmpty())
                prefsLastMsgId = Long.parseLong(ctFeedLastMsgId);

            if (lastMsgFeedId != null && !lastMsgFeedId.equalsIgnoreCase("null") && !lastMsgFeedId.isEmpty())
                dbLastMsgId = Long.parseLong(lastMsgFeedId);

            savedLastMsgId = Math.max(prefsLastMsgId, dbLastMsgId);

            // Zero means no skipped ID is pending.
            long skippedFeedId = prefs.prefs.getLong("CTNotificationSkippedFeedIDToLoad", 0L);
            if (skippedFeedId != 0)
            {
                long idToUse = skippedFeedId - 1;
                if (idToUse < savedLastMsgId) {
                    // log an event that feed id skip occurred
                    try
                    {
                        HashMap<String, Object> logParams = new HashMap<>();
                        logParams.put("screen", "FeedAPI");
                        ActivityLogger.logUserActivity("ct_feed_skip", logParams, false, true);
                    }
                    catch (Exception ex)
                    {
                        ActivityLogger.logErrorReport("CTFeedAPI logFeedIDSkipEvent error:", ex, true);
                    }

                    savedLastMsgId = idToUse;
                }

                prefs.setSkippedFeedId(0L);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedAPI getLastMessageID error:", e, true);
            savedLastMsgId = 0;
        }
        return savedLastMsgId;
    }

    /**
     * Fetches one page of the user's own feeds synchronously and passes it to processMyFeeds,
     * which calls back here for the next page; the two recurse until an empty page arrives. A null
     * response or any exception on any page makes the whole chain return false, while pages saved
     * earlier remain stored.
     */
    public static boolean downloadMyFeeds(long lastMessageID, String logHeading)
    {
        try
        {
            // request server
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("f", "GetMyFeed");
            postParams.put("LastMessageID", String.valueOf(lastMessageID));

            ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, postParams, null);
            apiRequest.maxRetries = 2;
            String responseStr = apiRequest.fetchSync("Request DownloadMyFeeds", Request.Priority.HIGH, 0, false, false);

            if (responseStr == null)
                return false;

            return processMyFeeds(logHeading, responseStr);
        }
        catch (Exception ex)
        {
            String errorReport = logHeading + " DownloadMyFeeds error:";
            ActivityLogger.logErrorReport(errorReport, ex, true);
            return false;
        }
    }

    /**
     * Parses Date fields with DateDeserializer and inserts the page before asking for the next
     * one, so rows already received survive a later failure. The next request starts from the
     * MessageID of the last item in the list. A response without ResponseFeed ends in the catch
     * and returns false.
     */
    public static boolean processMyFeeds(String logHeading, String responseStr)
    {
        try
        {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            ArrayList<MyFeed> myFeeds = gson.fromJson(responseStr, GetMyFeedResponse.class).ResponseFeed;
            AppDatabase.getInstance().insertMyFeeds(myFeeds);

            // keep downloading after the last received feed until none are returned
            if (myFeeds.size() > 0)
                return downloadMyFeeds(myFeeds.get(myFeeds.size() - 1).MessageID, logHeading);

            return true;
        }
        catch (Exception ex)
        {
            String errorReport = logHeading + " processMyFeeds error:";
            ActivityLogger.logErrorReport(errorReport, ex, true);
            return false;
        }
    }

    /**
     * The endpoint name is "GetFeed" plus the suffix stored from the previous response, and paging
     * starts after getLastMessageId. The sentinel bodies "FileNotFound" and "InternetDown" mean no
     * feed data, so nothing is processed for them.
     */
    public final void downloadFeeds(String logHeading)
    {
        try
        {
            String endPoint = "GetFeed" + prefs.getFeedSuffix();

            // request server
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("f", endPoint);
            postParams.put("LastMessageID", String.valueOf(getLastMessageId()));

            ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, postParams, null);
            apiRequest.maxRetries = 2;
            String responseStr = apiRequest.fetchSync("Request DownloadFeeds", Request.Priority.HIGH, 0, false, true);

            if (responseStr == null || responseStr.equalsIgnoreCase("FileNotFound"))
                return;

            // When the API looks unreachable, a HEAD request to a public host tells the cases
            // apart. A "200" there means general connectivity works, so the failure is logged as
            // ct_unknown_host. Either way the method returns without processing.
            if (responseStr.equalsIgnoreCase("InternetDown")) // No Internet
            {
                ApiRequest googleRequest = new ApiRequest(Request.Method.HEAD, "https://www.google.com", null, null, false);
                // Cache is bypassed and a refresh forced so the probe reflects the current network
                // state, not an earlier stored result.
                googleRequest.useCache = false;
                googleRequest.maxRetries = 2;
                googleRequest.forceRefresh = true;
                String googleResponse = googleRequest.fetchSync("Request Google Resolution", Request.Priority.IMMEDIATE, 0, false, true);
                if (googleResponse.equalsIgnoreCase("200")) // unknown host error
                {
                    // log an event that unknown host has occurred
                    try
                    {
                        HashMap<String, Object> logParams = new HashMap<>();
                        logParams.put("screen", "FeedAPI");
                        ActivityLogger.logUserActivity("ct_unknown_host", logParams, true, true);
                    }
                    catch (Exception ex)
                    {
                        ActivityLogger.logErrorReport("CTFeedAPI logUnKnownHostEvent error:", ex, true);
                    }
                }
                return;
            }

            processFeeds(logHeading, responseStr);
        }
        catch (Exception ex)
        {
            String errorReport = logHeading + " DownloadFeeds error:";
            ActivityLogger.logErrorReport(errorReport, ex, true);
        }
    }

    /**
     * For each feed with a positive poster ID, builds a response shaped like the basic feed
     * profile endpoint's. It writes that response into the Volley cache under the key
     * ProfileApi.requestBasicFeedProfile returns, reusing an existing entry when present. Each
     * feed has its own try, so one failure does not stop the rest.
     */
    public static void cacheFeedProfiles(ArrayList<Feed> feeds)
    {
        for (Feed feed : feeds)
        {
            if (feed.PostedByProfileID > 0) {
                try {
                    // create a response to look like Basic Feed Profile
                    GetBasicFeedProfile gfp = buildBasicFeedProfile(feed);
                    Gson gson = new Gson();
                    String responseJSON = gson.toJson(gfp);

                    // load data blob in cache
                    ProfileApi api = new ProfileApi(feed.PostedByProfileID);
                    String cacheKey = api.requestBasicFeedProfile();

                    Cache.Entry dataEntry = VolleyManager.getInstance().getRequestQueue().getCache()
                            .get(cacheKey);
                    long currTime = System.currentTimeMillis();
                    if (dataEntry == null) {
                        dataEntry = new Cache.Entry();
                    }

                    // The hard ttl is 86400000 ms, which is 24 hours. Posters from the current
                    // community also get a 24-hour softTtl. For others softTtl is now, so Volley
                    // treats the entry as needing refresh: it delivers the cached data while
                    // fetching anew.
                    if (AppUtils.isCurrentCommunityId(feed.PostedByProfileID))
                        dataEntry.softTtl = currTime + 86400000L;
                    else
                        dataEntry.softTtl = currTime;
                    dataEntry.ttl = currTime + 86400000L;
                    dataEntry.serverDate = currTime;
                    // Volley cache entries hold raw bytes, so the JSON is stored as UTF-8.
                    dataEntry.data = responseJSON.getBytes("UTF-8");
                    VolleyManager.getInstance().getRequestQueue().getCache().put(cacheKey, dataEntry);
                } catch (Exception ex) {
                    AppUtils.logThrowableGlobal(ex);
                }
            }
        }
    }

    /**
     * Builds a profile holder with Status 1 and Navigation "keepsame" so the synthetic blob
     * matches a successful server response. Only the poster's name, image, village and area, in
     * both plain and native form, are copied. The helper types are inner classes, hence the
     * enclosing GetJSONResponseHelper instance each time.
     */
    public static GetBasicFeedProfile buildBasicFeedProfile(Feed feed)
    {
        // create a response to look like Basic Feed Profile
        GetBasicFeedProfile gfp = new GetJSONResponseHelper().new GetBasicFeedProfile();
        gfp.Status = 1;
        gfp.Navigation = "keepsame";
        GetJSONResponseHelper.BasicFeedProfile feedProfile = new GetJSONResponseHelper().new BasicFeedProfile();
        feedProfile.ByProfileID = feed.PostedByProfileID;
        feedProfile.PersonName = feed.PersonName;
        feedProfile.PersonNameNative = feed.PersonNameNative;
        feedProfile.PersonImageUrl = feed.PersonImageUrl;
        feedProfile.PersonVillage = feed.PersonVillage;
        feedProfile.PersonVillageNative = feed.PersonVillageNative;
        feedProfile.PersonArea = feed.PersonArea;
        feedProfile.PersonAreaNative = feed.PersonAreaNative;
        gfp.BFP = feedProfile;
        return  gfp;
    }

    /**
     * Returns the photosLists from the JSON. It returns null for blank text, for text that fails
     * to parse and for a null argument, since trim then throws inside the try; callers must handle
     * null as well as an empty list.
     */
    public static ArrayList<FeedPhotosList> parsePhotosLists(String jsonStr)
    {
        ArrayList<FeedPhotosList> photosList = null;
        try
        {
            if (!jsonStr.trim().isEmpty()) {
                Gson gson = new Gson();
                FeedPhotosListResponse photosListResponse = gson.fromJson(jsonStr, FeedPhotosListResponse.class);
                photosList = photosListResponse.photosLists;
            }
        }
        catch (Exception ex)
        {
            AppUtils.logThrowableGlobal(ex);
        }
        return photosList;
    }

    /**
     * Same contract as parsePhotosLists but reads a FeedStreams body, returning its videosLists
     * field as native stream entries, or null on blank or unparsable input.
     */
    public static ArrayList<GetJSONResponseHelper.NativeStreamEntry> parseNativeStreams(String jsonStr)
    {
        ArrayList<NativeStreamEntry> videosList = null;
        try
        {
            if (!jsonStr.trim().isEmpty()) {
                Gson gson = new Gson();
                FeedStreams videosListResponse = gson.fromJson(jsonStr, FeedStreams.class);
                videosList = videosListResponse.videosLists;
            }
        }
        catch (Exception ex)
        {
            AppUtils.logThrowableGlobal(ex);
        }

        return videosList;
    }

    /**
     * Same contract as parsePhotosLists for a FeedVideosListResponse body, returning null when the
     * text is blank or unparsable.
     */
    public static ArrayList<FeedVideosList> parseVideosLists(String jsonStr)
    {
        ArrayList<FeedVideosList> videosList = null;
        try
        {
            if (!jsonStr.trim().isEmpty()) {
                Gson gson = new Gson();
                FeedVideosListResponse videosListResponse = gson.fromJson(jsonStr, FeedVideosListResponse.class);
                videosList = videosListResponse.videosLists;
            }
        }
        catch (Exception ex)
        {
            AppUtils.logThrowableGlobal(ex);
        }
        return videosList;
    }

    /**
     * Reads the JSON string that processFeeds stored on the feed and returns the first XFeeds
     * entry with the total count. For example, three entries give (first, 3). It returns null when
     * the string is absent or empty, when there are no entries or when parsing fails.
     */
    public static Pair<RelativeProfileLength, Integer> getFirstRelativeProfile(Feed feedItem)
    {
        try
        {
            if (feedItem.XFeedPersonalTargeting != null && !feedItem.XFeedPersonalTargeting.isEmpty()) {
                Gson gson = new Gson();
                XFeedPersonalTargeting effectiveXFeed = gson.fromJson(feedItem.XFeedPersonalTargeting, XFeedPersonalTargeting.class);
                if (effectiveXFeed.XFeeds != null && effectiveXFeed.XFeeds.size() > 0)
                    return new Pair<>(effectiveXFeed.XFeeds.get(0), effectiveXFeed.XFeeds.size());
            }
        }
        catch (Exception ex)
        {
            ActivityLogger.logErrorReport("CTFeedAPI getFirstRelativeProfile error :", ex, true);
        }
        return null;
    }

    /**
     * For admin posts the check goes by the people concerned, in order. It returns true if the
     * first relative profile or RelationProfileID1 is outside the current community, or if a
     * non-zero CommunityID differs from the configured one. A CommunityID of 0 counts as unknown
     * and gives false. For other posts only the poster's ID is checked. Any exception gives false.
     */
    public static boolean isOtherCommunityFeed(Feed feedItem)
    {
        try {
            if (feedItem.IsByCTAdmin)
            {
                Pair<RelativeProfileLength, Integer> relProfile = getFirstRelativeProfile(feedItem);
                if ((relProfile != null) && (relProfile.first != null) &&
                        (!AppUtils.isCurrentCommunityId(relProfile.first.RelativeProfileID))) {
                    return true;
                }
                if ((feedItem.RelationProfileID1 > 0) &&
                        (!AppUtils.isCurrentCommunityId(feedItem.RelationProfileID1))) {
                    return true;
                }
                return (feedItem.CommunityID != 0) &&
                        (ConfigManager.getInstance().config.CommunityID != feedItem.CommunityID);
            } else {
                return !AppUtils.isCurrentCommunityId(feedItem.PostedByProfileID);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedAPI isOtherCommFeed error:", e, true);
        }
        return false;
    }

    /**
     * Parses one feed page and applies personal targeting and cross-feed targeting to matching
     * messages by MessageID. It saves the page and decides whether to fetch the next one. A null
     * ResponseFeed means nothing to store and stops paging without updating any preferences.
     */
    public final void processFeeds(String logHeading, String responseStr)
    {
        GetFeedResponse feedResponse;
        ArrayList<Feed> lsgeeds;
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            feedResponse = gson.fromJson(responseStr, GetFeedResponse.class);
            lsgeeds = feedResponse.ResponseFeed;
            if (lsgeeds == null)
                return;

            String suffix = "";
            String gsonStr = String.valueOf(lsgeeds.size());

            for (FeedTargeting feedTargeting : feedResponse.PersonalTargeting)
            {
                for (Feed feedItem : lsgeeds)
                {
                    // Only the first feed with the matching ID is updated before break, so IDs are
                    // assumed unique within a page.
                    if (feedItem.MessageID == feedTargeting.ID)
                    {
                        feedItem.IsFreezeUnread = feedTargeting.IsFreezeUnread;
                        feedItem.IsShowSingle = feedTargeting.IsShowSingle;
                        feedItem.IsShowNotification = feedTargeting.IsShowNotification;
                        // Frozen-unread messages are forced important.
                        if (feedItem.IsFreezeUnread)
                            feedItem.IsImportant = true;
                        feedItem.IsSuggestPaid = feedTargeting.IsSuggestPaid;

                        // Hidden messages are still saved but flagged as processed,
                        // alert-processed and deleted, so they are kept out of display and alerts
                        // while their IDs stay recorded.
                        if (feedTargeting.IsHide) {
                            feedItem.IsProcessed = true;
                            feedItem.IsAlertProcessed = true;
                            feedItem.IsDeleted = true;
                        }
                        break;
                    }
                }
            }

            // save the api suffix for next call
            // if the response does not have the suffix value, remove the suffix in CTPref
            suffix = feedResponse.APISuffix;

            // Saved before any recursion so the next downloadFeeds call builds its endpoint from
            // this response's suffix; an absent suffix clears it.
            if (suffix != null && !suffix.isEmpty())
                prefs.setFeedSuffix(feedResponse.APISuffix);
            else
                prefs.setFeedSuffix("");

            if (feedResponse.XFeedPersonalTargeting != null && !feedResponse.XFeedPersonalTargeting.isEmpty())
            {
                for (XFeedPersonalTargeting xfeedTargeting : feedResponse.XFeedPersonalTargeting)
                {
                    for (Feed feedItem : lsgeeds)
                    {
                        // There is no break here, so if two targeting entries share an ID the
                        // later one's JSON overwrites the earlier; getFirstRelativeProfile reads
                        // this string back.
                        if (feedItem.MessageID == xfeedTargeting.ID)
                        {
                            Gson storeGson = new Gson();
                            feedItem.XFeedPersonalTargeting = storeGson.toJson(xfeedTargeting, XFeedPersonalTargeting.class);
                        }
                    }
                }
            }

            // Feeds are saved before the placeholder rows and cached profiles so the main data
            // lands first even if the later steps fail.
            AppDatabase.getInstance().saveFeedsWithAlert(lsgeeds);
            saveMoreFeeds(feedResponse);
            cacheFeedProfiles(lsgeeds);

            // save last message id after the feed items are saved in db
            if (feedResponse.LastMessageID != 0)
            {
                String mostRecentMsgID = String.valueOf(feedResponse.LastMessageID);
                prefs.setLastMsgId(mostRecentMsgID);
            }

            // If API suffix is present and more feeds are available, download again
            if (!prefs.getFeedSuffix().isEmpty() && feedResponse.HasMore) {
                this.downloadFeeds(logHeading);
            }
            else if (lsgeeds.size() > 0)
            {
                if (lsgeeds.get(lsgeeds.size() - 1).HasMore) {
                    this.downloadFeeds(logHeading);
                }
                else
                {
                    SharedPreferences.Editor editor = VVPollApp.prefs.edit();
                    editor.putInt("TransCommID", feedResponse.TC);
                    editor.apply();
                }
            }
            else
            {
                SharedPreferences.Editor editor = VVPollApp.prefs.edit();
                editor.putInt("TransCommID", feedResponse.TC);
                editor.apply();
            }
        }
        catch (Exception ex)
        {
            String errorReport = logHeading + " processFeeds error:";
            ActivityLogger.logErrorReport(errorReport, ex, true);
        }
    }

    /**
     * MoreFeedID and MoreFeedType are parallel lists paired by index, and each pair becomes a
     * placeholder row marked IsMore with the current time as DateTimeSent. A shorter type list
     * throws at the first missing index; rows saved before that remain, and the error is logged.
     */
    public static void saveMoreFeeds(GetFeedResponse feedResponse)
    {
        try {
            if (!feedResponse.MoreFeedID.isEmpty()) {
                for (int i = 0; i < feedResponse.MoreFeedID.size(); i++) {
                    Feed moreFeedItem = new Feed();
                    moreFeedItem.MessageID = feedResponse.MoreFeedID.get(i);
                    moreFeedItem.MessageType = feedResponse.MoreFeedType.get(i);
                    moreFeedItem.IsMore = true;
                    Calendar calendar = Calendar.getInstance();
                    moreFeedItem.DateTimeSent = new Date(calendar.getTimeInMillis());
                    AppDatabase.getInstance().saveMsgFeed(moreFeedItem);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedAPI saveMoreFeeds error:", e, true);
        }
    }

    /**
     * Runs the full feed download, then marks older feeds read at most once per calendar day. The
     * stored start-of-day value differs from today's only on the first run of a new day. The
     * preference is written before the database call, so a failure while marking is not retried
     * until the next day.
     */
    public final void downloadFeedData(String logHeading)
    {
        try {
            downloadFeeds(logHeading);
            long readfeedavailable = VVPollApp.instance.getLongPref("ct_mark_feeds_read");
            if (readfeedavailable != AppUtils.getStartOfDayMillis(Calendar.getInstance())) {
                // markFeedAsReadOlderThanADay
                VVPollApp.instance.setLongPref(AppUtils.getStartOfDayMillis(Calendar.getInstance()), "ct_mark_feeds_read");
                AppDatabase.getInstance().markFeedAsReadOlderThanADay();
            }
        } catch (Exception ex) {
            String errorReport = logHeading + " downloadFeedData error:";
            ActivityLogger.logErrorReport(errorReport, ex, true);
        }
    }

    /**
     * Sends an async request whose response comes back to networkReqSuccessListener as "Request
     * Get Message Options" and reaches the listener as a GetMessageOptionsResponse.
     */
    public final void requestMessageOptions(String category)
    {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("f", "GetMessageOptions");
        postParams.put("MessageType", category);
        postParams.put("ProfileID", String.valueOf(ProfileRepository.getInstance().getProfileId()));
        ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, postParams, this);
        apiRequest.fetch("Request Get Message Options", Request.Priority.HIGH, 1440, true, false);
    }

    /**
     * Async request for a profile's relation link; the response reaches the listener as a
     * RelationLinkResponse under "Request Relation Link".
     */
    public final void requestRelationLink(long profileID)
    {
        HashMap<String, String> postParams = CueBundleDecoder.mapOf("f", "GetRelationLink");
        postParams.put("ProfileID", String.valueOf(profileID));
        ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, postParams, this);
        apiRequest.fetch("Request Relation Link", Request.Priority.IMMEDIATE, 5, true, false);
    }

    /**
     * Blocking variant of requestRelationLink. It returns the link only when Status is 1 and the
     * link is non-empty, and null otherwise, including on parse failure or a missing link field.
     */
    public final String getRelationLinkSync(long profileID)
    {
        try {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("f", "GetRelationLink");
            postParams.put("ProfileID", String.valueOf(profileID));
            ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, postParams, this);
            String responseStr = apiRequest.fetchSync("Request Relation Link", Request.Priority.IMMEDIATE, 5, true, false);
            if (null != responseStr) {
                Gson gson = new Gson();
                RelationLinkResponse relLinkResponse = gson.fromJson(responseStr, RelationLinkResponse.class);
                if (relLinkResponse.Status == 1)
                    if (relLinkResponse.RelationLink.length() > 0)
                        return relLinkResponse.RelationLink;
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTFeedAPI getRelationLinkSync error:", ex, true);
        }
        return null;
    }

    /**
     * Builds MessageType entries from a JSON array. English text comes from the fixed keys ENG,
     * ENGDESC and ENGHELP. Native text comes from keys built from the configured DefaultLanguage,
     * for example "XX", "XXDESC" and "XXHELP". Missing keys become empty strings and a missing
     * AskWhatsAppNo becomes false. Invalid JSON returns null.
     */
    public static ArrayList parseMessageTypes(String jsonReturn) {
        try {
            ArrayList<MessageType> messageCatList = new ArrayList<>();
            JSONArray jsonResponseAry = new JSONArray(jsonReturn);
            for (int i = 0; i < jsonResponseAry.length(); i++) {
                JSONObject object = jsonResponseAry.getJSONObject(i);
                NameValuePair pair1 = new NameValuePair();
                pair1.setValue(object.optString("ENG"));

                MessageType messageType = new GetJSONResponseHelper().new MessageType();
                messageType.thumb = object.optString("Thumb");
                messageType.type = object.optString("ENG");
                messageType.desc = object.optString("ENGDESC");
                messageType.help = object.optString("ENGHELP");
                String nativeType = ConfigManager.getInstance().config.DefaultLanguage;
                messageType.typeNative = object.optString(nativeType);
                messageType.descNative = object.optString(nativeType + "DESC");
                messageType.helpNative = object.optString(nativeType + "HELP");
                messageType.askWhatsAppNo = object.optBoolean("AskWhatsAppNo", false);
                messageCatList.add(messageType);
            }
            return  messageCatList;
        } catch (Exception ex) {
            AppUtils.logThrowableGlobal(ex);
        }
        return null;
    }

    /**
     * Picks a case by the feature string given to fetch and ignores unknown features. For message
     * options and relation links a parse failure removes the cache entry, so a bad stored body is
     * not served again, and the listener is not called. For a feed item the result is saved before
     * it is delivered, and null is delivered when the item is absent or parsing fails.
     */
    @Override
    public final void networkReqSuccessListener(final String cacheKey, String feature, String response) {
        switch (feature) {
            case "Request Get Message Options":
                try {
                    Gson gson = new Gson();
                    GetMessageOptionsResponse messageOptionsResponse =
                            gson.fromJson(response, GetMessageOptionsResponse.class);
                    if (listener != null)
                        listener.onSuccess(messageOptionsResponse);
                } catch (Exception ex) {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                    ActivityLogger.logErrorReport("CTFeedAPI parseGetMessageOptionsResponse error:", ex, true);
                }
                break;
            case "Request Relation Link":
                try {
                    Gson gson = new Gson();
                    RelationLinkResponse relLinkResponse = gson.fromJson(response, RelationLinkResponse.class);
                    if (listener != null)
                        listener.onSuccess(relLinkResponse);
                } catch (Exception ex) {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                    ActivityLogger.logErrorReport("CTFeedAPI parseGetRelationLinkResponse error:", ex, true);
                }
                break;
            case "Request Get Feed Item":
                try {
                    Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                    GetFeedItemResponse feedResponse = gson.fromJson(response, GetFeedItemResponse.class);
                    if (null != feedResponse.ResponseFeed) {
                        AppDatabase.getInstance().saveMsgFeed(feedResponse.ResponseFeed);
                        if (listener != null)
                            listener.onSuccess(feedResponse.ResponseFeed);
                    }
                    else {
                        if (listener != null)
                            listener.onSuccess(null);
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("CTFeedAPI parseGetFeedItemResponse error:", ex, true);
                    if (listener != null)
                        listener.onSuccess(null);
                }
                break;
            case "Request Get Message Types":
                try {
                    // Parsed here only so invalid JSON throws JSONException in this case;
                    // parseMessageTypes catches its own errors and would hide the bad cache entry.
                    // On that exception the entry is removed and the listener is not called.
                    JSONArray jsonResponseAry = new JSONArray(response);
                    ArrayList messageTypeList = parseMessageTypes(response);
                    if (listener != null)
                        listener.onSuccess(messageTypeList);
                } catch (JSONException ex1) {
                    VolleyCacheHelper.removeEntry(cacheKey);
                }
                break;
        }
    }

    /**
     * Every network failure reaches the listener the same way; the cache key and network code are
     * not passed on.
     */
    @Override
    public final void networkReqErrorListener(String cacheKey, int netCode) {
        if (listener != null)
            listener.onError();
    }
}
