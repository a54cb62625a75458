/*
 * Taps in-app command links on a signed-in web page through the shared tap helper and checks, for
 * each command, the screen or action it starts; screen() turns each started intent into a short
 * label. An unknown command starts nothing. The two vote commands also start nothing, but they
 * show a dialog whose button sends the vote to the server.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.miraren.Background.*;

import android.app.Dialog;
import android.content.Intent;

import com.miraren.imgpicker.WebViewActivityKT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The in-app URL commands (UriCommandHandler), tapped as links in the app's web page. */
@RunWith(AppTestRunner.class)
public class LinkCommandsTest {
    @Test
    public void linkCommandsOpenTheirScreens() throws Exception {
        StubServer server = StubServer.start();
        android.webkit.WebView page = signedInOnAWebPage(server);
        // Each pair is a command with its query parameters and the label screen() should give the
        // intent it starts: a dotted name for the app's own screens, otherwise a full class name,
        // or an action followed by the intent's data, which is null for the chooser.
        String[][] opens = {
                {"appreview", "android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.miraren"},
                {"makepayment&ProductID=P1&ProductDescription=Gold&Amount=100", ".matrimony.PaymentActivity"},
                {"externalurl&Url=https://www.share.example/x", "android.intent.action.VIEW https://www.share.example/x"},
                {"business", ".imgpicker.WebViewActivityKT"},
                {"market", ".business.MainActivity"},
                {"matpay", ".matrimony.MyPremiumProfilesActivity"},
                {"directory", ".VPActivity"},
                {"register", ".auth.NewRegActivity"},
                {"newmessage", ".imgpicker.SendMessageActivity"},
                {"news", ".inbox.MessageFeedActivity"},
                {"login", ".inbox.MessageFeedActivity"},
                {"video&v=abc123", "android.intent.action.VIEW vnd.youtube:abc123"},
                {"selfprofile", ".profile.ViewProfileActivity"},
                {"matrimony", ".inbox.MessageFeedActivity"},
                {"allcommunities", ".imgpicker.WebViewActivityKT"},
                {"selftree", ".tree.ViewTreeActivity"},
                {"invite", "android.intent.action.CHOOSER null"},
                {"invitecell&ProfileID=1010004", "com.karumi.dexter.DexterActivity"}, // the contacts permission first
        };
        for (String[] link : opens) {
            Intent started = tap(page, link[0]);
            // The command is the assertion message, so a failure names the link that broke.
            assertNotNull(link[0], started);
            assertEquals(link[0], link[1], screen(started));
        }
        // The extras carry the signed-in member's ids: profile 1010001 and, as the business URL
        // shows, community 101.
        assertEquals(1010001L, tap(page, "selfprofile").getLongExtra("ProfileID", 0));
        assertTrue(tap(page, "business").getStringExtra("url").contains("/BUS/Index.aspx?ProfileID=1010001&CommunityID=101"));
        assertEquals("News", tap(page, "news").getStringExtra("default_feed_type"));
        assertNull(tap(page, "nosuchcommand"));

        // Votes are tapped in lower case, but the server logs them under the capitalised name
        // followed by a space, so each pass matches its own vote with startsWith(vote + " ").
        for (String vote : new String[] {"Vote1", "VoteMember1"}) {
            int before = server.log().size();
            assertNull(tap(page, vote.toLowerCase() + "&Contest=7"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's btnActionError button confirms the vote; settle then delivers the
            // request it sends.
            dialog.findViewById(R.id.btnActionError).performClick();
            StartApp.settle();
            List<String> calls = server.log().subList(before, server.log().size());
            assertTrue(calls.toString(), calls.stream().anyMatch(l -> l.startsWith(vote + " ")));
        }
    }
}
