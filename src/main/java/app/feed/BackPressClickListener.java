/*
 * Click listener that sends a back press through the detail activity's back-pressed dispatcher, so
 * registered back callbacks run before the default back handling.
 */
package app.feed;

import android.view.View;

import com.miraren.inbox.FeedDetailViewActivity;

public final class BackPressClickListener implements View.OnClickListener {
        public final FeedDetailViewActivity activity;

        public BackPressClickListener(FeedDetailViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
