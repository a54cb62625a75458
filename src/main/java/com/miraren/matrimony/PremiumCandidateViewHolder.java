/*
 * Shows one premium matrimony candidate as a row in a RecyclerView and handles every tap on that
 * row. bind stores the ShortlistCandidate in shortlistCandidate, fills the name, photo, detail
 * rows, action buttons, relation path and targeting relation, and for logged-in members requests
 * album thumbnails. A single onClick switch, keyed on view id, sends taps to shortlist, suggest,
 * popup menu, chat, relation, support, view-more and full-profile actions, and the thumbnail
 * adapter sends taps back through onItemClick. Handlers and network callbacks all read the
 * candidate that bind stored, so bind must run before any of them.
 */
package com.miraren.matrimony;

import com.miraren.profile.RemoveCacheEntryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ButtonTextHelper;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.FeedActionListener;
import com.miraren.PlaylistBundleCreator;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.inbox.XFeedPersonalTargetActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileAdapter;
import com.miraren.translation.CTLangManager;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import app.profiles.ChatApiUrlResolver;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.model.TypedItem;
import app.feed.AppExecutors;
import app.config.FeedApi;
import app.feed2.FeedRelationView;
import app.feed2.RelationPathView;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.premium.RelationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves as the click listener for its own child views and as the ItemClickListener of the
 * thumbnail ProfileAdapter, so both kinds of tap arrive back in this holder.
 */
public final class PremiumCandidateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ProfileAdapter.ItemClickListener {
    /**
     * View-type tag given to album entries when they are wrapped as TypedItem for the thumbnail
     * adapter.
     */
    public static final int albumEntryView = 422;
    /**
     * View-type tag given to native stream entries in the same thumbnail list.
     */
    public static final int nativeStreamEntryView = 410;
    public final LinearLayout ageLayout;
    public final LinearLayout chatLayout;
    /**
     * Because the reference is weak, the holder does not keep the Context reachable, and get()
     * returns null once it has been collected, so every use checks for null.
     */
    public final WeakReference<Context> contextRef;
    public final View educationDivider;
    public final LinearLayout educationLayout;
    public final TextView educationText;
    public final View gotraDivider;
    public final LinearLayout gotraLayout;
    public final TextView gotraText;
    /**
     * May be null; it is read only in the default click branch, and only after a null check.
     */
    public final FeedActionListener itemClickListener;
    public final View locationDivider;
    public final LinearLayout locationLayout;
    public final TextView locationText;
    public final TextView mainInfoText;
    public final ImageView menuIcon;
    public final View occupationDivider;
    public final LinearLayout occupationLayout;
    public final TextView occupationText;
    public final TextView personName;
    public final CardView premiumCard;
    public final RoundedImageView profileImage;
    public final LinearLayout relationLayout;
    public final View samajDivider;
    public final LinearLayout samajLayout;
    public final TextView samajText;
    public final ImageView selectIcon;
    public final TextView selectText;
    /**
     * Null until the first bind. bind replaces it, the shortlist response flips its
     * IsShortlistedByMe flag, and click handlers and the album callback read it.
     */
    public GetJSONResponseHelper.ShortlistCandidate shortlistCandidate;
    public final MaterialButton shortlistImageButton;
    public final Button shortlistButton;
    public final LinearLayout suggestLayout;
    public final TextView suggestText;
    public final Button suggestButton;
    public final View subCasteDivider;
    public final LinearLayout subCasteLayout;
    public final TextView subCasteText;
    public final LinearLayout supportLayout;
    public final View thumbsDivider;
    public final RecyclerView thumbsRecycler;
    public final LinearLayout xfeedRelationLayout;
    public final TextView viewMoreText, zeroRelationHeader;

