/*
 * Moves an AlertDialogHost back by one step on each click, using the ordinal of its viewMode.
 * Ordinal 2 shows the second step. Ordinal 1 shows the first step, which needs the host's firstArg
 * and secondArg.
 */
package com.miraren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class ViewModeClickListener implements View.OnClickListener {
    public final AlertDialogHost target;

    public ViewModeClickListener(AlertDialogHost target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        AlertDialogHost target = this.target;
        FrameLayout frameLayout = target.container;
        int ordinal = target.viewMode.ordinal();
        if (ordinal == 0) {
            // Ordinal 0 throws nb.j_2, and ordinals above 2 call nb.h_2.a().
            throw new nb.j_2(0);
        }
        if (ordinal != 1) {
            if (ordinal == 2) {
                Context context = target.getContext();
                target.showSecondStep(frameLayout, context);
                return;
            }
            nb.h_2.a();
            return;
        }
        Context context = target.getContext();
        target.showFirstStep(frameLayout, context, target.firstArg, target.secondArg);
    }
}
