package app.share;

import android.view.View;

import com.miraren.social.CTShareToAppActivity;

/**
 * Click listener that dispatches a back press on the share-to-app screen.
 */
public final class ShareToAppBackClickListener implements View.OnClickListener {
    public final CTShareToAppActivity activity;
    public ShareToAppBackClickListener(CTShareToAppActivity activity) { this.activity = activity; }
    @Override public final void onClick(final View v) {
        activity.getOnBackPressedDispatcher().c();
    }
}
