/*
 * A dialog listener that acts only on confirm. It then opens the login stepper, passing 1, the
 * stored context and bundle, and the label "Age Wise List".
 */
package app.lang.ui;

import android.content.Context;
import android.os.Bundle;

import app.dialog.AlertDialogHelper;

import com.miraren.CTNavigation;

public final class AgeWiseListOpener implements AlertDialogHelper.DialogListener {
    public final Bundle bundle;
    public final Context context;
    public AgeWiseListOpener(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    /**
     * Cancel and dismiss both do nothing, so no navigation happens unless the user confirms.
     */
    @Override // app.dialog.AlertDialogHelper.DialogListener
    public final void onCancelClicked() {
    }

    @Override // app.dialog.AlertDialogHelper.DialogListener
    public final void onConfirm() {
        CTNavigation.openLoginStepper(1, this.context, this.bundle, "Age Wise List");
    }

    @Override // app.dialog.AlertDialogHelper.DialogListener
    public final void onDismiss() {
    }
}
