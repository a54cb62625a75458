/*
 * Holds direct references to the views of the banner details layout. inflate builds the layout
 * with no parent and passes its root to bind, which looks each view up by id once and keeps the
 * results in final fields. Callers then reach the views without further lookups, and getRoot
 * returns the root for attaching to the screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miraren.R;

/**
 * Views of activity_banner_details (BannerDetailsActivity): the app bar with its chip row and
 * divider, the fragment container and the scroll-to-top button.
 */
public final class ActivityBannerDetailsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final HorizontalScrollView chipScrollView;
    @NonNull
    public final ChipGroup chipGroupCategories;
    @NonNull
    public final View contentDivider;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FloatingActionButton fabScrollTop;

    /**
     * Private, so instances come only from bind, which has already done the lookups.
     */
    private ActivityBannerDetailsBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, HorizontalScrollView chipScrollView,
            ChipGroup chipGroupCategories, View contentDivider, FrameLayout container, FloatingActionButton fabScrollTop) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.chipScrollView = chipScrollView;
        this.chipGroupCategories = chipGroupCategories;
        this.contentDivider = contentDivider;
        this.container = container;
        this.fabScrollTop = fabScrollTop;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBannerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a detached root whose layout params are not
        // set from any parent, so the caller has to attach it.
        return bind(inflater.inflate(R.layout.activity_banner_details, null, false));
    }

    @NonNull
    public static ActivityBannerDetailsBinding bind(@NonNull View root) {
        // The cast requires the layout's root to be a CoordinatorLayout and throws
        // ClassCastException otherwise; each findViewById searches the root and its descendants.
        return new ActivityBannerDetailsBinding((CoordinatorLayout) root,
                root.findViewById(R.id.app_bar_layout),
                root.findViewById(R.id.chip_scroll_view),
                root.findViewById(R.id.chip_group_categories),
                root.findViewById(R.id.content_divider),
                root.findViewById(R.id.container),
                root.findViewById(R.id.fab_scroll_top));
    }
}
