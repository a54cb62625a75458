/*
 * Loads an HTML page, from an unexpired Volley cache entry or else from the network, then parses
 * it with Jsoup and queues requests for every stylesheet, script and CTFont source it references.
 * When loadImages is set, it also queues images that are not already cached. refresh() starts the
 * chain, and the page response comes back through networkReqSuccessListener into parseHtml. Any
 * other success or error is checked against VolleyManager's "SyncMessage" queue, and the owner is
 * told through SyncCallback.
 */
package com.miraren.sync;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.VolleyCacheHelper;
import com.miraren.VolleyCacheProvider;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import app.network.ApiRequest;
import app.network.CommunityChangeRequest;
import app.network.ImageRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import androidx.appcompat.app.AppCompatActivity;

public final class SyncPageLoader implements NetworkListener {

    public String url;
    public String refreshTag;
    /**
     * Null unless the owner implements SyncCallback; every callback is guarded on it.
     */
    public AppCompatActivity listener;
    public boolean loadImages;

    public SyncPageLoader(AppCompatActivity ownerAct, String tag, String sourceurl) {
        loadImages = true;
        refreshTag = tag;
        url = sourceurl;

        try {
            // The cast throws ClassCastException for owners without SyncCallback, so the field
            // stays null.
            listener = (AppCompatActivity) (SyncCallback) ownerAct;
        } catch (ClassCastException castEx) {
            // owner does not implement SyncCallback, so no callbacks are sent
        }
    }

    /**
     * Each asset is fetched at high priority with useCache off, and its outcome returns to this
     * object's listener methods.
     */
    public void enqueueRequest(String tag, String link) {
        ApiRequest request = new ApiRequest(link, this);
        request.useCache = false;
        request.fetch(tag, Request.Priority.HIGH, 1440L, true, false);
    }

    public void parseHtml(String tag, String html) {
        Document doc = Jsoup.parse(html);

        ArrayList<String> cssFiles = CommunityChangeRequest.getAttributeValues(doc, "link", "href");
        int i;
        for (i = 0; i < cssFiles.size(); i++) {
            // Invalidating with fullExpire true marks the cached copy expired, so the fresh
            // download replaces it. For example, the second stylesheet for tag "home" is tagged
            // "SyncMessage Request home CSS 1".
            VolleyCacheProvider.getCache().invalidate(cssFiles.get(i), true);

            enqueueRequest("SyncMessage Request " + tag  + " CSS " + String.valueOf(i), cssFiles.get(i));
        }

        ArrayList<String> jsFiles = CommunityChangeRequest.getAttributeValues(doc, "script", "src");
        for (i = 0; i < jsFiles.size(); i++) {
            VolleyCacheProvider.getCache().invalidate(jsFiles.get(i), true);

            enqueueRequest("SyncMessage Request " + tag + " JS " + String.valueOf(i), jsFiles.get(i));
        }

        ArrayList<String> fontFiles = CommunityChangeRequest.getAttributeValues(doc, "CTFont", "src");
        for (i = 0; i < fontFiles.size(); i++) {
            VolleyCacheProvider.getCache().invalidate(fontFiles.get(i), true);

            enqueueRequest("SyncMessage Request " + tag + " TTF " + String.valueOf(i), fontFiles.get(i));
        }

        if (loadImages) {
            ArrayList<String> imgFiles = new ArrayList<String>();
            imgFiles = CommunityChangeRequest.getAttributeValues(doc, "img", "src");
            for (i = 0; i < imgFiles.size(); i++) {
                // Cached images are skipped rather than invalidated. Their responses go to
                // BitmapResponseListener and IgnoringErrorListener, not to this loader.
                if (VolleyCacheProvider.getCache().get(imgFiles.get(i)) != null)
                    continue;

                ImageRequest request = new ImageRequest(imgFiles.get(i),
                        new BitmapResponseListener(), new IgnoringErrorListener());

                // Caching the image lets later parses skip it at the check above.
                request.setShouldCache(true);
                request.priority = Request.Priority.NORMAL;
                VolleyManager.getInstance().addToRequestQueue(request, "SyncMessage Request " + tag  + " image " + String.valueOf(i));
            }
        }
    }

    public void refresh() {
        // With a null url nothing is fetched and no callback fires.
        if (url != null) {
            Cache.Entry entry = VolleyCacheHelper.getCachedEntry(url);

            if (entry != null) {
                // A fresh cached page is decoded with the default charset and parsed without any
                // network call. An expired or missing entry falls through to a fetch.
                if (!entry.isExpired()) {
                    String str = new String(entry.data);
                    parseHtml(refreshTag, str);
                    return;
                }
            }

            ApiRequest request = new ApiRequest(url, this);
            request.useCache = false;
            // networkReqSuccessListener matches this event type to recognise the page response.
            request.fetch("Request Refresh Message " + refreshTag, Request.Priority.HIGH, 1440L, true, false);
        }
    }

    @Override
    public void networkReqSuccessListener(final String tag, String eventType, final String str) {
        // The page response returns after parsing, before the queue check.
        if (eventType.equals("Request Refresh Message " + refreshTag)) {
            parseHtml(refreshTag, str);
            return;
        }

        if (VolleyManager.getInstance().isQueueEmpty("SyncMessage")) {
            // called whenever all is loaded in the queue
            if (listener != null)
                ((SyncCallback) listener).onSyncComplete();
        }
    }

    @Override
    public void networkReqErrorListener(final String tag, final int errCode) {
        // Failure is reported when the tag matches the page request, or when any error arrives
        // while the queue reports empty.
        if (tag.equals("Request Refresh Message " + refreshTag) ||
                VolleyManager.getInstance().isQueueEmpty("SyncMessage")) {
            if (listener != null)
                ((SyncCallback) listener).onSyncFailed();
        }
    }

    /**
     * Leaves url null and loadImages false, so refresh() does nothing.
     */
    public SyncPageLoader() {}

    public interface SyncCallback {
        void onSyncComplete();
        void onSyncFailed();
    }
}
