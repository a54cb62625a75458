/*
 * Click listener that sends a tap through the activity's back-pressed dispatcher, so registered
 * back callbacks run just as they do for the system back action.
 */
package app.comments;

import android.view.View;

import com.miraren.wish.WishersActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final WishersActivity activity;

    public BackPressClickListener(WishersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
