/*
 * A Kotlin function value that jumps a BannerDetailsFragment's banner list back to its first item
 * and fully expands the activity's app bar, both without animation. A detached fragment has no
 * activity, so only the list is reset. Exceptions are logged, and Unit is returned either way.
 */
package app.banner;

import kotlin.jvm.functions.Function1;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;

public final class ScrollToTopAction implements Function1 {
    @Override
    public Object invoke(Object obj) {
        BannerDetailsFragment fragment = (BannerDetailsFragment) obj;

        try {
            RecyclerView recyclerView = fragment.bannerList;
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // scrollToPosition jumps instead of animating, and a missing list or layout
                    // manager skips this step.
                    layoutManager.scrollToPosition(0);
                }
            }

            Activity activity = fragment.getActivity();

            AppBarLayout appBarLayout =
                    activity != null
                            ? activity.findViewById(R.id.app_bar_layout)
                            : null;

            if (appBarLayout != null) {
                // Passing false expands the bar without animation, so it matches the jump of the
                // list.
                appBarLayout.setExpanded(true, false);
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport(
                    "BannerDetailsFragment scrollToTop error:",
                    e,
                    true
            );
        }

        return Unit.INSTANCE;
    }
}
