package com.miraren;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.feed.AllFeedsFragment;
import host.AppTestRunner;
import host.StartApp;

/** Paging of the community feed (a class of its own: the feeds it posts stay on the server and in the app's table). */
@RunWith(AppTestRunner.class)
public class FeedPagingTest {
    @Test
    public void scrollingToTheEndOfTheFeedReadsTheNextPage() throws Exception {
        stubs.server.StubServer server = FeedJobsTest.signIn("9876500001");
        for (int i = 1; i <= 25; i++) server.postFeed(101, "Samaj notice " + i, "Notice number " + i);
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) ((app.feed.FeedFilterFragment) ((com.miraren.inbox.MessageFeedActivity) main).getFragmentAt(0)).getCurrentFragment();
        assertEquals(20, page.feeds.size());
        page.recyclerView.scrollBy(0, 100000);
        StartApp.settle();
        assertEquals(28, page.feeds.size());
        assertEquals("Welcome to Patel Samaj Ahmedabad", page.feeds.get(27).Title);
    }
}
