package com.miraren.profile;

import android.os.Bundle;
import android.widget.EditText;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Timeline;

import java.io.FileNotFoundException;
import java.util.regex.Pattern;

public final class ClipBundleCreator implements Bundleable.Creator {
    
    /**
     * States 1 to 3 return false and states 4 and 5 return true. Any other value reaches throw
     * null, which raises a NullPointerException instead of returning.
     */
    public static boolean isTerminalState ( int state) {
        switch (state) {
            case 3:
            case 1:
            case 2:
                return false;
            case 4:
            case 5:
                return true;
        }
        throw null;
    }
    
    public static void throwFileNotFound (final Object target, final String msg) throws FileNotFoundException {
        throw new FileNotFoundException(msg + target);
    }
    
    public static final boolean matchesTextPattern (final EditText v, final String oldValue, final String newValue, final String regex) {
        String obj = v.getText().toString();
        final CharSequence input = obj.trim().replace(oldValue, newValue);
        return Pattern.matches(regex, input);
    }
    
    @Override
    public Bundleable fromBundle(final Bundle bundle) {
        // Missing keys fall back to 0, -9223372036854775807 (Long.MIN_VALUE + 1, ExoPlayer's
        // C.TIME_UNSET), 0 and false.
        final int int1 = bundle.getInt(Timeline.Period.p, 0);
        final long long1 = bundle.getLong(Timeline.Period.q, -9223372036854775807L);
        final long long2 = bundle.getLong(Timeline.Period.r, 0L);
        final boolean boolean1 = bundle.getBoolean(Timeline.Period.s, false);
        final Bundle bundle2 = bundle.getBundle(Timeline.Period.t);
        o7.a_2 adPlaybackState;
        // Without a nested bundle the shared default o7.a_2.n is used, so nothing is decoded.
        if (bundle2 != null) {
            adPlaybackState = (o7.a_2) o7.a_2.t.fromBundle(bundle2);
        }
        else {
            adPlaybackState = o7.a_2.n;
        }
        final Timeline.Period period = new Timeline.Period();
        // The first two arguments are always null, so the rebuilt period carries no identifiers.
        period.set(null, null, int1, long1, long2, adPlaybackState, boolean1);
        return period;
    }
}
