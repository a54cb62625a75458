/*
 * Forwards a community-info lookup result to the feed action listener of an invite card, tagged
 * with the card position captured when this callback was created.
 */
package app.feed2;

import com.miraren.CommunityInfoLoader;
import com.miraren.FeedActionListener;
import com.miraren.model.json.GetJSONResponseHelper;

public final class CommunityInfoHandler implements CommunityInfoLoader.CommunityInfoCallback {
    public final InviteCardHolder owner;
    public final int position;

    public CommunityInfoHandler(InviteCardHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onResult(GetJSONResponseHelper.GetCommunityInfoResponse response) {
        // The listener is read when the result arrives, so a listener cleared in the meantime
        // means the result is dropped.
        FeedActionListener listener = this.owner.listener;
        if (listener != null) {
            listener.onResult(this.position, response);
        }

    }
}
