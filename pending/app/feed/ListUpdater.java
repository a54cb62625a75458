/*
 * Replaces the fragment's tabItems with the list it receives; the old items are always cleared
 * first, so a null or empty list leaves tabItems empty.
 */
package app.feed;

import java.util.List;

public final class ListUpdater implements ac.l_2 {
    public final FeedTypeFragment fragment;

    public ListUpdater(FeedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object data) {
        List owners = (List) data;
        fragment.tabItems.clear();
        if (owners != null && !owners.isEmpty()) {
            fragment.tabItems.addAll(owners);
        }
        return nb.y_2.a;
    }
}
