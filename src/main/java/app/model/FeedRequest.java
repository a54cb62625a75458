/*
 * Pairs a Feed with the Volley priority to request it with.
 */
package app.model;

import com.android.volley.Request;
import com.miraren.model.json.Feed;

public final class FeedRequest {
    public Request.Priority priority;
    public Feed feed;
}
