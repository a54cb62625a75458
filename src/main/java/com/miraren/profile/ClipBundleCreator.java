/*
 * Groups static helpers with a Bundleable.Creator that rebuilds an ExoPlayer Timeline.Period from
 * a Bundle. The helpers classify an int state, throw FileNotFoundException with a built message,
 * and test an EditText's adjusted text against a regex; fromBundle reads keys 0 to 4 and fills a
 * fresh Period.
 */
package com.miraren.profile;

import android.os.Bundle;
import android.widget.EditText;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Timeline;

import java.io.FileNotFoundException;
import java.util.regex.Pattern;

public final class ClipBundleCreator implements Bundleable.Creator {
    
    /**
     * States 1, 2 and 3 give false, and 4 and 5 give true; any other value reaches throw null,
     * which throws NullPointerException.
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
        // The message is msg followed by target's string form; msg "missing: " with target 7 gives
        // "missing: 7".
        throw new FileNotFoundException(msg + target);
    }
    
    public static final boolean matchesTextPattern (final EditText v, final String oldValue, final String newValue, final String regex) {
        String obj = v.getText().toString();
        // Trims before replacing, and Pattern.matches needs the whole result to match; " 12-34 "
        // with "-" replaced by "" becomes "1234", which a digits-only regex accepts.
        final CharSequence input = obj.trim().replace(oldValue, newValue);
        return Pattern.matches(regex, input);
    }
    
    @Override
    public Bundleable fromBundle(final Bundle bundle) {
        // Keys are the field indices in maximum radix; when a key is absent, each read falls back
        // to index 0, an unset duration, position 0 or not-a-placeholder.
        final int windowIndex = bundle.getInt(com.google.android.exoplayer2.util.Util.intToStringMaxRadix(0), 0);
        final long durationUs = bundle.getLong(com.google.android.exoplayer2.util.Util.intToStringMaxRadix(1), com.google.android.exoplayer2.C.TIME_UNSET);
        final long positionInWindowUs = bundle.getLong(com.google.android.exoplayer2.util.Util.intToStringMaxRadix(2), 0L);
        final boolean isPlaceholder = bundle.getBoolean(com.google.android.exoplayer2.util.Util.intToStringMaxRadix(3), false);
        final Bundle adPlaybackStateBundle = bundle.getBundle(com.google.android.exoplayer2.util.Util.intToStringMaxRadix(4));
        com.google.android.exoplayer2.source.ads.AdPlaybackState adPlaybackState;
        // Without a nested bundle the shared default com.google.android.exoplayer2.source.ads.AdPlaybackState.NONE is used, so nothing is decoded.
        if (adPlaybackStateBundle != null) {
            adPlaybackState = (com.google.android.exoplayer2.source.ads.AdPlaybackState) com.google.android.exoplayer2.source.ads.AdPlaybackState.CREATOR.fromBundle(adPlaybackStateBundle);
        }
        else {
            adPlaybackState = com.google.android.exoplayer2.source.ads.AdPlaybackState.NONE;
        }
        final Timeline.Period period = new Timeline.Period();
        // Id and uid are left null, so the rebuilt period carries no identity from the bundle.
        period.set(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackState, isPlaceholder);
        return period;
    }
}
