/*
 * Prefetches data for up to five feed rows starting at startIndex. Rows of type 0, 1 or 22 that
 * hold a Feed are picked with falling priorities. For each picked feed it then requests the
 * poster's basic profile, prefetches thumbnail and media images in priority order, and requests
 * relation lengths for both relation profile ids. Each phase has its own catch, so one failure
 * does not stop the later phases.
 */
package app.inbox;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

import app.model.FeedRequest;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.TypedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class FeedPrefetchTask implements Runnable {

    public FeedPrefetchTask(FeedViewState feedViewState, int startIndex, ArrayList feedItems) {
        this.repository = feedViewState;
        this.startIndex = startIndex;
        this.feeds = feedItems;
    }

    @Override
    public final void run() {
        FeedMediaRepository repo = new FeedMediaRepository();
        ArrayList<FeedRequest> feedsToLoad = null;
        // Only picked Feed rows count toward this limit, so skipped rows of other types do not use
        // up the five slots.
        int maxLoadCount = 5;

        try {
            feedsToLoad = new ArrayList();
            Request.Priority priority = Request.Priority.HIGH;
            int loadedCount = 0;
            for (int loadIndex = this.startIndex; loadIndex < this.feeds.size(); loadIndex++) {
                TypedItem ft = (TypedItem) this.feeds.get(loadIndex);
                int messageType = ft.type;
                if (!(messageType == 0
                        || messageType == 1
                        || messageType == 22)) {
                    continue;
                }

                Object item = ft.value;
                if (item instanceof Feed) {
                    Feed f = (Feed)item;
                    loadedCount++;
                    FeedRequest entry = new FeedRequest();
                    entry.priority = priority;
                    entry.feed = f;
                    feedsToLoad.add(entry);
                    // Priorities step down per picked feed: HIGH for the first, NORMAL for the
                    // second, then LOW for the third and every later one.
                    switch (priority) {
                        case IMMEDIATE:
                            priority = Request.Priority.HIGH;
                            break;
                        case HIGH:
                            priority = Request.Priority.NORMAL;
                            break;
                        case NORMAL:
                        case LOW:
                            priority = Request.Priority.LOW;
                            break;
                    }
                }
                if (loadedCount == maxLoadCount) {
                    break;
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedPrefetchDataSource getItemsFromPosition error :", ex, true);
            // A failure while picking discards the partial list, so no requests are made and
            // hasUnread gets false.
            feedsToLoad = null;
        }
        boolean m = false;
        if (feedsToLoad != null && feedsToLoad.size() > 0) {
            try {
                Iterator requestIterator = feedsToLoad.iterator();

                while(requestIterator.hasNext()) {
                    FeedRequest rr = (FeedRequest)requestIterator.next();
                    long profileId = rr.feed.PostedByProfileID;
                    // Poster profiles go out at IMMEDIATE whatever the feed's own priority, and a
                    // PostedByProfileID of 0 is skipped inside fetchBasicFeedProfile.
                    repo.fetchBasicFeedProfile(profileId, Request.Priority.IMMEDIATE);
                }

            } catch (Exception ex) {
                ActivityLogger.logErrorReport("FeedPrefetchDataSource loadPostedByProfilePhoto error :", ex, true);
            }

                // One priority is kept per URL, and a later put overwrites an earlier one, so a
                // URL shared by several feeds takes the priority of the last feed that adds it.
                TreeMap<String,Request.Priority> photoImages = new TreeMap();

                try {
            Iterator mediaIterator = feedsToLoad.iterator();

            while(mediaIterator.hasNext()) {
                FeedRequest rr = (FeedRequest)mediaIterator.next();
                if (rr.feed.ThumbUrl.length() > 0) {
                    photoImages.put(rr.feed.ThumbUrl, rr.priority);
                }
                TreeMap temp = FeedMediaRepository.collectMediaUrls(rr);
                photoImages.putAll(temp);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(
                    "FeedRepository getPreLoadedMedia error :", ex, true);
        }
        ArrayList<Map.Entry<String,Request.Priority>> orderedImages = new ArrayList<>(photoImages.entrySet());
        // Comparing the Volley Priority enum in reverse puts higher priorities first, so their
        // bitmap tasks reach the IO executor first.
        Collections.sort(orderedImages, (a, b) -> b.getValue().compareTo(a.getValue()));
        for (Map.Entry mb : orderedImages) {
            String url = (String)mb.getKey();
            Request.Priority priority = (Request.Priority)mb.getValue();
            FeedMediaRepository.prefetchBitmap(url);
        }

            ProfileInfo profile;
            try {
                // The profile is read once for all feeds. If it or any request throws, the
                // remaining relation requests are skipped and the error is logged.
                profile = ProfileRepository.getInstance().getProfile();
                int requestCount = feedsToLoad.size();

                for(int index = 0; index < requestCount; ++index) {
                    FeedRequest o2 = feedsToLoad.get(index);
                    // fetchRelationLength ignores ids of 0 or less, so a zero RelationProfileID
                    // sends nothing.
                    repo.fetchRelationLength(profile.ProfileID, o2.feed.RelationProfileID1, o2.priority);
                    repo.fetchRelationLength(profile.ProfileID, o2.feed.RelationProfileID2, o2.priority);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter loadRelationsFromFeeds error :", ex, true);
            }
            m = true;
        }

        // m is true whenever the request phases were reached, even if some of them failed.
        repository.hasUnread.postValue(m);
    }
    public final FeedViewState repository;
    public final int startIndex;
    public final ArrayList feeds;
}
