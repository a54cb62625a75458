/*
 * Bundle creator that rebuilds a TrackGroup through TrackGroup.CREATOR. longToString appends the
 * number to the builder and returns all of its text: with "ab" already in it and value 7, it
 * returns "ab7".
 */
package com.miraren;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.TrackGroup;


public final class PlaylistBundleCreator implements Bundleable.Creator {
    public static String longToString(long value, StringBuilder str) {
        str.append(String.valueOf(value));
        return str.toString();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return TrackGroup.CREATOR.fromBundle(bundle);
    }
}
