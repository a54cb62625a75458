/*
 * Drives the app's wish, comment, invite and chat screens end to end under AppTestRunner, against
 * a server started for each test, and checks both the text on screen and the request lines the
 * server logs. Each test begins with signIn, which posts for an OTP, reads the code back from the
 * server log, logs in over HTTP, writes the token and profile the app would keep, and runs the
 * config loads. Tests then open activities through StartApp and call StartApp.settle after each
 * action, so queued main-thread work finishes before anything is asserted. newProcess runs first
 * and clears the cached singletons, so no test sees another test's state.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.firebase.messaging.RemoteMessage;
import com.miraren.chat.ChatMessagesActivity;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.chat.service.CTSyncChatIntentService;
import com.miraren.service.CTFirebaseMessagingService;
import com.miraren.wish.WishersActivity;
import com.miraren.chat.ui.MatChatInstructionActivity;
import com.miraren.chat.ui.ProfileListDialogActivity;
import com.miraren.inbox.FeedContentActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.social.CTShareSMSActivity;
import com.miraren.model.json.Feed;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.chat.ChatDataSource;
import app.comments.CommentsBottomSheet;
import app.config.AppConfigManager;
import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.profiles.ChatApiUrlResolver;
import app.wish.WishManager;
import app.premium.AppSettings;
import app.premium.MatFragmentAdapter;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Wishes, comments and chat, from the screens that start them, against the server replacement. */
@RunWith(AppTestRunner.class)
public class ChatJobsTest {
    /**
     * The single endpoint every post call targets; the function to run travels in the form body as
     * its f= or Function= field.
     */
    static final String API = "https://www.api-host.example/V1/NewAPI.aspx";

    /** Each test is a new process: the app's singletons on these paths start empty (their main-thread handler with them). */
    @Before
    public void newProcess() {
        // dbHelper is cleared along with AppDatabase's instance, so neither survives into the next
        // test.
        AppExecutors.instance = null;
        AppDatabase.instance = null;
        AppDatabase.dbHelper = null;
        ChatApiUrlResolver.instance = null;
        ProfileRepository.instance = null;
        ConfigManager.instance = null;
        WishManager.instance = null;
    }

    /** A member of community 101 who has signed in with the OTP the server sent. */
    static StubServer signIn(String cell, long profileId) throws Exception {
        // A new server for each sign-in; the caller keeps it to read the log of requests and sent
        // SMS.
        StubServer server = StubServer.start();
        // These prefs are the ones the intro and community screens would have written before
        // sign-in.
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        // The reply to this request is ignored; the OTP is read from the server's log of sent SMS
        // instead.
        post("f=SendNewOTPToCellNumber&CountryCode=91&CommunityID=101&CellNumber=" + cell);
        String otp = null;
        List<String> log = server.log();
        // Every log line is scanned and the last match wins, so if this number was sent several
        // codes the newest is used. With no match, otp stays null and the Login form carries
        // OTP=null.
        for (String line : log) {
            Matcher m = Pattern.compile("SMS to \\+91 " + cell + ": (\\d+)").matcher(line);
            if (m.find()) otp = m.group(1);
        }
        String login = post("f=Login&CountryCode=91&CommunityID=101&MobileNumber=" + cell + "&OTP=" + otp);
        Matcher t = Pattern.compile("\"AuthenticationToken\":\"([^\"]+)\"").matcher(login);
        // The raw reply is the assertion message, so a failed login shows the server's answer.
        assertTrue(login, t.find());
        // what LoginCoroutine keeps from a successful Login
        VVPollApp.instance.getSessionPrefs().editor.putString("token", t.group(1)).commit();
        // A Login reply without RegRequestStatus stores an empty status rather than keeping an
        // older one.
        Matcher status = Pattern.compile("\"RegRequestStatus\":\"([^\"]*)\"").matcher(login);
        VVPollApp.setRegReqStatus(status.find() ? status.group(1) : "");
        // Only ProfileID is set, and it comes from the caller, not the reply, so it must match the
        // cell number passed with it.
        ProfileInfo profile = new ProfileInfo();
        profile.ProfileID = profileId;
        ProfileRepository.getInstance().saveProfile(profile);
        // the config loads the app runs off the main thread; their answers come through the main looper
        Thread load = new Thread(() -> {
            new AppConfigManager().loadConfig();
            new AppConfigManager().loadAdConfig(true);
        });
        // Polling settle while the thread runs lets the answers posted to the main looper be
        // handled; a plain join would hold the looper still until the thread ended.
        load.start();
        while (load.isAlive()) StartApp.settle();
        return server;
    }

