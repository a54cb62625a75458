/*
 * Forwards each progress value from CTFileUtils to the unreadCount holder of the UnreadState it
 * was built with, through postValue.
 */
package app.inbox;

import com.miraren.CTFileUtils;

public final class ProgressForwarder implements CTFileUtils.ProgressListener {
    @Override
    public final void onProgress(int progress) {
        {
            target.unreadCount.postValue(progress);
        }
    }

    public ProgressForwarder(UnreadState state) {
        this.target = state;
    }

    public final UnreadState target;
}
