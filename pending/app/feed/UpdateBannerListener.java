/*
 * Applies the outcome of an update check to the activity's update banner. When an update is
 * available, the banner is made visible and its button and label get translated text and the app
 * font; otherwise the banner is set to GONE so it takes no layout space.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import app.store.AppUpdateHelper;
import com.miraren.CTUtils;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.translation.CTLangManager;

public final class UpdateBannerListener implements AppUpdateHelper.UpdateResultCallback {
    public final MessageFeedActivity activity;

    public UpdateBannerListener(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean isUpdateAvailable) {
        if (isUpdateAvailable) {
            View v1 = activity.updateAppView;
            v1.setVisibility(View.VISIBLE);
            TextView textView = activity.updateButton;
            textView.setText(CTLangManager.getInstance().translate("UPDATE"));
            CTUtils.applyAppFont(activity.updateButton);
            TextView textView1 = activity.appNameView;
            textView1.setText(CTLangManager.getInstance().translate("Update CT From Play Store"));
            CTUtils.applyAppFont(activity.appNameView);
        } else {
            View v1 = activity.updateAppView;
            v1.setVisibility(View.GONE);
        }
    }
}
