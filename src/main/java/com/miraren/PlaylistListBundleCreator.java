/*
 * Bundle creator that rebuilds a TrackGroupArray through TrackGroupArray.CREATOR. Its static
 * helper sets a TextView to the CTLangManager translation of the given text, as
 * DrawerToggleListener does for the "Register" and "Please Login" labels.
 */
package com.miraren;

import android.os.Bundle;
import android.widget.TextView;

import com.miraren.translation.CTLangManager;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;

public final class PlaylistListBundleCreator implements Bundleable.Creator {
    public static final void setTranslatedText(TextView textView, String text) {
        String translated = CTLangManager.getInstance().translate(text);
        textView.setText(translated);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return TrackGroupArray.CREATOR.fromBundle(bundle);
    }
}
