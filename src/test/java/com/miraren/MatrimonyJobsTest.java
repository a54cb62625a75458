/*
 * Signs a member in against the StubServer as the sign-in screens do, then drives the main
 * screen's matrimony tab and the screens it starts, checking both the calls in server.log() and
 * the text each screen shows. Static helpers carry most of the flow. signIn stores preferences and
 * reads the OTP from the server log, and offMain runs blocking requests on a worker while the main
 * looper is pumped. matrimonyTab, next, tap and tapRow open or click views and follow the intent
 * each click starts. Every test but one calls signIn first; that one signs in from the launcher
 * instead.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.android.volley.Request;
import com.google.gson.Gson;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.AppConfigManager;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.premium.AppSettings;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The matrimony jobs, for a signed-in member of community 101, against the server replacement. */
@RunWith(AppTestRunner.class)
public class MatrimonyJobsTest {
    /** A member signs in with the OTP the server "sends" (as the sign-in screens do). */
    static StubServer signIn(String cell) throws Exception {
        return signIn(101, cell);
    }

    /**
     * Starts the stub server, points the config URL at the community's Config.json and runs the
     * OTP sign-in with real API requests off the main thread. It then stores the token, the
     * member's profile id and the registration request in the app's preferences, and returns the
     * server so tests can read its call log.
     */
    static StubServer signIn(int community, String cell) throws Exception {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        // Resources and the config are fetched from cdn.example paths, which the stub server
        // answers; for example, community 201 later shows up in the log as GET
        // /CTM/201/Config.json.
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        VVPollApp.setConfigUrl("https://cdn.example/CTM/" + community + "/Config.json");
        // The config load and both API calls block, so they run inside offMain instead of on the
        // test's main thread.
        GetJSONResponseHelper.LoginResponse login = offMain(() -> {
            // loadConfig must come first, because the V1ApiUrl read on the next line is taken from
            // the config it loads.
            new AppConfigManager().loadConfig();
            String api = ConfigManager.getInstance().config.V1ApiUrl;
            call(api, "f", "SendNewOTPToCellNumber", "CountryCode", "91", "CellNumber", cell);
            List<String> log = server.log();
            // The sent code is read from the server's last log entry, in the form cell, colon,
            // digits; for example, an entry with "9876500001: 123456" yields the OTP 123456.
            Matcher otp = Pattern.compile(cell + ": (\\d+)").matcher(log.get(log.size() - 1));
            // With no such entry the sign-in stops here, before any Login request is sent.
            assertTrue(otp.find());
            return new Gson().fromJson(call(api, "f", "Login", "CountryCode", "91",
                    "MobileNumber", cell, "OTP", otp.group(1)), GetJSONResponseHelper.LoginResponse.class);
        });
        // The token is committed synchronously, so it is stored before any screen opens.
        VVPollApp.instance.getSessionPrefs().editor.putString("token", login.AuthenticationToken).commit();
        // The cached profile is given the id from the Login answer and cached again, so screens
        // that read the profile see the signed-in member.
        app.model.ProfileInfo profile = ProfileRepository.getInstance().getProfile();
        profile.ProfileID = login.OwnProfileID;
        ProfileRepository.getInstance().cacheProfile(profile);
        VVPollApp.setRegReqId(login.RegRequestID);
        VVPollApp.setRegReqStatus(login.RegRequestStatus);
        return server;
    }

    /** Runs blocking work off the main thread (as the app does) while the main looper delivers its answers. */
    static <T> T offMain(Callable<T> work) throws Exception {
        // Each call gets a fresh single-thread executor. Answers the work waits for are posted to
        // the main looper, so the loop keeps settling that looper until the future completes.
        Future<T> done = Executors.newSingleThreadExecutor().submit(work);
        while (!done.isDone()) StartApp.settle();
        // get rethrows any failure of the work inside an ExecutionException, which fails the test.
        return done.get();
    }

