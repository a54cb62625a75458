/*
 * Feeds a vertical list of vendor banners. The activity fills the public items list with
 * VendorItem objects and calls notifyDataSetChanged. onCreateViewHolder inflates a row and routes
 * its click to the holder. onBindViewHolder shows a 'Coming Soon' text for an item with an empty
 * id; otherwise it builds a banner URL and loads the image. A banner still fresh in the Volley
 * cache is decoded by Glide from the cached bytes; otherwise a spinner and the vendor title show
 * while a Volley ImageRequest fetches it, and the response or error listener updates the same
 * holder. Clicks reach the hosting activity through OnVendorClickListener.
 */
package com.miraren.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheHelper;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.ImageRequest;
import app.network.VolleyManager;

import java.util.ArrayList;

/**
 * Business Category Adapter Class - Shows Vendors List
 */
public final class BusinessCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Filled from outside the adapter; onBindViewHolder and the holder's click handler cast each
     * element to VendorItem, so only VendorItem objects may be added.
     */
    public final ArrayList items;
    public final Context context;
    /**
     * Null unless the constructing activity implements OnVendorClickListener; the click handler
     * skips the callback when it is null.
     */
    public final AppCompatActivity host;

    /**
     * Constructor
     *
     * @param context The current context.
     */
    public BusinessCategoryAdapter(AppCompatActivity context) {
        this.items = new ArrayList();
        this.context = context;
        // Resolve click host only if it implements OnVendorClickListener
        AppCompatActivity host = null;
        try {
            // The cast to OnVendorClickListener throws ClassCastException for any activity that
            // does not implement it, which leaves host null instead of failing construction.
            host = (AppCompatActivity) (BusinessCategoryAdapter.OnVendorClickListener) context;
        } catch (ClassCastException ignored) {}
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BusinessCategoryAdapter.BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_business_item, parent, false);
        // Each holder gets an AdapterRef so its static click handler can reach items and host.
        AdapterRef adapterRef = new AdapterRef(this);
        BusinessViewHolder businessViewHolder = new BusinessViewHolder(view);
        businessViewHolder.adapterRef = adapterRef;
        businessViewHolder.image = view.findViewById(R.id.imgItem);
        ProgressBar progressBar = businessViewHolder.progressBar = view.findViewById(R.id.progressBar);
        TextView progressText = businessViewHolder.progressText = view.findViewById(R.id.progressText);
        // Spinner and text start hidden; onBindViewHolder shows them only for the loading and
        // 'Coming Soon' states.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        view.setOnClickListener(businessViewHolder);
        return businessViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BusinessViewHolder holder = (BusinessViewHolder) viewHolder;
        TextView progressText = holder.progressText;
        final VendorItem item = (VendorItem) items.get(position);

        // Items without an ID have no image
        if (item.id.length() <= 0) {
            // Show 'Coming Soon' for dummy Ad items
            holder.progressBar.setVisibility(View.GONE);
            // Clearing the Glide request and the drawable keeps a recycled row from showing the
            // banner of its previous item.
            com.bumptech.glide.Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(CTLangManager.getInstance().translate("Coming Soon"));
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_regular));
            AppUtils.applyAppFont(progressText);
            return;
        }

        // The image is sized to the screen width less 48dp and 137dp high before loading, and the
        // Glide override below reads these layout values.
        int width = AppUtils.getScreenWidth() - AppUtils.convertDpToPx(48);
        final int height = AppUtils.dpToPixels(137);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        RoundedImageView image = holder.image;
        image.setLayoutParams(layoutParams);

        // Build full res image url for splash ads
        String IMAGE_URL = VVPollApp.getResourceUrlPrefix() + "/CTM/SplashAds/" + item.id + "/FullBanner";

        // Pick image ratio based on view dimensions
        float RATIOS[] = {3.5f, 3.0f, 2.5f, 2.0f};
        // For example, if 32dp converts to 96px on a 1080px screen and 137dp to 411px, the ratio
        // is 984 / 411, about 2.39.
        float VIEW_WIDTH = AppUtils.getScreenWidth() - AppUtils.convertDpToPx(32);
        float VIEW_HEIGHT = AppUtils.convertDpToPx(137);
        float viewRatio = VIEW_WIDTH / VIEW_HEIGHT;

        // Takes the largest entry not above the view ratio: 2.39 skips 3.5, 3.0 and 2.5 and
        // settles on 2.0. A ratio below 2.0 matches no entry and keeps its own value.
        for (float r : RATIOS) {
            if (r <= viewRatio) {
                viewRatio = r;
                break;
            }
        }
        // Any value not exactly 3.5, 3.0 or 2.5, including a ratio below 2.0, falls through to the
        // 2.jpg banner.
        if (viewRatio == 3.5f) {
            IMAGE_URL += "35.jpg";
        } else if (viewRatio == 3.0f) {
            IMAGE_URL += "3.jpg";
        } else if (viewRatio == 2.5f) {
            IMAGE_URL += "25.jpg";
        } else {
            IMAGE_URL += "2.jpg";
        }

        // Use cached image if it has not expired
        Cache.Entry cachedImage = VolleyCacheHelper.getCachedEntry(IMAGE_URL);

        // A missing or expired entry takes the network path; only a fresh entry is decoded
        // locally.
        if (cachedImage != null && !cachedImage.isExpired()) {

            // Size Glide request to the image view
            com.bumptech.glide.request.RequestOptions cacheOptions = new com.bumptech.glide.request.RequestOptions().override(image.getLayoutParams().width, image.getLayoutParams().height);

            // Load from Volley cache data
            byte[] data = cachedImage.data;
            // GlideImageListener switches the row to its image state only if the holder still
            // shows this position.
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(data)
                    .listener(new GlideImageListener(this, holder, position))
                    .apply(cacheOptions)
                    .into(image);
        } else {

            String TITLE = item.title;
            holder.progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // The image stays hidden until ImageResponseListener confirms the holder still maps to
            // this position and sets the bitmap.
            image.setVisibility(View.GONE);
            progressText.setText(CTLangManager.getInstance().translate(TITLE));
            AppUtils.applyAppFont(progressText);

            // Position is captured now so the listener can drop a response that arrives after the
            // row was recycled for another item.
            ImageResponseListener imageResponseListener = new ImageResponseListener(this, holder, position);
            Bitmap.Config decodeConfig = Bitmap.Config.ARGB_8888;
            ImageErrorListener imageErrorListener = new ImageErrorListener(holder);
            ImageRequest imageRequest = new ImageRequest(IMAGE_URL, imageResponseListener, imageErrorListener);
            // Caching the response is what can let a later bind of the same URL find a fresh entry
            // and take the cache branch above.
            imageRequest.setShouldCache(true);
            imageRequest.priority = Request.Priority.HIGH;

            // Add request to the Volley queue
            VolleyManager.getInstance().addToRequestQueue(imageRequest, "Request Business Category Image");
        }
    }

    // Provide a reference to each item (custom ViewHolder) that can be displayed
    public static final class BusinessViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public AdapterRef adapterRef; // Reference used to communicate with adapter
        public RoundedImageView image;
        public ProgressBar progressBar;
        public TextView progressText;

        public BusinessViewHolder(View itemView) {
            super(itemView);
        }

        /** Handle item click and send message to hosting activity */
        @Override
        public void onClick (View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while the item is removed or an update
            // is pending, so such clicks are ignored.
            final int position = getAdapterPosition();
            if (adapterRef != null && position != -1) {
                BusinessCategoryAdapter adapter = adapterRef.adapter;
                if (adapter.host != null) {
                    ((BusinessCategoryAdapter.OnVendorClickListener) adapter.host).onVendorClick((VendorItem)adapter.items.get(position), position);
                }
            }
        }
    }

    /**
     * Implemented by the activity passed to the constructor; receives the clicked item and its
     * adapter position.
     */
    public interface OnVendorClickListener {
        void onVendorClick(VendorItem vendorItem, int position);
    }
}