    /** Another member on their own phone: signs in with the OTP the server sent; their login token. */
    static String otherPhone(StubServer server, String cell) throws Exception {
        // This is the same OTP round trip as signIn, but nothing is written to the app's prefs.
        // The returned token is a second member's, and the app's session stays the first member's.
        post("f=SendNewOTPToCellNumber&CountryCode=91&CommunityID=101&CellNumber=" + cell);
        String otp = null;
        for (String line : server.log()) {
            Matcher m = Pattern.compile("SMS to \\+91 " + cell + ": (\\d+)").matcher(line);
            if (m.find()) otp = m.group(1);
        }
        // The token is pulled from the raw JSON with a regex; a reply without AuthenticationToken
        // fails the assertion below.
        Matcher t = Pattern.compile("\"AuthenticationToken\":\"([^\"]+)\"").matcher(
                post("f=Login&CountryCode=91&CommunityID=101&MobileNumber=" + cell + "&OTP=" + otp));
        assertTrue(t.find());
        return t.group(1);
    }

    /**
     * Opens a new connection per call. The body is written before getInputStream, so the request
     * is sent and then the reply is read whole. A status of 400 or above makes getInputStream
     * throw, which fails the test.
     */
    static String post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) URI.create(API).toURL().openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The message page a feed row opens (CTNavigation.openFeedContent) for a seeded message and its wish. */
    static FeedContentActivity openMessage(long messageId, long wishId, String type) throws Exception {
        // Builds the intent a feed row would send: the Feed as JSON under "feed" and its content
        // URL as a separate extra. For message 2 the URL ends in /CTM/101/2.html.
        Feed feed = new Feed();
        feed.MessageID = messageId;
        feed.WishID = wishId;
        feed.MessageType = type;
        feed.ContentUrl = "https://cdn.example/CTM/101/" + messageId + ".html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedContentActivity.class)
                .putExtra("feed", new Gson().toJson(feed)).putExtra("ContentUrl", feed.ContentUrl);
        return (FeedContentActivity) StartApp.open(intent);
    }

    @Test
    public void aMemberWishesOnAMessageAndSeesTheWishCounted() throws Exception {
        StubServer server = signIn("9876500001", 1010001);
        FeedContentActivity page = openMessage(2, 501, "Birthday");
        // A Birthday message labels its wish "Wish" before the tap.
        assertEquals("Wish", page.wishLabel.getText().toString());
        page.wishIcon.performClick();
        // settle lets the GiveWish request and its reply finish before the log and the count view
        // are checked.
        StartApp.settle();
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GiveWish") && l.contains("WishID=501")));
        assertEquals("(3)", page.wishCountView.getText().toString());
    }

    @Test
    public void theWishCountOpensWhoWishedAndTheSortHeaderPagesTheOtherWay() throws Exception {
        StubServer server = signIn("9876500005", 1010005);
        FeedContentActivity page = openMessage(2, 501, "Birthday");
        // Tapping the count only starts an intent. nextStarted hands it over, and StartApp.open
        // turns it into the screen under test.
        page.wishCountLayout.performClick();
        Intent next = StartApp.nextStarted(page);
        assertEquals(WishersActivity.class.getName(), next.getComponent().getClassName());
        WishersActivity wishers = (WishersActivity) StartApp.open(next);
        assertTrue(StartApp.show(wishers).contains("Krupa Desai"));
        // the loading label keeps its text; the no-connection message is the error layout's own
        assertEquals("Loading.Please wait...", wishers.progressText.getText().toString());
        assertEquals(wishers.getString(R.string.check_internet_settings), ((TextView) wishers.errorLayout.findViewById(R.id.progressText)).getText().toString());

        // the latest page came first; the sort header asks for the first page, oldest first
        for (int i = 0; i < wishers.adapter.getItemCount(); i++)
            if (wishers.adapter.items.get(i).type == 1) {
                // Among the adapter items, type 1 marks the sort header. The row is scrolled into
                // view first, because findViewHolderForAdapterPosition returns null for a row that
                // is not laid out.
                wishers.recyclerView.scrollToPosition(i);
                StartApp.settle();
                wishers.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                // Only the first header is clicked. With no type 1 item nothing is clicked, and
                // the log check below fails.
                break;
            }
        StartApp.settle();
        // The request must ask for page 1 in ascending order, the reverse of the first load, which
        // began at the latest page.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GetAllWishersPage") && l.contains("AscDesc=Asc") && l.contains("PageNumber=1")));
        assertTrue(StartApp.show(wishers).contains("Krupa Desai"));
    }

    @Test
    public void aWishTheSubjectsFamilyAnsweredOpensItsResponders() throws Exception {
        StubServer server = signIn("9876500005", 1010005);
        // Ramesh, the late Kantilal's son, answers on his own phone
        post("Function=GiveWish&CommunityID=101&WishID=502&LoginToken=" + otherPhone(server, "9876500001"));
        FeedContentActivity page = openMessage(3, 502, "Condolence");
        // A Condolence message labels its wish "Respect paid". Here the tap is expected to start a
        // screen listing the responders, loaded with GetResponders for wish 502.
        assertEquals("Respect paid", page.wishLabel.getText().toString());
        page.wishIcon.performClick();
        Activity responders = StartApp.open(StartApp.nextStarted(page));
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GetResponders") && l.contains("WishID=502")));
        assertTrue(StartApp.show(responders).contains("Ramesh Patel"));
    }

    /** The phone's address book (contacts permission given) with one contact, id 7. */
    static void addressBook(String name, String number, String shown) {
        // Both permissions are granted before any screen reads contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        // The columns follow the contacts data table: data1 holds the number as shown, data4 the
        // normalized number, and data2 the type, where 2 means mobile.
        MatrixCursor book = new MatrixCursor(new String[]{"contact_id", "display_name", "data4", "data1", "account_type", "data2"});
        book.addRow(new Object[]{"7", name, number, shown, "phone", 2});
        // The provider answers every query on the contacts authority with this one-row cursor,
        // whatever the URI, projection or selection. Insert, delete and update change nothing.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // The same cursor object is returned each time, so it is rewound before the first row
            // and every caller can iterate it from the start.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { book.moveToPosition(-1); return book; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test
    public void theDrawersInviteTextsTheServersMessageToTheFamilyInTheAddressBook() throws Exception {
        StubServer server = signIn("9876500001", 1010001);
        // the phone's address book holds Sarla, not Amit
        addressBook("Sarla Patel", "+919876500002", "98765 00002");
        // The cast on the next line proves that the drawer item with id Menu.FIRST + 7 starts
        // CTShareSMSActivity.
        MessageFeedActivity main = syncChats();
        main.navigationView.getMenu().performIdentifierAction(Menu.FIRST + 7, 0);
        CTShareSMSActivity invite = (CTShareSMSActivity) StartApp.open(StartApp.nextStarted(main));
        assertTrue(StartApp.show(invite).contains("Share the app with your family"));
        // One row, for the single address-book contact.
        assertEquals(1, invite.contactsRecyclerView.getAdapter().getItemCount());

        // By default the invite is a text from the phone. The share is recorded with
        // SMSOrWhatsapp=SMS, and an smsto intent is started for +919876500002 with the 91 dropped
        // and a trailing semicolon.
        invite.findViewById(R.id.btn_submit).performClick();
        StartApp.settle();
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("UpdateUserShare") && l.contains("SMSOrWhatsapp=SMS")));
        Intent text = StartApp.nextStarted(invite);
        assertEquals("smsto:9876500002;", text.getDataString());
        assertEquals("Join Patel Samaj Ahmedabad on MiraRen", text.getStringExtra("sms_body"));

        // sent by the server instead ("Change"): the share carries the contacts
        invite.findViewById(R.id.txt_msg_change).performClick();
        // rb_negative selects sending by the server and btnActionError confirms it. The second
        // submit then sends the contact as JSON, and the server logs the SMS it sends.
        Dialog via = ShadowDialog.getLatestDialog();
        via.findViewById(R.id.rb_negative).performClick();
        via.findViewById(R.id.btnActionError).performClick();
        invite.findViewById(R.id.btn_submit).performClick();
        StartApp.settle();
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("UpdateUserShare") && l.contains("ContactsJson=[{\"Name\":\"Sarla Patel\",\"CellNos\":[\"9876500002\"]}]")));
        assertTrue(server.log().contains("SMS to +91 9876500002: Join Patel Samaj Ahmedabad on MiraRen"));
        // After the server sends, a toast counts the numbers and the screen closes itself.
        assertEquals("Invitation sent to 1 number", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void aMessagePagesInviteLinkSendsAnInvitationCodeForThePickedContact() throws Exception {
        StubServer server = signIn("9876500001", 1010001);
        addressBook("Nisha Patel", "+919876500099", "98765 00099");
        // a page's link to invite Ramesh's daughter Nisha (UriCommandHandler invitecell) opens the contact picker
        FeedContentActivity page = openMessage(2, 501, "Birthday");
        // The link goes straight to the page's WebViewClient, as a tap in the web page would;
        // ProfileID names who is invited.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "https://www.miraren.com/?Command=invitecell&ProfileID=1010004");
        StartApp.settle();
        // The picker is started for a result, so it is read with getNextStartedActivityForResult.
        // The answer is fed back through receiveResult with contact 7, the id addressBook
        // registered.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        StartApp.settle();
        // The confirm dialog shows the picked name followed by " ?". btnActionError accepts it,
        // which leads to the GetInvitationCode request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Nisha Patel ?"));
        confirm.findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GetInvitationCode") && l.contains("ToProfileID=1010004") && l.contains("ToName=Nisha Patel")));
        Intent share = StartApp.nextStarted(page);
        // The share may arrive wrapped in a chooser whose EXTRA_INTENT holds the send intent.
        // Either way, its text must carry the invitation message.
        Intent text = share.hasExtra(Intent.EXTRA_INTENT) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_TEXT).contains("Join Patel Samaj Ahmedabad on MiraRen with invitation code"));
    }

    /** The comments sheet the message page's "comments" link opens (UriCommandHandler ViewCommenters). */
    static CommentsBottomSheet openComments(FeedContentActivity page, long wishId) {
        // The ViewCommenters link goes through the page's WebViewClient. The sheet is then
        // searched for among the activity's fragments, and an AssertionError is thrown if none is
        // a CommentsBottomSheet.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                "https://www.miraren.com/?Command=ViewCommenters&WishID=" + wishId);
        StartApp.settle();
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof CommentsBottomSheet) return (CommentsBottomSheet) f;
        throw new AssertionError("no comments sheet");
    }

    /**
     * Walks the view tree depth first and appends each TextView's text on its own line. Buttons
     * extend TextView, so their labels are included; other leaf views add nothing.
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void commentsAreReadAndPostedAndAnEmptyCommentIsNotSent() throws Exception {
        StubServer server = signIn("9876500002", 1010002);
        CommentsBottomSheet sheet = openComments(openMessage(3, 502, "Condolence"), 502);
        assertTrue(texts(sheet.getDialog().getWindow().getDecorView()).contains("Om shanti."));

        // Only log lines after this index are checked, so earlier wishes and loads cannot affect
        // the empty-post check.
        int before = server.log().size();
        // Posting with an empty input must send no GiveWish; the typed text is then expected in
        // the Comment field.
        sheet.postButton.performClick();
        StartApp.settle();
        assertFalse(server.log().subList(before, server.log().size()).toString().contains("GiveWish"));

        sheet.commentInput.setText("Our prayers are with you");
        sheet.postButton.performClick();
        StartApp.settle();
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GiveWish") && l.contains("Comment=Our prayers are with you")));
        // The refreshed sheet must show the name of the poster, profile 1010002.
        assertTrue(texts(sheet.getDialog().getWindow().getDecorView()).contains("Sarla Patel"));
    }

    /** A comment row's menu (CommentListAdapter's popup): picks the item and confirms it. */
    static void commentMenu(CommentsBottomSheet sheet, String comment, String item) {
        // Rows are scrolled into view one at a time, because a RecyclerView binds only visible
        // rows. A row whose holder is still null, or whose text lacks the comment, is skipped.
        for (int i = 0; i < sheet.adapter.getItemCount(); i++) {
            sheet.recyclerView.scrollToPosition(i);
            StartApp.settle();
            RecyclerView.ViewHolder row = sheet.recyclerView.findViewHolderForAdapterPosition(i);
            if (row == null || !texts(row.itemView).contains(comment)) continue;
            // a row takes one click a second
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            row.itemView.findViewById(R.id.commentContextMenuButton).performClick();
            // The row's button opens a popup window, and its content view is searched for the
            // ListView holding the menu items.
            ListView menu = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
            // Titles are matched with contains, and the first match is clicked and its dialog
            // confirmed. Only the first row holding the comment is tried: if its menu lacks the
            // item, the error is thrown without looking at later rows.
            for (int p = 0; p < menu.getAdapter().getCount(); p++)
                if (((MenuItem) menu.getAdapter().getItem(p)).getTitle().toString().contains(item)) {
                    menu.performItemClick(null, p, 0);
                    ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
                    StartApp.settle();
                    return;
                }
            throw new AssertionError("no menu item " + item);
        }
        throw new AssertionError("no comment " + comment);
    }

    /**
     * A depth-first search that returns the first ListView found, checking the view itself first.
     * The loop tests for ViewGroup before casting, so a leaf view returns null at once.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void theSubjectsFamilyReportsACommentAndDeletesIt() throws Exception {
        StubServer server = signIn("9876500001", 1010001);
        // Krupa comments on her own phone; Ramesh, the late Kantilal's son, may remove comments on his father's condolence
        post("Function=GiveWish&CommunityID=101&WishID=502&Comment=Prayers+for+the+family&LoginToken=" + otherPhone(server, "9876500007"));
        CommentsBottomSheet sheet = openComments(openMessage(3, 502, "Condolence"), 502);
        // Both the report and the delete must name the comment's author, profile 1010007, the
        // member who posted it above.
        commentMenu(sheet, "Prayers for the family", "Problem in Message");
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("ReportAbuseWishComment") && l.contains("ProfileID=1010007")));
        commentMenu(sheet, "Prayers for the family", "Delete Message");
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("DeleteWishComment") && l.contains("ProfileID=1010007")));
        // the comments read again come without it
        sheet = openComments(openMessage(3, 502, "Condolence"), 502);
        assertFalse(texts(sheet.getDialog().getWindow().getDecorView()).contains("Prayers for the family"));
    }

    /** The main screen of a signed-in member: the registration it confirms starts the chat sync (UI config, then the updates). */
    static MessageFeedActivity syncChats() throws Exception {
        // Settling after open lets the registration check and chat sync started by the main screen
        // finish before the caller inspects chats.
        MessageFeedActivity main = (MessageFeedActivity) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), MessageFeedActivity.class));
        StartApp.settle();
        return main;
    }

    /** What a tap on a row of the chat list opens: the main screen's Matrimony tab, its Chat page (ChatFragment). */
    static Intent chatRow(MessageFeedActivity main, String name) {
        // Tab 1 of the main screen holds an AppSettings fragment, and that fragment's own tab 1 is
        // the Chat page.
        main.tabLayout.getTabAt(1).select();
        StartApp.settle();
        AppSettings tab = (AppSettings) main.getFragmentAt(1);
        tab.selectTab(1, false, true);
        StartApp.settle();
        // The Chat page's fragment is reached through the pager adapter's fragmentRefs at index 1,
        // after selectTab has shown it.
        RecyclerView rows = ((MatFragmentAdapter) tab.viewPager.getAdapter()).fragmentRefs.get(1).get().requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Rows are read without scrolling, so only rows already laid out can match.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(name)) {
                row.performClick();
                return StartApp.nextStarted(main);
            }
        }
        // With no match, the error lists every text in the list to show what was there.
        throw new AssertionError(texts(rows));
    }

    /** The conversation a chat list row opens (ChatsViewHolder: profile_id, unread_id). */
    static ChatMessagesActivity openChat(long profileId) throws Exception {
        // Both extras are longs, under the keys a chat list row passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessagesActivity.class)
                .putExtra("profile_id", profileId).putExtra("unread_id", 0L);
        return (ChatMessagesActivity) StartApp.open(intent);
    }

    static void send(ChatMessagesActivity chat, String text) {
        chat.binding.messageInput.setText(text);
        // The send button is driven by dispatching an ACTION_UP MotionEvent at 0,0, not by
        // performClick.
        chat.binding.sendButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        StartApp.settle();
    }

    @Test
    public void aMemberReadsAConversationAndSendsAMessage() throws Exception {
        StubServer server = signIn("9876500003", 1010003);
        // a reply to a member who wrote first (its SRToken is made from the member's ID)
        ChatMessagesActivity chat = (ChatMessagesActivity) StartApp.open(chatRow(syncChats(), "Hemant Patel"));
        // a first message from someone not written to is read on request
        chat.binding.readMessagesButton.performClick();
        // The read-messages button asks for confirmation. btnActionError accepts, after which the
        // first message must be shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        assertTrue(texts(chat.binding.getRoot()).contains("Namaste Amit, we met at the samaj hall."));
        send(chat, "Yes, at the Diwali meeting");
        // The reply must go to profile 1010009, the member who wrote first, even though the row
        // was found by name.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("SendNewMessage") && l.contains("ToProfileID=1010009")));

        // a first message to a member not chatted with before
        chat = openChat(1010005);
        // A conversation with someone not chatted with before: the text must appear both in the
        // SendNewMessage request and in the view.
        send(chat, "Shall we meet on Sunday?");
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("SendNewMessage") && l.contains("ToProfileID=1010005")
                && l.contains("MessageText=Shall we meet on Sunday?")));
        assertTrue(texts(chat.binding.getRoot()).contains("Shall we meet on Sunday?"));
    }

    @Test
    public void aCandidateChatWithoutPremiumOpensTheBecomePremiumScreen() throws Exception {
        // Ramesh, for his son Amit, with Krupa
        signIn("9876500001", 1010001);
        syncChats();
        // as a matrimony candidate's chat button opens it (CTNavigation.openChatProfileList)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileListDialogActivity.class)
                .putExtra("CandidateProfileID", 1010003L).putExtra("ChatWithProfileIDs", "[1010007]");
        ProfileListDialogActivity list = (ProfileListDialogActivity) StartApp.open(intent);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The click lands on the first row's name label, not the row itself. The list was given a
        // single profile, 1010007, as a JSON array.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.display_name_tv).performClick();
        StartApp.settle();
        Intent next = StartApp.nextStarted(list);
        // Without premium, the tap leads to MatChatInstructionActivity rather than to a
        // conversation.
        assertEquals(MatChatInstructionActivity.class.getName(), next.getComponent().getClassName());
        Activity premium = StartApp.open(next);
        assertTrue(StartApp.show(premium).contains("Become Premium Member To Chat"));
    }

    @Test
    public void aBlockedMemberGetsNoMessageUntilUnblocked() throws Exception {
        StubServer server = signIn("9876500003", 1010003);
        syncChats();
        ChatMessagesActivity chat = openChat(1010005);
        // Block is picked from the options menu and confirmed in the dialog; isBlocked then
        // reports the screen's state.
        shadowOf(chat).clickMenuItem(R.id.menu_block_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        assertTrue(chat.isBlocked());

        // The log size is noted so only requests after blocking are searched for SendNewMessage.
        int before = server.log().size();
        send(chat, "Are you there?");
        assertFalse(server.log().subList(before, server.log().size()).toString().contains("SendNewMessage"));
        // sending to a blocked member offers to unblock instead
        Dialog unblock = ShadowDialog.getLatestDialog();
        assertTrue(texts(unblock.getWindow().getDecorView()).contains("Unblock this user"));
        unblock.findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        assertFalse(chat.isBlocked());
    }

    @Test
    public void aConversationIsMutedForADayAndItsChatsCleared() throws Exception {
        StubServer server = signIn("9876500003", 1010003);
        syncChats();
        ChatMessagesActivity chat = openChat(1010007);
        assertTrue(texts(chat.binding.getRoot()).contains("Hello Amit!"));

        shadowOf(chat).clickMenuItem(R.id.menu_mute_notifications);
        AlertDialog mute = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the mute list is checked. The test only proves that the stored mute
        // end lies after the current time.
        mute.getListView().setItemChecked(0, true);
        mute.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertTrue(ChatDataSource.getNotificationMuteDuration(1010007) > System.currentTimeMillis());

        // Deleting chats must reach the server as DeleteChat for 1010007 and empty the shown
        // conversation.
        shadowOf(chat).clickMenuItem(R.id.menu_delete_chats);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("DeleteChat") && l.contains("ToProfileID=1010007")));
        assertFalse(texts(chat.binding.getRoot()).contains("Hello Amit!"));
    }

    @Test
    public void aConversationStaysShownWhenTheScreenIsTurned() throws Exception {
        signIn("9876500003", 1010003);
        syncChats();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessagesActivity.class)
                .putExtra("profile_id", 1010007L).putExtra("unread_id", 0L);
        // Built through a controller rather than StartApp.open, so that recreate can run the
        // destroy and rebuild a rotation causes.
        org.robolectric.android.controller.ActivityController<ChatMessagesActivity> chat = Robolectric.buildActivity(ChatMessagesActivity.class, intent).setup();
        StartApp.settle();
        String title = String.valueOf(chat.get().binding.toolbarTitleText.getText());
        assertTrue(texts(chat.get().binding.getRoot()).contains("Hello Amit!"));
        // turning the phone builds the screen again from its saved state
        chat.recreate();
        StartApp.settle();
        String shown = texts(chat.get().binding.getRoot());
        assertTrue(shown, shown.contains("Hello Amit!"));
        // The title must be non-empty, or two empty titles would compare equal and pass.
        assertFalse(title.isEmpty());
        assertEquals(title, String.valueOf(chat.get().binding.toolbarTitleText.getText()));
    }

    @Test
    public void aChatPushSyncsTheNewMessageInTheBackground() throws Exception {
        StubServer server = signIn("9876500003", 1010003);
        syncChats();
        // Krupa, on her own phone, writes to Amit
        post("f=SendNewMessage&CommunityID=101&ToProfileID=1010003&MessageText=Are+you+free+on+Sunday%3F&LoginToken=" + otherPhone(server, "9876500007"));

        // the push reaches the app's messaging service as the host delivers it
        CTFirebaseMessagingService push = Robolectric.buildService(CTFirebaseMessagingService.class).create().get();
        // onMessageReceived is called directly with a PREMIUM_CHAT data payload for receiver
        // 1010003. The service it starts is read back and then run by the test itself.
        push.onMessageReceived(new RemoteMessage.Builder("app").setData(
                java.util.Map.of("Channel", "PREMIUM_CHAT", "ReceiverID", "1010003", "Title", "New message")).build());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CTSyncChatIntentService.class.getName(), sync.getComponent().getClassName());
        // onHandleIntent runs on the test thread, so the sync has finished before the database is
        // read.
        Robolectric.buildIntentService(CTSyncChatIntentService.class, sync).create().get().onHandleIntent(sync);
        StartApp.settle();
        boolean stored = false;
        // OR-ing each comparison means any stored message with this text is enough, wherever it
        // sits in the conversation.
        for (ChatMessage m : ChatDataSource.getChatConversationsWithProfileID(1010007))
            stored |= "Are you free on Sunday?".equals(m.getMessageText());
        assertTrue(stored);
        // back on the main screen, the Matrimony tab counts the unread chats
        int unread = AppDatabase.getInstance().getUnreadChatsCount(1010003);
        assertTrue(unread > 0);
        assertEquals(unread, syncChats().tabLayout.getTabAt(1).getBadge().getNumber());
    }
}
