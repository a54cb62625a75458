/*
 * Starts two loads that fill the shared FeedViewState and returns the fresh LiveData each one
 * fills. updateFeeds hands a FeedPrefetchTask to the IO executor and returns state.hasUnread.
 * loadBasicFeedProfile sends a GetBasicFeedProfile API request for the profile id and returns
 * state.feedItems. state must be assigned before either call, or getClass() throws
 * NullPointerException.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.feed.AppExecutors;
import app.inbox.BasicFeedProfileCallback;
import app.inbox.FeedPrefetchTask;
import app.inbox.FeedViewState;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;

import com.android.volley.Request;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistBundleCreator;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedProfileViewModel extends ViewModel {
    public FeedViewState state;

    public final MutableLiveData<Boolean> updateFeeds(int startPos, ArrayList<TypedItem> topFeeds) {
        FeedViewState feedViewState = this.state;
        feedViewState.getClass();
        // A new LiveData replaces the old one on every call, so observers of an earlier call's
        // result get nothing from this run.
        feedViewState.hasUnread = new MutableLiveData<>();
        AppExecutors.getInstance().ioExecutor.execute(new FeedPrefetchTask(feedViewState, startPos, topFeeds));
        return feedViewState.hasUnread;
    }

    public final MutableLiveData loadBasicFeedProfile(long profileId, int viewType, long replyProfileId) {
        FeedViewState feedViewState = this.state;
        feedViewState.getClass();
        feedViewState.feedItems = new MutableLiveData<>();
        HashMap params = CueBundleDecoder.mapOf("f", "GetBasicFeedProfile");
        params.put("ProfileID", String.valueOf(profileId));
        // ProfileID is sent as a decimal string, and the request goes out at IMMEDIATE priority.
        // The callback receives viewType and replyProfileId to fill feedItems.
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new BasicFeedProfileCallback(feedViewState, viewType, replyProfileId)).fetch(PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request Basic Feed Profile ")), Request.Priority.IMMEDIATE, 1440L, true, false);
        return feedViewState.feedItems;
    }
}
