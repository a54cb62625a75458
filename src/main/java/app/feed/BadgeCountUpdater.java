package app.feed;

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
        // Zero or negative counts hide the badge (8 is View.GONE); positive counts show it (0 is
        // View.VISIBLE) with the number.
        if (consultNewCount > 0) {
            view.setVisibility(0);
            view.setText(String.valueOf(consultNewCount));
            return;
        }
        view.setVisibility(8);
    }

}
