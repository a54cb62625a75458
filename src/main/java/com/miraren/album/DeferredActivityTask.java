/*
 * Runs one of two deferred jobs chosen by mode: mode 0 runs an AlbumStateAction on the album
 * activity's current fragment, and any other mode reschedules the feed's alarm receiver with the
 * configured interval times 1000. The target must have the type its mode casts to, or run throws
 * ClassCastException.
 */
package com.miraren.album;

import app.model.ConfigManager;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;

public final class DeferredActivityTask implements Runnable {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity target;

    public DeferredActivityTask(androidx.appcompat.app.AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ViewAlbumActivityV1 a = (ViewAlbumActivityV1) target;
                a.withCurrentFragment(new AlbumStateAction(a, 0));
                break;
            }
            default: {
                MessageFeedActivity activity = (MessageFeedActivity) target;
                ((VVPollApp) activity.getApplication())
                        .scheduleAlarmReceiver(ConfigManager.getInstance().scheduleInterval * 1000);
            }
        }
    }
}
