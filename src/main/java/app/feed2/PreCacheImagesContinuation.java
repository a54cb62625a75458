/*
 * Coroutine body that warms the Glide cache for one banner: it gathers the banner's StreamThumb,
 * HI and GI URLs, in that order, skipping null or empty ones, and starts a preload for each with a
 * 12-pixel rounded-corner transform. create and invoke follow the usual SuspendLambda pattern, and
 * invokeSuspend has no suspension point, returning Unit after the loop.
 */
package app.feed2;

import kotlin.jvm.functions.Function2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

// preCacheImages coroutine: collects the banner's non-empty media URLs (StreamThumb/HI/GI) and starts
// loading each through Glide so the images are cached ahead of time.
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.inbox.feed.ScrollBannerIdAdapter$preCacheImages$1", f = "ScrollBannerIdAdapter.kt", l = {}, m = "invokeSuspend")
public final class PreCacheImagesContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ScrollBannerIdAdapter adapter;
    public final GetJSONResponseHelper.TopBannerItem banner;

    // Arity 2 matches the scope and continuation arguments taken by invoke.
    public PreCacheImagesContinuation(ScrollBannerIdAdapter adapter, GetJSONResponseHelper.TopBannerItem banner, kotlin.coroutines.Continuation<? super PreCacheImagesContinuation> continuation) { super(2, (kotlin.coroutines.Continuation) continuation); this.adapter = adapter; this.banner = banner; }
    // Each start gets a fresh instance bound to the same adapter and banner; the value argument is
    // not used.
    @Override public kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) { return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new PreCacheImagesContinuation(adapter, banner, (kotlin.coroutines.Continuation) continuation); }
    @Override public Object invoke(Object arg0, Object arg1) { return ((PreCacheImagesContinuation) (Object) create((kotlinx.coroutines.CoroutineScope) arg0, (kotlin.coroutines.Continuation) arg1)).invokeSuspend(kotlin.Unit.INSTANCE); }

    @Override
    public Object invokeSuspend(Object readingResult) {
        final GetJSONResponseHelper.TopBannerItem finalBanner = banner;
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        kotlin.ResultKt.throwOnFailure(readingResult);
        try {
            adapter.getBannerIds().size();
            Context context = VVPollApp.instance.getApplicationContext();
            // Without an application context no URL is collected or loaded.
            if (context != null) {
                ArrayList<String> urlsToCache = new ArrayList<>();
                String streamThumb = finalBanner.StreamThumb;
                // str is reused for the three fields and reset to null before each later check, so
                // a field is added only if it is itself non-empty. Example: StreamThumb "", HI
                // set, GI null gives a one-item list holding HI.
                String str = null;
                if (streamThumb != null && streamThumb.length() > 0) { str = streamThumb; }
                if (str != null) urlsToCache.add(str);

                String hi = finalBanner.HI;
                if (hi != null && hi.length() > 0) { str = hi; } else { str = null; }
                if (str != null) urlsToCache.add(str);

                String gi = finalBanner.GI;
                if (gi != null && gi.length() > 0) { str = gi; } else { str = null; }
                if (str != null) urlsToCache.add(str);

                for (String url : urlsToCache) {
                    // Each URL has its own try, so a failing load is logged with its URL and the
                    // remaining URLs still preload.
                    try {
                        // Loads into a bare target instead of an ImageView so the image is only cached
                        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> transition = Glide.with(context)
                                .load(url).apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(12)));
                        // preload() puts the image in the caches through a PreloadTarget of the request manager.
                        transition.preload();
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("ScrollBannerIdAdapter preCacheImages error for URL " + url + ":", e, true);
                    }
                }
            }
        } catch (Exception e) {
            // Logs anything thrown outside the per-URL loop; the coroutine still completes
            // normally with Unit.
            ActivityLogger.logErrorReport("ScrollBannerIdAdapter preCacheImages main thread error:", e, true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
