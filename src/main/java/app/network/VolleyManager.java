package app.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.miraren.VVPollApp;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the app's one Volley request queue. Requests carry a tag so a screen can cancel its own
 * requests when it closes.
 */
public final class VolleyManager {
    private static VolleyManager manager;
    private RequestQueue requestQueue;
    private final Set<Request<?>> pendingRequests = Collections.synchronizedSet(new HashSet<Request<?>>());

    public static synchronized VolleyManager getInstance() {
        if (manager == null) {
            manager = new VolleyManager();
        }
        return manager;
    }

    public static VolleyManager instance() {
        return getInstance();
    }

    /**
     * Created on first use over the application context, so the queue outlives any activity.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            File cacheDir = new File(VVPollApp.instance.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
            // A request counts as pending until its answer is on the way to its listener.
            requestQueue.addRequestEventListener(new RequestQueue.RequestEventListener() {
                @Override
                public void onRequestEvent(Request<?> request, int event) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        pendingRequests.add(request);
                    } else if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED
                            || event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        pendingRequests.remove(request);
                    }
                }
            });
        }
        return requestQueue;
    }

    /**
     * A request marked forceRefresh has its cached copy expired first, so the queue sends it to
     * the network.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        if (request instanceof ApiStringRequest && ((ApiStringRequest) request).forceRefresh) {
            getRequestQueue().getCache().invalidate(request.getCacheKey(), true);
        }
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public void cancelAll(Object tag) {
        cancelPendingRequests(tag);
    }

    public void cancelRequest(Object tag) {
        cancelPendingRequests(tag);
    }

    public void cancelRequests(Object tag) {
        cancelPendingRequests(tag);
    }

    /**
     * True when no request whose tag starts with tagPrefix is waiting for its answer.
     */
    public boolean isQueueEmpty(String tagPrefix) {
        synchronized (pendingRequests) {
            for (Request<?> request : pendingRequests) {
                Object tag = request.getTag();
                if (tag instanceof String && ((String) tag).startsWith(tagPrefix)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void log(Object tag) {
        cancelPendingRequests(tag);
    }
}
