/*
 * Volley retry policy with a shorter first timeout for CDN hosts. When the URL host contains the
 * configured CDNPart, the first attempt waits CDNTimeout seconds, and each retry removes CDNPart
 * from the request URL so later attempts use the rewritten address. Timeouts double on each retry,
 * and an auth failure or running out of retries rethrows the error.
 */
package app.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.preference.CTPrefManager;

public final class NetworkRetryPolicy implements RetryPolicy {
    public int timeoutMs;
    public final int maxRetries;
    public final float backoffMultiplier;
    public int retryCount;
    public final Request request;

    public NetworkRetryPolicy(String url, int maxRetries, ApiStringRequest request) {
        // Example: a CDNTimeout of 5 gives 5000 ms for a CDN host; other hosts, and any failure
        // reading preferences, keep 20000 ms.
        timeoutMs = 20000;
        if (url != null) {
            try {
                CTPrefManager manager = new CTPrefManager("CTConfigurationSettings");
                String cdnPart = manager.getPref("", "CDNPart");
                if (cdnPart.length() > 0) {
                    String baseUrl = Uri.parse(url).getHost();
                    if (baseUrl != null && baseUrl.contains(cdnPart)) {
                        int timeOut = manager.getPref(5, "CDNTimeout");
                        timeoutMs = 1000 * timeOut;
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTNetworkRetryPolicy getCurrentTimeOut error:", e, true);
            }
        }
        this.maxRetries = maxRetries;
        backoffMultiplier = 1.0F;
        this.request = (Request) request;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    @Override
    public void retry(VolleyError volleyError) throws VolleyError {
        retry(this.request, volleyError);
    }

    public void retry(Request<?> request, VolleyError volleyError) throws VolleyError {
        try {
            String cdnPart = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getString("CDNPart", "");
            if (cdnPart.length() > 0) {
                String baseUrl = Uri.parse(request.getUrl()).getHost();
                if (baseUrl != null && baseUrl.contains(cdnPart)) {
                    // Resetting to 20000 ms before the doubling below gives the rewritten URL
                    // 40000 ms on its first retry.
                    timeoutMs = 20000;
                    ((ApiStringRequest) request).setUrl(request.getUrl().replace(cdnPart, ""));
                    if (this.request != null) {
                        ((ApiStringRequest) this.request).onUrlChanged();
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTNetworkRetryPolicy setRetryUrl error:", e, true);
        }
        ++retryCount;
        // The compound assignment narrows the float back to int; with a multiplier of 1.0, a
        // non-CDN request goes 20000, 40000, then 80000 ms.
        timeoutMs += timeoutMs * backoffMultiplier;

        // With maxRetries 2 the third call throws, allowing three attempts in all; the URL rewrite
        // above still happens before that throw.
        boolean shouldRetry = retryCount <= maxRetries;
        if (volleyError instanceof AuthFailureError || !shouldRetry) {
            throw volleyError;
        }
    }
}
