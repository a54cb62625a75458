package com.miraren;

import android.os.Bundle;
import android.widget.TextView;

import com.miraren.translation.CTLangManager;
import com.google.android.exoplayer2.Bundleable;

import java.util.ArrayList;

public final class PlaylistListBundleCreator implements Bundleable.Creator {
    /**
     * Shows the current-language translation of text in the view.
     */
    public static final void setTranslatedText(TextView textView, String text) {
        String translated = CTLangManager.getInstance().translate(text);
        textView.setText(translated);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        ArrayList groupBundles = bundle.getParcelableArrayList(n7.f0_2.m);
        // A bundle without the group list gives a group built with no arguments instead of
        // failing.
        return groupBundles == null ? new n7.f0_2() : new n7.f0_2((n7.e0_2[]) i8.c_2.a(n7.e0_2.p, groupBundles).toArray(new n7.e0_2[0]));
    }
}
