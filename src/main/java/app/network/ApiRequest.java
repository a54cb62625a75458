/*
 * Describes one call to the app's API and runs it through Volley. The constructor merges common
 * device and language parameters, plus login parameters for recognised API hosts, with the
 * caller's parameters, and folds them into the URL for GET. fetch chooses between a cached body
 * and the network. executeRequest builds an ApiStringRequest and either queues it with
 * StringResponseListener and ApiErrorListener or blocks on a RequestFuture, while postMultipart
 * queues a FileUploadRequest instead. Results reach the single listener field as (url, apiName,
 * body) or (apiName, errorCode), and fetchSync swaps in a capturing listener.
 */
package app.network;

import android.content.res.Resources;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.ResultCallback;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheHelper;
import com.miraren.VolleyCacheProvider;
import com.miraren.preference.PreferenceSingleton;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.cache.tasks.CacheCheckRequest;
import app.cache.tasks.CheckCacheTask;
import app.feed.AppExecutors;
import com.miraren.ActivityLogger;
import app.model.ConfigManager;
import app.model.ProfileData;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.profiles.ChatApiUrlResolver;
import app.wish.WishManager;

public final class ApiRequest {
    /**
     * Final request parameters in insertion order: common parameters first, then caller
     * parameters, which overwrite any common key of the same name. For POST they become the body;
     * for GET they are already in url.
     */
    public final LinkedHashMap params;
    public boolean useCache=true;
    /**
     * Set by the constructor when the base url matches a known API endpoint, ignoring case; only
     * then are ServerID and LoginToken added.
     */
    public boolean isTrustedHost;
    public boolean forceRefresh;
    /**
     * Holds the Volley method code given to the constructor; executeRequest treats 1, which is
     * Request.Method.POST, as POST.
     */
    public final int cacheMode;
    public String url;
    public String apiName;
    public NetworkListener listener;
    /**
     * For POST, a DefaultRetryPolicy with the default 2 retries allows up to three attempts.
     */
    public int maxRetries=2;
    /**
     * Despite its name, fetchSync stores the successful response body here, or a mapped error
     * string, or null.
     */
    public String lastError = null;

