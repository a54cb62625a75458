/*
 * Reacts to a new list of scroll banner groups. It stores them as the fragment's pending banners,
 * flags a refresh, and publishes a one-shot true value tagged Main to the feed view model.
 */
package app.feed;

import java.util.ArrayList;
import java.util.List;

import app.inbox.ScrollBannerGroupData;
import app.viewmodel.FeedDownloadViewModel;
import androidx.lifecycle.Observer;
import com.miraren.auth.OneShotValue;
import kotlin.collections.CollectionsKt;

public final class ContactListObserver implements Observer {
    public final AllFeedsFragment fragment;

    public ContactListObserver(AllFeedsFragment allFeedsFragment) {
        fragment = allFeedsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        List<ScrollBannerGroupData> groups = (List<ScrollBannerGroupData>) obj;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for(ScrollBannerGroupData group : groups) { arrayList.add(group.getGroupName()); }
        arrayList.toString();
        fragment.refreshRequested = true;
        // Clearing first makes the pending banners exactly this list, with nothing left over from
        // an earlier emission.
        fragment.pendingBanners.clear();
        fragment.pendingBanners.addAll(groups);
        ((FeedDownloadViewModel) fragment.feedsViewModelHolder.getValue()).authResult.setValue(new OneShotValue<>(true, "Main"));
    }
}
