/*
 * Feeds the selector list: a RecyclerView adapter over TypedItem entries, where each entry's type
 * picks one of three rows. These are a premium message with a join button (0), a selector record
 * card (1) or a load-more spinner (2). onCreateViewHolder inflates each row and finds and wires
 * its views once. onBindViewHolder fills them by holder class; for a record it chooses the
 * candidate or non-candidate layout and builds nested adapters for family members, suggestors and
 * back URLs. For logged-in members it also starts a per-card album request, whose reply
 * AlbumThumbsResponseListener applies. A static helper and prefetchItems warm the Volley image
 * cache once the adapter knows its RecyclerView.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ErrorReporter;
import com.miraren.ProgressViewHolder;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileAdapter;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import app.layout.CustomItemAnimator;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.ImageRequest;
import app.network.ImageLoader;
import app.network.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only when the activity passed in implements SelectorsHost; otherwise it stays null.
     */
    public SelectorsHost listener;
    /**
     * Rows are read from this list by position, so whoever changes it must notify the adapter.
     */
    public final ArrayList<TypedItem> items;
    public final Context context;
    /**
     * Sent to ProfileApi on each premium-row bind; it stays 0 unless a caller sets it.
     */
    public long postId = 0;
    /**
     * Null until onAttachedToRecyclerView runs. prefetchItems does nothing while it is null.
     */
    public RecyclerView recyclerView;

    /**
     * Declares no methods; implementing it only decides whether the constructor keeps the activity
     * in listener.
     */
    public interface SelectorsHost {
    }

    /**
     * The activity also serves as the context for premium-row profile fetches.
     */
    public SelectorsAdapter(FragmentActivity context,ArrayList<TypedItem> items) {
        this.items = items;
        this.context = context;
        try {
            this.listener = (SelectorsHost)context;
        }catch(ClassCastException e){
            // the host activity is optional
        }
    }

    /**
     * Queues a cached image download for the URL unless Volley's cache already holds an unexpired
     * entry for it. So calling it for an image that was already fetched costs only a cache lookup.
     * Null or empty URLs are ignored, and any exception is logged instead of thrown.
     */
    public static void loadBitmapAsync(String _url, Request.Priority _priority) {

        try {
            if (_url == null || _url.length() == 0)
                return;
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(_url);
            boolean isItemAvailable = entry != null;

           // An entry that exists but has expired is fetched again; a fresh one is left alone.
           if(!isItemAvailable || entry.isExpired()) {

               Bitmap.Config config = Bitmap.Config.ARGB_8888;
               // Initiate background fetch with the given priority
                ImageRequest imageRequest = new ImageRequest(_url, null, null);
                // Caching the response is what lets the check above skip this URL next time.
                imageRequest.setShouldCache(true);
                imageRequest.priority = _priority;
                VolleyManager.getInstance().addToRequestQueue(imageRequest, com.miraren.AppUtils.hashStringToId(_url));
            }
        } catch(Exception e){
           ActivityLogger.logErrorReport("MatrimonySelectorsAdapter executeVolleyAsynchronousBitmapRequest error :", e,  true);
        }
    }

    /**
     * Runs PreloadSelectorImagesTask through RecyclerView.post, so it executes later on the UI
     * thread rather than inside the caller.
     */
    public void prefetchItems(  ) {
        try{
            if (recyclerView == null) return;

            // Post the task to be executed
            recyclerView.post(new PreloadSelectorImagesTask(this));

        } catch(Exception e){
            ActivityLogger.logErrorReport("MatrimonySelectorsAdapter prefetchItems error :", e,  true);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null item maps to 0, the premium row. Item types are used directly as view types, so each
     * must be 0, 1 or 2; any other type is reported by onCreateViewHolder, which then returns
     * null.
     */
    @Override
    public int getItemViewType(int position) {
        TypedItem record = items.get(position);
        return  record != null ? record.type:0;
    }//Ends getItemViewType

    /**
     * Its views are looked up in onCreateViewHolder case 0; the constructor only keeps the row
     * view.
     */
    public final class PremiumViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText;
        public TextView joinText;
        public RoundedImageView profileImage;
        public RelativeLayout joinLayout;

        public PremiumViewHolder(View itemView) {
            super(itemView);
        }
    }//Ends class PremiumViewHolder

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView _recyclerView) {
        // Kept so that prefetchItems can post work to this RecyclerView.
        recyclerView = _recyclerView;
    }//Ends onAttachedToRecyclerView

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int _position) {

       // The branch is chosen by holder class, which onCreateViewHolder ties to the view type.
       boolean isThisARecord = _holder instanceof SelectorViewHolder;
        boolean isThisLoadMore = _holder instanceof ProgressViewHolder;
        boolean isThisPremiumMsg = _holder instanceof PremiumViewHolder;

        if (isThisPremiumMsg) {

            PremiumViewHolder premiumViewHolder = (PremiumViewHolder)_holder;

            TypedItem typeValueItem = items.get(_position);
            // Premium rows must carry a String value; any other value fails this cast.
            String message = (String)typeValueItem.value;

            // The message comes straight from the item. The join label goes through the
            // translation helper, and the font is applied to the whole row.
            premiumViewHolder.messageText.setText(message);
            com.miraren.PlaylistListBundleCreator.setTranslatedText(premiumViewHolder.joinText, "Become Premium Member");
            com.miraren.AppUtils.applyAppFont(premiumViewHolder.itemView);

            premiumViewHolder.joinLayout.setOnClickListener( new BecomePremiumClickListener(this));


            //fetch image from profile
            BasicProfileImageListener listener = new BasicProfileImageListener(
                    this,
                    premiumViewHolder);

            // Each bind of the premium row starts a fresh basic-profile fetch for postId.
            // BasicProfileImageListener receives the result together with this adapter and the
            // holder.
            new ProfileApi( context, listener, postId,false )
                    .fetchBasicProfile(false);

        } else if(isThisARecord) {

            SelectorViewHolder selectorViewHolder = (SelectorViewHolder)_holder;

            TypedItem typeValueItem = items.get(_position);
            // Record rows must hold a SelectorRecord; the cast fails for any other value.
            GetJSONResponseHelper.SelectorRecord record = (GetJSONResponseHelper.SelectorRecord)typeValueItem.value;

            Context holderContext = selectorViewHolder.context;
            // Stored on the holder so AlbumThumbsResponseListener can drop replies for a profile
            // that the recycled card no longer shows.
            selectorViewHolder.record = record;

            // Candidate and non-candidate cards show different sections. The field checks further
            // down run for both kinds, and they can turn the age, occupation and education rows
            // back on for a non-candidate.
            if (record.IsCandidate) {
                selectorViewHolder.mainInfoLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.ageLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.locationLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.locationDivider.setVisibility(View.VISIBLE);
                selectorViewHolder.ncLocationLayout.setVisibility(View.GONE);
                selectorViewHolder.shortlistTimeLayout.setVisibility(View.GONE);
                selectorViewHolder.profileViewsLayout.setVisibility(View.GONE);
                selectorViewHolder.educationLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.occupationLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.menuIcon.setVisibility(View.VISIBLE);
                selectorViewHolder.familyMembersRecycler.setVisibility(View.VISIBLE);

                //family members first, otherwise the suggestors
                ArrayList<TypedItem> familyItems = new ArrayList<>();
                ArrayList<GetJSONResponseHelper.SelectorFamilyMember> familyMembers = record.SelectorFamilyMembers;
                if (familyMembers != null && familyMembers.size() > 0) {
                    // Only the first member's view dates choose the header: addItem gets kind 4
                    // when there is at least one date and 0 otherwise, with the shortlist time as
                    // its text.
                    int viewDatesCount = record.SelectorFamilyMembers.get(0).getViewDates().size();
                    String whenShortlisted = record.WhenShortlisted;
                    if (viewDatesCount > 0) {
                        com.miraren.TrackSelectionBundleRestorer.addItem(4, whenShortlisted, familyItems);
                    } else {
                        com.miraren.TrackSelectionBundleRestorer.addItem(0, whenShortlisted, familyItems);
                    }
                    // Each member is added after the header as a type 2 item, in list order.
                    for (int i = 0; i < record.SelectorFamilyMembers.size(); i++) {
                        Object member = record.SelectorFamilyMembers.get(i);
                        familyItems.add(new TypedItem(2, member));
                    }
                } else {
                    List<GetJSONResponseHelper.Suggestor> suggestors = record.Suggestors;
                    if (suggestors != null && suggestors.size() > 0) {
                        // For suggestors, addItem is called with kind 1 and empty text, followed
                        // by one type 3 item per suggestor.
                        com.miraren.TrackSelectionBundleRestorer.addItem(1, "", familyItems);
                        for (int i = 0; i < record.Suggestors.size(); i++) {
                            Object suggestor = record.Suggestors.get(i);
                            familyItems.add(new TypedItem(3, suggestor));
                        }
                    }
                }

                // A new nested adapter is built on each bind from the fresh list. With neither
                // members nor suggestors, the list is hidden.
                if (familyItems.size() > 0) {
                    SuggestedProfilesAdapter familyAdapter = new SuggestedProfilesAdapter();
                    familyAdapter.items = familyItems;
                    familyAdapter.context = holderContext;
                    try {
                        SuggestedProfilesAdapter.SuggestionMarker host = (SuggestedProfilesAdapter.SuggestionMarker) holderContext;
                    } catch (ClassCastException e) {
                        // the host activity is optional
                    }
                    selectorViewHolder.familyMembersRecycler.setAdapter(familyAdapter);
                } else {
                    selectorViewHolder.familyMembersRecycler.setVisibility(View.GONE);
                }

                // The back-selectors block is hidden only when there is no match description and
                // no back URL. Both fields must be non-null.
                if (record.BothMatchDescription.length() <= 0 && record.SelectBackUrls.size() <= 0) {
                    selectorViewHolder.backSelectorsLayout.setVisibility(View.GONE);
                } else {
                    selectorViewHolder.backSelectorsLayout.setVisibility(View.VISIBLE);
                }

                if (record.SelectBackUrls.size() > 0) {
                    ArrayList<String> backUrls = record.SelectBackUrls;
                    SelectorFamilyAdapter backUrlsAdapter = new SelectorFamilyAdapter();
                    backUrlsAdapter.items = backUrls;
                    backUrlsAdapter.context = holderContext;
                    selectorViewHolder.backUrlsRecycler.setAdapter(backUrlsAdapter);
                } else {
                    // Clearing the adapter stops a recycled card from still listing the previous
                    // record's URLs.
                    selectorViewHolder.backUrlsRecycler.setAdapter(null);
                }
            } else {
                selectorViewHolder.mainInfoLayout.setVisibility(View.GONE);
                selectorViewHolder.ageLayout.setVisibility(View.GONE);
                selectorViewHolder.locationLayout.setVisibility(View.GONE);
                selectorViewHolder.locationDivider.setVisibility(View.GONE);
                selectorViewHolder.ncLocationLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.shortlistTimeLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.educationLayout.setVisibility(View.GONE);
                selectorViewHolder.occupationLayout.setVisibility(View.GONE);
                selectorViewHolder.menuIcon.setVisibility(View.GONE);
                selectorViewHolder.familyMembersRecycler.setVisibility(View.GONE);
                selectorViewHolder.backSelectorsLayout.setVisibility(View.GONE);

                selectorViewHolder.shortlistTimeText.setText(record.WhenShortlisted);
                // The views row shows how many view dates the record has, as a translated number,
                // and is hidden when there are none.
                if (record.getViewDates().size() > 0) {
                    selectorViewHolder.profileViewsLayout.setVisibility(View.VISIBLE);
                    selectorViewHolder.dateText.setText(CTLangManager.getInstance().translateNumber(record.getViewDates().size()));
                } else {
                    selectorViewHolder.profileViewsLayout.setVisibility(View.GONE);
                }
            }

            if (record.IsPremium) {
                // The premium card, whose click listener is set in onCreateViewHolder, appears
                // only for premium records.
                selectorViewHolder.cardView.setVisibility(View.VISIBLE);
            } else {
                selectorViewHolder.cardView.setVisibility(View.GONE);
            }

            // Logged-in members see the thumbs strip at once, with an empty adapter. The album
            // reply later fills it or hides it.
            if (com.miraren.AppUtils.isMemberLoggedIn()) {
                selectorViewHolder.thumbsDivider.setVisibility(View.VISIBLE);
                selectorViewHolder.thumbsRecycler.setVisibility(View.VISIBLE);

                ArrayList<TypedItem> thumbItems = new ArrayList<>();
                ProfileAdapter thumbsAdapter = new ProfileAdapter(holderContext, _position, thumbItems);
                // Thumb clicks go to the card's holder.
                thumbsAdapter.clickListener = selectorViewHolder;
                // A new adapter on each bind means thumbs from the card's previous profile
                // disappear until the reply arrives.
                selectorViewHolder.thumbsRecycler.setAdapter(thumbsAdapter);

                //request the album thumbs of this profile
                long profileId = record.ProfileID;
                // These parameters select the GetUserAlbum call for this profile on the configured
                // V1 API URL.
                HashMap<String, String> params = new HashMap<>();
                params.put("f", "GetUserAlbum");
                params.put("ProfileID", String.valueOf(profileId));
                String apiUrl = ConfigManager.getInstance().config.V1ApiUrl;
                AlbumThumbsResponseListener albumListener = new AlbumThumbsResponseListener(selectorViewHolder, profileId);
                // The tag must stay equal to the one AlbumThumbsResponseListener rebuilds from the
                // profile ID, or every reply is ignored.
                new ApiRequest(apiUrl, params, albumListener)
                        .fetch("Request Album Thumbs" + profileId,
                        Request.Priority.IMMEDIATE, 1440L, true, false);
            } else {
                selectorViewHolder.thumbsDivider.setVisibility(View.GONE);
                selectorViewHolder.thumbsRecycler.setVisibility(View.GONE);
            }

            selectorViewHolder.personNameText.setText(record.Name);
            // Hidden first so a recycled card does not keep another record's name. It reappears,
            // wrapped in parentheses, only when isCurrentCommunityId is false for the profile ID
            // and SamajName is non-empty.
            selectorViewHolder.samajNameText.setVisibility(View.GONE);
            if (!com.miraren.AppUtils.isCurrentCommunityId(record.ProfileID)) {
                String samajName = record.SamajName;
                if (samajName != null && !samajName.isEmpty()) {
                    selectorViewHolder.samajNameText.setVisibility(View.VISIBLE);
                    selectorViewHolder.samajNameText.setText("(" + record.SamajName + ")");
                }
            }

            String imageUrl = record.ImageUrl;
            // The value from getBindingAdapterPosition() is captured at bind time and passed to the callback together with
            // the holder.
            int holderPosition = selectorViewHolder.getBindingAdapterPosition();
            ImageLoader imageFetcher = new ImageLoader(holderContext);
            // A new loader is made on each bind. The callback gets the holder, the captured
            // position and this loader.
            imageFetcher.load(imageUrl, new ProfileImageLoadCallback(selectorViewHolder, holderPosition, imageFetcher));

            // The menu listener is set here rather than at creation because it needs the bound
            // record.
            selectorViewHolder.menuIcon.setOnClickListener(new ShortlistPopupClickListener(selectorViewHolder, record));

            // Shortlisted records get the check icon and no Select text. Others get the add icon
            // and the translated Select label. Both icons are tinted with color_green_700.
            int shortlistIconRes = record.IsShortlistedByMe ? R.drawable.ic_check_circle : R.drawable.ic_add_circle;
            selectorViewHolder.shortlistIcon.setColorFilter(holderContext.getResources().getColor(R.color.color_green_700));
            com.miraren.AppUtils.loadImageResized(holderContext, shortlistIconRes, selectorViewHolder.shortlistIcon, 28, 28);
            if (record.IsShortlistedByMe) {
                selectorViewHolder.selectText.setVisibility(View.GONE);
            } else {
                selectorViewHolder.selectText.setVisibility(View.VISIBLE);
                selectorViewHolder.selectText.setText(CTLangManager.getInstance().translate("Select"));
            }

            // Joins the non-empty parts with ", " and strips a leading ", " or a trailing ",". For
            // example, an empty age with status A and height B gives ", A, B" and then "A, B".
            // When all three are empty, the row is hidden. None of the three fields may be null.
            if (record.Age.length() <= 0 && record.MaritalStatus.length() <= 0 && record.Height.length() <= 0) {
                selectorViewHolder.ageLayout.setVisibility(View.GONE);
            } else {
                selectorViewHolder.ageLayout.setVisibility(View.VISIBLE);
                String age = record.Age;
                String maritalStatus = record.MaritalStatus;
                String height = record.Height;
                selectorViewHolder.mainInfoText.setText(new StringBuilder(age)
                        .append(maritalStatus.length() > 0 ? ", ".concat(maritalStatus) : "")
                        .append(height.length() > 0 ? ", ".concat(height) : "").toString().replaceAll("^, |,$", ""));
            }

            // The occupation and education rows depend only on their own text, whatever
            // IsCandidate set earlier.
            if (record.Occupation.length() > 0) {
                selectorViewHolder.occupationDivider.setVisibility(View.VISIBLE);
                selectorViewHolder.occupationLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.occupationText.setText(record.Occupation);
            } else {
                selectorViewHolder.occupationDivider.setVisibility(View.GONE);
                selectorViewHolder.occupationLayout.setVisibility(View.GONE);
            }

            if (record.Education.length() > 0) {
                selectorViewHolder.educationDivider.setVisibility(View.VISIBLE);
                selectorViewHolder.educationLayout.setVisibility(View.VISIBLE);
                selectorViewHolder.educationText.setText(record.Education);
            } else {
                selectorViewHolder.educationDivider.setVisibility(View.GONE);
                selectorViewHolder.educationLayout.setVisibility(View.GONE);
            }

            // With no area and no village, every location view is hidden. Otherwise the text goes
            // to the candidate or the non-candidate location view, matching the layouts made
            // visible above.
            if (record.Area.length() <= 0 && record.Village.length() <= 0) {
                selectorViewHolder.locationDivider.setVisibility(View.GONE);
                selectorViewHolder.locationLayout.setVisibility(View.GONE);
                selectorViewHolder.ncLocationLayout.setVisibility(View.GONE);
            } else if (record.IsCandidate) {
                selectorViewHolder.locationText.setText(SelectorViewHolder.joinNonEmpty(record.Village, record.Area));
            } else {
                selectorViewHolder.ncLocationText.setText(SelectorViewHolder.joinNonEmpty(record.Village, record.Area));
            }

            selectorViewHolder.matchDescText.setText(record.BothMatchDescription);
            // The font is applied last so that it covers every text set above.
            com.miraren.AppUtils.applyAppFont(selectorViewHolder.itemView);

        } else if(isThisLoadMore){
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) _holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }//Ends onBindViewHolder

    /**
     * Creates each row type once, with its child views found and its listeners wired, so binding
     * only fills in data. The view-type numbers match TypedItem.type as returned by
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {

            RecyclerView.ViewHolder viewHolder;

            //get context from parent
            Context context = _parent.getContext();

           //get the inflater and inflate according to the view type
            LayoutInflater inflater = LayoutInflater.from(context);
            View v;

            //switch between the view types
            switch (_viewType) {
                case 0:
                    v = inflater.inflate(R.layout.item_premium_desc, _parent, false);
                    viewHolder = new PremiumViewHolder(v);
                    ((PremiumViewHolder) viewHolder).messageText = v.findViewById(R.id.txt_message);
                    ((PremiumViewHolder) viewHolder).profileImage = v.findViewById(R.id.img_profile);
                    ((PremiumViewHolder) viewHolder).joinLayout = v.findViewById(R.id.layout_join);
                    ((PremiumViewHolder) viewHolder).joinText = v.findViewById(R.id.txt_join);

                    // Only the "GUJ" language gets a -6 dp bottom padding on the join text; other
                    // languages get none.
                    if (CTLangManager.getInstance().getLanguage().equals("GUJ"))
                        ((PremiumViewHolder) viewHolder).joinText.setPadding(0, 0, 0, com.miraren.AppUtils.dpToPixels(-6));
                    else ((PremiumViewHolder) viewHolder).joinText.setPadding(0, 0, 0, 0);

                    break;
                case 1:
                    //Card layout used for a selector record
                    v = inflater.inflate(R.layout.item_selector_record, _parent, false);
                    // The row's context is kept so that binding can build nested adapters and
                    // loaders from it.
                    viewHolder = new SelectorViewHolder(v);
                    ((SelectorViewHolder) viewHolder).context = v.getContext();

                    //Family Member Recycler
                    ((SelectorViewHolder) viewHolder).familyMembersRecycler = v.findViewById(R.id.recycler_view_selector_family_member);

                    // Family members and back URLs use vertical lists whose size can change with
                    // their content.
                    LinearLayoutManager LayoutManagervertical = new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false);
                    ((SelectorViewHolder) viewHolder).familyMembersRecycler.setLayoutManager(LayoutManagervertical);
                    ((SelectorViewHolder) viewHolder).familyMembersRecycler.setItemAnimator(new CustomItemAnimator());
                    ((SelectorViewHolder) viewHolder).familyMembersRecycler.setHasFixedSize(false);

                    ((SelectorViewHolder) viewHolder).backSelectorsLayout = v.findViewById(R.id.layout_back_selectors);

                    ((SelectorViewHolder) viewHolder).backUrlsRecycler = v.findViewById(R.id.recyclerView_back_urls);

                    LinearLayoutManager LayoutManagerBackSelectors = new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false);
                    ((SelectorViewHolder) viewHolder).backUrlsRecycler.setLayoutManager(LayoutManagerBackSelectors);
                    ((SelectorViewHolder) viewHolder).backUrlsRecycler.setItemAnimator(new CustomItemAnimator());
                    ((SelectorViewHolder) viewHolder).backUrlsRecycler.setHasFixedSize(false);


                    ((SelectorViewHolder) viewHolder).cardView = v.findViewById(R.id.layout_premium);
                    ((SelectorViewHolder) viewHolder).cardView.setOnClickListener(new PremiumProfileClickListener((SelectorViewHolder) viewHolder ));

                    ((SelectorViewHolder) viewHolder).profileImage = v.findViewById(R.id.img_profile);
                    ((SelectorViewHolder) viewHolder).profileImage.setClickable(true);
                    ((SelectorViewHolder) viewHolder).profileImage.setOnClickListener((SelectorViewHolder) viewHolder);

                    ((SelectorViewHolder) viewHolder).personNameText = v.findViewById(R.id.txt_person_name);
                    ((SelectorViewHolder) viewHolder).personNameText.setClickable(true);
                    ((SelectorViewHolder) viewHolder).personNameText.setOnClickListener((SelectorViewHolder) viewHolder);

                    ((SelectorViewHolder) viewHolder).samajNameText = v.findViewById(R.id.tv_samaj_name);

                    ((SelectorViewHolder) viewHolder).mainInfoLayout = v.findViewById(R.id.layout_main_info);

                    ((SelectorViewHolder) viewHolder).selectText = v.findViewById(R.id.txt_select);
                    ((SelectorViewHolder) viewHolder).selectText.setClickable(true);
                    ((SelectorViewHolder) viewHolder).selectText.setOnClickListener((SelectorViewHolder) viewHolder);
                    // The same "GUJ" padding rule as for the join text, applied here to the Select
                    // text.
                    if(CTLangManager.getInstance().getLanguage().equals("GUJ"))
                        ((SelectorViewHolder) viewHolder).selectText.setPadding(0,0,0,com.miraren.AppUtils.dpToPixels(-6));
                    else ((SelectorViewHolder) viewHolder).selectText.setPadding(0,0,0,0);

                    ((SelectorViewHolder) viewHolder).shortlistIcon = v.findViewById(R.id.img_shortlist);
                    ((SelectorViewHolder) viewHolder).shortlistIcon.setClickable(true);
                    ((SelectorViewHolder) viewHolder).shortlistIcon.setOnClickListener((SelectorViewHolder) viewHolder);

                    ((SelectorViewHolder) viewHolder).menuIcon = v.findViewById(R.id.img_menu);
                    ((SelectorViewHolder) viewHolder).menuIcon.setClickable(true);

                    ((SelectorViewHolder) viewHolder).ageLayout = v.findViewById(R.id.layout_age);

                    ((SelectorViewHolder) viewHolder).mainInfoText = v.findViewById(R.id.txt_main_info);

                    ((SelectorViewHolder) viewHolder).thumbsDivider = v.findViewById(R.id.hr_thumbs);
                    ((SelectorViewHolder) viewHolder).thumbsRecycler = v.findViewById(R.id.recyclerView_thumbs);
                    // Built vertical and then switched to horizontal, so the thumbs scroll
                    // sideways.
                    LinearLayoutManager linearLayoutManagerOfThumbs = new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false);
                    linearLayoutManagerOfThumbs.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ((SelectorViewHolder) viewHolder).thumbsRecycler.setLayoutManager(linearLayoutManagerOfThumbs);
                    ((SelectorViewHolder) viewHolder).thumbsRecycler.setHasFixedSize(false);

                    ((SelectorViewHolder) viewHolder).occupationDivider = v.findViewById(R.id.hr_occupation);
                    ((SelectorViewHolder) viewHolder).occupationLayout = v.findViewById(R.id.layout_occupation);
                    ((SelectorViewHolder) viewHolder).occupationText = v.findViewById(R.id.txt_occupation);

                    ((SelectorViewHolder) viewHolder).educationDivider = v.findViewById(R.id.hr_education);
                    ((SelectorViewHolder) viewHolder).educationLayout = v.findViewById(R.id.layout_education);
                    ((SelectorViewHolder) viewHolder).educationText = v.findViewById(R.id.txt_education);

                    ((SelectorViewHolder) viewHolder).locationDivider = v.findViewById(R.id.hr_location);
                    ((SelectorViewHolder) viewHolder).locationLayout = v.findViewById(R.id.layout_location);
                    ((SelectorViewHolder) viewHolder).locationText = v.findViewById(R.id.txt_location);

                    ((SelectorViewHolder) viewHolder).ncLocationLayout = v.findViewById(R.id.layout_nc_location);
                    ((SelectorViewHolder) viewHolder).ncLocationText = v.findViewById(R.id.txt_nc_location);

                    ((SelectorViewHolder) viewHolder).shortlistTimeLayout = v.findViewById(R.id.layout_shortlist_time);
                    ((SelectorViewHolder) viewHolder).shortlistTimeText = v.findViewById(R.id.txt_shortlist_time);

                    ((SelectorViewHolder) viewHolder).profileViewsLayout  = v.findViewById(R.id.layout_profile_views );//for profile view
                    ((SelectorViewHolder) viewHolder).profileViewsLayout.setClickable(true);
                    ((SelectorViewHolder) viewHolder).profileViewsLayout.setOnClickListener((SelectorViewHolder) viewHolder);

                    ((SelectorViewHolder) viewHolder).dateText = v.findViewById(R.id.btn_date);//for profile view
                    ImageView viewIcon = v.findViewById(R.id.img_view);//for profile view
                    ((SelectorViewHolder) viewHolder).matchDescText = v.findViewById(R.id.txt_match_desc);

                    break;
                case 2:

                    //Progress row used for loading more
                    v = inflater.inflate(R.layout.item_feed_load_more, _parent, false);
                    viewHolder = new ProgressViewHolder(v);
                    break;

                // An unknown view type is reported with its number and produces a null holder.
                default:
                    ErrorReporter.report("there is no type that matches the type " + _viewType + " + make sure your using types correctly");
                    viewHolder = null;
                    break;
            }//Ends switching between view types

            return viewHolder;

    }//Ends onCreateViewHolder method

}//ends SelectorsAdapter
