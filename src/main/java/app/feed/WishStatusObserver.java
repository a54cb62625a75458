/*
 * Observes one-shot wish status results and refreshes the fragment's feeds when a result tagged
 * with its feed type has status ordinal 0 and non-null data.
 */
package app.feed;

import androidx.lifecycle.Observer;

import app.data.Resource;
import com.miraren.auth.OneShotValue;

public final class WishStatusObserver implements Observer {
    public final FeedTypeFragment fragment;

    public WishStatusObserver(FeedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        OneShotValue oneShotValue = (OneShotValue) data;
        Resource resource = (Resource) oneShotValue.takeIfTag(fragment.getFeedType());
        // A null here means nothing was taken for this fragment's feed type, so the value is
        // ignored.
        if (resource != null) {
            switch (resource.status.ordinal()) {
                case 0:
                    if (((Boolean) resource.data) != null) {
                        fragment.refreshFeeds();
                    }
                    break;
                // Ordinals 1 and 2 are accepted without action; any other ordinal throws
                // NoWhenBranchMatchedException.
                case 1:
                case 2:
                    break;
                default:
                    if (true) throw new kotlin.NoWhenBranchMatchedException();
                    break;
            }
        }
    }
}
