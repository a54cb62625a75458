package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppTestRunner;
import host.StartApp;

/** Feed download and processing: the command feeds the server sends (a class of its own: a new app process). */
@RunWith(AppTestRunner.class)
public class FeedCommandsTest {
    @Test
    public void aRecalledFeedIsNotShownAndTheEmptyFeedShowsNoRows() throws Exception {
        FeedJobsTest.signIn(201, "9876500021");
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        String shown = StartApp.show(main);
        assertFalse(shown, shown.contains("Blood donation camp"));
        assertTrue(AppDatabase.getInstance().getFeedById("20261211005").IsDeleted);
        assertEquals(0, AppDatabase.getInstance().getMyCommFeeds(0L, "20", false).size());
        // the community's feed is empty now: a pull finds nothing new and the list shows no feed row
        app.feed.AllFeedsFragment list = (app.feed.AllFeedsFragment) FeedListJobsTest.tab(main, "Main");
        FeedListJobsTest.pull(list);
        assertEquals(0, list.feeds.size());
        for (app.model.TypedValue2 r : ((app.feed.MessageFeedAdapter) list.recyclerView.getAdapter()).feedData.rows) {
            assertFalse(r.value instanceof com.miraren.model.json.Feed);
        }
    }
}
