/*
 * Opens the profile dialog for the stored id when a banner is clicked, taking the context from the
 * holder's item view and passing an empty image string.
 */
package app.feed2;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;

public final class BannerClickListener implements View.OnClickListener {
    public final HousieAdBannerHolder holder;
    public final long id;

    public BannerClickListener(HousieAdBannerHolder vh, long id) {
        this.holder = vh;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.holder.itemView.getContext();
        CTNavigation.showProfileDialog(this.id, context, "", "banner_profile_view");
    }
}
