package com.miraren.preference;

import com.miraren.chat.ChatMessagesActivity;
import nb.y_2;

/**
 * kind selects the target type. 0 expects a ManageSpaceActivity and any other value a
 * ChatMessagesActivity; a mismatched target throws ClassCastException.
 */
public final class ManageSpaceCallback  implements ac.l_2 {
    public final int kind;
    public final g.d_2  target;

    public ManageSpaceCallback(g.d_2 target, int kind) {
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
                return y_2.a;
            }
            default:
            case 1: {
                ChatMessagesActivity activity = (ChatMessagesActivity) target;
                Boolean updatedFlag = (Boolean) pData;
                // Only a true result refreshes. A null pData would throw on unboxing.
                if (updatedFlag)
                    activity.refreshMessages(false);

                return y_2.a;
            }
        }
    }
}
