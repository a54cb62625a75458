/*
 * Lists premium candidates in a RecyclerView using one row type. Each row is inflated from
 * item_premium_candidate and bound by PremiumCandidateViewHolder with its position and the
 * candidate at that index, so activity and candidates must be set before the list is shown. Every
 * created holder gets its own long-click handler. That handler acts only on the relation-profile
 * view: it opens the relation path for that candidate, logs a see-relation event and records the
 * premium profile view.
 */
package com.miraren.matrimony;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed2.RelationPathView;
import com.miraren.ActivityLogger;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class PremiumCandidateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PremiumCandidateActivity activity;
    public ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates;

    /**
     * Every position reports type 0, so onCreateViewHolder always takes its first branch.
     */
    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    public final class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static final int VIEW_TYPE = 0;

        protected EmptyViewHolder() {
            super(null);
        }

        @Override
        public void onClick(View view) {
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0:
                View itemView = layoutInflater.inflate(
                        R.layout.item_premium_candidate,
                        viewGroup,
                        false);
                viewHolder = new PremiumCandidateViewHolder(itemView,
                        processVHPremiumCandidateItemClickListener());
                break;
            // An unknown type is reported and null is returned as the holder.
            default:
                ErrorReporter.reportError("there is no type that matches the type " + viewType
                        + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left unbound.
        if (holder instanceof PremiumCandidateViewHolder) {
            PremiumCandidateViewHolder candidateHolder = (PremiumCandidateViewHolder) holder;
            candidateHolder.bind(position, this.candidates.get(position));
        }
    }

    /**
     * The handler reads candidates at click time, so it indexes whatever list is current then. An
     * out-of-range position throws and is logged below.
     */
    private FeedActionListener processVHPremiumCandidateItemClickListener() {

        return new FeedActionListener() {
            @Override
            public void onViewLongClick(View view, int position) {
                try {
                    if (view.getId() == R.id.layout_relation_profile) {
                        GetJSONResponseHelper.ShortlistCandidate candidate =
                                candidates.get(position);
                        // The relation path view gets the candidate's ProfileID along with the row
                        // position.
                        new RelationPathView(activity)
                                .scheduleExpandedRelation(view,
                                        candidate.ProfileID,
                                        position);

                        HashMap<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("view", "Premium Candidate View");
                        ActivityLogger.logUserActivity("ct_see_relation_open",
                                eventMap, false, false);

                        // A fresh CTPremiumMatrimony is built on each click to record this profile
                        // view.
                        CTPremiumMatrimony currentDataHandler = new CTPremiumMatrimony(activity);
                        currentDataHandler.recordPremiumProfileView(candidate.ProfileID);
                    }
                } catch (Exception ex) {
                    // Any failure in the handler is logged rather than thrown, so a bad click does
                    // not crash the list.
                    ActivityLogger.logErrorReport("PremiumCandidateAdapter processVHPremiumCandidateItemClickListener error :", ex, true);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return this.candidates.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Any failure here, including a holder of another type, is ignored.
        try {
            holder.getBindingAdapterPosition();
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            int viewType = EmptyViewHolder.VIEW_TYPE;
            throw null;
        } catch (Exception ignored) {
        }
    }
}
