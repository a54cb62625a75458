/*
 * Shows a short "Premium Profile" toast, using the holder's context, whenever the clicked view is
 * tapped.
 */
package com.miraren.matrimony;

import android.view.View;
import android.widget.Toast;

import com.miraren.AppUtils;

public final class PremiumProfileClickListener implements View.OnClickListener {

    public final SelectorViewHolder holder;

    public PremiumProfileClickListener(SelectorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showToast(holder.context, "Premium Profile", Toast.LENGTH_SHORT);
    }
}