    /**
     * Looks up and wires all child views once per holder. Text that depends on the candidate is
     * left to bind and updateActionButtons.
     */
    public PremiumCandidateViewHolder(View view, FeedActionListener listener) {
        super(view);
        this.itemClickListener = listener;
        Context context = view.getContext(); // Keep context temporarily for WeakReference
        this.contextRef = new WeakReference<>(context);
        this.premiumCard = (CardView) view.findViewById(R.id.layout_premium);
        // A tap on the premium badge only shows a toast, so it never reaches the row's own
        // onClick.
        this.premiumCard.setOnClickListener(new PremiumBadgeClickListener());
        this.profileImage = (RoundedImageView) view.findViewById(R.id.img_profile);
        this.personName = (TextView) view.findViewById(R.id.txt_person_name);
        ((LinearLayout) view.findViewById(R.id.layout_select)).setOnClickListener(this);
        this.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        this.selectText = (TextView) view.findViewById(R.id.tv_select);
        this.shortlistImageButton = (MaterialButton) view.findViewById(R.id.img_btn_short_list);
        this.shortlistImageButton.setOnClickListener(this);
        this.shortlistButton = (Button) view.findViewById(R.id.btn_short_list);
        // With language code "GUJ" the select button gets 6dp of top padding; with any other
        // language its padding is set to zero.
        if (CTLangManager.getInstance().getLanguage().equals("GUJ")) {
            this.shortlistButton.setPadding(0, AppUtils.dpToPixels(6), 0, 0);
        } else {
            this.shortlistButton.setPadding(0, 0, 0, 0);
        }
        this.shortlistButton.setOnClickListener(this);
        this.suggestLayout = (LinearLayout) view.findViewById(R.id.layout_suggest);
        this.suggestLayout.setOnClickListener(this);
        ImageView suggestIcon = (ImageView) view.findViewById(R.id.iv_suggest);
        this.suggestText = (TextView) view.findViewById(R.id.tv_suggest);
        this.suggestButton = (Button) view.findViewById(R.id.btn_suggest);
        this.suggestButton.setOnClickListener(this);
        this.menuIcon = (ImageView) view.findViewById(R.id.img_menu);
        this.menuIcon.setClickable(true);
        this.menuIcon.setOnClickListener(this);
        this.ageLayout = (LinearLayout) view.findViewById(R.id.layout_age);
        this.mainInfoText = (TextView) view.findViewById(R.id.txt_main_info);
        this.thumbsDivider = view.findViewById(R.id.hr_thumbs);
        this.thumbsRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_thumbs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so thumbnails scroll sideways.
        layoutManager.setOrientation(0);
        this.thumbsRecycler.setLayoutManager(layoutManager);
        this.thumbsRecycler.setHasFixedSize(false);
      
        Context adapterContext = contextRef.get();
        // The cast needs the view's context to be an Activity; if that Activity is already
        // finishing, no adapter is attached here.
        if (adapterContext != null && !((Activity) adapterContext).isFinishing()) {
            ArrayList<TypedItem> recyclerViewList = new ArrayList<>();
            // The same list instance goes to the constructor and to items, and loadAlbumThumbs
            // later clears and refills items in place before calling notifyDataSetChanged.
            ProfileAdapter profileAdapter = new ProfileAdapter(adapterContext, -1, recyclerViewList);
            profileAdapter.listType = -1;
            profileAdapter.items = recyclerViewList;
            profileAdapter.context = adapterContext;
            // Routes thumbnail taps to onItemClick in this holder.
            profileAdapter.clickListener = this;
            this.thumbsRecycler.setAdapter(profileAdapter);
        }
      
        this.occupationDivider = view.findViewById(R.id.hr_occupation);
        this.occupationLayout = (LinearLayout) view.findViewById(R.id.layout_occupation);
        this.occupationText = (TextView) view.findViewById(R.id.txt_occupation);
        this.educationDivider = view.findViewById(R.id.hr_education);
        this.educationLayout = (LinearLayout) view.findViewById(R.id.layout_education);
        this.educationText = (TextView) view.findViewById(R.id.txt_education);
        this.locationDivider = view.findViewById(R.id.hr_location);
        this.locationLayout = (LinearLayout) view.findViewById(R.id.layout_location);
        this.locationText = (TextView) view.findViewById(R.id.txt_location);
        this.subCasteDivider = view.findViewById(R.id.hr_sub_caste);
        this.subCasteLayout = (LinearLayout) view.findViewById(R.id.layout_sub_caste);
        this.subCasteText = (TextView) view.findViewById(R.id.txt_sub_caste);
        this.samajDivider = view.findViewById(R.id.hr_samaj);
        this.samajLayout = (LinearLayout) view.findViewById(R.id.layout_samaj);
        this.samajText = (TextView) view.findViewById(R.id.txt_samaj);
        this.gotraDivider = view.findViewById(R.id.hr_gotra);
        this.gotraLayout = (LinearLayout) view.findViewById(R.id.layout_gotra);
        this.gotraText = (TextView) view.findViewById(R.id.txt_gotra);
        this.relationLayout = (LinearLayout) view.findViewById(R.id.layout_relation_profile);
        this.relationLayout.setClickable(true);
        this.relationLayout.setOnClickListener(this);
        this.xfeedRelationLayout = (LinearLayout) view.findViewById(R.id.layout_relation_xfeedProfile);
        this.xfeedRelationLayout.setClickable(false);
        this.xfeedRelationLayout.setOnClickListener(this);
        this.viewMoreText = (TextView) view.findViewById(R.id.viewMoreXFeedTextView);
        this.viewMoreText.setClickable(true);
        this.viewMoreText.setOnClickListener(this);
        this.zeroRelationHeader = (TextView) view.findViewById(R.id.tv_zero_rel_header);
        this.chatLayout = (LinearLayout) view.findViewById(R.id.layout_chat);
        this.chatLayout.setOnClickListener(this);
        ImageView chatIcon = (ImageView) view.findViewById(R.id.iv_chat);
        TextView chatText = (TextView) view.findViewById(R.id.tv_chat);
        // The chat and support labels are translated once, when the holder is built, not on every
        // bind.
        chatText.setText(CTLangManager.getInstance().translate("Chat"));
        AppUtils.applyAppFont(chatText);
        this.supportLayout = (LinearLayout) view.findViewById(R.id.layout_support);
        this.supportLayout.setOnClickListener(this);
        ImageView supportIcon = (ImageView) view.findViewById(R.id.iv_support);
        TextView supportText = (TextView) view.findViewById(R.id.tv_support);
        supportText.setText(CTLangManager.getInstance().translate("Call Support"));
        AppUtils.applyAppFont(supportText);
        // A tap anywhere else on the row matches no specific id and falls into the default branch
        // of onClick, which opens the full profile.
        view.setOnClickListener(this);

    }

