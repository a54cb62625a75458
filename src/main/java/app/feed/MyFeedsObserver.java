/*
 * Observes one-shot events for the my-feeds screen and reacts only to those tagged MyFeeds. A
 * successful result attaches the matched profile ids to the fragment's feeds before refreshing
 * them. An error result refreshes without the ids, and any other status does nothing.
 */
package app.feed;

import java.util.List;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.data.Resource;
import app.data.Status;
import com.miraren.ActivityLogger;
import com.miraren.auth.OneShotValue;

public final class MyFeedsObserver implements Observer<OneShotValue> {
        public final MyFeedsFragment fragment;

        public MyFeedsObserver(MyFeedsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(@Nullable OneShotValue event) {
            if (event == null) return;

            final MyFeedsFragment current = fragment;

            @Nullable Resource<List<Long>> resource =
                    (Resource<List<Long>>) event.takeIfTag("MyFeeds");

            // A null result from takeIfTag ends handling with no refresh.
            if (resource == null) return;

            if (resource.status == Status.SUCCESS) {
                @Nullable List<Long> matchedIds = resource.data;
                if(matchedIds!=null) {
                    // A failure while attaching the ids is logged, and the feeds are still
                    // refreshed.
                    try {
                        BaseFeedFragment.attachPersonalTargeting(current.feeds, matchedIds);
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("MyFeedsFragment matchedProfileIDsData observe error :", ex, true);
                    }
                }
                current.refreshFeeds();
            } else if (resource.status == Status.ERROR) {
                current.refreshFeeds();
            }
        }
    }
