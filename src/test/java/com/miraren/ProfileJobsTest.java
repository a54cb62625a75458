/*
 * Robolectric tests that open the member profile, member search, relation path, family tree, photo
 * and edit screens with the intents the app itself sends, while StubServer answers and logs each
 * API call. Most tests call signIn first, open screens through StartApp, and settle the main
 * looper after each action. Checks then look at two things: the text StartApp.show reads off a
 * screen, and the log entries added since a size the test recorded just before the action. The
 * tap, find and scrollLists helpers reach views by their visible text, and post reads stored data
 * straight from the API so a save can be checked apart from the UI. A last group uses start,
 * queued and leftAndReturned to stop a screen while one of its requests is still queued, then
 * resume it and check that it recovers.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miraren.profile.EditActionActivity;
import com.miraren.profile.CTAreaLookupActivity;
import com.miraren.profile.EditProfileActivity;
import com.miraren.profile.ProfileTasks;
import com.miraren.profile.ListMembersActivity;
import com.miraren.profile.ViewImageActivity;
import com.miraren.profile.ViewProfileActivity;
import com.miraren.tree.AddFamilyActivity;
import com.miraren.tree.ViewTreeActivity;
import com.miraren.auth.ui.LoginStepperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import app.config.AppConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.VolleyManager;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Member profiles and the family tree, opened with the intents the app sends, against the server replacement. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {
    /**
     * Endpoint that post sends its forms to; the signed-out tree test also builds its link from
     * it.
     */
    private static final String API = "https://www.api-host.example/V1/NewAPI.aspx";

    /** A member of community 101 signed in (the server's OTP and Login), with the community's config loaded. */
    static long signIn(String cell) throws Exception {
        // The OTP step relies on the log: right after SendNewOTPToCellNumber, the log's last entry
        // is the text message that carries the code.
        StubServer server = StubServer.start();
        // Sign-in goes straight to the API through post, not through the sign-in screens, so each
        // test starts already signed in.
        post("f=SendNewOTPToCellNumber&CountryCode=91&CommunityID=101&CellNumber=" + cell);
        List<String> log = server.log();
        // The last entry is read, so any earlier entries in the log do not matter here.
        String sms = log.get(log.size() - 1);
        // The code is the word that follows the first ": ". For an entry ending "OTP: 4321 valid",
        // the substring is "4321 valid", and the split keeps "4321".
        String otp = sms.substring(sms.indexOf(": ") + 2).split(" ")[0];
        // The Login answer supplies three values used below: AuthenticationToken, RegRequestStatus
        // and OwnProfileID.
        JsonObject login = new Gson().fromJson(post("f=Login&CountryCode=91&CommunityID=101&MobileNumber=" + cell + "&OTP=" + otp), JsonObject.class);
        // The token is written under "token" in SessionPref. The signed-out test removes this same
        // key. commit writes it at once, before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).edit()
                .putString("token", login.get("AuthenticationToken").getAsString()).commit();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        // The registration status is copied from the Login answer rather than fixed, so the app
        // sees the state the server reports for this cell number.
        VVPollApp.setRegReqStatus(login.get("RegRequestStatus").getAsString());
        // The community ID and config URL are set before the config requests below, which run for
        // community 101.
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        new AppConfigManager().requestCommonConfig();
        // Lets the common-config request finish on the main looper before the other config loads
        // start.
        StartApp.settle();
        // loadConfig and loadAdConfig run on a separate thread. The loop below keeps settling the
        // main looper while that thread is alive, so work the loader hands to the main looper
        // still runs instead of waiting.
        Thread load = new Thread(() -> {
            new AppConfigManager().loadConfig();
            new AppConfigManager().loadAdConfig(true);
        });
        load.start();
        while (load.isAlive()) {
            StartApp.settle();
        }
        // The cached profile takes the own ProfileID from Login and is cached again. Screens that
        // read the repository then see the signed-in member, and the same ID is returned to the
        // caller.
        ProfileInfo me = ProfileRepository.getInstance().getProfile();
        me.ProfileID = login.get("OwnProfileID").getAsLong();
        ProfileRepository.getInstance().cacheProfile(me);
        return me.ProfileID;
    }

    /**
     * Sends form as a UTF-8 POST body and returns the whole answer as a string. Values are put
     * into the body as given, so callers pass only digits and plain words. An error status makes
     * getInputStream throw, which fails the test.
     */
    private static String post(String form) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(API).openConnection();
        // Turning output on makes HttpsURLConnection send a POST instead of a GET.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The answer is read only after the output stream is closed, so the full form has been
        // sent first.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The member search opened last. openProfile reads the started intent from it, and each
     * membersList call replaces it. Being static, it is shared by every test in the class.
     */
    private static Activity membersList;

    /** The member search as the drawer opens it (CTDrawerActivity.openMembersList); its rows open profiles. */
    private static Activity membersList() throws Exception {
        // These extras copy the ones the drawer puts on the member search intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListMembersActivity.class);
        intent.putExtra("FastSearchView", true);
        intent.putExtra("focusable", true);
        intent.putExtra("RedirectedActivity", "ListMembersActivity");
        membersList = StartApp.open(intent);
        return membersList;
    }

    /** Opens a member's profile from the member search, as a tap on a result row does. */
    private static Activity openProfile(long profileId) throws Exception {
        // The profile is started from the member search, so it opens with that screen as its
        // caller. The started intent is then taken from that same activity and opened.
        CTNavigation.openViewProfile(membersList(), profileId, 0, false, "test");
        return StartApp.open(StartApp.nextStarted(membersList));
    }

    /**
     * Unlike the activity version, this one neither scrolls nor climbs to a clickable parent; it
     * clicks the matching view itself. If no view shows text, find returns null and the click
     * throws NullPointerException.
     */
    private static void tap(android.app.Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        StartApp.settle();
    }

    /** Taps the row (or button) that shows text. */
    private static void tap(Activity activity, String text) {
        // Returns only after the click and a settle, so whatever the click starts or sends has
        // already happened when the caller checks.
        View found = find(activity.getWindow().getDecorView(), text);
        // a row further down a list is scrolled to, as a person would
        for (int i = 0; found == null && i < 30; i++) {
            scrollLists(activity.getWindow().getDecorView(), i);
            StartApp.settle();
            found = find(activity.getWindow().getDecorView(), text);
        }
        // The full text is the message, so a failure names the row that was looked for.
        assertNotNull(text + " is not shown", found);
        // The matched text is often a label inside a clickable row, so parents are climbed until
        // one has a click listener. If no view up to the decor view has one, the cast of the decor
        // view's parent throws ClassCastException.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        StartApp.settle();
    }

    private static void scrollLists(View view, int position) {
        // Only a shown RecyclerView with more than position items is scrolled, and then its
        // children are not searched. A hidden or too-short RecyclerView falls through to the
        // ViewGroup branch, so lists inside it are still reached. A shown RecyclerView with no
        // adapter throws NullPointerException here.
        if (view instanceof RecyclerView && view.isShown() && position < ((RecyclerView) view).getAdapter().getItemCount()) {
            ((RecyclerView) view).scrollToPosition(position);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i), position);
            }
        }
    }

    /**
     * Depth-first search that returns the first match in child order. A match must be a shown
     * TextView whose whole text equals text; contentEquals also compares styled CharSequences. A
     * label "Amit" therefore does not match "Amit Patel".
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    /**
     * Log entries from index from to the end. Tests record the log size just before an action and
     * pass it here, so sign-in and earlier calls are left out. subList throws
     * IndexOutOfBoundsException if from is larger than the current size.
     */
    private static List<String> calls(StubServer server, int from) {
        return server.log().subList(from, server.log().size());
    }

    @Test
    public void viewAProfileShowsItsHeaderAndTabsFromTheServer() throws Exception {
        // Open a profile and check two things: its header and family tab show the server's data,
        // and the profile calls were sent.
        signIn("9876500001");
        StubServer server = StubServer.start();
        // The size is taken after signIn, so the config and login calls are not counted as calls
        // from opening the profile.
        int before = server.log().size();
        Activity profile = openProfile(1010003);
        assertEquals(ViewProfileActivity.class, profile.getClass());
        // The shown text doubles as the assertion message, so a failing check prints the whole
        // screen.
        String shown = StartApp.show(profile);
        assertTrue(shown, shown.contains("Amit Patel") && shown.contains("Native: Kalol"));
        // the family tab: his parents from GetFamilyMembers, with the relation to him
        assertTrue(shown, shown.contains("Ramesh Patel") && shown.contains("Father"));
        // Matched against the joined log text, so it is enough that one entry contains these
        // words.
        assertTrue(calls(server, before).toString().contains("GetFullProfile CommunityID=101 ProfileID=1010003"));
        assertTrue(calls(server, before).toString().contains("GetIsPremiumFamily"));
    }

    @Test
    public void theFamilyTreeOpensFromTheProfileAndFollowsItsLinks() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        // Counting starts after the profile has opened, so only the tree's calls are checked
        // below.
        int before = server.log().size();
        tap(profile, "See Family Tree");
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(ViewTreeActivity.class.getName(), intent.getComponent().getClassName());
        ViewTreeActivity tree = (ViewTreeActivity) StartApp.open(intent);
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("TreeJson CommunityID=101 ProfileID=1010003"));
        // The tree page is handed to the WebView with loadDataWithBaseURL, and the shadow keeps
        // the last data given. That is the HTML the app built from the TreeJson answer.
        String page = shadowOf(tree.webView).getLastLoadDataWithBaseURL().data;
        // The page must load the tree script from the app's assets, and the spML call for the
        // parents must carry both their IDs.
        assertTrue(page, page.contains("file:///android_asset/js/CTTree.js") && page.contains("spML('Ramesh','Patel','1010001','1010002','Sarla'"));
        assertTrue(page.contains("spML('Amit','Patel','1010003','0',"));
        // the toolbar's "Add" explains how to add, with the tree root's photo (GetBasicProfile, sent under f)
        int asked = server.log().size();
        // The menu item uses a custom action view. The click goes to its txt_save view, the way a
        // tap on the toolbar button would.
        tree.optionsMenu.findItem(R.id.add_family_menu).getActionView().findViewById(R.id.txt_save).performClick();
        StartApp.settle();
        assertTrue(StartApp.show(tree), StartApp.show(tree).contains("To Add Family Members"));
        // (?s) lets . match line breaks inside log entries. The pattern only asks that a
        // GetBasicProfile entry is followed somewhere by this ProfileID.
        assertTrue(calls(server, asked).toString(), calls(server, asked).toString().matches("(?s).*GetBasicProfile .*ProfileID=1010008.*"));
        // a name's link on the page shows that person's tree
        before = server.log().size();
        // A tree link is the activity's treeUrl followed by a ProfileID, the same shape the page's
        // name links have.
        String link = tree.treeUrl + "ProfileID=1010008";
        // shouldOverrideUrlLoading returns true when the app handles the link itself instead of
        // letting the WebView load it. Here it fetches the linked member's tree.
        assertTrue(shadowOf(tree.webView).getWebViewClient().shouldOverrideUrlLoading(tree.webView, link));
        StartApp.settle();
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("TreeJson CommunityID=101 ProfileID=1010008"));
    }

    @Test
    public void aSonIsAddedFromTheTreeAndAnEmptyNameIsRefused() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        tap(profile, "See Family Tree");
        ViewTreeActivity tree = (ViewTreeActivity) StartApp.open(StartApp.nextStarted(profile));
        // the page's "+" beside Amit
        shadowOf(tree.webView).getWebViewClient().shouldOverrideUrlLoading(tree.webView, tree.addFamilyUrl + "ProfileID=1010003");
        // The "+" link starts the add-family screen for the profile given in the link.
        Intent intent = StartApp.nextStarted(tree);
        assertEquals(AddFamilyActivity.class.getName(), intent.getComponent().getClassName());
        AddFamilyActivity add = (AddFamilyActivity) StartApp.open(intent);
        // The add menu is opened first, and then the son section inside it, before the son's
        // button can be used.
        add.findViewById(R.id.btnAddFamily).performClick();
        add.findViewById(R.id.layoutAddSon).performClick();
        StartApp.settle();
        // Counting starts just before the first press, so both the refused press and the accepted
        // one are checked against the same index.
        int before = server.log().size();
        add.findViewById(R.id.btnAddSon).performClick();
        StartApp.settle();
        // An empty name sets an error on the name field, and no AddInTree request is sent.
        assertNotNull(((EditText) add.findViewById(R.id.txtSonName)).getError());
        assertFalse(calls(server, before).toString().contains("AddInTree"));
        ((EditText) add.findViewById(R.id.txtSonName)).setText("Rahul");
        add.findViewById(R.id.btnAddSon).performClick();
        StartApp.settle();
        // The son is added under the profile named in the link, which is the parent's ProfileID.
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("AddInTree CommunityID=101 ProfileID=1010003"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new son's ID comes from the result's ProfileID extra; it is 0 if the extra is
        // missing.
        long son = shadowOf(add).getResultIntent().getLongExtra("ProfileID", 0);
        // the tree takes the result and shows the new son's branch
        tree.onActivityResult(712, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        StartApp.settle();
        // The reloaded page must have an spML entry for the son that carries the ID the add screen
        // returned.
        assertTrue(shadowOf(tree.webView).getLastLoadDataWithBaseURL().data.contains("spML('Rahul','Patel','" + son + "'"));
    }

    @Test
    public void theRelationPathShowsEachStepAndNoneBetweenUnrelatedMembers() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010004);
        // Opens the relation screen from one member to the other, as the profile's relation link
        // does.
        CTNavigation.openViewRelation(profile, 1010008, 1010004, "Nisha", 1, "test");
        Activity relation = StartApp.open(StartApp.nextStarted(profile));
        String shown = StartApp.show(relation);
        // Kantilal, his son Ramesh, Ramesh's daughter Nisha
        assertTrue(shown, shown.contains("Kantilal") && shown.contains("Son\n of") && shown.contains("Ramesh") && shown.contains("Daughter\n of"));
        // The server is started only after the first path is shown; the See All check counts
        // entries from here.
        StubServer server = StubServer.start();
        // "See All" asks for every path and lists them under the first
        int before = server.log().size();
        tap(relation, "See All");
        // List.toString joins entries with ", ". [^,]* keeps IsMore=1 inside the same
        // GetRelationPath entry instead of some later entry.
        assertTrue(calls(server, before).toString(), calls(server, before).toString().matches("(?s).*GetRelationPath[^,]*IsMore=1.*"));
        assertTrue(StartApp.show(relation), StartApp.show(relation).contains("More Relation") && StartApp.show(relation).contains("Daughter\n of"));
        before = server.log().size();
        // A second relation, between two members with no path, opened with no name and 0 in place
        // of the first call's values.
        CTNavigation.openViewRelation(profile, 1010001, 1010007, null, 0, "test");
        shown = StartApp.show(StartApp.open(StartApp.nextStarted(profile)));
        // The length request is sent with both profile IDs, even though no path comes back.
        assertTrue(calls(server, before).toString().contains("GetRelationLength CommunityID=101 FromProfileID=1010001 ToProfileID=1010007"));
        assertTrue(shown, shown.contains("Relation with Krupa"));
        // The toast is the only sign that no path was found, since the title still names the other
        // member.
        assertEquals("No Relation Found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProfileIsEditedFromItsPageAndAnEmptyFirstNameIsRefused() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        Activity edit = StartApp.open(intent);
        EditText firstName = edit.findViewById(R.id.txtFirstName);
        // The form opens filled from the stored profile, so the first name starts as the stored
        // one.
        assertEquals("Amit", firstName.getText().toString());
        int before = server.log().size();
        // An empty first name stops the save before any request: no SaveProfile entry appears
        // after the index.
        firstName.setText("");
        edit.findViewById(R.id.btnSave).performClick();
        StartApp.settle();
        assertFalse(calls(server, before).toString().contains("SaveProfile"));
        // The first name is put back and About is changed, so the second save is valid and changes
        // one field.
        firstName.setText("Amit");
        ((EditText) edit.findViewById(R.id.txtAbout)).setText("Software engineer in Ahmedabad");
        edit.findViewById(R.id.btnSave).performClick();
        StartApp.settle();
        assertTrue(StartApp.show(edit), calls(server, before).toString().contains("SaveProfile CommunityID=101 ProfileID=1010003"));
        // the full profile carries the new text, and the rest of the profile stays as it was (the height, stored
        // as the app's height list writes it, is preselected and sent back, not -1 shown as 0' 0")
        String saved = post("f=GetFullProfile&ProfileID=1010003");
        // Read back through post, not the screen, so the checks are on what the server stored. The
        // other stored values must be unchanged.
        assertTrue(saved, saved.contains("Software engineer in Ahmedabad") && saved.contains("\"Value\":\"Single\"") && saved.contains("\"Value\":\"Kalol\"")
                && !saved.contains("\"Value\":\"0' 0"));
    }

    @Test
    public void theMemberSearchFindsByNameAndOpensTheProfile() throws Exception {
        signIn("9876500001");
        Activity search = membersList();
        ((EditText) search.findViewById(R.id.txtSearch)).setText("Krupa");
        // The search runs after the text changes, and the settle lets its results arrive before
        // the check.
        StartApp.settle();
        // Each result row shows the member's places along with the name.
        assertTrue(StartApp.show(search).contains("Mehsana, Satellite, Ahmedabad"));
        tap(search, "Krupa Desai");
        Intent intent = StartApp.nextStarted(search);
        assertEquals(ViewProfileActivity.class.getName(), intent.getComponent().getClassName());
        // The row's tap starts the profile with that member's ID in the ProfileID extra.
        assertEquals(1010007, intent.getLongExtra("ProfileID", 0));
        // a name no member has finds no one
        ((EditText) search.findViewById(R.id.txtSearch)).setText("Zzyzx");
        StartApp.settle();
        // Once the text matches no member, the earlier result row is no longer shown.
        assertFalse(StartApp.show(search).contains("Krupa Desai"));
        // the search opened again lists her under the recent searches, and her row opens her profile
        Activity again = membersList();
        assertTrue(StartApp.show(again), StartApp.show(again).contains("Recently Searched"));
        tap(again, "Krupa Desai");
        assertEquals(1010007, StartApp.nextStarted(again).getLongExtra("ProfileID", 0));
        // the directory's name search (SurnameExpandableAdapter's extras): surname, first name and gender
        StubServer server = StubServer.start();
        int before = server.log().size();
        // These extras copy the ones the directory's name list passes, with IsSearch set.
        Intent byName = new Intent(RuntimeEnvironment.getApplication(), ListMembersActivity.class);
        byName.putExtra("Gender", "Female").putExtra("LastName", "Desai").putExtra("LastNameTitle", "Desai")
                .putExtra("FirstName", "Kru").putExtra("MiddleName", "").putExtra("IsSearch", true);
        Activity found = StartApp.open(byName);
        // The request may go out as Search or SearchGuj; either passes as long as it carries the
        // first-name filter.
        assertTrue(calls(server, before).toString(), calls(server, before).toString().matches("(?s).*Search(Guj)? .*FirstName=Kru.*"));
        tap(found, "Krupa Desai");
        assertEquals(1010007, StartApp.nextStarted(found).getLongExtra("ProfileID", 0));
    }

    /** The directory's name search left while its members load shows them when the member comes back. */
    @Test
    public void theNameSearchLeftWhileLoadingShowsItsMembersOnReturn() throws Exception {
        signIn("9876500001");
        Intent byName = new Intent(RuntimeEnvironment.getApplication(), ListMembersActivity.class);
        byName.putExtra("Gender", "Female").putExtra("LastName", "Desai").putExtra("LastNameTitle", "Desai")
                .putExtra("FirstName", "Kru").putExtra("MiddleName", "").putExtra("IsSearch", true);
        // a slow network: the answer is still on its way when the member switches to another app
        com.android.volley.RequestQueue queue = app.network.VolleyManager.getInstance().getRequestQueue();
        // With the shared queue stopped, the search request waits in the queue. Its answer cannot
        // arrive before the screen is stopped.
        queue.stop();
        // Set up, then paused and stopped at once, while the request is still held.
        org.robolectric.android.controller.ActivityController<ListMembersActivity> found =
                org.robolectric.Robolectric.buildActivity(ListMembersActivity.class, byName).setup().pause().stop();
        // The queue restarts, and the settle lets the answer arrive while the screen is stopped.
        queue.start();
        StartApp.settle();
        // After restart and resume, the member row must be shown and tappable from the answer that
        // came in while the screen was stopped.
        found.restart().resume();
        StartApp.settle();
        tap(found.get(), "Krupa Desai");
        assertEquals(1010007, StartApp.nextStarted(found.get()).getLongExtra("ProfileID", 0));
    }

    /** A lone hyphen as the weight is refused on save, and back still asks to save instead of crashing. */
    @Test
    public void aHyphenAsTheWeightIsRefusedAndBackStillAsksToSave() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        Activity edit = StartApp.open(StartApp.nextStarted(profile));
        ((EditText) edit.findViewById(R.id.txtWeight)).setText("-");
        int before = server.log().size();
        edit.findViewById(R.id.btnSave).performClick();
        StartApp.settle();
        // The refusal is shown on screen, and no save request goes out.
        assertTrue(StartApp.show(edit), StartApp.show(edit).contains("Weight is Invalid"));
        assertFalse(calls(server, before).toString().contains("SaveProfile"));
        ((EditProfileActivity) edit).getOnBackPressedDispatcher().onBackPressed();
        // Back on the edited form asks whether to save, even though the last save was refused.
        StartApp.settle();
        // The prompt text is read off the screen, where the dialog's words end up.
        assertTrue(StartApp.show(edit), StartApp.show(edit).contains("Do you want to save changes ?"));
    }

    @Test
    public void aProfilePhotoIsOpenedFromTheProfileAndRemoved() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010004);
        // A tap on the profile photo opens the image viewer for it.
        profile.findViewById(R.id.imgPerson).performClick();
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        Activity image = StartApp.open(intent);
        int before = server.log().size();
        // clickMenuItem returns true only if the activity handled the remove item.
        assertTrue(shadowOf(image).clickMenuItem(R.id.menu_remove_photo));
        StartApp.settle();
        // The removal waits for "Yes" in the confirmation dialog.
        tap(ShadowDialog.getLatestDialog(), "Yes");
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("RemoveProfilePhoto CommunityID=101 ProfileID=1010004"));
        // back to the profile, now without a photo
        assertEquals(ViewProfileActivity.class.getName(), StartApp.nextStarted(image).getComponent().getClassName());
        // The stored basic profile now has an empty original image URL.
        assertTrue(post("f=GetBasicProfile&ProfileID=1010004").contains("\"OriginalImageURL\":\"\""));
    }

    @Test
    public void onePendingFieldIsAnsweredAndAnEmptyAnswerIsRefused() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        // ProfileTasks starts the single-field screen for the height action of this profile.
        new ProfileTasks(profile, 1010003).editSingleAction("height");
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(EditActionActivity.class.getName(), intent.getComponent().getClassName());
        Activity action = StartApp.open(intent);
        int before = server.log().size();
        // Submitting with no value chosen sends nothing and asks for a height instead.
        action.findViewById(R.id.btnSubmit).performClick();
        StartApp.settle();
        assertFalse(calls(server, before).toString().contains("SaveProfile"));
        assertTrue(StartApp.show(action).contains("Please select Height"));
        ((android.widget.Spinner) action.findViewById(R.id.spinner_action)).setSelection(3);
        // The spinner's listener runs on the settle that follows the new selection.
        StartApp.settle();
        action.findViewById(R.id.btnSubmit).performClick();
        StartApp.settle();
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("SaveProfile CommunityID=101 ProfileID=1010003"));
        // 3 Ft 2 Inch (96 cm), as the full profile shows heights
        assertTrue(post("f=GetFullProfile&ProfileID=1010003").contains("3' 2"));
    }

    @Test
    public void aVillageIsPickedFromTheLocationLookupOfTheEditForm() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        Activity edit = StartApp.open(StartApp.nextStarted(profile));
        // A tap on the village field starts the location lookup rather than opening a keyboard.
        edit.findViewById(R.id.txtVillage).performClick();
        Intent intent = StartApp.nextStarted(edit);
        assertEquals(CTAreaLookupActivity.class.getName(), intent.getComponent().getClassName());
        CTAreaLookupActivity lookup = (CTAreaLookupActivity) StartApp.open(intent);
        int before = server.log().size();
        EditText area = lookup.findViewById(R.id.txt_area_in);
        // The field gets focus before the text, as it would when a person types into it.
        area.requestFocus();
        area.setText("Adaj");
        StartApp.settle();
        // the lookup asks the location service the config names (CTConfig.LocationAPIUrl)
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("SearchWord=Adaj"));
        // Picks the first suggestion. The list, view and id arguments are not needed for this
        // call, so null and 0 are passed.
        lookup.onItemClick(null, null, 0, 0);
        // Saving from the menu sets RESULT_OK with the chosen place in the result intent.
        shadowOf(lookup).clickMenuItem(R.id.save_menu);
        assertEquals(Activity.RESULT_OK, shadowOf(lookup).getResultCode());
        // the edit form takes the chosen village
        shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, shadowOf(lookup).getResultIntent());
        StartApp.settle();
        // The result is handed to the edit form by hand, and the village field takes the first
        // suggestion's name.
        assertEquals("Adajan", ((EditText) edit.findViewById(R.id.txtVillage)).getText().toString());
    }

    @Test
    public void aMatrimonyProfileIsShortlistedFromItsMenu() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010007);
        int before = server.log().size();
        // The shortlist item opens a list dialog; "Select" in that dialog sends the change.
        shadowOf(profile).clickMenuItem(R.id.shortlist_profile);
        StartApp.settle();
        tap(ShadowDialog.getLatestDialog(), "Select");
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("AddRemoveMatrimonyList"));
        // The stored count of selections is read back to show the shortlist was saved.
        assertTrue(post("f=GetBasicProfile&ProfileID=1010007").contains("\"SelectionCount\":2"));
    }

    @Test
    public void aDailyTaskOfTheMyFeedsTabSavesTheBirthDateItAsksFor() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        // the day's pending edit, stored as the daily GetDynamicData fetch stores it
        com.miraren.sync.PendingUserActions actions = new com.miraren.sync.PendingUserActions();
        com.miraren.model.json.PendingEdit edit = new com.miraren.model.json.PendingEdit();
        // The pending edit asks for the birth date of profile 1010008. Its message is the row text
        // the test taps later.
        edit.EditProfileID = 1010008;
        edit.EditAction = "BirthDate";
        edit.EditMessage = "Add the birth date of Kantilal Patel";
        actions.pendingEdits = new java.util.ArrayList<>(List.of(edit));
        // The record's own action is set to match its single pending edit.
        actions.editAction = edit.EditAction;
        actions.serverTimestamp = AppUtils.getStartOfDayMillis(java.util.Calendar.getInstance()); // today's fetch is done
        // Saved before the main screen opens, so the feed shows this task and does not fetch the
        // day's list again.
        com.miraren.sync.PendingUserActions.save(actions);
        // The main screen is opened as the feed tests open it.
        Activity main = FeedJobsTest.mainScreen();
        // the main screen's feed update start (MessageFeedActivity startFeedUpdateService) downloads my feeds
        new com.miraren.profile.ProfileFlowCallback(main, 2).invoke(null);
        // Lets the feed download the callback starts finish before the tab is chosen.
        StartApp.settle();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab index 2 is the one holding the task row.
        StartApp.settle();
        int before = server.log().size();
        tap(main, "Add the birth date of Kantilal Patel");
        // A tap on the task loads the profile it is about before it asks for the date.
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("LoadEditProfile CommunityID=101 ProfileID=1010008"));
        // The date dialog is the app's AlertDialogHost; the cast gives access to its DatePicker.
        com.miraren.AlertDialogHost picker = (com.miraren.AlertDialogHost) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2 is March and the date is 4 March 1931.
        picker.datePicker.updateDate(1931, 2, 4);
        tap(picker, "OK");
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("SaveProfile CommunityID=101 ProfileID=1010008"));
        // The stored full profile now holds the year that was picked.
        assertTrue(post("f=GetFullProfile&ProfileID=1010008"), post("f=GetFullProfile&ProfileID=1010008").contains("1931"));
    }

    @Test
    public void anotherMembersProfileIsBlockedFromItsMenu() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010007);
        shadowOf(profile).clickMenuItem(R.id.block_profile);
        StartApp.settle();
        // The profile is blocked only after "Block" in the confirmation dialog.
        tap(ShadowDialog.getLatestDialog(), "Block");
        // The blocked list is a string of IDs, each followed by ";", and the new ID comes first.
        assertTrue(VVPollApp.getBlockedProfiles(), VVPollApp.getBlockedProfiles().startsWith("1010007;"));
        // The profile closes once it is blocked.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aMembersContactIsSavedFromTheProfileMenu() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010007);
        int before = server.log().size();
        // clickMenuItem returns true only if the profile handled the save-contact item.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.save_contact));
        StartApp.settle();
        // The contact's numbers come from GetCTContact for this profile.
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("GetCTContact CommunityID=101 ProfileID=1010007"));
        // the numbers the phone lacks go to the save screen (ContactSaveRunnable, ContactRecordRunnable)
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(com.miraren.sync.SaveContactActivity.class.getName(), intent.getComponent().getClassName());
        Activity save = StartApp.open(intent);
        // The save screen shows the name and the number in full international form.
        assertTrue(StartApp.show(save), StartApp.show(save).contains("Krupa Desai") && StartApp.show(save).contains("+919876500007"));
        save.findViewById(R.id.btn_save_contact).performClick();
        // The save button hands the contact to the phone's contacts app through an insert intent.
        Intent insert = StartApp.nextStarted(save);
        assertEquals(android.content.Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Krupa Desai", insert.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME));
        // The DATA extra is a list of ContentValues rows. The first row carries the phone number.
        android.content.ContentValues row = (android.content.ContentValues) insert.getParcelableArrayListExtra(android.provider.ContactsContract.Intents.Insert.DATA).get(0);
        assertEquals("+919876500007", row.getAsString(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
    }

    @Test
    public void anAbuseReportOnAProfileOpensWithTheCommunitysReasons() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010007);
        shadowOf(profile).clickMenuItem(R.id.report_abuse);
        StartApp.settle();
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(com.miraren.CTAbuseReportActivity.class.getName(), intent.getComponent().getClassName());
        // The report screen gets the reported profile's ID.
        assertEquals(1010007, intent.getLongExtra("ProfileID", 0));
        // The reasons come as a JSON array string in the AbuseOptions extra, taken from the
        // community's data.
        assertEquals("[\"Fake profile\",\"Wrong photo\",\"Rude behaviour\"]", intent.getStringExtra("AbuseOptions"));
    }

    /** Marital status set to Married in the edit form and saved; the screen the saved-profile message's button starts. */
    private static Intent savedAsMarried(Activity edit) {
        // The marital status field opens a single-choice list dialog.
        edit.findViewById(R.id.txtMS).performClick();
        StartApp.settle();
        // The dialog is read as an appcompat AlertDialog, which gives access to its ListView.
        android.widget.ListView statuses = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the first row whose text contains "Married".
        shadowOf(statuses).performItemClick(shadowOf(statuses).findIndexOfItemContainingText("Married"));
        tap(ShadowDialog.getLatestDialog(), "Select");
        edit.findViewById(R.id.btnSave).performClick();
        StartApp.settle();
        // After the save, a message dialog appears. Its btnActionError button starts the next
        // screen, and its intent is returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        return StartApp.nextStarted(edit);
    }

    @Test
    public void aChangeToMarriedIsRecordedInTheTreeAndAsksForTheSpouse() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        Activity edit = StartApp.open(StartApp.nextStarted(profile));
        // Counting starts before the status change, so both the save and the tree change are
        // checked together.
        int before = server.log().size();
        Intent intent = savedAsMarried(edit);
        String sent = calls(server, before).toString();
        // A change to Married sends SaveProfile and AddInTree for the same profile.
        assertTrue(sent, sent.contains("SaveProfile CommunityID=101 ProfileID=1010003") && sent.contains("AddInTree CommunityID=101 ProfileID=1010003"));
        assertEquals(com.miraren.profile.TrackMSActivity.class.getName(), intent.getComponent().getClassName());
        // The spouse screen is told the new status through its MS extra.
        assertEquals("Married", intent.getStringExtra("MS"));
        Activity track = StartApp.open(intent);
        // the spouse's details are asked before the change goes to the tree
        before = server.log().size();
        // With the spouse details still empty, the add button sends no tree change.
        track.findViewById(R.id.btnAddSpouse).performClick();
        StartApp.settle();
        assertFalse(calls(server, before).toString().contains("AddInTree"));
    }

    @Test
    public void aChangeToMarriedOfAMemberWithoutAPhotoOpensTheSpouseForm() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010008);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        // Profile 1010008 is opened here, the member without a photo. The same marital change is
        // made on it.
        Intent intent = savedAsMarried(StartApp.open(StartApp.nextStarted(profile)));
        assertEquals(com.miraren.profile.TrackMSActivity.class.getName(), intent.getComponent().getClassName());
        // the edit form passes no ImageURL for a member without a photo; the spouse form opens all the same
        Activity track = StartApp.open(intent);
        // The spouse form opens and shows its Marriage Date field.
        assertTrue(StartApp.show(track), StartApp.show(track).contains("Marriage Date"));
    }

    @Test
    public void aMarriageDatePickedOnAMarathiPhoneIsWrittenInAsciiDigits() throws Exception {
        signIn("9876500001");
        // The default locale is shared by the whole JVM. It is saved here and put back in finally,
        // so later tests keep the usual one.
        java.util.Locale phone = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("mr-IN"));
        try {
            // as the edit form starts it after a change to Married (EditProfileActivity.navigateAfterMaritalChange)
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.miraren.profile.TrackMSActivity.class)
                    .putExtra("ProfileID", 1010003L).putExtra("Gender", 'M').putExtra("MS", "Married").putExtra("PersonName", "Amit Patel");
            Activity track = StartApp.open(intent);
            track.findViewById(R.id.txtDate).performClick();
            StartApp.settle();
            com.miraren.AlertDialogHost picker = (com.miraren.AlertDialogHost) ShadowDialog.getLatestDialog();
            // Months start at 0, so (2001, 2, 4) is 4 March 2001. As dd/MM/yyyy that gives day 04
            // and month 03, which is the expected text.
            picker.datePicker.updateDate(2001, 2, 4);
            // The date is set from the dialog's OK button, not from the picker itself.
            tap(picker, "OK");
            // the date goes to the tree change as dd/MM/yyyy in ASCII digits, not the phone's own
            assertEquals("04/03/2001", ((EditText) track.findViewById(R.id.txtDate)).getText().toString());
        } finally {
            java.util.Locale.setDefault(phone);
        }
    }

    @Test
    public void aForeignAreaWithoutACityComesBackWithoutAnEmptyPart() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010003);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        Activity edit = StartApp.open(StartApp.nextStarted(profile));
        // A tap on the area field opens the same location lookup as the village field.
        edit.findViewById(R.id.txtArea).performClick();
        Intent intent = StartApp.nextStarted(edit);
        CTAreaLookupActivity lookup = (CTAreaLookupActivity) StartApp.open(intent);
        android.widget.Spinner countries = lookup.findViewById(R.id.spinner_country);
        // The spinner's adapter finds "USA" by its name, so the test does not depend on its
        // position in the list.
        countries.setSelection(((TranslatedSpinnerAdapter) countries.getAdapter()).getPosition("USA"));
        StartApp.settle();
        ((EditText) lookup.findViewById(R.id.txt_area)).setText("Katy");
        ((EditText) lookup.findViewById(R.id.txt_non_in_state)).setText("Texas");
        // With a foreign country, the typed area and state go back in the result without a lookup.
        shadowOf(lookup).clickMenuItem(R.id.save_menu);
        shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, shadowOf(lookup).getResultIntent());
        StartApp.settle();
        // the empty city leaves no ", , " in the area's name
        assertEquals("Katy, Texas", ((EditText) edit.findViewById(R.id.txtArea)).getText().toString());
    }

    @Test
    public void aPendingHeightIsCompletedInTheInlineActionScreen() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        // the pending action as a list answer hands it on (AgeWiseResultHandler)
        com.miraren.sync.PendingUserActions pending = new com.miraren.sync.PendingUserActions();
        // The pending record fields carry what an age-wise list answer hands on: the profile, the
        // action and the message the screen shows.
        pending.profileId = 1010003;
        pending.editAction = "Height";
        pending.pendingValue = "Add the height of Amit Patel";
        pending.pendingPlaceId = "";
        pending.isSynced = true;
        pending.isPersistEnabled = false;
        // Opened the way the age-wise list opens a pending action, with the list's title as the
        // source.
        CTNavigation.openUserAction(profile, "Age Wise List", pending, pending.editAction);
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(com.miraren.sync.InlineUserActionActivity.class.getName(), intent.getComponent().getClassName());
        Activity action = StartApp.open(intent);
        assertTrue(StartApp.show(action), StartApp.show(action).contains("Add the height of Amit Patel"));
        int before = server.log().size();
        ((android.widget.Spinner) action.findViewById(R.id.spinner_action)).setSelection(30);
        // The spinner's listener runs on this settle, before submit reads the choice.
        StartApp.settle();
        action.findViewById(R.id.btn_action).performClick();
        StartApp.settle();
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("SaveProfile CommunityID=101 ProfileID=1010003"));
        // 5 Ft 5 Inch (163 cm), as the full profile shows heights
        assertTrue(post("f=GetFullProfile&ProfileID=1010003").contains("5' 5\\\""));
        // After saving, the screen returns to the profile.
        assertEquals(ViewProfileActivity.class.getName(), StartApp.nextStarted(action).getComponent().getClassName());
    }

    @Test
    public void aProfilePhotoIsReplacedThroughThePickerCropAndUpload() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        // Image read permission is granted first, so the picker starts instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Activity profile = openProfile(1010003);
        profile.findViewById(R.id.imgPerson).performClick();
        ViewImageActivity image = (ViewImageActivity) StartApp.open(StartApp.nextStarted(profile));
        // The button starts the image picker for a result, not as a plain start.
        image.findViewById(R.id.fab).performClick();
        // the picker hands back the photo the member picked
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(image).getNextStartedActivityForResult();
        assertEquals(com.sangcomz.fishbun.ui.album.AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A real 40 by 30 JPEG is written to the cache directory, so the crop screen has an image
        // it can decode.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's answer is given by hand: one path under the picker's path key.
        shadowOf(image).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(com.sangcomz.fishbun.define.Define.INTENT_PATH, new java.util.ArrayList<>(List.of(photo.getPath()))));
        Intent intent = StartApp.nextStarted(image);
        assertEquals(com.miraren.profile.ImageOperationActivity.class.getName(), intent.getComponent().getClassName());
        Activity crop = StartApp.open(intent);
        int before = server.log().size();
        crop.findViewById(R.id.btnUpload).performClick();
        // The upload runs in the background. Up to five settles are tried, and the loop stops as
        // soon as the call is logged.
        for (int i = 0; i < 5 && !calls(server, before).toString().contains("UploadProfilePhoto"); i++) {
            StartApp.settle();
        }
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("UploadProfilePhoto CommunityID=101 ProfileID=1010003"));
        StartApp.settle();
        // When the upload ends, the crop screen returns to the profile.
        assertEquals(ViewProfileActivity.class.getName(), StartApp.nextStarted(crop).getComponent().getClassName());
    }

    /** A member signed in through the stepper (the OTP from the server's log) opens the own profile from the drawer's photo. */
    private static ViewProfileActivity ownProfile(StubServer server, String cell) throws Exception {
        // The member joins community 101 and signs in through the sign-in screens. The OTP comes
        // from this server's log.
        SignInJobsTest.joinCommunity101();
        com.miraren.inbox.MessageFeedActivity feed = (com.miraren.inbox.MessageFeedActivity) StartApp.open(SignInJobsTest.signedIn(server, SignInJobsTest.signInScreen(null), cell, null));
        // The photo in the drawer header opens the member's own profile.
        feed.navigationView.getHeaderView(0).findViewById(R.id.profile_image).performClick();
        return (ViewProfileActivity) StartApp.open(StartApp.nextStarted(feed));
    }

    /**
     * Counts the profile strip's items of type 422; tests compare this count with the number of
     * album photos. Each item is cast to TypedItem, so an item of another class throws
     * ClassCastException.
     */
    private static long albumPhotos(ViewProfileActivity profile) {
        return ((com.miraren.profile.ProfileAdapter) profile.thumbsRecycler.getAdapter()).items.stream().filter(t -> ((app.model.TypedItem) t).type == 422).count();
    }

    @Test
    public void photosUploadedFromTheOwnProfilesStripShowInItAfterOk() throws Exception {
        StubServer server = StubServer.start();
        // Image read permission is granted first, so "Add Photos" starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        ViewProfileActivity profile = ownProfile(server, "9876500001");
        // This member starts with an empty album.
        assertEquals(0, albumPhotos(profile));
        tap(profile, "Add Photos");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        java.util.ArrayList<String> photos = new java.util.ArrayList<>();
        // Two real JPEGs are written, so both paths point at files that can be decoded.
        for (String name : List.of("one.jpg", "two.jpg")) {
            java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getPath());
        }
        // Both paths go back as the picker's answer, in the order they were written.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(com.sangcomz.fishbun.define.Define.INTENT_PATH, photos));
        Activity upload = StartApp.open(StartApp.nextStarted(profile));
        upload.findViewById(R.id.btnUpload).performClick();
        Activity progress = StartApp.open(StartApp.nextStarted(upload));
        // Up to five settles wait for the success message; the loop stops once it is shown.
        for (int i = 0; i < 5 && !StartApp.show(progress).contains("Photos uploaded Successfully"); i++) {
            StartApp.settle();
        }
        int before = server.log().size();
        tap(ShadowDialog.getLatestDialog(), "Ok");
        // OK opens the profile with CLEAR_TOP: on the phone the still-open one is finished and made afresh
        Intent back = StartApp.nextStarted(progress);
        // The flags must equal CLEAR_TOP exactly, so any other flag on the intent fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        ViewProfileActivity again = (ViewProfileActivity) StartApp.open(back);
        // calls returns the list itself. contains here must match a whole log entry, unlike the
        // substring checks on toString elsewhere.
        assertTrue(calls(server, before).contains("GetUserAlbum CommunityID=101 ProfileID=1010001"));
        assertEquals(2, albumPhotos(again));
    }

    @Test
    public void aPhotoRemovedInTheViewerLeavesTheOwnProfilesStripOnBack() throws Exception {
        StubServer server = StubServer.start();
        // This member starts with two album photos.
        ViewProfileActivity profile = ownProfile(server, "9876500005");
        assertEquals(2, albumPhotos(profile));
        // The strip gets a size and is laid out, so its first thumbnail has a view holder that can
        // be clicked.
        profile.thumbsRecycler.measure(0, 0);
        profile.thumbsRecycler.layout(0, 0, 2000, 300);
        ((com.miraren.profile.ProfileAdapter.ThumbViewHolder) profile.thumbsRecycler.findViewHolderForAdapterPosition(0)).thumbImage.performClick();
        // The thumbnail opens the album viewer for a result. The profile reloads its strip from
        // that result.
        org.robolectric.shadows.ShadowActivity.IntentForResult view = shadowOf(profile).getNextStartedActivityForResult();
        com.miraren.album.ViewAlbumActivityV1 viewer = (com.miraren.album.ViewAlbumActivityV1) StartApp.open(view.intent);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_delete_photo));
        tap(ShadowDialog.getLatestDialog(), "Yes");
        // After the delete, the viewer shows that one of one media item is left.
        assertTrue(StartApp.show(viewer), StartApp.show(viewer).contains("(Media: 1 of 1)"));
        int before = server.log().size();
        viewer.getOnBackPressedDispatcher().onBackPressed();
        // The viewer's result is handed to the profile by hand, as the system would after back.
        shadowOf(profile).receiveResult(view.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        StartApp.settle();
        // The profile fetches its album again, and the strip drops to one photo.
        assertTrue(calls(server, before).contains("GetUserAlbum CommunityID=101 ProfileID=1010005"));
        assertEquals(1, albumPhotos(profile));
    }

    /** Starts the screen an intent names up to onResume, letting in no answer yet; its controller stops and starts it again. */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class is taken from the intent's component. asSubclass throws ClassCastException if
        // it is not an Activity. The controller goes back to the caller, who drives pause, stop
        // and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .create().start().postCreate(null).resume();
    }

    /** Set once the app queues a request tagged tag. */
    private static AtomicBoolean queued(String tag) {
        AtomicBoolean queued = new AtomicBoolean();
        // The listener stays on the shared queue after the test, so it also sees any later request
        // in the same process.
        VolleyManager.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            // Only the queued event counts. Comparing from tag lets a request with a null tag
            // simply not match.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && tag.equals(request.getTag())) {
                queued.set(true);
            }
        });
        return queued;
    }

    /** As soon as the request is queued (its answer not yet let in), the person switches to another app, then comes back. */
    private static void leftAndReturned(ActivityController<? extends Activity> screen, AtomicBoolean queued) throws Exception {
        // At most 2000 passes. An idle looper sleeps 5 ms so other threads can queue the request,
        // which adds up to at most 10 seconds of sleep. Otherwise one main-looper task runs at a
        // time, so the screen stops right after its request is queued.
        for (int i = 0; !queued.get() && i < 2000; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Fails if the tagged request was never queued, since a leave-and-return without it would
        // test nothing.
        assertTrue(queued.get());
        screen.pause().stop();
        // The settle lets the answer arrive while the screen is stopped.
        StartApp.settle();
        // The screen is brought back to the front, and the next settle runs whatever it does on
        // return.
        screen.restart().resume();
        StartApp.settle();
    }

    /** A relation left for another app while its path loads shows the path on return, not a spinner for good. */
    @Test
    public void aRelationLeftWhileItLoadsShowsItsPathOnReturn() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010004);
        CTNavigation.openViewRelation(profile, 1010008, 1010004, "Nisha", 1, "test");
        // The listener is added before the screen starts, so the queued event of the screen's
        // first request is not missed.
        AtomicBoolean queued = queued("Request Relation");
        // Started through a controller, so the screen can be stopped while its request is queued.
        ActivityController<? extends Activity> relation = start(StartApp.nextStarted(profile));
        leftAndReturned(relation, queued);
        String shown = StartApp.show(relation.get());
        assertTrue(shown, shown.contains("Kantilal"));
    }

    /** "See All" tapped a second time lists the paths once, not a second copy over the first. */
    @Test
    public void seeAllTappedAgainListsThePathsOnce() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010004);
        CTNavigation.openViewRelation(profile, 1010008, 1010004, "Nisha", 1, "test");
        Activity relation = StartApp.open(StartApp.nextStarted(profile));
        tap(relation, "See All");
        // The number of paths listed after the first tap.
        int listed = ((ViewGroup) relation.findViewById(R.id.layoutRelMore)).getChildCount();
        tap(relation, "See All");
        // A first tap that listed nothing would make the equality check below pass with 0, so at
        // least one path is required.
        assertTrue(listed > 0);
        assertEquals(listed, ((ViewGroup) relation.findViewById(R.id.layoutRelMore)).getChildCount());
    }

    /** A profile saved just before the app goes to the background is saved, and "Updating Profile..." goes on return. */
    @Test
    public void aProfileSavedBeforeLeavingTheAppIsSavedOnReturn() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010003);
        profile.findViewById(R.id.fab_edit_profile).performClick();
        // A controller-started edit form, so it can be stopped right after its save request is
        // queued.
        ActivityController<? extends Activity> edit = start(StartApp.nextStarted(profile));
        // The form is filled from the stored profile before About is changed.
        StartApp.settle();
        ((EditText) edit.get().findViewById(R.id.txtAbout)).setText("Software engineer in Ahmedabad");
        // The listener goes in before the save button is pressed, so the save request's queued
        // event is caught.
        AtomicBoolean queued = queued("Request Post Edit Profile");
        edit.get().findViewById(R.id.btnSave).performClick();
        leftAndReturned(edit, queued);
        // On return, the saving message is gone from the screen.
        assertFalse(StartApp.show(edit.get()), StartApp.show(edit.get()).contains("Updating Profile"));
        // The stored profile holds the new About text.
        assertTrue(post("f=GetFullProfile&ProfileID=1010003").contains("Software engineer in Ahmedabad"));
    }

    /** A son added just before the app goes to the background is handed back to the tree on return. */
    @Test
    public void aSonAddedBeforeLeavingTheAppIsHandedToTheTreeOnReturn() throws Exception {
        signIn("9876500001");
        Activity profile = openProfile(1010003);
        tap(profile, "See Family Tree");
        ViewTreeActivity tree = (ViewTreeActivity) StartApp.open(StartApp.nextStarted(profile));
        shadowOf(tree.webView).getWebViewClient().shouldOverrideUrlLoading(tree.webView, tree.addFamilyUrl + "ProfileID=1010003");
        // A controller-started add screen, so it can be stopped once the add request is queued.
        ActivityController<? extends Activity> add = start(StartApp.nextStarted(tree));
        add.get().findViewById(R.id.btnAddFamily).performClick();
        add.get().findViewById(R.id.layoutAddSon).performClick();
        StartApp.settle();
        ((EditText) add.get().findViewById(R.id.txtSonName)).setText("Rahul");
        // The tag is the one this screen's add request carries, as named in the app.
        AtomicBoolean queued = queued("Request Add Spouse in tree");
        add.get().findViewById(R.id.btnAddSon).performClick();
        leftAndReturned(add, queued);
        // The add screen still sets RESULT_OK, so the tree gets the son when the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(add.get()).getResultCode());
    }

    /** A tree link handed to the open tree (a CLEAR_TOP|SINGLE_TOP start) shows the linked member's tree. */
    @Test
    public void aTreeLinkHandedToTheOpenTreeShowsTheLinkedTree() throws Exception {
        signIn("9876500001");
        StubServer server = StubServer.start();
        Activity profile = openProfile(1010003);
        tap(profile, "See Family Tree");
        ViewTreeActivity tree = (ViewTreeActivity) StartApp.open(StartApp.nextStarted(profile));
        int before = server.log().size();
        // A view intent for a tree link, aimed at the tree class itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(tree.treeUrl + "ProfileID=1010008"), tree, ViewTreeActivity.class);
        // CLEAR_TOP with SINGLE_TOP is how a link reaches the tree that is already open.
        link.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The link goes to the open tree as a new intent, and the tree fetches the linked member's
        // tree.
        StartApp.newIntent(tree, link);
        assertTrue(calls(server, before).toString(), calls(server, before).toString().contains("TreeJson CommunityID=101 ProfileID=1010008"));
    }

    /** A tree link opened by a signed-out member (no extras) goes to sign-in first. */
    @Test
    public void aTreeLinkOpenedSignedOutGoesToSignIn() throws Exception {
        signIn("9876500001");
        // With the session token removed, the member counts as signed out, while the rest of the
        // sign-in state stays.
        RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).edit().remove("token").commit();
        // The link carries only a URL, with none of the extras the app's own tree starts add.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(API + "?f=TreeJson&ProfileID=1010008"), RuntimeEnvironment.getApplication(), ViewTreeActivity.class);
        Activity tree = StartApp.open(link);
        Intent next = StartApp.nextStarted(tree);
        assertNotNull(next);
        assertEquals(LoginStepperActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in is told to come back to the tree: the redirect name sits in the
        // RedirectedActivityBundle extra.
        assertEquals("ViewTreeActivity", next.getBundleExtra("RedirectedActivityBundle").getString("RedirectedActivity"));
        // The tree closes itself after handing off to sign-in.
        assertTrue(tree.isFinishing());
    }
}