    /**
     * Builds a POST from alternating key and value arguments and returns the response body; for
     * example, call(api, "f", "Login", "CountryCode", "91") posts f=Login and CountryCode=91. An
     * odd number of arguments throws ArrayIndexOutOfBoundsException on the last key. signIn calls
     * it inside offMain.
     */
    static String call(String url, String... kv) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        return new ApiRequest(Request.Method.POST, url, params, null, true).fetchSync("test", Request.Priority.HIGH, 0, false, false);
    }

    /** The text a view shows (its shown TextViews, in order). */
    static String text(View view) {
        // A view that is INVISIBLE or GONE contributes nothing, and neither do its children, since
        // the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Each TextView's text ends with a newline, and groups add their children depth first, so
        // the text comes out in view-tree order.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The main screen opened on an inner tab of the matrimony tab (the intent CTNavigation.openMessageFeedTab sends): its tab host. */
    static AppSettings matrimonyTab(int innerTab) throws Exception {
        // default_tab 1 selects the matrimony tab, and default_inner_tab picks its page, for
        // example AppSettings.PERSONAL_ACTIVITY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageFeedActivity.class)
                .putExtra("default_tab", 1).putExtra("default_inner_tab", innerTab);
        MessageFeedActivity main = (MessageFeedActivity) StartApp.open(intent);
        StartApp.settle();
        // The fragment at position 1 is the matrimony tab's host.
        return (AppSettings) main.getFragmentAt(1);
    }

    @Test
    public void theMatrimonyTabsPersonalPageShowsTheFamilysCounts() throws Exception {
        StubServer server = signIn("9876500001");
        AppSettings tab = matrimonyTab(AppSettings.PERSONAL_ACTIVITY);
        // getRootView climbs to the window's top view, so the text of the whole screen is
        // collected, not only the first page.
        String shown = text(tab.viewPager.getChildAt(0).getRootView());
        System.out.println(shown);
        // GetViewCounts must have been called to fill the counts.
        assertTrue(server.log().toString().contains("GetViewCounts"));
        assertTrue(shown, shown.contains("Your Profile Is Selected"));
    }

    /** Searches from the search page's age-wise row (its default ages, girls) and opens the results screen it starts. */
    static Activity ageWiseSearch(AppSettings tab) throws Exception {
        // The search button starts AgeWiseResultActivity; Robolectric only records started
        // activities, so the screen is opened from the recorded intent.
        tab.getView().findViewById(R.id.btn_search).performClick();
        Intent next = StartApp.nextStarted(tab.requireActivity());
        assertEquals(com.miraren.matrimony.AgeWiseResultActivity.class.getName(), next.getComponent().getClassName());
        Activity results = StartApp.open(next);
        StartApp.settle();
        return results;
    }

    @Test
    public void anAgeWiseSearchListsTheCandidatesOfThatAge() throws Exception {
        // a member whose family no test of this class pays for (a premium family is shown no opposite-gender results)
        StubServer server = signIn("9876500009");
        String shown = StartApp.show(ageWiseSearch(matrimonyTab(AppSettings.ageWiseSearch)));
        System.out.println(shown);
        assertTrue(server.log().toString().contains("GetNewAgeWiseList"));
        assertTrue(shown, shown.contains("Nisha Patel"));
    }

    @Test
    public void anAgeWiseSearchWithNoMatchSaysSo() throws Exception {
        // For this member, the page's default choices match no candidate, so the empty-list text
        // must appear.
        signIn("9876500001");
        String shown = StartApp.show(ageWiseSearch(matrimonyTab(AppSettings.ageWiseSearch)));
        System.out.println(shown);
        assertTrue(shown, shown.contains("No Candidates"));
    }

    /** The list type asked is answered, whatever the caller's gender: a mother's search for girls finds the girls of other families. */
    @Test
    public void aMothersSearchForGirlsFindsTheGirlsOfOtherFamilies() throws Exception {
        StubServer server = signIn("9876500002");
        AppSettings tab = matrimonyTab(AppSettings.ageWiseSearch);
        // Single and girl are chosen before searching, so the request's list type comes from the
        // choice and not from the member's gender.
        tab.getView().findViewById(R.id.radioSingle).performClick();
        tab.getView().findViewById(R.id.radio_girl).performClick();
        ((android.widget.Spinner) tab.getView().findViewById(R.id.spinner_age_to)).setSelection(10); // 25 to 30
        StartApp.settle();
        String shown = StartApp.show(ageWiseSearch(tab));
        assertTrue(server.log().toString(), server.log().toString().contains("ListType=AgeWiseGirls"));
        // Krupa Desai must be listed while Rohan Shah and Nisha Patel must not, which shows that
        // both the list type and the age range were applied.
        assertTrue(shown, shown.contains("Krupa Desai") && !shown.contains("Rohan Shah") && !shown.contains("Nisha Patel"));
    }

    /** Taps the Personal page's row of a type for a profile and opens the screen it starts. */
    static String openPersonalRow(AppSettings tab, int type, long profileId) throws Exception {
        // The Personal page is the first PersonalFragment among the tab's child fragments; get()
        // throws if none is attached.
        androidx.recyclerview.widget.RecyclerView list = ((app.premium.PersonalFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.premium.PersonalFragment).findFirst().get()).recyclerView;
        java.util.ArrayList<app.model.TypedItem> rows = ((com.miraren.matrimony.AgeWiseListAdapter) list.getAdapter()).items;
        int at = 0;
        while (!(rows.get(at).type == type && new Gson().toJson(rows.get(at).value).contains("\"ProfileID\":" + profileId))) at++;
        // The list is scrolled first so the row's view holder is bound;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(at);
        StartApp.settle();
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        Activity screen = StartApp.open(StartApp.nextStarted(tab.requireActivity()));
        StartApp.settle();
        // The result starts with the opened screen's simple class name on its own line, so callers
        // can check which screen opened with startsWith.
        return screen.getClass().getSimpleName() + "\n" + StartApp.show(screen);
    }

    /**
     * The h2000dp qualifier makes the screen 2000dp tall, so more of the list's rows are laid out
     * at once.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void thePersonalPagesRowsOpenTheShortlistSelectorsViewersAndSuggestions() throws Exception {
        signIn("9876500001");
        AppSettings tab = matrimonyTab(AppSettings.PERSONAL_ACTIVITY);
        // Each call picks a row by its type number and profile id, then checks which screen opens
        // and that it shows the expected member.
        String selectors = openPersonalRow(tab, 8, 1010003);
        assertTrue(selectors, selectors.startsWith("MatrimonyAllSelectorsActivity") && selectors.contains("Krupa Desai"));
        String shortlist = openPersonalRow(tab, 4, 1010003);
        assertTrue(shortlist, shortlist.startsWith("ShortlistCandidatesActivity") && shortlist.contains("Krupa Desai"));
        String viewers = openPersonalRow(tab, 13, 1010004);
        assertTrue(viewers, viewers.startsWith("MatViewersActivity") && viewers.contains("Rohan Shah"));
        String suggestions = openPersonalRow(tab, 10, 1010004);
        assertTrue(suggestions, suggestions.startsWith("MatSuggestedProfilesActivity") && suggestions.contains("Rohan Shah"));
    }

    @Test
    public void aSuggestedMatchIsSentOnceConfirmed() throws Exception {
        StubServer server = signIn("9876500001");
        // MatCandidateSuggestActivity is opened directly for candidate 1010003.
        Activity suggest = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), com.miraren.matrimony.MatCandidateSuggestActivity.class)
                .putExtra("CandidateProfileID", 1010003L));
        View krupa = searchedRow(suggest, "Krupa");
        // Picking the member sends the suggestion with IsConfirmation=1 only; the send with
        // IsConfirmation=0 follows only after the dialog's btnActionError button is clicked.
        krupa.performClick();
        StartApp.settle();
        assertTrue(server.log().toString(), server.log().toString().contains("IsConfirmation=1"));
        assertTrue(!server.log().toString().contains("IsConfirmation=0"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        assertTrue(server.log().toString().contains("IsConfirmation=0"));
        assertTrue(StartApp.show(suggest), StartApp.show(suggest).contains("Suggestion Received"));
    }

    /** A suggestion picked while the server cannot be reached ends its wait and says so; the screen is not left blocked. */
    @Test
    public void aSuggestionPickedWhileTheServerCannotBeReachedEndsItsWait() throws Exception {
        signIn("9876500001");
        Activity suggest = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), com.miraren.matrimony.MatCandidateSuggestActivity.class)
                .putExtra("CandidateProfileID", 1010003L));
        View krupa = searchedRow(suggest, "Krupa");
        // A stub server is started and stopped at once, so the pick is made with no server
        // answering.
        StubServer.start().stop();
        krupa.performClick();
        StartApp.settle();
        // Every dialog shown so far is checked, and none may be a ProgressDialog that is still
        // showing.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            assertTrue("the wait is still shown", !(shown instanceof android.app.ProgressDialog && shown.isShowing()));
        assertTrue(StartApp.show(suggest), StartApp.show(suggest).contains(suggest.getString(R.string.check_internet)));
    }

    /** Types a name in the suggestion screen's search and returns the row of the first member found. */
    static View searchedRow(Activity suggest, String name) {
        ((TextView) suggest.findViewById(R.id.txtSearch)).setText(name);
        // settle lets the search run and fill the list.
        StartApp.settle();
        androidx.recyclerview.widget.RecyclerView list = suggest.findViewById(R.id.recyclerView);
        java.util.ArrayList<app.model.TypedItem> rows = ((com.miraren.profile.SearchResultsAdapter) list.getAdapter()).items;
        int at = 0;
        while (!(rows.get(at).value instanceof GetJSONResponseHelper.FastSearchProfile)) at++;
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Taps the list row that shows a text (the row view that the list holds). */
    static void tapRow(View root, String shown) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // found.get(0) throws if no view shows the text.
        root.findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aPremiumCategoryOnTheSearchPageOpensItsCandidates() throws Exception {
        StubServer server = signIn("9876500005");
        AppSettings tab = matrimonyTab(AppSettings.ageWiseSearch);
        // The Brides row on the search page starts PremiumCandidateActivity.
        tapRow(tab.getView(), "Brides");
        Intent next = StartApp.nextStarted(tab.requireActivity());
        assertEquals(com.miraren.matrimony.PremiumCandidateActivity.class.getName(), next.getComponent().getClassName());
        Activity candidates = StartApp.open(next);
        String shown = StartApp.show(candidates);
        System.out.println(shown);
        assertTrue(server.log().toString().contains("GetPremiumList"));
        assertTrue(shown, shown.contains("Nisha Patel") && !shown.contains("Amit Patel"));
        // the row carries whom to chat with about the candidate, so its chat button shows
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        candidates.getWindow().getDecorView().findViewsWithText(found, "Nisha Patel", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_chat).getVisibility());
    }

    /** A community whose candidates open in its main caste shows the caste search on the search page. */
    @Test
    public void theSearchPageOfACommunityOpenInItsMainCasteShowsTheCasteSearch() throws Exception {
        // Community 102 is used, the community whose config is expected to open candidates in its
        // main caste.
        signIn(102, "9876500011");
        View caste = matrimonyTab(AppSettings.ageWiseSearch).getView().findViewById(R.id.btn_search_xmat);
        assertEquals(View.VISIBLE, caste.getVisibility());
    }

    @Test
    public void thePremiumMatrimonyLinkOpensTheIntroWithTheServersPremiumCandidates() throws Exception {
        StubServer server = signIn("9876500001");
        // A bare Activity serves as the command's context, so the intent it starts can be read
        // from it.
        Activity page = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // With MainCategoryID=PremiumMatrimony, the market command leads to
        // PremiumMatrimonyIntroActivity rather than to the .business.MainActivity that a plain
        // market link opens.
        new com.miraren.UriCommandHandler(page, "https://www.portal.example/CTM/Page.aspx?Command=market&MainCategoryID=PremiumMatrimony").handleCommand();
        Intent next = StartApp.nextStarted(page);
        assertEquals(com.miraren.matrimony.PremiumMatrimonyIntroActivity.class.getName(), next.getComponent().getClassName());
        Activity intro = StartApp.open(next);
        StartApp.settle();
        String shown = StartApp.show(intro);
        assertTrue(server.log().toString(), server.log().toString().contains("GetFamilyCandidates"));
        assertTrue(shown, shown.contains("Premium Candidates") && shown.contains("Brides") && shown.contains("Grooms"));
    }

    /** Taps the view that shows a text. */
    static void tap(View root, String shown) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        // Unlike tapRow, a missing text fails with a readable message, and the click is settled
        // before returning.
        assertTrue(shown + " is not shown", !found.isEmpty());
        found.get(0).performClick();
        StartApp.settle();
    }

    /** The next screen the app starts, opened. */
    static Activity next(Activity from, Class<?> expected) throws Exception {
        Intent next = StartApp.nextStarted(from);
        // Fails when the next started intent names a class other than the expected one; the opened
        // screen is settled before it is returned.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity opened = StartApp.open(next);
        StartApp.settle();
        return opened;
    }

    /** From the Premium page: Become Premium Member, the family's candidate, then Pay Online of the default option. */
    static Activity payOnline(StubServer server) throws Exception {
        AppSettings tab = matrimonyTab(AppSettings.PREMIUM_CANDIDATES);
        // Each step opens, through next, the screen the previous tap started and checks its class.
        tap(tab.getView(), "Become Premium Member");
        Activity profiles = next(tab.requireActivity(), com.miraren.matrimony.MyPremiumProfilesActivity.class);
        System.out.println(StartApp.show(profiles));
        tap(profiles.getWindow().getDecorView(), "BecomePremium");
        Activity payment = next(profiles, com.miraren.matrimony.PaymentActivity.class);
        System.out.println(StartApp.show(payment));
        // Pay Online starts an external VIEW intent rather than an app screen, so it is only read
        // with nextStarted and never opened; its URL must carry a TransactionID.
        tap(payment.getWindow().getDecorView(), "Pay Online");
        Intent portal = StartApp.nextStarted(payment);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertTrue(portal.getDataString(), portal.getDataString().contains("TransactionID="));
        // The payment screen is returned still open, so comeBack can resume it.
        return payment;
    }

    /** The payment screen is shown again after the payment page (as when the member comes back to the app). */
    static void comeBack(Activity payment) {
        // Pausing and then resuming the payment screen runs its resume path, after which the tests
        // expect a GetTransactionStatus call; settle delivers that call and its answer.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(payment);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(payment);
        StartApp.settle();
    }

    @Test
    public void aMembershipPaymentStaysUnpaidAndOpensNoResult() throws Exception {
        StubServer server = signIn("9876500001");
        Activity payment = payOnline(server);
        comeBack(payment);
        assertTrue(server.log().toString().contains("GetTransactionStatus"));
        // The stored transaction's status must be 2 after the check.
        assertEquals(2, com.miraren.matrimony.TransactionStore.loadTransaction().status);
        // Reads each started intent until nextStarted returns null, and none may open
        // PaymentResultActivity.
        for (Intent started; (started = StartApp.nextStarted(payment)) != null; )
            assertTrue(!started.getComponent().getClassName().endsWith("PaymentResultActivity"));
    }

    /** Signed in from the launcher, the family pays for its candidate; the Premium page then lists it and its button opens its form. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aPaymentTheTestMarksPaidShowsTheResultAndThePremiumPageOpensTheCandidatesForm() throws Exception {
        StubServer server = StubServer.start();
        FeedJobsTest.mainScreenFromTheLauncher(server, "9876500005");
        Activity payment = payOnline(server);
        // The member of the stored transaction is marked paid on the server before the screen
        // resumes, so the status check finds the payment paid.
        server.setPaymentPaid(com.miraren.matrimony.TransactionStore.loadTransaction().memberId);
        comeBack(payment);
        Activity result = next(payment, com.miraren.matrimony.PaymentResultActivity.class);
        String shown = StartApp.show(result);
        System.out.println(shown);
        assertTrue(shown, shown.contains("Success"));
        // Reopening the Premium page afterwards must list the candidate under My Premium Profiles.
        AppSettings tab = matrimonyTab(AppSettings.PREMIUM_CANDIDATES);
        String page = StartApp.show(tab.requireActivity());
        assertTrue(page, page.contains("My Premium Profiles") && page.contains("Krupa Desai"));
        tap(tab.getView(), "Edit Matrimony Profile");
        next(tab.requireActivity(), com.miraren.matrimony.EditPremiumProfileActivity.class);
    }

    @Test
    public void aCasteSearchShowsPreviewsWhosePremiumSheetLeadsToThePremiumProfiles() throws Exception {
        StubServer server = signIn("9876500001");
        AppSettings tab = matrimonyTab(AppSettings.ageWiseSearch);
        // openMatSearch opens the search results without the page's views, and the results screen
        // must request GetMainCasteCandidates.
        CTNavigation.openMatSearch(tab.requireActivity(), "Patel", "", "F", true, "20", "35");
        Activity results = next(tab.requireActivity(), com.miraren.matrimony.AgeWiseResultActivity.class);
        System.out.println(StartApp.show(results));
        assertTrue(server.log().toString().contains("GetMainCasteCandidates"));
        // Tapping the first card shows a sheet offering Become Premium Member, and Continue on
        // that dialog must lead to MyPremiumProfilesActivity.
        results.findViewById(R.id.layout_card_view).performClick();
        StartApp.settle();
        String sheet = StartApp.show(results);
        System.out.println(sheet);
        assertTrue(sheet, sheet.contains("Become Premium Member"));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue");
        next(results, com.miraren.matrimony.MyPremiumProfilesActivity.class);
    }

    @Test
    public void aPremiumProfileOpensWithTheServersDataAndSavesWithItsShortEducationAndOccupation() throws Exception {
        StubServer server = signIn("9876500001");
        offMain(() -> { // as the app's start does: the ad config names the area lookup's LocationAPIUrl
            new AppConfigManager().loadAdConfig(true);
            return null;
        });
        // ProfileID 1010003 and RequestCode 0 open the form for that profile, which loads through
        // LoadEditProfile.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), com.miraren.matrimony.EditPremiumProfileActivity.class)
                .putExtra("ProfileID", 1010003L).putExtra("RequestCode", 0);
        Activity edit = StartApp.open(form);
        String shown = StartApp.show(edit);
        assertTrue(server.log().toString().contains("LoadEditProfile"));
        assertTrue(shown, shown.contains("Amit Patel") && shown.contains("Engineer"));
        // an area picked from its lookup, a short education and a short occupation
        edit.findViewById(R.id.txtArea).performClick();
        Intent area = StartApp.nextStarted(edit);
        com.miraren.profile.CTAreaLookupActivity lookup = (com.miraren.profile.CTAreaLookupActivity) StartApp.open(area);
        lookup.findViewById(R.id.txt_area_in).requestFocus();
        ((TextView) lookup.findViewById(R.id.txt_area_in)).setText("Kothr");
        StartApp.settle();
        // Position 0 picks the first suggestion for "Kothr", which the reopened form later shows
        // as Kothrud.
        lookup.onItemClick(null, null, 0, 0);
        org.robolectric.Shadows.shadowOf(lookup).clickMenuItem(R.id.save_menu);
        // Robolectric does not pass results between activities on its own, so the lookup's result
        // intent is handed to the edit form with receiveResult.
        org.robolectric.Shadows.shadowOf(edit).receiveResult(area, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(lookup).getResultIntent());
        select(edit, R.id.spinner_short_education, "M.B.A.");
        select(edit, R.id.spinner_short_occupation, "Doctor");
        // Saving must send SaveProfile; the assertion message shows the form's text if it does
        // not.
        org.robolectric.Shadows.shadowOf(edit).clickMenuItem(R.id.save_menu);
        StartApp.settle();
        // GetLookupValues has the short education and occupation lists, so the loaded ones are selected and sent
        assertTrue(StartApp.show(edit), server.log().stream().anyMatch(l -> l.startsWith("SaveProfile")));
        // reopened, the form shows what was saved
        Activity again = StartApp.open(form);
        assertEquals("Kothrud", ((TextView) again.findViewById(R.id.txtArea)).getText().toString());
        assertEquals("M.B.A.", String.valueOf(((android.widget.Spinner) again.findViewById(R.id.spinner_short_education)).getSelectedItem()));
        assertEquals("Doctor", String.valueOf(((android.widget.Spinner) again.findViewById(R.id.spinner_short_occupation)).getSelectedItem()));
    }

    /**
     * Selects the spinner item whose text equals item; with no match the selection stays
     * unchanged, and with duplicates the last match wins because the loop does not stop.
     */
    private static void select(Activity a, int id, String item) {
        android.widget.Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        StartApp.settle();
    }
}
