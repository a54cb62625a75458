/*
 * Tests community choice, the main screen's drawer and the screens it opens, sign-in across two
 * communities, text and voice search, the business directory and storage sizes, all against the
 * stub server. classification() starts the server, marks the intro as shown, stores a session
 * token and opens the splash screen. It then requires that the next screen started is the
 * community classification. joinShahParivar walks that classification to join community 102 and
 * returns the main screen's intent unopened. find and described search a view tree depth-first for
 * a text or a content description. list lays a RecyclerView out at a fixed size so its rows exist,
 * and clickRow clicks the row holding a text or fails with the screen's text. signedInPicking
 * drives the community screen shown after an OTP and hands its result back to the sign-in stepper;
 * it and several other helpers are package-visible for use by the other test classes.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.MessageFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Community choice, the drawer and the small screens it opens, against the server replacement. */
@RunWith(AppTestRunner.class)
public class CommunityJobsTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The community choice as the splash screen opens it for a signed-in member without a community. */
    private static Activity classification() throws Exception {
        StubServer.start();
        // The intro time set to now and the stored session token give the splash screen the
        // signed-in state the doc comment names, so the classification must be the next screen it
        // starts.
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        app().getSharedPreferences("SessionPref", 0).edit().putString("token", "a-session").commit();
        Intent choose = StartApp.nextStarted(StartApp.open(new Intent(app(), SplashScreen.class)));
        assertEquals(CommClassificationActivity.class.getName(), choose.getComponent().getClassName());
        return StartApp.open(choose);
    }

    /**
     * A fixed 1080×1920 exact measure and layout makes the adapter bind its rows as child views,
     * so getChildAt finds them; rows that would start below 1920 pixels are not bound.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Depth-first, this returns the first TextView whose text equals the string exactly;
     * contentEquals compares with the CharSequence itself, so styled text matches too, and null
     * comes back when nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View described(View view, String text) {
        // String.valueOf turns a missing description into the text "null", so a view without one
        // matches only that literal label.
        if (text.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        // The ViewGroup check is part of the loop condition, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Most screens here keep their list under R.id.recyclerView, which this overload assumes.
     */
    static void clickRow(Activity activity, String text) {
        clickRow(activity, R.id.recyclerView, text);
    }

    private static void clickRow(Activity activity, int listId, String text) {
        RecyclerView list = list(activity, listId);
        // Only rows bound as children after the forced layout are searched, and the first row
        // containing the text is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The failure message carries the screen's shown text, so a missing row can be diagnosed
        // from the test output.
        throw new AssertionError("no row " + text + " in " + StartApp.show(activity));
    }

    /**
     * Clicks the action button (btnActionError) of the most recently shown dialog and settles, so
     * the work the click starts runs before the caller checks its effects.
     */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
    }

    /** Joins a community from the classification; returns the main screen's intent the join sends. */
    static Intent joinShahParivar() throws Exception {
        // Region "Gujarat" leads to a list of its communities, and confirming "Shah Parivar Surat"
        // joins it and starts the main screen.
        Activity root = classification();
        clickRow(root, "Gujarat");
        Activity gujarat = StartApp.open(StartApp.nextStarted(root));
        clickRow(gujarat, "Shah Parivar Surat");
        confirmDialog();
        // The intent is returned unopened so each caller decides whether and how to open it.
        return StartApp.nextStarted(gujarat);
    }

    @Test
    public void aMemberBrowsesTheClassificationJoinsACommunityAndReachesTheFeed() throws Exception {
        Intent feed = joinShahParivar();
        // Joining stores the community's id, name and config URL, the last of which sits under the
        // community's own id, 102.
        assertEquals(102, VVPollApp.getMyCid());
        assertEquals("Shah Parivar Surat", VVPollApp.getCommName());
        assertEquals("https://cdn.example/CTM/102/Config.json", VVPollApp.getConfigUrl());
        assertEquals(MessageFeedActivity.class.getName(), feed.getComponent().getClassName());
    }

    /** Each region has its native name, so a search reaches past the first region. */
    @Test
    public void aSearchFindsACommunityOfTheSecondRegion() throws Exception {
        CommClassificationActivity root = (CommClassificationActivity) classification();
        // The text matches only a community of the second region; clickRow fails with an
        // AssertionError if that row is not listed.
        root.searchEditText.setText("pune");
        StartApp.settle();
        clickRow(root, "Deshmukh Kutumb Pune");
    }

    /** Back closes the first intro tip and the second one shows; the next back closes that one too, not the screen under it. */
    @Test
    public void backStepsThroughTheClassificationsIntroTips() throws Exception {
        CommClassificationActivity root = (CommClassificationActivity) classification();
        // The list is laid out and the main looper idled for 100 ms so the first tip has been
        // shown before back is pressed.
        list(root, R.id.recyclerView);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        overlay.TipBubbleManager tips = overlay.TipBubbleManager.getInstance();
        assertTrue(tips.isShowing());
        // The first back closes the first tip, and the second tip then shows, so a tip is still
        // showing.
        root.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(tips.isShowing());
        root.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(tips.isShowing());
        // The second back closes the remaining tip without finishing the screen, so back never
        // reached the activity.
        assertFalse(root.isFinishing());
    }

    @Test
    public void theAddCommunityMenuShowsTheServersContactForSuggestingOne() throws Exception {
        Activity root = classification();
        // the screen's action bar shows the menu's add item once the server names its contact
        View add = described(root.getWindow().getDecorView(), "Add community");
        // The item must be shown, not merely present in the view tree.
        assertTrue(add != null && add.isShown());
        add.performClick();
        Intent suggest = StartApp.nextStarted(root);
        assertEquals(CommSuggestionActivity.class.getName(), suggest.getComponent().getClassName());
        String shown = StartApp.show(StartApp.open(suggest));
        // The suggestion screen shows the contact address the server named.
        assertTrue(shown, shown.contains("Write to us at help@miraren.example"));
    }

    /** The community screen the stepper opens after a member's OTP: the member keeps the community it names; the main screen. */
    static Activity signedInPicking(StubServer server, Activity stepper, String cell, int community) throws Exception {
        // Passes null for the open screen, so the main screen is opened as a new activity.
        return signedInPicking(server, stepper, cell, community, null);
    }

    /** As above, with the main screen still open beneath the stepper (or null): the stepper's start is handed to it. */
    static Activity signedInPicking(StubServer server, Activity stepper, String cell, int community, Activity open) throws Exception {
        // signedIn runs the OTP sign-in and returns the community screen's intent, whose
        // RedirectCommID must name the expected community.
        Intent choice = SignInJobsTest.signedIn(server, stepper, cell, null);
        assertEquals(community, choice.getIntExtra("RedirectCommID", 0));
        Activity commUser = StartApp.open(choice);
        // When the community screen finishes itself on start, the picking clicks are skipped;
        // otherwise the member chooses the redirect community and confirms.
        if (!commUser.isFinishing()) {
            SignInJobsTest.click(commUser, R.id.layout_redirect_comm);
            SignInJobsTest.click(commUser, R.id.btn_action);
        }
        // The community screen's result is delivered to the stepper as the answer to the intent it
        // started, and the stepper then starts the main screen.
        org.robolectric.Shadows.shadowOf(stepper).receiveResult(choice, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(commUser).getResultIntent());
        StartApp.settle();
        // With a main screen given, the started intent goes to it as a new intent instead of
        // opening a second main screen.
        return open == null ? StartApp.open(StartApp.nextStarted(stepper)) : StartApp.newIntent(open, StartApp.nextStarted(stepper));
    }

    /** With the app in 101, a member of 102 signs in from the main screen's Login, keeps 102 (the main screen still open beneath reloads for 102) and, signed in again there, reaches 102's main screen. */
    @Test
    public void aMemberOfAnotherCommunitySigningInFromTheMainScreenReachesItsMainScreen() throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        Activity splash = StartApp.open(new Intent(app(), SplashScreen.class));
        // The first member signs in as a member of 101, the community the app starts in.
        Activity feed = signedInPicking(server, StartApp.open(StartApp.nextStarted(splash)), "9876500001", 101);
        assertEquals(101, app.model.ConfigManager.getInstance().config.CommunityID);
        // Requests from here on are those of the second sign-in and the reload it causes.
        int before = server.log().size();
        find(feed.getWindow().getDecorView(), "Login").performClick();
        // The member of 102 signs in from the main screen's Login, and the already open main
        // screen receives the result.
        feed = signedInPicking(server, StartApp.open(StartApp.nextStarted(feed)), "9876500011", 102, feed);
        String sent = server.log().subList(before, server.log().size()).toString();
        // Keeping 102 made the reload fetch 102's config file.
        assertTrue(sent, sent.contains("GET /CTM/102/Config.json"));
        assertTrue(StartApp.show(feed), StartApp.show(feed).contains("Shah Parivar Surat"));
        // the change cleared the session: the member signs in again from 102's main screen
        find(feed.getWindow().getDecorView(), "Login").performClick();
        // Only the second sign-in's requests are checked, so the log size is taken again.
        before = server.log().size();
        Intent main = SignInJobsTest.signedIn(server, StartApp.open(StartApp.nextStarted(feed)), "9876500011", null);
        sent = server.log().subList(before, server.log().size()).toString();
        // This sign-in is sent for community 102, not 101.
        assertTrue(sent, sent.contains("Login CommunityID=102 "));
        assertEquals(102, app.model.ConfigManager.getInstance().config.CommunityID);
        MessageFeedActivity shah = (MessageFeedActivity) StartApp.newIntent(feed, main);
        // The first row of the reopened main screen's feed must be a post of community 102.
        FeedJobsTest.row((app.feed.AllFeedsFragment) ((app.feed.FeedFilterFragment) shah.getFragmentAt(0)).getCurrentFragment(), 0, "Annual meet in Surat");
        // the reloaded screen asked 102's UI config, so Settings offers the community change
        sent = server.log().subList(before, server.log().size()).toString();
        // The substring starts at the 102 login, so GetUIConfig must have been requested after it.
        assertTrue(sent, sent.substring(sent.indexOf("Login CommunityID=102 ")).contains("GetUIConfig CommunityID=102"));
        // Drawer item FIRST+20 opens the screen whose change-community section is checked.
        shah.navigationView.getMenu().performIdentifierAction(Menu.FIRST + 20, 0);
        assertEquals(View.VISIBLE, StartApp.open(StartApp.nextStarted(shah)).findViewById(R.id.layoutChangeComm).getVisibility());
    }

    @Test
    public void theDrawerItemsOfTheMainScreenOpenTheirScreens() throws Exception {
        MessageFeedActivity feed = (MessageFeedActivity) StartApp.open(joinShahParivar());
        Menu menu = feed.navigationView.getMenu();
        // The two arrays are parallel: drawer item items[i] must start screens[i].
        int[] items = {Menu.FIRST + 3, Menu.FIRST + 8, Menu.FIRST + 21};
        Class<?>[] screens = {com.miraren.business.MainActivity.class, ShareAppActivity.class, ContactUsActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            Intent opened = StartApp.nextStarted(feed);
            // A null intent means the item started nothing, which the message names.
            assertNotNull("item " + items[i] + " opened nothing", opened);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void theBusinessDirectoryLeadsFromMainCategoriesThroughSubCategoriesToAVendorsPage() throws Exception {
        StubServer.start();
        Activity empty = StartApp.open(new Intent(app(), com.miraren.business.MainActivity.class));
        // With no categories stored, the business directory shows "Coming Soon".
        assertNotNull(find(empty.getWindow().getDecorView(), "Coming Soon"));
        // Nothing in the app fills these preferences (README); they hold what the category files would.
        app().getSharedPreferences("BusinessMainCategoriesPref", 0).edit().putString("BusinessMainCategories",
                "[{\"ID\":\"7\",\"Name\":\"Textiles\",\"FileURL\":\"https://cdn.example/CTM/BUS/7.json\",\"Hidden\":false}]").commit();
        // The sub-category preferences file is named after the main category's ID, "7", and holds
        // one sub-category with one vendor.
        app().getSharedPreferences("7CategoryPref", 0).edit().putString("Categories",
                "[{\"ID\":\"71\",\"Name\":\"Sarees\",\"Vendors\":[{\"ID\":\"711\",\"Title\":\"Patel Sarees\",\"LinkURL\":\"\"}]}]").commit();
        Activity main = StartApp.open(new Intent(app(), com.miraren.business.MainActivity.class));
        // The path runs through three lists: main categories, then sub-categories, then vendors
        // under R.id.vendors.
        clickRow(main, R.id.categories, "Textiles");
        Activity category = StartApp.open(StartApp.nextStarted(main));
        clickRow(category, R.id.categories, "Sarees");
        Activity vendors = StartApp.open(StartApp.nextStarted(category));
        clickRow(vendors, R.id.vendors, "Patel Sarees");
        Intent detail = StartApp.nextStarted(vendors);
        assertEquals(com.miraren.business.VendorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The vendors are handed to the detail screen as a JSON string extra that includes the
        // vendor's title.
        assertTrue(detail.getStringExtra("vendors").contains("Patel Sarees"));
        // Opening the detail screen checks that it starts from these extras without throwing.
        StartApp.open(detail);
    }

    /** The page bridge (the "Android" object) is given to a vendor page on the app's own host, not to a vendor's own site. */
    @Test
    public void aVendorsOwnSiteGetsNoAppBridge() throws Exception {
        StubServer.start();
        // The resource prefix sets the app's own host, which decides which pages get the bridge.
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        // The first link is on the prefix host and the second on another host.
        for (String link : new String[]{"https://cdn.example/CTM/BUS/711.html", "https://patelsarees.example/"}) {
            androidx.fragment.app.FragmentActivity detail = (androidx.fragment.app.FragmentActivity) StartApp.open(new Intent(app(), com.miraren.business.VendorDetailActivity.class)
                    .putExtra("MainCategoryID", "7").putExtra("vendors", "[{\"title\":\"Patel Sarees\",\"linkUrl\":\"" + link + "\"}]"));
            com.miraren.business.MessageFragment page = (com.miraren.business.MessageFragment) detail.getSupportFragmentManager().getFragments().get(0);
            // The link is the assertion message, and the bridge must be present exactly when the
            // link is on the prefix host.
            assertEquals(link, link.contains("cdn"), org.robolectric.Shadows.shadowOf(page.browser).getJavascriptInterface("Android") != null);
        }
    }

    @Test
    public void theSystemsManageSpaceEntryOpensTheStorageScreenWithTheSizes() throws Exception {
        StubServer.start();
        // The manifest's manage-space entry must name ManageSpaceActivity.
        String storage = app().getPackageManager().getApplicationInfo(app().getPackageName(), 0).manageSpaceActivityName;
        assertEquals(com.miraren.preference.ManageSpaceActivity.class.getName(), storage);
        // 300 × 1024 = 307200 bytes are written to the cache, shown as 300 in 1024-byte units or
        // as 307 in 1000-byte units, so both prefixes are accepted.
        java.nio.file.Files.write(new java.io.File(app().getCacheDir(), "cached.bin").toPath(), new byte[300 * 1024]);
        Activity screen = StartApp.open(new Intent().setClassName(app(), storage));
        String cache = ((TextView) screen.findViewById(R.id.txt_size_cache)).getText().toString();
        assertTrue(StartApp.show(screen), cache.startsWith("300") || cache.startsWith("307"));
    }

    @Test
    public void theSearchByTextOrVoiceListsTheCommunitiesMatchingEveryWordAndNothingForNoMatch() throws Exception {
        Activity root = classification();
        EditText search = root.findViewById(R.id.et_search);
        // Every word must match, so "shah surat" leaves exactly one community.
        search.setText("shah surat");
        RecyclerView list = list(root, R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(find(list, "Shah Parivar Surat"));
        // A text that no community matches empties the list.
        search.setText("no such samaj");
        assertEquals(0, list(root, R.id.recyclerView).getAdapter().getItemCount());
        // by voice: the microphone, held down, listens; the first thing heard becomes the search
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        root.findViewById(R.id.btn_mic).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.os.Bundle heard = new android.os.Bundle();
        heard.putStringArrayList("results_recognition", new java.util.ArrayList<>(java.util.List.of("patel")));
        // The latest recognizer is fed one result, and the first heard text replaces the search
        // text.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals("patel", search.getText().toString());
        // The list is filtered again by the heard word and shows the matching community.
        assertNotNull(find(list(root, R.id.recyclerView), "Patel Samaj Ahmedabad"));
    }
}
