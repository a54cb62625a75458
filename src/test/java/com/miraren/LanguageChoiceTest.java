/*
 * Opens the language screen, picks the second language in its bottom sheet and proceeds. It then
 * checks that the choice reached the cached profile, that GetCommonConfig was requested and that
 * the SelectLang flag is set. A second test checks LanguageTextFormatter's Hindi styling of an
 * indented line and of blank input.
 */
package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lang.ui.LanguageChooserSheet;
import app.typography.LanguageTextFormatter;
import app.model.ProfileRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The language sheet: the language picked is saved as the member's language, with the server's config. */
@RunWith(AppTestRunner.class)
public class LanguageChoiceTest {
    @Test
    public void theLanguagePickedInTheSheetIsSaved() throws Exception {
        StubServer server = StubServer.start();
        SelectLangActivity activity = (SelectLangActivity) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), SelectLangActivity.class));
        LanguageChooserSheet sheet = null;
        // The sheet is found among the activity's fragments; if more than one matches, the last
        // wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LanguageChooserSheet) sheet = (LanguageChooserSheet) f;
        }
        RecyclerView list = sheet.requireView().findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 1080 by 1920 so its view holders exist;
        // without layout, findViewHolderForAdapterPosition(1) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        assertEquals(1, sheet.getSelectedIndex());
        String chosen = sheet.getLanguageNames().get(1);
        // Calls made before the proceed tap are left out, so the GetCommonConfig call is tied to
        // that tap.
        int before = server.log().size();
        sheet.requireView().findViewById(R.id.btn_proceed).performClick();
        StartApp.settle();
        assertEquals(chosen, ProfileRepository.getInstance().getProfile().VPLanguage);
        assertTrue(server.log().subList(before, server.log().size()).toString().contains("GetCommonConfig"));
        assertTrue(VVPollApp.prefs.getBoolean("SelectLang", false));
    }

    @Test
    public void hindiTextWithAnIndentedLineOrOnlyBlanksIsStyled() {
        LanguageTextFormatter f = new LanguageTextFormatter();
        f.language = "HIN";
        // A second line indented by two spaces must style to the same text as the unindented one,
        // and a lone space must style to an empty string.
        assertEquals(f.styleText("\u0915\u093f\n\u0915\u093f", false).toString(), f.styleText("\u0915\u093f\n  \u0915\u093f", false).toString());
        assertEquals("", f.styleText(" ", false).toString());
    }
}
