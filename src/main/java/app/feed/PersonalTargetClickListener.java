/*
 * Click listener that hides the no-content layout and shows the list when AppUtils reports a
 * network connection; when there is no connection, the tap changes nothing.
 */
package app.feed;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.inbox.XFeedPersonalTargetActivity;

public final class PersonalTargetClickListener implements android.view.View.OnClickListener {
    public final XFeedPersonalTargetActivity activity;

    public PersonalTargetClickListener(XFeedPersonalTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected()) {
            activity.noContentLayout.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
