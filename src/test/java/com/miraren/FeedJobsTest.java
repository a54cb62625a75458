/*
 * Robolectric tests of the main screen and its message feed, for a member or a guest, against the
 * stub server. Several static helpers here are also used by other test classes. signIn loads a
 * community's config, reads the one-time code from the server log, logs in and stores the token
 * and profile ID. mainScreen opens the splash and follows it to MessageFeedActivity. row and sheet
 * find a laid-out feed row or an open bottom sheet. mainScreenFromTheLauncher and restOn drive the
 * full launcher path and bring a wish row into view. Work that blocks on the network runs through
 * background, so the main looper keeps running while it waits.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.miraren.imgpicker.SendMessageActivity;
import com.miraren.profile.ViewProfileActivity;
import com.miraren.inbox.FeedContentActivity;
import com.miraren.inbox.FeedDetailViewActivity;
import com.miraren.inbox.MsgTypesActivity;
import com.miraren.inbox.XFeedPersonalTargetActivity;
import com.miraren.model.json.Feed;
import com.miraren.receiver.MsgAlarmReceiver;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.AppConfigManager;
import app.feed.AllFeedsFragment;
import app.feed.FeedFilterFragment;
import app.feed.FeedTypeFragment;
import app.feed.MessageFeedAdapter;
import app.feed.MyFeedsFragment;
import app.model.TypedItem;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The main screen and the message feed, for a signed-in member, against the server replacement. */
@RunWith(AppTestRunner.class)
public class FeedJobsTest {
    /** A member of community 101 signs in with the OTP the server "sends" (as the sign-in screens do). */
    static StubServer signIn(String cell) {
        // The one-argument form always uses community 101.
        return signIn(101, cell);
    }

    /**
     * Builds a signed-in state without going through the sign-in screens. It first stamps
     * LastAppIntroShown with the current time and points the resource prefix and config URL at the
     * stub's host for this community. It then loads the config, so that V1ApiUrl is available for
     * the API calls that follow.
     */
    static StubServer signIn(int community, String cell) {
        StubServer server = StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        VVPollApp.setConfigUrl("https://cdn.example/CTM/" + community + "/Config.json");
        background(() -> new AppConfigManager().loadConfig());
        String api = ConfigManager.getInstance().config.V1ApiUrl;
        // The stub "sends" the one-time code by appending a line of the form cell, colon and code
        // to its log. For example, a last line ending in the cell number followed by ": 4821"
        // gives group(1) = "4821". Only the newest log line is searched, so nothing may be logged
        // between this request and the match.
        call(api, "f", "SendNewOTPToCellNumber", "CountryCode", "91", "CellNumber", cell);
        List<String> log = server.log();
        Matcher otp = Pattern.compile(cell + ": (\\d+)").matcher(log.get(log.size() - 1));
        assertTrue(otp.find());
        // The Login answer is mapped by Gson onto LoginResponse. Its token is written to the
        // session preferences with commit, which writes synchronously, so later requests see it at
        // once.
        GetJSONResponseHelper.LoginResponse login = new Gson().fromJson(call(api, "f", "Login", "CountryCode", "91",
                "MobileNumber", cell, "OTP", otp.group(1)), GetJSONResponseHelper.LoginResponse.class);
        VVPollApp.instance.getSessionPrefs().editor.putString("token", login.AuthenticationToken).commit();
        // The cached profile gets the profile ID from the login and is cached again. The
        // registration request id and status come from the same answer, so screens that read them
        // see this login's values.
        app.model.ProfileInfo profile = ProfileRepository.getInstance().getProfile();
        profile.ProfileID = login.OwnProfileID;
        ProfileRepository.getInstance().cacheProfile(profile);
        VVPollApp.setRegReqId(login.RegRequestID);
        VVPollApp.setRegReqStatus(login.RegRequestStatus);
        return server;
    }

