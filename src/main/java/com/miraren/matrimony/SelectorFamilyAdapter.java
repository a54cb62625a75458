/*
 * Lists selector family member photo URLs in a RecyclerView, and also defines a header row with
 * the translated "Selected By" label. onCreateViewHolder builds a header (type 0) or a member row
 * (type 1) and reports any other type. onBindViewHolder either sets the header text or starts a
 * photo load through ImageLoader whose result goes to FamilyImageLoadListener.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ImageLoader;

import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.R;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class SelectorFamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Photo URLs, one per row, read by position on bind; this must be set before getItemCount is
     * called.
     */
    public ArrayList<String> items;

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position reports type 1, so each row is built as a member row.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Header rows read nothing from items and show only the translated label.
            TextView tvHeaderText = ((HeaderViewHolder) holder).headerText;
            tvHeaderText.setText(CTLangManager.getInstance().translate("Selected By"));
            AppUtils.applyAppFont(tvHeaderText);
        } else if (holder instanceof MemberViewHolder) {
            MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
            String photoUrl = this.items.get(position);
            // The holder's current adapter position is passed to the listener along with the
            // holder and the loader, separately from the position argument.
            int index = memberViewHolder.getBindingAdapterPosition();

            ImageLoader imageLoader = new ImageLoader(this.context);
            imageLoader.load(photoUrl, new FamilyImageLoadListener(this, memberViewHolder, index, imageLoader));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // Type 0 skips past this block to the header build below, type 1 returns a member row, and
        // any other type is reported through ErrorReporter and returns null.
        if (viewType != 0) {
            if (viewType == 1) {
                View view = from.inflate(R.layout.item_selector_back_family_member, parent, false);
                MemberViewHolder memberViewHolder = new MemberViewHolder(view);
                RoundedImageView imgProfile = view.findViewById(R.id.img_profile);
                memberViewHolder.photoView = imgProfile;
                return memberViewHolder;
            }
            ErrorReporter.report("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            return null;
        }
        View view = from.inflate(R.layout.item_sfm_header, parent, false);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
        TextView sectionText = view.findViewById(R.id.section_text);
        headerViewHolder.headerText = sectionText;
        // The Gujarati language code gets 6 dp of top padding, converted to pixels. Every other
        // language sets the padding to 0 on all sides, overriding any padding from the layout.
        if (CTLangManager.getInstance().getLanguage().equals("GUJ")) {
            int padTop = AppUtils.dpToPixels(6);
            sectionText.setPadding(0, padTop, 0, 0);
        } else {
            sectionText.setPadding(0, 0, 0, 0);
        }
        TextView txtShortlistTime = view.findViewById(R.id.txt_shortlist_time);
        return headerViewHolder;
    }

    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView photoView;

        public MemberViewHolder(View view) {
            super(view);
        }
    }
}
