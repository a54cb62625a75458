package app.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * The Volley string request behind ApiRequest. With useCache the response is kept in the cache
 * for maxAgeMs minutes (the callers pass 1440 for a day, 10080 for a week, the minutes until
 * midnight) whatever the server's cache headers say; 0 keeps it stale at once, to be shown until
 * the next answer. POST sends params as the form body. Other methods retry through NetworkRetryPolicy,
 * which moves a request off the CDN host; its answer stays cached under the URL the app asked for.
 */
public final class ApiStringRequest extends StringRequest {
    public final boolean useCache;
    public boolean forceRefresh;
    public long maxAgeMs;
    public Priority priority = Priority.NORMAL;
    public Map params;
    public final String requestedUrl;
    public String url;
    public boolean urlChanged;

    public ApiStringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, boolean useCache) {
        super(method, url, listener, errorListener);
        this.useCache = useCache;
        this.requestedUrl = url;
        this.url = url;
    }

    public void setMaxRetries(int maxRetries) {
        setRetryPolicy(new NetworkRetryPolicy(getUrl(), maxRetries, this));
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void onUrlChanged() {
        urlChanged = true;
    }

    @Override
    public String getCacheKey() {
        return urlChanged ? requestedUrl : super.getCacheKey();
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (useCache) {
            long now = System.currentTimeMillis();
            if (entry == null) {
                entry = new Cache.Entry();
                entry.data = response.data;
                entry.responseHeaders = response.headers;
                entry.allResponseHeaders = response.allHeaders;
            }
            if (entry.serverDate == 0) {
                entry.serverDate = now;
            }
            entry.softTtl = now + maxAgeMs * 60 * 1000;
            entry.ttl = entry.softTtl;
        }
        return Response.success(parsed, entry);
    }
}
