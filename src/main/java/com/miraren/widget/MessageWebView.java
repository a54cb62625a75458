/*
 * A WebView that keeps navigation inside the app. PageWebViewClient catches each link tap: command
 * URLs go to UriCommandHandler, profile, relation, tree and album links open native screens
 * through CTNavigation, outside links open in a browser, and the rest reload through
 * loadPageFromCache (cache check on the IO executor, render on the main executor). Subresources
 * that have a Volley cache entry are served from that cache. showLoading and dismissLoading share
 * the progressDialog field, and dismissLoading is where a PageLoadListener hears onLoadComplete.
 * VideoChromeClient swaps a fullscreen video view into the activity's decor view and back.
 */
package com.miraren.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miraren.ActivityLogger;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheHelper;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.cache.tasks.GetCacheDataRequest;
import app.cache.tasks.GetCacheDataTask;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.layout.EdgeToEdgeHelper;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

import launcher.IntentLauncher;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MessageWebView extends WebView
{
    public static final int DEFAULT_VALUE = 0;

    public final Context context;

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the view. In this package it is used only to cancel pending posts of hideLoadingTask.
     */
    public final Handler handler = new Handler();

    /**
     * Non-null from the moment showLoading creates a dialog until a dismiss clears it. showLoading
     * makes a new dialog only while this field is null.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Kept as one instance per view, so every removeCallbacks call in this package targets the
     * same runnable.
     */
    public final HideLoadingTask hideLoadingTask = new HideLoadingTask(this);

    /**
     * Holds at most one listener: setOnPageLoadListener replaces it, and null turns notification
     * off. Whether a listener is set also changes when onProgressChanged shows the dialog.
     */
    public PageLoadListener pageLoadListener;

    /**
     * currentUrl is the raw URL of the last link tap, stored before any parameters are appended.
     * pageTitle is refreshed on each finished page and may become null, which the getters turn
     * into an empty string.
     */
    public String currentUrl = "", pageTitle = "";

    @SuppressLint("SetJavaScriptEnabled")
    public MessageWebView (Context context, AttributeSet attrs)
    {
        // Uses the platform webViewStyle attribute as the default style.
        super(context, attrs,android.R.attr.webViewStyle);
        this.context = context;

        getSettings().setDomStorageEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setJavaScriptEnabled(true);
        // Cached resources are used whenever present, even expired ones, and the network is used
        // only on a miss.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
        // while blocking others.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        getSettings().setDisplayZoomControls(false);
        // Lets embedded media start playing without a tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Both clients are inner classes, so they read and write this view's dialog, listener and
        // URL fields directly.
        setWebChromeClient(new VideoChromeClient());

        setWebViewClient(new PageWebViewClient());
    }

    /**
     * Builds a new list with a fresh UserAlbumEntry for each source entry, copying only Photo and
     * LargeUrl, and wraps each copy in a TypedItem with type 422. An empty input gives an empty
     * list.
     */
    public static ArrayList<Object> copyAlbumEntries(MessageWebView webView, ArrayList<GetJSONResponseHelper.UserAlbumEntry> albumEntries)
    {
        ArrayList<Object> dstAlbumEntries = new ArrayList <> ();

        for (GetJSONResponseHelper.UserAlbumEntry srcEntry : albumEntries)
        {
            // UserAlbumEntry is a non-static inner class, so each copy needs an enclosing
            // GetJSONResponseHelper instance, and a new one is created for every entry.
            GetJSONResponseHelper.UserAlbumEntry dstEntry = new GetJSONResponseHelper().new UserAlbumEntry();

            dstEntry.Photo = srcEntry.Photo;
            dstEntry.LargeUrl = srcEntry.LargeUrl;

            dstAlbumEntries.add(new TypedItem(422, dstEntry));
        }

        return dstAlbumEntries;
    }

    /**
     * Chrome client that drives the loading dialog from page progress and shows HTML5 fullscreen
     * video by overlaying the activity's decor view.
     */
    @SuppressWarnings("NullableProblems")
    public final class VideoChromeClient extends WebChromeClient
    {
        /**
         * The fullscreen view currently added to the decor view, or null when none is showing.
         */
        public View customView = null;

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // The poster is decoded from the application's resources on every call, using a fixed
            // resource id.
            return BitmapFactory.decodeResource(VVPollApp.instance.getApplicationContext().getResources(),
                    2130837573);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Shows the dialog below 50 percent progress when no listener is set, or whenever the
            // page has back history. Example: with a listener and no history, progress 30 shows
            // nothing. With a listener and history, progress 30 calls showLoading, which does
            // nothing if a dialog already exists.
            if ((pageLoadListener == null && newProgress < 50) ||
                    (view.canGoBack() &&  newProgress >= 0 && newProgress < 50))
            {
                MessageWebView.this.showLoading();
            }

            // From 50 percent on, the dialog is closed directly rather than through
            // dismissLoading, so the listener is not told here; onPageFinished does that.
            if (newProgress >= 50 && !AppUtils.isContextInvalid(context)
                    && progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view,CustomViewCallback callback)
        {
            try
            {
                // The WebView stays hidden while the video view sits on top, and onHideCustomView
                // makes it visible again.
                MessageWebView.this.setVisibility(View.GONE);

                if (context instanceof Activity)
                {
                    // The cast assumes the decor view is a FrameLayout. A ClassCastException here
                    // lands in the outer catch and is only logged.
                    ViewGroup decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();

                    // A view left from an earlier call is removed first, so only one fullscreen
                    // view is attached at a time.
                    if (customView != null)
                    {
                        decor.removeView(customView);
                    }

                    customView = view;

                    FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams (
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    Resources resources = context.getResources();

                    int NavHeight = 0;

                    try
                    {
                        // Looks up the platform's landscape navigation bar height by name. An id
                        // of 0 means the value is absent, and the margin stays 0.
                        int resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");

                        if (resourceId > 0)
                        {
                            NavHeight = resources.getDimensionPixelSize(resourceId);
                        }
                    }
                    catch (Exception error)
                    {
                        ActivityLogger.logErrorReport("CTUtils getNavigationBarHeight error :", error,true);
                        // Falls back to the app's own navigation_bar_height dimension when the
                        // lookup throws.
                        NavHeight = resources.getDimensionPixelSize(R.dimen.navigation_bar_height);
                    }

                    // Keep the video clear of the navigation bar
                    LayoutParameters.setMargins(0, 0, NavHeight, 0);

                    // Added after the margin is set, so the video fills the decor view except for
                    // a right-hand strip as wide as the navigation bar.
                    decor.addView(customView, LayoutParameters);
                    customView.setVisibility(View.VISIBLE);

                    // Full-screen mode and a black navigation bar are applied last;
                    // onHideCustomView undoes both.
                    EdgeToEdgeHelper.enterFullScreen((Activity) context);
                    ((Activity) context).getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
                }
            }
            catch (Exception error)
            {
                ActivityLogger.logErrorReport("Error onShowCustomView in WebView:", error,true);
            }
        }

        @Override
        public void onHideCustomView()
        {
            try
            {
                // Skips the removal when nothing is showing, but visibility and window state below
                // are still restored.
                if (customView != null)
                {
                    customView.setVisibility(View.GONE);

                    if (context instanceof Activity)
                    {
                        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(customView);
                    }

                    // Clearing the field lets the next onShowCustomView start without a stale
                    // view.
                    customView = null;
                }

                MessageWebView.this.setVisibility(View.VISIBLE);

                if (context instanceof Activity)
                {
                    // Leaves full-screen mode and sets the navigation bar back to the theme
                    // background colour.
                    EdgeToEdgeHelper.exitFullScreen((Activity) context);
                    ((Activity) context).getWindow().setNavigationBarColor(getResources().getColor(R.color.theme_window_background));
                }
            }
            catch (Exception error)
            {
                ActivityLogger.logErrorReport("Error onHideCustomView in WebView:", error,true);
            }
        }
    }

    /**
     * Checks a tapped link against a fixed order of rules, and the first matching rule wins and
     * returns true. On the main thread the method returns true in every path, so the WebView
     * itself never navigates.
     */
    public final class PageWebViewClient  extends  WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url)
        {
            // Off the main thread, the method returns false and lets the WebView load the URL
            // itself, skipping every rule below.
            if (Looper.myLooper() != Looper.getMainLooper()) //currentThread is not MainThread, return
            {
                return false;
            }

            // Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs such as
            // mailto:name, and that exception reaches the catch at the end.
            try
            {
                currentUrl = url;

                // Every query check below reads this uri, which is parsed from the URL as tapped.
                // Parameters appended to url later are never seen by those checks.
                final Uri uri = Uri.parse(url);

                String command = uri.getQueryParameter("Command");

                // A Command is added only when the link has none. If both PrivateUrl=1 and
                // MatPay=1 are set, both commands are appended.
                if (command == null && uri.getQueryParameter("PrivateUrl") != null && uri.getQueryParameter("PrivateUrl").trim().equals("1"))
                {
                    url += "&Command=privateurl";
                }

                if (command == null && uri.getQueryParameter("MatPay") != null && uri.getQueryParameter("MatPay").trim().equals("1"))
                {
                    url += "&Command=matpay";
                }

                //If command is handled, return
                UriCommandHandler UriCommandHandler =  new UriCommandHandler(context, url);

                // The handler receives the extended url, including any Command appended just
                // above.
                if (UriCommandHandler.handleCommand())
                {
                    return true;
                }

                // Random must parse as an int after trimming. Example: Random=5 appends &RightNow=
                // followed by AppUtils.getTimeBucketKey(5).
                if (uri.getQueryParameter("Random") != null)
                {
                    url +=  "&RightNow=" + AppUtils.getTimeBucketKey(Integer.parseInt(uri.getQueryParameter("Random").trim()));
                }

                // Each Add flag set to 1 appends the matching value from the config or the stored
                // profile.
                if (uri.getQueryParameter("AddCommunityID") != null && uri.getQueryParameter("AddCommunityID").trim().equals("1"))
                {
                    url += "&CommunityID=" + ConfigManager.getInstance().config.CommunityID;
                }

                if (uri.getQueryParameter("AddClientID") != null && uri.getQueryParameter("AddClientID").trim().equals("1"))
                {
                    url += "&ClientID=" + ProfileRepository.getInstance().profile.ClientID;
                }

                if (uri.getQueryParameter("AddProfileID") != null && uri.getQueryParameter("AddProfileID").trim().equals("1"))
                {
                    url += "&ProfileID=" + ProfileRepository.getInstance().getProfileId();
                }

                // The session token is appended for .aspx pages, or when AddLoginToken=1, but only
                // when AppUtils.isHostMatchingDomain accepts the host for the domain passed here.
                if (AppUtils.isHostMatchingDomain(url,"portal.example") && (url.contains(".aspx")
                        || (uri.getQueryParameter("AddLoginToken") != null && uri.getQueryParameter("AddLoginToken").trim().equals("1"))))
                {
                    url +=  "&LoginToken=" +  VVPollApp.instance.getSessionPrefs().getToken();
                }

                // Profile pages open the native profile screen for the ProfileID parameter instead
                // of loading in the WebView.
                if (url.contains("ViewProfile.aspx") && uri.getQueryParameter("ProfileID") != null)
                {
                    CTNavigation.openViewProfile(
                            context, Long.parseLong(uri.getQueryParameter("ProfileID").trim()),1,false,"web_view_profile");
                    return true;
                }
                else if (url.contains("Relation.aspx") && uri.getQueryParameter("ProfileID") != null
                        && (ConfigManager.getInstance().config.CommunityID == Integer.valueOf(uri.getQueryParameter("ProfileID").trim().substring(0,3))))
                {
                    // This branch is reached only when the first three characters of ProfileID
                    // equal CommunityID. Example: ProfileID 1234567 with CommunityID 123 matches,
                    // because "123" parses to 123.
                    ProfileInfo profile = ProfileRepository.getInstance().getProfile();
                    // A stored profile with a non-zero id counts as logged in, and the relation
                    // screen opens from that profile to the target.
                    if (profile != null && profile.ProfileID != 0)
                    {
                        CTNavigation.openViewRelation(context, profile.ProfileID,
                                Long.parseLong(uri.getQueryParameter("ProfileID").trim()),null,0,"web_view_relation");
                        return true;
                    }
                    else
                    {
                        // Otherwise the login stepper opens, carrying the relation screen and the
                        // target as redirect parameters, with a zero source profile and a zero
                        // path count.
                        Bundle AppParameters = new Bundle();

                        AppParameters.putString("RedirectedActivity", "ViewRelationActivity");
                        AppParameters.putLong("FromProfileID", 0);
                        AppParameters.putLong("ToProfileID", Long.parseLong(uri.getQueryParameter("ProfileID").trim()));
                        AppParameters.putString("ToName", null);
                        AppParameters.putLong("TotalPaths", 0);

                        CTNavigation.openLoginStepper(1,context,AppParameters,"web_view_relation");
                        return true;
                    }
                }
                else if (uri.getQueryParameter("StartAtProfileID") != null
                        && (ConfigManager.getInstance().config.CommunityID
                        == Integer.valueOf(uri.getQueryParameter("StartAtProfileID").trim().substring(0, 3))))
                {
                    // Tree links follow the same three-character CommunityID prefix rule, applied
                    // to StartAtProfileID.
                    CTNavigation.openViewTree(
                            Long.parseLong(uri.getQueryParameter("StartAtProfileID").trim()),
                            0, context, "web_view_tree");
                    return true;
                }
                else if (uri.getQueryParameter("UserAlbum") != null)
                {
                    // StartPhoto may be null; it is passed on unchanged to the album viewer.
                    fetchUserAlbum(uri.getQueryParameter("UserAlbum"), uri.getQueryParameter("StartPhoto"));
                    return true;
                }

                // Site pages get a RightNow parameter, joined with ? or & depending on whether the
                // tapped URL had a query.
                if (url.contains("/Site/"))
                {
                    boolean queryParam = uri.getEncodedQuery() == null;
                    url += queryParam ? "?" : "&";
                    url += "RightNow=" + AppUtils.getTenMinuteKey();
                }

                // A privateurl command opens the handler's url field rather than the local url. It
                // goes to a browser tab, to the native browser, or loads in place through the
                // cache path.
                if (UriCommandHandler.command.equalsIgnoreCase("privateurl"))
                {
                    if (uri.getQueryParameter("IsChromeTab") != null && uri.getQueryParameter("IsChromeTab").trim().equals("1"))
                    {
                        CTNavigation.openChromeTab(context, UriCommandHandler.url);
                        return true;
                    }
                    else if (uri.getQueryParameter("IsNativeBrowser") != null && uri.getQueryParameter("IsNativeBrowser").trim().equals("1"))
                    {
                        new IntentLauncher(context).launchNativeBrowser(UriCommandHandler.url);
                        return true;
                    }

                    MessageWebView.this.showLoading();
                    MessageWebView.this.loadPageFromCache(UriCommandHandler.url);
                    return true;
                }

                // The same IsChromeTab and IsNativeBrowser flags then apply to ordinary links,
                // using the extended url.
                if (uri.getQueryParameter("IsChromeTab") != null && uri.getQueryParameter("IsChromeTab").trim().equals("1"))
                {
                    CTNavigation.openChromeTab(context, url);
                    return true;
                }

                if (uri.getQueryParameter("IsNativeBrowser") != null && uri.getQueryParameter("IsNativeBrowser").trim().equals("1"))
                {
                    new IntentLauncher(context).launchNativeBrowser(url);
                    return true;
                }

                if (!url.contains("/CTM/") &&
                        ((uri.getQueryParameter("IsWv") == null || !uri.getQueryParameter("IsWv").trim().equals("1"))
                        && !(AppUtils.isHostMatchingDomain(url,"portal.example") && url.contains(".html"))))
                {
                    CTNavigation.openChromeTab(context, url);
                    return true;
                }

                // Remaining links are loaded by this view through the cache lookup. The method
                // still returns true, so the WebView does not start its own load.
                MessageWebView.this.showLoading();
                MessageWebView.this.loadPageFromCache(url);
            }
            catch (UnsupportedOperationException error)
            {
                // Urls that cannot be handled here are opened in a chrome tab
                CTNavigation.openChromeTab(context, url);
                return true;
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Cancels any pending hideLoadingTask and ends loading, which also fires
            // onLoadComplete, before recording the title.
            super.onPageFinished(view, url);
            handler.removeCallbacks(hideLoadingTask);
            MessageWebView.this.dismissLoading();
            pageTitle = view.getTitle();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // dismissLoading fires onLoadComplete, so a listener sees onLoadComplete and then
            // onLoadError for the same failure.
            handler.removeCallbacks(hideLoadingTask);
            MessageWebView.this.dismissLoading();
            if (pageLoadListener != null)
            {
                pageLoadListener.onLoadError();
            }
        }

        /**
         * Runs on a WebView background thread. Any URL with a Volley cache entry is answered from
         * the cached bytes when its extension is recognised.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            final Cache.Entry entry = VolleyCacheHelper.getCachedEntry(url);

            if (entry == null)
            {
                // On a cache miss the default behaviour applies, and the WebView fetches the
                // resource normally.
                return super.shouldInterceptRequest(view, url);
            }

            // Lower-casing makes the extension checks case-insensitive; for example,
            // /Style.CSS?v=2 matches .css. The checks use contains, and the first match wins.
            url = url.toLowerCase();

            if (url.contains(".css"))
            {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(entry.data);
                return new WebResourceResponse("text/css", "UTF-8", inputStream);
            }

            if (url.contains(".js"))
            {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(entry.data);
                return new WebResourceResponse("application/javascript", "UTF-8", inputStream);
            }

            if (url.contains(".ttf"))
            {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(entry.data);
                // Fonts are served with an Access-Control-Allow-Origin header
                HashMap<String, String> responseHeaders = CueBundleDecoder.mapOf("Access-Control-Allow-Origin","*");

                // The constructor that takes a status, a reason and headers is the one that can
                // carry the header map.
                return new WebResourceResponse("application/x-font-truetype", "UTF-8",200, "OK", responseHeaders, inputStream);
            }

            if (url.contains(".jpg") || url.contains(".jpeg"))
            {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(entry.data);
                // Images are served with no text encoding.
                return new WebResourceResponse("image/jpeg", null, inputStream);
            }

            if (url.contains(".png"))
            {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(entry.data);
                return new WebResourceResponse("image/png", null, inputStream);
            }

            if (url.contains(".gif"))
            {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(entry.data);
                return new WebResourceResponse("image/gif", null, inputStream);
            }

            // A cached entry with an unrecognised extension is ignored, and returning null lets
            // the WebView load the resource from the network.
            return null;
        }

        /**
         * Requests the user's album from the V1 API and, on a usable reply, opens the album viewer
         * at startPhotoId. Network errors reach an empty listener and are ignored.
         */
        public final void fetchUserAlbum(String profileId, String startPhotoId)
        {
            HashMap<String, String> params = CueBundleDecoder.mapOf("f","GetUserAlbum");
            params.put("ProfileID",String.valueOf(profileId));

            String url = ConfigManager.getInstance().config.V1ApiUrl;

            ApiRequest command = new ApiRequest(url,params,new NetworkListener()
            {
                @Override
                public void networkReqSuccessListener(String url,String requestTag, String response)
                {
                    // A reply is accepted only when its tag matches the one passed to fetch below;
                    // replies for other requests are skipped.
                    String ProfileId = "Request Album Thumbs" + profileId;

                    if (ProfileId.equals(requestTag))
                    {
                        String startPhoto = startPhotoId;
                        try
                        {
                            Gson responseDecoder = new Gson();
                            GetJSONResponseHelper.GetUserAlbumResponse albumResponse = responseDecoder.fromJson(response,
                                    GetJSONResponseHelper.GetUserAlbumResponse.class);

                            switch (albumResponse.Status)
                            {
                                case 0:
                                {
                                    // Here url is the listener's parameter, which shadows the API
                                    // url above. The cache entry for the request is dropped, so
                                    // this reply is not served from cache again.
                                    VolleyManager.getInstance().getRequestQueue().getCache().remove(url);

                                    // A null Navigation throws a NullPointerException, which the
                                    // catch handles by evicting the entry.
                                    if ("logout and then login".equals(albumResponse.Navigation.toLowerCase()))
                                    {
                                        ApiErrorDialogs.showDialog(context, "Login", albumResponse.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel),
                                                2, false);

                                    }
                                    break;
                                }
                                case 1:
                                {
                                    // Only status 1 with Navigation keepsame and at least one
                                    // entry opens the viewer. Any other status does nothing.
                                    if ("keepsame".equals(albumResponse.Navigation.toLowerCase()) && albumResponse.AlbumEntries.size() > 0)
                                    {
                                        ArrayList<Object> AlbumEntries = copyAlbumEntries(MessageWebView.this, albumResponse.AlbumEntries);
                                        CTNavigation.openAlbumViewer(context, "", AlbumEntries, startPhoto, "", 0, "web_view_user_album");
                                    }
                                    break;
                                }
                            }
                        }
                        catch (Exception error)
                        {
                            // Any failure while parsing or handling the reply evicts the cached
                            // response.
                            VolleyCacheHelper.removeEntry(url);
                        }
                    }
                }

                @Override
                public void networkReqErrorListener(String url,int errorCode)
                {

                }
            });

            // The tag built here must match the one checked in the success listener.
            command.fetch("Request Album Thumbs" + profileId,
                    Request.Priority.IMMEDIATE,1440,true,false);
        }
    }

    /**
     * With saveInCache false, the original URL loads directly. Otherwise a Site URL without
     * RightNow gets one appended, and GetCacheDataTask looks up that URL on the IO executor. The
     * result goes to PageLoadCallback together with the original URL and pageNo, which becomes the
     * callback's message key.
     */
    public final void loadPageFromNetwork(String pageNo, final String originalUrl, boolean saveInCache)
    {
        if (!saveInCache)
        {
            loadUrl(originalUrl);
            return;
        }

        String url = originalUrl;
        boolean isRightNowParam = false;

        if (url.contains("/Site/"))
        {
            Uri uri = Uri.parse(url);

            isRightNowParam = uri.getQueryParameter("RightNow") != null;

            if (!isRightNowParam)
            {
                StringBuilder sb = new StringBuilder(url);

                sb.append(uri.getEncodedQuery() == null ? "?" : "&");

                sb.append("RightNow=");
                sb.append(AppUtils.getTenMinuteKey());

                url = sb.toString();
            }
        }

        GetCacheDataRequest request = new GetCacheDataRequest();

        request.cacheKey = url;
        request.createIfMissing = saveInCache;
        // createIfMissing is always true here, because the false case returned above.
        request.listener = new PageLoadCallback(this,url,saveInCache,originalUrl,pageNo);

        AppExecutors.getInstance().ioExecutor.execute(new GetCacheDataTask(request));
    }

    public final void loadPageFromCache(String url)
    {
        // The one-element array lets CacheLoadTask rewrite the URL and CacheDataLoadTask load the
        // rewritten value.
        AppExecutors.getInstance().ioExecutor.execute(new CacheLoadTask(this,new String[]{url}));
    }

    public final void showLoading()
    {
        Context context = this.context;

        // Creates a dialog only on the main thread and only when none is held, so repeated calls
        // from progress updates do nothing.
        if (progressDialog == null
                && android.os.Looper.myLooper() == android.os.Looper.getMainLooper())
        {
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // If the context is not an Activity, or the activity is finishing, the dialog is kept
            // in the field without being shown.
            if (context instanceof Activity && !((Activity)context).isFinishing())
            {
                progressDialog.show();
            }
        }
    }

    public final void dismissLoading()
    {
        Context context = this.context;

        // Nothing is dismissed when AppUtils reports the context invalid. The field is cleared
        // only when a showing dialog is dismissed.
        if (!AppUtils.isContextInvalid(context) && progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The listener hears onLoadComplete on every call, whether or not a dialog was open.
        if (pageLoadListener != null)
        {
            pageLoadListener.onLoadComplete();
        }
    }

    /**
     * Never returns null.
     */
    public String getCurrentUrl()
    {
        if (currentUrl != null)
        {
            return currentUrl;
        }

        return "";
    }

    public String getPageTitle()
    {
        if (pageTitle != null)
        {
            return pageTitle;
        }

        return "";
    }

    public void setLoadAdvt(boolean loadAdvt)
    {
    }

    // Reports a scroll change on every touch down.
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Passing the current offsets as both the old and the new values gives a change of
            // zero distance.
            final int scrollY = this.getScrollY();
            final int scrollX = this.getScrollX();
            this.onScrollChanged(scrollX, scrollY, scrollX, scrollY);
        }
        return super.onTouchEvent(event);
    }

    /**
     * onLoadComplete comes from dismissLoading; onLoadError comes from onReceivedError or from
     * PageLoadCallback's error code 1.
     */
    public interface PageLoadListener
    {
        void onLoadComplete();
        void onLoadError();
    }

    public void setOnPageLoadListener(PageLoadListener listener)
    {
        this.pageLoadListener = listener;
    }
}
