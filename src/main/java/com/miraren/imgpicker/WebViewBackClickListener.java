/*
 * Routes a tap through WebViewActivityKT's back-press dispatcher, so it follows the same path as
 * the system back action, including any back callbacks registered there.
 */
package com.miraren.imgpicker;

import android.view.View;

//===================================================================
public final class WebViewBackClickListener implements View.OnClickListener {
    public final WebViewActivityKT activity;

    //============================================
    public WebViewBackClickListener(WebViewActivityKT activity) {
        this.activity = activity;
    }

    //============================================
    @Override
    public final void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