    /**
     * The arguments alternate key and value. For example, ("f", "Login", "OTP", "4821") gives
     * {f=Login, OTP=4821}. A repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException when the last key is read.
     */
    static String call(String url, String... kv) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        // A lambda cannot assign a local variable, so the answer comes back through a one-element
        // array. It stays null if the request throws inside the worker thread, because an uncaught
        // exception ends that thread without reaching the caller.
        String[] out = new String[1];
        background(() -> out[0] = new ApiRequest(Request.Method.POST, url, params, null, true).fetchSync("test", Request.Priority.HIGH, 0, false, false));
        return out[0];
    }

    /** Runs app work that waits for the network off the main thread, as the app does, while the main looper delivers. */
    static void background(Runnable work) {
        // The work runs on its own thread while this loop idles the main looper every 20 ms.
        // Anything the work posts to the main thread can therefore run, so work that waits for
        // such a callback can finish.
        Thread thread = new Thread(work);
        thread.start();
        while (thread.isAlive()) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                thread.join(20);
            } catch (InterruptedException e) {
                // An interrupt while joining is rethrown as an unchecked exception, so the
                // Runnable-based callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    static Activity mainScreen() throws Exception {
        // The splash is opened as a fresh activity. Whether it routes to the main screen depends
        // on the preferences and session set up beforehand.
        Activity splash = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // the splash waits a second before it routes
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Two seconds of looper time covers the splash's one-second wait, and settle then runs
        // whatever the routing posted.
        StartApp.settle();
        Intent next = StartApp.nextStarted(splash);
        assertEquals(MessageFeedActivity.class.getName(), next.getComponent().getClassName());
        return StartApp.open(next);
    }

    @Test
    public void aSignedInMembersStartOpensTheMainScreenWithTheServersFeeds() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        // the community's banner groups lead the list; the feeds follow
        row((AllFeedsFragment) feedTabs(main).getCurrentFragment(), 0, "Happy birthday Amit Patel");
        String shown = StartApp.show(main);
        assertTrue(shown, shown.contains("Happy birthday Amit Patel"));
        // the all-feeds and important tabs show an icon and read as their type
        com.google.android.material.tabs.TabLayout types = feedTabs(main).tabLayout;
        // The content descriptions of the first two tabs are joined with a space, so one assertion
        // checks both.
        assertEquals("Main important", types.getTabAt(0).view.getContentDescription() + " " + types.getTabAt(1).view.getContentDescription());
    }

    static FeedFilterFragment feedTabs(Activity main) {
        return (FeedFilterFragment) ((MessageFeedActivity) main).getFragmentAt(0);
    }

    @Test
    public void aTypeTabShowsThatTypesFeedsAndAPullAsksTheServerForNewerOnes() throws Exception {
        StubServer server = signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        FeedFilterFragment tabs = feedTabs(main);
        // The index stays -1 if no type is Birthday. When several types match, the last matching
        // index wins.
        int birthday = -1;
        for (int i = 0; i < tabs.messageTypes.size(); i++) {
            if (tabs.messageTypes.get(i).type.equals("Birthday")) birthday = i;
        }
        // Selecting the tab builds its FeedTypeFragment. After settle, that fragment's feeds must
        // hold exactly the one birthday feed.
        tabs.selectTab(birthday);
        StartApp.settle();
        java.util.ArrayList<com.miraren.model.json.Feed> typed = ((FeedTypeFragment) tabs.getCurrentFragment()).feeds;
        assertEquals(1, typed.size());
        assertEquals("Happy birthday Amit Patel", typed.get(0).Title);

        tabs.selectTab(0);
        StartApp.settle();
        int before = server.log().size();
        ((AllFeedsFragment) tabs.getCurrentFragment()).swipeRefresh.setRefreshing(true);
        ((MessageFeedActivity) main).requestFeeds(true);
        StartApp.settle();
        // Only the log lines after the recorded size are checked, and the new feed request must
        // carry the community and the last message id already stored.
        String asked = server.log().subList(before, server.log().size()).toString();
        assertTrue(asked, asked.contains("CommunityID=101 LastMessageID=20261214009"));
        row((AllFeedsFragment) tabs.getCurrentFragment(), 0, "Happy birthday Amit Patel");
        assertTrue(StartApp.show(main).contains("Happy birthday Amit Patel"));
    }

    @Test
    public void aFeedRowsSeeMoreOpensTheMessageDetail() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        // The detail opens from the row's link_msg_text view, which must be visible for a message
        // long enough to be shortened in the list.
        android.view.View more = row(page, 0, "Samaj hall renovation").findViewById(R.id.link_msg_text);
        assertEquals(android.view.View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent next = StartApp.nextStarted(main);
        assertEquals(FeedDetailViewActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = StartApp.open(next);
        String shown = StartApp.show(detail);
        assertTrue(shown, shown.contains("Samaj hall renovation") && shown.contains("help with the library books or the opening day."));
        // a feed's photos open its detail too
        row(page, 0, "Sports day at the samaj ground").findViewById(R.id.feed_image).performClick();
        assertEquals(FeedDetailViewActivity.class.getName(), StartApp.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theFirstStartSchedulesTheSyncAlarm() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        // The first start writes a positive ALARM_LAST_SCHEDULE. The next scheduled alarm's
        // PendingIntent must target MsgAlarmReceiver.
        assertTrue(VVPollApp.prefs.getLong("ALARM_LAST_SCHEDULE", 0) > 0);
        android.app.AlarmManager alarms = (android.app.AlarmManager) main.getSystemService(android.content.Context.ALARM_SERVICE);
        Intent fires = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MsgAlarmReceiver.class.getName(), fires.getComponent().getClassName());
    }

    @Test
    public void theStartStoresTheMembersBasicProfileAndPutsTheirPhotoOnTheMyFeedsTab() throws Exception {
        StubServer server = signIn("9876500001");
        MessageFeedActivity main = (MessageFeedActivity) mainScreen();
        StartApp.settle();
        // The start must ask for the basic profile of the signed-in profile ID. The cached profile
        // then holds the name and photo URL the stub returned.
        assertTrue(server.log().toString().contains("GetBasicProfile CommunityID=101 ProfileID=1010001"));
        app.model.ProfileInfo me = ProfileRepository.getInstance().getProfile();
        assertEquals("Ramesh Patel", me.Name);
        assertTrue(me.ImageURL, me.ImageURL.endsWith("/img/p1010001.png"));
        assertTrue(main.profileLoaded);
        // Once the profile is loaded, tab 2 carries an ImageView as its custom view instead of a
        // plain tab.
        assertTrue(main.tabLayout.getTabAt(2).getCustomView() instanceof android.widget.ImageView);
    }

    @Test
    public void theMyFeedsTabShowsTheMembersOwnFeeds() throws Exception {
        StubServer server = signIn("9876500001");
        MessageFeedActivity main = (MessageFeedActivity) mainScreen();
        StartApp.settle();
        // Selecting the My Feeds tab triggers a GetMyFeed request, and the fragment's feeds keep
        // the order the server gave.
        main.tabLayout.getTabAt(2).select();
        StartApp.settle();
        assertTrue(server.log().toString().contains("GetMyFeed"));
        StringBuilder titles = new StringBuilder();
        for (Feed feed : ((MyFeedsFragment) main.getFragmentAt(2)).feeds) titles.append(feed.Title).append('|');
        // Each title is followed by a pipe, so the expected string ends with one and fixes both
        // the order and the count of feeds.
        assertEquals("In memory of Kantilal Patel|Happy birthday Amit Patel|", titles.toString());
    }

    /** The laid-out row of the given type that shows the feed of that title. */
    static android.view.View row(AllFeedsFragment page, int type, String title) {
        // A row matches on both its type and its title. The value of a matching row is cast to
        // Feed, so the type must be one whose rows hold feeds.
        java.util.ArrayList<TypedItem> rows = ((MessageFeedAdapter) page.recyclerView.getAdapter()).feedData.rows;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == type && ((Feed) rows.get(i).value).Title.equals(title)) {
                // A holder exists only for positions that have been laid out, so the row is
                // scrolled to first and then settled.
                page.recyclerView.scrollToPosition(i);
                StartApp.settle();
                // Scrolling is retried up to three times with 100 ms of looper time each. If the
                // holder is still missing after that, reading its itemView throws
                // NullPointerException.
                for (int frame = 0; frame < 3 && page.recyclerView.findViewHolderForAdapterPosition(i) == null; frame++) {
                    page.recyclerView.scrollToPosition(i); // a tall row laid out above it kept it out of view
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                }
                return page.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // No row of that type and title matched, so the failure names the title that was searched
        // for.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aFeedRowsShareButtonSharesTheMessage() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        row(page, 0, "Happy birthday Amit Patel").findViewById(R.id.img_share_wp).performClick();
        StartApp.settle();
        Intent sent = StartApp.nextStarted(main);
        // The share may be wrapped in a chooser; the real ACTION_SEND intent is then its
        // EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("Happy birthday Amit Patel"));
    }

    @Test
    public void theNewMessageTabOpensTheComposer() throws Exception {
        signIn("9876500001");
        MessageFeedActivity main = (MessageFeedActivity) mainScreen();
        StartApp.settle();
        // Choosing the New Message tab starts the composer for a member and leaves the pager on
        // page 0, as the assertion that follows checks.
        main.tabLayout.getTabAt(3).select();
        StartApp.settle();
        assertEquals(SendMessageActivity.class.getName(), StartApp.nextStarted(main).getComponent().getClassName());
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    /** The bottom tabs (MessageFeedTabListener): Matrimony counts the unread chats when chosen, Feeds downloads again. */
    @Test
    public void theMatrimonyTabCountsUnreadChatsWhenChosenAndTheFeedsTabDownloadsAgain() throws Exception {
        // Signs in as the member who will receive the chat, and syncs the chats before the screen
        // is used.
        StubServer server = ChatJobsTest.signIn("9876500003", 1010003);
        MessageFeedActivity main = ChatJobsTest.syncChats();
        // a member who has not written before writes while the screen is open; the push syncs it in the background
        ChatJobsTest.post("f=SendNewMessage&CommunityID=101&ToProfileID=1010003&MessageText=Namaste&LoginToken=" + ChatJobsTest.otherPhone(server, "9876500005"));
        // The push message carries the PREMIUM_CHAT channel and this member as receiver. The
        // service it starts is captured as the next started service, then run synchronously
        // through onHandleIntent.
        org.robolectric.Robolectric.buildService(com.miraren.service.CTFirebaseMessagingService.class).create().get().onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage.Builder("app").setData(java.util.Map.of("Channel", "PREMIUM_CHAT", "ReceiverID", "1010003", "Title", "New message")).build());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        org.robolectric.Robolectric.buildIntentService(com.miraren.chat.service.CTSyncChatIntentService.class, sync).create().get().onHandleIntent(sync);
        StartApp.settle();
        // The unread count is read from the database after the sync, so it includes the new
        // message.
        int unread = AppDatabase.getInstance().getUnreadChatsCount(1010003);
        com.google.android.material.tabs.TabLayout.Tab matrimony = main.tabLayout.getTabAt(1);
        // Before the tab is chosen, its badge is either absent or shows fewer than the unread
        // count. Selecting the tab must then set the badge to exactly that count.
        assertTrue(matrimony.getBadge() == null || matrimony.getBadge().getNumber() < unread);
        matrimony.select();
        StartApp.settle();
        assertTrue(main.getFragmentAt(1) instanceof app.premium.AppSettings);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(unread, matrimony.getBadge().getNumber());

        // Going back to the Feeds tab must move the pager to 0 and issue a new feed request, found
        // in the log lines after this mark.
        int before = server.log().size();
        main.tabLayout.getTabAt(0).select();
        StartApp.settle();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(server.log().subList(before, server.log().size()).toString().contains("GetFeed"));
    }

    /** A guest (community chosen, not signed in) on the New Message tab (NewMessageFragment) is asked to log in. */
    @Test
    public void aGuestsNewMessageTabAsksThemToLogIn() throws Exception {
        // The setup is the same as signIn's, but with no code request and no Login, so no token is
        // stored and the splash routes a guest.
        StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        background(() -> new AppConfigManager().loadConfig());
        MessageFeedActivity main = (MessageFeedActivity) mainScreen();
        StartApp.settle();
        main.tabLayout.getTabAt(3).select();
        StartApp.settle();
        // For a guest the pager does move to page 3, and its first list row is the login prompt.
        assertEquals(3, main.viewPager.getCurrentItem());
        androidx.recyclerview.widget.RecyclerView rows = ((app.feed.NewMessageFragment) main.getFragmentAt(3)).recyclerView;
        android.view.View prompt = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(StartApp.show(main), ((android.widget.TextView) prompt.findViewById(R.id.txt_msg)).getText().toString().contains("Please Login to Send New Message"));
        prompt.findViewById(R.id.btn_action).performClick();
        assertEquals(com.miraren.auth.ui.LoginStepperActivity.class.getName(), StartApp.nextStarted(main).getComponent().getClassName());
    }

    /** A member whose registration is in process sees its status in the main screen's crouton (RefreshOnClickListener), a tap opens the request. */
    @Test
    public void aPendingRegistrationsCroutonOpensTheRequest() throws Exception {
        // The registration status for this cell comes from the stub's seed data; the crouton must
        // show it as In Process.
        signIn("9876500050");
        MessageFeedActivity main = (MessageFeedActivity) mainScreen();
        StartApp.settle();
        assertEquals(android.view.View.VISIBLE, main.croutonView.getVisibility());
        assertTrue(main.croutonText.getText().toString().contains("In Process"));
        main.croutonView.performClick();
        assertEquals(com.miraren.auth.RegRequestActivity.class.getName(), StartApp.nextStarted(main).getComponent().getClassName());
    }

    /** The request the crouton opens shows the community's contact line, a bold part with a dollar sign in it too (RegRequestFragment). */
    @Test
    public void theRequestShowsAContactLineWithADollarSign() throws Exception {
        signIn("9876500050");
        MessageFeedActivity main = (MessageFeedActivity) mainScreen();
        StartApp.settle();
        // The contact line is written to the configuration preferences after the screen is up. The
        // asterisks mark the bold part, so the shown text drops them and keeps the dollar sign and
        // the rest of the line.
        VVPollApp.instance.getSharedPreferences("CTConfigurationSettings", android.content.Context.MODE_PRIVATE).edit()
                .putString("ContactUs", "Life membership *US$ 50*, write to help@miraren.example").commit();
        main.croutonView.performClick();
        Activity request = StartApp.open(StartApp.nextStarted(main));
        StartApp.settle();
        String shown = StartApp.show(request);
        assertTrue(shown, shown.contains("Life membership US$ 50, write to help@miraren.example"));
    }

    @Test
    public void theComposersTypeFieldPicksAMessageType() throws Exception {
        signIn("9876500001");
        MessageFeedActivity main = (MessageFeedActivity) mainScreen();
        StartApp.settle();
        main.tabLayout.getTabAt(3).select();
        StartApp.settle();
        SendMessageActivity composer = (SendMessageActivity) StartApp.open(StartApp.nextStarted(main));
        composer.findViewById(R.id.spinner_msg_type).performClick();
        Intent pick = StartApp.nextStarted(composer);
        assertEquals(MsgTypesActivity.class.getName(), pick.getComponent().getClassName());
        MsgTypesActivity types = (MsgTypesActivity) StartApp.open(pick);
        assertTrue(StartApp.show(types).contains("Birthday"));
        // Position 1 of the type list is tapped, and the picker must finish with RESULT_OK.
        types.typesList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // The test activities are not linked, so the picker's result is handed to the composer by
        // hand before its chosen type is read.
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        StartApp.settle();
        assertEquals("Birthday", composer.messageType.type);
    }

    @Test
    public void aFeedRowsPosterOpensTheirProfile() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        row(page, 0, "Happy birthday Amit Patel").findViewById(R.id.img_profile).performClick();
        Intent next = StartApp.nextStarted(main);
        assertEquals(ViewProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile ID is checked anywhere in the extras' string form, so the name of the extra
        // does not matter.
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains("1010001"));
    }

    @Test
    public void aFeedRowsRelationLinkListsHowTheMemberIsRelated() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        row(page, 0, "Happy birthday Amit Patel").findViewById(R.id.viewMoreXFeedTextView).performClick();
        Intent next = StartApp.nextStarted(main);
        assertEquals(XFeedPersonalTargetActivity.class.getName(), next.getComponent().getClassName());
        Activity target = StartApp.open(next);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a frame lays the list out
        StartApp.settle();
        String shown = StartApp.show(target);
        assertTrue(shown, shown.contains("Amit"));
    }

    /** A banner tapped: the Samaj group's banner opens its details, whose wish shows its latest comment (CommentBindRunnable). */
    @Test
    public void aBannerTappedOpensItsDetailsWithItsWishsLatestComment() throws Exception {
        signIn("9876500001");
        // ScrollBannerGrouping from the server's UI config is copied into the configuration
        // preferences. Without it, position 0 of the list would not be the banner-groups row cast
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("CTConfigurationSettings", 0).edit().putString("ScrollBannerGrouping",
                new Gson().fromJson(call(ConfigManager.getInstance().config.V1ApiUrl, "f", "GetUIConfig"), GetJSONResponseHelper.GetUIConfigResponse.class).ScrollBannerGrouping).commit();
        background(() -> new AppConfigManager().loadAdConfig(true)); // the day's config refresh stores the wish server's address
        Activity main = mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        app.feed2.ScrollBannerGroupsViewHolder group = (app.feed2.ScrollBannerGroupsViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        group.binding.bannerList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_banner_thumb).performClick();
        Intent next = StartApp.nextStarted(main);
        // The first banner of the first group must open details with banner_id 1.
        assertEquals(1, next.getIntExtra("banner_id", 0));
        androidx.fragment.app.FragmentActivity details = (androidx.fragment.app.FragmentActivity) StartApp.open(next);
        StartApp.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a frame lays the list out
        StartApp.settle();
        app.banner.BannerDetailsFragment fragment = (app.banner.BannerDetailsFragment) details.getSupportFragmentManager().getFragments().get(0);
        // The first holder in the details list must be a HousieAdBannerHolder, and its
        // latest-comment area must be visible with the comment text.
        app.feed2.HousieAdBannerHolder banner = (app.feed2.HousieAdBannerHolder) fragment.bannerList.findViewHolderForAdapterPosition(0);
        assertEquals(android.view.View.VISIBLE, banner.topCommentLayout.getVisibility());
        assertEquals("Many happy returns, Amit!", banner.topPosterCommentText.getText().toString());
    }

    /** A stream-video banner on the main screen: its still thumbnail (StreamThumb) shows in the video thumbnail, not the loading picture. */
    @Test
    public void aStreamVideoBannersStillThumbnailShowsOnTheMainScreen() throws Exception {
        StubServer server = signIn("9876500001");
        // The values are JSON-quoted strings, so the stub stores them as strings in banner 1's
        // fields.
        server.setBannerField(1, "StreamVideo", "\"https://cdn.example/video/hall.mp4\"");
        server.setBannerField(1, "StreamThumb", "\"https://cdn.example/img/hall.jpg\"");
        RuntimeEnvironment.getApplication().getSharedPreferences("CTConfigurationSettings", 0).edit().putString("ScrollBannerGrouping",
                new Gson().fromJson(call(ConfigManager.getInstance().config.V1ApiUrl, "f", "GetUIConfig"), GetJSONResponseHelper.GetUIConfigResponse.class).ScrollBannerGrouping).commit();
        Activity main = mainScreen();
        StartApp.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a frame lays the list out
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        app.feed2.ScrollBannerGroupsViewHolder group = (app.feed2.ScrollBannerGroupsViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        android.view.View banner = group.binding.bannerList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(android.view.View.VISIBLE, banner.findViewById(R.id.layout_stream_video_thumb).getVisibility());
        android.graphics.drawable.Drawable thumb = ((android.widget.ImageView) banner.findViewById(R.id.img_stream_video_thumbnail)).getDrawable();
        assertTrue(String.valueOf(thumb), thumb instanceof android.graphics.drawable.BitmapDrawable);
        // The thumbnail must be a bitmap that was not created from the loading_img resource, which
        // shows that the still image replaced the loading picture.
        assertTrue(shadowOf(thumb).getCreatedFromResId() != R.drawable.loading_img);
    }

    /** A banner's wish for a guest: the main screen's banner card asks them to log in, and Login opens sign-in (ContactActionListener). */
    @Test
    public void aGuestsBannerWishAsksThemToLogIn() throws Exception {
        StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        background(() -> new AppConfigManager().loadConfig());
        // The ad config is loaded as well as the main config, so that the wish control is present
        // on the guest's banner card.
        background(() -> new AppConfigManager().loadAdConfig(true));
        RuntimeEnvironment.getApplication().getSharedPreferences("CTConfigurationSettings", 0).edit().putString("ScrollBannerGrouping",
                new Gson().fromJson(call(ConfigManager.getInstance().config.V1ApiUrl, "f", "GetUIConfig"), GetJSONResponseHelper.GetUIConfigResponse.class).ScrollBannerGrouping).commit();
        Activity main = mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        app.feed2.ScrollBannerGroupsViewHolder group = (app.feed2.ScrollBannerGroupsViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        group.binding.bannerList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_wish).performClick();
        assertTrue(StartApp.show(main), StartApp.show(main).contains("Please Login to Give Wish"));
        // The dialog's btnActionError button is its Login action, and it must start the sign-in
        // stepper.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        assertEquals(com.miraren.auth.ui.LoginStepperActivity.class.getName(), StartApp.nextStarted(main).getComponent().getClassName());
    }

    /** The path: from the launcher, the stepper's sign-in (OTP from the server log), the community choice, its main screen, the second sign-in from its Login. */
    static Activity mainScreenFromTheLauncher(StubServer server, String cell) throws Exception {
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        // With the intro already stamped as shown, the splash's next screen is the sign-in
        // stepper, which is opened from its intent.
        Activity stepper = StartApp.open(StartApp.nextStarted(StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class))));
        // Signs in through the stepper and picks community 101, landing on that community's main
        // screen, which still offers Login.
        Activity feed = CommunityJobsTest.signedInPicking(server, stepper, cell, 101);
        CommunityJobsTest.find(feed.getWindow().getDecorView(), "Login").performClick();
        // The sign-in started from Login comes back as a new intent to the existing feed activity,
        // instead of a new activity.
        Activity main = StartApp.newIntent(feed, SignInJobsTest.signedIn(server, StartApp.open(StartApp.nextStarted(feed)), cell, null));
        StartApp.settle();
        return main;
    }

    /** The Feeds tab's list comes to rest with the feed's wish row in view, and the wish delay passes. */
    static void restOn(AllFeedsFragment page, String title) {
        // One second lets a frame lay out the list before row searches for the type-2 wish row of
        // that feed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a frame lays the list out
        row(page, 2, title);
        // A small 50-pixel scroll followed by three seconds of looper time lets the list settle
        // and the wish's delay pass, so its status request is sent.
        page.recyclerView.smoothScrollBy(0, 50);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        StartApp.settle();
    }

    /** A member's row on the Feeds tab shows its poster's name, as My Feeds does (ProfileFeedListener). */
    @Test
    public void aMembersRowOnTheFeedsTabShowsThePostersName() throws Exception {
        signIn("9876500001");
        Activity main = mainScreen();
        StartApp.settle();
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        row(page, 0, "Sports day at the samaj ground"); // its bind asks for the poster's profile
        android.widget.TextView name = row(page, 0, "Sports day at the samaj ground").findViewById(R.id.name);
        assertEquals("Jayesh Desai", name.getText().toString());
    }

    /** The Feeds tab asks the server for the status of a condolence row's wish and shows its prompt and count. */
    @Test
    public void aCondolenceRowOnTheFeedsTabShowsItsWishFromTheServer() throws Exception {
        StubServer server = StubServer.start();
        Activity main = mainScreenFromTheLauncher(server, "9876500001");
        AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
        restOn(page, "In memory of Kantilal Patel");
        // The trailing space after the wish id stops a longer id from matching. For example,
        // WishID=5020 would not pass.
        assertTrue(server.log().toString(), server.log().toString().contains("GetWishStatusSingle CommunityID=101 WishID=502 "));
        android.view.View wish = row(page, 2, "In memory of Kantilal Patel");
        assertEquals(android.view.View.VISIBLE, wish.findViewById(R.id.lblWish).getVisibility());
        // The wish label and its count are joined with a space, so one assertion checks both the
        // prompt text and the count from the server.
        assertEquals("Pay respect 1", ((android.widget.TextView) wish.findViewById(R.id.lblWish)).getText() + " "
                + ((android.widget.TextView) wish.findViewById(R.id.wish_cnt)).getText());
    }

    /** A comment from a birthday row's comments sheet, then another from its "Write a wish" field: the comments read again show the member's latest once and the other member's. */
    @Test
    public void aSecondCommentFromTheRowsWishFieldReplacesTheFirstInTheComments() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity main = mainScreenFromTheLauncher(server, "9876500001");
            AllFeedsFragment page = (AllFeedsFragment) feedTabs(main).getCurrentFragment();
            restOn(page, "Happy birthday Amit Patel");
            // The comments sheet is opened from the row's comment area, and the first comment is
            // posted from it.
            row(page, 2, "Happy birthday Amit Patel").findViewById(R.id.commentLayout).performClick();
            StartApp.settle();
            app.comments.CommentsBottomSheet comments = sheet(main, app.comments.CommentsBottomSheet.class);
            comments.commentInput.setText("Happy birthday, son");
            comments.postButton.performClick();
            StartApp.settle();
            comments.dismiss();
            // The second comment goes through the row's own field, which opens a different
            // bottom-sheet class.
            row(page, 2, "Happy birthday Amit Patel").findViewById(R.id.addCommentEditText).performClick();
            StartApp.settle();
            app.comments.CommentBottomSheet write = sheet(main, app.comments.CommentBottomSheet.class);
            write.commentInput.setText("Proud of you, Amit");
            write.postButton.performClick();
            StartApp.settle();
            row(page, 2, "Happy birthday Amit Patel").findViewById(R.id.commentLayout).performClick();
            StartApp.settle();
            comments = sheet(main, app.comments.CommentsBottomSheet.class);
            StringBuilder shown = new StringBuilder(); // each row of the list, scrolled into view
            // Only laid-out holders exist, so each comment is scrolled into view and given 100 ms
            // before its texts are read.
            for (int i = 0; i < comments.adapter.getItemCount(); i++) {
                comments.recyclerView.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                shown.append(ChatJobsTest.texts(comments.recyclerView.findViewHolderForAdapterPosition(i).itemView));
            }
            // The other member's seeded comment must still be shown, and the member's first
            // comment must be gone.
            assertTrue(shown.toString(), shown.indexOf("Many happy returns, Amit!") >= 0 && shown.indexOf("Happy birthday, son") < 0);
            // The first and last positions of the second comment must agree, so it is not listed
            // twice.
            assertEquals(shown.toString(), shown.indexOf("Proud of you, Amit"), shown.lastIndexOf("Proud of you, Amit"));
        } finally {
            // Stopping the server in finally makes the next test start from the seed data even if
            // an assertion above failed.
            server.stop(); // the class's next test starts from the seed, without these comments
            app.network.VolleyManager.getInstance().getRequestQueue().getCache().clear(); // and the request queue (a static the test host keeps) without their answers
        }
    }

    /** The bottom sheet of that class the screen shows. */
    static <T> T sheet(Activity main, Class<T> type) {
        // Only added fragments count, so a sheet that has been dismissed is skipped. When two
        // added sheets share the class, the first in the manager's list is returned.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
