/*
 * On click, asks the RelationFlowBuilder to open a profile, passing the stored context, the
 * relation name as label and the sender id.
 */
package com.miraren.profile;

import android.content.Context;
import android.view.View;

public final class ProfileActionClickListener implements View.OnClickListener {
    //region View
    public final RelationFlowBuilder owner;
    public final Context context;
    public final long profileId;
    public final String label;
    //endregion

    //region Construction
    public ProfileActionClickListener(final RelationFlowBuilder owner,
                                      final Context context,
                                      final long senderId,
                                      final String relName) {
        this.owner = owner;
        this.context = context;
        // The sender id is kept as profileId and the relation name as label. onClick passes them
        // in label-then-id order.
        profileId = senderId;
        label = relName;
    }
    //endregion

    @Override
    public void onClick(View v) {
        owner.openProfile(context, label, profileId);
    }
}
