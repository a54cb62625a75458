/*
 * RecyclerView adapter that shows one card per premium candidate, followed by a single footer
 * card. getItemCount reserves one slot after the candidates list. getItemViewType gives that last
 * slot type 0, which onCreateViewHolder inflates as a footer and onBindViewHolder fills with a
 * message. Candidate rows are filled from the public candidates list. Their clicks, and the
 * footer's, are reported to the context's PremiumCandidateListener, and their photos load
 * asynchronously through CandidateImageLoadCallback. The compact flag, read only when holders are
 * created, switches cards between a full-width stacked layout and a layout 90% of the screen wide.
 */
package com.miraren.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.ImageLoader;

import java.util.ArrayList;

public final class PremiumCandidateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for candidate rows. The footer uses the literal 0, so the two values must stay
     * different.
     */
    private static final int TYPE_CANDIDATE = 1;

    /**
     * Its size decides where the footer sits, so the adapter has to be notified whenever callers
     * change it.
     */
    public final ArrayList<GetJSONResponseHelper.PremiumCandidate> candidates = new ArrayList<>();
    /**
     * Set to the context itself when that context implements PremiumCandidateListener, otherwise
     * null.
     */
    public final PremiumCandidateListener listener;
    public final Context context;

    /**
     * Read only in onCreateViewHolder, so changing it affects holders created afterwards, not ones
     * already built.
     */
    public boolean compact;

    public PremiumCandidateAdapter(Context ctx) {
        compact = false;
        context = ctx;
        PremiumCandidateListener l = null;
        try {
            // check if context implements listener
            l = (PremiumCandidateListener) ctx;
        } catch (ClassCastException ignored) {

        }
        // The field is final, so it is assigned once here from the local variable, which stays
        // null if the cast threw.
        listener = l;
    }

    /**
     * Example: 3 candidates give 4 items, with positions 0 to 2 as candidates and 3 as the footer.
     * An empty list gives 1 item, the footer alone.
     */
    @Override public int getItemCount() {
        // always footer even if no candidates
        return candidates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // last item is the footer
        if (position == candidates.size()) return 0;
        // Every position before candidates.size() is a candidate row.
        return TYPE_CANDIDATE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        if (holder instanceof CandidateViewHolder) {
            CandidateViewHolder h = (CandidateViewHolder) holder;

            TextView nameView = h.nameView;
            // p is always below candidates.size() here, because only those positions get
            // TYPE_CANDIDATE holders.
            GetJSONResponseHelper.PremiumCandidate c = candidates.get(p);
            TextView occupationView = h.occupationView, educationView = h.educationView, locationView = h.locationView;
            String name = c.Name;

            nameView.setText(name);
            AppUtils.applyAppFont(nameView);

            // An empty short education hides the whole education layout. GONE also removes the
            // space it would take.
            if (c.ShortEducation.length() > 0) {
                h.educationLayout.setVisibility(View.VISIBLE);
                educationView.setText(c.ShortEducation);
                AppUtils.applyAppFont(educationView);
            } else {
                h.educationLayout.setVisibility(View.GONE);
            }

            if (c.ShortOccupation.length() > 0) {
                h.occupationLayout.setVisibility(View.VISIBLE);
                occupationView.setText(c.ShortOccupation);
                AppUtils.applyAppFont(occupationView);
            } else {
                h.occupationLayout.setVisibility(View.GONE);
            }

            // The location shows when either part is non-empty, and the " - " separator is added
            // only when both are. For example, Area "A" with an empty Village gives "A", and both
            // set gives "A - B".
            if (c.Area.length() > 0 || c.Village.length() > 0) {
                locationView.setVisibility(View.VISIBLE);
                String separator = "";
                if (c.Area.length() > 0 && c.Village.length() > 0) separator = " - ";
                locationView.setText(c.Area + separator + c.Village);
                AppUtils.applyAppFont(locationView);
            } else {
                locationView.setVisibility(View.GONE);
            }

            // A new listener is set on each bind. It reads the holder's position at click time
            // rather than p, so it stays correct after rows move.
            h.itemView.setOnClickListener(new PremiumCandidateClickListener(this, h));

            String photo = c.ImageUrl;
            // A fresh ImageLoader is used per bind. The callback gets p so it can drop the bitmap
            // if the holder was rebound before the load finished.
            ImageLoader imgLoader = new ImageLoader(context);
            imgLoader.load(photo, new CandidateImageLoadCallback(this, h, p, imgLoader));

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder h = (FooterViewHolder) holder;

            TextView messageView = h.messageView;
            String message;
            // The footer shows a see-all prompt when any candidates are loaded, and a heading
            // otherwise.
            if (candidates.size() > 0) message = CTLangManager.getInstance().translate("See All Premium Members");
            else message = CTLangManager.getInstance().translate("Premium Matrimony");
            messageView.setText(message);
            AppUtils.applyAppFont(messageView);

            // A footer tap reports null to the listener, which is how it differs from a candidate
            // selection.
            h.itemView.setOnClickListener(new SeeAllClickListener(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_premium_candidate, parent, false);
                FooterViewHolder h = new FooterViewHolder(view);
                h.messageView = view.findViewById(R.id.txt_message);

                // In compact mode the footer card is full width and 137dp tall, with an 8dp top
                // margin.
                if (compact) {
                    CardView cardView = view.findViewById(R.id.card_view_footer);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPixels(137));
                    layoutParams.setMargins(0, AppUtils.dpToPixels(8), 0, 0);
                    cardView.setLayoutParams(layoutParams);
                }

                return h;
            }

            case TYPE_CANDIDATE: {
                int layoutId = R.layout.item_inbox_premium_candidate;
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                RecyclerView.ViewHolder h = new CandidateViewHolder(view);

                ((CandidateViewHolder) h).photoView = view.findViewById(R.id.img_person);
                ((CandidateViewHolder) h).nameView = view.findViewById(R.id.txt_person_name);
                ((CandidateViewHolder) h).educationView = view.findViewById(R.id.txt_short_education);
                ((CandidateViewHolder) h).occupationView = view.findViewById(R.id.txt_short_occupation);
                ((CandidateViewHolder) h).locationView = view.findViewById(R.id.txt_location);
                ((CandidateViewHolder) h).educationLayout = view.findViewById(R.id.layout_education);
                ((CandidateViewHolder) h).occupationLayout = view.findViewById(R.id.layout_occupation);

                // Adjust margin and width for different spaces
                CardView cardView = view.findViewById(R.id.card_view_candidate);
                // Compact cards stretch to full width with 8dp above and below. Otherwise each
                // card is 90% of the screen width with an 8dp right margin; for example, a 1080px
                // screen gives 972px cards.
                if (compact) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int vMargin = AppUtils.dpToPixels(8);
                    layoutParams.setMargins(0, vMargin, 0, vMargin);
                    cardView.setLayoutParams(layoutParams);
                } else {
                    int screenWidth = AppUtils.getScreenWidth();
                    // When the screen width is 0 or less, the card keeps the layout parameters
                    // from its XML.
                    if (screenWidth > 0) {
                        double workingWidth = 0.9 * screenWidth;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) workingWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, AppUtils.dpToPixels(8), 0); // Add margin to right
                        cardView.setLayoutParams(layoutParams);
                    }
                }

                return h;
            }

            // Unknown view types are reported and then reach the null return below.
            default: ErrorReporter.report("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return null;
    }

    /**
     * Receives the tapped candidate, or null when the footer is tapped.
     */
    public interface PremiumCandidateListener {
        void onCandidateSelected(GetJSONResponseHelper.PremiumCandidate c);
    }

    /**
     * Its view fields are looked up once in onCreateViewHolder and reused on every bind.
     */
    public final class CandidateViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView photoView;
        public TextView nameView, educationView, occupationView, locationView;
        public LinearLayout educationLayout, occupationLayout;
        public CandidateViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
