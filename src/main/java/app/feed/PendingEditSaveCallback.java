/*
 * Only onConfirm does any work; dismiss and cancel leave both the stored edits and the list
 * untouched. The list step runs only if the row at position still holds a type 15 PendingEdit and
 * the edit's profile matches editProfileId; otherwise just the insert happens.
 */
package app.feed;

import app.dialog.AlertDialogHelper;
import app.feed2.FeedComposer;
import app.model.TypedItem;

import com.miraren.inbox.model.CTPendingEditManager;
import com.miraren.model.json.PendingEdit;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

/**
 * Dialog callback that records the pending edit, clears its row in the feed data
 * and updates or clears the daily tasks count row.
 */
public final class PendingEditSaveCallback implements AlertDialogHelper.DialogListener {
    public final MessageFeedAdapter adapter;
    public final PendingEdit pendingEdit;
    public final int position;
    /**
     * Profile ID captured when the dialog was built, compared with the edit's own EditProfileID.
     */
    public final long editProfileId;

    public PendingEditSaveCallback(MessageFeedAdapter adapter, PendingEdit pendingEdit, int position, long editProfileId) {
        this.adapter = adapter;
        this.pendingEdit = pendingEdit;
        this.position = position;
        this.editProfileId = editProfileId;
    }

    @Override
    public void onConfirm() {
        // Recorded before any row checks, so it is stored even if the row no longer matches.
        CTPendingEditManager.shared().insert(pendingEdit.EditAction, pendingEdit.EditProfileID);

        // Clear the edit item from feed data
        FeedComposer feedData = adapter.feedData;
        ArrayList<TypedItem> rows = feedData.rows;
        int pos = position;
        // There is no bounds check; position must still index rows, or this throws after the
        // insert has already run.
        TypedItem targetItem = rows.get(pos);
        if (targetItem.value instanceof PendingEdit && targetItem.type == 15) {
            if (editProfileId == pendingEdit.EditProfileID) {
                // The value is set to null rather than the row removed, so later positions do not
                // shift and notifyItemChanged is enough.
                targetItem.value = null;
                adapter.notifyItemChanged(pos);

                // The remaining count is reloaded from storage: 3 stored edits call
                // onPositionAction(3), while a null load or an empty list calls
                // onPositionAction(0).
                PendingUserActions actions = PendingUserActions.load();
                ArrayList<PendingEdit> edits;
                if (actions != null && (edits = actions.pendingEdits) != null && edits.size() > 0) {
                    FeedCallbacks cb = adapter.activityCallback;
                    if (cb != null)
                        cb.onPositionAction(actions.pendingEdits.size());
                } else {
                    FeedCallbacks cb = adapter.activityCallback;
                    if (cb != null)
                        cb.onPositionAction(0);
                }

                // Update the pending tasks summary row
                for (int i = 0; i < rows.size(); i++) {
                    TypedItem rowItem = rows.get(i);
                    // Only the first type 16 String row is touched, and return ends onConfirm
                    // there. Example: 2 remaining edits give "Daily Tasks : 2" with both parts
                    // translated; none left sets the value to null.
                    if (rowItem.value instanceof String && rowItem.type == 16) {
                        if (actions != null && actions.pendingEdits != null && actions.pendingEdits.size() > 0) {
                            rowItem.value = CTLangManager.getInstance().translate("Daily Tasks")
                                    + " : " + CTLangManager.getInstance().translateNumber(actions.pendingEdits.size());
                            adapter.notifyItemChanged(i);
                        } else {
                            rowItem.value = null;
                            adapter.notifyItemChanged(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancelClicked() {
    }
}
