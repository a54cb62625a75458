package app.feed;

import android.view.View;

import com.miraren.model.json.Feed;

import java.util.ArrayList;

/**
 * Interface definition Feed List UI agnostic
 */

public interface FeedView {

    /**
     * The loading-more and refreshing indicators are set separately from the progress shown by
     * showProgress.
     */
    void setLoadingMore(boolean value);

    void setRefreshing(boolean value);

    void showProgress();

    void hideProgress();

    View getEmptyView();

    void showFeeds(ArrayList<Feed> feeds);

    void showEmptyMessage();

    void updateItemState(int savePos, boolean availableAnswer);

    /** Shows or hides the host's search field for the tab in view. */
    void showSearch(boolean show);

    /** Asks the host to fetch the feeds from the server (true: even when it fetched lately). */
    void requestFeeds(boolean force);
}
