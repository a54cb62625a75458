package app.banner;

import android.view.View;

import com.miraren.banner.BannerDetailsActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.CueGroup;

import com.google.android.exoplayer2.util.ListenerSet;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class BannerWindowInsetsHandler implements OnApplyWindowInsetsListener, ListenerSet.Event {
    public final Object host;

    public BannerWindowInsetsHandler(Object host) {
        this.host = host;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The host must be the activity here and a CueGroup in invoke, so each instance serves
        // only one of these roles.
        BannerDetailsActivity activity = (BannerDetailsActivity) host;
        // Top inset of the status bars and display cutout
        activity.topInset = insets.getInsets(129).top;
        // Only the top padding changes. The saved inset is also what the scroll offset listener
        // scales as the app bar collapses.
        v.setPadding(v.getPaddingLeft(), activity.topInset, v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    @Override
    public void invoke(Object obj) {
        CueGroup event = (CueGroup) host;
        ((Player.Listener) obj).onCues(event);
    }
}
