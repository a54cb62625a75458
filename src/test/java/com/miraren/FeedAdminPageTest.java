package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miraren.inbox.FeedContentActivity;
import com.miraren.inbox.MessageFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.feed.AllFeedsFragment;
import app.feed.FeedFilterFragment;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/**
 * An admin row opens its message page. A class of its own: the page's address is asked for
 * (GetContentMessageUrl) only when the feeds are first downloaded, in the background, by whichever
 * download handles the row first.
 */
@RunWith(AppTestRunner.class)
public class FeedAdminPageTest {
    @Test
    public void anAdminRowOpensItsMessagePage() throws Exception {
        StubServer server = StubServer.start();
        FeedJobsTest.mainScreenFromTheLauncher(server, "9876500001");
        // two downloads process the personal row, the main screen's FeedDownloadRepository (from the
        // launcher it is mostly the one that brings and handles the row) and the Java FeedDownloader; whichever handles
        // it first stores the page's address the server gives for its file (GetContentMessageUrl), not the file name
        String stored = "";
        long until = System.currentTimeMillis() + 60_000;
        while (!stored.startsWith("https://") && System.currentTimeMillis() < until) {
            Thread.sleep(200);
            StartApp.settle();
            try (android.database.Cursor row = com.miraren.AppDatabase.getInstance().database.rawQuery(
                    "SELECT ContentUrl FROM CTMsgFeed WHERE Title = ? AND IsProcessed = 1", new String[] {"Samaj hall booking"})) {
                stored = row.moveToFirst() ? row.getString(0) : "";
            }
            if (!stored.isEmpty() && !stored.startsWith("https://")) break;
        }
        assertTrue(stored, stored.startsWith("https://cdn.example/CTM/101/content/Hall.htm?CID=101"));
        // the list as the next start reads it, after the download's processing
        Activity main = FeedJobsTest.mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) ((FeedFilterFragment) ((MessageFeedActivity) main).getFragmentAt(0)).getCurrentFragment();
        FeedJobsTest.row(page, 1, "Samaj hall booking").performClick();
        Intent next = StartApp.nextStarted(main);
        assertEquals(FeedContentActivity.class.getName(), next.getComponent().getClassName());
        FeedContentActivity content = (FeedContentActivity) StartApp.open(next);
        // the page's address the server gave for the message's file (GetContentMessageUrl)
        String loaded = shadowOf(content.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/CTM/101/content/Hall.htm"));
        // the page's link to a member's album photo, tapped, opens the album viewer at that photo
        String html = new String(new java.net.URL(loaded).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*UserAlbum=[^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        assertTrue(shadowOf(content.webView).getWebViewClient().shouldOverrideUrlLoading(content.webView, link.group(1)));
        StartApp.settle();
        assertTrue(server.log().toString().contains("GetUserAlbum CommunityID=101 ProfileID=1010005"));
        Intent album = StartApp.nextStarted(content);
        assertEquals(com.miraren.album.ViewAlbumActivityV1.class.getName(), album.getComponent().getClassName());
        String shown = StartApp.show(StartApp.open(album));
        assertTrue(shown, shown.contains("Media: 2 of 2"));
    }
}
