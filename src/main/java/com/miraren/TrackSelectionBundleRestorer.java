/*
 * Holds two separate helpers. addItem appends a TypedItem with the given type and String value to
 * a raw list, and fromBundle delegates to Tracks.Group.CREATOR to rebuild a track group.
 */
package com.miraren;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Tracks;

import app.model.TypedItem;

import java.util.ArrayList;

public final class TrackSelectionBundleRestorer implements Bundleable.Creator {
    public static void addItem(int type, String value, ArrayList list) {
        list.add(new TypedItem(type, value));
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return Tracks.Group.CREATOR.fromBundle(bundle);
    }
}
