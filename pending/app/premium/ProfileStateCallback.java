package app.premium;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.miraren.auth.OneShotValue;

import functions.Function1;
import runtime.Unit;
import state.Resource;

/**
 * Handles a one-shot Resource<Integer> result. When the status ordinal is 0 and the
 * data is positive, the pager is moved back to tab 0 if it shows the target page.
 */
public final class ProfileStateCallback implements Function1 {
    public final AppSettings host;

    public ProfileStateCallback(AppSettings host) {
        this.host = host;
    }

    /**
     * Unwraps the OneShotValue, matches on the status ordinal, reads the
     * integer data field, and updates state accordingly.
     */
    @Override
    public final Object invoke(Object arg) {
        AppSettings host = this.host;
        Resource<Integer> resource =
                ((OneShotValue<Resource<Integer>>) arg).take();
        // A null from take() produces no change.
        if (resource != null) {
            // Only ordinal 0 with positive data acts; ordinals 1 and 2 do nothing.
            switch (resource.status.ordinal()) {
                case 0:
                    Integer data = resource.data;
                    if (data != null && data.intValue() > 0) {
                        // Skip once if requested; otherwise leave the target page for tab 0.
                        try {
                            // skipNextLoad suppresses exactly one qualifying result and is reset
                            // here; the break leaves the switch without touching the tab.
                            if (host.skipNextLoad) {
                                host.skipNextLoad = false;
                                break;
                            }
                            ViewPager vp = host.viewPager;
                            // The tab switch happens only when the pager is on
                            // AppSettings.TARGET_PAGE; any other page is left alone.
                            boolean onTargetPage = (vp.getCurrentItem() == AppSettings.TARGET_PAGE);
                            if (onTargetPage) {
                                host.selectTab(0, false, false);
                            }
                        }
                        catch(Exception ex) {
                            Log.w("ProfileStateCallback", "Tab switch failed", ex);
                        }
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }
        // Always returns Unit.INSTANCE, whatever the status.
        return Unit.INSTANCE;
    }
}
