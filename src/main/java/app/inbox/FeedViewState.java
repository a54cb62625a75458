package app.inbox;

import androidx.lifecycle.MutableLiveData;

/**
 * State of FeedProfileViewModel: feedItems carries the basic feed profile (or the error) of the
 * last profile request, hasUnread whether the last prefetch queued any feed. The view model makes
 * a new holder for each request.
 */
public final class FeedViewState {
    public MutableLiveData feedItems = new MutableLiveData();
    public MutableLiveData<Boolean> hasUnread = new MutableLiveData<>();
}
