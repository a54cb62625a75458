/*
 * Drives the app's album, photo, message-composer, upload, web-page and start-up screens end to
 * end under Robolectric, with a stub server answering every request. signIn gets an OTP from the
 * stub server's log and logs in through post. It then stores the token and community preferences,
 * loads the config on a worker thread while settling, and caches the member's profile id. Each
 * test opens a screen through the intent that CTNavigation or a tapped view starts, using StartApp
 * to open, settle and read it. It then checks the screen text, the next started intent, the
 * server's log or the album reread with album(). signIn must run before any helper that reads the
 * album or needs a session, and tests that change server state stop or restart it in finally
 * blocks.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miraren.album.AlbumItemFragment;
import com.miraren.album.StreamVideoFragment;
import com.miraren.album.ViewAlbumActivityV1;
import com.miraren.model.json.GetJSONResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.config.AppConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.TypedItem;
import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** Albums, photos, the message composer and web pages, opened with the intents the app sends, against the server replacement. */
@RunWith(AppTestRunner.class)
public class MediaJobsTest {
    /**
     * Every post() call writes its form to this address; the f= parameter inside each form picks
     * the server function.
     */
    private static final String API = "https://www.api-host.example/V1/NewAPI.aspx";

    /** A member of community 101 signed in (the server's OTP and Login), with the community's config loaded. */
    static long signIn(String cell) throws Exception {
        // The server's log is read right after the OTP request, so its last line is taken as the
        // SMS carrying the code.
        StubServer server = StubServer.start();
        post("f=SendNewOTPToCellNumber&CountryCode=91&CommunityID=101&CellNumber=" + cell);
        List<String> log = server.log();
        String sms = log.get(log.size() - 1);
        // Takes the text after the first ": " up to the next space; a last line "Code: 4321 valid"
        // would yield "4321".
        String otp = sms.substring(sms.indexOf(": ") + 2).split(" ")[0];
        // The login reply must carry AuthenticationToken, RegRequestStatus and OwnProfileID: a
        // missing one makes get(...) return null and the getAsString call throw.
        JsonObject login = new Gson().fromJson(post("f=Login&CountryCode=91&CommunityID=101&MobileNumber=" + cell + "&OTP=" + otp), JsonObject.class);
        // commit() writes synchronously, so the token is in SessionPref before any screen opened
        // afterwards reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SessionPref", 0).edit()
                .putString("token", login.get("AuthenticationToken").getAsString()).commit();
        // These preferences are set before the config load starts, putting the app in community
        // 101 with this config address.
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setRegReqStatus(login.get("RegRequestStatus").getAsString());
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        // The load runs off the test thread, and the loop keeps settling until that thread ends,
        // so work the load hands to the main looper can run meanwhile instead of waiting forever.
        Thread load = new Thread(() -> new AppConfigManager().loadConfig());
        load.start();
        while (load.isAlive()) {
            StartApp.settle();
        }
        // The cached profile gets the server's OwnProfileID, so screens reading the repository see
        // the signed-in member; the same id is returned for album and server calls.
        ProfileInfo me = ProfileRepository.getInstance().getProfile();
        me.ProfileID = login.get("OwnProfileID").getAsLong();
        ProfileRepository.getInstance().cacheProfile(me);
        return me.ProfileID;
    }

    /**
     * setDoOutput makes the connection send the form as a POST body in UTF-8; the whole reply
     * comes back as one UTF-8 string, and an error status makes getInputStream throw, failing the
     * calling test.
     */
    static String post(String form) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(API).openConnection();
        c.setDoOutput(true);
        // The body stream is closed before the reply is read, so the full form is sent first.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The member's album as the profile screen lists it: streams (410) first, then photos (422). */
    private static ArrayList<TypedItem> album(long profileId) throws Exception {
        // The reply's AlbumEntries are read in order; if the reply has no AlbumEntries field Gson
        // leaves it null and the loop below throws.
        GetJSONResponseHelper.GetUserAlbumResponse reply = new Gson().fromJson(post("f=GetUserAlbum&CommunityID=101&ProfileID=" + profileId),
                GetJSONResponseHelper.GetUserAlbumResponse.class);
        // Each entry becomes a type 422 item, so an album of two photos gives a two-item list.
        ArrayList<TypedItem> items = new ArrayList<>();
        for (GetJSONResponseHelper.UserAlbumEntry entry : reply.AlbumEntries) {
            items.add(new TypedItem(422, entry));
        }
        return items;
    }

    /** The album viewer opened as CTNavigation.openAlbumAtPosition sends it. */
    private static ViewAlbumActivityV1 openAlbum(ArrayList<TypedItem> items, long profileId) throws Exception {
        // A plain, set-up Activity stands in as the caller, so the intent CTNavigation starts can
        // be read from it with StartApp.nextStarted.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The album opens at position 0 for the given profileId; the remaining arguments are
        // passed as they stand.
        CTNavigation.openAlbumAtPosition(caller, items, 0, profileId, "https://app.example/Profile", 0, "user_album", 0);
        Intent intent = StartApp.nextStarted(caller);
        // The cast fails the test if the started intent names another activity.
        return (ViewAlbumActivityV1) StartApp.open(intent);
    }

