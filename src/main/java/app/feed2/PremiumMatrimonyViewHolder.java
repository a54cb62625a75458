/*
 * Binds a feed row that shows a nested list of premium candidates. A null model hides the list,
 * shows the progress bar and starts a fetch of premium profiles with a PremiumProfilesListener
 * built around this holder. An ArrayList model shows the list and swaps the nested adapter's
 * candidates in place. Any other model hides both the list and the spinner. The views and listener
 * are public fields that must be assigned before binding, and any exception during binding is
 * logged rather than thrown.
 */
package app.feed2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.inbox.InboxCandidateAdapter;
import com.miraren.matrimony.CTPremiumMatrimony;

import java.util.ArrayList;

import com.miraren.FeedActionListener;

public final class PremiumMatrimonyViewHolder extends RecyclerView.ViewHolder{
    public RecyclerView candidatesView;
    public FeedActionListener listener;
    public ProgressBar progressBar;
    public RelativeLayout candidateLayout;

    public PremiumMatrimonyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public final void bindPremiumItem(Object model,boolean forceRefresh) {
        try{
            RecyclerView recyclerView_ = this.candidatesView;
            ProgressBar progressBar_ = this.progressBar;
            RelativeLayout layout_ = this.candidateLayout;
            if (model == null) {
                layout_.setVisibility(View.GONE);
                progressBar_.setVisibility(View.VISIBLE);
                getBindingAdapterPosition();
                // A new fetcher is created on every null bind, so repeated null binds start
                // repeated fetches.
                new CTPremiumMatrimony(recyclerView_.getContext(), new PremiumProfilesListener(this)).fetchPremiumList();

            } else {
                if (model instanceof ArrayList) {
                    progressBar_.setVisibility(View.GONE);
                    layout_.setVisibility(View.VISIBLE);
                    InboxCandidateAdapter adapter = (InboxCandidateAdapter) recyclerView_.getAdapter();
                    // The list is replaced only on forceRefresh or when the adapter holds no
                    // candidates, so rebinding an already filled row keeps its items and scroll
                    // position; with a null adapter and no forceRefresh nothing is replaced.
                    if (forceRefresh || ((adapter != null) && (adapter.candidates.size() == 0))) {
                        // Scrolling to the top first makes the new list start at its first
                        // candidate.
                        recyclerView_.getLayoutManager().scrollToPosition(0);

                        // replace the adapter's items with the loaded list
                        ArrayList list = (ArrayList) model;
                        InboxCandidateAdapter listAdapter = (InboxCandidateAdapter) recyclerView_.getAdapter();
                        ArrayList items = listAdapter.candidates;
                        // The adapter's own candidates list is cleared and refilled, so the
                        // adapter keeps reading the same list object; a failure here is logged
                        // under its own message and does not reach the outer catch.
                        try {
                            items.clear();
                            items.addAll(list);
                            listAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("HRecyclerViewPMV2Adapter setItems error :", e, true);
                        }
                    }
                } else {
                    layout_.setVisibility(View.GONE);
                    progressBar_.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHPremiumMatrimonyItemV2 onBindVHPremiumMatrimonyItem error :", e, true);
        }
    }
}
