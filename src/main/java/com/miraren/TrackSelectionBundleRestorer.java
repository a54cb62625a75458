package com.miraren;

import android.os.Bundle;

import app.model.TypedValue2;

import java.util.ArrayList;

public final class TrackSelectionBundleRestorer implements com.google.android.exoplayer2.f_2.a_2 {
    /**
     * A String value with type 2 is what CommClassificationAdapter shows as a section row.
     */
    public static void addItem(int type, String value, ArrayList list) {
        list.add(new TypedValue2(type, value));
    }

    @Override
    public com.google.android.exoplayer2.f_2 a(Bundle bundle) {
        GroupBundleCreator creator = n7.e0_2.p;
        n7.e0_2 trackGroups = (n7.e0_2) creator.a(bundle.getBundle(com.google.android.exoplayer2.e0_2.a_2.n));

        int[] tracks = v9.i_2.a(bundle.getIntArray(com.google.android.exoplayer2.e0_2.a_2.o), new int[trackGroups.i]);
        boolean[] tracksEnabled = v9.i_2.a(bundle.getBooleanArray(com.google.android.exoplayer2.e0_2.a_2.p), new boolean[trackGroups.i]);
        // Defaults to false when the key is missing from the bundle.
        boolean disableTrackTypeUnset = bundle.getBoolean(com.google.android.exoplayer2.e0_2.a_2.q, false);
        return new com.google.android.exoplayer2.e0_2.a_2(trackGroups, disableTrackTypeUnset, tracks, tracksEnabled);
    }
}
