/*
 * Opens the popup of a crouton row when the row is tapped. The click needs a listener and a bound
 * position. It shows an alert built from the crouton message's popup title and text, using the
 * error layout and a CroutonPopupListener. Failures are logged and do not crash the click.
 */
package app.feed;

import com.miraren.FeedActionListener;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.CroutonMessage;
import app.dialog.AlertDialogHelper;

public final class CroutonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView textView;
    public FeedActionListener listener;
    public CroutonMessage message;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        // The listener is only checked for presence. A null listener or an unbound holder (-1)
        // ends the click.
        if (listener == null || position == -1) {
            return;
        }
        Context context = view.getContext();
        try {
            // Read into a local once, so the null check and the later reads use the same object.
            CroutonMessage message = this.message;
            // A null message or a null popupText shows nothing.
            if (message != null) {
                String popupText = message.popupText;
                if (popupText != null) {
                    // The popup opens only for non-empty popupText and a context that
                    // AppUtils.isContextInvalid accepts; it has a single "Ok" button and an empty
                    // second label.
                    if (popupText.length() > 0 && !AppUtils.isContextInvalid(context)) {
                        // The dialog is built on the layout_show_error layout.
                        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context, R.layout.layout_show_error);
                        // The listener is attached before showAlert, so it is in place when the
                        // dialog shows.
                        final CroutonPopupListener listener = new CroutonPopupListener();
                        try { alertDialogHelper.listener = listener; } catch (ClassCastException e) { }
                        alertDialogHelper.showAlert(message.popupTitle, message.popupText, "Ok", "", false, false);
                    }
                }
            }
        } catch (Exception e2) {
            // Any failure while building or showing the dialog is logged with the report flag set
            // to true, and the click returns normally.
            ActivityLogger.logErrorReport("VHFeedCroutonItem openNewsSourceDetail error :", e2, true);
        }
    }

    public CroutonViewHolder(View view) {
        super(view);
    }
}
