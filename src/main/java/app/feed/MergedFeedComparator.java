/*
 * Sorts merged feeds by the Length of their representative feed, ascending, and breaks ties by
 * SourceProfileID, ascending. For example, lengths 2 and 5 put the 2 first, and equal lengths with
 * profile IDs 40 and 12 put 12 first.
 */
package app.feed;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Comparator;

public final class MergedFeedComparator implements Comparator {

    @Override
    public final int compare(Object en1, Object en2) {
        GetJSONResponseHelper.MergedXFeed feedData1 = (GetJSONResponseHelper.MergedXFeed) en1;
        GetJSONResponseHelper.MergedXFeed feedData2 = (GetJSONResponseHelper.MergedXFeed) en2;

        if (feedData1.representativeXFeed.Length != feedData2.representativeXFeed.Length) {
            return Integer.compare(feedData1.representativeXFeed.Length, feedData2.representativeXFeed.Length);
        } else {
            return Long.compare(feedData1.representativeXFeed.SourceProfileID, feedData2.representativeXFeed.SourceProfileID);
        }
    }
}
