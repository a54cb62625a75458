package com.miraren;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.l_2;

import java.util.ArrayList;

public final class PlaylistBundleCreator implements Bundleable.Creator {
    /**
     * Appends value to str and returns the whole builder content, so any earlier text in str stays
     * as a prefix.
     */
    public static String longToString(long value, StringBuilder str) {
        str.append(String.valueOf(value));
        return str.toString();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        ArrayList formatBundles = bundle.getParcelableArrayList(n7.e0_2.n);
        w9.r_2 formats;
        // A bundle without the format list takes this fallback branch instead of failing.
        if (formatBundles == null) {
            // reads the list class's state so that it is initialised first
            w9.t_2.b_2 ignored = w9.t_2.j;
            formats = w9.l0.m;
        } else {
            formats = i8.c_2.a(l_2.x0, formatBundles);
        }

        // A missing id becomes an empty string.
        String id = bundle.getString(n7.e0_2.o, "");
        return new n7.e0_2(id, (l_2[]) formats.toArray(new l_2[0]));
    }
}
