/*
 * Click handler that sends a view click to the activity's back dispatcher, so registered back
 * callbacks run as they would for a system back press.
 */
package com.miraren.imgpicker;

import android.view.View;

public final class BackClickListener
implements View.OnClickListener
{
    public final WebViewActivityKT activity;

    public BackClickListener(WebViewActivityKT activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