    @Test
    public void theAlbumViewerShowsTheMembersPhotosAndStreamsItsVideos() throws Exception {
        // me is the seeded member's profile id, used only to read the album; the viewer itself is
        // opened with profile id 0.
        long me = signIn("9876500003");
        ArrayList<TypedItem> items = album(me);
        // photos counts the album before the stream is appended, so the stream sits at index
        // photos; with 3 photos the stream is item 4 and the label reads "(Media: 4 of 4)".
        int photos = items.size();
        assertTrue(photos > 0);
        GetJSONResponseHelper.NativeStreamEntry video = new Gson().fromJson("{\"StreamVideo\":\"https://cdn.example/video/v1.mp4\",\"StreamVideoID\":\"v1\","
                + "\"StreamShareLink\":\"https://app.example/v1\",\"StreamAspectRatio\":1.7777778}", GetJSONResponseHelper.NativeStreamEntry.class);
        // The stream is added as a type 410 item, which the viewer shows as a StreamVideoFragment
        // page rather than an AlbumItemFragment.
        items.add(new TypedItem(410, video));
        ViewAlbumActivityV1 viewer = openAlbum(items, 0);
        // The first argument is the failure message, so a failing check prints the whole screen
        // text.
        assertTrue(StartApp.show(viewer), StartApp.show(viewer).contains("(Media: 1 of " + (photos + 1) + ")"));
        assertTrue(current(viewer) instanceof AlbumItemFragment);
        // false turns off the smooth scroll so the page changes at once; settle then lets the
        // pager create and attach the stream page's fragment.
        viewer.albumPager.setCurrentItem(photos, false);
        StartApp.settle();
        assertTrue(StartApp.show(viewer).contains("(Media: " + (photos + 1) + " of " + (photos + 1) + ")"));
        StreamVideoFragment page = (StreamVideoFragment) current(viewer);
        assertEquals("https://cdn.example/video/v1.mp4", page.getVideoUrl());
        // The page's player view holds the view model's player, so the stream plays in one player
        // owned by the activity's view model, not by the page.
        assertEquals(viewer.getViewModel().player, page.getPlayerView().getPlayer());
        assertEquals("https://cdn.example/video/v1.mp4", viewer.getViewModel().player.getCurrentMediaItem().localConfiguration.uri.toString());

        // Full screen (a 16:9 stream) plays the same stream in the stream player, from the page's position.
        page.getView().findViewById(R.id.ct_exo_full_screen).performClick();
        // The full-screen button starts the stream player for a result, which later hands the
        // playback position back to the album page.
        Intent full = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals("https://cdn.example/video/v1.mp4", full.getStringExtra("EXTRA_VIDEO_URL"));
        com.miraren.media.CTStreamPlayerActivity player = (com.miraren.media.CTStreamPlayerActivity) StartApp.open(full);
        assertEquals("https://cdn.example/video/v1.mp4", player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** Back from full screen before the stream has loaded hands the album's page its position, not the unset length, so the page is not shown as played to the end. */
    @Test
    public void backFromFullScreenBeforeTheStreamLoadsKeepsTheAlbumPagesPosition() throws Exception {
        // The album holds only the one stream, so current(viewer) is that stream's page from the
        // start.
        signIn("9876500003");
        ArrayList<TypedItem> items = new ArrayList<>();
        items.add(new TypedItem(410, new Gson().fromJson("{\"StreamVideo\":\"https://cdn.example/video/v1.mp4\",\"StreamVideoID\":\"v1\","
                + "\"StreamShareLink\":\"https://app.example/v1\",\"StreamAspectRatio\":1.7777778}", GetJSONResponseHelper.NativeStreamEntry.class)));
        ViewAlbumActivityV1 viewer = openAlbum(items, 0);
        StreamVideoFragment page = (StreamVideoFragment) current(viewer);
        // Seeks the shared player to 5000 ms before going full screen; that position is what the
        // page must keep.
        viewer.getViewModel().player.seekTo(5000);
        page.getView().findViewById(R.id.ct_exo_full_screen).performClick();
        Intent full = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // Back is pressed straight after opening the player, before its stream can have loaded.
        Activity player = StartApp.open(full);
        ((FragmentActivity) player).getOnBackPressedDispatcher().onBackPressed();
        // Robolectric does not route activity results by itself, so the player's result intent is
        // delivered to the viewer by hand through receiveResult.
        shadowOf(viewer).receiveResult(full, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        StartApp.settle();
        // The player must still be at the 5000 ms set above, and a hidden replay layout means the
        // page is not shown as played to the end.
        assertEquals(5000, viewer.getViewModel().player.getCurrentPosition());
        assertFalse(page.getBinding().includedBinding.layoutReplay.isShown());
    }

    /** A link to another in-app page is loaded by the app's web view itself, and the WebView is told so (no second load of the raw link). */
    @Test
    public void aLinkToAnotherInAppPageIsLoadedOnceInTheAppsWebView() throws Exception {
        signIn("9876500003");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens a static content page only to get a screen whose browser view has the app's web
        // view client.
        CTNavigation.openStaticContent(caller, "New Message", "NewMessageConfirmation", "msg_confirmation");
        Activity page = StartApp.open(StartApp.nextStarted(caller));
        android.webkit.WebView web = page.findViewById(R.id.browser);
        String link = "https://www.portal.example/CTM/Help.html";
        // true from shouldOverrideUrlLoading means the WebView does not load the link itself; the
        // app's client takes it over.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        StartApp.settle();
        // The last loaded URL equal to the raw link shows the app's own client loaded it after
        // settling.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Finds the current page's fragment by the tag "f" followed by the adapter's item id at the
     * current position (item id 0 gives "f0"); it returns null when no fragment has that tag yet.
     */
    private static Object current(FragmentActivity activity) {
        ViewAlbumActivityV1 viewer = (ViewAlbumActivityV1) activity;
        return viewer.getSupportFragmentManager().findFragmentByTag("f" + viewer.albumPager.getAdapter().getItemId(viewer.albumPager.getCurrentItem()));
    }

    /** The member's own profile as CTNavigation.openViewProfile opens it, with its album strip filled. */
    private static com.miraren.profile.ViewProfileActivity openProfile(long profileId) throws Exception {
        // The profile is opened through CTNavigation.openViewProfile from a plain caller, then the
        // started intent is opened and cast.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CTNavigation.openViewProfile(caller, profileId, 0, false, "test");
        com.miraren.profile.ViewProfileActivity profile = (com.miraren.profile.ViewProfileActivity) StartApp.open(StartApp.nextStarted(caller));
        return profile;
    }

    /**
     * Scrolls to the cell, then measures and lays the list out in fixed 2000 by 300 bounds so a
     * holder is bound at that position; without a layout, findViewHolderForAdapterPosition can
     * return null.
     */
    private static void tapThumb(com.miraren.profile.ViewProfileActivity profile, int position) {
        profile.thumbsRecycler.scrollToPosition(position);
        profile.thumbsRecycler.measure(0, 0);
        profile.thumbsRecycler.layout(0, 0, 2000, 300);
        // Thumbnail holders get the click on their image view; any other holder, such as the last
        // cell uploadScreen taps, gets it on its item view.
        androidx.recyclerview.widget.RecyclerView.ViewHolder cell = profile.thumbsRecycler.findViewHolderForAdapterPosition(position);
        (cell instanceof com.miraren.profile.ProfileAdapter.ThumbViewHolder ? ((com.miraren.profile.ProfileAdapter.ThumbViewHolder) cell).thumbImage : cell.itemView).performClick();
    }

    @Test
    public void removingTheLastPhotoFromTheProfilesAlbumTakesItOffTheServer() throws Exception {
        long me = signIn("9876500007");
        // The seed gives this number exactly one album photo, so the delete below removes the last
        // one.
        assertEquals(1, album(me).size());
        com.miraren.profile.ViewProfileActivity profile = openProfile(me);
        tapThumb(profile, 0);
        // Tapping the first thumbnail starts the album viewer with the member's own ProfileID,
        // checked before the viewer is opened.
        Intent intent = StartApp.nextStarted(profile);
        assertEquals(me, intent.getLongExtra("ProfileID", 0));
        ViewAlbumActivityV1 viewer = (ViewAlbumActivityV1) StartApp.open(intent);
        // clickMenuItem returns true only if the activity handled the delete item, which raises
        // the confirm dialog.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_delete_photo));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.show(viewer).contains("Do you want to remove this photo ?"));
        // btnActionError is the dialog button these tests press to go ahead with the action.
        confirm.findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // The album is reread from the server, so an empty list shows the delete reached it; the
        // viewer then finishes with RESULT_OK for its caller.
        assertTrue(album(me).isEmpty());
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void removingThePhotoShownInThePhotoViewerTakesThatPhotoOffTheServer() throws Exception {
        // The seed gives this number two photos, and the viewer is sent position 1, the second
        // one.
        long me = signIn("9876500005");
        ArrayList<TypedItem> items = album(me);
        assertEquals(2, items.size());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CTNavigation.openAlbumAtPosition(caller, items, 1, me, "https://app.example/Profile", 0, "user_album", 0);
        // the photo viewer, sent the same intent, opens at the second photo
        com.miraren.album.ViewAlbumActivity photos = (com.miraren.album.ViewAlbumActivity) StartApp.open(new Intent(StartApp.nextStarted(caller))
                .setClassName(caller, com.miraren.album.ViewAlbumActivity.class.getName()));
        // The photo viewer's pager starts at index 1, the position the intent carried.
        assertEquals(1, photos.photoPager.getCurrentItem());
        assertTrue(shadowOf(photos).clickMenuItem(R.id.menu_delete_photo));
        assertTrue(StartApp.show(photos).contains("Do you want to remove this photo ?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // The finally block resets the server even when an assertion fails, since this test
        // deletes seeded data.
        try {
            ArrayList<TypedItem> left = album(me);
            assertEquals(1, left.size());
            // The photo left is the first one, so the deleted photo was the one shown at index 1;
            // the label then reads "(Photos : 1 of 1)".
            assertEquals("a1010005_3", ((GetJSONResponseHelper.UserAlbumEntry) left.get(0).value).Photo);
            assertTrue(StartApp.show(photos), StartApp.show(photos).contains("(Photos : 1 of 1)"));
        } finally {
            StubServer.start().stop(); // the class's next test starts from the seed, with both photos
        }
    }

    /** The composer opened as CTNavigation.openSendMessage sends it, with a message type chosen. */
    private static Activity openComposer() throws Exception {
        // The composer is started from a plain caller with a News type parsed from JSON, as a
        // chosen type would arrive.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GetJSONResponseHelper.MessageType type = new Gson().fromJson("{\"type\":\"News\",\"desc\":\"Community news\"}", GetJSONResponseHelper.MessageType.class);
        CTNavigation.openSendMessage(caller, type, "test");
        return StartApp.open(StartApp.nextStarted(caller));
    }

    /**
     * Looks only at log lines from index from onward and returns the first starting with
     * "MessageRequest ", or "" when there is none; from past the log's size makes subList throw.
     */
    private static String sent(StubServer server, int from) {
        return server.log().subList(from, server.log().size()).stream().filter(l -> l.startsWith("MessageRequest ")).findFirst().orElse("");
    }

    @Test
    public void aComposedMessageGoesToTheServerAndTheConfirmationOpens() throws Exception {
        signIn("9876500003");
        // The server is taken here only for its log.
        StubServer server = StubServer.start();
        Activity composer = openComposer();
        ((android.widget.EditText) composer.findViewById(R.id.txtMsgBody)).setText("Blood donation camp on Sunday");
        composer.findViewById(R.id.radioOneComm).performClick();
        // before marks the log's length so sent() sees only lines this send adds.
        int before = server.log().size();
        composer.findViewById(R.id.btn_send_message).performClick();
        StartApp.settle();
        // Send first shows the "Send Message?" confirmation; the request goes out only after the
        // dialog's button is pressed.
        assertTrue(StartApp.show(composer), StartApp.show(composer).contains("Send Message?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // The logged request must carry the typed body and the News type chosen in openComposer.
        assertTrue(sent(server, before), sent(server, before).contains("Body=Blood donation camp on Sunday"));
        assertTrue(sent(server, before).contains("MessageType=News"));
        Intent next = StartApp.nextStarted(composer);
        // After sending, the composer starts the confirmation page in WebViewActivityKT and
        // finishes.
        assertTrue(String.valueOf(next), next.getComponent().getClassName().endsWith("WebViewActivityKT"));
        assertTrue(composer.isFinishing());
    }

    /** A message type paid for the member's own community, with no all-community option: the payment screen the send opens lists each option once. */
    @Test
    public void aPaidOneCommunityMessageListsEachPaymentOptionOnce() throws Exception {
        signIn("9876500003");
        StubServer server = StubServer.start();
        // The option values are JSON literals, so strings carry their own quotes and the payment
        // options are a JSON array with a single entry.
        server.setMessageOption("ShowAllCommOption", "false");
        server.setMessageOption("PaymentTextMyCommunity", "\"Messages to your community need a payment\"");
        server.setMessageOption("PaymentOptionsMyCommunity", "[{\"Description\": \"One community message\", \"Amount\": \"51\", \"ProductID\": \"MSG1\", \"IsDefault\": true}]");
        try {
            Activity composer = openComposer();
            ((android.widget.EditText) composer.findViewById(R.id.txtMsgBody)).setText("Garba night at the samaj hall");
            int before = server.log().size();
            composer.findViewById(R.id.btn_send_message).performClick();
            StartApp.settle();
            // The send is confirmed without choosing a reach option, which the server has set to
            // hide the all-community choice.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
            StartApp.settle();
            assertTrue(sent(server, before), sent(server, before).contains("Body=Garba night at the samaj hall"));
            Intent next = StartApp.nextStarted(composer);
            // With a paid type the next screen is PaymentActivity rather than the confirmation
            // page.
            assertEquals(com.miraren.matrimony.PaymentActivity.class.getName(), next.getComponent().getClassName());
            String shown = StartApp.show(StartApp.open(next));
            assertTrue(shown, shown.contains("One community message"));
            // indexOf equal to lastIndexOf shows the option's description occurs exactly once in
            // the payment screen's text.
            assertEquals(shown, shown.indexOf("One community message"), shown.lastIndexOf("One community message"));
        } finally {
            server.stop(); // the class's next test starts from the seed's message options
            app.network.VolleyManager.getInstance().getRequestQueue().getCache().clear(); // and the request queue (a static the test host keeps) without their answer
        }
    }

    @Test
    public void aMessageWithAPickedPhotoSendsThePhotoThroughTheUploadScreen() throws Exception {
        signIn("9876500003");
        StubServer server = StubServer.start();
        // The read permission is granted up front so the picker opens instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Activity composer = openComposer();
        ((android.widget.EditText) composer.findViewById(R.id.txtMsgBody)).setText("Photos of the annual meet");
        composer.findViewById(R.id.radioOneComm).performClick();
        ArrayList<android.view.View> addPhotos = new ArrayList<>();
        // The Add Photos button is found by its visible text in the composer's view tree.
        composer.getWindow().getDecorView().findViewsWithText(addPhotos, "Add Photos", android.view.View.FIND_VIEWS_WITH_TEXT);
        addPhotos.get(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
        // The button starts the gallery picker's album list for a result.
        assertEquals(com.sangcomz.fishbun.ui.album.AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the photo is in the phone's gallery: the picker's album list, the album's grid, the photo, Done
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Annual Meet");
        // Two JPEGs are written into the public Pictures folder under "Annual Meet", the album
        // name the picker's list must show.
        jpeg(folder, "stage.jpg");
        jpeg(folder, "meet.jpg");
        Activity albums = StartApp.open(pick.intent);
        assertTrue(StartApp.show(albums), StartApp.show(albums).contains("Annual Meet"));
        albums.findViewById(R.id.area_album).performClick();
        // Tapping the album row starts its photo grid for a result, which is then opened by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        Activity grid = StartApp.open(open.intent);
        // two picks, then the first is taken back: the second becomes pick 1
        androidx.recyclerview.widget.RecyclerView cells = (androidx.recyclerview.widget.RecyclerView) grid.findViewById(R.id.img_thum).getParent().getParent();
        cells.getChildAt(0).findViewById(R.id.img_thum).performClick();
        cells.getChildAt(1).findViewById(R.id.img_thum).performClick();
        cells.getChildAt(0).findViewById(R.id.img_thum).performClick();
        StartApp.settle();
        // Once the first pick is dropped, the remaining pick is numbered "1", and the title counts
        // one picked of a limit of 15.
        assertEquals("1", ((android.widget.TextView) cells.getChildAt(1).findViewById(R.id.txt_pick_count)).getText().toString());
        assertEquals("Annual Meet (1/15)", grid.getTitle().toString());
        // The path at index 1 is the remaining pick, which the grid's result must carry back
        // alone.
        String photo = ((app.picker.PickerAdapter) cells.getAdapter()).items[1].path;
        ArrayList<android.view.View> done = new ArrayList<>();
        grid.getWindow().getDecorView().findViewsWithText(done, "Done", android.view.View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // Results are relayed by hand from grid to album list, then from album list to composer,
        // each through receiveResult.
        shadowOf(albums).receiveResult(open.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        Intent picked = shadowOf(albums).getResultIntent();
        assertEquals(List.of(photo), picked.getStringArrayListExtra(com.sangcomz.fishbun.define.Define.INTENT_PATH));
        shadowOf(composer).receiveResult(pick.intent, shadowOf(albums).getResultCode(), picked);
        int before = server.log().size();
        composer.findViewById(R.id.btn_send_message).performClick();
        StartApp.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // The message request must report one photo; the photo itself goes up from the upload
        // screen opened next.
        assertTrue(sent(server, before), sent(server, before).contains("PhotosCount=1"));
        Intent next = StartApp.nextStarted(composer);
        assertEquals(com.miraren.imgpicker.UploadImageInfoProgress.class.getName(), next.getComponent().getClassName());
        StartApp.open(next);
        // Settles up to five times, stopping as soon as a MessagePhotoUpload line appears after
        // before; the assertion below then requires it.
        for (int i = 0; i < 5 && server.log().subList(before, server.log().size()).stream().noneMatch(l -> l.startsWith("MessagePhotoUpload ")); i++) {
            StartApp.settle();
        }
        assertTrue(server.log().subList(before, server.log().size()).stream().anyMatch(l -> l.startsWith("MessagePhotoUpload ")));
    }

    /** The picker's camera cell hands the camera its photo file as a content URI: Android 7+ refuses a file URI for an app that targets it. */
    @Test
    public void thePickersCameraCellHandsTheCameraAContentUri() throws Exception {
        // The current VM policy is saved so the finally block can restore it for later tests.
        android.os.StrictMode.VmPolicy policy = android.os.StrictMode.getVmPolicy();
        android.os.StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        // A fake camera activity is registered for IMAGE_CAPTURE with the default category, so the
        // capture intent resolves to it.
        android.content.ComponentName camera = new android.content.ComponentName("com.camera", "com.camera.Capture");
        android.content.IntentFilter capture = new android.content.IntentFilter("android.media.action.IMAGE_CAPTURE");
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The adapter is built directly, with a picker session on a fresh activity and a camera
        // directory on external storage.
        app.picker.PickerAdapter grid = new app.picker.PickerAdapter();
        grid.picker = new app.session.PickerSession(Robolectric.buildActivity(Activity.class).setup().get(), null, "Camera");
        grid.cameraDir = android.os.Environment.getExternalStorageDirectory().getPath();
        try {
            // onClick gets null because no view is needed for the listener to start the camera.
            new app.picker.CameraClickListener(grid).onClick(null);
        } finally {
            android.os.StrictMode.setVmPolicy(policy);
        }
        Intent shot = shadowOf(grid.picker.activity).getNextStartedActivityForResult().intent;
        // "output" is the key of MediaStore.EXTRA_OUTPUT, the file the camera should write to; its
        // scheme must be content.
        assertEquals("content", ((android.net.Uri) shot.getParcelableExtra("output")).getScheme());
    }

    /** Job: a message from the New Message tab, with a picked photo and the type then chosen, goes out with its photo and, published by the admin, shows after a pull. */
    @Test
    public void aMessagePostedFromTheNewMessageTabShowsInTheFeedAfterAPull() throws Exception {
        // This signIn returns the stub server, whose log the checks below read.
        StubServer server = FeedJobsTest.signIn("9876500001");
        com.miraren.inbox.MessageFeedActivity main = (com.miraren.inbox.MessageFeedActivity) FeedJobsTest.mainScreen();
        StartApp.settle();
        // Selecting tab index 3 starts the composer, which is then opened from main's next started
        // intent.
        main.tabLayout.getTabAt(3).select();
        StartApp.settle();
        com.miraren.imgpicker.SendMessageActivity composer = (com.miraren.imgpicker.SendMessageActivity) StartApp.open(StartApp.nextStarted(main));
        int before = server.log().size();
        composer.bodyInput.setText("Samaj picnic photos are here");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        ArrayList<android.view.View> addPhotos = new ArrayList<>();
        composer.getWindow().getDecorView().findViewsWithText(addPhotos, "Add Photos", android.view.View.FIND_VIEWS_WITH_TEXT);
        addPhotos.get(0).performClick();
        // the gallery picker (as in aMessageWithAPickedPhotoSendsThePhotoThroughTheUploadScreen) hands back the picked paths
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        // The picker's answer is given directly: a RESULT_OK intent with two freshly written cache
        // JPEGs.
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                com.sangcomz.fishbun.define.Define.INTENT_PATH, new ArrayList<>(List.of(jpeg("picnic.jpg"), jpeg("games.jpg")))));
        // The message type row is visible once photos are picked, so the type can be chosen after
        // them.
        assertEquals(android.view.View.VISIBLE, composer.msgTypeLayout.getVisibility());
        composer.findViewById(R.id.spinner_msg_type).performClick();
        Intent types = StartApp.nextStarted(composer);
        com.miraren.inbox.MsgTypesActivity list = (com.miraren.inbox.MsgTypesActivity) StartApp.open(types);
        // The type at list position 1 is picked; the request below must then carry
        // MessageType=Birthday.
        list.typesList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(composer).receiveResult(types, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        StartApp.settle();
        composer.findViewById(R.id.radioOneComm).performClick();
        composer.findViewById(R.id.btn_send_message).performClick();
        StartApp.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        // Opens the screen started after the send, the upload screen that sends the photos.
        StartApp.open(StartApp.nextStarted(composer));
        // Settles up to five times until two MessagePhotoUpload lines, one per picked photo, are
        // logged after before.
        for (int i = 0; i < 5 && server.log().subList(before, server.log().size()).stream().filter(l -> l.startsWith("MessagePhotoUpload")).count() < 2; i++) StartApp.settle();
        // The whole log slice after before is joined into one string, so both fields can be found
        // in any of its lines.
        String sent = server.log().subList(before, server.log().size()).toString();
        assertTrue(sent, sent.contains("MessageType=Birthday") && sent.contains("PhotosCount=2"));
        // The admin's publish makes the request a feed item, which appears only after the pull.
        server.publishMessageRequest(101, "Samaj picnic");
        FeedListJobsTest.pull(FeedJobsTest.feedTabs(main).getCurrentFragment());
        // its photos open the message's detail, whose poster opens the quick profile sheet
        FeedJobsTest.row((app.feed.AllFeedsFragment) FeedJobsTest.feedTabs(main).getCurrentFragment(), 0, "Samaj picnic").findViewById(R.id.feed_image).performClick();
        Intent next = StartApp.nextStarted(main);
        assertEquals(com.miraren.inbox.FeedDetailViewActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = StartApp.open(next);
        assertTrue(StartApp.show(detail), StartApp.show(detail).contains("Samaj picnic photos are here"));
        detail.findViewById(R.id.img_profile).performClick();
        StartApp.settle();
        // The quick profile sheet is found by its tag, ModelBottomSheet, and must be a
        // ProfileBottomSheet showing the poster's name.
        androidx.fragment.app.Fragment sheet = ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("ModelBottomSheet");
        assertTrue(String.valueOf(sheet), sheet instanceof ProfileBottomSheet && StartApp.show(detail).contains("Ramesh Patel"));
    }

    /** Job: a type tab's "Post <type> Message in CT" row opens the composer with its type; the sent message, once the admin publishes it, shows after a pull. */
    @Test
    public void aMessagePostedFromATypeTabsRowShowsInTheFeedAfterAPull() throws Exception {
        StubServer server = FeedJobsTest.signIn("9876500001");
        com.miraren.inbox.MessageFeedActivity main = (com.miraren.inbox.MessageFeedActivity) FeedJobsTest.mainScreen();
        StartApp.settle();
        app.feed.FeedFilterFragment tabs = FeedJobsTest.feedTabs(main);
        // selectTab(3) opens the type tab whose list holds the "Post Birthday Message in CT" row.
        tabs.selectTab(3);
        StartApp.settle();
        app.feed.FeedTypeFragment page = (app.feed.FeedTypeFragment) tabs.getCurrentFragment();
        ArrayList<TypedItem> rows = ((app.feed.MessageFeedAdapter) page.recyclerView.getAdapter()).feedData.rows;
        // Scans the rows for the first of type 11, the post row; with no such row the scan runs
        // past the end and get throws.
        int post = 0;
        while (rows.get(post).type != 11) post++;
        android.view.View row = page.recyclerView.findViewHolderForAdapterPosition(post).itemView;
        assertTrue(StartApp.show(main), StartApp.show(main).contains("Post Birthday Message in CT"));
        row.performClick();
        com.miraren.imgpicker.SendMessageActivity composer = (com.miraren.imgpicker.SendMessageActivity) StartApp.open(StartApp.nextStarted(main));
        // The composer arrives with the row's type already set to Birthday.
        assertEquals("Birthday", composer.messageType.type);
        int before = server.log().size();
        composer.bodyInput.setText("Happy birthday to Riya Patel from the samaj");
        composer.findViewById(R.id.radioOneComm).performClick();
        composer.findViewById(R.id.btn_send_message).performClick();
        StartApp.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        StartApp.settle();
        String sent = sent(server, before);
        assertTrue(sent, sent.contains("MessageType=Birthday") && sent.contains("Body=Happy birthday to Riya Patel from the samaj"));
        server.publishMessageRequest(101, "Happy birthday Riya Patel");
        FeedListJobsTest.pull(page);
        // After the pull, the published title is the first item of the page's feeds.
        assertEquals("Happy birthday Riya Patel", page.feeds.get(0).Title);
    }

    /** A small JPEG in the app's cache, as the picker hands one back. */
    private static String jpeg(String name) throws Exception {
        // Writes into the app's cache directory, standing in for a file the picker hands back.
        return jpeg(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /**
     * Creates the directory if needed, then writes a blank 40 by 30 ARGB bitmap compressed as JPEG
     * at quality 90, replacing any file of the same name, and returns its path.
     */
    private static String jpeg(java.io.File dir, String name) throws Exception {
        dir.mkdirs();
        java.io.File photo = new java.io.File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getPath();
    }

    @Test
    public void aMessageWithAnEmptyBodyIsNotSent() throws Exception {
        signIn("9876500003");
        StubServer server = StubServer.start();
        Activity composer = openComposer();
        int before = server.log().size();
        // Send is pressed with the body left empty.
        composer.findViewById(R.id.btn_send_message).performClick();
        StartApp.settle();
        assertTrue(StartApp.show(composer), StartApp.show(composer).contains("Please enter message content"));
        // sent() returns "" when no MessageRequest line follows before, so this shows nothing went
        // to the server, and the composer stays open.
        assertEquals("", sent(server, before));
        assertFalse(composer.isFinishing());
    }

    @Test
    public void aStaticPageOpensInTheAppsWebViewWithTheMembersParameters() throws Exception {
        long me = signIn("9876500003");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CTNavigation.openStaticContent(caller, "New Message", "NewMessageConfirmation", "msg_confirmation");
        Activity page = StartApp.open(StartApp.nextStarted(caller));
        assertTrue(StartApp.show(page).contains("New Message"));
        String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.browser)).getLastLoadedUrl();
        // The static page loads from GetStaticContent.aspx with the content key, the member's
        // ProfileID and community 101 in the query.
        assertTrue(loaded, loaded.startsWith("https://www.app-host.example/GetStaticContent.aspx?"));
        assertTrue(loaded.contains("Content=NewMessageConfirmation") && loaded.contains("ProfileID=" + me) && loaded.contains("CommunityID=101"));
    }

    @Test
    public void photosPickedFromTheProfilesAddPhotoCellAreUploadedToTheAlbum() throws Exception {
        long me = signIn("9876500003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // before is the album's size on the server before the upload, so growth by one shows the
        // photo arrived.
        int before = album(me).size();
        Activity upload = uploadScreen(me, jpeg("picked.jpg"));
        upload.findViewById(R.id.btnUpload).performClick();
        Activity progress = StartApp.open(StartApp.nextStarted(upload));
        // Settles up to five times, rereading the album each time, until it has grown.
        for (int i = 0; i < 5 && album(me).size() == before; i++) {
            StartApp.settle();
        }
        assertEquals(before + 1, album(me).size());
        // The progress screen's text is the failure message; the upload screen itself must have
        // finished.
        assertTrue(StartApp.show(progress), upload.isFinishing());
    }

    /** The upload screen the profile's add-photo cell opens with the file the picker handed back. */
    private static Activity uploadScreen(long me, String path) throws Exception {
        // Taps the last thumbnail cell, the add-photo cell, which starts the gallery picker for a
        // result.
        com.miraren.profile.ViewProfileActivity profile = openProfile(me);
        tapThumb(profile, profile.thumbsRecycler.getAdapter().getItemCount() - 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(com.sangcomz.fishbun.ui.album.AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker's answer is faked as a RESULT_OK intent holding the single given path.
        Intent picked = new Intent().putStringArrayListExtra(com.sangcomz.fishbun.define.Define.INTENT_PATH, new ArrayList<>(List.of(path)));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Returns the upload screen the profile starts once it receives the picked path.
        return StartApp.open(StartApp.nextStarted(profile));
    }

    /** Upload from the profile's add-photo cell while the server cannot be reached: the photo waits for Retry. */
    private static Activity failedUpload(long me) throws Exception {
        // The permission is granted before the add-photo cell is tapped, so the picker is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Activity upload = uploadScreen(me, jpeg("later.jpg"));
        // The server is stopped after the upload screen opens and before Upload is pressed, so the
        // upload cannot reach it.
        StubServer.start().stop();
        upload.findViewById(R.id.btnUpload).performClick();
        Activity progress = StartApp.open(StartApp.nextStarted(upload));
        // Settles up to five times until the progress screen shows its Retry button.
        for (int i = 0; i < 5 && progress.findViewById(R.id.retryAsync).getVisibility() != android.view.View.VISIBLE; i++) {
            StartApp.settle();
        }
        assertEquals(android.view.View.VISIBLE, progress.findViewById(R.id.retryAsync).getVisibility());
        return progress;
    }

    @Test
    public void aPhotoToUploadIsCroppedInTheEditScreenAndComesBackCropped() throws Exception {
        long me = signIn("9876500003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Activity upload = uploadScreen(me, jpeg("crop.jpg"));
        // The edit menu item starts EditImageActivity for a result, checked below.
        assertTrue(shadowOf(upload).clickMenuItem(R.id.action_edit));
        StartApp.settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(com.miraren.imgpicker.EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        Activity editor = StartApp.open(edit.intent);
        editor.findViewById(R.id.btnOk).performClick();
        // The crop may take several passes, so up to ten settles are allowed for the editor to
        // finish.
        for (int i = 0; i < 10 && !editor.isFinishing(); i++) {
            StartApp.settle();
        }
        assertTrue(StartApp.show(editor), editor.isFinishing());
        Intent cropped = shadowOf(editor).getResultIntent();
        // The editor's result is delivered to the upload screen by hand.
        shadowOf(upload).receiveResult(edit.intent, shadowOf(editor).getResultCode(), cropped);
        com.miraren.album.UploadPhotoAdapter photos = (com.miraren.album.UploadPhotoAdapter) ((com.miraren.album.UploadPhotosActivity) upload).thumbnailList.getAdapter();
        // The selected photo's thumbnail path must name a non-empty file, the cropped image
        // written back.
        String thumb = photos.photos.get(photos.selectedPosition).thumbnailUrl;
        assertTrue(thumb, new java.io.File(thumb).length() > 0);
    }

    @Test
    public void retrySendsAPhotoTheServerDidNotGetAgain() throws Exception {
        long me = signIn("9876500003");
        // failedUpload stops the server, so the photo waits on the progress screen for Retry.
        Activity progress = failedUpload(me);
        // the server is back (started afresh)
        signIn("9876500003");
        int before = album(me).size();
        // Retry must resend the waiting photo, seen as the album growing by one within five
        // settles.
        progress.findViewById(R.id.retryAsync).performClick();
        for (int i = 0; i < 5 && album(me).size() == before; i++) {
            StartApp.settle();
        }
        assertEquals(before + 1, album(me).size());
    }

    @Test
    public void cancelAfterAFailedUploadDropsTheWaitingPhotos() throws Exception {
        // signIn's returned profile id goes straight into failedUpload.
        Activity progress = failedUpload(signIn("9876500003"));
        progress.findViewById(R.id.cancelAsync).performClick();
        assertTrue(StartApp.show(progress), StartApp.show(progress).contains("Do you really want to cancel ?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        // Confirming the cancel finishes the progress screen.
        assertTrue(progress.isFinishing());
        // The database's pending-upload list for -1 must be empty once the cancel is confirmed.
        assertTrue(AppDatabase.getInstance().getAllImagestoUpload(-1).isEmpty());
    }

    @Test
    public void aPhotoLinkInAWebPageOpensTheMembersAlbumAtThatPhoto() throws Exception {
        signIn("9876500003");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CTNavigation.openStaticContent(caller, "New Message", "NewMessageConfirmation", "msg_confirmation");
        Activity page = StartApp.open(StartApp.nextStarted(caller));
        android.webkit.WebView web = page.findViewById(R.id.browser);
        // The album link names the member's album and a start photo; the client must take it over
        // rather than let the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.app-host.example/Album.aspx?UserAlbum=1010005&StartPhoto=a1010005_4"));
        Intent next = null;
        // Settles up to five times until the page has started an intent, keeping the first one
        // found in next.
        for (int i = 0; i < 5 && (next = StartApp.nextStarted(page)) == null; i++) {
            StartApp.settle();
        }
        // the photo viewer, sent the same intent, also starts at that photo and saves it
        com.miraren.album.ViewAlbumActivity photos = (com.miraren.album.ViewAlbumActivity) StartApp.open(new Intent(next).setClassName(page, com.miraren.album.ViewAlbumActivity.class.getName()));
        // The photo viewer sent the same intent starts at index 1, the linked photo.
        assertEquals(1, photos.photoPager.getCurrentItem());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // The save menu item needs the read permission granted just above; success shows a "Saved"
        // toast.
        assertTrue(shadowOf(photos).clickMenuItem(R.id.menu_save));
        StartApp.settle();
        assertEquals("Saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The same intent opened as the media viewer shows the linked photo as item 2 of 2.
        ViewAlbumActivityV1 viewer = (ViewAlbumActivityV1) StartApp.open(next);
        assertTrue(StartApp.show(viewer), StartApp.show(viewer).contains("(Media: 2 of 2)"));
    }

    /** The day's config refresh (AppConfigManager.refreshConfig) stores the games index address; then the app starts. */
    static Intent startAfterTheConfigRefresh() throws Exception {
        // The resource prefix is set before the refresh, then loadAdConfig(true) runs on a worker
        // thread while the test thread settles until it ends.
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        Thread refresh = new Thread(() -> new AppConfigManager().loadAdConfig(true));
        refresh.start();
        while (refresh.isAlive()) {
            StartApp.settle();
        }
        // The splash screen is opened after the refresh so it sees the stored values.
        Activity splash = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // Advances the main looper's clock by two seconds so delayed splash work runs; the next
        // started intent, possibly null, is returned.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartApp.settle();
        return StartApp.nextStarted(splash);
    }

    @Test
    public void aLiveHousieGameShowsItsCardAtTheStartAndOpensTheGamePage() throws Exception {
        signIn("9876500003");
        // scheduleGame returns the game's id, which the game page address must contain.
        long game = StubServer.start().scheduleGame(101, "Diwali Housie", 60);
        Intent next = startAfterTheConfigRefresh();
        assertEquals(com.miraren.play.LiveGamesActivity.class.getName(), next.getComponent().getClassName());
        Activity card = StartApp.open(next);
        assertTrue(StartApp.show(card), StartApp.show(card).contains("Diwali Housie"));
        card.findViewById(R.id.btn_open_game).performClick();
        Intent page = StartApp.nextStarted(card);
        // The page address is built from the id: a game id of 7 gives ".../Housie/Game7.html".
        assertEquals("https://www.app-host.example/Housie/Game" + game + ".html", page.getStringExtra("url"));
        Activity web = StartApp.open(page);
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.browser)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://www.app-host.example/Housie/Game" + game + ".html"));
    }

    @Test
    public void aLiveGameForAnotherCommunityWhoseIdContainsOursIsNotShownAtTheStart() throws Exception {
        signIn("9876500003");
        // Community 1010 contains "101" in its text, and a game there must not make the app open
        // the live games card at the start.
        StubServer.start().scheduleGame(1010, "Other Housie", 60);
        Intent next = startAfterTheConfigRefresh();
        // next is checked for null first, so getComponent is never called on null.
        assertTrue(String.valueOf(next), next != null
                && !com.miraren.play.LiveGamesActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void thePremiumPagesVideoOpensInTheYouTubePlayer() throws Exception {
        signIn("9876500003");
        // the day's config refresh stores the premium video's address
        VVPollApp.setStringPref("ResourceUrlPrefix", "https://cdn.example");
        Thread refresh = new Thread(() -> new AppConfigManager().loadAdConfig(true));
        refresh.start();
        while (refresh.isAlive()) {
            StartApp.settle();
        }
        // The extras open the main screen at tab 1 with the premium candidates inner tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.miraren.inbox.MessageFeedActivity.class)
                .putExtra("default_tab", 1).putExtra("default_inner_tab", app.premium.AppSettings.PREMIUM_CANDIDATES);
        com.miraren.inbox.MessageFeedActivity main = (com.miraren.inbox.MessageFeedActivity) StartApp.open(intent);
        StartApp.settle();
        ((app.premium.AppSettings) main.getFragmentAt(1)).getView().findViewById(R.id.overlay_view).performClick();
        Intent next = StartApp.nextStarted(main);
        assertEquals(com.miraren.media.CTYouTubePlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player must receive the video id from the refreshed config and keep it, without
        // finishing.
        assertEquals("pm2026intro", next.getStringExtra("video_id"));
        com.miraren.media.CTYouTubePlayerActivity player = (com.miraren.media.CTYouTubePlayerActivity) StartApp.open(next);
        assertFalse(player.isFinishing());
        assertEquals("pm2026intro", player.getVideoId());
    }

    @Test
    public void withoutASessionTheComposerAsksForLoginAndHandsOnToSignIn() throws Exception {
        // No token is stored, only the intro time and community preferences, so the composer opens
        // with no session.
        StubServer.start();
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
        Activity composer = openComposer();
        assertTrue(StartApp.show(composer), StartApp.show(composer).contains("Please Login to Send New Message"));
        // Pressing the dialog's button starts the login flow and finishes the composer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActionError).performClick();
        Intent login = StartApp.nextStarted(composer);
        assertEquals(com.miraren.auth.ui.LoginStepperActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries a bundle whose RedirectedActivity names SendMessageActivity.
        assertEquals("SendMessageActivity", login.getBundleExtra("RedirectedActivityBundle").getString("RedirectedActivity"));
        assertTrue(composer.isFinishing());
    }

    /** A stream video row (an Event with a video) shows its full-screen button, which opens the stream player. */
    @Test
    public void aStreamVideoRowsFullScreenButtonOpensTheStreamPlayer() throws Exception {
        StubServer server = StubServer.start();
        long id = server.postFeed(101, "Garba night", "The samaj garba, streamed");
        // The feed item is made an Event, and the stream list is stored as a JSON string value:
        // toJson of a String yields a quoted, escaped string.
        server.setFeedField(id, "MessageType", "\"Event\"");
        server.setFeedField(id, "NativeStreamJson", new Gson().toJson("{\"FeedStreamList\":[{\"StreamVideo\":\"https://cdn.example/video/garba.mp4\",\"StreamVideoID\":\"garba\"}]}"));
        // The signed-in main screen is opened against this server, whose feed holds the new item
        // as its first row.
        Activity main = FeedCommandsTest.signedInMainScreen(server);
        android.view.View fullScreen = FeedJobsTest.row((app.feed.AllFeedsFragment) FeedJobsTest.feedTabs(main).getCurrentFragment(), 0, "Garba night")
                .findViewById(R.id.ct_exo_full_screen);
        // isShown is true only when the button and all its ancestors are visible and attached.
        assertTrue(fullScreen.isShown());
        fullScreen.performClick();
        Intent next = StartApp.nextStarted(main);
        assertEquals(com.miraren.media.CTStreamPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The stream player receives the video address from the feed item's stream list.
        assertEquals("https://cdn.example/video/garba.mp4", next.getStringExtra("EXTRA_VIDEO_URL"));
    }
}
