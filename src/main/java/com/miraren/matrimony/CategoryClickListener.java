/*
 * Handles clicks on a premium category row. It looks up the clicked category by the holder's
 * current adapter position and opens the premium candidates screen for that category's Name,
 * passing the string "pm_cat_click".
 */
package com.miraren.matrimony;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

public final class CategoryClickListener implements View.OnClickListener {
    public final PremiumCategoryAdapter adapter;
    public final PremiumCategoryAdapter.CategoryViewHolder holder;
    public CategoryClickListener(PremiumCategoryAdapter adapter, PremiumCategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override public final void onClick(View view) {
        PremiumCategoryActivity activity = adapter.activity;
        int position = this.holder.getBindingAdapterPosition();
        // NO_POSITION (-1) means the holder is not bound to an item right now, for example during
        // removal. Returning here avoids indexing categories with -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GetJSONResponseHelper.PremiumCategory category = this.adapter.categories.get(position);
        CTNavigation.openPremiumCandidates(activity.activity, category.Name, "pm_cat_click");
    }
}
