/*
 * Opens the my-premium-profiles screen on click, passing an empty first argument and the
 * "become_premium" source tag.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.CTNavigation;

public final class BecomePremiumClickListener implements View.OnClickListener {

    public final SelectorsAdapter adapter;

    public BecomePremiumClickListener(SelectorsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CTNavigation.openMyPremiumProfiles(adapter.context, "", "become_premium");
    }
}
