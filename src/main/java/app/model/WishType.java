/*
 * Holds the details of one wish type, read from a WishTypes.json resource, in a single shared
 * instance. loadWishTypes requests the file, and the success and error callbacks store or clear
 * the raw JSON. getWishJson falls back to Volley's cache for the same URL when nothing is stored.
 * getWishInfo then finds an entry by name and copies its fields, in the current language, into the
 * shared instance that the getters read.
 */
package app.model;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.translation.CTLangManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

public class WishType implements NetworkListener {
    private String Name = "";
    private String IconUrl = "";
    private String Prompt = "";
    private String Response = "";
    private String wishJson = "";
    private String Total = "";
    private String SharePrompt = "";
    private String CommentPrompt = "";
    /**
     * volatile makes the double-checked locking in shared sound, so a thread that sees a non-null
     * instance also sees it fully built.
     */
    private static volatile WishType instance; // Single shared instance of WishType

    private String getWishJson() {
        // Because this is retried on every call while the JSON is empty, a cache miss is not
        // remembered.
        if (wishJson.isEmpty())
            this.wishJson = getWishJsonFromCache();
        return wishJson;
    }

    private String getWishJsonFromCache() {
        try {
            String url = VVPollApp.instance.getResourceUrlPrefix() + "/CTM/WishTypes.json";
            // The request is built only to read its url, which matches the URL that loadWishTypes
            // fetches.
            ApiRequest apiRequest =  new ApiRequest(url,this,Request.Method.GET);
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(apiRequest.url);
            if(entry!=null){
                // The cached bytes are decoded with the platform default charset.
                return new String(entry.data);
            }
            return "";
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WishType getWishJsonFromCache error:", e,true);
            return "";
        }
    }

    private void setIconUrl(String paIconUrl) {
        this.IconUrl = paIconUrl;
    }

    private void setName(String paName) {
        this.Name = paName;
    }

    private void setPrompt(String paPrompt) {
        this.Prompt = paPrompt;
    }

    private void setResponse(String paResponse) {
        this.Response = paResponse;
    }

    private void setWishJson(String paJson) {
        this.wishJson = paJson;
    }

    public static WishType shared() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (WishType.class) {
                if (instance == null) instance = new WishType();
            }
        }
        return instance;
    }

    public String getCommentPrompt() {
        return CommentPrompt;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public String getName() {
        return Name;
    }

    public String getPrompt() {
        return Prompt;
    }

    public String getResponse() {
        return Response;
    }

    public String getSharePrompt() {
        return SharePrompt;
    }

    public String getShortPrompt() {
        try {
            // Each listed word is removed from Prompt in turn; where a word appears both with and
            // without a trailing space, the spaced form is removed first so that its space goes
            // too. Example: "Give Blessings" becomes "Blessings".
            String mShortPrompt = Prompt.replace("Give ", "");
            mShortPrompt = mShortPrompt.replace("આપો ", "");
            mShortPrompt = mShortPrompt.replace("दिजीए ", "");
            mShortPrompt = mShortPrompt.replace("द्या ", "");
            mShortPrompt = mShortPrompt.replace("કરો ", "");
            mShortPrompt = mShortPrompt.replace("કરો", "");
            mShortPrompt = mShortPrompt.replace("करें ", "");
            mShortPrompt = mShortPrompt.replace("द्या", "");
            mShortPrompt = mShortPrompt.replace("दें", "");
            mShortPrompt = mShortPrompt.replace("दें ", "");
            return mShortPrompt;
        } catch (Exception e) {
            return getPrompt();
        }
    }

    public String getTotal() {
        return Total;
    }

    /**
     * Returns the shared instance itself, so a later call overwrites what an earlier result shows.
     * Returns null when no JSON is held, when no entry's Name equals paName, or when a required
     * key is missing. paName must be non-null, since only JSONException is caught.
     */
    public WishType getWishInfo(String paName) {
        try {
            String mWishJson = getWishJson();
            if (!mWishJson.isEmpty()) {
                JSONArray jsonWishes = new JSONObject(mWishJson).getJSONArray("WishType");
                for (int i = 0; i < jsonWishes.length(); i++) {
                    JSONObject jsonWish = jsonWishes.getJSONObject(i);
                    if (paName.equals(jsonWish.getString("Name"))) {
                        // Fields are set one at a time, so a missing key further on returns null
                        // with the earlier fields already changed.
                        setName(jsonWish.getString("Name"));
                        setIconUrl(jsonWish.getString("IconUrl"));
                        // ENG reads the plain keys; any other language code L reads the keys with
                        // L appended, such as "Prompt" + L.
                        if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                            setPrompt(jsonWish.getString("Prompt"));
                            setResponse(jsonWish.getString("Response"));
                            setCommentPrompt(jsonWish.optString("CommentPrompt"));
                        } else {
                            setPrompt(jsonWish.getString("Prompt" + CTLangManager.getInstance().getLanguage()));
                            setResponse(jsonWish.getString("Response" + CTLangManager.getInstance().getLanguage()));
                            setCommentPrompt(jsonWish.optString("CommentPrompt" + CTLangManager.getInstance().getLanguage()));
                        }
                        setTotal(jsonWish.optString("Total"));
                        setSharePrompt(jsonWish.optString("SharePrompt"));
                        return this;
                    }
                }
            }
        } catch (JSONException e) {
            ActivityLogger.logErrorReport("WishType getWishInfo JSON error:", e,true);
        }
        return null;
    }

    public void loadWishTypes() {
        String url = VVPollApp.instance.getResourceUrlPrefix() + "/CTM/WishTypes.json";
        // The response comes back through the two listener methods below, matched by this tag
        // string.
        new ApiRequest(url,this,Request.Method.GET)
                .fetch("Request Wish Types", Request.Priority.HIGH,24 * 60*1L, true,false);
    }

    @Override
    public void networkReqErrorListener(String tag, int resourceType) {
        // A failed fetch empties the stored JSON, so the next getWishJson falls back to the cache.
        if ("Request Wish Types".equals(tag)) setWishJson("");
    }

    @Override
    public void networkReqSuccessListener(String paApi, String tag, String paJsonStr) {
        if ("Request Wish Types".equals(tag)) setWishJson(paJsonStr);
    }

    public void setCommentPrompt(String CommentPrompt) {
        this.CommentPrompt = CommentPrompt;
    }

    public void setSharePrompt(String SharePrompt) {
        this.SharePrompt = SharePrompt;
    }

    public void setTotal(String paTotal) {
        this.Total = paTotal;
    }
}
