/*
 * Closes VendorDetailActivity from its close button; calling overridePendingTransition right after
 * finish applies the trans_right slide animations to that exit.
 */
package com.miraren.business;

import android.view.View;

import com.miraren.R;

// VendorDetailActivity - Close button OnClickListener
public final class CloseClickListener implements View.OnClickListener {

    public final VendorDetailActivity activity;
    public CloseClickListener(VendorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Close current activity and slide out
        activity.finish();
        activity.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
