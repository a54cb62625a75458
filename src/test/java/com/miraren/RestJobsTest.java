/*
 * Drives member-list, relation and web-page screens against the StubServer. A local helper
 * searches the view tree for visible text. One test opens the relation view between two profiles
 * from the member search, clicks a person in the path and expects the profile bottom sheet. The
 * other test taps a vote link on a signed-in web page, confirms the dialog and checks the server's
 * answer shown in the next dialog.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.miraren.profile.ListMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Pieces of the rest of pending/ joined into the build, run through the app's own screens against the server replacement. */
@RunWith(AppTestRunner.class)
public class RestJobsTest {

    /**
     * Searches depth-first in child order and returns the first shown TextView whose text starts
     * with the given string. Views that are hidden, or inside hidden parents, fail isShown and are
     * skipped. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPersonInTheRelationPathOpensTheProfileSheet() throws Exception {
        ProfileJobsTest.signIn("9876500001");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ListMembersActivity.class);
        search.putExtra("FastSearchView", true);
        Activity members = StartApp.open(search);
        CTNavigation.openViewRelation(members, 1010008, 1010004, "Nisha", 1, "test");
        Activity relation = StartApp.open(StartApp.nextStarted(members));
        // A prefix match on the name plus a newline finds a text view whose name line is followed
        // by more text.
        View ramesh = find(relation.getWindow().getDecorView(), "Ramesh\n");
        assertNotNull(StartApp.show(relation), ramesh);
        // The matched text view may not be clickable, so the click goes to the nearest ancestor
        // that has a listener.
        while (!ramesh.hasOnClickListeners()) {
            ramesh = (View) ramesh.getParent();
        }
        ramesh.performClick();
        // Settles repeatedly so that work queued by one round also runs before the sheet is looked
        // up.
        for (int i = 0; i < 20; i++) {
            StartApp.settle();
        }
        Fragment sheet = ((AppCompatActivity) relation).getSupportFragmentManager().findFragmentByTag("ModelBottomSheet");
        assertNotNull("no profile sheet", sheet);
        assertEquals("relation_profile_view", sheet.getArguments().getString("ActionView"));
    }

    @Test
    public void aVoteLinkSendsTheVoteAndShowsTheServersAnswer() throws Exception {
        android.webkit.WebView page = Background.signedInOnAWebPage(StubServer.start());
        Background.tap(page, "vote1&Contest=7");
        // Clicks the button on the dialog that the tap opened so the vote goes on. getLatestDialog
        // then returns the dialog that shows the server's answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // NetworkResponseHandler shows the answer of Vote1
        assertEquals("Thank you for your vote", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString());
    }
}
