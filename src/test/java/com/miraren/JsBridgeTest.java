/*
 * Calls the page's "Android" JavaScript interface directly, as page script would, on a signed-in
 * web screen, and checks how the screen reacts to each call. The progress dialog is checked right
 * after its calls. The audio and wish-div calls are followed by StartApp.settle, because their
 * effects on the player and on the evaluated script arrive later on the main looper.
 */
package com.miraren;

import static com.miraren.Background.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.miraren.imgpicker.WebViewActivityKT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The "Android" object the app's web pages call (WebAppInterface), called as the page's script calls it. */
@RunWith(AppTestRunner.class)
public class JsBridgeTest {
    @Test
    public void thePageDrivesTheProgressDialogTheAudioAndTheWishDiv() throws Exception {
        WebView page = signedInOnAWebPage(StubServer.start());
        // The object is taken from the WebView's registered interfaces under the name that page
        // script uses.
        WebAppInterface android = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        WebViewActivityKT screen = (WebViewActivityKT) page.getContext();

        android.showProgressDialog();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        android.removeProgressDialog();
        assertFalse(progress.isShowing());

        assertTrue(android.PlayAudioFromUrl("https://cdn.example/audio/housie.mp3", "2026-12-15 10:00 am"));
        StartApp.settle();
        assertEquals("https://cdn.example/audio/housie.mp3", screen.streamUrl);
        android.ToggleAudioMute(true);
        StartApp.settle();
        // Muting shows as the player's volume set to exactly zero.
        assertEquals(0f, screen.player.getVolume(), 0f);

        android.RenderWishDivNative("502");
        StartApp.settle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Either quote style around the element id is accepted, so the check is only that the
        // script writes the innerHTML of element 502.
        assertTrue(script, script.contains("document.getElementById(\"502\").innerHTML") || script.contains("document.getElementById('502').innerHTML"));
    }
}
