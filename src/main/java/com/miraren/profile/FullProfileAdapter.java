/*
 * RecyclerView adapter that shows profile fields as label and value rows. A field named "Logo"
 * shows an image loaded off the main thread. Web-address values become tappable links in the
 * primary color, and other values show as plain text. verticalLayout picks between vertical and
 * horizontal rows, and SectionedAdapter wraps this adapter and calls its create and bind methods
 * directly.
 */
package com.miraren.profile;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.Objects;

import app.feed.AppExecutors;

public final class FullProfileAdapter extends RecyclerView.Adapter<FullProfileAdapter.FieldViewHolder> {
    public long pId;
    public String profileId;
    public androidx.fragment.app.FragmentActivity fragment;
    public ArrayList<String> labels;
    /**
     * Holds GetJSONResponseHelper.Field items; onBindViewHolder casts each element to that type.
     */
    public ArrayList fields;
    public boolean verticalLayout;

    /**
     * Called from the logo response listener with the downloaded bitmap. A destroyed activity ends
     * the call before Glide is asked to load. The bitmap's pixel width and height go through
     * dpToPixels, so a 100 by 50 bitmap is requested at the pixel size of 100 by 50 dp.
     */
    public static void loadLogo(FullProfileAdapter adapter, Bitmap logo, ImageView imageView) {
        Activity activity = adapter.fragment;
        if (Objects.nonNull(activity) && activity.isDestroyed())
            return;
        com.bumptech.glide.Glide.with(activity).load(logo)
            .override(AppUtils.dpToPixels(logo.getWidth()), AppUtils.dpToPixels(logo.getHeight()))
            .into(imageView);
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        FieldViewHolder vh = holder;
        Context context = this.fragment;
        GetJSONResponseHelper.Field field = (GetJSONResponseHelper.Field) fields.get(position);
        TextView typeView = vh.typeText;
        ImageView logo = vh.logo;
        TextView valueView = vh.valueText;
        typeView.setText(field.Name);
        AppUtils.applyAppFont(typeView);
        // Holders are recycled, so each branch sets the visibility of both the logo and the value
        // view. The logo branch returns before the link and gravity settings below.
        if (field.Name.equals("Logo")) {
            logo.setVisibility(View.VISIBLE);
            AppExecutors.getInstance().ioExecutor.execute(new BusinessLogoLoader(this, field, vh));
            valueView.setVisibility(View.GONE);
            logo.setOnClickListener(new LogoClickListener(this));
            return;
        }
        valueView.setText(field.Value);
        String fieldValue = field.Value;
        boolean isWebField;
        if (fieldValue != null) {
            try {
                // The value is lowercased before matching against Patterns.WEB_URL. A null or
                // empty value, or a matcher exception (logged with pId), means plain text.
                if (!fieldValue.isEmpty()) {
                    isWebField = Patterns.WEB_URL.matcher(fieldValue.toLowerCase()).matches();
                } else {
                    isWebField = false;
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("FullProfileAdapter isValidUrl error p_id:" + String.valueOf(pId) + ":", e, true);
                isWebField = false;
            }
        } else {
            isWebField = false;
        }
        if (isWebField) {
            valueView.setClickable(true);
            valueView.setOnClickListener(new FieldLinkClickListener(this, field));
            valueView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // For a link on a facebook.com host, the shown text becomes the translated "See
            // Profile" instead of the address.
            if (AppUtils.isHostMatchingDomain(field.Value, "facebook.com"))
                PlaylistListBundleCreator.setTranslatedText(valueView, "See Profile");
        } else {
            valueView.setClickable(false);
            valueView.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        valueView.setVisibility(View.VISIBLE);
        // This is measured after any link text replacement. Values over 25 characters pin the
        // label to the top of the row; shorter ones center it vertically.
        if (valueView.getText().length() > 25)
            typeView.setGravity(Gravity.TOP);
        else
            typeView.setGravity(Gravity.CENTER_VERTICAL);
        logo.setVisibility(View.GONE);
        AppUtils.applyAppFont(valueView);
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read here; only verticalLayout picks the row layout.
        int layoutId = verticalLayout ? R.layout.profile_fragment_fields_vertical : R.layout.profile_fragment_fields;
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        FieldViewHolder holder = new FieldViewHolder(root);
        holder.typeText = (TextView) root.findViewById(R.id.ctType);
        holder.valueText = (TextView) root.findViewById(R.id.ctValue);
        holder.logo = (ImageView) root.findViewById(R.id.ctImg);
        return holder;
    }

    public static final class FieldViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView typeText;
        public TextView valueText;

        public FieldViewHolder(View view) {
            super(view);
        }
    }
}
