package app.feed;

import java.util.ArrayList;
import java.util.List;

import app.inbox.ScrollBannerGroup;
import app.viewmodel.FeedDownloadViewModel;
import androidx.lifecycle.Observer;
import com.miraren.auth.OneShotValue;
import ob.o_2;

public final class ContactListObserver implements Observer {
    public final AllFeedsFragment fragment;

    public ContactListObserver(AllFeedsFragment allFeedsFragment) {
        fragment = allFeedsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        // pendingBanners is replaced with the new groups and a refresh is flagged before the true
        // value tagged "Main" is emitted, the tag MainTabObserver acts on.
        List<ScrollBannerGroup> groups = (List<ScrollBannerGroup>) obj;
        ArrayList arrayList = new ArrayList(o_2.h(groups, 10));
        for(ScrollBannerGroup group : groups) { arrayList.add(group.groupName); }
        arrayList.toString();
        fragment.refreshRequested = true;
        fragment.pendingBanners.clear();
        fragment.pendingBanners.addAll(groups);
        ((FeedDownloadViewModel) fragment.feedsViewModelHolder.getValue()).authResult.i(new OneShotValue<>(true, "Main"));
    }
}