    /**
     * Splits a full URL into its base and its query parameters, so the query is rebuilt from
     * this.params; common parameters are included.
     */
    public  ApiRequest(String url, NetworkListener listener) {
        this(Request.Method.GET, AppUtils.stripQuery(url), AppUtils.parseQueryParams(Uri.parse(url)), listener, true);
    }
    public ApiRequest(String url, Map<String, String> params, NetworkListener listener) {
        this(Request.Method.GET, url, params, listener, true);
    }
    /**
     * Same split as the one-argument form, but without common parameters; n is not used.
     */
    public ApiRequest(String url, NetworkListener listener, int n) {
        this(Request.Method.GET, AppUtils.stripQuery(url), AppUtils.parseQueryParams(Uri.parse(url)), listener, false);
    }
    public ApiRequest(int method,String url,Map<String, String> params, NetworkListener listener,boolean includeCommonParam) {
        this.params = new LinkedHashMap();
        this.cacheMode = method;
        // Matching compares the whole url string before any query is appended, so a url that
        // differs in path or query does not count as a trusted host.
        if(url.equalsIgnoreCase(ConfigManager.getInstance().config.V1ApiUrl)) {
            isTrustedHost=true;
        }
        else {
            WishManager wishManager = WishManager.getInstance();
            if(url.equalsIgnoreCase(wishManager.getWishApiUrl())) {
                isTrustedHost=true;
            }
            else {
                // Each URL in the wish manager's digit map is checked too; the first match stops
                // the loop.
                for (Map.Entry<Character, String> entry : ((HashMap<Character, String>) wishManager.affinityByDigit).entrySet()) {
                    if (url.equalsIgnoreCase(entry.getValue())) {
                        isTrustedHost = true;
                        break;
                    }
                }
                if(!isTrustedHost && url.equalsIgnoreCase("https://www.api-host.example/CTM/NewAPI.aspx")) {
                    isTrustedHost=true;
                }
                else if(!isTrustedHost) {
                    // check for chat api urls
                    if (ChatApiUrlResolver.instance == null) {
                        // Creates the resolver on first use; the second null check inside the lock
                        // stops a thread that waited for the lock from replacing an instance
                        // another thread has just created.
                        synchronized (ChatApiUrlResolver.class) {
                            if (ChatApiUrlResolver.instance == null) {
                                ChatApiUrlResolver.instance = new ChatApiUrlResolver();
                            }
                        }
                    }
                    ChatApiUrlResolver chatApiUrlResolver = ChatApiUrlResolver.instance;
                    if (url.equalsIgnoreCase(chatApiUrlResolver.getApiUrl())) {
                        isTrustedHost = true;
                    } else {
                        HashMap<Integer, String> chatMap = chatApiUrlResolver.urlByEndDigit;
                        for (Map.Entry<Integer, String> entry : chatMap.entrySet()) {
                            if (url.equalsIgnoreCase(entry.getValue())) {
                                isTrustedHost = true;
                                break;
                            }
                        }
                    }

                }
            }
        }

        if(includeCommonParam) {
            HashMap<String, String> commonParams = new HashMap<>();
            commonParams.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
            if (isTrustedHost) {
                // ServerID falls back to 0 when no profile is stored or reading it throws; the
                // request still goes out.
                long personId = 0;
                try {
                    ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
                    if (profileInfo != null) {
                        personId = profileInfo.ServerID;
                    }
                } catch (Exception ex) {
                    AppUtils.logThrowableGlobal(ex);
                }
                commonParams.put("ServerID", String.valueOf(personId));
                commonParams.put("LoginToken", VVPollApp.instance.getSessionPrefs().getToken());
            }
            commonParams.put("Lang", CTLangManager.getInstance().getLanguage());
            commonParams.put("OS", "Android");
            commonParams.put("AppVersion", String.valueOf(VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext())));
            commonParams.put("PackageName", VVPollApp.instance.getApplicationContext().getPackageName());
            commonParams.put("SDKVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
            // DeviceLang stays empty if the system locale cannot be read.
            String lang = "";
            try {
                lang = Resources.getSystem().getConfiguration().locale.getLanguage();
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
            commonParams.put("DeviceLang", lang);
            commonParams.put("DeviceID", AppUtils.getDeviceId(VVPollApp.instance.getApplicationContext()));
            this.params.putAll(commonParams);
        }
        if(params!=null)
            this.params.putAll(params);

        // Only GET moves parameters into the URL: a base without a query gets '?' followed by the
        // encoded parameters, and a base that already has a query gets '&'. Other methods keep url
        // as given.
        if(method==Request.Method.GET && this.params.size() > 0) {
            StringBuilder b=new StringBuilder(url);
            b.append(Uri.parse(url).getEncodedQuery()!=null ? "&" : "?");
            b.append(AppUtils.buildQueryString(this.params));
            this.url = b.toString();
        } else
            this.url = url;
        this.listener = listener;
    }
    /**
     * Drops a cached response when a locally edited profile is newer than the entry's server date.
     * The profile id is looked for first in the cache key, then in the cached body text; the first
     * hit invalidates the entry and returns true. Returns false when nothing is cached or no edit
     * matches.
     */
    public static boolean invalidateIfChanged(String cacheKey) {
        Cache.Entry entry = VolleyCacheHelper.getCachedEntry(cacheKey);
        if (entry != null) {
            ArrayList<ProfileData> editProfiles = CTFileUtils.getEditProfiles();
            for (int i=0; i < editProfiles.size(); i++) {
                ProfileData editInfo = editProfiles.get(i);
                if (cacheKey.contains(editInfo.ProfileID) && editInfo.date > entry.serverDate)
                {
                    // Passing true expires the entry fully, so the next cache lookup misses it and
                    // goes to the network.
                    VolleyCacheProvider.getCache().invalidate(cacheKey, true);
                    return true;
                }
            }
            // Decodes the body with the platform default charset before searching it for profile
            // ids.
            String contactNumbers = new String(entry.data);
            for (int i=0; i < editProfiles.size(); i++) {
                ProfileData editInfo = editProfiles.get(i);
                if (contactNumbers.contains(editInfo.ProfileID) && editInfo.date > entry.serverDate)
                {
                    VolleyCacheProvider.getCache().invalidate(cacheKey, true);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * With sync, this blocks on a RequestFuture and calls the listener on the calling thread.
     * Otherwise the listeners are StringResponseListener and ApiErrorListener.
     */
    public void executeRequest(String tag, Request.Priority priority, long maxAge, boolean setShouldCache, boolean sync) {
        // Reads this.url, which for GET already carries every parameter.
        String url = this.url;
        Response.ErrorListener listener;
        RequestFuture<String> future = null;
        Response.Listener stringListener;
        if(sync) {
            // The future serves as both success and error listener, so get below either returns
            // the body or throws an ExecutionException that wraps the VolleyError.
            future = RequestFuture.newFuture();
            stringListener=future;
            listener=future;
        } else {
            stringListener=new StringResponseListener(this);
            listener=new ApiErrorListener(this);
        }
        ApiStringRequest stringRequest = new ApiStringRequest(cacheMode, url, stringListener, listener, useCache);
        stringRequest.forceRefresh=forceRefresh;
        stringRequest.maxAgeMs = maxAge;
        stringRequest.setShouldCache(setShouldCache);
        stringRequest.priority=priority;
        int maxRetries = this.maxRetries;
        // POST gets a fixed 30000 ms policy and carries params separately. Other methods only set
        // the retry count on ApiStringRequest.
        if (this.cacheMode == 1) {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, maxRetries, 1.0F));
            stringRequest.params = this.params;
        } else {
            stringRequest.setMaxRetries(maxRetries);
        }
        VolleyManager.getInstance().addToRequestQueue(stringRequest, tag);
        if (sync) {
            try {
                // The wait is capped at 20000 ms on the calling thread; a response arriving later
                // is not passed to the listener by this path.
                String response = future.get(20000, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (this.listener != null)
                    this.listener.networkReqSuccessListener(this.url, apiName, response);
            } catch (InterruptedException | java.util.concurrent.TimeoutException
                     | java.util.concurrent.ExecutionException e) {
                if (this.listener != null) {
                    int errorCode;
                    Throwable cause = e.getCause();
                    if (cause instanceof VolleyError) {
                        errorCode = NetworkErrorCodes.getErrorCode((VolleyError) cause);
                    }
                    else {
                        // Timeouts, interruptions and any cause other than a VolleyError are all
                        // reported as code 11.
                        errorCode = 11;
                    }
                    this.listener.networkReqErrorListener(apiName, errorCode);
                }
            }
        }
    }
    /**
     * An empty file map falls back to a plain, uncached, asynchronous fetch with maxAge 0.
     * Otherwise the response arrives as raw bytes through ByteResponseListener, is never cached,
     * and apiName also serves as the queue tag.
     */
    public void postMultipart(String apiName, Request.Priority priority, HashMap multipartMap) {
        if (multipartMap.size() == 0) {
            fetch(apiName, priority, 0, false, false);
            return;
        }
        this.apiName=apiName;
        FileUploadRequest multipartRequest = new FileUploadRequest(this,cacheMode, url, new ByteResponseListener(this), new ApiErrorListener(this), multipartMap);
        multipartRequest.params = this.params;
        multipartRequest.setShouldCache(false);
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, maxRetries, 1.0F));
        multipartRequest.priority=priority;
        VolleyManager c = VolleyManager.getInstance();
        c.addToRequestQueue(multipartRequest, apiName);
    }
    /**
     * With setShouldCache false the network is always used and nothing is cached. With caching, a
     * stored body is delivered first, and if the entry asks for a refresh a network request
     * follows, so the listener may be called twice: once with the cached body, then with the fresh
     * body or an error.
     */
    public final void fetch(String apiName, Request.Priority priority, final long maxAge, boolean setShouldCache, final boolean sync) {
        this.apiName = apiName;
        if (setShouldCache) {
            final String url = this.url;
            final LinkedHashMap params = this.params;
            if (sync) {
                try {
                    // For the listed profile-related functions, a cached entry older than a local
                    // profile edit is invalidated first, so the lookup below misses it. Any
                    // failure here, such as an f value that is not a String, is only logged.
                    if (params.get("f") != null) {
                        String functionName = (String) params.get("f");
                        if (functionName.equals("GetBasicProfile") || functionName.equals("GetFullProfile") || functionName.equals("GetRelationLength")
                                || functionName.equals("GetRelationPath") || functionName.equals("GetFamilyMembers") || functionName.equals("GetContactNumbers")
                                || functionName.equals("TreeJson") || functionName.equals("GetTreeBasicProfile") || functionName.equals("GetUserAlbum") || functionName.equals("GetPremiumList"))
                            invalidateIfChanged(this.url);
                    }
                } catch (Exception ex) {
                    AppUtils.logThrowableGlobal(ex);
                }
                Cache.Entry entry = VolleyCacheProvider.getCache().get(this.url);
                // A maxAge of 0 serves even an expired entry; any other maxAge sends an expired
                // entry to the network, and a missing entry always goes there.
                if (entry == null || (maxAge != 0 && entry.isExpired()))
                    executeRequest(apiName, priority, maxAge, true, sync);
                else {
                    if (listener != null)
                        listener.networkReqSuccessListener(this.url, apiName, new String(entry.data));
                    // Refresh cache with response if its needed
                    if (entry.refreshNeeded()) {
                        executeRequest(apiName, priority, maxAge, true, sync);
                    }
                }
            } else {
                final String finalApiName = apiName;
                final long finalMaxAge = maxAge;
                final Request.Priority finalPriority = priority;
                // The cache read runs on the IO executor; the callback treats a Cache.Entry as a
                // hit and any other object as a miss.
                CacheCheckRequest request = new CacheCheckRequest(params, maxAge, url, new ResultCallback() {
                    public void onResult(Object object) {
                        if (object instanceof Cache.Entry) {
                            Cache.Entry entry = (Cache.Entry) object;
                            if (listener != null)
                                listener.networkReqSuccessListener(ApiRequest.this.url, ApiRequest.this.apiName, new String(entry.data));
                            // Refresh cache with response if its needed
                            if (entry.refreshNeeded()) {
                                executeRequest(finalApiName, finalPriority, finalMaxAge, true, sync);
                            }
                        } else {
                            executeRequest(finalApiName, finalPriority, finalMaxAge, true, sync);
                        }
                    }
                });
                AppExecutors.getInstance().ioExecutor.execute(new CheckCacheTask(request));
            }
        } else
            executeRequest(apiName, priority, maxAge, false, sync);
    }
    /**
     * Returns the captured result once the synchronous fetch has finished. Any listener already
     * set is replaced and stays replaced after the call.
     */
    public String fetchSync(String apiName, Request.Priority priority, long maxAge, boolean setShouldCache, final boolean mapErrors)
    {
        listener = new NetworkListener() {
            // Set on the first success so that a later error, such as a failed refresh after a
            // cached hit, cannot overwrite the body already captured; a second success still
            // replaces it with the fresher body.
            private boolean delivered;
            @Override
            public void networkReqSuccessListener(String varShortURL, String varURLWithoutHost, String varResult) {
                PreferenceSingleton.getInstance().getClass();
                lastError = varResult;
                delivered = true;
            }
            @Override
            public void networkReqErrorListener(String apiName, final int errorCode) {
                PreferenceSingleton.getInstance().getClass();
                if (delivered)
                    return;
                // Example: errorCode 1 gives 'InternetDown', 27 gives 'UnknownHost', and 11, the
                // timeout code from executeRequest, gives 'FileNotFound'.
                if (mapErrors) {
                    if (errorCode == 1)
                        lastError = "InternetDown";
                    else if (errorCode == 27)
                        lastError = "UnknownHost";
                    else
                        lastError = "FileNotFound";
                } else
                    lastError = null;
            }
        };
        fetch(apiName,priority,maxAge,setShouldCache,true);
        return lastError;
    }
}
