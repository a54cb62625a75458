/*
 * Three callbacks for feed actions, keyed by a Feed, any object, or a position.
 */
package app.feed;

import com.miraren.model.json.Feed;

public interface FeedCallbacks {
    void onFeedAction(Feed feed);

    void onDataAction(Object obj);

    void onPositionAction(int pos);
}
