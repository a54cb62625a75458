package com.miraren.profile;

import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VolleyCacheProvider;
import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;
import app.network.ImageRequest;
import app.network.VolleyManager;

/**
 * dedicated loader for business logo: uses the cached image if still valid, otherwise
 * shows a 160x80 loading image and fetches the logo from n/w
 */
public final class BusinessLogoLoader implements Runnable {
    //region Fields
    public final FullProfileAdapter owner;
    public final GetJSONResponseHelper.Field field;
    public final FullProfileAdapter.FieldViewHolder holder;
    //endregion

    //region Construction
    public BusinessLogoLoader(final FullProfileAdapter owner,
                              final GetJSONResponseHelper.Field field,
                              final FullProfileAdapter.FieldViewHolder holder) {
        this.owner = owner;
        this.field = field;
        this.holder = holder;
    }
    //endregion

    @Override
    public void run() {
        // The cache is read before posting. Only the view work goes to the main executor.
        Cache cache = VolleyCacheProvider.getCache();
        String reqUrl = field.Value;
        // The entry is keyed by the logo URL, the same URL the image request uses. A logo cached
        // by an earlier fetch is therefore found here.
        final Cache.Entry cached = cache.get(reqUrl);

        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An expired entry counts as missing, so the placeholder shows and the logo is
                // fetched again.
                if (cached != null && !cached.isExpired()) {
                    // load bitmap and set it to image view
                    FullProfileAdapter.loadLogo(owner,
                            BitmapFactory.decodeByteArray(cached.data, 0, cached.data.length),
                            holder.logo);
                } else {
                    // set the loading image on the image view
                    AppUtils.loadImageResized(owner.fragment, R.drawable.loading_img, holder.logo, 160, 80);

                    // make the async request
                    ImageRequest imgRequest = new ImageRequest(
                            field.Value, new BusinessLogoResponseListener(owner, holder.logo),
                            new ThumbnailErrorListener(owner, holder.logo)
                    );
                    // Caching the response is what lets a later run take the cached branch above.
                    imgRequest.setShouldCache(true);
                    imgRequest.priority = Request.Priority.HIGH;

                    // The tag carries the owner's pId, so requests for one profile share a tag.
                    VolleyManager.getInstance().addToRequestQueue(
                            imgRequest,
                            "Request Business Logo Image " + owner.pId
                    );
                }
            }
        });
    }
}
