/*
 * Tests the screens a signed-in member reaches for contact, feedback, banners, sharing, the drawer
 * header, abuse reports and the business directory's row layout. Each test starts a StubServer,
 * reaches a signed-in state (mostly through ProfileJobsTest.signIn) and opens an activity with
 * StartApp. It then checks either the intent that activity starts next or the requests the server
 * logged. Where requests are checked, the log size is saved before the action and only the slice
 * after it is read, so requests made while signing in or opening the screen cannot satisfy the
 * assertion. StartApp.settle is called after clicks so that work they post has reached the log
 * before it is read.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Contact us, feedback, abuse reports, banner details and sharing the app for a signed-in member (its own process: the sign-in loads a community's config). */
@RunWith(AppTestRunner.class)
public class CommunityContactTest {
    @Test
    public void contactUsOpensTheContactPageAndFeedbackIsSentOnlyWithText() throws Exception {
        // The server is started before signing in so that the sign-in and every later request are
        // answered and recorded in its log.
        StubServer server = StubServer.start();
        ProfileJobsTest.signIn("9876500001");
        Activity contact = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class));
        contact.findViewById(R.id.layout_call).performClick();
        // The call row's intent is read without opening it, because only its extras matter here.
        Intent page = StartApp.nextStarted(contact);
        // The call row starts a page screen whose url ends in the static-content endpoint and
        // whose params map asks for the "ContactUs" content.
        assertTrue(page.getStringExtra("url").endsWith("/GetStaticContent.aspx"));
        assertEquals("ContactUs", ((java.util.Map<?, ?>) page.getSerializableExtra("params")).get("Content"));
        contact.findViewById(R.id.layout_feedback).performClick();
        Activity feedback = StartApp.open(StartApp.nextStarted(contact));
        assertEquals(FeedbackActivity.class, feedback.getClass());
        EditText text = feedback.findViewById(R.id.et_message);
        // Submit starts disabled and is enabled only once the message has text, so empty feedback
        // cannot be sent.
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        text.setText("Please add the temple timings");
        assertTrue(feedback.findViewById(R.id.btn_submit).isEnabled());
        // Only requests made after this point belong to the submit, so the log size is kept as the
        // start of the slice checked below.
        int before = server.log().size();
        feedback.findViewById(R.id.btn_submit).performClick();
        StartApp.settle();
        String sent = server.log().subList(before, server.log().size()).toString();
        // The feedback goes out as a MessageRequest whose body is the typed text prefixed with
        // "Feedback:"; the space after the text requires the body to end there, so a longer body
        // would not match.
        assertTrue(sent, sent.contains("MessageRequest ") && sent.contains(" Body=Feedback:Please add the temple timings "));
        // After sending, the feedback screen finishes itself.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aBannerGroupOpensTheDetailsOfItsBannersFromTheServer() throws Exception {
        StubServer server = StubServer.start();
        ProfileJobsTest.signIn("9876500001");
        // The extras describe a group of two banners with ids 1 and 2, where the second one
        // (position 1, id 2) was clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.miraren.banner.BannerDetailsActivity.class)
                .putExtra("banner_id", 2).putExtra("banner_ids", new int[] {1, 2}).putExtra("clicked_pos", 1).putExtra("banner_title", "Business");
        // Opening the screen itself sends the request, so the log size is taken before the open.
        int before = server.log().size();
        androidx.fragment.app.FragmentActivity details = (androidx.fragment.app.FragmentActivity) StartApp.open(intent);
        String asked = server.log().subList(before, server.log().size()).toString();
        // The group's ids are sent joined by commas, here "1,2", in one GetOtherBanners request.
        assertTrue(asked, asked.contains("GetOtherBanners ") && asked.contains("BannerIDs=1,2"));
        app.banner.BannerDetailsFragment fragment = (app.banner.BannerDetailsFragment) details.getSupportFragmentManager().getFragments().get(0);
        // The first fragment of the details screen holds the adapter, and with two ids requested
        // it lists two banners.
        assertEquals(2, fragment.bannerAdapter.getItemCount());
    }

    @Test
    public void theShareScreenSharesTheCommunitysInviteAndTheReviewOpensTheStore() throws Exception {
        StubServer server = StubServer.start();
        ProfileJobsTest.signIn("9876500001");
        // The rating flag is written to the config preferences before the screen opens, so
        // anything the screen reads from them at start already holds true.
        RuntimeEnvironment.getApplication().getSharedPreferences("CTConfigurationSettings", 0).edit().putBoolean("AskForRating", true).commit();
        Activity share = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), ShareAppActivity.class));
        ((android.view.View) share.findViewById(R.id.lblShareMsg).getParent()).performClick();
        StartApp.settle();
        // Sharing first fetches the info of community 101, the signed-in member's community.
        assertTrue(server.log().toString().contains("GetCommunityInfo CommunityID=101"));
        Intent sent = StartApp.nextStarted(share);
        // The started intent is a chooser, and the actual send intent travels inside it under
        // EXTRA_INTENT.
        Intent invite = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The invite text names the community returned by the info request.
        assertEquals("Join Patel Samaj Ahmedabad on MiraRen", invite.getStringExtra(Intent.EXTRA_TEXT));
        share.findViewById(R.id.cardViewRateUs).performClick();
        // Rate us opens the store's details page for this app's own package name, so a different
        // package id changes the expected link.
        assertEquals("https://play.google.com/store/apps/details?id=" + share.getPackageName(), StartApp.nextStarted(share).getDataString());
    }

    @Test
    public void theDrawerHeaderShowsTheMembersNameFromTheServer() throws Exception {
        StubServer server = StubServer.start();
        // signIn returns the member's profile id, which the header's profile request must carry.
        long me = ProfileJobsTest.signIn("9876500001");
        com.miraren.inbox.MessageFeedActivity feed = (com.miraren.inbox.MessageFeedActivity) StartApp.open(
                new Intent(RuntimeEnvironment.getApplication(), com.miraren.inbox.MessageFeedActivity.class));
        // Opening the drawer without animation is what makes the header load the member's profile.
        feed.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        StartApp.settle();
        String asked = server.log().toString();
        // The space after the id keeps another id that merely starts with the same digits from
        // matching.
        assertTrue(asked, asked.contains("GetBasicProfile CommunityID=101 ProfileID=" + me + " "));
        // The header shows the name the stub server returned for that profile.
        assertEquals("Ramesh Patel", feed.usernameView.getText().toString());
    }

    @Test
    public void anAbuseReportNeedsProblemDetailsAndIsThenSentThroughMessageRequest() throws Exception {
        StubServer server = StubServer.start();
        ProfileJobsTest.signIn("9876500001");
        android.os.Bundle extras = new android.os.Bundle();
        // the extras CTNavigation.openAbuseReport puts for a profile report (ProfileAbuseListener)
        extras.putString("AbuseOptions", "[\"Fake profile\",\"Wrong photo\"]");
        extras.putString("AbuseType", "Profile Abuse Report");
        extras.putLong("ProfileID", 1010003L);
        extras.putString("ImgFilePath", "");
        extras.putInt("ItemPosition", -1);
        Activity report = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), CTAbuseReportActivity.class).putExtras(extras));
        // Saving before any details are typed is refused, and the screen shows "Enter Problem
        // Details".
        org.robolectric.Shadows.shadowOf(report).clickMenuItem(R.id.save_menu);
        StartApp.settle();
        assertTrue(StartApp.show(report), StartApp.show(report).contains("Enter Problem Details"));
        androidx.recyclerview.widget.RecyclerView list = report.findViewById(R.id.recyclerView);
        // The list is measured and laid out at 1080×1920 by hand, so that its rows exist as child
        // views before the text field is searched for.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The details field can be a row itself or a direct child of a row; the last one found
        // wins, and if none is found the setText below throws and the test fails.
        EditText details = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (row instanceof EditText) details = (EditText) row;
            else if (row instanceof android.view.ViewGroup) for (int j = 0; j < ((android.view.ViewGroup) row).getChildCount(); j++)
                if (((android.view.ViewGroup) row).getChildAt(j) instanceof EditText) details = (EditText) ((android.view.ViewGroup) row).getChildAt(j);
        }
        details.setText("Uses someone else's photo");
        // Only requests made by the second save are checked, so the log size is kept first.
        int before = server.log().size();
        org.robolectric.Shadows.shadowOf(report).clickMenuItem(R.id.save_menu);
        StartApp.settle();
        String sent = server.log().subList(before, server.log().size()).toString();
        // The report goes out as a MessageRequest whose body joins the abuse type, the reported
        // profile id and the typed details as "type:id;details".
        assertTrue(sent, sent.contains("MessageRequest ") && sent.contains("Body=Profile Abuse Report:1010003;Uses someone else's photo "));
    }

    /** The business directory's rows are as high as their content, so the rows after the first are in sight (its row's root took the list's height; and
     *  the bind's RelativeLayout.LayoutParams on the served image broke a FrameLayout root). */
    @Test
    public void theBusinessDirectoryShowsEveryCategoryRowInSight() throws Exception {
        StubServer server = StubServer.start();
        // The main screen is reached from the launcher with this phone number, which signs the
        // member in on the way.
        com.miraren.inbox.MessageFeedActivity feed = (com.miraren.inbox.MessageFeedActivity) FeedJobsTest.mainScreenFromTheLauncher(server, "9876500001");
        // Nothing in the app fills this preference (README); it holds what the category file would.
        RuntimeEnvironment.getApplication().getSharedPreferences("BusinessMainCategoriesPref", 0).edit().putString("BusinessMainCategories",
                "[{\"ID\":\"7\",\"Name\":\"Textiles\",\"FileURL\":\"\",\"Hidden\":false},{\"ID\":\"8\",\"Name\":\"Jewellers\",\"FileURL\":\"\",\"Hidden\":false}]").commit();
        // Drawer item FIRST+3 starts the business directory's main screen, as CommunityJobsTest's
        // drawer test also checks.
        feed.navigationView.getMenu().performIdentifierAction(android.view.Menu.FIRST + 3, 0);
        Activity business = StartApp.open(StartApp.nextStarted(feed));
        androidx.recyclerview.widget.RecyclerView list = business.findViewById(R.id.categories);
        // Either row can be null when the list has fewer children; the message built next records
        // the list's height, its row count and the first row's bounds to show what was laid out.
        android.view.View first = list.getChildAt(0), second = list.getChildAt(1);
        String rows = list.getHeight() + " high: " + list.getChildCount() + " rows, first " + first.getTop() + "-" + first.getBottom();
        // Passes only when a second row exists, starts at or below the first row's bottom and
        // starts above the list's bottom edge, that is, in sight.
        assertTrue(rows, second != null && second.getTop() >= first.getBottom() && second.getTop() < list.getHeight());
    }
}
