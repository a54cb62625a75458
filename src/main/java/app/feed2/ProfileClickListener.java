/*
 * Handles a tap on a suggestion card. The holder's action button is switched to its joining state,
 * then the feed listener is asked to load the first profile in the suggestion list.
 */
package app.feed2;

import android.view.View;

import com.miraren.FeedActionListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public final class ProfileClickListener implements View.OnClickListener {
    public final XmatSuggestionViewHolder owner;
    public final Object profiles;

    public ProfileClickListener(XmatSuggestionViewHolder owner, List profiles) {
        this.owner = owner;
        this.profiles = profiles;
    }

    @Override
    public final void onClick(View view) {
        MaterialButton connectButton = this.owner.binding.headingItem.actionButton;
        owner.showJoiningState(connectButton);
        FeedActionListener listener = this.owner.listener;
        if (listener != null) {
            // Only element 0 is used: the list must be non-empty and its first entry must be a
            // NamePhotoID, or get or the cast throws.
            listener.loadProfile(((GetJSONResponseHelper.NamePhotoID)((List)(this.profiles)).get(0)).ProfileID);
        }

    }
}
