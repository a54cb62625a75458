/*
 * Reports the result of a premium-candidate fetch for the nested-list row at position to the
 * holder's adapter. Rows with candidates get onResult, and empty results and errors get
 * updateItem. A non-empty list is shuffled and saved back into the CTPremiumMatrimony instance
 * before it is reported.
 */
package app.feed2;

import com.miraren.FeedActionListener;
import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

public final class PremiumCandidateListener implements CTPremiumMatrimony.PremiumListListener {
    public final NestedListViewHolder viewHolder;
    public final int position;

    public PremiumCandidateListener(NestedListViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onPremiumListError(int req) {
        FeedActionListener adapter = viewHolder.adapter;
        // When the holder has no adapter, the error is dropped silently.
        if (adapter != null) {
            adapter.updateItem(position);
        }
    }

    @Override
    public void onPremiumDataReady(CTPremiumMatrimony ctPremiumMatrimony) {
        FeedActionListener adapter = viewHolder.adapter;
        ArrayList<GetJSONResponseHelper.PremiumCandidate> res = ctPremiumMatrimony.loadCandidates();
        if (res != null && res.size() > 0) {
            // The shuffled list is what gets saved; the adapter below is handed res, the reference
            // that loadCandidates returned.
            ArrayList<GetJSONResponseHelper.PremiumCandidate> shuffled = CTPremiumMatrimony.shufflePremiumCandidates(0, res);
            ctPremiumMatrimony.saveCandidates(shuffled);
        }
        // A null list and an empty list are handled the same way: the row is refreshed instead of
        // receiving results.
        if (res == null || res.size() == 0) {
            if (adapter != null) {
                adapter.updateItem(position);
            }
        } else {
            if (adapter != null) {
                adapter.onResult(position, res);
            }
        }
    }
}
