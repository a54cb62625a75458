/*
 * Handles a click on a banner profile by choosing between the profile dialog and an expanded
 * relation path, depending on whether the level view inside the stored view is shown.
 */
package app.feed2;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

public final class BannerProfileClickListener implements View.OnClickListener {
    public final HousieAdBannerHolder holder;
    public final int position;
    public final View view;
    public final long id;
    public final GetJSONResponseHelper.TopBannerItem item;

    public BannerProfileClickListener(HousieAdBannerHolder hist, View vv, long id, GetJSONResponseHelper.TopBannerItem item, int pos) {
        this.holder = hist;
        this.view = vv;
        this.id = id;
        this.item = item;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.holder.itemView.getContext();
        View levelView = this.view.findViewById(R.id.tvLevel);

        // A level view that exists but is not visible opens the dialog directly. A missing or
        // visible level view builds a RelationPathView, gives it the item's HWID, and expands the
        // relation at the stored position.
        if (levelView != null && levelView.getVisibility() != View.VISIBLE) {
            String image = "";
            CTNavigation.showProfileDialog(this.id, context, image, "banner_profile_view");
        } else {
            RelationPathView relationPathView = new RelationPathView(context);
            relationPathView.expandedProfileId = this.item.HWID;
            relationPathView.showExpandedRelation(this.view, this.id, this.position);
        }

    }
}
