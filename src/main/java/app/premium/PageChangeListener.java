package app.premium;

import androidx.viewpager.widget.ViewPager;

import com.miraren.ActivityLogger;

/**
 * Page change listener for the mat ViewPager.
 * Marks the pager as active (pageSelected = true) and triggers content loading
 * for the newly selected page. Error from loadContent is logged but not re-thrown.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final AppSettings host;

    public PageChangeListener(AppSettings host) {
        this.host = host;
    }

    /**
     * No-op — scroll state transitions are not acted upon.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {}

    /**
     * No-op — scroll events are not acted upon.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Called when a page is selected.
     * Sets pageSelected = true, resolves the tab name via tabName(position),
     * and calls loadContent(tabName). Exceptions are caught and logged via ActivityLogger.
     *
     * @param position zero-based index of the newly visible view-pager page
     */
    @Override
    public final void onPageSelected(int position) {
        AppSettings host = this.host;
        // Set before the try, so pageSelected stays true even if tabName or loadContent throws.
        host.pageSelected = true;
        try {
            String tabName = host.tabName(position);
            host.loadContent(tabName);
        }
        catch(Exception ex) {
            // Errors are logged only, so a failed load does not interrupt the page change.
            ActivityLogger.logErrorReport("MatrimonyTabFragment loadContent error :", ex, true);
        }
    }
}
