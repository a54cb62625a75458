/*
 * Models one wish with its counts, visibility flags and latest comment, and drives its network
 * requests as a NetworkListener. getWishStatus hands a status lookup to WishStatusFetcher on the
 * IO executor, which checks the Volley cache and posts either a fresh request or a cache refresh
 * back to the main executor. giveWish posts the wish and comment directly. Both return silently
 * when WishManager has no affinity URL for the ID or wishes are disabled. Responses come back
 * through networkReqSuccessListener, which matches the request name against the ID to decide
 * whether to route them through the wish cache tasks before the WishListener is told.
 */
package app.model;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.cache.tasks.FirstViewWishCacheTask;
import app.cache.tasks.UpdateWishCacheTask;
import app.cache.tasks.WishCacheRequest;
import app.feed.AppExecutors;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.wish.WishManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Wish implements NetworkListener {
    /**
     * These static accessors let the wish status runnables and the cache callback read the private
     * listener and priority.
     */
    public static WishListener getWishListener(Wish instance) {
        return instance.mListener;
    }

    public static Request.Priority getRequestPriority(Wish instance) {
        return instance.getPriority();
    }

    /**
     * Told the outcome of each request this wish issues, either directly from the network
     * callbacks or through the callback handed to UpdateWishCacheTask.
     */
    public interface WishListener {
        void onWishRequestSuccess(Wish wish, String reqUrl, String reqName, String response);

        void onWishRequestFailed(Wish wish, String reqUrl, int errorCode);
    }

    /**
     * transient keeps the listener, priority and parse flag out of Gson serialization, so only the
     * data fields are written.
     */
    private transient WishListener mListener;

    /**
     * Priority used by WishStatusRequest and WishStatusRefresh for status fetches; giveWish
     * ignores it and always uses IMMEDIATE.
     */
    private transient Request.Priority priority = Request.Priority.HIGH;

    /**
     * When true, a successful give response goes through UpdateWishCacheTask before the listener
     * hears of it; when false, the response reaches the listener directly.
     */
    private transient boolean parseGiveWishResponse = true;

    public long ID;
    public int Status;
    public String WhenWished;
    public int count;
    public boolean IsCountHidden;
    public boolean IsWisherHidden;
    public String Type;
    public String latestWisherPhotoUrl;

    private int CommentsCount;
    private String LatestCommentPhotoUrl;
    private String LatestCommenterFullName;
    private String LatestCommenterNativeFullName;
    private String LatestComment;
    private ArrayList<String> LatestCommentersImages;
    private String myComment;
    private boolean isCommentAllowed;
    public String latestResponderPhotoUrl;

    private long WhenCreated;
    public long feedID;

    public Wish() {
        ID = 0;
        Status = 0;
        WhenWished = "";
        count = 0;
        IsCountHidden = false;
        IsWisherHidden = false;
        Type = "";
        latestWisherPhotoUrl = "";
        latestResponderPhotoUrl = "";
        WhenCreated = System.currentTimeMillis();
        feedID = 0L;
        setCommentsCount(0);
        setLatestCommentPhotoUrl("");
        setLatestCommenterFullName("");
        setLatestCommenterNativeFullName("");
        setLatestComment("");
        // Collections and strings start non-null, so giveWish can call isEmpty on the comment
        // without a check.
        setLatestCommentersImages(new ArrayList<>());
        setMyComment("");
    }


    public long getID() {
        return ID;
    }

    public String getWhenWished() {
        return WhenWished;
    }

    public int getCount() {
        return count;
    }

    private Request.Priority getPriority() {
        return priority;
    }

    public boolean isCountHidden() {
        return IsCountHidden;
    }

    public boolean isWisherHidden() {
        return IsWisherHidden;
    }

    public String getType() {
        return Type;
    }

    public String getLatestWisherPhotoUrl() {
        return latestWisherPhotoUrl;
    }

    public void setID(long wishID) {
        this.ID = wishID;
    }

    public void setWhenWished(String whenWished) {
        WhenWished = whenWished;
    }

    public void setCount(int wishCount) {
        this.count = wishCount;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    public void setCountHidden(boolean countHidden) {
        IsCountHidden = countHidden;
    }

    public void setWisherHidden(boolean wisherHidden) {
        IsWisherHidden = wisherHidden;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setLatestWisherPhotoUrl(String latestWisherPhotoUrl) {
        this.latestWisherPhotoUrl = latestWisherPhotoUrl;
    }

    public String getLatestResponderPhotoUrl() {
        return latestResponderPhotoUrl;
    }

    public void setLatestResponderPhotoUrl(String latestResponderPhotoUrl) {
        this.latestResponderPhotoUrl = latestResponderPhotoUrl;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        CommentsCount = commentsCount;
    }

    public String getLatestCommentPhotoUrl() {
        return LatestCommentPhotoUrl;
    }

    public void setLatestCommentPhotoUrl(String latestCommentPhotoUrl) {
        LatestCommentPhotoUrl = latestCommentPhotoUrl;
    }

    public String getLatestCommenterFullName() {
        return LatestCommenterFullName;
    }

    public void setLatestCommenterFullName(String latestCommenterFullName) {
        LatestCommenterFullName = latestCommenterFullName;
    }

    public String getLatestCommenterNativeFullName() {
        return LatestCommenterNativeFullName;
    }

    public void setLatestCommenterNativeFullName(String latestCommenterNativeFullName) {
        LatestCommenterNativeFullName = latestCommenterNativeFullName;
    }

    public String getLatestComment() {
        return LatestComment;
    }

    public void setLatestComment(String latestComment) {
        LatestComment = latestComment;
    }

    public ArrayList<String> getLatestCommentersImages() {
        return LatestCommentersImages;
    }

    public void setLatestCommentersImages(ArrayList<String> latestCommentersImages) {
        LatestCommentersImages = latestCommentersImages;
    }

    public String getMyComment() {
        return myComment;
    }

    public void setMyComment(String myComment) {
        this.myComment = myComment;
    }

    public boolean isCommentAllowed() {
        return isCommentAllowed;
    }

    public void setCommentAllowed(boolean commentAllowed) {
        isCommentAllowed = commentAllowed;
    }

    /**
     * Builds the cache key for a CacheWishStatusSingle request for the given ID, or returns null
     * when there is no affinity URL or wishes are disabled. The request object is used only for
     * its URL and is never fetched.
     */
    private String getWishStatusCacheUrl(long wishID) {
        String idx = WishManager.getInstance().getAffinityUrl(wishID);
        if (idx.isEmpty() || !WishManager.getInstance().wishEnabled) {
            return null;
        }

        HashMap<String, String> params = CueBundleDecoder.mapOf("f", "CacheWishStatusSingle");
        params.put("WishID", String.valueOf(wishID));
        ApiRequest request = new ApiRequest(idx, params, this);
        request.maxRetries = 0;
        return request.url;
    }

    /**
     * Returns a Wish only for a parsed response with Status 1; the two marker strings, empty text,
     * any other status and parse errors all return null.
     */
    private Wish parseWishStatusResponse(long wishID, String responseJson) {
        try {
            // These two strings are treated as failure markers rather than as JSON.
            if (responseJson.equals("InternetDown") || responseJson.equals("FileNotFound"))
                return null;

            if (responseJson.length() == 0) {
                String key = getWishStatusCacheUrl(wishID);
                if (key != null) {
                    // An empty response leaves a stale cache entry behind, so it is removed
                    AppExecutors.getInstance().ioExecutor.execute(new CacheKeyRemover(key));
                }
                return null;
            }

            Gson gson = new Gson();
            GetJSONResponseHelper.GetWishStatusSingleResponse resp =
                    gson.fromJson(responseJson, GetJSONResponseHelper.GetWishStatusSingleResponse.class);

            // The disabled time is saved even when the status is 1 and a wish is still returned.
            if (!resp.IsWishEnabled) {
                WishManager.getInstance().saveWishDisabledTime();
            }

            if (resp.Status == 1) {
                GetJSONResponseHelper.WishStatusResponseItem wishResponse = resp.WishStatusItem;
                Wish wishObj = new Wish();
                wishObj.ID = wishResponse.WishID;
                wishObj.WhenWished = wishResponse.MyWishTimeUtc;
                wishObj.Status = wishResponse.WishStatus;
                wishObj.count = wishResponse.Count;
                wishObj.IsCountHidden = wishResponse.IsCountHidden;
                wishObj.IsWisherHidden = wishResponse.IsWisherHidden;
                wishObj.Type = wishResponse.Type;
                wishObj.latestWisherPhotoUrl = wishResponse.LatestWisherPhotoUrl;
                wishObj.latestResponderPhotoUrl = wishResponse.LatestResponderPhotoUrl;
                return wishObj;
            }
        } catch (Exception ex) {

            String respJ = "";
            // The raw response goes into the error report only for a NullPointerException; other
            // exceptions log an empty response part.
            if (ex instanceof NullPointerException && responseJson != null) {
                respJ = responseJson;
            }
            ActivityLogger.logErrorReport("CTWish parseWishStatusResponse error:" + respJ + ":", ex, true);
        }

        return null;
    }

    public void getWishStatus() {
        try {
            String idx = WishManager.getInstance().getAffinityUrl(ID);
            // Returns without a request when WishManager has no affinity URL for this ID or wishes
            // are disabled; for example, ID 42 with an empty URL does nothing.
            if (idx.isEmpty() || !WishManager.getInstance().wishEnabled) {
                return;
            }

            // This map is shared with WishStatusFetcher and later changed in place by
            // WishStatusCacheHit or WishStatusRequest. Both add WishStatus and MyWishTimeUtc, and
            // on a cache hit FirstView is dropped.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("f", "GetWishStatusSingle");
            params.put("WishID", String.valueOf(ID));
            // networkReqSuccessListener looks for "firstview" in a response URL to decide whether
            // to queue FirstViewWishCacheTask.
            params.put("FirstView", "1");
            // This request is not fetched here; it gives WishStatusFetcher the URL to check in the
            // Volley cache.
            ApiRequest request = new ApiRequest(idx, params, this);
            request.maxRetries = 0;
            WishStatusFetcher fetcher = new WishStatusFetcher(this, request, params, idx);
            AppExecutors.getInstance().ioExecutor.execute(fetcher);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTWish getWishStatus error:", ex, true);
        }
    }

    public void giveWish() {
        try {
            String idx = WishManager.getInstance().getAffinityUrl(ID);
            if (idx.isEmpty() || !WishManager.getInstance().wishEnabled) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("Function", "GiveWish");
            params.put("WishID", String.valueOf(ID));
            // The comment is sent with the wish; whether it is empty only selects which activity
            // name is logged below.
            params.put("Comment", getMyComment());

            ApiRequest request = new ApiRequest(Request.Method.POST, idx, params, this, true);
            request.maxRetries = 0;
            // The name must match the one networkReqSuccessListener expects, which for ID 42 is
            // "Request Give Wish 42"; otherwise the response skips updateWishInfoOnGiveWish.
            request.fetch("Request Give Wish " + String.valueOf(ID), Request.Priority.IMMEDIATE, 0, false, false);
            if(getMyComment().isEmpty()) {
                ActivityLogger.logUserActivity("ct_give_wish", null, false, false);
            } else {
                ActivityLogger.logUserActivity("ct_post_comment", null, false, false);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTWish giveWish error:", ex, true);
        }
    }

    /**
     * Returns true only when the response parses with Status 1 and parseGiveWishResponse is set;
     * any other status, a parse failure or the flag being off returns false.
     */
    private boolean updateWishInfoOnGiveWish(String responseJson) {
        boolean updated = false;
        try {
            Gson gson = new Gson();
            GetJSONResponseHelper.GetWishStatusSingleResponse resp =
                    gson.fromJson(responseJson, GetJSONResponseHelper.GetWishStatusSingleResponse.class);

            if (resp.Status != 1)
                return false;

            if (parseGiveWishResponse) {
                return true;
            }
        } catch (Exception ex) {
            AppUtils.logThrowableGlobal(ex);
        }

        return updated;
    }

    public void setWishListener(WishListener listener) {
        mListener = listener;
    }

    public void setParseGiveWishResponse(boolean parse) {
        parseGiveWishResponse = parse;
    }

    @Override
    public void networkReqErrorListener(String requestName, int error) {
        // Errors bypass the cache tasks and go straight to the listener, if one is set.
        if (mListener != null) {
            mListener.onWishRequestFailed(this, requestName, error);
        }
    }

    @Override
    public void networkReqSuccessListener(String url, String requestName, String responseBody) {
        boolean skipUpdate = false;
        // Names are compared with the ID appended, so a response for ID 42 needs the name "Request
        // GetWishStatusSingle 42"; any name matching neither branch goes straight to the listener.
        if (requestName.equals("Request GetWishStatusSingle " + String.valueOf(ID))) {
            try {
                // A URL containing firstview in any letter case also queues
                // FirstViewWishCacheTask, and a failure doing so is ignored; the
                // UpdateWishCacheTask below still runs.
                if (url.toLowerCase().contains("firstview")) {
                    WishCacheRequest cacheWishRequest = new WishCacheRequest(ID, responseBody, null);
                    FirstViewWishCacheTask firstViewWishCacheTask = new FirstViewWishCacheTask(cacheWishRequest, url);
                    AppExecutors.getInstance().ioExecutor.execute(firstViewWishCacheTask);
                }
            } catch (Exception ignored) {}
            // Every status response, whether for a first view or not, is routed through the cache
            // update.
            skipUpdate = true;
        } else if (requestName.equals("Request Give Wish " + String.valueOf(ID))) {
            skipUpdate = updateWishInfoOnGiveWish(responseBody);
        }

        // On this path, the listener is reached only through the callback handed to
        // UpdateWishCacheTask. That callback reads the listener when it runs, so a listener set in
        // the meantime is the one told.
        if (skipUpdate) {
            WishCacheRequest cacheWishRequest = new WishCacheRequest(
                    ID,
                    responseBody,
                    r -> {
                        if (getWishListener(Wish.this) != null) {
                            getWishListener(Wish.this).onWishRequestSuccess(Wish.this, url, requestName, responseBody);
                        }
                    }
            );
            UpdateWishCacheTask updateWishCacheTask = new UpdateWishCacheTask(cacheWishRequest);
            AppExecutors.getInstance().ioExecutor.execute(updateWishCacheTask);
        } else {
            if (mListener != null) {
                mListener.onWishRequestSuccess(this, url, requestName, responseBody);
            }
        }
    }
}
