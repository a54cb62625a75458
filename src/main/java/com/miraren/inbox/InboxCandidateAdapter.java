/*
 * Shows shortlist candidates as cards, all of one view type. Each card gets a stroke colour chosen
 * by gender, a one-line label built from name, age and marital status, and a photo that loads
 * asynchronously. onCreateViewHolder inflates a card and gives its CandidateViewHolder an
 * anonymous FeedActionListener. A click passes the holder's current adapter position to that
 * listener's onViewLongClick, which looks the candidate up in candidates and hands it to the
 * OnCandidateSelectedListener. onBindViewHolder and getItemCount read candidates and context, so
 * both must be set before the list is shown.
 */
package com.miraren.inbox;

import app.lang.LanguageUtil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class InboxCandidateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the candidate whose card was clicked; while it is null, clicks do nothing.
     */
    public OnCandidateSelectedListener listener;

    public interface OnCandidateSelectedListener {
        void onCandidateSelected(GetJSONResponseHelper.ShortlistCandidate candidate);
    }

    /**
     * Indexed by adapter position for binding, counting and click lookups, so its order must match
     * the positions RecyclerView was told about.
     */
    public ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates;

    /**
     * Supplies the stroke colours and each row's ImageLoader; CandidateImageCallback also reads it
     * to set the placeholder image.
     */
    public Context context;

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, the only type onCreateViewHolder builds.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { // populate items with the data
        // Holders of any other class are left as they are.
        if (holder instanceof CandidateViewHolder) {
            CandidateViewHolder viewHolder = (CandidateViewHolder) holder;
            TextView txtView = viewHolder.infoText;
            MaterialCardView cardView = viewHolder.cardView;
            Context c_context = this.context;

            try {
                // A null Gender, Name, Age or MaritalStatus throws here or below. The catch logs
                // it and resets the card's text, stroke colour and image.
                GetJSONResponseHelper.ShortlistCandidate shortlistCandidate = candidates.get(position);

                //set the card stroke colour by gender
                if (shortlistCandidate.Gender.equalsIgnoreCase("M")) {
                    cardView.setStrokeColor(c_context.getResources().getColor(R.color.colorPrimaryLight));
                } else if (shortlistCandidate.Gender.equalsIgnoreCase("F")) {
                    cardView.setStrokeColor(c_context.getResources().getColor(R.color.colorAccentLight));
                } else {
                    cardView.setStrokeColor(c_context.getResources().getColor(R.color.text_color));
                }


                // candidate label data
                String infoLabel="";

                //extract - name
                if (shortlistCandidate.Name.length() > 0) {
                    // The name is split on single spaces and only the first word is kept, unless
                    // there are four or more parts. For example, "A B C D" becomes "A B", while "A
                    // B C" becomes "A". A double space adds an empty part, and that part counts
                    // toward the four.
                    String[] arr = shortlistCandidate.Name.split(" ");
                    String nameLabel = arr[0];
                    if (arr.length >=4) {
                        nameLabel =  nameLabel + ' ' + arr[1];
                    }

                    infoLabel = nameLabel + " - ";
                }

                //extract - age
                if (!shortlistCandidate.Age.isEmpty()) {
                    // With Name "A B C D", Age "30" and MaritalStatus "Single", the label is "A B
                    // - 30, Single". If the status is empty, the label ends in ", ".
                    infoLabel += shortlistCandidate.Age + ", ";
                }

                //extract - marital status
                if (!shortlistCandidate.MaritalStatus.isEmpty()) {
                    infoLabel += shortlistCandidate.MaritalStatus;
                }
                txtView.setText(infoLabel);
                AppUtils.applyAppFont(txtView);


                //load image for the candidate
                ImageLoader imageLoader = new ImageLoader(c_context);

                // The bound position travels with the callback so that a result for a recycled
                // holder can be ignored.
                imageLoader.load(shortlistCandidate.ImageUrl480, new CandidateImageCallback(this, viewHolder, position, imageLoader));

            } catch (Exception e) {
                ActivityLogger.logErrorReport("HRecyclerViewPMV2Adapter bindItemViewHolder error :", e, true);
                txtView.setText("");
                cardView.setStrokeColor(cardView.getContext().getResources().getColor(R.color.text_color));
                // Clearing the image keeps a reused holder from showing the previous candidate's
                // photo.
                viewHolder.imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup p_parent, int p_viewType) {
        RecyclerView.ViewHolder _viewHolder_ = null;

        // Only type 0 is built; any other type is logged, and null is returned.
        if (p_viewType == 0) {
            final View _itemView = LayoutInflater.from(p_parent.getContext()).inflate(R.layout.item_inbox_premium_candidate_v2, p_parent, false);

            // forwards item clicks to the candidate listener
            FeedActionListener actionListener = new FeedActionListener() {
                @Override
                public void onViewAction(View view, int position, String uniqueID) {
                    throw new kotlin.NotImplementedError("An operation is not implemented.");
                }

                @Override
                public void onReqGetBasicFeedProfile(long profileID, long feedId, int feedPos) {
                    throw new kotlin.NotImplementedError("An operation is not implemented.");
                }

                @Override
                public void onListLoaded(int position, ArrayList candidateLatLngList) {
                    throw new kotlin.NotImplementedError("An operation is not implemented.");
                }

                @Override
                public void onResult(int p_result, Object p_data) {
                    throw new kotlin.NotImplementedError("An operation is not implemented.");
                }

                @Override
                public void onViewLongClick(View v, int position) {
                    if (listener != null) {
                        // The position comes from the holder's getAdapterPosition at click time
                        // and has already been checked against NO_POSITION.
                        listener.onCandidateSelected(candidates.get(position));
                    }
                }

                @Override
                public void onFeedPosted(String s, String s1, String s2, String s3, String s4) {
                    throw new kotlin.NotImplementedError("An operation is not implemented.");
                }

                @Override
                public void onEventRecorded(String category, String labelName, String eventType, String value) {
                    throw new kotlin.NotImplementedError("An operation is not implemented.");
                }
            };
            CandidateViewHolder viewHolder = new CandidateViewHolder(_itemView);
            viewHolder.actionListener = actionListener;
            viewHolder.cardView = _itemView.findViewById(R.id.card_view_candidate);
            viewHolder.imageView = _itemView.findViewById(R.id.img_person);
            viewHolder.infoText = _itemView.findViewById(R.id.txt_main_info);
            // When LanguageUtil reports "GUJ", the label gets 6dp of top padding. Otherwise all
            // padding is set to zero, which overrides any padding from the layout.
            if (LanguageUtil.isLanguage("GUJ")) {
                viewHolder.infoText.setPadding(0, AppUtils.dpToPixels(6), 0, 0);
            } else {
                viewHolder.infoText.setPadding(0, 0, 0, 0);
            }
            // A tap anywhere on the card goes to the holder's onClick.
            _itemView.setOnClickListener(viewHolder);

            _viewHolder_ = viewHolder;
        } else {
            android.util.Log.e("InboxCandidateAdapter", "there is no type that matches the type " + p_viewType + " + make sure your using types correctly");
        }

        return _viewHolder_;
    }

    @Override
    public int getItemCount() {
        return this.candidates.size();
    }

    public InboxCandidateAdapter() {
        throw null;
    }

    public InboxCandidateAdapter(int i) {
    }

    /**
     * Starts with an empty candidate list in the given context (the inbox premium row); the
     * listener stays unset.
     */
    public InboxCandidateAdapter(Context context) {
        this.context = context;
        this.candidates = new ArrayList<>();
    }


    /**
     * The view fields start out null. onCreateViewHolder fills them right after construction,
     * before the holder is bound.
     */
    public static final class CandidateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FeedActionListener actionListener;
        public MaterialCardView cardView;
        public RoundedImageView imageView;
        public TextView infoText;

        public CandidateViewHolder(View p_itemView) {
            super(p_itemView);
        }

        @Override
        public void onClick(View p_view) {
            // getAdapterPosition returns NO_POSITION while the item is removed or waiting for
            // layout. The check keeps -1 from reaching candidates.get.
            int position = getAdapterPosition();
            if (actionListener != null && position != RecyclerView.NO_POSITION) {
                // A plain click is reported through onViewLongClick, which is the callback the
                // adapter's listener handles.
                actionListener.onViewLongClick(p_view, position);
            }

        }
    }

}
