/*
 * Looks up the "NativeAdvt" slot in the app database on the running thread. It then hands the
 * result to the main executor, which writes both positions into the feed composer of the
 * fragment's list adapter; with no slot row nothing changes.
 */
package app.feed;

import app.feed2.FeedComposer;

import app.model.AdSlotConfig;

import com.miraren.AppDatabase;

public final class NativeAdLoader implements Runnable {
    public final ImportantFeedsFragment fragment;

    public NativeAdLoader(ImportantFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AdSlotConfig result = AppDatabase.getInstance().getAdvtByType("NativeAdvt");
        if (result != null) {
            final int position = result.position;
            // Twice the slot position plus one, so a slot at 3 puts adPos at 7.
            final int nextPosition = position + 1 + position;
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                public void run() {
                    FeedComposer compos = ((MessageFeedAdapter) fragment.recycler.getAdapter()).feedData;
                    compos.hashtagAnchorPos = position;
                    compos.adPos = nextPosition;
                }
            });
        }
    }
}
