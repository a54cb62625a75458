/*
 * Stand-in for the FishBun image picker (com.sangcomz.fishbun), which is not served by the build's
 * repositories. Written from this app's callers only: FishBun.with(activity) starts a picker
 * request that the caller configures and starts.
 */
package com.sangcomz.fishbun;

import android.app.Activity;

public final class FishBun {

    private FishBun() {
    }

    /** Starts configuring a picker whose result goes back to activity. */
    public static FishBunCreator with(Activity activity) {
        return new FishBunCreator(activity);
    }
}
