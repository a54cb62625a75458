package app.premium;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Page positions of the matrimony tab (tab 1 of MessageFeedActivity), in the order
 * MatFragmentAdapter builds its pages: "Personal", "Chat", "Premium", then the search page.
 * Callers pass them as the inner tab to select.
 */
public final class AppSettings extends Fragment {
    /** The tab's page pager. */
    public ViewPager viewPager;

    /** "My Personal Activity": the Personal page. */
    public static final int PERSONAL_ACTIVITY = 0;
    /** "Premium Candidates": the Premium page. */
    public static final int PREMIUM_CANDIDATES = 2;
    /** The search page, which holds the age-wise search row. */
    public static int ageWiseSearch = 3;
    /** The page the "matrimony" command opens: the matrimony search page. */
    public static int matrimonyTabId = 3;

    public AppSettings() {
    }
}