    /**
     * Inner, non-static class, so it reads the outer holder's contextRef and shows nothing once
     * the Activity is gone or finishing.
     */
    class PremiumBadgeClickListener implements View.OnClickListener {
        PremiumBadgeClickListener() {
        }

        @Override
        public void onClick(View v) {
            Context ctx = contextRef.get();
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                AppUtils.showToast(ctx, "Premium Profile", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * The whole bind runs inside a try, so an exception is logged and leaves the row only partly
     * updated. Age, MaritalStatus, Height, Occupation, Education, Area, Village, getSubCaste() and
     * getGotra() must be non-null because their length is read directly. SamajName is the only one
     * checked for null.
     */
    public final void bind(int position, GetJSONResponseHelper.ShortlistCandidate candidate) {
        try {
            // Must be stored first: updateActionButtons and the album callback read this field
            // rather than the parameter.
            shortlistCandidate = candidate;
            if (shortlistCandidate.IsPremium) {
                premiumCard.setVisibility(View.VISIBLE);
            } else {
                premiumCard.setVisibility(View.GONE);
            }
            // Hidden on every bind so a recycled row does not keep showing the previous
            // candidate's thumbnails while the new request is pending; only a successful album
            // response makes them visible again.
            thumbsDivider.setVisibility(View.GONE);
            thumbsRecycler.setVisibility(View.GONE);
            if (AppUtils.isMemberLoggedIn()) {
                // Guests get no album request, so their thumbnail strip stays hidden.
                loadAlbumThumbs(candidate.ProfileID);
            }
            personName.setText(candidate.Name);
            AppUtils.applyAppFont(personName);
            String smallImageUrl = candidate.ImageUrl480;
            String bitmapUrl = candidate.ImageUrl50;
            // The 50px URL falls back to ImageUrl only when it is null, so an empty string is
            // kept. The 480px URL below also falls back when it is empty.
            if (bitmapUrl == null) {
                bitmapUrl = candidate.ImageUrl;
            }
            if (smallImageUrl == null || smallImageUrl.length() == 0) {
                smallImageUrl = candidate.ImageUrl;
            }
            Context context = itemView.getContext();
            // The adapter position at bind time travels with the image callback, together with
            // both URLs, so the callback can tell which binding it belongs to.
            int aPosition = getBindingAdapterPosition();
            Request.Priority priority = Request.Priority.IMMEDIATE;
            ImageLoader imgLoader = new ImageLoader(context);
            imgLoader.loadingImage = R.drawable.loading_img_480;
            imgLoader.priority = priority;
            imgLoader.load(bitmapUrl, new PremiumCandidateImageCallback(this, aPosition, true, context, imgLoader, bitmapUrl, smallImageUrl));
          
            // Runs after shortlistCandidate is set, because it reads ChatWithProfileIDs and
            // ShowCallSupport from that field.
            updateActionButtons(candidate.ProfileID, candidate.IsShortlistedByMe);
            // The summary row is hidden only when age, marital status and height are all empty.
            if (candidate.Age.length() <= 0 && candidate.MaritalStatus.length() <= 0 && candidate.Height.length() <= 0) {
                ageLayout.setVisibility(View.GONE);
            } else {
                ageLayout.setVisibility(View.VISIBLE);
                String ageText = candidate.Age;
                String maritalStatus = candidate.MaritalStatus;
                String height = candidate.Height;
                // Empty parts add no separator; for example Age "28", MaritalStatus "" and Height
                // "5'4" give "28, 5'4". The regex then strips one trailing comma, so Age "28,"
                // with the others empty shows "28".
                mainInfoText.setText((ageText + (maritalStatus.length() > 0 ? ", " + maritalStatus : "") + (height.length() > 0 ? ", " + height : "")).replaceAll(",$", ""));
                AppUtils.applyAppFont(mainInfoText);
            }
            if (candidate.Occupation.length() > 0) {
                occupationDivider.setVisibility(View.VISIBLE);
                occupationLayout.setVisibility(View.VISIBLE);
                occupationText.setText(candidate.Occupation);
                AppUtils.applyAppFont(occupationText);
            } else {
                occupationDivider.setVisibility(View.GONE);
                occupationLayout.setVisibility(View.GONE);
            }
            if (candidate.Education.length() > 0) {
                educationDivider.setVisibility(View.VISIBLE);
                educationLayout.setVisibility(View.VISIBLE);
                educationText.setText(candidate.Education);
                AppUtils.applyAppFont(educationText);
            } else {
                educationDivider.setVisibility(View.GONE);
                educationLayout.setVisibility(View.GONE);
            }
            String area = candidate.Area;
            String village = candidate.Village;
            if (area.length() > 0 || village.length() > 0) {
                locationDivider.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
                // The " - " separator appears only when both parts are non-empty; Area "A" with
                // Village "B" gives "A - B", and Area "A" alone gives "A".
                locationText.setText(area + (area.length() > 0 && village.length() > 0 ? " - " : "") + village);
                AppUtils.applyAppFont(locationText);
            } else {
                locationDivider.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
            }
            if (candidate.getSubCaste().length() > 0) {
                subCasteDivider.setVisibility(View.VISIBLE);
                subCasteLayout.setVisibility(View.VISIBLE);
                subCasteText.setText(candidate.getSubCaste());
                AppUtils.applyAppFont(subCasteText);
            } else {
                subCasteDivider.setVisibility(View.GONE);
                subCasteLayout.setVisibility(View.GONE);
            }
            if (candidate.SamajName != null && candidate.SamajName.length() > 0) {
                samajDivider.setVisibility(View.VISIBLE);
                samajLayout.setVisibility(View.VISIBLE);
                samajText.setText(candidate.SamajName);
                AppUtils.applyAppFont(samajText);
            } else {
                samajDivider.setVisibility(View.GONE);
                samajLayout.setVisibility(View.GONE);
            }
            if (candidate.getGotra().length() > 0) {
                gotraDivider.setVisibility(View.VISIBLE);
                gotraLayout.setVisibility(View.VISIBLE);
                gotraText.setText(candidate.getGotra());
                AppUtils.applyAppFont(gotraText);
            } else {
                gotraDivider.setVisibility(View.GONE);
                gotraLayout.setVisibility(View.GONE);
            }
            // Both relation views are reset and rebuilt on each bind, so a recycled row does not
            // show the previous candidate's relation.
            bindRelationPath(position, candidate.ProfileID);
            setXFeedRelationView(candidate.targeting, this.xfeedRelationLayout, position);
        } catch (Exception e2) {
            ActivityLogger.logErrorReport("VHPremiumCandidateItem onBindVHPremiumCandidateItem error :", e2, true);
        }
    }

    /**
     * Does nothing before the first bind or once the Activity is gone. Shortlist, suggest, chat,
     * relation, support and thumbnail taps call it, each time through a new CTPremiumMatrimony.
     */
    public final void recordProfileView() {
        try {
            if (this.shortlistCandidate != null) {
                Context ctx = contextRef.get();
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    CTPremiumMatrimony ctPremiumMatrimony = new CTPremiumMatrimony(ctx);
                    long profileID = this.shortlistCandidate.ProfileID;
                    ctPremiumMatrimony.recordPremiumProfileView(profileID);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHPremiumCandidateItem recordPremiumProfileView error :", e, true);
        }
    }

    /**
     * The layout is hidden and tagged with the current adapter position. When the ID is positive
     * and the Activity is alive, it is handed to a RelationView that is told to load the relation
     * for this position; IDs of zero or less keep it hidden.
     */
    public final void bindRelationPath(int position, long candidateProfileID) {
        this.relationLayout.setVisibility(View.GONE);
        this.relationLayout.setTag(String.valueOf(getBindingAdapterPosition()));
        if (candidateProfileID > 0) {
            Context ctx = contextRef.get();
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                RelationView relView = new RelationView();
                relView.contextRef = new WeakReference<>(ctx);
                relView.view = this.relationLayout;
                relView.profileId = candidateProfileID;
                relView.loadRelation(position);
            }
        }
    }

    /**
     * The relation layout, the view-more label and the zero-relation header are hidden first, so
     * each bind starts from an empty state and only the branches below show anything.
     */
    public final void setXFeedRelationView(GetJSONResponseHelper.XFeedPersonalTargeting feed, View view, int position) {
        try {
            view.setVisibility(View.GONE);
            this.viewMoreText.setVisibility(View.GONE);
            this.zeroRelationHeader.setVisibility(View.GONE);

            // A null targeting shows nothing, but a non-null one needs a non-null XFeeds list; an
            // empty list shows nothing.
            if (feed != null && !feed.XFeeds.isEmpty()) {
                // 1. Get Merged or Representative Feed
                GetJSONResponseHelper.MergedXFeed mergedXFeed = feed.getMergedXFeedForRepresentative();
                // The merged representative is preferred; without a merged result the targeting's
                // own representative feed is used. A null from either leaves everything hidden.
                GetJSONResponseHelper.RelativeProfileLength xFeed = (mergedXFeed != null) ? mergedXFeed.representativeXFeed : feed.getRepresentativeXFeed();

                if (xFeed != null) {
                    boolean isMutual = feed.isContactRelatives;
                    int level = xFeed.Length;

                    // 2. Handle Display Logic
                    if (level == 0 && !isMutual) {
                        // Length 0 without contact relatives: show only the header text
                        this.zeroRelationHeader.setText(CTLangManager.getInstance().translate("Relation via Contact"));
                        AppUtils.applyAppFont(this.zeroRelationHeader);
                        this.zeroRelationHeader.setVisibility(View.VISIBLE);
                      
                    } else {
                        // CASE: Full View (L>0 or Mutual)
                        view.setTag(String.valueOf(getBindingAdapterPosition()));
                        FeedRelationView feedRelationView = new FeedRelationView(view.getContext(), view, xFeed);
                        feedRelationView.showFamily = true;
                        feedRelationView.showPathLayout = true;

                        // A merged feed shows a path through all of its source profiles. Otherwise
                        // the path starts from a single first profile.
                        if (mergedXFeed != null && mergedXFeed.isMerged) {
                            feedRelationView.setPathProfiles(mergedXFeed.sourceProfileIDs, mergedXFeed.sourceNames);
                        } else {
                            // Fall back to the targeting's source relative when no original source is set
                            long srcID = xFeed.OriginalSourceRelativeProfileID;
                            // An ID of 0 counts as unset and falls back to the targeting's source
                            // relative. The name falls back only when it is null, so an empty name
                            // is kept.
                            if (srcID == 0) srcID = feed.SourceRelativeProfileID;
                          
                            String srcName = xFeed.OriginalSourceRelativeName;
                            if (srcName == null) srcName = feed.SourceRelativeName;
                          
                            feedRelationView.firstProfileId = srcID;
                            feedRelationView.firstProfileName = srcName;
                        }
                        feedRelationView.updateRelationView(position);
                    }
                    
                    // 3. View More Logic
                    int uniqueCount = feed.getUniquePathCount();
                    if (uniqueCount > 1) {
                        // The first path is already on screen, so the label counts the rest; for
                        // example 3 unique paths give "View 2 More Connection" in English. Other
                        // languages put the translated number first and the translated "View"
                        // last.
                        int remaining = uniqueCount - 1;
                        String label;
                        if (!CTLangManager.getInstance().getLanguage().equals("ENG")) {
                            label = CTLangManager.getInstance().translateNumber(remaining) + " " +
                                    CTLangManager.getInstance().translate("More Connection") + " " +
                                    CTLangManager.getInstance().translate("View");
                        } else {
                            label = "View " + remaining + " More Connection";
                        }
                        this.viewMoreText.setText(label);
                        AppUtils.applyAppFont(this.viewMoreText);
                        this.viewMoreText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHUserFeedItem setXFeedRelationView error :", e, true);
        }
    }

    /**
     * Guests get the non-active-user dialog instead. For members, the shortlist dialog opens with
     * the current flag, and its response callback updates this row and the cached categories.
     */
    public final void onShortlistClick() {
        Context ctx = contextRef.get();
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!AppUtils.isMemberLoggedIn()) {
                CTNavigation.showNonActiveUserDialog(ctx);
                return;
            }
            MatrimonyShortList matrimonyShortList = new MatrimonyShortList(ctx, new MatrimonyShortList.ShortListResponseListener() {
                @Override
                public final void onResponse(GetJSONResponseHelper.AddRemoveMatrimonyListResponse shortListResponse) {
                    // The flag is flipped locally rather than read from the response, so each
                    // successful response toggles it once, and the buttons are redrawn from the
                    // new value.
                    shortlistCandidate.IsShortlistedByMe = !shortlistCandidate.IsShortlistedByMe;
                    updateActionButtons(shortlistCandidate.ProfileID, shortlistCandidate.IsShortlistedByMe);
                    
                    Context context = contextRef.get();
                    if (context != null && !((Activity) context).isFinishing()) {
                        CTPremiumMatrimony ctPremiumMatrimony = new CTPremiumMatrimony(context);
                        GetJSONResponseHelper.ShortlistCandidate sCandidate = shortlistCandidate;
                        ArrayList<GetJSONResponseHelper.PremiumCategory> premiumCategories = ctPremiumMatrimony.loadCategories();
                        // The stored category lists are kept in step: in each category the first
                        // candidate with the same ProfileID gets the new flag, the inner loop
                        // stops there, and all categories are saved back.
                        for (int i = 0; i < premiumCategories.size(); i++) {
                            for (GetJSONResponseHelper.ShortlistCandidate candidate : premiumCategories.get(i).PremiumCandidates) {
                                if (candidate.ProfileID == sCandidate.ProfileID) {
                                    candidate.IsShortlistedByMe = sCandidate.IsShortlistedByMe;
                                    break;
                                }
                            }
                        }
                        ctPremiumMatrimony.saveCategories(premiumCategories);
                    }
                    // When the server asks for a suggestion prompt, the suggest dialog follows
                    // right after the shortlist change.
                    if (shortListResponse.IsPromptSuggestion) {
                        suggestCandidate();
                    }
                }
            });
            matrimonyShortList.showShortListDialog(shortlistCandidate.ProfileID, shortlistCandidate.IsShortlistedByMe);
            // Recorded as soon as the dialog is shown, whether or not the member completes it.
            recordProfileView();
        }
    }

    /**
     * Reached from the suggest button or layout, and from a shortlist response that asks for a
     * suggestion prompt. Guests get the non-active-user dialog; members get a suggest dialog
     * tagged with the "premium_candidate" source.
     */
    public final void suggestCandidate() {
        try {
            Context ctx = contextRef.get();
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (!AppUtils.isMemberLoggedIn()) {
                    CTNavigation.showNonActiveUserDialog(ctx);
                    return;
                }
                MatrimonyShortList matrimonyShortList = new MatrimonyShortList(ctx);
                long profileId = shortlistCandidate.ProfileID;
                String name = shortlistCandidate.Name;
                String gender = shortlistCandidate.Gender;
                matrimonyShortList.showSuggestDialog(profileId, name, gender, "premium_candidate");
                recordProfileView();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHPremiumCandidateItem suggestCandidate error :", e, true);
        }
    }

    /**
     * The selected state shows the icon button with a filled check and "Selected". The unselected
     * state shows the text button with "Select" and an outline check. The icon is skipped when the
     * Context has been collected.
     */
    public final void updateActionButtons(long candidateProfileID, boolean isSelected) {
        if (isSelected) {
            this.shortlistButton.setVisibility(View.GONE);
            this.shortlistImageButton.setVisibility(View.VISIBLE);
            Context ctx = contextRef.get();
            if(ctx != null) this.selectIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.check_decagram));
            PlaylistListBundleCreator.setTranslatedText(this.selectText, "Selected");
            AppUtils.applyAppFont(this.selectText);
        } else {
            this.shortlistButton.setVisibility(View.VISIBLE);
            this.shortlistImageButton.setVisibility(View.GONE);
            ButtonTextHelper.setTranslatedText("Select", this.shortlistButton);
            AppUtils.applyAppFont(shortlistButton);
            PlaylistListBundleCreator.setTranslatedText(this.selectText, "Select");
            AppUtils.applyAppFont(selectText);
            Context ctx = contextRef.get();
            if(ctx != null) this.selectIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.check_decagram_outline));
        }
      
      
        // The suggest labels and button are set on every call. The whole suggest layout, though,
        // is shown only when AppUtils.isCurrentCommunityId accepts the candidate ID.
        PlaylistListBundleCreator.setTranslatedText(this.suggestText, "Suggest");
        AppUtils.applyAppFont(suggestText);
        this.suggestButton.setVisibility(View.VISIBLE);
        ButtonTextHelper.setTranslatedText("Suggest", suggestButton);
        AppUtils.applyAppFont(suggestButton);
        if (AppUtils.isCurrentCommunityId(candidateProfileID)) {
            this.suggestLayout.setVisibility(View.VISIBLE);
        } else {
            this.suggestLayout.setVisibility(View.GONE);
        }
        // Reads shortlistCandidate, not a parameter, so it must be called after bind has stored a
        // candidate.
        ArrayList<Long> chatWithProfileIDs = this.shortlistCandidate.ChatWithProfileIDs;
        if (chatWithProfileIDs != null && !chatWithProfileIDs.isEmpty()) {
            // Lazily create the shared resolver instance
            if (ChatApiUrlResolver.instance == null) {
                synchronized (ChatApiUrlResolver.class) {
                    if (ChatApiUrlResolver.instance == null) {
                        ChatApiUrlResolver.instance = new ChatApiUrlResolver();
                    }
                }
            }
            if (ChatApiUrlResolver.instance.loaded) {
                this.chatLayout.setVisibility(View.VISIBLE);
            } else {
                this.chatLayout.setVisibility(View.GONE);
            }
        } else {
            this.chatLayout.setVisibility(View.GONE);
        }
        // Call support shows only when both the candidate's ShowCallSupport and the config's
        // isCallSupportVisible are true.
        if (!this.shortlistCandidate.ShowCallSupport || !ConfigManager.getInstance().config.isCallSupportVisible) {
            this.supportLayout.setVisibility(View.GONE);
        } else {
            this.supportLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper that logs an event with the current ProfileRepository profile as source, the
     * candidate as target and "premium_candidate" as the screen. Failures are only reported, never
     * rethrown.
     */
    public static void logClickEvent(long candidateProfileID, String eventCode) {
        try {
            HashMap<String, String> analytics = new HashMap<>();
            analytics.put("from_p_id", String.valueOf(ProfileRepository.getInstance().getProfileId()));
            analytics.put("to_p_id", String.valueOf(candidateProfileID));
            analytics.put("screen", "premium_candidate");
            ActivityLogger.logUserActivity(eventCode, analytics, true, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHPremiumCandidateItem logClickEvent error :", e, true);
        }
    }

    @Override
    public final void onClick(View view) {
        Context ctx;
        // The row root, and any id without its own case, falls into default, which opens the full
        // profile.
        switch (view.getId()) {
            case R.id.btn_short_list:
            case R.id.img_btn_short_list:
            case R.id.layout_select:
                onShortlistClick();
                return;
            case R.id.btn_suggest:
            case R.id.layout_suggest:
                suggestCandidate();
                return;
            // Builds the overflow menu on each tap. The single item reads "Remove" with a grey
            // icon when the candidate is shortlisted, and "Select" with a green icon otherwise.
            case R.id.img_menu: {
                Context context = itemView.getContext();
                final GetJSONResponseHelper.ShortlistCandidate candidate = shortlistCandidate;
                final androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(context, this.menuIcon);
                popup.inflate(R.menu.menu_shortlist_candidate);
                MenuBuilder menu = (MenuBuilder) popup.getMenu();
                MenuItem removeCandidate = menu.findItem(R.id.menu_remove);
                if (candidate.IsShortlistedByMe) {
                    removeCandidate.setIcon(context.getResources().getDrawable(R.drawable.ic_action_remove_circle_outline));
                    Drawable removeCandidateDrawable = removeCandidate.getIcon();
                    // mutate() gives this icon its own drawable state, so the tint does not spread
                    // to other uses of the same drawable resource.
                    removeCandidateDrawable.mutate().setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.ic_color_grey), PorterDuff.Mode.SRC_IN);
                    removeCandidate.setIcon(removeCandidateDrawable);
                } else {
                    removeCandidate.setIcon(context.getResources().getDrawable(R.drawable.ic_add_circle));
                    Drawable removeCandidateDrawable = removeCandidate.getIcon();
                    removeCandidateDrawable.mutate().setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.color_green_700), PorterDuff.Mode.SRC_IN);
                    removeCandidate.setIcon(removeCandidateDrawable);
                }
                removeCandidate.setTitle(CTLangManager.getInstance().buildStyledTextAuto(candidate.IsShortlistedByMe ? CTLangManager.getInstance().translate("Remove") : CTLangManager.getInstance().translate("Select"), false, false));
                popup.setOnMenuItemClickListener(new ShortlistRemoveMenuListener(this));
                // The menu is shown through MenuPopupHelper with forced icons, because PopupMenu
                // leaves item icons hidden by default. The PopupMenu itself is used to inflate the
                // menu and hold the click listener.
                MenuPopupHelper helper = new MenuPopupHelper(context, menu, this.menuIcon);
                helper.setForceShowIcon(true);
                helper.show();
                return;
            }
            // Guests get the non-active-user dialog. For members the view is recorded first, and
            // the chat list opens, with its event logged, only when partner IDs exist.
            case R.id.layout_chat:
                try {
                    ctx = contextRef.get();
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        if (!AppUtils.isMemberLoggedIn()) {
                            CTNavigation.showNonActiveUserDialog(ctx);
                            return;
                        }
                        recordProfileView();
                        if (this.shortlistCandidate.ChatWithProfileIDs != null && !this.shortlistCandidate.ChatWithProfileIDs.isEmpty()) {
                            logClickEvent(this.shortlistCandidate.ProfileID, "ct_chat_with_user");
                            CTNavigation.openChatProfileList(ctx, this.shortlistCandidate.ProfileID, this.shortlistCandidate.ChatWithProfileIDs);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHPremiumCandidateItem chatWithCandidate error :", e, true);
                    return;
                }
            case R.id.layout_relation_profile: {
                int adapterPosition = getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, so a tap on a row that is being removed or
                // re-laid out does nothing.
                if (adapterPosition != -1) {
                    try {
                        Context relationContext = contextRef.get();
                        if (relationContext != null && !((Activity) relationContext).isFinishing()) {
                            // Opens the expanded relation for this candidate at the current
                            // position, then logs the open and records the view.
                            new RelationPathView(relationContext).scheduleExpandedRelation(view, shortlistCandidate.ProfileID, adapterPosition);
                            HashMap<String, String> analyticsParams = new HashMap<>();
                            analyticsParams.put("view", "Premium Candidate View");
                            ActivityLogger.logUserActivity("ct_see_relation_open", analyticsParams, false, false);
                            recordProfileView();
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        ActivityLogger.logErrorReport("VHPremiumCandidateItem processRelationViewClick error :", e2, true);
                        return;
                    }
                }
                return;
            }
            case R.id.layout_support:
                try {
                    Context supportContext = contextRef.get();
                    if (supportContext != null && !((Activity) supportContext).isFinishing()) {
                        // Guests are sent to the static Contact Us page. Members get the
                        // call-support web page with the candidate ID as a parameter.
                        if (!AppUtils.isMemberLoggedIn()) {
                            CTNavigation.openStaticContent(supportContext, "Contact Us", "ContactUs", "premium_candidate_support");
                            return;
                        }
                        recordProfileView();
                        HashMap<String, String> supportParams = new HashMap<>();
                        supportParams.put("CandidateProfileID", String.valueOf(this.shortlistCandidate.ProfileID));
                        Uri apiUri = Uri.parse(ConfigManager.getInstance().config.V1ApiUrl);
                        // Only the scheme and host of V1ApiUrl are kept; any port, path and query
                        // are dropped before the support page path is appended.
                        String baseUrl = apiUri.getScheme() + "://" + apiUri.getHost();
                        logClickEvent(this.shortlistCandidate.ProfileID, "ct_support_click");
                        CTNavigation.openWebView(supportContext, "Contact Us", baseUrl + "/GetCallSupport.aspx", supportParams, true, "premium_candidate_support", 0L, false);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    ActivityLogger.logErrorReport("VHPremiumCandidateItem supportCandidate error :", e3, true);
                    return;
                }
            case R.id.viewMoreXFeedTextView: {
                ctx = contextRef.get();
                // Does nothing when the Activity is gone or finishing, when the candidate has no
                // targeting, or when checkLoginForFeature returns false for "See Relation".
                if (ctx == null || ((Activity) ctx).isFinishing() || this.shortlistCandidate.targeting == null || !AppUtils.checkLoginForFeature(ctx, "See Relation")) {
                    return;
                }
                GetJSONResponseHelper.XFeedPersonalTargeting targeting = this.shortlistCandidate.targeting;
                Bundle bundle =new Bundle();
                // The whole targeting is sent to the next screen as a Gson JSON string under the
                // "xFeedPersonalTargeting" key.
                bundle.putString("xFeedPersonalTargeting", new Gson().toJson(targeting));
                CTNavigation.launchActivity(ctx, XFeedPersonalTargetActivity.class, bundle, 1, "actionView");
                return;
            }
            default: {
                ctx = contextRef.get();
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // The optional listener is told about the tap and position before the full
                    // profile of the bound candidate opens.
                    if(itemClickListener != null) itemClickListener.onViewLongClick(view, getBindingAdapterPosition());
                    CTNavigation.openViewProfileFull(ctx, this.shortlistCandidate.ProfileID, this.shortlistCandidate.ImageUrl, "", 1, false, "premium_candidate", false);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Asks the V1 API for the candidate's album. The callback fills the thumbnail strip or hides
     * it, depending on the response status.
     */
    public final void loadAlbumThumbs(final long currentProfileID) {
        HashMap<String, String> networkParams = CueBundleDecoder.mapOf("f", "GetUserAlbum");
        networkParams.put("ProfileID", String.valueOf(currentProfileID));
        NetworkListener networkListener = new NetworkListener() {
            @Override
            public final void networkReqSuccessListener(String reqHash, String reqTag, String response) {
                try {
                    // Acts only when the request tag matches this profile and the holder is still
                    // bound to that profile, so a late response for a row that was since rebound
                    // to another candidate is ignored.
                    if (("Request Album Thumbs" + String.valueOf(currentProfileID)).equals(reqTag) && shortlistCandidate != null && shortlistCandidate.ProfileID == currentProfileID) {
                        GetJSONResponseHelper.GetUserAlbumResponse getAlbumResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetUserAlbumResponse.class);
                        // Status 0 hides the strip and, on the I/O executor, removes the stored
                        // response for this request hash.
                        if (getAlbumResponse.Status == 0) {
                            AppExecutors.getInstance().ioExecutor.execute(new RemoveCacheEntryTask(reqHash));
                            thumbsDivider.setVisibility(View.GONE);
                            thumbsRecycler.setVisibility(View.GONE);
                        } else if (getAlbumResponse.Status == 1 && "keepsame".equals(getAlbumResponse.Navigation.toLowerCase())) {
                            ProfileAdapter albumAdapter = (ProfileAdapter) thumbsRecycler.getAdapter();
                            ArrayList<TypedItem> thumbsList = new ArrayList<>();
                            // Native stream entries come first in the strip, followed by album
                            // entries in response order.
                            ArrayList<GetJSONResponseHelper.NativeStreamEntry> nativeStreamEntriesList = FeedApi.parseNativeStreams(getAlbumResponse.NativeStreamJson);
                            if (nativeStreamEntriesList != null) {
                                for (GetJSONResponseHelper.NativeStreamEntry nativeStreamEntry : nativeStreamEntriesList) {
                                    thumbsList.add(new TypedItem(nativeStreamEntryView, nativeStreamEntry));
                                }
                            }
                            Iterator it = getAlbumResponse.AlbumEntries.iterator();
                            while (it.hasNext()) {
                                thumbsList.add(new TypedItem(albumEntryView, (GetJSONResponseHelper.UserAlbumEntry) it.next()));
                            }
                            // An empty combined list hides the strip instead of showing an empty
                            // scroller.
                            if (thumbsList.isEmpty()) {
                                thumbsDivider.setVisibility(View.GONE);
                                thumbsRecycler.setVisibility(View.GONE);
                                return;
                            }
                            thumbsRecycler.setVisibility(View.VISIBLE);
                            thumbsDivider.setVisibility(View.VISIBLE);
                            // The adapter's list is replaced in place, because the adapter was
                            // built around this same list instance.
                            albumAdapter.items.clear();
                            albumAdapter.items.addAll(thumbsList);
                            albumAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // A parse or data error removes the stored response for this hash and hides
                    // the strip.
                    AppExecutors.getInstance().ioExecutor.execute(new RemoveCacheEntryTask(reqHash));
                    thumbsDivider.setVisibility(View.GONE);
                    thumbsRecycler.setVisibility(View.GONE);
                }
            }

          @Override
          public final void networkReqErrorListener(String reqHash, int errorCode) {
            // On a network error the strip is only hidden; no stored response is removed here.
            thumbsDivider.setVisibility(View.GONE);
            thumbsRecycler.setVisibility(View.GONE);
          }

          };
        String relationUrl = ConfigManager.getInstance().config.V1ApiUrl;
        ApiRequest networkRequest = new ApiRequest(relationUrl, networkParams, networkListener);
        networkRequest.fetch(PlaylistBundleCreator.longToString(currentProfileID, new StringBuilder("Request Album Thumbs")), Request.Priority.IMMEDIATE, 1440L, true, false);
    }

    @Override
    public final void onItemClick(ArrayList items, int position, int reserved) {
        String viewProfileUrl = "";
        GetJSONResponseHelper.ShortlistCandidate shortlistCandidate = this.shortlistCandidate;
        if (shortlistCandidate != null) {
            recordProfileView();
            long profileID = this.shortlistCandidate.ProfileID;
            Context context = contextRef.get();
            if (context != null && !((Activity) context).isFinishing()) {
                // The URL is built from the app_goto_url string resource, the view-profile page
                // path and the candidate's ProfileID.
                viewProfileUrl = PlaylistBundleCreator.longToString(profileID, new StringBuilder("https://" + context.getResources().getString(R.string.app_goto_url) + "/Profile/ViewProfile.aspx?ProfileID="));
            }
        }
        Context context = contextRef.get();
        if (context != null && !((Activity) context).isFinishing()) {
            CTNavigation.openAlbumAtPosition(context, items, position, 0L, viewProfileUrl, 0, "user_album", 0);
        }
    }
}
