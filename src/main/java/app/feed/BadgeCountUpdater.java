package app.feed;

import android.view.View;
import android.widget.TextView;

public final class BadgeCountUpdater implements Runnable {
    public final int consultNewCount;
    public final TextView view;

    public BadgeCountUpdater(int i, TextView textView) {
        consultNewCount = i;
        view = textView;
    }

    @Override
    public void run() {
        // Zero or negative counts hide the badge (View.GONE); positive counts show it (View.VISIBLE)
        // with the number.
        if (consultNewCount > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(consultNewCount));
            return;
        }
        view.setVisibility(View.GONE);
    }

}
