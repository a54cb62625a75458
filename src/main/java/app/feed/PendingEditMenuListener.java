/*
 * Handles the two choices of a pending-edit popup menu for one row of the feed adapter. The
 * available choice passes the row position to the adapter's edit action handler. The unavailable
 * choice reads the row's pending edit and shows a confirmation dialog whose listener is bound to
 * that edit, the row and the edit profile id.
 */
package app.feed;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.dialog.AlertDialogHelper;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.PendingEdit;

public final class PendingEditMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final MessageFeedAdapter adapter;
    public final View view;
    public final int position;
    public final PendingEdit edit;

    public PendingEditMenuListener(MessageFeedAdapter messageFeedAdapter, View anchorView, int position, PendingEdit pendingEdit) {
        this.adapter = messageFeedAdapter;
        this.view = anchorView;
        this.position = position;
        this.edit = pendingEdit;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i;
        MessageFeedAdapter feedAdapter = this.adapter;
        PendingEdit pendingEdit = this.edit;
        switch (menuItem.getItemId()) {
            case R.id.menu_info_available:
                i = this.position;
                MessageFeedAdapter.processEditUserActionClickListener(feedAdapter, i);
                break;
            case R.id.menu_info_unavailable:
                i = this.position;
                // The id comes from the edit given at construction, while the edit given to the
                // dialog listener is read again from the row.
                long editProfileId = pendingEdit.EditProfileID;
                try {
                    PendingEdit entryEdit = (PendingEdit) feedAdapter.feedData.rows.get(i).value;
                    // A row with no value shows no dialog. A row holding another type throws
                    // ClassCastException, which is caught below and logged.
                    if (entryEdit == null) {
                        return false;
                    }
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(feedAdapter.context);
                    try {
                        // A ClassCastException while setting the listener is swallowed, and the
                        // dialog is still shown.
                        alertDialogHelper.listener = new PendingEditSaveCallback(feedAdapter, entryEdit, i, editProfileId);
                    } catch (ClassCastException ignored) {
                    }
                    alertDialogHelper.showAlert("Example App", "Remove This Task ?", "Ok", "Cancel", true, false);
                    return false;
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MessageFeedAdapter ConfirmIgnorePendingEdit error :", e, true);
                    return false;
                }
        }
        // Every path returns false, including after the available choice, so the click is reported
        // as not consumed.
        return false;
    }
}
