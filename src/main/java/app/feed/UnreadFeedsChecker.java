/*
 * Collects unread feeds among adapter items 0 to lastIndex and persists their read status. When
 * some feeds are marked and the fragment has a feed listener, it tells the fragment about them on
 * the main executor.
 */
package app.feed;

import app.model.TypedItem;
import com.miraren.model.json.Feed;

import java.util.ArrayList;

public final class UnreadFeedsChecker implements Runnable {
    public final MyFeedsFragment fragment;
    public final int lastIndex;
    public final MessageFeedAdapter owner;

    public UnreadFeedsChecker(MyFeedsFragment myFeedsFragment, int i, MessageFeedAdapter feedAdapter) {
        this.fragment = myFeedsFragment;
        this.lastIndex = i;
        this.owner = feedAdapter;
    }

    @Override
    public void run() {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            // lastIndex is inclusive, so a value of -1 or lower collects nothing.
            if (i > this.lastIndex) {
                break;
            }
            TypedItem itemAt = (TypedItem) this.owner.getItemAt(i);
            if (itemAt != null) {
                Object obj = itemAt.value;
                // A feed counts as unread when WhenRead is zero or less. Rows of type 2 are
                // skipped even when unread.
                if ((obj instanceof Feed) && ((Feed) obj).WhenRead <= 0 && itemAt.type != 2) {
                    arrayList.add((Feed) obj);
                }
            }
            i++;
        }
        // persistReadStatus returns the feeds it marked. An empty result sends no callback.
        final ArrayList<Feed> marked = BaseFeedFragment.persistReadStatus(arrayList);
        if (marked.size() > 0) {
            MyFeedsFragment myFeedsFragment = this.fragment;
            if (myFeedsFragment.feedListener != null) {
                // The fragment callback is moved onto the main executor.
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        myFeedsFragment.onFeedsMarkedRead(marked);
                    }
                });
            }
        }
    }
}
