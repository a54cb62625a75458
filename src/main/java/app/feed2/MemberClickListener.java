package app.feed2;

import android.view.View;

import com.miraren.FeedActionListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.button.MaterialButton;

import java.util.List;

/** Join button of the suggestion card's second profile (detailItem); ProfileClickListener serves the first. */
public final class MemberClickListener implements View.OnClickListener {
    public final XmatSuggestionViewHolder owner;
    public final Object profiles;

    public MemberClickListener(XmatSuggestionViewHolder owner, List profiles) {
        this.owner = owner;
        this.profiles = profiles;
    }

    @Override
    public final void onClick(View view) {
        MaterialButton connectButton = this.owner.binding.detailItem.actionButton;
        // The joining state is shown even when no listener is attached.
        owner.showJoiningState(connectButton);
        FeedActionListener listener = this.owner.listener;
        if (listener != null) {
            // profiles must be a List of at least two NamePhotoID. Only the second entry's ProfileID
            // is reported.
            listener.loadProfile(((GetJSONResponseHelper.NamePhotoID)((List)(this.profiles)).get(1)).ProfileID);
        }

    }
}
