/*
 * Moves an AlertDialogHost forward by one step on each click. The step depends on the ordinal of
 * the host's viewMode: ordinal 0 shows the second step and ordinal 1 shows the third. Both steps
 * are drawn into the host's container using the host's context.
 */
package com.miraren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionModeClickListener implements View.OnClickListener {
    public final AlertDialogHost target;

    public ActionModeClickListener(AlertDialogHost target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        AlertDialogHost target = this.target;
        FrameLayout container = target.container;
        int ordinal = target.viewMode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    // Ordinal 2 throws nb.j_2 and shows no step. Any ordinal above 2 calls
                    // nb.h_2.a() and returns.
                    throw new nb.j_2(0);
                }
                nb.h_2.a();
                return;
            }
            Context context = target.getContext();
            target.showThirdStep(container, context);
            return;
        }
        Context context = target.getContext();
        target.showSecondStep(container, context);
    }
}
