/*
 * Drives a RecyclerView of matrimony rows of mixed kinds: age-wise search cards, premium options
 * and categories, shortlist and selector counts, user and admin feed posts, premium candidates,
 * section headers, a progress row and a non-active-user card. Each row is a TypedItem whose int
 * type selects the view holder in onCreateViewHolder and whose value is cast to the matching model
 * when the row is bound or clicked. Clicks reach the adapter through FeedActionListener instances,
 * one per view type, and most lead to CTNavigation screens after logging through ActivityLogger.
 * Asynchronous results come back in two ways: payload updates posted to the attached RecyclerView,
 * and NetworkListener callbacks that refresh a row or drop a cache entry. The items list is shared
 * with the caller, and clicks index into it by adapter position, so it must stay in step with what
 * the adapter was last notified of.
 */
package com.miraren.matrimony;

import com.miraren.profile.RemoveCacheEntryTask;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.ApiRequestSender;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.MenuTitleHelper;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ButtonCardBaseBinding;
import app.config.FeedApi;
import app.dialog.AlertDialogHelper;
import app.feed.AppExecutors;
import app.feed.FeedCallbacks;
import app.feed.FeedItemViewHolder;
import app.feed.UserFeedViewHolder;
import app.feed.PositionCallback;
import app.feed2.RelationPathView;
import app.feed2.ShareFeedTask;
import app.model.TypedItem;
import app.network.ImageRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.premium.AppSettings;
import app.user.NonActiveUserViewHolder;

/**
 * Registered as a NetworkListener, the adapter receives Volley-style success and error callbacks
 * keyed by request tag and name. It also holds the click behavior for every row type, so holders
 * only report which view was touched and at which position.
 */
public final class AgeWiseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetworkListener {

    /**
     * The activity given to the constructor, used for inflating menus, starting screens, showing
     * dialogs and loading images.
     */
    public final Context context;
    /**
     * The same list object the caller passed in, not a copy. updateList and the caller therefore
     * change one shared list, and each row's type field must match the class of its value, because
     * binds and clicks cast without checking in most branches.
     */
    public final ArrayList<TypedItem> items;
    /**
     * Null when the activity does not implement FeedCallbacks. User feed clicks on views with no
     * specific handling are forwarded here, and only when it is set.
     */
    public final FeedCallbacks callbacks;
    /**
     * Set in onAttachedToRecyclerView. The onResult and onListLoaded handlers use it to post
     * updates and drop them while it is still null.
     */
    public RecyclerView recyclerView;

    /**
     * Replaces the whole contents and redraws every row. elements must be a different list from
     * items, because items is cleared before elements is copied into it; passing the shared list
     * itself would leave it empty.
     */
    public void updateList(ArrayList<TypedItem> elements, boolean addPlaceholder) {
        items.clear();
        if (addPlaceholder) {
            // The leading row has type 0 and a null value, so it becomes an age-wise search card
            // whose bindTitle receives null.
            items.add(new TypedItem(0, null));
        }
        items.addAll(elements);
        // A full data-set change is sent because rows can be added and removed anywhere, and no
        // finer-grained range notifications are computed.
        notifyDataSetChanged();
    }

    /**
     * Holder for every shortlist-style row (types 4, 8, 9, 10 and 13). It only reports the clicked
     * position; the adapter decides from the row's type and value which screen opens.
     */
    public static final class ShortlistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView descText;
        public final ItemClickListener clickListener;
        public final RoundedImageView profileImage;

        public ShortlistViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;

            profileImage = (RoundedImageView) itemView.findViewById(R.id.img_profile);
            descText = itemView.findViewById(R.id.txt_desc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The binding position can be NO_POSITION while an update is pending or after the row
            // was removed. Such clicks are dropped so that the listener never indexes items with
            // -1.
            int adapterPosition = getBindingAdapterPosition();
            if (clickListener == null || adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            clickListener.onItemClick(adapterPosition);
        }

        /**
         * Receives the binding adapter position of a clicked shortlist row, already checked
         * against NO_POSITION.
         */
        public interface ItemClickListener {

            void onItemClick(int position);
        }
    }

