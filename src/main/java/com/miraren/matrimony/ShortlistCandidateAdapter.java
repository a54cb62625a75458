/*
 * Renders the shortlisted candidates list with a single row type. Binding fills each
 * CandidateViewHolder from the candidate at that position, hides empty detail sections and loads
 * the profile photo. For logged-in members it also starts an album-thumbnail request into a nested
 * horizontal list. Row, icon, menu and Select clicks go to separate listener objects, and the
 * static helpers toggleShortlist and showShortlistMenu take the adapter and a position or holder.
 * The public fields must be assigned before the adapter is attached.
 */
package com.miraren.matrimony;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.ErrorReporter;
import com.miraren.PlaylistBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileAdapter;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShortlistCandidateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemCount reads the size of this list directly, so it must be non-null whenever the
     * adapter is attached.
     */
    public ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates;

    /**
     * Binding and menus use this for resources, toasts, image loading and popups.
     */
    public ShortlistCandidatesActivity context;
    /**
     * Only toggleShortlist reads this field, and it returns early when the field is null.
     */
    public ShortlistCandidatesActivity activity;

    /**
     * The int argument is unused; the fields are filled in afterwards by direct assignment.
     */
    public ShortlistCandidateAdapter(int ignored) {}

    /**
     * Looks up every row view once and wires the parts that do not depend on the candidate: the
     * premium badge toast, the Select label's padding for the current language, and a horizontal
     * layout manager for the thumbnails list.
     */
    public final class CandidateViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView profileImage;
        public final TextView nameText;
        public final TextView samajNameText;
        public final TextView selectText;
        public final ImageView shortlistIcon;
        public final ImageView menuIcon;
        public final LinearLayout ageLayout;
        public final TextView mainInfoText;
        public final View thumbsDivider;
        public final RecyclerView thumbsRecycler;
        public final View occupationDivider;
        public final LinearLayout occupationLayout;
        public final TextView occupationText;
        public final View educationDivider;
        public final LinearLayout educationLayout;
        public final TextView educationText;
        public final View locationDivider;
        public final LinearLayout locationLayout;
        public final TextView locationText;
        public final TextView shortlistTimeText;
        public final CardView premiumLayout;
        public CandidateViewHolder(View itemView) {
            super(itemView);
            this.premiumLayout = itemView.findViewById(R.id.layout_premium);
            this.premiumLayout.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View view) {
                    AppUtils.showToast(ShortlistCandidateAdapter.this.context, "Premium Profile", Toast.LENGTH_SHORT);
                }
            });
            this.profileImage = itemView.findViewById(R.id.img_profile);
            this.nameText = itemView.findViewById(R.id.txt_person_name);
            this.samajNameText = itemView.findViewById(R.id.tv_samaj_name);
            this.selectText = itemView.findViewById(R.id.txt_select);
            this.selectText.setClickable(true);

            // For language "GUJ", the Select label gets a bottom padding of -6 dp converted to
            // pixels; every other language gets zero padding.
            if (CTLangManager.getInstance().getLanguage().equals("GUJ"))
                this.selectText.setPadding(0, 0, 0, AppUtils.dpToPixels(-6));
            else
                this.selectText.setPadding(0, 0, 0, 0);

            this.shortlistIcon = itemView.findViewById(R.id.img_shortlist);
            this.shortlistIcon.setClickable(true);
            this.menuIcon = itemView.findViewById(R.id.img_menu);
            this.menuIcon.setClickable(true);
            this.ageLayout = itemView.findViewById(R.id.layout_age);
            this.mainInfoText = itemView.findViewById(R.id.txt_main_info);
            this.thumbsDivider = itemView.findViewById(R.id.hr_thumbs);
            this.thumbsRecycler = itemView.findViewById(R.id.recyclerView_thumbs);
            // The VERTICAL orientation passed to the constructor is replaced on the next line, so
            // the thumbnails list scrolls horizontally.
            LinearLayoutManager thumbsLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
            thumbsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.thumbsRecycler.setLayoutManager(thumbsLayoutManager);
            this.thumbsRecycler.setHasFixedSize(false);
            this.occupationDivider = itemView.findViewById(R.id.hr_occupation);
            this.occupationLayout = itemView.findViewById(R.id.layout_occupation);
            this.occupationText = itemView.findViewById(R.id.txt_occupation);
            this.educationDivider = itemView.findViewById(R.id.hr_education);
            this.educationLayout = itemView.findViewById(R.id.layout_education);
            this.educationText = itemView.findViewById(R.id.txt_education);
            this.locationDivider = itemView.findViewById(R.id.hr_location);
            this.locationLayout = itemView.findViewById(R.id.layout_location);
            this.locationText = itemView.findViewById(R.id.txt_location);
            RelativeLayout shortlistTimeLayout = itemView.findViewById(R.id.layout_shortlist_time);
            this.shortlistTimeText = itemView.findViewById(R.id.txt_shortlist_time);
        }
    }

    /**
     * Both branches of every visibility choice are set, so a recycled holder keeps no section,
     * badge or label from the candidate it showed before.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CandidateViewHolder) {
            CandidateViewHolder candidateViewHolder = (CandidateViewHolder)holder;
            ShortlistCandidatesActivity context = this.context;
            GetJSONResponseHelper.ShortlistCandidate candidate = this.candidates.get(position);
            if (candidate.IsPremium) {
                candidateViewHolder.premiumLayout.setVisibility(View.VISIBLE);
            } else {
                candidateViewHolder.premiumLayout.setVisibility(View.GONE);
            }
            if (AppUtils.isMemberLoggedIn()) {
                candidateViewHolder.thumbsDivider.setVisibility(View.VISIBLE);
                candidateViewHolder.thumbsRecycler.setVisibility(View.VISIBLE);
                ArrayList<TypedItem> items = new ArrayList<>();
                // Each bind of a logged-in row installs a new, empty ProfileAdapter before the
                // album request returns. AlbumThumbsListener receives the response along with the
                // holder and profile id.
                ProfileAdapter adapter = new ProfileAdapter(context, position, items);
                candidateViewHolder.thumbsRecycler.setAdapter(adapter);
                long profileId = candidate.ProfileID;
                HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetUserAlbum");
                params.put("ProfileID", String.valueOf(profileId));
                // Sends a GetUserAlbum request for this ProfileID at IMMEDIATE priority. The first
                // fetch argument is built from the profile id and the text "Request Album Thumbs".
                new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new AlbumThumbsListener(this, profileId, candidateViewHolder)).fetch(PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request Album Thumbs")), Request.Priority.IMMEDIATE, 1440L, true, false);
            } else {
                candidateViewHolder.thumbsDivider.setVisibility(View.GONE);
                candidateViewHolder.thumbsRecycler.setVisibility(View.GONE);
            }
            TextView txtName = candidateViewHolder.nameText;
            View itemView = candidateViewHolder.itemView;
            View layoutLocation = candidateViewHolder.locationLayout;
            View locationDivider = candidateViewHolder.locationDivider;
            View educationLayout = candidateViewHolder.educationLayout;
            View occupationLayout = candidateViewHolder.occupationLayout;
            View mainInfoLayout = candidateViewHolder.ageLayout;
            TextView selectText = candidateViewHolder.selectText;
            ImageView shortlistIcon = candidateViewHolder.shortlistIcon;
            TextView samajNameText = candidateViewHolder.samajNameText;
            txtName.setText(candidate.Name);
            // The samaj name starts hidden. It appears in parentheses, for example "(Name)", only
            // when AppUtils.isCurrentCommunityId returns false for the candidate's ProfileID and
            // SamajName is non-empty.
            samajNameText.setVisibility(View.GONE);
            long matchCommunityId = candidate.ProfileID;
            boolean isCurrent = AppUtils.isCurrentCommunityId(matchCommunityId);
            if (!isCurrent) {
                String samajName = candidate.SamajName;
                if (samajName != null) {
                    if (!samajName.isEmpty()) {
                        samajNameText.setVisibility(View.VISIBLE);
                        samajNameText.setText("(" + candidate.SamajName + ")");
                    }
                }
            }
            String imageUrl = candidate.ImageUrl;
            // The position bound at request time is passed to ShortlistImageCallback along with
            // the holder and the loader.
            int holderPosition = candidateViewHolder.getBindingAdapterPosition();
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.load(imageUrl, new ShortlistImageCallback(this, candidateViewHolder, holderPosition, imageLoader));
            ImageView menuIcon = candidateViewHolder.menuIcon;
            menuIcon.setOnClickListener(new ShortlistMenuClickListener(this, candidateViewHolder));
            // Shortlisted candidates get a check icon and others an add icon. Both are tinted
            // green and loaded resized to 28 by 28.
            int shortlistIconRes = candidate.IsShortlistedByMe ? R.drawable.ic_check_circle : R.drawable.ic_add_circle;
            int green = context.getResources().getColor(R.color.color_green_700);
            shortlistIcon.setColorFilter(green);
            AppUtils.loadImageResized(context, shortlistIconRes, shortlistIcon, 28, 28);
            shortlistIcon.setOnClickListener(new ShortlistAddRemoveListener(this, candidateViewHolder));
            // The Select label appears only for candidates not yet shortlisted and is translated
            // on each bind.
            if (candidate.IsShortlistedByMe) {
                selectText.setVisibility(View.GONE);
            } else {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText(CTLangManager.getInstance().translate("Select"));
            }
            selectText.setOnClickListener(new ShortlistAddRemoveClickListener(this, candidateViewHolder));
            // Age, MaritalStatus and Height are joined with ", ", and empty marital status or
            // height is skipped. For example, "28", "" and "5'6" give "28, 5'6". length() is
            // called on each of these fields, so none may be null.
            if (candidate.Age.length() > 0 || candidate.MaritalStatus.length() > 0 || candidate.Height.length() > 0){
                mainInfoLayout.setVisibility(View.VISIBLE);
                TextView ageText = candidateViewHolder.mainInfoText;
                String age = candidate.Age;
                String maritalStatus = candidate.MaritalStatus;
                String height = candidate.Height;
                ageText.setText(new StringBuilder(age)
                        .append(maritalStatus.length() > 0 ? ", ".concat(maritalStatus) : "")
                        .append(height.length() > 0 ? ", ".concat(height) : "")
                        .toString().replaceAll(",$", ""));
            } else {
                mainInfoLayout.setVisibility(View.GONE);
            }
            // The divider and its section are shown or hidden together, depending on whether the
            // text is empty.
            if (candidate.Occupation.length() > 0) {
                candidateViewHolder.occupationDivider.setVisibility(View.VISIBLE);
                occupationLayout.setVisibility(View.VISIBLE);
                candidateViewHolder.occupationText.setText(candidate.Occupation);
            } else {
                candidateViewHolder.occupationDivider.setVisibility(View.GONE);
                occupationLayout.setVisibility(View.GONE);
            }
            if (candidate.Education.length() > 0) {
                candidateViewHolder.educationDivider.setVisibility(View.VISIBLE);
                educationLayout.setVisibility(View.VISIBLE);
                candidateViewHolder.educationText.setText(candidate.Education);
            } else {
                candidateViewHolder.educationDivider.setVisibility(View.GONE);
                educationLayout.setVisibility(View.GONE);
            }
            // Area and Village are joined with " - " only when both are non-empty. For example,
            // "A" and "V" give "A - V", while an empty Area and "V" give "V".
            if (candidate.Area.length() > 0 || candidate.Village.length() > 0){
                locationDivider.setVisibility(View.VISIBLE);
                layoutLocation.setVisibility(View.VISIBLE);
                TextView locationText = candidateViewHolder.locationText;
                String village = candidate.Village;
                String area = candidate.Area;
                String separator;
                if (area.length() > 0 && village.length() > 0) {
                    separator = " - ";
                } else {
                    separator = "";
                }
                locationText.setText(area + separator + village);
            } else {
                locationDivider.setVisibility(View.GONE);
                layoutLocation.setVisibility(View.GONE);
            }
            candidateViewHolder.shortlistTimeText.setText(candidate.WhenShortlisted);
            // The font is applied to the whole row after every text is set.
            AppUtils.applyAppFont(itemView);
            itemView.setOnClickListener(new ShortlistItemClickListener(this, candidateViewHolder));
        }
    }

    @Override public int getItemCount() {
        return this.candidates.size();
    }

    /**
     * Every row reports type 0, so the error branch in onCreateViewHolder is not reached through
     * this adapter's own type mapping.
     */
    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_shortlist_candidate, parent, false);
            return (RecyclerView.ViewHolder)(new CandidateViewHolder(view));
        } else {
            ErrorReporter.report("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            return null;
        }
    }
    /**
     * Exits early when the position is -1 (an unbound holder) or the activity is null. Otherwise
     * it stores the position in the activity's selectedIndex and opens the shortlist add/remove
     * dialog for that candidate's ProfileID and current shortlist state. Exceptions, such as an
     * out-of-range position, are logged.
     */
    public static void toggleShortlist(ShortlistCandidateAdapter adapter, int position) {
        if (position == -1) return;

        try {
            ShortlistCandidatesActivity activity = adapter.activity;
            if (activity == null) return;

            // The candidate object itself, not just its position, is given to
            // ShortlistCandidateResponseListener along with the activity.
            GetJSONResponseHelper.ShortlistCandidate shortlistCandidate = adapter.candidates.get(position);

            // Update activity state
            activity.selectedIndex = position;

            MatrimonyShortList client = new MatrimonyShortList(activity.activity,
                    new ShortlistCandidateResponseListener(activity, shortlistCandidate));

            client.showShortListDialog(shortlistCandidate.ProfileID, shortlistCandidate.IsShortlistedByMe);

        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShortlistCandidateAdapter onAddRemoveCandidate error :", e, true);
        }
    }
    /**
     * Builds a popup on the row's menu icon and sets the menu_remove item's icon and title from
     * the candidate's shortlist state. A shortlisted candidate shows a grey remove icon with
     * "Remove"; otherwise it shows a green add icon with "Select". RemoveMenuItemListener handles
     * item clicks.
     */
    public static void showShortlistMenu(ShortlistCandidateAdapter adapter, CandidateViewHolder holder) {
        ShortlistCandidatesActivity context = adapter.context;
        ImageView menuIcon = holder.menuIcon;
        androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(context, menuIcon);

        // Inflate the menu
        popup.inflate(R.menu.menu_shortlist_candidate);

        // The holder must be bound here, because its position indexes candidates directly.
        GetJSONResponseHelper.ShortlistCandidate candidate = adapter.candidates.get(holder.getBindingAdapterPosition());

        // Access the menu and MenuItem
        MenuBuilder menu = (MenuBuilder) popup.getMenu();
        MenuItem removeItem = menu.findItem(R.id.menu_remove);

        if (candidate.IsShortlistedByMe) {
            removeItem.setIcon(context.getResources().getDrawable(R.drawable.ic_action_remove_circle_outline));

            Drawable wrappedDrawable = removeItem.getIcon();
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // uses of the same resource.
            wrappedDrawable.mutate().setColorFilter(
                    androidx.core.content.ContextCompat.getColor(context, R.color.ic_color_grey),
                    PorterDuff.Mode.SRC_IN
            );
            removeItem.setIcon(wrappedDrawable);
        } else {
            removeItem.setIcon(context.getResources().getDrawable(R.drawable.ic_add_circle));

            Drawable wrappedDrawable = removeItem.getIcon();
            wrappedDrawable.mutate().setColorFilter(
                    androidx.core.content.ContextCompat.getColor(context, R.color.color_green_700),
                    PorterDuff.Mode.SRC_IN
            );
            removeItem.setIcon(wrappedDrawable);
        }

        // Update the title dynamically based on shortlist status
        removeItem.setTitle(CTLangManager.getInstance().buildStyledTextAuto(
                candidate.IsShortlistedByMe
                        ? CTLangManager.getInstance().translate("Remove")
                        : CTLangManager.getInstance().translate("Select"),
                false,
                false
        ));

        // Handle menu item click
        popup.setOnMenuItemClickListener(new RemoveMenuItemListener(adapter, holder));

        // Show the popup menu
        MenuPopupHelper menuPopup = new MenuPopupHelper(context, menu, menuIcon);
        // The PopupMenu itself is never shown; it only supplies the inflated menu and the click
        // listener. The MenuPopupHelper over the same menu and anchor is what appears, with icons
        // forced visible.
        menuPopup.setForceShowIcon(true);
        menuPopup.show();
    }
}
