/*
 * Click handler whose action depends on mode. Mode 0 dismisses a MessageInfoBottomSheet. Any other
 * mode treats target as a PasswordToggle and switches its input between masked and plain text,
 * keeping the cursor where it was. target is cast on each click, so its type must match the mode
 * or the cast throws.
 */
package com.miraren.matrimony;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import textfield.PasswordToggle;

public final class MultiActionClickListener implements View.OnClickListener{
    public final int mode;
    public final Object target;

    public MultiActionClickListener(Object activity, int mode){
        this.mode = mode;
        target = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode){
            case 0: ((MessageInfoBottomSheet) target).dismiss();
                break;

            default: PasswordToggle toggle = (PasswordToggle) target;
                if (((PasswordToggle) target).input != null) {

                    // Save selection to restore it later
                    int selection = toggle.input.getSelectionEnd();

                    // This flag is true while the PasswordTransformationMethod is applied, which
                    // means the text is currently masked, so the first branch below unmasks it.
                    boolean passwordVisible = toggle.input != null
                            && toggle.input.getTransformationMethod()
                            instanceof PasswordTransformationMethod;

                    if (passwordVisible) {
                        // Removing the transformation shows the plain text
                        toggle.input.setTransformationMethod(null);
                    } else {
                        // Mask the text again
                        toggle.input
                                .setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // getSelectionEnd gives -1 when the field has no selection, so a cursor
                    // position is put back only when there was one.
                    if (selection >= 0) {
                        // And restore the selection
                        toggle.input.setSelection(selection);
                    }

                    toggle.refreshLayout();
                }
            break;
        }
    }
}