    /**
     * Holds a single text view, which shows a translated section title taken from a String row
     * value.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView sectionText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.sectionText = itemView.findViewById(R.id.section_text);
        }
    }

    /**
     * Nothing is bound to this holder; it only shows the inflated progress layout.
     */
    public final class PmProgressViewHolder extends RecyclerView.ViewHolder {
        public PmProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The activity is used both as the context and, when it implements FeedCallbacks, as the
     * callback target. The list is kept by reference.
     */
    public AgeWiseListAdapter(FragmentActivity activity, ArrayList<TypedItem> itemsData) {
        this.items = itemsData;
        this.context = activity;

        FeedCallbacks fcb = null;
        try {
            // A cast is used instead of instanceof, so an activity that does not implement
            // FeedCallbacks ends in the catch and leaves callbacks null.
            fcb = (FeedCallbacks) activity;
        } catch (ClassCastException e) {
            // the activity does not implement FeedCallbacks
        }
        this.callbacks = fcb;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is shown as type 0, the age-wise search card, which treats a
        // null value as a placeholder.
        TypedItem item = items.get(position);
        if (item != null) {
            return item.type;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void networkReqSuccessListener(String requestTag, String requestName, String response) {
        // Only relation-length requests are handled here; responses to every other request name
        // are ignored.
        if (requestName.startsWith("Request relationLength ")) {
            // the item position follows the last ';' of the request name
            int position = Integer.parseInt(requestName.substring(requestName.lastIndexOf(';') + 1));
            try {
                int status = new Gson().fromJson(response, GetJSONResponseHelper.GetRelationLengthResponse.class).Status;
                // Status 0 means the cached response should not be reused, so its cache entry is
                // removed on the I/O executor and off the calling thread.
                if (status == 0) {
                    AppExecutors.getInstance().ioExecutor.execute(new RemoveCacheEntryTask(requestTag));
                    return;
                }
                // Status 1 redraws the row at the parsed position so that it picks up the relation
                // data. Any other status leaves both the row and the cache as they are.
                if (status == 1) {
                    notifyItemChanged(position);
                    return;
                }
            } catch (Exception e) {
                // A response that Gson cannot parse is treated like status 0, and its cache entry
                // is removed so that a later request goes back to the network.
                AppExecutors.getInstance().ioExecutor.execute(new RemoveCacheEntryTask(requestTag));
            }
        }
    }

    @Override
    public void networkReqErrorListener(String requestTag, int errorCode) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0: {
                itemView = inflater.inflate(R.layout.item_age_wise_search, parent, false);
                // For the age-wise card, onEventRecorded runs a plain age search and onFeedPosted
                // runs an extended search with gender and label. Both are gated by
                // canOpenAgeWiseList, and onViewLongClick handles only the notice text.
                var feedActionListener = new FeedActionListener() {
                    @Override
                    public void onReqGetBasicFeedProfile(long profileId, long otherId, int position) {
                        ErrorReporter.unhandledBasicFeedProfile();
                    }

                    @Override
                    public void onEventRecorded(String postType, String fromAge, String toAge, String gender) {
                        // The bundle is built before the gate so that, when the user must log in
                        // first, AgeWiseBackCallback holds the same search parameters.
                        Bundle params = new Bundle();
                        params.putString("RedirectedActivity", "AgeWiseResultActivity");
                        params.putString("ListType", postType);
                        params.putString("AgeFrom", fromAge);
                        params.putString("AgeTo", toAge);

                        // Logging and navigation happen only for a logged-in user whose
                        // registration is approved; otherwise canOpenAgeWiseList has already shown
                        // the login prompt or the registration screen.
                        if (canOpenAgeWiseList(params)) {
                            final var eventData = new HashMap<String, Object>();
                            eventData.put("from_age", params.getString("AgeFrom", fromAge));
                            eventData.put("to_age", params.getString("AgeTo", toAge));
                            eventData.put("ms", params.getString("ListType", postType));

                            ActivityLogger.logUserActivity("ct_mat_search", eventData, false, false);

                            // Opens the search with an empty label and the extended flag false,
                            // unlike onFeedPosted, which passes its label and true.
                            CTNavigation.openMatSearch(context, "", postType, gender, false, fromAge, toAge);
                        }
                    }


                    @Override
                    public void onViewLongClick(View v, int adapterPosition) {
                        // Only the notice text opens the age-wise instructions page; long clicks
                        // on any other view of the card are ignored.
                        if (v.getId() != R.id.txt_notice) {
                            return;
                        }
                        CTNavigation.openStaticContent(context, "Age Wise List", "AgeWiseInstruction", "age_wise_info");
                    }

                    @Override
                    public void onResult(int position, Object data) {
                        ErrorReporter.unhandledItemUpdate();
                    }

                    @Override
                    public void onViewAction(View v, int adapterPosition, String feedContent) {
                        ErrorReporter.unhandledContentClick();

                    }

                    @Override
                    public void onFeedPosted(String postType, String gender, String fromAge, String toAge, String label) {
                        // Builds the same search bundle as onEventRecorded, plus the gender and a
                        // boolean IsXmatView flag.
                        Bundle params = new Bundle();
                        params.putString("RedirectedActivity", "AgeWiseResultActivity");
                        params.putString("ListType", postType);
                        params.putBoolean("IsXmatView", true);
                        params.putString("Gender", gender);
                        params.putString("AgeFrom", fromAge);
                        params.putString("AgeTo", toAge);

                        if (!canOpenAgeWiseList(params)) {
                            return;
                        }

                        final var eventData = new HashMap<String, Object>();
                        eventData.put("ms", params.getString("ListType", postType));
                        eventData.put("from_age", params.getString("AgeFrom", fromAge));
                        eventData.put("to_age", params.getString("AgeTo", toAge));
                        eventData.put("gender", params.getString("Gender", gender));
                        // IsXmatView was stored as a boolean, so the string lookup finds no String
                        // mapping and returns its default. The "caste" value is therefore always
                        // "1".
                        eventData.put("caste", params.getString("IsXmatView", "1"));

                        ActivityLogger.logUserActivity("ct_mat_search", eventData, false, false);

                        // Opens the search with the caller's label and the extended flag true.
                        CTNavigation.openMatSearch(context, label, postType, gender, true, fromAge, toAge);
                    }

                    @Override
                    public void onListLoaded(int position, ArrayList items) {
                        ErrorReporter.unhandledListUpdate();
                    }
                };
                // When the card reports a position change, a UI config request starts with a
                // UiConfigCallback that holds this adapter and that position. A
                // GetUIConfigResponse that arrives as a change payload is applied by the payload
                // bind.
                return new AgeWiseViewHolder(itemView, feedActionListener, new PositionCallback() {
                    @Override
                    public void onPositionChanged(int position) {
                        new ApiRequestSender(context, new UiConfigCallback(AgeWiseListAdapter.this, position)).getUIConfig(true);
                    }
                }, false);
            }
            case 1: {
                itemView = inflater.inflate(R.layout.item_pm_option, parent, false);
                // For premium option rows, only the long-click callback does anything: it opens a
                // message feed tab chosen by the row's label.
                return new PremiumOptionViewHolder(itemView, new FeedActionListener() {
                    @Override
                    public void onReqGetBasicFeedProfile(long profileId, long otherId, int position) {
                        ErrorReporter.unhandledBasicFeedProfile();
                    }

                    @Override
                    public void onEventRecorded(String postType, String fromAge, String toAge, String gender) {
                        ErrorReporter.unhandledAgeWiseSearch();

                    }

                    @Override
                    public void onViewLongClick(View v, int adapterPosition) {
                        Context context = AgeWiseListAdapter.this.context;
                        // The row value must be a PlaceholderConfig; the click is matched on its
                        // display text and not on an id.
                        PlaceholderConfig item = (PlaceholderConfig) items.get(adapterPosition).value;
                        // Labels are compared ignoring case. A label that matches neither option
                        // makes the click do nothing.
                        if (item.text.equalsIgnoreCase("Premium Candidates")) {
                            ActivityLogger.logActivityEvent(context, "ct_mat_benefits", true);
                            // Inside MessageFeedActivity the tab is switched in place; from any
                            // other activity a new message feed screen is opened on that tab. The
                            // two options differ in the tab constant and in the fourth argument, 1
                            // or 0.
                            if (context instanceof MessageFeedActivity) {
                                MessageFeedActivity.selectTabWithDefaults((MessageFeedActivity) context, 1, AppSettings.PREMIUM_CANDIDATES, 1, 8);
                            } else {
                                CTNavigation.openMessageFeedTab(context, "pm_option_view", 1, AppSettings.PREMIUM_CANDIDATES, null);
                            }
                        } else if (item.text.equalsIgnoreCase("My Personal Activity")) {
                            ActivityLogger.logActivityEvent(context, "ct_mat_personal", true);
                            if (context instanceof MessageFeedActivity) {
                                MessageFeedActivity.selectTabWithDefaults((MessageFeedActivity) context, 1, AppSettings.PERSONAL_ACTIVITY, 0, 8);
                            } else {
                                CTNavigation.openMessageFeedTab(context, "pm_option_view", 1, AppSettings.PERSONAL_ACTIVITY, null);
                            }
                        }
                    }

                    @Override
                    public void onResult(int position, Object data) {
                        ErrorReporter.unhandledItemUpdate();
                    }

                    @Override
                    public void onViewAction(View v, int adapterPosition, String feedContent) {
                        ErrorReporter.unhandledContentClick();
                    }

                    @Override
                    public void onFeedPosted(String postType, String gender, String fromAge, String toAge, String label) {
                        ErrorReporter.unhandledXmatSearch();
                    }

                    @Override
                    public void onListLoaded(int position, ArrayList items) {
                        ErrorReporter.unhandledListUpdate();
                    }
                });
            }
            case 2: {
                itemView = inflater.inflate(R.layout.item_pm_progress, parent, false);
                return new PmProgressViewHolder(itemView);
            }
            case 3: {
                itemView = inflater.inflate(R.layout.item_header_title, parent, false);
                return new HeaderViewHolder(itemView);
            }
            case 4:
            case 8:
            case 9:
            case 10:
            case 13: {
                itemView = inflater.inflate(R.layout.item_age_wise_shortlist, parent, false);
                // The row type is read again at click time, so a row whose type or value changed
                // after binding is routed by its current data. Each branch checks the value's
                // class before casting; on a mismatch it does nothing.
                return new ShortlistViewHolder(itemView, (int adapterPosition) -> {
                    Context vhContext = context;
                    Object collectionItem = items.get(adapterPosition).value;
                    // Type 4 opens the shortlisted candidates screen, 8 and 9 open selectors, 10
                    // opens suggested profiles and 13 opens the viewers screen. Each one passes
                    // the row's profile id and photo URL.
                    switch (getItemViewType(adapterPosition)) {
                        case 4: {
                            if (collectionItem instanceof GetJSONResponseHelper.ShortlistCountRecord) {
                                GetJSONResponseHelper.ShortlistCountRecord record = (GetJSONResponseHelper.ShortlistCountRecord) collectionItem;
                                long profileId = record.ProfileID;
                                String imageUrl = record.PhotoUrl;
                                Bundle ext = new Bundle();
                                ext.putLong("ProfileID", profileId);
                                ext.putString("ImageUrl", imageUrl);
                                CTNavigation.launchActivity(vhContext, ShortlistCandidatesActivity.class, ext, 1, "mat_view");
                            }
                            break;
                        }
                        case 8:
                        case 9: {
                            if (collectionItem instanceof GetJSONResponseHelper.SelectionCountRecord) {
                                // Types 8 and 9 share one screen, told apart by name: 8 gives
                                // "Request Selectors" and any other type that reaches here gives
                                // "Request Get Both Selectors".
                                String screenName = getItemViewType(adapterPosition) == 8 ? "Request Selectors" : "Request Get Both Selectors";

                                GetJSONResponseHelper.SelectionCountRecord record = (GetJSONResponseHelper.SelectionCountRecord) collectionItem;
                                long profileId = record.ProfileID;
                                String imageUrl = record.PhotoUrl;
                                CTNavigation.openMatrimonySelectors(context, profileId, imageUrl, screenName, "mat_view");
                            }
                            break;
                        }
                        case 10: {
                            if (collectionItem instanceof GetJSONResponseHelper.SelectionCountRecord) {
                                GetJSONResponseHelper.SelectionCountRecord record = (GetJSONResponseHelper.SelectionCountRecord) collectionItem;
                                long profileId = record.ProfileID;
                                String imageUrl = record.PhotoUrl;
                                CTNavigation.openSuggestedProfiles(profileId, vhContext, imageUrl, "mat_view");
                            }
                            break;
                        }
                        case 13: {
                            if (collectionItem instanceof GetJSONResponseHelper.SelectionCountRecord) {
                                GetJSONResponseHelper.SelectionCountRecord record = (GetJSONResponseHelper.SelectionCountRecord) collectionItem;
                                long profileId = record.ProfileID;
                                String imageUrl = record.PhotoUrl;
                                Bundle ext = new Bundle();
                                ext.putLong("ProfileID", profileId);
                                ext.putString("ImageUrl", imageUrl);
                                CTNavigation.launchActivity(vhContext, MatViewersActivity.class, ext, 1, "mat_view");
                            }
                            break;
                        }
                    }
                });

            }
            case 5: {
                itemView = inflater.inflate(R.layout.item_feed_user, parent, false);
                // User-posted feed rows route clicks by view id, post payload updates through the
                // RecyclerView and forward unmatched views to the activity callbacks.
                return new UserFeedViewHolder(itemView, false, new FeedActionListener() {
                    @Override
                    public void onReqGetBasicFeedProfile(long profileId, long otherId, int position) {
                        ErrorReporter.unhandledBasicFeedProfile();
                    }

                    @Override
                    public void onEventRecorded(String postType, String fromAge, String toAge, String gender) {
                        ErrorReporter.unhandledAgeWiseSearch();

                    }

                    @Override
                    public void onViewLongClick(View v, int feedAdapterPosition) {
                        Context context = AgeWiseListAdapter.this.context;
                        try {
                            // A row whose value is not a Feed throws a ClassCastException here,
                            // which the catch below logs; a null Feed ends the click silently.
                            Feed item = (Feed) items.get(feedAdapterPosition).value;
                            if (item == null) {
                                return;
                            }

                            int btnId = v.getId();
                            if (btnId == R.id.img_menu) {
                                showFeedMenu((ImageView) v, feedAdapterPosition);
                            }
                            else if (btnId == R.id.img_profile || btnId == R.id.name) {
                                // For an admin post with a content URL, tapping the avatar or name
                                // opens that content; otherwise the poster's profile opens, but
                                // only for a positive profile id.
                                if (item.IsByCTAdmin && item.ContentUrl.length() > 0) {
                                    showUserFeedContent(item);
                                } else if (item.PostedByProfileID > 0) {
                                    CTNavigation.openViewProfile(context, item.PostedByProfileID, 1, false, "user_view");
                                }
                            }
                            else if (btnId == R.id.img_share_wp) {
                                new ShareFeedTask(context, item, "com.whatsapp").execute();
                            }
                            else if (btnId == R.id.link_msg_text) {
                                CTNavigation.openFeedDetail(context, item, 0, "feed_see_more");
                            } else if (btnId == R.id.feed_image) {
                                // Both media lists are parsed from the feed's JSON on each tap.
                                // Either may come back null, which the checks below treat as
                                // empty.
                                ArrayList<GetJSONResponseHelper.FeedPhotosList> feedPhotoList = FeedApi.parsePhotosLists(item.PhotosJson);

                                ArrayList<GetJSONResponseHelper.FeedVideosList> videoList = FeedApi.parseVideosLists(item.VideosJson);

                                // Any video, or more than one photo, opens the feed detail on its
                                // media tab. For example, with one photo and no video, a feed that
                                // has both a large photo and a content URL opens its content, and
                                // one without them opens the album viewer.
                                if ((videoList != null && videoList.size() > 0)
                                        || (feedPhotoList != null && feedPhotoList.size() > 1)) {
                                    CTNavigation.openFeedDetail(context, item, 1, "media_click");
                                } else if (item.LargePhotoUrl.length() > 0 && item.ContentUrl.length() > 0) {
                                    showUserFeedContent(item);
                                } else {
                                    // The album holds either the single large photo or one entry
                                    // per parsed photo; see buildPhotoAlbum.
                                    ArrayList<TypedItem> photoAlbum = buildPhotoAlbum(item);
                                    CTNavigation.openAlbumViewer(AgeWiseListAdapter.this.context, "", photoAlbum, "", item.ShareUrl, 1, "feed_image");
                                }
                            } else if (btnId == R.id.btnYoutube_player) {
                                ArrayList<GetJSONResponseHelper.FeedPhotosList> feedPhotoList = FeedApi.parsePhotosLists(item.PhotosJson);

                                GetJSONResponseHelper.FeedVideosList firstVideo = null;
                                ArrayList<GetJSONResponseHelper.FeedVideosList> videoList = FeedApi.parseVideosLists(item.VideosJson);
                                // The thresholds are the mirror of the image case. More than one
                                // video, or any photo, opens the detail view, and exactly one
                                // video plays directly; with no media nothing happens.
                                if ((videoList != null && videoList.size() > 1)
                                        || (feedPhotoList != null && feedPhotoList.size() > 0)) {
                                    CTNavigation.openFeedDetail(context, item, 1, "media_click_video");
                                } else if (videoList != null && videoList.size() > 0) {
                                    firstVideo = videoList.get(0);
                                    playVideoOrAudio(context, firstVideo.IsYouTube, firstVideo.Url);
                                }
                            } else if (btnId == R.id.tv_view_profile) {
                                processRelationChildClick(v, feedAdapterPosition);
                            } else if (btnId == R.id.layout_relation_profile_first) {
                                new RelationPathView(context).scheduleExpandedRelation(v, item.RelationProfileID1, feedAdapterPosition);
                                trackPremiumCandidateView();
                            } else if (btnId == R.id.layout_relation_profile_second) {
                                new RelationPathView(context).scheduleExpandedRelation(v, item.RelationProfileID2, feedAdapterPosition);
                                trackPremiumCandidateView();
                            } else {
                                // Views with no specific handling go to the activity, and only
                                // when it implements FeedCallbacks.
                                if (AgeWiseListAdapter.this.callbacks == null) {
                                    return;
                                }
                                AgeWiseListAdapter.this.callbacks.onFeedAction(item);
                            }
                        } catch (Exception e) {
                            // Any failure in the click handling is logged instead of thrown, so
                            // one bad row cannot end the click dispatch.
                            ActivityLogger.logErrorReport("AgeWiseListAdapter processVHUserClickListener error :", e, true);
                        }
                    }

                    @Override
                    public void onResult(int feedAdapterPosition, Object iconConfig) {
                        // Results that arrive before the adapter is attached are dropped.
                        if (recyclerView == null) {
                            return;
                        }
                        // Posting defers the notify to a later turn of the main message loop.
                        // RecyclerView throws if it is notified while it is computing a layout or
                        // scrolling, and the result may arrive during one. The payload makes the
                        // bind take the partial path.
                        recyclerView.post(() -> AgeWiseListAdapter.this.notifyItemChanged(feedAdapterPosition, iconConfig));
                    }

                    @Override
                    public void onFeedPosted(String postType, String gender, String fromAge, String toAge, String label) {
                        ErrorReporter.unhandledXmatSearch();

                    }

                    @Override
                    public void onListLoaded(int position, ArrayList items) {
                        // Lists that arrive before the adapter is attached are dropped, as in
                        // onResult.
                        if (recyclerView == null) {
                            return;
                        }
                        // Posted for the same reason as the item update; the list goes to the
                        // adapter as the payload of a change at that position.
                        recyclerView.post(new ListItemUpdateTask(AgeWiseListAdapter.this, position, items));
                    }

                    @Override
                    public void onViewAction(View v, int adapterPosition, String feedContent) {
                        ErrorReporter.unhandledContentClick();

                    }
                }, null);
            }
            case 6: {
                itemView = inflater.inflate(R.layout.item_feed_admin, parent, false);
                // Admin feed rows handle the menu, sharing, app sharing and relation views. Any
                // other view opens the post's content through openFeedContent, so admin rows never
                // reach the activity callbacks.
                return new FeedItemViewHolder(itemView, new FeedActionListener() {

                    @Override
                    public void onViewLongClick(View v, int adminFeedAdapterPosition) {
                        Context context = AgeWiseListAdapter.this.context;
                        try {
                            Feed item = (Feed) items.get(adminFeedAdapterPosition).value;
                            if (item == null) {
                                return;
                            }
                            int btnId = v.getId();
                            if (btnId == R.id.img_menu) {
                                showFeedMenu((ImageView) v, adminFeedAdapterPosition);
                            } else if (btnId == R.id.img_share) {
                                new ShareFeedTask(context, item, "com.whatsapp").execute();
                            } else if (btnId == R.id.layout_share_app) {
                                ActivityLogger.logActivityEvent(context, "ct_welcome_app_share", true);

                                AppUtils.shareApp(context);

                            } else if (btnId == R.id.tv_view_profile) {
                                processRelationChildClick(v, adminFeedAdapterPosition);
                            } else if (btnId == R.id.layout_relation_profile_first) {
                                new RelationPathView(context).scheduleExpandedRelation(v, item.RelationProfileID1, adminFeedAdapterPosition);
                                trackPremiumCandidateView();
                            } else if (btnId == R.id.layout_relation_profile_second) {
                                new RelationPathView(context).scheduleExpandedRelation(v, item.RelationProfileID2, adminFeedAdapterPosition);
                                trackPremiumCandidateView();
                            } else {
                                // Every other view of an admin row, including its body, opens the
                                // content URL through the in-app command handling.
                                openFeedContent(item);
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("AgeWiseListAdapter processVHAdminClickListener error :", e, true);
                        }
                    }

                    @Override
                    public void onResult(int position, Object data) {
                        ErrorReporter.unhandledItemUpdate();
                    }

                    @Override
                    public void onViewAction(View v, int adapterPosition, String feedContent) {
                        ErrorReporter.unhandledContentClick();

                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long profileId, long otherId, int position) {
                        ErrorReporter.unhandledBasicFeedProfile();
                    }

                    @Override
                    public void onEventRecorded(String postType, String fromAge, String toAge, String gender) {
                        ErrorReporter.unhandledAgeWiseSearch();

                    }

                    @Override
                    public void onFeedPosted(String postType, String gender, String fromAge, String toAge, String label) {
                        ErrorReporter.unhandledXmatSearch();

                    }

                    @Override
                    public void onListLoaded(int position, ArrayList items) {
                        if (recyclerView == null) {
                            return;
                        }
                        // Posted for the same reason as the item update; the list goes to the
                        // adapter as the payload of a change at that position.
                        recyclerView.post(new ListRangeUpdateTask(AgeWiseListAdapter.this, position, items));
                    }
                });
            }
            // Premium category rows open the premium candidates list filtered by the category
            // name.
            case 11: {
                itemView = inflater.inflate(R.layout.item_premium_category, parent, false);
                return new CategoryViewHolder(itemView, new FeedActionListener() {
                    @Override
                    public void onReqGetBasicFeedProfile(long profileId, long otherId, int position) {
                        ErrorReporter.unhandledBasicFeedProfile();
                    }

                    @Override
                    public void onEventRecorded(String postType, String fromAge, String toAge, String gender) {
                        ErrorReporter.unhandledAgeWiseSearch();

                    }

                    @Override
                    public void onViewLongClick(View v, int adapterPosition) {
                        // The row value must be a PremiumCategory. This handler has no try/catch,
                        // so a mismatched value throws to the caller.
                        GetJSONResponseHelper.PremiumCategory item = (GetJSONResponseHelper.PremiumCategory) items.get(adapterPosition).value;
                        CTNavigation.openPremiumCandidates(AgeWiseListAdapter.this.context, item.Name, "pm_cat_click");
                    }

                    @Override
                    public void onResult(int position, Object data) {
                        ErrorReporter.unhandledItemUpdate();
                    }

                    @Override
                    public void onViewAction(View v, int adapterPosition, String feedContent) {
                        ErrorReporter.unhandledContentClick();
                    }

                    @Override
                    public void onFeedPosted(String postType, String gender, String fromAge, String toAge, String label) {
                        ErrorReporter.unhandledXmatSearch();
                    }

                    @Override
                    public void onListLoaded(int position, ArrayList items) {
                        ErrorReporter.unhandledListUpdate();
                    }
                });
            }
            case 12: {
                itemView = inflater.inflate(R.layout.item_premium_candidate, parent, false);
                // Premium candidate rows respond only to taps on the relation area; all other
                // callbacks are reported as unhandled.
                return new PremiumCandidateViewHolder(itemView, new FeedActionListener() {

                    @Override
                    public void onViewLongClick(View v, int adapterPosition) {
                        Context context = AgeWiseListAdapter.this.context;
                        try {
                            int btnId = v.getId();
                            // Clicks on any other view of the candidate row are ignored.
                            if (btnId == R.id.layout_relation_profile) {
                                GetJSONResponseHelper.ShortlistCandidate item = (GetJSONResponseHelper.ShortlistCandidate) items.get(adapterPosition).value;
                                new RelationPathView(context).scheduleExpandedRelation(v, item.ProfileID, adapterPosition);
                                trackPremiumCandidateView();
                                // After the relation is expanded and the tracking event is logged,
                                // the profile view is also recorded through CTPremiumMatrimony for
                                // the same profile id.
                                new CTPremiumMatrimony(AgeWiseListAdapter.this.context).recordPremiumProfileView(item.ProfileID);
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("AgeWiseListAdapter processVHItemClickListener error :", e, true);
                        }
                    }

                    @Override
                    public void onResult(int position, Object nonActiveUserData) {
                        ErrorReporter.unhandledItemUpdate();
                    }

                    @Override
                    public void onListLoaded(int position, ArrayList items) {
                        ErrorReporter.unhandledListUpdate();

                    }

                    @Override
                    public void onViewAction(View v, int adapterPosition, String feedContent) {
                        ErrorReporter.unhandledContentClick();
                    }

                    @Override
                    public void onFeedPosted(String postType, String gender, String fromAge, String toAge, String label) {
                        ErrorReporter.unhandledXmatSearch();
                    }

                    @Override
                    public void onEventRecorded(String postType, String fromAge, String toAge, String gender) {
                        ErrorReporter.unhandledAgeWiseSearch();
                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long profileId, long otherId, int position) {
                        ErrorReporter.unhandledBasicFeedProfile();
                    }
                });
            }
            case 14: {
                // This layout is inflated through data binding, and the holder wraps the binding
                // and not a raw view.
                ButtonCardBaseBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.non_active_user_item, parent, false);
                return new NonActiveUserViewHolder(binding);
            }
            default: {

                // A type outside the cases above is reported with its number, and no holder is
                // created.
                ErrorReporter.reportError("there is no type that matches the type " + viewType + " + make sure your using types correctly");
                return null;
            }
        }
    }

    /**
     * A non-empty payload list skips the full bind. A GetUIConfigResponse is applied to an
     * AgeWiseViewHolder, and a feed row's result or loaded list goes to its holder, as in
     * MessageFeedAdapter; a full bind here would load the row's images again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, so the two-argument bind does the work.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Payloads merged by RecyclerView are applied in the order they were sent, each one to the
        // same holder.
        for (Object data : payloads) {
            if (holder instanceof AgeWiseViewHolder && data instanceof GetJSONResponseHelper.GetUIConfigResponse) {
                AgeWiseViewHolder vh = (AgeWiseViewHolder) holder;
                vh.applyUiConfig((GetJSONResponseHelper.GetUIConfigResponse) data);
            } else if (holder instanceof UserFeedViewHolder) {
                try {
                    ((UserFeedViewHolder) holder).bindFeedItem((Feed) items.get(position).value, position, data);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHUserFeedItem error :", e, true);
                }
            } else if (holder instanceof FeedItemViewHolder) {
                try {
                    ((FeedItemViewHolder) holder).setLoadedImage((Feed) items.get(position).value, data);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHAdminFeedItem error :", e, true);
                }
            }
        }
    }
    
    public void showUserFeedContent(Feed item) {
        try {
            Uri uri = Uri.parse(item.ContentUrl);
            // The content opens in the app when the URL contains "/CTM/", when its host passes
            // AppUtils.isHostMatchingDomain, or when the IsWv query value is "1" after trimming. For example,
            // "?IsWv= 1 " still counts. Any other URL goes to the generic URL opener. A parse
            // failure is logged, not thrown.
            if (item.ContentUrl.contains("/CTM/") || AppUtils.isHostMatchingDomain(item.ContentUrl, "miraren.com") || (uri.getQueryParameter("IsWv") != null && uri.getQueryParameter("IsWv").trim().equals("1"))) {
                openFeedContent(item);
            } else {
                // URLs that are not handled in the app open in a Chrome custom tab via
                // CTNavigation.
                CTNavigation.openChromeTab(context, item.ContentUrl);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AgeWiseListAdapter showUserFeedContent error :", e, true);
        }
    }

    /**
     * Shows the feed row's overflow menu with a delete item, always visible, and a share item,
     * visible only when the feed has a share URL. Both icons are tinted grey.
     */
    public void showFeedMenu(ImageView menuBtn, int feedAdapterPosition) {
        Feed item = (Feed) items.get(feedAdapterPosition).value;
        int textColorResId = R.color.ic_color_grey;
        androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(context, menuBtn);
        popup.inflate(R.menu.menu_feed_item);

        MenuBuilder menu = (MenuBuilder) popup.getMenu();

        MenuItem dellitem = menu.findItem(R.id.menu_remove);
        dellitem.setVisible(true);

        dellitem.setIcon(context.getResources().getDrawable(R.drawable.ic_delete_white));
        Drawable icon = dellitem.getIcon();
        // mutate() gives this menu item its own drawable state, so the color filter does not tint
        // other uses of the same drawable resource.
        Drawable mutate = icon.mutate();
        int iconColor = androidx.core.content.ContextCompat.getColor(context, textColorResId);
        mutate.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        dellitem.setIcon(icon);

        MenuTitleHelper.setMenuTitle("Delete Message", CTLangManager.getInstance(), false, false, dellitem);

        MenuItem item_share = menu.findItem(R.id.menu_share);
        item_share.setIcon(context.getResources().getDrawable(R.drawable.ic_forward));
        Drawable icon_share = item_share.getIcon();
        Drawable share_mutate = icon_share.mutate();
        int save_icon_color = androidx.core.content.ContextCompat.getColor(context, R.color.ic_color_grey);
        share_mutate.setColorFilter(save_icon_color, PorterDuff.Mode.SRC_IN);
        item_share.setIcon(icon_share);

        MenuTitleHelper.setMenuTitle("Share", CTLangManager.getInstance(), false, false, item_share);
        // An empty ShareUrl hides Share, so FeedMenuClickListener is never asked to share a feed
        // that has nothing to share.
        if (item.ShareUrl.length() > 0) {
            item_share.setVisible(true);
        } else {
            item_share.setVisible(false);
        }
        // The PopupMenu inflates the menu and holds the click listener, which receives the adapter
        // and the feed whose menu was opened.
        popup.setOnMenuItemClickListener(new FeedMenuClickListener(this, item));

        // The menu is shown through MenuPopupHelper with forced icons, since a plain PopupMenu
        // would hide them.
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, menu, menuBtn);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }


