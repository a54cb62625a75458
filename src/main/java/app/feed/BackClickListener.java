/*
 * Click listener that sends a tap to the activity's OnBackPressedDispatcher, so registered back
 * callbacks run just as they do for a system back press.
 */
package app.feed;

import android.view.View;

import com.miraren.inbox.FeedContentActivity;

public final class BackClickListener implements View.OnClickListener {

    public final FeedContentActivity activity;

    public BackClickListener(FeedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
