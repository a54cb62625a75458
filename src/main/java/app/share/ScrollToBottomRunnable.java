/*
 * Scrolls the contacts list of the SMS-share screen to its final entry when run.
 */
package app.share;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.miraren.social.CTShareSMSActivity;

public final class ScrollToBottomRunnable implements Runnable {
    public final CTShareSMSActivity activity;
    public ScrollToBottomRunnable(CTShareSMSActivity activity) { this.activity = activity; }
    @Override public final void run() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) activity.contactsRecyclerView.getLayoutManager();
        // For 10 contacts this targets position 9; the layout manager must be a
        // LinearLayoutManager and the adapter a ShareSMSAdapter, or the casts throw.
        mLayoutManager.scrollToPositionWithOffset(((ShareSMSAdapter) activity.contactsRecyclerView.getAdapter()).contacts.size()-1, 0);
    }
}
