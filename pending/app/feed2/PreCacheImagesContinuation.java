package app.feed2;

import ac.p_2;

import android.content.Context;

import com.bumptech.glide.q_2;
import com.miraren.ErrorLogger;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

// preCacheImages coroutine: collects the banner's non-empty media URLs (StreamThumb/HI/GI) and starts
// loading each through Glide so the images are cached ahead of time.
@tb.e_2(c = "com.miraren.inbox.feed.ScrollBannerIdAdapter$preCacheImages$1", f = "ScrollBannerIdAdapter.kt", l = {}, m = "invokeSuspend")
public final class PreCacheImagesContinuation extends tb.i_2 implements p_2 {
    public final ScrollBannerIdAdapter adapter;
    public final GetJSONResponseHelper.TopBannerItem banner;

    public PreCacheImagesContinuation(ScrollBannerIdAdapter adapter, GetJSONResponseHelper.TopBannerItem banner, rb.e_2<? super PreCacheImagesContinuation> continuation) { super(2, (rb.e_2) continuation); this.adapter = adapter; this.banner = banner; }
    @Override public rb.e_2<nb.y_2> create(Object value, rb.e_2<?> continuation) { return (rb.e_2<nb.y_2>) (rb.e_2) new PreCacheImagesContinuation(adapter, banner, (rb.e_2) continuation); }
    @Override public Object invoke(Object arg0, Object arg1) { return ((PreCacheImagesContinuation) (Object) create((mc.f0_2) arg0, (rb.e_2) arg1)).invokeSuspend(nb.y_2.a); }

    @Override
    public Object invokeSuspend(Object readingResult) {
        final GetJSONResponseHelper.TopBannerItem finalBanner = banner;
        nb.m_2.b(readingResult);
        try {
            adapter.bannerItems.size();
            Context context2 = VVPollApp.instance.getApplicationContext();
            // Without a context nothing is cached, and no error is logged.
            if (context2 != null) {
                ArrayList<String> urlsToCache = new ArrayList<>();
                // The order is StreamThumb, HI, GI. Null or empty values are skipped. For example,
                // StreamThumb "", HI "a.jpg" and GI null collect only "a.jpg".
                String item2 = finalBanner.StreamThumb;
                String str = null;
                if (item2 != null && item2.length() > 0) { str = item2; }
                if (str != null) urlsToCache.add(str);

                String item3 = finalBanner.HI;
                // str is reset to null on every branch, so an earlier URL is never added twice.
                if (item3 != null && item3.length() > 0) { str = item3; } else { str = null; }
                if (str != null) urlsToCache.add(str);

                String item4 = finalBanner.GI;
                if (item4 != null && item4.length() > 0) { str = item4; } else { str = null; }
                if (str != null) urlsToCache.add(str);

                for (String url2 : urlsToCache) {
                    // Each URL has its own try, so one failing load does not stop the rest.
                    try {
                        // Loads into a bare target instead of an ImageView so the image is only cached
                        com.bumptech.glide.p_2 transition = com.bumptech.glide.c_2.b(context2).b(context2)
                                .o(url2).a(new t3.h_2().u(new k3.b0_2(12), true));
                        q_2 requestManager = transition.D;
                        transition.E(new u3.g_2<>(requestManager), null, transition, x3.e_2.a);
                    } catch (Exception e2) {
                        ErrorLogger.logErrorReport("ScrollBannerIdAdapter preCacheImages error for URL " + url2 + ":", e2, true);
                    }
                }
            }
        } catch (Exception e) {
            // Covers the context lookup and URL collection. Per-URL failures are logged separately
            // above.
            ErrorLogger.logErrorReport("ScrollBannerIdAdapter preCacheImages main thread error:", e, true);
        }
        return nb.y_2.a;
    }
}
