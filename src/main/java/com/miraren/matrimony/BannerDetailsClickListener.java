/*
 * Click handler whose action depends on mode. Mode 0 dismisses a MessageInfoBottomSheet. Any other
 * mode scrolls the selected banner details fragment back to its top and then hides the
 * scroll-to-top button.
 */
package com.miraren.matrimony;

import android.view.View;

import app.banner.ScrollToTopAction;

import com.miraren.banner.BannerDetailsActivity;

public final class BannerDetailsClickListener implements View.OnClickListener{
    public final int mode;
    public final Object target;

    public BannerDetailsClickListener(Object activity, int mode){
        this.mode = mode;
        target = activity;
    }

    @Override
    public void onClick(View view) {

        switch (mode){
            case 0 : ((MessageInfoBottomSheet) target).dismiss();
                break;
            default: BannerDetailsActivity bannerActivity = (BannerDetailsActivity) target;
                bannerActivity.performOnSelectedBannerDetailsFragment(new ScrollToTopAction());
                // The button is hidden only when the activity has one.
                if(bannerActivity.getScrollTopFab() != null) bannerActivity.getScrollTopFab().hide();
                break;
        }
    }
}
