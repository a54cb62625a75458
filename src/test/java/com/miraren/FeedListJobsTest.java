package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import app.feed.AllFeedsFragment;
import app.feed.FeedFilterFragment;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The community feed's list on the main screen: paging, against the server replacement. */
@RunWith(AppTestRunner.class)
public class FeedListJobsTest {
    private static boolean shows(AllFeedsFragment list, String title) {
        for (Feed f : list.feeds) {
            if (title.equals(f.Title)) return true;
        }
        return false;
    }

    @Test
    public void theCommunityFeedShowsAPageAndReadsTheNextOnesNearItsEnd() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        for (int i = 1; i <= 25; i++) server.postFeed(101, "Notice " + i, "Samaj notice " + i);
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        FeedFilterFragment tabs = (FeedFilterFragment) ((MessageFeedActivity) main).getFragmentAt(0);
        AllFeedsFragment list = (AllFeedsFragment) tabs.getCurrentFragment();
        // the first page holds 20 feeds; the rows near the list's end read the older ones, page by
        // page, till none is left
        for (int i = 0; i < 3; i++) {
            RecyclerView rows = list.recyclerView;
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            StartApp.settle();
        }
        assertTrue(shows(list, "Notice 25"));
        assertEquals(AppDatabase.getInstance().getMyCommFeeds(0L, "1000", false).size(), list.feeds.size());
        assertTrue(shows(list, "Welcome to Patel Samaj Ahmedabad"));
        assertTrue(list.needsReload);
    }
}
