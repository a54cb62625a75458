package feed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.config.FeedApi;
import app.binding.AbstractInviteBinding;
import app.binding.ProgressRecyclerBaseBinding;
import binding.XmatProfileCardBinding;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiRequestSender;
import com.miraren.AppConstants;
import com.miraren.CTNavigation;
import com.miraren.CTUtils;
import com.miraren.FeedActionListener;
import com.miraren.FeedEventRecorder;
import com.miraren.NotSupported;
import com.miraren.ProgressViewHolder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.inbox.InboxCandidateAdapter;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.inbox.PremiumCandidateAdapter;
import com.miraren.inbox.model.VHDataListener;
import com.miraren.matrimony.AgeWiseListAdapter;
import com.miraren.matrimony.AgeWiseViewHolder;
import com.miraren.matrimony.PlaceholderConfig;
import com.miraren.matrimony.PremiumOptionViewHolder;
import com.miraren.matrimony.TransactionStore;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.PendingEdit;
import com.miraren.preference.CTPrefManager;
import com.miraren.profile.ProfileApi;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import app.model.ConfigManager;
import app.model.TypedValue2;
import app.model.Wish;
import app.dialog.AlertDialogHelper;
import app.feed2.ActionViewHolder;
import feeditems.EditPremiumViewHolder;
import app.feed2.FeedComposer;
import feeditems.FeedViewHolder;
import app.feed2.HousieAdBannerHolder;
import app.feed2.HousieGameViewHolder;
import app.feed2.InviteCardHolder;
import app.feed2.ItemViewHolder;
import app.feed2.MediaViewHolder;
import app.feed2.MessageTypeViewHolder;
import app.feed2.NestedListViewHolder;
import app.feed2.NewsFeedViewHolder;
import app.feed2.PaymentPromptHolder;
import app.feed2.PremiumMatrimonyViewHolder;
import app.feed2.ProfileViewHolder;
import app.feed2.RatingViewHolder;
import app.feed2.RelationPathView;
import app.feed2.ScrollBannerGroupsViewHolder;
import app.feed2.ShareFeedTask;
import app.feed2.ShareSuvicharTask;
import app.feed2.SuggestUserViewHolder;
import app.feed2.TextViewHolder;
import app.feed2.WishItemViewHolder;
import app.feed2.XmatSuggestionViewHolder;
import filters.FeedFilterOptions;
import app.network.ImageLoader;
import app.share.ContactInviteHelper;
import app.lang.ui.VerticalItemViewHolder;
import app.lang.ui.WaGroupInviteViewHolder;
import app.play.ui.PlayerEventListener;
import app.play.ui.PlayerViewCallbacks;
import app.viewmodel.BannerViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * RecyclerView adapter over feedData.rows. Each row is a TypedValue2 whose type selects the holder
 * and whose value is the bound data. Results from async listeners are applied on the
 * RecyclerView's queue and require recyclerView to be set.
 */
