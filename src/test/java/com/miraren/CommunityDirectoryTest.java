/*
 * Tests the community directory that drawer item FIRST+1 opens. The first test joins a community
 * with CommunityJobsTest.joinShahParivar. It marks the member active and loads the app config on a
 * separate thread, settling the main looper until that thread ends, before it uses the drawer. The
 * second test reaches the main screen from the launcher, searches for a member and opens the
 * search again, checking that the recent search is listed in view. Rows and texts are located with
 * CommunityJobsTest's find and clickRow helpers.
 */
package com.miraren;

import static com.miraren.CommunityJobsTest.find;
import static com.miraren.CommunityJobsTest.joinShahParivar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.profile.ViewProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The community directory, opened from the drawer once the community's config is loaded (its own process). */
@RunWith(AppTestRunner.class)
public class CommunityDirectoryTest {
    @Test
    public void theDirectoryListsTheCommunitysSurnamesAndAsksForAFirstNameBeforeSearching() throws Exception {
        MessageFeedActivity feed = (MessageFeedActivity) StartApp.open(joinShahParivar());
        VVPollApp.setRegReqStatus(AppConstants.ACTIVE_MEMBER_TYPE); // as the sign-in leaves a registered member
        Thread update = new Thread(() -> new app.config.AppConfigManager().loadConfig()); // as the feed's background update loads it
        update.start();
        while (update.isAlive()) StartApp.settle();
        // Drawer item FIRST+1 starts VPActivity, the directory screen.
        feed.navigationView.getMenu().performIdentifierAction(Menu.FIRST + 1, 0);
        Intent directory = StartApp.nextStarted(feed);
        assertEquals(VPActivity.class.getName(), directory.getComponent().getClassName());
        Activity vp = StartApp.open(directory);
        android.widget.ExpandableListView surnames = vp.findViewById(R.id.lvExp);
        // The joined community's directory has exactly one surname group, "Shah".
        assertEquals(1, surnames.getExpandableListAdapter().getGroupCount());
        assertEquals("Shah", surnames.getExpandableListAdapter().getGroup(0));
        surnames.expandGroup(0);
        // The first child row is built straight from the adapter, so its submit button can be
        // clicked without the list being laid out.
        View child = surnames.getExpandableListAdapter().getChildView(0, 0, true, null, surnames);
        child.findViewById(R.id.btnSubmit).performClick();
        StartApp.settle();
        // Submitting with no first name picked opens a dialog asking for one.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Select first name"));
    }

    /** The directory's search opened again with no text lists the recent searches, each row in the list's sight. */
    @Test
    public void theSearchOpenedAgainShowsTheRecentlySearchedMemberInSight() throws Exception {
        MessageFeedActivity main = (MessageFeedActivity) FeedJobsTest.mainScreenFromTheLauncher(StubServer.start(), "9876500001");
        main.navigationView.getMenu().performIdentifierAction(Menu.FIRST + 1, 0);
        Activity directory = StartApp.open(StartApp.nextStarted(main));
        directory.findViewById(R.id.txtSearch).performClick();
        Activity search = StartApp.open(StartApp.nextStarted(directory));
        ((EditText) search.findViewById(R.id.txtSearch)).setText("Krupa");
        StartApp.settle();
        CommunityJobsTest.clickRow(search, "Krupa Desai");
        // Clicking the result starts the member's profile screen.
        assertEquals(ViewProfileActivity.class.getName(), StartApp.nextStarted(search).getComponent().getClassName());
        // The search is opened again from the directory, this time with no text typed.
        directory.findViewById(R.id.txtSearch).performClick();
        Activity again = StartApp.open(StartApp.nextStarted(directory));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a frame lays the list out
        RecyclerView list = again.findViewById(R.id.recyclerView);
        View krupa = find(list, "Krupa Desai");
        // Both the recent-searches heading and the member's row must be found, and the item view
        // holding the row must start above the list's bottom edge.
        assertTrue(StartApp.show(again), find(list, "Recently Searched") != null && krupa != null
                && list.findContainingItemView(krupa).getTop() < list.getHeight());
    }
}
