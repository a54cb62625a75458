/*
 * Applies a shortlist add or remove result to one selector row. It flips the record's
 * IsShortlistedByMe flag and redraws the icon and the "Select" label to match. It also toggles the
 * premium shortlist for premium records, and it may offer a suggestion dialog.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

public final class SelectorRecordShortlistResponseListener implements MatrimonyShortList.ShortListResponseListener{
    public final SelectorViewHolder holder;

    public SelectorRecordShortlistResponseListener(SelectorViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onResponse(GetJSONResponseHelper.AddRemoveMatrimonyListResponse result) {
        // The flag is flipped, not read from result, so each user action must produce exactly one
        // response; a second call would restore the old state.
        holder.record.IsShortlistedByMe = !holder.record.IsShortlistedByMe;

        // setup UI
        Context context = holder.context;
        ImageView imageView = holder.shortlistIcon;
        TextView selectText = holder.selectText;
        // The check icon means shortlisted and the add icon means not shortlisted; both are tinted
        // green and loaded at 28 by 28.
        int iconResId = holder.record.IsShortlistedByMe ? R.drawable.ic_check_circle : R.drawable.ic_add_circle;
        imageView.setColorFilter(context.getResources().getColor(R.color.color_green_700));
        AppUtils.loadImageResized(context, iconResId, imageView, 28, 28);

        // The "Select" label is shown only while the record is not shortlisted.
        if(holder.record.IsShortlistedByMe){
            selectText.setVisibility(View.GONE);
        }else {
            selectText.setVisibility(View.VISIBLE);
            selectText.setText(CTLangManager.getInstance().translate("Select"));
            AppUtils.applyAppFont(selectText);
        }

        // Save if premium
        if(holder.record.IsPremium){
            CTPremiumMatrimony ctPremiumMatrimony = new CTPremiumMatrimony(context);
            ctPremiumMatrimony.toggleShortlist(holder.record.ProfileID);
        }

        // check for suggest dialog to show
        if(result.IsPromptSuggestion){
            MatrimonyShortList matrimonyShortList = new MatrimonyShortList(context);
            matrimonyShortList.showSuggestDialog(holder.record.ProfileID, holder.record.Name, holder.record.getGender(), "selector_record");
        }
    }
}