    public void processRelationChildClick(View v, int feedAdapterPosition) {

        try {
            // The clicked view sits two levels below the relation container. The grandparent's id
            // picks the first or second relation profile; any other id does nothing, and a
            // grandparent that is not a LinearLayout throws into the catch.
            switch (((LinearLayout) v.getParent().getParent()).getId()) {
                case R.id.layout_relation_profile_first: {
                    CTNavigation.openViewProfile(context, ((Feed) items.get(feedAdapterPosition).value).RelationProfileID1, 1, false, "relation_profile_view");
                    break;
                }
                case R.id.layout_relation_profile_second: {
                    CTNavigation.openViewProfile(context, ((Feed) items.get(feedAdapterPosition).value).RelationProfileID2, 1, false, "relation_profile_view");
                    break;
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processRelationChildViewClicks error :", e, true);
        }
    }

    /**
     * Converts a feed's photos into viewer entries of type 422. Parsed photos contribute their
     * high-resolution URL and title, and the large photo, when present, is used alone with an
     * empty caption.
     */
    public static ArrayList<TypedItem> buildPhotoAlbum(Feed item) {
        ArrayList<TypedItem> photoAlbum = new ArrayList<>();

        // A non-empty LargePhotoUrl takes priority, and PhotosJson is then not parsed at all.
        if (item.LargePhotoUrl.length() > 0) {
            GetJSONResponseHelper.UserAlbumEntry entry = new GetJSONResponseHelper().new UserAlbumEntry();
            entry.LargeUrl = item.LargePhotoUrl;
            entry.captionText = "";

            photoAlbum.add(new TypedItem(422, entry));
        } else {
            // A null parse result yields an empty album. For example, PhotosJson with three photos
            // and no large photo gives three entries in the same order.
            ArrayList<GetJSONResponseHelper.FeedPhotosList> itemPhotoList = FeedApi.parsePhotosLists(item.PhotosJson);
            if (itemPhotoList != null) {
                for (GetJSONResponseHelper.FeedPhotosList photo : itemPhotoList) {
                    GetJSONResponseHelper.UserAlbumEntry entry = new GetJSONResponseHelper().new UserAlbumEntry();
                    entry.LargeUrl = photo.HiResUrl;
                    entry.captionText = photo.Title;

                    photoAlbum.add(new TypedItem(422, entry));
                }
            }
        }

        return photoAlbum;
    }

    /**
     * Lets UriCommandHandler act on the content URL first. Only when it does not handle the URL is
     * the generic feed content screen opened.
     */
    public void openFeedContent(Feed item) {
        String url = item.ContentUrl;

        UriCommandHandler uriCMDHandler = new UriCommandHandler(context, url);
        // A handled command, such as a deep link to another screen, ends here without opening the
        // feed content.
        if (uriCMDHandler.handleCommand()) {
            return;
        }

        url = "";
        // Only the "privateurl" command passes a URL on, the one the handler produced. For any
        // other command the screen gets an empty URL.
        if (uriCMDHandler.command.equalsIgnoreCase("privateurl")) {
            url = uriCMDHandler.url;
        }

        CTNavigation.openFeedContent(context, item, url, "feed_click");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the RecyclerView so that asynchronous handlers can post their notifications to it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the binding; progress holders match no branch and stay as
        // inflated. Each branch catches and logs its own errors, so one bad row does not stop the
        // bind.
        if (holder instanceof UserFeedViewHolder) {
            UserFeedViewHolder vh = (UserFeedViewHolder) holder;
            try {
                Feed item = (Feed) items.get(position).value;
                vh.bindFeedData(item, position, false);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHUserFeedItem error :", e, true);
            }
        } else if (holder instanceof FeedItemViewHolder) {
            FeedItemViewHolder vh = (FeedItemViewHolder) holder;
            try {
                Feed item = (Feed) items.get(position).value;
                vh.bindFeed(item, position);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHAdminFeedItem error :", e, true);
            }
        } else if (holder instanceof AgeWiseViewHolder) {
            AgeWiseViewHolder vh = (AgeWiseViewHolder) holder;
            try {
                // The value is passed without a cast, so the placeholder row's null reaches
                // bindTitle as is.
                vh.bindTitle(items.get(position).value);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHAgeWiseSearchItem error :", e, true);
            }
        }
        else if (holder instanceof PremiumOptionViewHolder) {
            PremiumOptionViewHolder vh = (PremiumOptionViewHolder) holder;
            try {
                // Premium option rows need the context to bind, along with their
                // PlaceholderConfig.
                PlaceholderConfig item = (PlaceholderConfig) items.get(position).value;
                vh.bindOption(context, item);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHPMOptionItem error :", e, true);
            }
        } else if (holder instanceof ShortlistViewHolder) {
            ShortlistViewHolder vh = (ShortlistViewHolder) holder;

            TextView txtViewDesc = vh.descText;
            try {
                // Shortlist rows can hold either a ShortlistCountRecord (type 4) or a
                // SelectionCountRecord (types 8, 9, 10, 13); both are shown as a description and a
                // profile image.
                if (items.get(position).value instanceof GetJSONResponseHelper.ShortlistCountRecord) {
                    GetJSONResponseHelper.ShortlistCountRecord item = (GetJSONResponseHelper.ShortlistCountRecord) items.get(position).value;

                    txtViewDesc.setText(item.Description);
                    AppUtils.applyAppFont(txtViewDesc);
                    String imageUrl = item.PhotoUrl;
                    // The position is taken at bind time and handed to ProfileImageCallback with
                    // the holder and the loader, so the callback can tell whether the holder still
                    // shows this row when the image arrives.
                    int adapterPosition = vh.getBindingAdapterPosition();
                    var profileImageDownloaderTask = new ImageLoader(context);
                    profileImageDownloaderTask.load(imageUrl, new ProfileImageCallback(this, vh, adapterPosition, profileImageDownloaderTask));
                } else if (items.get(position).value instanceof GetJSONResponseHelper.SelectionCountRecord) {
                    GetJSONResponseHelper.SelectionCountRecord item = (GetJSONResponseHelper.SelectionCountRecord) items.get(position).value;

                    txtViewDesc.setText(item.Description);
                    AppUtils.applyAppFont(txtViewDesc);
                    String imageUrl = item.PhotoUrl;
                    int adapterPosition = vh.getBindingAdapterPosition();
                    var profileImageDownloaderTask = new ImageLoader(context);
                    profileImageDownloaderTask.load(imageUrl, new ProfileImageCallback(this, vh, adapterPosition, profileImageDownloaderTask));
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHItem error :", e, true);
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;

            TextView sectionText = vh.sectionText;
            try {
                // Header values must be Strings; they are translated before they are shown, so the
                // list holds the untranslated keys.
                String text = (String) items.get(position).value;
                text = CTLangManager.getInstance().translate(text);
                sectionText.setText(text);
                AppUtils.applyAppFont(sectionText);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHHeader error :", e, true);
            }
        } else if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder vh = (CategoryViewHolder) holder;

            TextView categoryText = vh.categoryText;
            try {
                GetJSONResponseHelper.PremiumCategory item = (GetJSONResponseHelper.PremiumCategory) items.get(position).value;
                categoryText.setText(item.Name);
                AppUtils.applyAppFont(categoryText);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHPMCategoryItem error :", e, true);
            }
        } else if (holder instanceof PremiumCandidateViewHolder) {
            PremiumCandidateViewHolder vh = (PremiumCandidateViewHolder) holder;
            try {
                // The holder receives the position with the candidate, for use by its own click
                // reporting.
                GetJSONResponseHelper.ShortlistCandidate item = (GetJSONResponseHelper.ShortlistCandidate) items.get(position).value;
                vh.bind(position, item);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHPremiumCandidateItem error :", e, true);
            }
        }
        else if (holder instanceof NonActiveUserViewHolder) {
            NonActiveUserViewHolder vh = (NonActiveUserViewHolder) holder;
            try {
                // The non-active-user card takes no row data.
                vh.bind();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AgeWiseListAdapter onBindVHNonActiveUserItem error :", e, true);
            }
        }
    }

    /**
     * Logs the relation-open event with a fixed "Premium Candidate View" label; each
     * relation-expanding click above calls it after scheduling the expansion.
     */
    public static void trackPremiumCandidateView() {
        HashMap<String, Object> eventMetaData = new HashMap<>();
        eventMetaData.put("view", "Premium Candidate View");
        ActivityLogger.logUserActivity("ct_see_relation_open", eventMetaData, false, false);
    }

    public static void executeBitmapRequest(AgeWiseListAdapter adapter, String url, Request.Priority priority) {
        final String TAG = "AgeWiseListAdapter executeVolleyAsynchronousBitmapRequest error :";

        try {
            // Null or empty URLs are skipped without a request.
            if (url != null && !url.isEmpty()) {
                VolleyManager requestQManager = VolleyManager.getInstance();
                Cache cache = requestQManager.getRequestQueue().getCache();
                Cache.Entry entry = cache.get(url);
                // A request is made only when the URL has no cache entry or the entry has expired,
                // so repeated calls for a fresh image do no network work.
                if (entry == null || entry.isExpired()) {
                    ImageRequest imageRequest = new ImageRequest(url, null, null);
                    imageRequest.setShouldCache(true);

                    imageRequest.priority = priority;

                    // The request tag is derived from the URL, so each URL maps to one stable id.
                    String reqId = AppUtils.hashStringToId(url);
                    requestQManager.addToRequestQueue(imageRequest, reqId);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport(TAG, e, true);
        }
    }

    public boolean canOpenAgeWiseList(Bundle params) {
        // The first gate: without a session token the user is asked to log in, and false is
        // returned.
        boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().hasToken();
        if (!isLoggedIn) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this.context);

            // The callback carries the original search parameters, so it can act on that search
            // after the login dialog.
            AgeWiseBackCallback agewisebackCallback = new AgeWiseBackCallback(this.context, params);
            try {
                alertDialogHelper.listener = agewisebackCallback;
            } catch (ClassCastException e) {
                // the listener is left unset
            }
            // The dialog offers Login and Cancel, and the search is not opened from here in either
            // case.
            alertDialogHelper.showAlert("Age Wise List", "Please Login to see Age Wise List", "Login", "Cancel", true, false);

            return false;
        }

        String regReqStatus = VVPollApp.getRegReqStatus();
        // The second gate: a registration status other than approved, compared ignoring case,
        // blocks the list.
        if (!regReqStatus.equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
            long regReqID = VVPollApp.getRegReqId();
            // A request id of 0 means no registration request exists yet, so the registration form
            // opens; otherwise the screen for the pending request opens.
            if (regReqID == 0) {
                CTNavigation.openRegistration(this.context, "Age Wise List");
            } else {
                CTNavigation.openRegRequest(this.context, "Age Wise List");
            }
            return false;
        }
        // Reached only by a logged-in user whose registration is approved.
        return true;
    }

    private void playVideoOrAudio(Context context, boolean isYouTube, String videoUrl) {
        try {
            // YouTube videos go to the in-app player; any other media URL opens in a Chrome custom
            // tab.
            if (isYouTube) {
                CTNavigation.playVideo(context, videoUrl);
            } else {
                CTNavigation.openChromeTab(context, videoUrl);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AgeWiseListAdapter processVHUserClickListener error :", e, true);
        }
    }
}
