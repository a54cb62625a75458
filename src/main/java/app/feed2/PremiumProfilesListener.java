/*
 * Turns CTPremiumMatrimony callbacks into feed updates. A non-empty shuffled "Premium Profiles"
 * list goes to onResult. An error, or a null or empty list, asks the listener to update the item
 * instead.
 */
package app.feed2;

import com.miraren.FeedActionListener;
import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

/**
 * Passes premium list results to the holder's listener, reading the position at callback time.
 * Nothing happens when listener is null.
 */
public final class PremiumProfilesListener implements CTPremiumMatrimony.PremiumListListener {
    public final PremiumMatrimonyViewHolder holder;

    public PremiumProfilesListener(PremiumMatrimonyViewHolder vh) {
        this.holder = vh;
    }

    @Override
    public final void onPremiumListError(int errorCode) {
        // The position is read when the callback arrives. It can be NO_POSITION if the holder has
        // been unbound since the request, and it is passed on unchanged.
        int pos = this.holder.getBindingAdapterPosition();
        FeedActionListener listener = this.holder.listener;
        if (listener != null) {
            listener.updateItem(pos);
        }
    }

    @Override
    public final void onPremiumDataReady(CTPremiumMatrimony matrimony) {
        // A null result and a zero-size result both take the updateItem path below.
        ArrayList<GetJSONResponseHelper.ShortlistCandidate> result = matrimony.shuffleCategory("Premium Profiles");

        if (result != null && result.size() != 0) {
            int pos = this.holder.getBindingAdapterPosition();
            FeedActionListener listener = this.holder.listener;
            if (listener != null) {
                listener.onResult(pos, result);
            }
        } else {
            int pos = this.holder.getBindingAdapterPosition();
            FeedActionListener listener = this.holder.listener;
            if (listener != null) {
                listener.updateItem(pos);
            }
        }
    }
}
