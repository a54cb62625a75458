/*
 * RecyclerView adapter for a mixed list of TypedItem rows, where each item's type chooses both its
 * layout and how its value is read. Types 0, 1 and 4 share the header layout (0 and 4 show a title
 * with a time string, 1 a fixed translated title), type 2 is a SelectorFamilyMember row and type 3
 * is a Suggestor row. onCreateViewHolder inflates a layout and looks its views up once per holder;
 * onBindViewHolder dispatches on the holder class to fill them and starts an image load for each
 * person row. Titles and numbers go through CTLangManager, and native-language name and location
 * fields are used when the language is not ENG.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import app.model.TypedItem;
import app.network.ImageLoader;

public final class SuggestedProfilesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show; getItemCount and binding read it without a null check, so it must be set
     * before the RecyclerView queries the adapter.
     */
    public ArrayList<TypedItem> items;
    /**
     * Not assigned in this class; binding uses it for ImageLoader instances and for resources.
     */
    public Context context;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                       int position) {
        Context ctx = this.context;
        ArrayList<TypedItem> rows = this.items;

        // Dispatch is on the holder class made in onCreateViewHolder, so each item's value must be
        // the class matching its type or the cast throws ClassCastException.
        if (holder instanceof FamilyMemberViewHolder) {

            FamilyMemberViewHolder memberHolder =
                    (FamilyMemberViewHolder) holder;

            Object value = rows.get(position).value;

            GetJSONResponseHelper.SelectorFamilyMember member =
                    (GetJSONResponseHelper.SelectorFamilyMember) value;

            // Example: Relation "Brother" is shown as " - Brother"; an empty Relation sets empty
            // text so a recycled holder does not keep an earlier relation. A null Relation throws.
            if (member.Relation.length() > 0) {

                memberHolder.relationText.setText(" - " + member.Relation);
            } else {

                memberHolder.relationText.setText("");
            }

            TextView nameText = memberHolder.nameText;
            ImageView phoneIcon = memberHolder.phoneIcon;

            TextView dateText = memberHolder.dateText;
            nameText.setText(member.FirstName);

            View itemView = memberHolder.itemView;
            AppUtils.applyAppFont(itemView);

            RoundedImageView photo =
                    memberHolder.photo;

            String photoUrl = member.PhotoUrl;
            int boundPosition = memberHolder.getBindingAdapterPosition();

            // A new ImageLoader is created on each bind; the bind-time adapter position, the
            // loader and the target photo go into SuggestedProfileImageCallback, which receives
            // the load result.
            ImageLoader memberLoader = new ImageLoader(ctx);

            SuggestedProfileImageCallback
                    cb =
                    new SuggestedProfileImageCallback(this, memberHolder, boundPosition, memberLoader, photo);

            memberLoader.load(photoUrl, cb);

            // The listeners are created on each bind with the current member, replacing any
            // listener left from an earlier bind of this holder.
            memberHolder.nameLayout.setOnClickListener(
                    new FamilyMemberProfileClickListener(
                            this, member
                    )
            );

            // The phone icon is shown only when CellNumber is non-empty, but the dial listener is
            // attached in both cases.
            if (member.CellNumber.length()
                    > 0) {

                phoneIcon.setVisibility(View.VISIBLE);
            } else {

                phoneIcon.setVisibility(View.GONE);
            }

            phoneIcon.setOnClickListener(
                    new DialNumberClickListener(this, member)
            );

            // Example: 3 view dates show the view icon and the count 3 passed through
            // translateNumber; 0 dates hide both the icon and the date text.
            int viewCount = member.getViewDates().size();

            ImageView viewIcon = memberHolder.viewIcon;

            if (viewCount > 0) {
                viewIcon.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);

                CTLangManager langManager = CTLangManager.getInstance();

                int dateCount = member.getViewDates().size();

                String countText =
                        langManager.translateNumber(dateCount);

                dateText.setText(countText);
            } else {

                viewIcon.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
            }

            memberHolder.rightLayout.setOnClickListener(
                    new FamilyMemberClickListener(this, member)
            );

        } else if (holder instanceof HeaderViewHolder) {

            HeaderViewHolder headerHolder =
                    (HeaderViewHolder) holder;

            View shortlistLayout = headerHolder.shortlistLayout;

            TextView shortlistTime =
                    headerHolder.timeText;

            TextView sectionTextView = headerHolder.sectionText;

            // The time row is hidden first so type 1 headers and recycled holders do not keep it;
            // types 0 and 4 turn it back on.
            shortlistLayout.setVisibility(View.GONE);

            // Only types 0, 1 and 4 reach this holder; for 0 and 4 the item's value is cast to a
            // String and shown as the time.
            switch (getItemViewType(position)) {
                case 0:

                    Object selectedBy = rows.get(position).value;

                    // Titles are English keys passed through CTLangManager.translate before
                    // display.
                    String selectedTitle = "Selected By";

                    CTLangManager selectedLang = CTLangManager.getInstance();
                    String selectedText = selectedLang.translate(selectedTitle);

                    sectionTextView.setText(selectedText);
                    shortlistLayout.setVisibility(View.VISIBLE);

                    shortlistTime.setText((String) selectedBy);

                    break;

                case 1:

                    PlaylistListBundleCreator.setTranslatedText(
                            sectionTextView, "Suggested By Following Members"
                    );

                    break;

                case 4:

                    Object lastViewed = rows.get(position).value;

                    String lastViewedTitle = "Last Viewed On";

                    CTLangManager lastViewedLang = CTLangManager.getInstance();
                    String lastViewedText = lastViewedLang.translate(lastViewedTitle);

                    sectionTextView.setText(lastViewedText);

                    shortlistLayout.setVisibility(View.VISIBLE);

                    shortlistTime.setText((String) lastViewed);
            }

            View itemView = headerHolder.itemView;

            AppUtils.applyAppFont(itemView);

        } else if (holder instanceof SuggestorViewHolder) {

            SuggestorViewHolder suggestorHolder =
                    (SuggestorViewHolder) holder;

            TextView nameText = suggestorHolder.nameText;
            GetJSONResponseHelper.Suggestor suggestor =
                    (GetJSONResponseHelper.Suggestor) rows.get(position).value;

            // Example: with language GUJ and an empty PersonNameNative, PersonName is shown; with
            // ENG, PersonName is always shown.
            if (!CTLangManager.getInstance().getLanguage().equals("ENG")
                    && suggestor.SP.PersonNameNative.length() != 0) {

                nameText.setText(
                        suggestor.SP.PersonNameNative
                );

            } else {

                nameText.setText(
                        suggestor.SP.PersonName
                );
            }

            TextView locationText =
                    suggestorHolder.locationText;

            int textColor = ctx.getResources().getColor(R.color.text_color);
            nameText.setTextColor(textColor);

            nameText.setClickable(true);

            CTLangManager langManager = CTLangManager.getInstance();
            String language = langManager.getLanguage();

            // village and area are joined with a comma only when both are present
            if (language.equals("ENG")) {

                // Example: village "A" and area "B" give "A, B"; an empty village with area "B"
                // gives "B"; village "A" with an empty area gives "A".
                StringBuilder location = new StringBuilder().append(
                        suggestor.SP.PersonVillage
                );

                if (suggestor.SP.PersonVillage.length() != 0
                        && suggestor.SP.PersonArea.length() > 0) {

                    location.append(", ");
                }

                location.append(
                        suggestor.SP.PersonArea
                );

                locationText.setText(location.toString());

            } else {

                // Unlike the name, the location uses the native fields whenever the language is
                // not ENG, even when they are empty.
                StringBuilder location = new StringBuilder().append(
                        suggestor.SP.PersonVillageNative
                );

                if (suggestor.SP.PersonVillageNative.length() != 0
                        && suggestor.SP.PersonAreaNative.length() > 0) {

                    location.append(", ");
                }

                location.append(suggestor.SP.PersonAreaNative);

                locationText.setText(location.toString());
            }

            // The timestamp is written when WhenSuggested is non-empty, and cleared otherwise.
            if (suggestor.WhenSuggested.length() > 0) {

                TextView timestampText =
                        suggestorHolder.timestampText;

                String whenSuggested = suggestor.WhenSuggested;
                timestampText.setText(whenSuggested);
            } else {

                suggestorHolder.timestampText.setText("");
            }

            View itemView = suggestorHolder.itemView;

            AppUtils.applyAppFont(itemView);

            RoundedImageView photo =
                    suggestorHolder.photo;

            String imageUrl = suggestor.SP.PersonImageUrl;

            int boundPosition = suggestorHolder.getBindingAdapterPosition();

            ImageLoader loader = new ImageLoader(
                    ctx
            );

            SuggestedProfileImageCallback
                    cb =
                    new SuggestedProfileImageCallback(
                            this, suggestorHolder, boundPosition, loader, photo
                    );

            // The same per-bind loader and callback pattern as the family member row is used for
            // the suggestor's photo.
            loader.load(imageUrl, cb);

            RelativeLayout layout =
                    suggestorHolder.layout;
            SuggestorClickListener clickListener =
                    new SuggestorClickListener(this, suggestor);

            layout.setOnClickListener(clickListener);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(viewGroup.getContext());

        View view;

        // Types 0, 1 and 4 all skip to the header layout below; 2 and 3 get their own layouts, and
        // any other type, such as 7, is reported through ErrorReporter and yields a null holder.
        if (viewType != 0 && viewType != 1) {

            if (viewType == 2) {

                view = inflater.inflate(
                        R.layout.item_selector_family_member, viewGroup,
                        false
                );

                FamilyMemberViewHolder familyHolder =
                        new FamilyMemberViewHolder(view);

                // Each view is found once here and kept on the holder, so binding reads the fields
                // without searching the view tree.
                familyHolder.nameLayout = (LinearLayout) view.findViewById(R.id.layout_Name);

                familyHolder.nameLayout.setClickable(true);

                familyHolder.photo = (RoundedImageView) view.findViewById(R.id.img_profile);

                familyHolder.nameText = (TextView) view.findViewById(R.id.txt_person_name);

                familyHolder.relationText = (TextView) view.findViewById(R.id.txt_relation);

                familyHolder.phoneIcon = (ImageView) view.findViewById(R.id.img_phone);

                familyHolder.phoneIcon.setClickable(true);

                familyHolder.dateText = (TextView) view.findViewById(R.id.btn_date);

                familyHolder.viewIcon = (ImageView) view.findViewById(R.id.img_view);

                familyHolder.rightLayout =
                        (LinearLayout) view.findViewById(R.id.layout_right);

                familyHolder.rightLayout.setClickable(true);

                return familyHolder;
            }

            if (viewType == 3) {

                view = inflater.inflate(
                        R.layout.item_mat_suggestor, viewGroup,
                        false
                );

                SuggestorViewHolder suggestorHolder =
                        new SuggestorViewHolder(view);

                suggestorHolder.layout = (RelativeLayout) view.findViewById(R.id.layout_Name);

                suggestorHolder.layout.setClickable(true);

                suggestorHolder.photo = (RoundedImageView) view.findViewById(R.id.img_profile);

                suggestorHolder.nameText = (TextView) view.findViewById(R.id.txt_person_name);

                suggestorHolder.timestampText = (TextView) view.findViewById(R.id.timestamp);

                suggestorHolder.locationText = (TextView) view.findViewById(R.id.tv_location);

                return suggestorHolder;
            }

            if (viewType != 4) {

                String message =
                        "there is no type that matches the type " + viewType
                                + " + make sure your using types correctly";

                ErrorReporter.report(message);

                return null;
            }
        }

        view = inflater.inflate(
                R.layout.item_sfm_header, viewGroup,
                false
        );

        HeaderViewHolder headerHolder =
                new HeaderViewHolder(view);

        TextView sectionText =
                (TextView) view.findViewById(R.id.section_text);
        headerHolder.sectionText = sectionText;

        boolean isGujarati;

        // Header padding is fixed when the holder is created: GUJ adds 6 dp of top padding and
        // other languages none. Binding never resets it, so a holder keeps the padding of the
        // language in effect at its creation.
        if (CTLangManager.getInstance().getLanguage().equals("GUJ")) {
            isGujarati = true;
        } else {
            isGujarati = false;
        }

        if (isGujarati) {

            headerHolder.sectionText.setPadding(
                    0, AppUtils.dpToPixels(6), 0, 0
            );
        } else {

            headerHolder.sectionText.setPadding(0,
                    0, 0, 0
            );
        }

        headerHolder.shortlistLayout = (LinearLayout) view.findViewById(R.id.layout_shortlist_time);

        headerHolder.timeText = (TextView) view.findViewById(R.id.txt_shortlist_time);

        return headerHolder;
    }

    @Override
    public final int getItemViewType(int position) {
        // A null item reports type 0, the first header type.
        int result = 0;
        TypedItem item = items.get(position);
        if (item != null) {
            result = item.type;
        }
        return result;
    }

    public interface SuggestionMarker {
    }

    /**
     * Row holder for type 3; onCreateViewHolder fills its fields and onBindViewHolder reads them.
     * As an inner class it keeps a reference to its adapter.
     */
    public final class SuggestorViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView photo;
        public TextView nameText;
        public TextView timestampText;
        public TextView locationText;
        public RelativeLayout layout;

        public SuggestorViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder shared by header types 0, 1 and 4; shortlistLayout and timeText carry the time row
     * that only types 0 and 4 show.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionText;
        public TextView timeText;
        public LinearLayout shortlistLayout;

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Row holder for type 2; every field is filled by onCreateViewHolder before the holder is
     * bound.
     */
    public final class FamilyMemberViewHolder
            extends RecyclerView.ViewHolder {

        public RoundedImageView photo;
        public TextView nameText;
        public TextView relationText;
        public ImageView phoneIcon;
        public ImageView viewIcon;
        public LinearLayout nameLayout;
        public LinearLayout rightLayout;
        public TextView dateText;

        public FamilyMemberViewHolder(View view) {
            super(view);
        }
    }
}
