/*
 * Decides from an API response whether the feed content screen shows its banner button. Errors
 * with a code hide the button. A relation-length response shows it only when its Level lies within
 * a configured limit.
 */
package app.feed;

import android.content.SharedPreferences;

import com.miraren.ApiResponseListener;
import com.miraren.VVPollApp;
import com.miraren.inbox.FeedContentActivity;
import com.miraren.model.json.GetJSONResponseHelper;

public final class FeedContentApiListener implements ApiResponseListener {
    public final FeedContentActivity activity;

    public FeedContentApiListener(FeedContentActivity holder) { activity = holder; }

    @Override public void apiErrorListener(int i) {
        activity.showHideBannerButton(false);
    }
    @Override public void apiSuccessListener(Object response) {
        // Responses of any other type leave the button as it is.
        if (response instanceof GetJSONResponseHelper.GetRelationLengthResponse) {
            GetJSONResponseHelper.GetRelationLengthResponse res = (GetJSONResponseHelper.GetRelationLengthResponse) response;
            SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings",0);
            int topBannerUpto = Integer.valueOf(prefs.getInt("BookTopBannerUptoLevel", 0));
            // Level must be at least 1 and at most BookTopBannerUptoLevel from
            // CTConfigurationSettings. With no stored value the limit is 0, so the button stays
            // hidden. For example, a limit of 3 shows the button for Level 1 to 3 and hides it for
            // 0 or 4.
            boolean isValidLevel = res.Level > 0 && res.Level <= topBannerUpto;
            activity.showHideBannerButton(isValidLevel);
        }
    }
    @Override public void apiErrorListener(int i, String s, String s1) {
        // This callback is not supported here.
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
