package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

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
        for (app.model.TypedItem r : ((app.feed.MessageFeedAdapter) list.recyclerView.getAdapter()).feedData.rows) {
            assertFalse(r.value instanceof com.miraren.model.json.Feed);
        }
    }

    /** A member signed in from the launcher through the stepper with the OTP from the server's log, on the main screen it opens. */
    static com.miraren.inbox.MessageFeedActivity signedInMainScreen(StubServer server) throws Exception {
        SignInJobsTest.joinCommunity101();
        Activity main = StartApp.open(SignInJobsTest.signedIn(server, SignInJobsTest.signInScreen(null), "9876500001", null));
        StartApp.settle();
        return (com.miraren.inbox.MessageFeedActivity) main;
    }

    /** A row's menu "Problem in Message" opens the report screen with the picture of that row. */
    @Test
    public void aRowsProblemInMessageReportsWithThePictureOfThatRow() throws Exception {
        Activity main = signedInMainScreen(StubServer.start());
        android.view.View row = FeedJobsTest.row((app.feed.AllFeedsFragment) FeedJobsTest.feedTabs(main).getCurrentFragment(), 0, "Happy birthday Amit Patel");
        row.findViewById(R.id.img_menu).performClick();
        FeedListJobsTest.choose(R.id.menu_abuse_report);
        android.content.Intent report = StartApp.nextStarted(main);
        assertEquals(CTAbuseReportActivity.class.getName(), report.getComponent().getClassName());
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(report.getStringExtra("ImgFilePath"));
        assertEquals(row.getWidth() + "x" + row.getHeight(), picture.getWidth() + "x" + picture.getHeight());
    }
}
