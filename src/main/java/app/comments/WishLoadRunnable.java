/*
 * Attaches a feed fragment as the listener of a set of wishes, and later detaches it, by looking
 * each wish up on the IO executor and changing it on the main executor. run() queues one IO task
 * per id. Each task fetches the wish from WishManager, or builds a bare Wish that carries only the
 * id when none comes back. On the main executor it then registers the fragment if it matches one
 * of six fragment types and calls getWishStatus. detachListeners() makes the same two-step hop but
 * clears the listener and skips ids that have no wish.
 */
package app.comments;

import androidx.fragment.app.Fragment;

import app.feed.AllFeedsFragment;
import app.feed.AppExecutors;
import app.feed.FeedTypeFragment;
import app.feed.ImportantFeedsFragment;
import app.feed.MyFeedsFragment;
import app.feed.OtherCommFeedsFragment;
import app.model.Wish;
import app.wish.WishManager;
import com.miraren.ActivityLogger;
import com.miraren.profile.FamilyFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Held weakly so that queued tasks do not keep the fragment alive; once the fragment is collected,
 * get() returns null and no listener is set.
 */
public final class WishLoadRunnable implements Runnable { public final WeakReference<Fragment> fragmentRef;
    /**
     * The list passed in is stored, not copied, so ids added to it before the loop runs are
     * included.
     */
    public final ArrayList<Long> wishIds;

    public WishLoadRunnable(final ArrayList<Long> wishIds, final Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        this.wishIds = wishIds;
    }

    /**
     * Queues one WishFetchRunnable per id; the catch covers only the queuing, not failures inside
     * those tasks.
     */
    public void detachListeners() {
        final ArrayList<Long> ids = wishIds;
        try {
            for (int i=0; i<ids.size(); i++) {
                final long wishId = ids.get(i);
                AppExecutors.getInstance().ioExecutor.execute(new WishFetchRunnable(wishId));
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("WishRunnable onDestroy error :", e, true);
        }
    }

    public static final class WishFetchRunnable implements Runnable { public final long wishId;
        public WishFetchRunnable(final long wishId) {
            this.wishId = wishId;
        }

        @Override
        public void run() {
            Wish wish = WishManager.getInstance().getWishStatus(wishId);
            // The lookup runs on the IO thread and the listener change is handed to the main
            // executor, where the attach step in run() also takes place.
            AppExecutors.getInstance().mainExecutor.execute(new ListenerDetachRunnable(wish));
        }

        public static final class ListenerDetachRunnable implements Runnable { public final Wish wish;
            public ListenerDetachRunnable(final Wish wish) {
                this.wish = wish;
            }
            @Override
            public void run() {
                try {
                    Wish w = wish;
                    // A missing wish is skipped here, whereas run() creates a bare Wish for a
                    // missing one.
                    if (w != null) {
                        w.setWishListener(null);
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("WishRunnable onDestroy GetWishTask onDone error :", e, true);
                }
            }
        }
    }

    @Override
    public void run() {
        final ArrayList<Long> ids = wishIds;
        try {
            for (int i=0; i<ids.size(); i++) {
                final long wishId = ids.get(i);
                AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Wish wish = WishManager.getInstance().getWishStatus(wishId);
                        // The fallback Wish gives the main-thread step an object even when the
                        // lookup finds nothing, so getWishStatus can still be called for that id.
                        if (wish == null) {
                            wish = new Wish();
                            wish.setID(wishId);
                        }
                        final Wish resolved = wish;

                        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The fragment is resolved when this main-thread task runs,
                                    // not when the task was queued.
                                    final Fragment fragment = fragmentRef.get();

                                    Wish wish = resolved;
                                    // The checks are tried in order and the first match wins; if
                                    // the fragment matches none of them, the wish keeps its
                                    // current listener.
                                    if (fragment instanceof AllFeedsFragment)
                                        wish.setWishListener((AllFeedsFragment) fragment);
                                    else if (fragment instanceof OtherCommFeedsFragment)
                                        wish.setWishListener((OtherCommFeedsFragment) fragment);
                                    else if (fragment instanceof ImportantFeedsFragment)
                                        wish.setWishListener((ImportantFeedsFragment) fragment);
                                    else if (fragment instanceof FeedTypeFragment)
                                        wish.setWishListener((FeedTypeFragment) fragment);
                                    else if (fragment instanceof MyFeedsFragment)
                                        wish.setWishListener((MyFeedsFragment) fragment);
                                    else if (fragment instanceof FamilyFragment)
                                        wish.setWishListener((FamilyFragment) fragment);

                                    // Called whether or not a listener was attached.
                                    wish.getWishStatus();
                                } catch (Exception e) {
                                    ActivityLogger.logErrorReport("WishRunnable run GetWishTask onDone error :", e, true);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // This catch only sees failures while queuing; exceptions in the main-thread step are
            // caught and logged there.
            ActivityLogger.logErrorReport("WishRunnable run error :", e, true);
        }
    }

}
