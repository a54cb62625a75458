/*
 * Kotlin one-argument callback whose behaviour depends on kind. Kind 0 hides the manage space
 * progress dialog whatever Boolean arrives. Any other kind casts target to ChatMessagesActivity
 * and calls updateChatItemWithUser(false) only when the Boolean is true. Both paths return
 * Unit.INSTANCE.
 */
package com.miraren.preference;

import androidx.appcompat.app.AppCompatActivity;
import com.miraren.chat.ChatMessagesActivity;
import kotlin.Unit;

public final class ManageSpaceCallback  implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Must be a ManageSpaceActivity for kind 0 and a ChatMessagesActivity otherwise, or the cast
     * throws ClassCastException.
     */
    public final AppCompatActivity  target;

    public ManageSpaceCallback(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object pData) {
        switch(kind) {
            case 0: {
                ManageSpaceActivity manageSpaceActivity = (ManageSpaceActivity) target;
                Boolean done = (Boolean) pData;

                manageSpaceActivity.hideProgressDialog();
                return Unit.INSTANCE;
            }
            default:
            case 1: {
                ChatMessagesActivity activity = (ChatMessagesActivity) target;
                Boolean updatedFlag = (Boolean) pData;
                if (updatedFlag)
                    activity.updateChatItemWithUser(false);

                return Unit.INSTANCE;
            }
        }
    }
}