public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Wish.WishListener, PlayerViewCallbacks {
    public PlayerEventListener commentSheetHost;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public VHDataListener dataListener;
    public String lastSearchText;
    public boolean isSelectionMode;
    public boolean isLoadingMore;
    public String currentFilter;
    public boolean commentsEnabled;
    public final Context context;
    public final FeedComposer feedData;
    public final FeedCallbacks activityCallback;
    public int selectedPosition;

    /**
     * Builds one holder per view type, 0 to 34; type 10 has no case here. Each listener looks up
     * its row in feedData.rows by the clicked adapter position at click time, so the row reflects
     * the current list, not the one at creation.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // ctx is the adapter's own context, not the parent's. The MessageFeedActivity checks and
        // casts below depend on what the adapter was built with.
        Context ctx = context;
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_feed_user, parent, false);
                FeedActionListener userClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        try {
                            // Rows that are not a Feed, and taps on other views, record nothing.
                            Object posData = FeedAdapter.this.feedData.rows.get(position).value;
                            if (posData instanceof Feed) {
                                Feed feed = (Feed) posData;
                                if (view.getId() == R.id.txt_msg_text) {
                                    // Only taps on links in the message text are recorded. Phone
                                    // number links record event 3 and every other link records
                                    // event 4. Taps on other views, or on rows that are not a
                                    // Feed, record nothing.
                                    if (CTUtils.isPhoneNumberUri(text)) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(3, feed.WishID);
                                        return;
                                    }
                                    FeedEventRecorder.getInstance().recordFeedEvent(4, feed.WishID);
                                }
                            }
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onClickLink error :", ex, true);
                            return;
                        }
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Posting defers the update until the RecyclerView's queue runs it,
                        // outside any bind or layout pass in progress. A detached adapter, with no
                        // recyclerView, drops the list.
                        recycler.post(new AdapterNotifyTask2(this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int position, Object result) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // The result goes to RecyclerView as the change payload, so the
                                // holder can apply it through a partial rebind.
                                FeedAdapter.this.notifyItemChanged(position, result);
                            }
                        });
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        Context context = adapter.context;
                        Exception error;
                        GetJSONResponseHelper.FeedVideosList videoItem;
                        boolean isYouTube;
                        try {
                            Object posData = adapter.feedData.rows.get(position).value;
                            if (!(posData instanceof Feed)) {
                                return;
                            }
                            Feed feed = (Feed) posData;
                            // take action based on the clicked item (button/layout/item)
                            switch (view.getId()) {
                                case R.id.btnYoutube_player: {
                                    ArrayList<GetJSONResponseHelper.FeedVideosList> videoLists = FeedApi.parseVideosLists(feed.VideosJson);
                                    if (videoLists != null && videoLists.size() > 0) {
                                        // Event 5 is recorded only when there is at least one
                                        // video to open.
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        videoItem = videoLists.get(0);
                                        isYouTube = videoItem.IsYouTube;
                                        break;
                                    }
                                    return;
                                }
                                case R.id.btn_contact_wp:
                                    FeedEventRecorder.getInstance().recordFeedEvent(2, feed.WishID);
                                    adapter.contactWhatsApp(feed.WhatsAppNo);
                                    return;
                                case R.id.btn_share_wp:
                                case R.id.ct_exo_share_fwd:
                                case R.id.ct_exo_share_wp:
                                case R.id.img_forward_msg:
                                case R.id.img_share_wp: {
                                    int mediaType;
                                    // The two player share buttons use media type 10; all other
                                    // share ids use -1. Only the player shares, type 10, also log
                                    // a video event.
                                    if (view.getId() != R.id.ct_exo_share_wp
                                            && view.getId() != R.id.ct_exo_share_fwd) {
                                        mediaType = -1;
                                    } else {
                                        mediaType = 10;
                                    }
                                    ShareFeedTask shareTask = new ShareFeedTask(context, feed, "");
                                    shareTask.mediaType = mediaType;
                                    shareTask.execute(new Void[0]);
                                    if (mediaType != -1) {
                                        FeedAdapter.logVideoEventsToFirebase(feed.WishID);
                                    }
                                    return;
                                }
                                case R.id.feed_image: {
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    ArrayList<GetJSONResponseHelper.FeedPhotosList> photoLists = FeedApi.parsePhotosLists(feed.PhotosJson);
                                    ArrayList<GetJSONResponseHelper.FeedVideosList> videoLists = FeedApi.parseVideosLists(feed.VideosJson);
                                    // Any video, or more than one photo, opens the feed detail
                                    // screen. Exactly zero or one photo with no video falls
                                    // through to the checks below. A list that fails to parse is
                                    // treated the same as an empty one.
                                    if (videoLists != null && videoLists.size() > 0 || photoLists != null && photoLists.size() > 1) {
                                        CTNavigation.openFeedDetail(context, feed, 1, "feed_image");
                                        return;
                                    }
                                    // if user image and large image available, then just show large image
                                    if (feed.LargePhotoUrl.length() > 0 && feed.ContentUrl.length() > 0) {
                                        adapter.showUserFeedContent(feed);
                                        return;
                                    }
                                    // Single-photo posts with no video open the album viewer, with
                                    // share text built from the feed.
                                    CTNavigation.openAlbumViewer(adapter.context, "", FeedAdapter.createPhotoEntries(feed), "",
                                            FeedAdapter.buildShareText(feed), 1, "feed_image");
                                    return;
                                }
                                case R.id.img_menu:
                                    adapter.showPopupMenu((ImageView) view, position);
                                    return;
                                case R.id.img_profile:
                                case R.id.name: {
                                    // Posts made by the admin never open a poster profile. They
                                    // open their content URL when one is set, otherwise the feed
                                    // detail screen; both paths record event 5 first.
                                    if (feed.IsByCTAdmin) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        if (feed.ContentUrl.length() > 0) {
                                            adapter.showUserFeedContent(feed);
                                            return;
                                        }
                                        CTNavigation.openFeedDetail(context, feed, 0, "feed_see_more");
                                        return;
                                    }
                                    long profileId = feed.PostedByProfileID;
                                    // Profiles are fetched only for a positive poster id. Posts
                                    // with id 0 or a negative id ignore the tap.
                                    if (profileId > 0L) {
                                        String imageUrl = feed.PersonImageUrl;
                                        adapter.getXFeedProfile(profileId, feed.WishID, imageUrl, "user_view");
                                    }
                                    return;
                                }
                                case R.id.img_share_fb: {
                                    new ShareFeedTask(context, feed, "com.facebook.katana").execute(new Void[0]);
                                    return;
                                }
                                case R.id.layout_relation_profile_first: {
                                    RelationPathView pathView = new RelationPathView(context);
                                    pathView.wishId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID1, position);
                                    FeedAdapter.logSeeRelationOpen();
                                    return;
                                }
                                case R.id.layout_relation_profile_second: {
                                    RelationPathView pathView = new RelationPathView(context);
                                    pathView.wishId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID2, position);
                                    FeedAdapter.logSeeRelationOpen();
                                    return;
                                }
                                // Clicks on this layout are consumed and do nothing; the default
                                // branch below is not reached for it.
                                case R.id.layout_relation_xfeedProfile:
                                    return;
                                case R.id.layout_send_to_all_comm:
                                    adapter.showProgressDialog();
                                    // The dialog is shown first and the message options request is
                                    // sent afterwards.
                                    new FeedApi(new MessageOptionsCallback(adapter)).requestMessageOptions(feed.MessageType);
                                    return;
                                case R.id.link_msg_text:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    CTNavigation.openFeedDetail(context, feed, 0, "feed_see_more");
                                    return;
                                case R.id.relation_link_view:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    // This inner catch closes the progress dialog when sending the
                                    // relation link request throws. The click is logged here and
                                    // does not reach the outer handler.
                                    try {
                                        new FeedApi(new RelationLinkCallback2(adapter, feed, view)).requestRelationLink(feed.RelationProfileID1);
                                        adapter.showProgressDialog();
                                        return;
                                    } catch (Exception ex) {
                                        adapter.dismissProgressDialog();
                                        ActivityLogger.logErrorReport("MessageFeedAdapter onClickRelationLinkView error :",
                                                ex, true);
                                        return;
                                    }
                                case R.id.tv_view_profile:
                                    adapter.openProfileView(view, position);
                                    return;
                                case R.id.viewMoreXFeedTextView:
                                    // The "See Relation" feature flag gates this link. When it is
                                    // off, the tap does nothing.
                                    if (adapter.isFeatureEnabled("See Relation")) {
                                        CTNavigation.openXFeedTarget(context, feed);
                                    }
                                    return;
                                // Any view id not listed above, such as the card itself, is handed
                                // to the activity callback. Nothing happens when no callback is
                                // set.
                                default: {
                                    FeedCallbacks callback = adapter.activityCallback;
                                    if (callback != null) {
                                        callback.onDataAction(feed);
                                    }
                                    return;
                                }
                            }
                        } catch (Exception ex) {
                            error = ex;
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHUserClickListener error :", error, true);
                            return;
                        }
                        // Reached only from the btnYoutube_player case. Every other case returns,
                        // so videoItem and isYouTube are always assigned here. Only the first
                        // entry of the parsed video list is opened; any others are ignored by this
                        // button.
                        String videoUrl = videoItem.Url;
                        try {
                            // YouTube videos use the in-app player; any other URL opens in a
                            // custom tab.
                            if (isYouTube) {
                                CTNavigation.playVideo(context, videoUrl);
                                return;
                            }
                            CTNavigation.openChromeTab(context, videoUrl);
                            return;
                        } catch (Exception ex) {
                            error = ex;
                        }
                        ActivityLogger.logErrorReport("MessageFeedAdapter processVHUserClickListener error :", error, true);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        VHDataListener listener = FeedAdapter.this.dataListener;
                        if (listener != null) {
                            listener.onReqGetBasicFeedProfile(profileId, wishId, menuType);
                        }
                    }
                };
                // The host and the comments flag are read when the holder is created. Changing
                // them later affects only holders created afterwards.
                PlayerEventListener host = commentSheetHost;
                boolean enabled = commentsEnabled;
                return new FeedItemHolder(view, enabled, userClickListener, host);
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_feed_admin, parent, false);
                FeedActionListener adminClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new AdapterNotifyTask(this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        Context context = adapter.context;
                        try {
                            Object posData = adapter.feedData.rows.get(position).value;
                            if (posData instanceof Feed) {
                                switch (view.getId()) {
                                    case R.id.img_menu:
                                        adapter.showPopupMenu((ImageView) view, position);
                                        return;
                                    case R.id.img_share: {
                                        new ShareFeedTask(context, (Feed) posData, "com.whatsapp").execute(new Void[0]);
                                        return;
                                    }
                                    case R.id.layout_relation_profile_first: {
                                        RelationPathView pathView = new RelationPathView(context);
                                        pathView.wishId = ((Feed) posData).WishID;
                                        pathView.scheduleExpandedRelation(view, ((Feed) posData).RelationProfileID1, position);
                                        FeedAdapter.logSeeRelationOpen();
                                        return;
                                    }
                                    case R.id.layout_relation_profile_second: {
                                        RelationPathView pathView = new RelationPathView(context);
                                        pathView.wishId = ((Feed) posData).WishID;
                                        pathView.scheduleExpandedRelation(view, ((Feed) posData).RelationProfileID2, position);
                                        FeedAdapter.logSeeRelationOpen();
                                        return;
                                    }
                                    case R.id.layout_share_app:
                                        ActivityLogger.logActivityEvent(context, "ct_welcome_app_share", true);
                                        CTUtils.shareApp(context);
                                        return;
                                    case R.id.tv_view_profile:
                                        adapter.openProfileView(view, position);
                                        return;
                                    case R.id.viewMoreXFeedTextView:
                                        if (adapter.isFeatureEnabled("See Relation")) {
                                            CTNavigation.openXFeedTarget(context, (Feed) posData);
                                        }
                                        break;
                                    default:
                                        adapter.openFeedContent((Feed) posData);
                                        return;
                                }
                            }
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHAdminClickListener error :", ex, true);
                            return;
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                return new FeedItemViewHolder(view, adminClickListener);
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_feed_wish, parent, false);
                FeedActionListener wishClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new WishListUpdateTask(this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter.handleItemClick(FeedAdapter.this, view, position);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                return new WishItemViewHolder(view, wishClickListener);
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_feed_edit_premium, parent, false);
                FeedActionListener editPremiumClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new PremiumListUpdateTask(this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        try {
                            // PM profile clicked : open edit profile screen
                            GetJSONResponseHelper.GetBasicProfileResponse profile = (GetJSONResponseHelper.GetBasicProfileResponse) adapter.feedData.rows.get(position).value;
                            CTNavigation.openEditPremiumProfile(adapter.context, profile.ProfileID, "feed_edit_pm", 0);
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHEditPremiumClickListener error :", ex,
                                    true);
                            return;
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                EditPremiumViewHolder holder = new EditPremiumViewHolder(view);
                holder.listener = editPremiumClickListener;
                holder.profileImage = (RoundedImageView) view.findViewById(R.id.img_profile);
                holder.personName = (TextView) view.findViewById(R.id.txt_person_name);
                holder.editPremiumText = (TextView) view.findViewById(R.id.txt_edit_premium_profile);
                view.setOnClickListener(holder);
                return holder;
            }
            case 4: {
                View view = inflater.inflate(R.layout.item_feed_mat_pm, parent, false);
                FeedActionListener premiumMatrimonyClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    public final void updateItem(int position) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                int itemPosition = position;
                                FeedAdapter adapter = FeedAdapter.this;
                                try {
                                    TypedValue2 item = adapter.feedData.rows.get(itemPosition);
                                    int itemType = item.type;
                                    // Only rows whose type is 4 or 5 are reset. Any other row at
                                    // that position is left as it is, so a position that shifted
                                    // to a different row kind by the time the runnable runs is
                                    // harmless. The v1 listener does not test for -1 first; a
                                    // negative position throws inside get and ends in the catch
                                    // below.
                                    if (itemType != 5 && itemType != 4) {
                                        return;
                                    }
                                    // Clear pre-loaded value
                                    item.value = Boolean.FALSE;
                                    adapter.feedData.rows.set(itemPosition, item);
                                    adapter.notifyItemChanged(itemPosition);
                                    return;
                                } catch (Exception ex) {
                                    ActivityLogger.logErrorReport("MessageFeedAdapter updateItem error type:"
                                            + String.valueOf(4) + ":", ex, true);
                                    return;
                                }
                            }
                        });
                    }

                    @Override
                    public final void onResult(int position, Object result) {
                        View recycler = FeedAdapter.this.recyclerView;
                        // Only ArrayList results are applied; any other result type, or a detached
                        // RecyclerView, drops the update silently.
                        if (recycler != null && result instanceof ArrayList) {
                            // Post a Runnable to ui thread
                            recycler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    FeedAdapter adapter = FeedAdapter.this;
                                    int itemPosition = position;
                                    // The row is looked up again when the runnable runs, not when
                                    // the result arrived, because rows can be inserted or removed
                                    // in between. It is written only if that position still holds
                                    // a type 4 TypedValue2.
                                    if (itemPosition != -1) {
                                        try {
                                            Object posData = adapter.getItemAt(itemPosition);
                                            if (posData instanceof TypedValue2 && ((TypedValue2) posData).type == 4) {
                                                ((TypedValue2) posData).value = result;
                                                adapter.feedData.rows.set(itemPosition, (TypedValue2) posData);
                                                // Boolean.TRUE goes to RecyclerView as the change
                                                // payload. The holder then receives it through the
                                                // payload form of onBindViewHolder and can refresh
                                                // the candidate list without a full rebind.
                                                adapter.notifyItemChanged(itemPosition, Boolean.TRUE);
                                                return;
                                            }
                                        } catch (Exception ex) {
                                            ActivityLogger.logErrorReport("MessageFeedAdapter updatePremiumMatItem error :",
                                                    ex, true);
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {}

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                NestedListViewHolder holder = new NestedListViewHolder(view);
                holder.listener = premiumMatrimonyClickListener;
                RecyclerView candidatesView = (RecyclerView) view.findViewById(R.id.recyclerView_candidates);
                holder.candidatesView = candidatesView;
                Context itemContext = view.getContext();
                InboxCandidateAdapter candidateAdapter = new InboxCandidateAdapter(itemContext);
                // Horizontal layout so the candidates scroll sideways within one feed row.
                candidatesView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                candidatesView.setAdapter(candidateAdapter);
                return holder;
            }
            case 5: {
                View view = inflater.inflate(R.layout.item_feed_native_ad, parent, false);
                FeedActionListener nativeAdItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        try {
                            // Only taps on img_view act, and only when the row has a non-null
                            // value. Other ids and empty rows are ignored.
                            if (adapter.feedData.rows.get(position).value != null && view.getId() == R.id.img_view) {
                                View parentView = (View) view.getParent();
                                try {
                                    // The progress dialog is shown before the config request goes
                                    // out. A throw while sending is logged but does not close the
                                    // dialog here.
                                    adapter.showProgressDialog();
                                    new ApiRequestSender(adapter.context, new ApiResponseListener(adapter)).getUIConfig(false);
                                } catch (Exception ex) {
                                    ActivityLogger.logErrorReport("MessageFeedAdapter getAbuseOptionsAndReport error:", ex,
                                            true);
                                }
                            }
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHNativeAdItemClickListener error :", ex,
                                    true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                MediaViewHolder holder = new MediaViewHolder(view);
                holder.listener = nativeAdItemClickListener;
                holder.adContainer = (LinearLayout) view.findViewById(R.id.nativeAdContainer);
                (holder.menuImage = (ImageView) view.findViewById(R.id.img_view)).setOnClickListener(holder);
                return holder;
            }
            case 6: {
                View view = inflater.inflate(R.layout.item_my_feed_instruction, parent, false);
                FeedActionListener myFeedInstructionClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        try {
                            adapter.openSendMessageScreen("my_feed_instructions");
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHMyFeedInstructionClickListener error :",
                                    ex, true);
                            return;
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                ActionViewHolder holder = new ActionViewHolder(view);
                holder.listener = myFeedInstructionClickListener;
                holder.message = (TextView) view.findViewById(R.id.txt_msg);
                (holder.actionButton = (Button) view.findViewById(R.id.btn_action)).setOnClickListener(holder);
                return holder;
            }
            case 7: {
                View view = inflater.inflate(R.layout.item_feed_rating, parent, false);
                FeedActionListener ratingClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        Context context = FeedAdapter.this.context;
                        try {
                            // take action based on the clicked item (button/layout/imageview)
                            int viewId = view.getId();
                            // View ids that match none of these branches are ignored without
                            // logging.
                            if (viewId == R.id.btn_yes) {
                                CTPrefManager pref = new CTPrefManager();
                                pref.setPref(System.currentTimeMillis(), "LastAppRateShow");
                                // LastAppRateTime stores the start of the current day, while the
                                // other two keys store the exact current time.
                                pref.setPref(CTUtils.getStartOfDayMillis(Calendar.getInstance()), "LastAppRateTime");
                                pref.setPref(System.currentTimeMillis(), "LastAppLikeTime");
                                notifyItemChanged(position);

                            } else if (viewId == R.id.btn_no) {
                                ActivityLogger.logActivityEvent(context, "ct_app_rate_cancel", true);
                                // The row value is set to false before the change is announced, so
                                // the rebind for this position sees the declined state.
                                feedData.rows.get(position).value = false;
                                notifyItemChanged(position);
                                CTPrefManager pref = new CTPrefManager();
                                // Declining resets the show marker to -1 and the rate time to 0,
                                // but keeps LastAppLikeTime.
                                pref.setPref(-1L, "LastAppRateShow");
                                pref.setPref(0L, "LastAppRateTime");
                            } else if (viewId == R.id.lblRateMsg || viewId == R.id.btn_rate_us || viewId == R.id.imgCTIcon) {
                                CTPrefManager pref = new CTPrefManager();
                                // Tapping any rate target clears all three rating keys, removes
                                // the card, and only then asks for the in-app review.
                                pref.setPref(-1L, "LastAppRateShow");
                                pref.setPref(0L, "LastAppLikeTime");
                                pref.setPref(0L, "LastAppRateTime");
                                dismissItem(position);
                                checkInAppReview();
                            } else if (viewId == R.id.btn_yes_feedback) {
                                ActivityLogger.logActivityEvent(context, "ct_app_feedback", true);
                                dismissItem(position);
                                CTNavigation.openFeedback(context, "Feedback", "feed_item");
                            } else if (viewId == R.id.btn_no_feedback) {
                                ActivityLogger.logActivityEvent(context, "ct_app_feedback_cancel", true);
                                dismissItem(position);
                            }
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHRatingClickListener error :", ex, true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                RatingViewHolder holder = new RatingViewHolder(view);
                holder.listener = ratingClickListener;
                holder.ratingView = (CardView) view.findViewById(R.id.rating_view);
                holder.likeLayout = (RelativeLayout) view.findViewById(R.id.layout_like);
                holder.message = (TextView) view.findViewById(R.id.txt_msg);
                Button yesButton = holder.yesButton = (Button) view.findViewById(R.id.btn_yes);
                Button noButton = holder.noButton = (Button) view.findViewById(R.id.btn_no);
                yesButton.setOnClickListener(holder);
                noButton.setOnClickListener(holder);
                holder.feedbackLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback);
                holder.feedbackMessage = (TextView) view.findViewById(R.id.txt_msg_feedback);
                Button yesFeedbackButton = holder.yesFeedbackButton = (Button) view.findViewById(R.id.btn_yes_feedback);
                Button noFeedbackButton = holder.noFeedbackButton = (Button) view.findViewById(R.id.btn_no_feedback);
                yesFeedbackButton.setOnClickListener(holder);
                noFeedbackButton.setOnClickListener(holder);
                holder.rateLayout = (LinearLayout) view.findViewById(R.id.layout_rate);
                View appIcon = (ImageView) view.findViewById(R.id.imgCTIcon);
                appIcon.setClickable(true);
                appIcon.setOnClickListener(holder);
                TextView rateMessage = (TextView) view.findViewById(R.id.lblRateMsg);
                holder.rateMessage = rateMessage;
                rateMessage.setClickable(true);
                rateMessage.setOnClickListener(holder);
                holder.fiveStarMessage = (TextView) view.findViewById(R.id.lblFiveStarMsg);
                (holder.rateUsButton = (Button) view.findViewById(R.id.btn_rate_us)).setOnClickListener(holder);
                return holder;
            }
            case 8: {
                View view = inflater.inflate(R.layout.item_age_wise_search, parent, false);
                FeedActionListener ageWiseClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        FeedAdapter.openAgeWiseList(FeedAdapter.this);
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        FeedAdapter.openAgeWiseList(FeedAdapter.this);
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter.openAgeWiseList(FeedAdapter.this);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                AgeWiseActionListener ageWiseActionListener = new AgeWiseActionListener() {
                    @Override
                    public final void onAction(int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        // Same config request as the native ad menu, but called with true.
                        new ApiRequestSender(adapter.context, new AgeWiseConfigListener(adapter)).getUIConfig(true);
                    }
                };
                AgeWiseViewHolder holder = new AgeWiseViewHolder(view, ageWiseClickListener, ageWiseActionListener, false);
                // The age-wise row always shows its header when built by this adapter.
                holder.headerView.setVisibility(View.VISIBLE);
                return holder;
            }
            case 9: {
                View view = inflater.inflate(R.layout.item_feed_load_more, parent, false);
                return new ProgressViewHolder(view);
            }
            case 11: {
                View view = inflater.inflate(R.layout.item_type_feed, parent, false);
                FeedActionListener feedTypeItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        try {
                            // Type 11 and type 23 rows pass their raw row value, whatever its
                            // class, to the activity. Without a callback the tap is ignored.
                            FeedCallbacks callback = adapter.activityCallback;
                            // Forwarding returns at once; only an exception from the callback or
                            // the lookup reaches the log.
                            if (callback != null) {
                                callback.onDataAction(adapter.feedData.rows.get(position).value);
                                return;
                            }
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHFeedTypeItemClickListener error :", ex,
                                    true);
                            return;
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                ButtonViewHolder holder = new ButtonViewHolder(view);
                holder.nameText = (TextView) view.findViewById(R.id.text_name);
                holder.profileImage = (ImageView) view.findViewById(R.id.img_profile);
                view.setOnClickListener(holder);
                holder.listener = feedTypeItemClickListener;
                return holder;
            }
            case 12: {
                View view = inflater.inflate(R.layout.item_feed_basic_profile, parent, false);
                ProfileViewHolder holder = new ProfileViewHolder(view);
                // These holders keep the inflated view's context, not the adapter's context.
                holder.context = view.getContext();
                holder.profileText = (TextView) view.findViewById(R.id.txt_profile);
                holder.treeText = (TextView) view.findViewById(R.id.txt_tree);
                holder.profileImage = (RoundedImageView) view.findViewById(R.id.img_profile);
                View profileLayout = (RelativeLayout) view.findViewById(R.id.layout_profile);
                profileLayout.setClickable(true);
                profileLayout.setOnClickListener(holder);
                View treeLayout = (RelativeLayout) view.findViewById(R.id.layout_tree);
                treeLayout.setClickable(true);
                treeLayout.setOnClickListener(holder);
                return holder;
            }
            case 13: {
                View view = inflater.inflate(R.layout.item_feed_process_payment, parent, false);
                Object paymentListener = new Object() {};
                PaymentPromptHolder holder = new PaymentPromptHolder(view);
                holder.context = view.getContext();
                holder.paymentView = (CardView) view.findViewById(R.id.payment_view);
                holder.message = (TextView) view.findViewById(R.id.txt_msg);
                Button yesButton = holder.yesButton = (Button) view.findViewById(R.id.btn_yes);
                Button noButton = holder.noButton = (Button) view.findViewById(R.id.btn_no);
                yesButton.setOnClickListener(holder);
                noButton.setOnClickListener(holder);
                holder.listener = paymentListener;
                return holder;
            }
            case 14: {
                View view = inflater.inflate(R.layout.item_feed_invite_contact, parent, false);
                FeedActionListener inviteClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new ProfileResultTaskHolder(this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int position, Object param) {
                        FeedAdapter adapter = FeedAdapter.this;
                        // The progress dialog is closed before the attachment check, so it goes
                        // away even when the result cannot be shown.
                        adapter.dismissProgressDialog();
                        View recycler = adapter.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                FeedAdapter.this.notifyItemChanged(position, param);
                            }
                        });
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        Context context = FeedAdapter.this.context;
                        try {
                            // take action based on the clicked item (button/layout/imageview)
                            int viewId = view.getId();
                            // Clicks on the card itself match neither id and do nothing.
                            if (viewId == R.id.btn_invite) {
                                String reference = "FeedInviteItem";
                                CTNavigation.shareBySms(context, reference, "", "", "SMS", "feed_invite_contact");
                            } else if (viewId == R.id.btn_share) {
                                CTUtils.shareApp(context);
                            }
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processInviteClickListener error :", ex, true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                InviteCardHolder holder = new InviteCardHolder(view);
                holder.listener = inviteClickListener;
                holder.cardView = (CardView) view.findViewById(R.id.rating_view);
                holder.logo = (RoundedImageView) view.findViewById(R.id.img_logo);
                holder.message = (TextView) view.findViewById(R.id.txt_msg);
                Button inviteButton = (Button) view.findViewById(R.id.btn_invite);
                holder.inviteButton = inviteButton;
                // The invite button is wired and given its icon but starts hidden. Only the share
                // button and the card respond until something makes it visible.
                inviteButton.setVisibility(View.GONE);
                CTUtils.setButtonIcon(inviteButton, R.drawable.ic_person_add, R.color.colorPrimary);
                inviteButton.setOnClickListener(holder);
                (holder.shareButton = (Button) view.findViewById(R.id.btn_share)).setOnClickListener(holder);
                view.setOnClickListener(holder);
                return holder;
            }
            case 15: {
                View view = inflater.inflate(R.layout.item_feed_user_action, parent, false);
                FeedActionListener userActionItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        // take action based on the clicked item (button/layout)
                        int vid = view.getId();
                        FeedAdapter adapter = FeedAdapter.this;
                        if (vid == R.id.btnRemoveUserAction) {
                            ImageView imgMenu = (ImageView) view;
                            Context context = adapter.context;
                            try {
                                // A null PendingEdit shows no menu. The cast throws for any other
                                // value type, and that is logged by the catch below.
                                PendingEdit itemInfo = (PendingEdit) adapter.feedData.rows.get(position).value;
                                if (itemInfo == null) {
                                    return;
                                }

                                // show popup menu with Update/Ignore options
                                m.o0_2 popupMenu = new m.o0_2(context, imgMenu);
                                androidx.appcompat.view.menu.i_2 popupHelper = popupMenu.d;
                                androidx.appcompat.view.menu.f_2 menu = popupMenu.b;
                                popupMenu.a(R.menu.menu_ignore_edit_pending);

                                MenuItem updateItem = menu.findItem(R.id.menu_info_available);
                                updateItem.setVisible(true);
                                updateItem.setIcon(context.getResources().getDrawable(R.drawable.ic_edit_menu));
                                adapter.tintMenuIcon(updateItem);
                                updateItem.setTitle(CTLangManager.getInstance()
                                        .buildStyledTextAuto(CTLangManager.getInstance().translate("Update Information"), false, false));

                                MenuItem deleteItem = menu.findItem(R.id.menu_info_unavailable);
                                deleteItem.setVisible(true);
                                deleteItem.setIcon(context.getResources().getDrawable(R.drawable.ic_delete_white));
                                adapter.tintMenuIcon(deleteItem);
                                deleteItem.setTitle(CTLangManager.getInstance()
                                        .buildStyledTextAuto(CTLangManager.getInstance().translate("I Dont Have Information"), false, false));

                                // The menu listener captures the clicked view, the position and
                                // this PendingEdit. A later choice acts on the row as it was at
                                // the time of the click.
                                popupMenu.e = new PendingEditMenuListener(adapter, view, position, itemInfo);
                                popupHelper.d(true);
                                popupHelper.e();
                                return;
                            } catch (Exception ex) {
                                ActivityLogger.logErrorReport("MessageFeedAdapter IgnorePendingEdit error :", ex, true);
                                return;
                            }
                        }
                        // Every click on this holder other than the remove button, including taps
                        // on the card itself, dismisses the user action at this position.
                        FeedAdapter.dismissUserAction(adapter, position);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                ItemViewHolder holder = new ItemViewHolder(view);
                holder.listener = userActionItemClickListener;
                holder.cardView = (CardView) view.findViewById(R.id.card_view);
                holder.actionImage = (RoundedImageView) view.findViewById(R.id.img_action);
                holder.message = (TextView) view.findViewById(R.id.txt_msg);
                view.setOnClickListener(holder);
                ((ImageButton) view.findViewById(R.id.btnRemoveUserAction)).setOnClickListener(holder);
                return holder;
            }
            case 16: {
                View view = inflater.inflate(R.layout.item_header_title, parent, false);
                TextViewHolder holder = new TextViewHolder(view);
                holder.sectionText = (TextView) view.findViewById(R.id.section_text);
                return holder;
            }
            case 17: {
                View view = inflater.inflate(R.layout.item_feed_suggest_user_action, parent, false);
                FeedActionListener suggestUserActionItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        Context context = adapter.context;
                        try {
                            PendingUserActions pendingItem = (PendingUserActions) adapter.feedData.rows.get(position).value;
                            if (pendingItem == null) {
                                return;
                            }

                            // build map data
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("action_type", pendingItem.editAction);
                            // actionTaken: item is saved as edited; dismissItem: item is also removed from the feed
                            boolean actionTaken = false;
                            boolean dismissItem = false;
                            switch (view.getId()) {
                                case R.id.btn_action:
                                case R.id.img_person: {
                                    ActivityLogger.logUserActivity("ct_feed_user_action", paramsMap, false, false);
                                    // "display" is tested ignoring case before the string switch.
                                    // It therefore never reaches the lowercase cases, and a
                                    // "Display" value still shares the pending text.
                                    if (pendingItem.editAction.equalsIgnoreCase("display")) {
                                        new ShareSuvicharTask(context, pendingItem.pendingValue).execute(new Void[0]);
                                        break;
                                    }
                                    // A String switch compares with equals, so the action is
                                    // lowercased first; "BirthDate" and "birthdate" both open the
                                    // birth date field. The original editAction, not the
                                    // lowercased copy, is passed to openProfileField. A null
                                    // editAction throws here and is caught below.
                                    String actionType = pendingItem.editAction.toLowerCase();
                                    switch (actionType) {
                                        case "shorteducation":
                                        case "areaid":
                                        case "height":
                                        case "birthdate":
                                        case "deathdate":
                                        case "marriagedate":
                                        case "profile":
                                        case "tree":
                                        case "villageid":
                                        case "photo":
                                        case "matrimony":
                                            adapter.openProfileField(pendingItem.profileId, pendingItem.editAction);
                                            break;
                                        case "invite":
                                            ContactInviteHelper.inviteContact(context, pendingItem.profileId);
                                            actionTaken = true;
                                            break;
                                        case "share":
                                            CTUtils.shareApp(context);
                                            actionTaken = true;
                                            break;
                                        case "message":
                                            adapter.openNewMessage("UserActionMessage");
                                            actionTaken = true;
                                            break;
                                        // Any action not listed above is treated as done, so an
                                        // unrecognised action is still marked edited and saved
                                        // without opening anything.
                                        default:
                                            actionTaken = true;
                                            break;
                                    }
                                    break;
                                }
                                case R.id.img_close:
                                    ActivityLogger.logUserActivity("ct_feed_user_action_cancel", paramsMap, false, false);
                                    dismissItem = true;
                                    break;
                                case R.id.img_menu: {
                                    new ShareSuvicharTask(context, pendingItem.shareText, "").execute(new Void[0]);
                                    break;
                                }
                                case R.id.img_share: {
                                    new ShareSuvicharTask(context, pendingItem.shareText).execute(new Void[0]);
                                    break;
                                }
                                default:
                                    break;
                            }

                            // Persisting happens after the switch, so any click that reaches here
                            // saves the item once. isEdited becomes true and isSaved is reset to
                            // false. Removal from the feed happens only for the close icon, and
                            // only after the save.
                            if (actionTaken || dismissItem) {
                                pendingItem.isEdited = true;
                                pendingItem.isSaved = false;
                                PendingUserActions.save(pendingItem);
                                if (dismissItem) {
                                    adapter.dismissItem(position);
                                }
                            }
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processSuggestUserActionClickListener error :", ex,
                                    true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                SuggestUserViewHolder holder = new SuggestUserViewHolder(view);
                holder.listener = suggestUserActionItemClickListener;
                holder.message = (TextView) view.findViewById(R.id.txt_message);
                (holder.suvicharLayout = (MaterialCardView) view.findViewById(R.id.layout_suvichar)).setVisibility(View.GONE);
                holder.suvicharTitle = (TextView) view.findViewById(R.id.title_suvichar);
                Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.ic_star);
                // mutate gives this drawable its own state. Without it, the color filter would
                // also tint every other use of the same star resource.
                drawable.mutate()
                        .setColorFilter(ContextCompat.getColor(view.getContext(), R.color.black), PorterDuff.Mode.SRC_IN);
                // The same star is drawn on both sides of the title.
                holder.suvicharTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawable, null);
                holder.suvicharText = (TextView) view.findViewById(R.id.txt_suvichar);
                (holder.personImage = (ImageView) view.findViewById(R.id.img_person)).setClickable(true);
                holder.personImage.setOnClickListener(holder);
                (holder.actionButton = (Button) view.findViewById(R.id.btn_action)).setOnClickListener(holder);
                (holder.closeImage = (ImageView) view.findViewById(R.id.img_close)).setClickable(true);
                holder.closeImage.setOnClickListener(holder);
                (holder.shareImage = (ImageView) view.findViewById(R.id.img_share)).setClickable(true);
                holder.shareImage.setOnClickListener(holder);
                (holder.menuImage = (ImageView) view.findViewById(R.id.img_menu)).setClickable(true);
                holder.menuImage.setOnClickListener(holder);
                return holder;
            }
            case 18: {
                View view = inflater.inflate(R.layout.item_feed_game_housie, parent, false);
                FeedActionListener gameHousieClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        // take action based on the clicked item (button/layout/item)
                        int vid = view.getId();
                        FeedAdapter adapter = FeedAdapter.this;
                        // The WhatsApp button on a housie row does nothing further here. Every
                        // other id, including the game tap, goes to the shared item click handler.
                        if (vid == R.id.btn_contact_wp) {
                            Object posData = adapter.feedData.rows.get(position).value;
                            return;
                        }
                        // Game tap click
                        FeedAdapter.handleItemClick(adapter, view, position);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                HousieGameViewHolder holder = new HousieGameViewHolder(view);
                try {
                    holder.listener = gameHousieClickListener;
                    holder.mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
                    // Both bind steps run inside the try. If the first throws, the game views stay
                    // unbound, but the holder is still returned after logging.
                    holder.bindViews(view);
                    holder.bindGameViews(view);
                    return holder;
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("VHGameHousieItem error :", ex, true);
                    return holder;
                }
            }
            case 19: {
                View view = inflater.inflate(R.layout.item_header_title, parent, false);
                return new AgeWiseListAdapter.HeaderViewHolder(view);
            }
            // Both shortlist kinds share one layout and one holder class. The difference is
            // resolved at click time from getItemViewType, not when the holder is built.
            case 20:
            case 21: {
                View view = inflater.inflate(R.layout.item_age_wise_shortlist, parent, false);
                AgeWiseListAdapter.ShortlistViewHolder.ItemClickListener itemClickListener = new AgeWiseListAdapter.ShortlistViewHolder.ItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        try {
                            // The row is read at click time, so a shortlist tap always acts on the
                            // current data at that position.
                            Object posData = adapter.feedData.rows.get(position).value;
                            int itemType = adapter.getItemViewType(position);
                            // Type 20 rows open the selectors screen and type 21 rows open
                            // suggested profiles. A value that is not a SelectionCountRecord, or
                            // any other row type, is ignored.
                            if (itemType != 20) {
                                if (itemType == 21 && posData instanceof GetJSONResponseHelper.SelectionCountRecord) {
                                    GetJSONResponseHelper.SelectionCountRecord requestProfile = (GetJSONResponseHelper.SelectionCountRecord) posData;
                                    Context context = adapter.context;
                                    CTNavigation.openSuggestedProfiles(requestProfile.ProfileID, context, requestProfile.PhotoUrl, "mat_view");
                                    return;
                                }
                            } else if (posData instanceof GetJSONResponseHelper.SelectionCountRecord) {
                                String reference = adapter.getItemViewType(position) == 20 ? "Request Selectors" : "Request Get Both Selectors";
                                GetJSONResponseHelper.SelectionCountRecord requestProfile = (GetJSONResponseHelper.SelectionCountRecord) posData;
                                CTNavigation.openMatrimonySelectors(adapter.context, requestProfile.ProfileID, requestProfile.PhotoUrl, reference, "mat_view");
                            }
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHShortlistClickListener error :", ex,
                                    true);
                            return;
                        }
                    }
                };
                return new AgeWiseListAdapter.ShortlistViewHolder(view, itemClickListener);
            }
            case 22: {
                View view = inflater.inflate(R.layout.item_feed_news, parent, false);
                FeedActionListener newsFeedClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        try {
                            Object posData = FeedAdapter.this.feedData.rows.get(position).value;
                            if (posData instanceof Feed) {
                                Feed feed = (Feed) posData;
                                if (view.getId() == R.id.txt_msg_text) {
                                    if (CTUtils.isPhoneNumberUri(text)) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(3, feed.WishID);
                                        return;
                                    }
                                    FeedEventRecorder.getInstance().recordFeedEvent(4, feed.WishID);
                                }
                            }
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onClickLink error :", ex, true);
                            return;
                        }
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new ListUpdateTask4(this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int position, Object param) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                FeedAdapter.this.notifyItemChanged(position, param);
                            }
                        });
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        Context context = adapter.context;
                        GetJSONResponseHelper.FeedVideosList videoItem;
                        boolean isYouTube;
                        try {
                            // Unlike the user-feed listener, the value is cast without an
                            // instanceof check. A non-Feed row throws ClassCastException and is
                            // logged, while a null row returns quietly.
                            Feed feed = (Feed) adapter.feedData.rows.get(position).value;
                            if (feed == null) {
                                return;
                            }
                            // take action based on the clicked item (button/layout/item)
                            switch (view.getId()) {
                                case R.id.btnYoutube_player: {
                                    ArrayList<GetJSONResponseHelper.FeedVideosList> videoLists = FeedApi.parseVideosLists(feed.VideosJson);
                                    if (videoLists != null && videoLists.size() > 0) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        videoItem = videoLists.get(0);
                                        isYouTube = videoItem.IsYouTube;
                                        break;
                                    }
                                    return;
                                }
                                case R.id.btn_contact_wp:
                                    FeedEventRecorder.getInstance().recordFeedEvent(2, feed.WishID);
                                    adapter.contactWhatsApp(feed.WhatsAppNo);
                                    return;
                                case R.id.btn_share_wp:
                                case R.id.img_forward_msg:
                                case R.id.img_share_wp: {
                                    // News shares always use the default media type and never log
                                    // a video event.
                                    new ShareFeedTask(context, feed, "").execute(new Void[0]);
                                    return;
                                }
                                // In news rows the image, avatar and name all take the same path.
                                // There is no photo viewer or album branch here, unlike the
                                // user-feed layout.
                                case R.id.feed_image:
                                case R.id.img_profile:
                                case R.id.name: {
                                    if (feed.IsByCTAdmin) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        if (feed.ContentUrl.length() > 0) {
                                            adapter.showUserFeedContent(feed);
                                            return;
                                        }
                                        CTNavigation.openFeedDetail(context, feed, 0, "feed_see_more");
                                        return;
                                    }
                                    long profileId = feed.PostedByProfileID;
                                    if (profileId > 0L) {
                                        String imageUrl = feed.PersonImageUrl;
                                        adapter.getXFeedProfile(profileId, feed.WishID, imageUrl, "user_view");
                                    }
                                    return;
                                }
                                case R.id.img_menu:
                                    adapter.showPopupMenu((ImageView) view, position);
                                    return;
                                case R.id.img_share_fb: {
                                    new ShareFeedTask(context, feed, "com.facebook.katana").execute(new Void[0]);
                                    return;
                                }
                                case R.id.layout_relation_profile_first: {
                                    RelationPathView pathView = new RelationPathView(context);
                                    pathView.wishId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID1, position);
                                    FeedAdapter.logSeeRelationOpen();
                                    return;
                                }
                                case R.id.layout_relation_profile_second: {
                                    RelationPathView pathView = new RelationPathView(context);
                                    pathView.wishId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID2, position);
                                    FeedAdapter.logSeeRelationOpen();
                                    return;
                                }
                                case R.id.layout_send_to_all_comm:
                                    adapter.showProgressDialog();
                                    new FeedApi(new MessageOptionsCallback(adapter)).requestMessageOptions(feed.MessageType);
                                    return;
                                case R.id.link_msg_text:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    CTNavigation.openFeedDetail(context, feed, 0, "feed_see_more");
                                    return;
                                case R.id.tv_view_profile:
                                    adapter.openProfileView(view, position);
                                    return;
                                default: {
                                    FeedCallbacks callback = adapter.activityCallback;
                                    if (callback != null) {
                                        callback.onDataAction(feed);
                                    }
                                    return;
                                }
                            }
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHNewsFeedClickListener error :", ex,
                                    true);
                            return;
                        }
                        // As in the user-feed listener, control gets past the switch only through
                        // btnYoutube_player, which sets videoItem and isYouTube. All other
                        // branches return or land in the catch.
                        String videoUrl = videoItem.Url;
                        try {
                            if (isYouTube) {
                                CTNavigation.playVideo(context, videoUrl);
                                return;
                            }
                            CTNavigation.openChromeTab(context, videoUrl);
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHNewsFeedClickListener error :", ex,
                                    true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                return new FeedViewHolder(view, newsFeedClickListener);
            }
            case 23: {
                View view = inflater.inflate(R.layout.item_news_post_feed, parent, false);
                FeedActionListener postNewsFeedItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        try {
                            FeedCallbacks callback = adapter.activityCallback;
                            if (callback != null) {
                                callback.onDataAction(adapter.feedData.rows.get(position).value);
                                return;
                            }
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHPostNewsFeedItemClickListener error :",
                                    ex, true);
                            return;
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                NewsFeedViewHolder holder = new NewsFeedViewHolder(view);
                holder.listener = postNewsFeedItemClickListener;
                holder.container = (CardView) view.findViewById(R.id.item_layout_container);
                holder.setupContainer();
                holder.title = (TextView) view.findViewById(R.id.txt_title);
                holder.optionImage = (RoundedImageView) view.findViewById(R.id.img_option);
                (holder.submitButton = (Button) view.findViewById(R.id.btn_submit)).setOnClickListener(holder);
                view.setClickable(true);
                view.setOnClickListener(holder);
                return holder;
            }
            case 24: {
                View view = inflater.inflate(R.layout.item_banner_housie, parent, false);
                WishClickListener listeners = new WishClickListener(this);
                Object wishLoader = new Object() {
                    public final void loadPersonImage(int position, int feedType, String imageUrl, Request.Priority priority, long profileId) {
                        // A null or empty URL loads nothing and adds no pending message.
                        if (imageUrl != null && imageUrl.length() != 0) {
                            FeedAdapter adapter = FeedAdapter.this;
                            ImageLoader imageLoader = new ImageLoader(adapter.context);
                            // The pending message is added before the request starts, so it is
                            // present when the load listener runs. It is keyed by feed type and
                            // names the image file taken from the URL.
                            adapter.addPendingMessage(feedType, "Request Person Image " + ImageLoader.fileNameFromUrl(imageUrl));
                            // The priority must be set before load is called to apply to this
                            // request.
                            imageLoader.priority = priority;
                            imageLoader.load(imageUrl, new PersonImageListener(adapter, position, profileId, feedType));
                        }
                    }
                };
                PlayerEventListener host = commentSheetHost;
                return new HousieAdBannerHolder(view, listeners, wishLoader, host);
            }
            case 25: {
                View view = inflater.inflate(R.layout.item_feed_couton, parent, false);
                CroutonClickListener croutonListener = new CroutonClickListener();
                CroutonViewHolder holder = new CroutonViewHolder(view);
                holder.croutonText = (TextView) view.findViewById(R.id.tv_crouton);
                view.setOnClickListener(holder);
                holder.listener = croutonListener;
                return holder;
            }
            case 26: {
                View view = inflater.inflate(R.layout.item_feed_mat_pm_v2, parent, false);
                FeedActionListener premiumMatrimonyClickListenerV2 = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    public final void updateItem(int position) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                FeedAdapter adapter = FeedAdapter.this;
                                int itemPosition = position;
                                try {
                                    if (itemPosition != -1) {
                                        TypedValue2 item = adapter.feedData.rows.get(itemPosition);
                                        int itemType = item.type;
                                        // Mirrors the v1 updateItem, but accepts type 26 instead
                                        // of 4 and guards against position -1 before touching the
                                        // list.
                                        if (itemType == 5 || itemType == 26) {
                                            // Clear pre-loaded value
                                            item.value = Boolean.FALSE;
                                            adapter.feedData.rows.set(itemPosition, item);
                                            adapter.notifyItemChanged(itemPosition);
                                            return;
                                        }
                                    }
                                    return;
                                } catch (Exception ex) {
                                    ActivityLogger.logErrorReport("MessageFeedAdapter updateItem error type:"
                                            + String.valueOf(26) + ":", ex, true);
                                    return;
                                }
                            }
                        });
                    }

                    @Override
                    public final void onResult(int position, Object result) {
                        View recycler = FeedAdapter.this.recyclerView;
                        if (recycler != null && result instanceof ArrayList) {
                            // Post a Runnable to ui thread
                            recycler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    FeedAdapter adapter = FeedAdapter.this;
                                    int itemPosition = position;
                                    if (itemPosition != -1) {
                                        try {
                                            // find item and update its result
                                            Object posData = adapter.getItemAt(itemPosition);
                                            // Same rule as the v1 onResult: the result is stored
                                            // only while the position still holds a type 26 row,
                                            // and the TRUE payload asks for a partial rebind.
                                            if (posData instanceof TypedValue2 && ((TypedValue2) posData).type == 26) {
                                                ((TypedValue2) posData).value = result;
                                                adapter.feedData.rows.set(itemPosition, (TypedValue2) posData);
                                                adapter.notifyItemChanged(itemPosition, Boolean.TRUE);
                                                return;
                                            }
                                        } catch (Exception ex) {
                                            ActivityLogger.logErrorReport("MessageFeedAdapter updatePremiumMatItem error :",
                                                    ex, true);
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {}

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                PremiumMatrimonyViewHolder holder = new PremiumMatrimonyViewHolder(view);
                try {
                    holder.listener = premiumMatrimonyClickListenerV2;
                    holder.candidateLayout = (RelativeLayout) view.findViewById(R.id.layout_premium_candidate);
                    TextView headerTitle = (TextView) view.findViewById(R.id.header_title);
                    headerTitle.setText(CTLangManager.getInstance().translate("Premium Candidates"));
                    CTUtils.applyTextStyle(headerTitle);
                    TextView headerCommunity = (TextView) view.findViewById(R.id.header_community);
                    headerCommunity.setText(CTLangManager.getInstance().translate(VVPollApp.getCommunityName()));
                    CTUtils.applyTextStyle(headerCommunity);
                    holder.candidatesView = (RecyclerView) view.findViewById(R.id.recyclerView_candidates);
                    holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    Context itemContext = view.getContext();
                    // The candidate list starts empty; results later arrive through onResult and
                    // the TRUE payload.
                    ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates = new ArrayList<>();
                    PremiumCandidateAdapter candidateAdapter = new PremiumCandidateAdapter(0);
                    candidateAdapter.candidates = candidates;
                    candidateAdapter.context = itemContext;
                    try {
                        candidateAdapter.clickListener = (PremiumCandidateAdapter.CandidateClickListener) itemContext;
                    } catch (ClassCastException ignored) {
                        // the hosting context does not handle candidate clicks
                    }
                    RecyclerView candidatesView = holder.candidatesView;
                    // Candidates scroll horizontally inside the vertical feed.
                    candidatesView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    holder.candidatesView.setAdapter(candidateAdapter);
                } catch (Exception ex) {
                    // A failure in header or list setup is logged, and the holder is returned with
                    // whatever was set before the throw.
                    ActivityLogger.logErrorReport("VHPremiumMatrimonyItemV2 init error :", ex, true);
                }
                return holder;
            }
            case 27:
                try {
                    View view = inflater.inflate(R.layout.item_feed_message_types, parent, false);
                    // The adapter's own context must be a MessageFeedActivity. With any other host
                    // the cast throws ClassCastException, the outer catch logs it and reports
                    // through NotSupported.error, and this case returns null instead of a holder.
                    ArrayList<GetJSONResponseHelper.MessageType> messageTypes = ((MessageFeedActivity) ctx).getCurrentMessageTypes();
                    // The search text is captured at creation. Holders that are reused do not see
                    // later changes to lastSearchText.
                    String searchText = lastSearchText;
                    FeedActionListener feedMessageTypesClickListener = new FeedActionListener() {
                        @Override
                        public final void onViewAction(View view, int position, String text) {
                            NotSupported.viewAction();
                            throw null;
                        }

                        @Override
                        public final void onListLoaded(int menuType, ArrayList feedList) {
                            NotSupported.listLoaded();
                            throw null;
                        }

                        @Override
                        public final void onEventRecorded(String text, String action, String component, String keyName) {
                            NotSupported.eventRecorded();
                            throw null;
                        }

                        @Override
                        public final void onResult(int menuType, Object obj) {
                            NotSupported.result();
                            throw null;
                        }

                        @Override
                        public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                            NotSupported.feedPosted();
                            throw null;
                        }

                        @Override
                        public final void onViewLongClick(View view, int position) {
                            FeedAdapter adapter = FeedAdapter.this;
                            Context context = adapter.context;
                            try {
                                if (view.getId() == R.id.btn_send_new_message) {
                                    adapter.openSendMessageScreen("hasttag_unread_item");
                                    return;
                                }
                                // The broadcast is limited to this app's package by setPackage, so
                                // only receivers inside the app get it. It goes out before the tag
                                // is examined, so every tap except send-new-message triggers the
                                // reload, including the age-wise, premium and feed-type taps
                                // below.
                                Intent intent = new Intent(AppConstants.RELOAD_ACTION);
                                intent.setPackage(VVPollApp.instance.getPackageName());
                                VVPollApp.instance.getApplicationContext().sendBroadcast(intent);
                                // The tag must be set on every clickable view of this holder; a
                                // null tag throws and the click is only logged. "AgeWiseList" and
                                // "BecomePM" are matched ignoring case; anything else is read as a
                                // feed type.
                                String type = view.getTag().toString();
                                if (type.equalsIgnoreCase("AgeWiseList")) {
                                    // Opening the age-wise tab works only from
                                    // MessageFeedActivity. From any other host the tap does
                                    // nothing beyond the reload broadcast.
                                    if (context instanceof MessageFeedActivity) {
                                        MessageFeedActivity.openTab((MessageFeedActivity) context, 1, FeedFilterOptions.AGE_WISE, 0, 12);
                                    }
                                    return;
                                }
                                if (type.equalsIgnoreCase("BecomePM")) {
                                    // Logged-in members skip the payment path and go straight to
                                    // their premium profiles.
                                    if (CTUtils.isMemberLoggedIn()) {
                                        CTNavigation.openMyPremiumProfiles(context, "", "become_premium");
                                        return;
                                    }
                                    // anonymous MatPm payment, need to store before calling register
                                    TransactionStore onlineData = TransactionStore.loadTransaction();
                                    // Same anonymous payment preparation as the premium option
                                    // rows: options cleared, paid set, reference "MatPay". The
                                    // object is saved before the payment screen opens.
                                    onlineData.membershipOptions = null;
                                    onlineData.paid = true;
                                    onlineData.transactionRef = "MatPay";
                                    TransactionStore.saveTransaction(onlineData);
                                    CTNavigation.openPayment(adapter.context, "", onlineData.profileId, onlineData.membershipOptions, onlineData.transactionRef, "my_pm_member");
                                    return;
                                }
                                // Only the part before the first colon is used as the feed type.
                                // "abc:5" selects "abc", and a tag with no colon selects the whole
                                // tag. An empty tag gives a one-element array holding an empty
                                // string, so items[0] never goes out of bounds.
                                String[] items = type.split(":");
                                ((MessageFeedActivity) context).selectFeedType(0, items[0], true);
                                return;
                            } catch (Exception ex) {
                                ActivityLogger.logErrorReport("MessageFeedAdapter processVHFeedMessageTypesClickListener error :",
                                        ex, true);
                                return;
                            }
                        }

                        @Override
                        public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                            NotSupported.basicFeedProfile();
                            throw null;
                        }
                    };
                    MessageTypeViewHolder holder = new MessageTypeViewHolder(view);
                    try {
                        holder.listener = feedMessageTypesClickListener;
                        holder.messageTypes = messageTypes;
                        holder.searchText = searchText;
                        holder.bindViews(view);
                        // A failure in bindViews is logged and the partly bound holder is still
                        // returned, so the row can show with missing parts.
                        return holder;
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("VHFeedMessageTypes error :", ex, true);
                        return holder;
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("MessageFeedAdapter VIEW_FEED_MESSAGE_TYPES onCreate error :", ex, true);
                    NotSupported.error("there is no type that matches the type " + viewType
                            + " + make sure your using types correctly");
                    // Reached only when the layout inflation or the MessageFeedActivity cast above
                    // throws; holder binding errors are caught separately.
                    return null;
                }
            case 28: {
                View view = inflater.inflate(R.layout.item_pm_option, parent, false);
                FeedActionListener optionItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        FeedAdapter adapter = FeedAdapter.this;
                        Context ctx = adapter.context;
                        try {
                            // handle BecomePM button
                            if (view.getId() == R.id.btn_become_pm) {
                                // Logged-in members go straight to their premium profiles.
                                // Everyone else goes through the anonymous payment path below.
                                if (CTUtils.isMemberLoggedIn()) {
                                    CTNavigation.openMyPremiumProfiles(ctx, "", "become_premium");
                                    return;
                                }
                                // anonymous MatPm payment, need to store before calling register
                                TransactionStore onlineData = TransactionStore.loadTransaction();
                                // membershipOptions is always null at this point, so openPayment
                                // below receives null for it. The profile id and reference are
                                // read back from the object that was just saved.
                                onlineData.membershipOptions = null;
                                onlineData.paid = true;
                                onlineData.transactionRef = "MatPay";
                                TransactionStore.saveTransaction(onlineData);
                                CTNavigation.openPayment(adapter.context, "", onlineData.profileId, onlineData.membershipOptions, onlineData.transactionRef, "my_pm_member");
                                return;
                            }
                            // The cast assumes the row holds a PlaceholderConfig. Any other value,
                            // or a null text, is caught and logged.
                            PlaceholderConfig msgObj = (PlaceholderConfig) adapter.feedData.rows.get(position).value;
                            // The label is compared, ignoring case, with the English text. Every
                            // other label, including a translated form of this one, opens the VIP
                            // content.
                            if (msgObj.text.equalsIgnoreCase("Benefits Of Premium Matrimony")) {
                                ActivityLogger.logActivityEvent(ctx, "ct_mat_benefits", true);
                                CTNavigation.openStaticContent(ctx, msgObj.text, "PremiumBenefit", "pm_benefit");
                                return;
                            }
                            ActivityLogger.logActivityEvent(ctx, "ct_mat_vip", true);
                            CTNavigation.openStaticContent(ctx, msgObj.text, "VIPMatrimony", "pm_vip");
                            return;
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHPMOptionClickListener error :", ex,
                                    true);
                            return;
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                return new PremiumOptionViewHolder(view, optionItemClickListener);
            }
            case 29: {
                View view = inflater.inflate(R.layout.item_notification_settings, parent, false);
                FeedActionListener notificationSettingsItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        Context context = FeedAdapter.this.context;
                        try {
                            Intent intent;
                            // The per-app notification settings screen exists only from API 26.
                            // Older releases get the app details screen with a "package:" URI
                            // instead.
                            if (Build.VERSION.SDK_INT >= 26) {
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the
                                // adapter's context is not an Activity.
                                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(Settings.EXTRA_APP_PACKAGE, VVPollApp.instance.getPackageName());
                            } else {
                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.parse("package:" + VVPollApp.instance.getPackageName()));
                            }

                            // If no activity handles the intent, the exception is logged and
                            // nothing opens.
                            context.startActivity(intent);
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHNotificationSettingsItemClickListener error :", ex, true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                NotificationPromptViewHolder holder = new NotificationPromptViewHolder(view);
                holder.listener = notificationSettingsItemClickListener;
                holder.container = (MaterialCardView) view.findViewById(R.id.item_layout_container);
                holder.title = (TextView) view.findViewById(R.id.txt_title);
                ShapeableImageView optionImage = (ShapeableImageView) view.findViewById(R.id.img_option);
                view.setOnClickListener(holder);
                return holder;
            }
            case 30: {
                XmatProfileCardBinding bindingXmat = (XmatProfileCardBinding) c1.e_2.l(inflater, R.layout.item_feed_xmat_suggestion, parent, false, null);
                FeedActionListener xPMItemListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    public final void loadProfile(long profileId) {
                        FeedAdapter adapter = FeedAdapter.this;
                        new ProfileApi(adapter.context, new JoinResultListener(adapter, profileId), profileId, true).requestLoadEditProfile();
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        // Only the age-wise button reacts; other clicks on the suggestion card are
                        // ignored.
                        if (view.getId() == R.id.btn_view_age_wise) {
                            FeedAdapter.openAgeWiseList(FeedAdapter.this);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                NoOpPositionListener noOpPositionListener = new NoOpPositionListener();
                Object placeholder = new Object() {};
                return new XmatSuggestionViewHolder(bindingXmat, xPMItemListener, noOpPositionListener, placeholder);
            }
            case 31: {
                ProgressRecyclerBaseBinding bindingVertical = (ProgressRecyclerBaseBinding) c1.e_2.l(inflater, R.layout.item_vertical, parent, false, null);
                NoOpProfileListener noOpProfileListener = new NoOpProfileListener();
                return new VerticalItemViewHolder(bindingVertical, noOpProfileListener);
            }
            case 32: {
                AbstractInviteBinding binding = (AbstractInviteBinding) c1.e_2.l(inflater, R.layout.wa_group_invite_item, parent, false, null);
                FeedActionListener waGroupInviteListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        NotSupported.viewAction();
                        throw null;
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        NotSupported.listLoaded();
                        throw null;
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        NotSupported.eventRecorded();
                        throw null;
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        NotSupported.result();
                        throw null;
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        NotSupported.feedPosted();
                        throw null;
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        int viewId = view.getId();
                        // Only the invite button asks for join confirmation. Every other click on
                        // this holder opens the group link from the current config.
                        int inviteButtonId = binding.inviteButton.getId();
                        FeedAdapter adapter = FeedAdapter.this;
                        Context context = adapter.context;
                        if (viewId == inviteButtonId) {
                            try {
                                AlertDialogHelper dialogHelper = new AlertDialogHelper(context);
                                dialogHelper.cancelable = true;
                                // The joined listener captures the position at click time, so a
                                // confirmation applies to that row index.
                                WaGroupJoinedListener joinedListener = new WaGroupJoinedListener(adapter, position);
                                try {
                                    dialogHelper.alertListener = joinedListener;
                                } catch (ClassCastException ignored) {
                                    // listener could not be attached; the alert is shown without it
                                }
                                // The dialog can be cancelled, so dismissing it is also possible
                                // besides YES and NO.
                                dialogHelper.showAlert("WhatsApp", "Are you sure you've already joined the WhatsApp Group?", "YES",
                                        "NO", true, false);
                            } catch (Exception ex) {
                                ActivityLogger.logErrorReport("MessageFeedAdapter setWAGroupJoined error :", ex, true);
                            }
                            return;
                        }
                        // The group link is read from the config at click time, not when the
                        // holder is built.
                        CTNavigation.openChromeTab(context, ConfigManager.getInstance().config.waGroupLink);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        NotSupported.basicFeedProfile();
                        throw null;
                    }
                };
                return new WaGroupInviteViewHolder(binding, waGroupInviteListener);
            }
            case 33: {
                View view = inflater.inflate(R.layout.item_feed_scroll_banner_groups, parent, false);
                // the view model and lifecycle are only available when hosted by MessageFeedActivity
                if (ctx instanceof MessageFeedActivity) {
                    MessageFeedActivity activity = (MessageFeedActivity) ctx;
                    // The banner view model is shared with the activity's chat tab, and its work
                    // runs in the activity's lifecycle scope.
                    return ScrollBannerGroupsViewHolder.create(view, new NoOpCommentListener(), LifecycleOwnerKt.getLifecycleScope(activity),
                            (BannerViewModel) activity.chatTabViewModel.getValue());
                }
                // Outside MessageFeedActivity the holder gets a no-op listener and null for both
                // the coroutine scope and the view model.
                return ScrollBannerGroupsViewHolder.create(view, new NoOpFeedListener(), null, null);
            }
            case 34: {
                View view = inflater.inflate(R.layout.shimmer_banner_item, parent, false);
                return new ShimmerBannerViewHolder(view);
            }
            // Type 10 and any number outside 0 to 34 land here, and no holder is returned.
            default:
                NotSupported.error("there is no type that matches the type " + viewType
                        + " + make sure your using types correctly");
                return null;
        }
    }
}
