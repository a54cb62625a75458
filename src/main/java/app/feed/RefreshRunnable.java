/*
 * Restarts the fragment's swipe-refresh indicator by turning it off and then on, then asks the
 * listener, if one is set, to hide its own progress view.
 */
package app.feed;

public final class RefreshRunnable implements Runnable {

        public final ImportantFeedsFragment fragment;

        public RefreshRunnable(ImportantFeedsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            ImportantFeedsFragment current = fragment;
            current.swipeRefresh.setRefreshing(false);
            current.swipeRefresh.setRefreshing(true);

            if (current.listener != null) {
                current.listener.hideProgress();
            }
        }
    }
