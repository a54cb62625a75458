/*
 * Drives a RecyclerView of feed rows held as TypedItem objects: the integer type picks the layout
 * built in onCreateViewHolder, and the value holds the row's data, with null usually meaning a
 * hidden row. Full binds go through onBindViewHolder(holder, position). Partial updates arrive as
 * payloads such as playback states, bitmap lists, fetched responses and Boolean refresh flags, and
 * the three-argument overload routes them by holder class. Per-type listeners re-read the row by
 * position on each tap, then open screens, start io executor tasks, or post results through
 * recyclerView.post so rows change on the UI thread. Shared state is feedData, selectedPosition,
 * pendingMessages and one progressDialog.
 */
package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.feed2.FeedComposer;
import app.feed2.FeedViewHolder;
import app.feed2.HousieAdBannerHolder;
import app.feed2.InviteCardHolder;
import app.feed2.ItemViewHolder;
import app.feed2.MessageTypeViewHolder;
import app.feed2.NestedListViewHolder;
import app.feed2.PremiumMatrimonyViewHolder;
import app.feed2.ProfileImageCallback;
import app.feed2.ProfileViewHolder;
import app.feed2.ScrollBannerGroupsViewHolder;
import app.feed2.SuggestUserViewHolder;
import app.feed2.VideoFeedViewHolder;
import app.feed2.WishItemViewHolder;
import app.feed2.XmatSuggestionViewHolder;
import app.lang.ui.VerticalItemViewHolder;
import app.model.VerticalFeedItem;
import app.model.Wish;
import app.network.ImageLoader;
import app.play.ui.PlaybackState;
import app.play.ui.PlayerViewCallbacks;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.inbox.model.VHData;
import com.miraren.matrimony.AgeWiseViewHolder;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.miraren.AppDatabase;
import app.model.AdSlotConfig;
import com.google.gson.Gson;
import app.wish.WishManager;
import app.dialog.ApiErrorDialogs;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.config.FeedApi;
import base.BaseActivity;
import app.feed2.ShareFeedTask;
import app.lang.LanguageUtil;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.VolleyManager;
import app.play.ui.PlayerEventListener;
import app.share.ContactInviteHelper;
import app.premium.AppSettings;
import app.comments.CommentsBottomSheet;
import com.android.volley.Cache;
import com.miraren.ApiResponseListener;
import com.miraren.FeedEventRecorder;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.inbox.model.VHDataListener;
import com.miraren.model.json.PendingEdit;
import com.miraren.translation.CTLangManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.miraren.AppConstants;
import com.miraren.ApiRequestSender;
import com.miraren.CueBundleDecoder;
import com.miraren.CommunityInfoFetcher;
import com.miraren.UriCommandHandler;
import com.miraren.imgpicker.UploadImageInfoProgress;
import com.miraren.matrimony.AgeWiseListAdapter;
import com.miraren.matrimony.ApiResponseHandler;
import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.matrimony.PremiumInboxRequestTask;
import com.miraren.profile.ProfileTasks;
import com.miraren.profile.ProgressDialogCallback;
import app.chat.ListenerTask;
import app.dialog.AlertDialogHelper;
import app.feed2.PremiumCandidateListener;
import app.model.PhotoUpload;
import app.permissions.PermissionHelper;
import app.store.InAppReviewHelper;
import android.graphics.Color;
import android.view.ViewGroup;
import app.binding.AbstractGroupBinding;
import app.feed2.ActionViewHolder;
import app.feed2.BindMessageTypesTask;
import app.feed2.FeedItemHolder;
import app.feed2.HousieGameViewHolder;
import app.feed2.MediaViewHolder;
import app.feed2.NewsFeedConfigListener;
import app.feed2.NewsFeedViewHolder;
import app.feed2.PaymentPromptHolder;
import app.feed2.RatingViewHolder;
import app.feed2.TextViewHolder;
import app.feed2.ThumbBitmapCallback;
import app.feed2.ShimmerBannerViewHolder;
import app.inbox.ScrollBannerGroupData;
import app.play.ui.HousiePartyInfo;
import app.lang.ui.WaGroupInviteViewHolder;
import com.miraren.ProgressViewHolder;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.matrimony.PlaceholderConfig;
import com.miraren.matrimony.PremiumOptionViewHolder;
import com.miraren.model.json.CroutonMessage;
import com.miraren.sync.PendingUserActions;
import com.google.android.material.card.MaterialCardView;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwnerKt;
import app.binding.AbstractInviteBinding;
import app.binding.ProgressRecyclerBaseBinding;
import app.binding.XmatProfileCardBindingBase;
import androidx.databinding.DataBindingUtil;
import com.miraren.FeedActionListener;
import com.miraren.inbox.InboxCandidateAdapter;
import com.miraren.inbox.PremiumCandidateAdapter;
import com.miraren.matrimony.TransactionStore;
import com.miraren.preference.CTPrefManager;
import com.miraren.profile.ProfileApi;
import com.google.android.material.imageview.ShapeableImageView;
import app.feed2.RelationPathView;
import app.feed2.ShareSuvicharTask;
import app.viewmodel.BannerViewModel;
import java.util.Calendar;
/**
 * Besides adapting rows, it receives give-wish results as a Wish.WishListener and player events as
 * PlayerViewCallbacks. Both kinds of callback end by refreshing rows through notifyItemChanged or
 * by posting tasks through the recyclerView field.
 */
public final class MessageFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Wish.WishListener, PlayerViewCallbacks {

    /**
     * The partial bind of both video holders compares payloads with this string using equals. It
     * starts playback only when the bound position still equals selectedPosition, so a play
     * notification that reaches a row after onTrackChanged has moved the selection elsewhere is
     * dropped.
     */
    private static final String PAYLOAD_PLAY_VIDEO = "PayloadPlayVideo";
    /**
     * Counterpart of PAYLOAD_PLAY_VIDEO. For this payload the partial bind calls attachPlayer on
     * either video holder without checking selectedPosition, so it reaches whichever row it is
     * sent to.
     */
    private static final String PAYLOAD_STOP_VIDEO = "PayloadStopVideo";

    /**
     * Owns the rows list and the tracked row positions. Every bind, tap handler and update here
     * indexes feedData.rows by adapter position, and changes to rows outside binding are paired
     * with a notify call for the same positions.
     */
    public final FeedComposer feedData;
    /**
     * The FragmentActivity given to the constructor. Several paths cast it to Activity,
     * BaseActivity or MessageFeedActivity, and under any other host those casts throw
     * ClassCastException.
     */
    public final Context context;
    /**
     * Handed unchanged to the wish and news holders' bind calls. The lblWish tap also checks it
     * and skips its News shortcut while it is true.
     */
    public boolean isLoadingMore;
    /**
     * Position of the row whose video may play, or NO_POSITION (-1) when none is chosen.
     * onTrackChanged moves it and posts play and stop tasks; onRefresh and onItemRemoved reset it
     * to -1.
     */
    public int selectedPosition;

    /**
     * Opens a feed's ContentUrl either inside the app or in a Chrome custom tab. Urls containing
     * /CTM/, or whose host matches the app's own domain, go to openFeedContent. Any other url also
     * stays in the app when its IsWv query parameter, trimmed, equals 1; everything else opens in
     * a custom tab. Example: an IsWv value of " 1" trims to "1" and stays in the app, while "0" or
     * no IsWv opens the tab.
     */
    public final void showUserFeedContent(Feed json) {

        try {

            // Parsed up front so the else branch can read the IsWv parameter. A null ContentUrl
            // makes parse throw, and the catch below only logs, so nothing opens.
            Uri uri = Uri.parse(json.ContentUrl);

            if (json.ContentUrl.contains("/CTM/") || AppUtils.isHostMatchingDomain(json.ContentUrl, "miraren.com")) {

                openFeedContent(json);

            } else {

                // The first getQueryParameter call guards the second: a missing parameter returns
                // null, and trim on it would throw.
                if (uri.getQueryParameter("IsWv") != null && uri.getQueryParameter("IsWv").trim().equals("1")) {

                    openFeedContent(json);

                } else {

                    CTNavigation.openChromeTab(context, json.ContentUrl);
                }
            }

        } catch (Exception ee) {
            ActivityLogger.logErrorReport("MessageFeedAdapter showUserFeedContent error :", ee, true);
        }

    }

    /**
     * Applies partial updates. An empty payload list falls back to the full bind. Otherwise the
     * branch for the holder's class handles each payload in turn and ignores payload types it does
     * not recognise. This is one if-else chain, so a holder that matches an earlier class test
     * never reaches a later branch, and moving a branch can change how a subclass is handled.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // RecyclerView passes an empty list when no payload was given or the row needs a full
        // rebind, so the two-argument overload redraws the whole row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            // RecyclerView can merge several notifications for one row into a single bind before
            // layout, so the list can hold more than one payload, and each is applied in order.
            for (Object payload : payloads) {
                if (holder instanceof AgeWiseViewHolder) {

                    // Age-wise rows (type 8) react only to a UI config response, which
                    // applyUiConfig applies. Other payloads for this holder are dropped.
                    if (payload instanceof GetJSONResponseHelper.GetUIConfigResponse) {
                        ((AgeWiseViewHolder) holder).applyUiConfig(((GetJSONResponseHelper.GetUIConfigResponse) payload));
                    }
                } else if (holder instanceof NestedListViewHolder) {

                    // A Boolean payload is the refresh flag that the type 4 listener's onResult
                    // posts, TRUE after it stores a fetched list. bindInboxItem receives it as
                    // isUpdateRequired and refills the nested list even when it already holds
                    // candidates.
                    if (payload instanceof Boolean) {

                        bindInboxItem(((NestedListViewHolder) holder), position, (boolean) payload);

                    }

                } else if (holder instanceof PremiumMatrimonyViewHolder) {

                    // Type 26 rows use the same Boolean convention. The TRUE their listener's
                    // onResult posts becomes isUpdateRequired, so the holder shows the freshly
                    // stored list.
                    if (payload instanceof Boolean) {

                        bindPremiumMatrimonyItem(((PremiumMatrimonyViewHolder) holder), position, (boolean) payload);
                    }


                } else if (holder instanceof VerticalItemViewHolder) {

                    // The payload is stored in the row before binding, so a later full bind of
                    // this position shows the same item and not the older value.
                    if (payload instanceof VerticalFeedItem) {

                        try {

                            feedData.rows.get(position).value = (VerticalFeedItem) payload;
                            ((VerticalItemViewHolder) holder).bind(((VerticalFeedItem) payload));


                        } catch (Exception ee) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHVerticalItem error :", ee, true);
                        }

                    }
                } else if (holder instanceof XmatSuggestionViewHolder) {

                    // A suggestion response fetched after an empty bind is stored in the row and
                    // then bound through bindXmatSuggestionItem. That method now sees a non-null
                    // value and binds it without sending another request.
                    if (payload instanceof GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) {

                        feedData.rows.get(position).value = (GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) payload;
                        bindXmatSuggestionItem(((XmatSuggestionViewHolder) holder), position);

                    } else if (payload instanceof GetJSONResponseHelper.BasicFeedProfile) {

                        try {

                            Object md = feedData.rows.get(position).value;

                        } catch (Exception ee) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHXmatSuggestionItem error :", ee, true);
                        }


                    } else if (payload instanceof ArrayList) {

                        // A list payload only refreshes avatars, and only when the row already
                        // holds a suggestion response to apply them to. A list that arrives for an
                        // empty row is dropped.
                        try {

                            Object md = feedData.rows.get(position).value;

                            if (md instanceof GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) {
                                ((XmatSuggestionViewHolder) holder).updateAvatars((GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) md, (ArrayList) payload);

                            }


                        } catch (Exception ee) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHXmatSuggestionItem error :", ee, true);
                        }
                    }

                } else if (holder instanceof HousieAdBannerHolder) {

                    // Only the first set flag in this chain is acted on. For example, a state with
                    // both buffering and muted set only records the event. currentIndex -1 means
                    // there is no index change. The UserFeedViewHolder branch below repeats this
                    // chain, and the two must stay in step.
                    if (payload instanceof PlaybackState) {
                        PlaybackState state = (PlaybackState) payload;

                        if (state.buffering) {
                            ((HousieAdBannerHolder) holder).recordFeedEvent(state.windowIndex);
                        } else if (state.repeatEnabled) {
                            ((HousieAdBannerHolder) holder).resumePlayback(state.currentIndex);
                        } else if (state.muted) {
                            // Muted states reach completed, playButton and animateButton through
                            // the VideoFeedViewHolder type. When controlsVisible makes completed
                            // true, the play button is animated with false; a false value leaves
                            // the button alone.
                            VideoFeedViewHolder videoHolder = (HousieAdBannerHolder) holder;
                            videoHolder.completed = state.controlsVisible;
                            if (videoHolder.completed) {
                                videoHolder.animateButton(videoHolder.playButton, false);
                            }
                        } else if (state.prepared) {
                            ((HousieAdBannerHolder) holder).updateMuteState(state.dirty);
                        } else if (state.ended) {
                            ((HousieAdBannerHolder) holder).updateMuteStateFromDefaults();
                        } else if (state.fullscreen) {
                            ((HousieAdBannerHolder) holder).playbackPositionMs = state.positionMs;
                        } else if (state.shuffleEnabled) {
                            ((HousieAdBannerHolder) holder).setPlaybackActive(state.seekEnabled);
                        } else if (state.currentIndex != -1) {
                            ((HousieAdBannerHolder) holder).onPlaybackStateChanged(state.currentIndex, state.autoplay);
                        }
                    } else if (PAYLOAD_PLAY_VIDEO.equals(payload)) {
                        // selectedPosition may have moved between the post and this bind, so a
                        // play payload for a row that is no longer selected does nothing.
                        if (position == selectedPosition) {
                            ((HousieAdBannerHolder) holder).playVideo();
                        }
                    } else if (PAYLOAD_STOP_VIDEO.equals(payload)) {
                        ((HousieAdBannerHolder) holder).attachPlayer();
                    } else if (holder instanceof HousieAdBannerHolder) {

                        HousieAdBannerHolder housieAdBannerHolder = ((HousieAdBannerHolder) holder);

                        // Any other payload goes to onDataUpdated with the row's banner item; for
                        // example, the "giveWishSuccess" string that notifyWishView sends for a
                        // type 24 row lands here. NO_POSITION is skipped because rows.get(-1)
                        // would throw.
                        if (position != RecyclerView.NO_POSITION) {
                            try {
                                Object data = feedData.rows.get(position).value;

                                // Only TopBannerItem values are updated; a hidden row or any other
                                // value is left as it is.
                                if (data instanceof GetJSONResponseHelper.TopBannerItem) {
                                    GetJSONResponseHelper.TopBannerItem topBannerItem = (GetJSONResponseHelper.TopBannerItem) data;
                                    getItemCount();
                                    housieAdBannerHolder.onDataUpdated(topBannerItem, payload);
                                }

                            } catch (Exception ee) {
                                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHHousieAdBannerItem error :", ee, true);
                            }
                        }
                    }
                } else if (holder instanceof UserFeedViewHolder) {


                    if (payload instanceof PlaybackState) {
                        PlaybackState state = (PlaybackState) payload;

                        if (state.buffering) {
                            ((UserFeedViewHolder) holder).recordFeedEvent(state.windowIndex);
                        } else if (state.repeatEnabled) {
                            ((UserFeedViewHolder) holder).resumePlayback(state.currentIndex);
                        } else if (state.muted) {
                            VideoFeedViewHolder videoHolder = (UserFeedViewHolder) holder;
                            videoHolder.completed = state.controlsVisible;
                            if (videoHolder.completed) {
                                videoHolder.animateButton(videoHolder.playButton, false);
                            }
                        } else if (state.prepared) {
                            ((UserFeedViewHolder) holder).updateMuteState(state.dirty);
                        } else if (state.ended) {
                            ((UserFeedViewHolder) holder).updateMuteStateFromDefaults();
                        } else if (state.fullscreen) {
                            ((UserFeedViewHolder) holder).playbackPositionMs = state.positionMs;
                        } else if (state.shuffleEnabled) {
                            ((UserFeedViewHolder) holder).setPlaybackActive(state.seekEnabled);
                        } else if (state.currentIndex != -1) {
                            ((UserFeedViewHolder) holder).onPlaybackStateChanged(state.currentIndex, state.autoplay);
                        }
                    } else if (PAYLOAD_PLAY_VIDEO.equals(payload)) {
                        if (position == selectedPosition) {
                            ((UserFeedViewHolder) holder).playVideo();
                        }
                    } else if (PAYLOAD_STOP_VIDEO.equals(payload)) {
                        ((UserFeedViewHolder) holder).attachPlayer();
                    } else if (holder instanceof UserFeedViewHolder) {

                        UserFeedViewHolder feedItemViewHolder = ((UserFeedViewHolder) holder);

                        try {

                            // The value is cast to Feed. A row hidden by deleteFeedItem or
                            // dismissItem holds null and is skipped, so late payloads for a
                            // removed post change nothing.
                            Feed json = (Feed) feedData.rows.get(position).value;

                            if (json != null) {

                                // A VHData payload is unwrapped and applied only when it carries a
                                // BasicFeedProfile. Every other payload, such as the result the
                                // type 0 listener posts from onResult, goes to bindFeedItem as it
                                // is.
                                if (payload instanceof VHData) {
                                    VHData vhData = (VHData) payload;
                                    if (vhData.object instanceof GetJSONResponseHelper.BasicFeedProfile) {

                                        feedItemViewHolder.bindFeedItem(json, position, vhData.object);

                                    }

                                } else {
                                    feedItemViewHolder.bindFeedItem(json, position, payload);
                                }

                            }

                        } catch (Exception ee) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHUserFeedItem error :", ee, true);
                        }
                    }


                } else if (holder instanceof ScrollBannerGroupsViewHolder) {
                    // no partial update for this row
                } else if (holder instanceof FeedItemViewHolder) {

                    FeedItemViewHolder feedItemViewHolder = ((FeedItemViewHolder) holder);

                    try {
                        // Admin rows (type 1) hand any payload to setLoadedImage together with the
                        // row's Feed. A cast or bind failure is logged.
                        feedItemViewHolder.setLoadedImage((Feed) feedData.rows.get(position).value, payload);

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHAdminFeedItem error :", ee, true);
                    }


                } else if (holder instanceof WishItemViewHolder) {

                    WishItemViewHolder feedItemViewHolder = ((WishItemViewHolder) holder);

                    try {

                        Feed f = (Feed) feedData.rows.get(position).value;

                        // Wish rows (type 2) get the payload along with isLoadingMore, the same
                        // flag the full bind passes as its skip-wish-message argument.
                        feedItemViewHolder.onBindPayload(f, position, payload, isLoadingMore);

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHWishItem payload error :", ee, true);
                    }

                } else if (holder instanceof FeedViewHolder) {

                    FeedViewHolder feedItemViewHolder = ((FeedViewHolder) holder);

                    Feed f = (Feed) feedData.rows.get(position).value;

                    // News rows (type 22) hand every payload, including the results their
                    // listener's onResult posts, to onBindItem with the row's Feed.
                    feedItemViewHolder.onBindItem(f, position, payload);

                } else if (holder instanceof InviteCardHolder) {

                    // Invite cards (type 14) take their image in two steps. A community info
                    // response starts a logo download, and a list payload whose element 1 equals
                    // the logo's view id supplies the bitmap in element 0.
                    InviteCardHolder inviteCardHolder = ((InviteCardHolder) holder);

                    Object dd = feedData.rows.get(position).value;
                    RoundedImageView itemImg = inviteCardHolder.logo;

                    // A null row value means the card is hidden, so no payload is applied to it.
                    if (dd != null) {

                        try {

                            if (payload instanceof GetJSONResponseHelper.GetCommunityInfoResponse) {

                                GetJSONResponseHelper.GetCommunityInfoResponse json = (GetJSONResponseHelper.GetCommunityInfoResponse) payload;
                                // Only Status 1 is acted on; any other status leaves the logo as
                                // it is.
                                if (json.Status == 1) {
                                    int imageViewId = itemImg.getId();
                                    // The view id and current binding position go to
                                    // ProfileImageCallback together with the holder, and the load
                                    // runs at HIGH priority.
                                    int bindingPosition = inviteCardHolder.getBindingAdapterPosition();
                                    String logoImage = json.LogoImage;
                                    Request.Priority priority = Request.Priority.HIGH;
                                    // A null or empty LogoImage starts no download.
                                    if (logoImage != null && logoImage.length() != 0) {
                                        ImageLoader imageLoader = new ImageLoader(itemImg.getContext());
                                        imageLoader.priority = priority;
                                        imageLoader.load(logoImage, new ProfileImageCallback(inviteCardHolder, imageViewId, bindingPosition));
                                    }
                                }

                            } else if (payload instanceof ArrayList) {

                                ArrayList payload2 = (ArrayList) payload;

                                // The list is read as [image, viewId]. Checking the size, and that
                                // element 1 is an Integer, keeps a list of another shape away from
                                // the casts below.
                                if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                    // The bitmap is applied only when element 1 equals this logo's
                                    // view id; a list aimed at another image view in the row is
                                    // ignored.
                                    if ((int) payload2.get(1) == itemImg.getId()) {
                                        Object image = payload2.get(0);
                                        try {
                                            // A null image shows the loading placeholder instead
                                            // of clearing the view.
                                            if (image == null) {
                                                AppUtils.setImageResourceSafe(itemImg.getContext(), R.drawable.loading_img, itemImg);
                                            } else {
                                                itemImg.setImageBitmap((Bitmap) image);
                                            }
                                        } catch (Exception ee) {
                                            ActivityLogger.logErrorReport("MessageFeedAdapter setImageToImageView error :", ee, true);
                                        }
                                    }
                                }
                            }

                        } catch (Exception ee) {
                            ActivityLogger.logErrorReport("VHInviteContactItem onBindVHInviteContactItems error :", ee, true);
                        }
                    }

                } else if (holder instanceof SuggestUserViewHolder) {

                    SuggestUserViewHolder suggestionViewHolder = ((SuggestUserViewHolder) holder);

                    try {

                        // Suggest-user rows (type 17) follow the same two steps, but here
                        // requestPersonImage records the request in pendingMessages before
                        // loading.
                        if (payload instanceof GetJSONResponseHelper.GetCommunityInfoResponse) {

                            GetJSONResponseHelper.GetCommunityInfoResponse json = (GetJSONResponseHelper.GetCommunityInfoResponse) payload;
                            if (json.Status == 1) {
                                // The view id goes in the first parameter and the row position in
                                // the second, the order loadAvatar uses for this holder, so
                                // pendingMessages is keyed by the row position.
                                requestPersonImage(suggestionViewHolder.personImage.getId(), position, json.LogoImage, Request.Priority.HIGH);
                            }

                        } else if (payload instanceof ArrayList) {

                            ArrayList payload2 = (ArrayList) payload;

                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                // Matched against personImage's view id.
                                // setNetworkImageToImageView shows the placeholder for null and
                                // logs a value that is not a Bitmap.
                                if ((int) payload2.get(1) == suggestionViewHolder.personImage.getId()) {
                                    setNetworkImageToImageView(suggestionViewHolder.personImage, payload2.get(0));
                                }
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedSuggestUserActionItem error :", ee, true);
                    }

                } else if (holder instanceof ItemViewHolder) {

                    // Pending-edit rows (type 15) repeat the suggest-user handling, with
                    // thumbnailImage as the target view.
                    ItemViewHolder suggestionInviteViewHolder = ((ItemViewHolder) holder);

                    RoundedImageView itemImg = suggestionInviteViewHolder.thumbnailImage;

                    try {

                        if (payload instanceof GetJSONResponseHelper.GetCommunityInfoResponse) {
                            GetJSONResponseHelper.GetCommunityInfoResponse json = (GetJSONResponseHelper.GetCommunityInfoResponse) payload;
                            if (json.Status == 1) {
                                requestPersonImage(itemImg.getId(), position, json.LogoImage, Request.Priority.HIGH);
                            }
                        } else if (payload instanceof ArrayList) {
                            ArrayList payload2 = (ArrayList) payload;

                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                if ((int) payload2.get(1) == itemImg.getId()) {
                                    setNetworkImageToImageView(itemImg, payload2.get(0));
                                }
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedUserActionItem error :", ee, true);
                    }

                } else if (holder instanceof FeedItemHolder) {

                    // Edit-premium rows (type 3) take only the bitmap list here; their image
                    // request starts in the full bind through ThumbBitmapCallback.
                    FeedItemHolder suggestionInviteViewHolder = ((FeedItemHolder) holder);

                    RoundedImageView itemImg = suggestionInviteViewHolder.avatarImage;

                    try {

                        if (payload instanceof ArrayList) {
                            ArrayList payload2 = (ArrayList) payload;

                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                if ((int) payload2.get(1) == itemImg.getId()) {
                                    Object image = payload2.get(0);
                                    try {
                                        if (image == null) {
                                            AppUtils.setImageResourceSafe(itemImg.getContext(), R.drawable.loading_img, itemImg);
                                        } else {
                                            itemImg.setImageBitmap((Bitmap) image);
                                        }
                                    } catch (Exception ee) {
                                        ActivityLogger.logErrorReport("VHEditPremiumItem setImageToImageView error :", ee, true);
                                    }
                                }
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("VHEditPremiumItem onBindVHEditPremiumItem error :", ee, true);
                    }


                } else if (holder instanceof ButtonViewHolder) {

                    // Feed-type rows (type 11) also take only the bitmap list; the full bind
                    // starts their thumbnail request.
                    ButtonViewHolder suggestionInviteViewHolder = ((ButtonViewHolder) holder);

                    ImageView itemImg = suggestionInviteViewHolder.imageView;

                    try {

                        if (payload instanceof ArrayList) {
                            ArrayList payload2 = (ArrayList) payload;

                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                if ((int) payload2.get(1) == itemImg.getId()) {
                                    setNetworkImageToImageView(itemImg, payload2.get(0));
                                }
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedTypeItem error :", ee, true);
                    }

                } else if (holder instanceof ProfileViewHolder) {

                    // The profile row (type 12) passes every payload to bindProfileImage without
                    // checking its type, so that method decides what it accepts.
                    ProfileViewHolder nestedGridViewHolder = (ProfileViewHolder) holder;

                    try {
                        nestedGridViewHolder.bindProfileImage(payload);

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedProfileItem error :", ee, true);
                    }


                } else if (holder instanceof MessageTypeViewHolder) {
                    MessageTypeViewHolder messageTypesHolder = ((MessageTypeViewHolder) holder);

                    // The outer catch covers a bad position in rows.get; the inner one covers the
                    // holder's update.
                    try {
                        // 27 is the view type of the message types row
                        if (feedData.rows.get(position).type == 27) {

                            try {

                                // A list payload updates read counts in place. A ConcurrentHashMap payload
                                // replaces the whole count map and redraws the row.
                                if (payload instanceof ArrayList) {

                                    messageTypesHolder.updateMessageTypeReadCounts((ArrayList) payload);

                                } else if (payload instanceof ConcurrentHashMap) {
                                    // typeCounts is replaced before bindMessageTypes runs, because
                                    // that call takes no arguments and works from the holder's
                                    // fields.
                                    messageTypesHolder.typeCounts = (ConcurrentHashMap) payload;
                                    messageTypesHolder.bindMessageTypes();
                                }
                            } catch (Exception ee) {
                                ActivityLogger.logErrorReport("VHFeedMessageTypes onBindVHFeedMessageTypes error :", ee, true);
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedMessageTypes payload error :", ee, true);
                    }

                }
            }
        }

    }

    /**
     * Tints a menu icon grey. mutate() gives this drawable its own state, so the colour filter
     * does not spread to other users of the same drawable resource. An item with no icon throws
     * here, and each caller in this class sets the icon first.
     */
    public final void tintMenuIcon(MenuItem item) {
        Drawable drawable = item.getIcon();
        drawable.mutate().setColorFilter(ContextCompat.getColor(context, R.color.ic_color_grey), PorterDuff.Mode.SRC_IN);
        item.setIcon(drawable);

    }

    // ---- members from MessageFeedAdapter.2.java ----


    public String label;
    /**
     * Comment text saved to the local database once a give-wish succeeds, keyed by the WishID the
     * server returns. It is then reset to an empty string so it is stored once. It must not be
     * null at that point, because isEmpty is called on it inside the comment try.
     */
    public String pendingComment;
    public boolean enabled;
    public int position;

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    /**
     * Clears per-holder state when a holder goes back to the pool: both video holders run
     * resetState and the banner groups holder runs cleanup. Other holders need nothing. Failures
     * are logged so recycling continues.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof HousieAdBannerHolder) {
                ((HousieAdBannerHolder) holder).resetState();
            } else if (holder instanceof UserFeedViewHolder) {
                ((UserFeedViewHolder) holder).resetState();
            } else if (holder instanceof ScrollBannerGroupsViewHolder) {
                ((ScrollBannerGroupsViewHolder) holder).cleanup();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter onViewRecycled error :", e, true);
        }
    }

    /**
     * Handles the reply to a give-wish started by handleGiveWish. The request tag must be "Request
     * Give Wish " plus the wish ID; wish 42 matches only "Request Give Wish 42", and any other
     * request of the same Wish is ignored. Status 0 shows the login dialog, the server message or
     * a generic toast, depending on Navigation. Status 1 with KeepSame copies the returned item
     * into the Wish and refreshes the visible row.
     */
    @Override
    public final void onWishRequestSuccess(Wish wish, String action, String requestType, String response) {
        // The if has no braces, so the whole try below is its body. A tag that does not match
        // skips everything, including the dialog dismissal.
        if (("Request Give Wish " + wish.getID()).equals(requestType))
            try {
                // Dismissed before parsing, so the dialog goes away even when parsing fails into
                // the catch.
                dismissProgressDialog();
                GetJSONResponseHelper.GetWishStatusSingleResponse wishStatusJSONResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
                // Navigation is compared with equalsIgnoreCase, so a null Navigation throws into
                // the outer catch, which shows the generic failure toast.
                if (wishStatusJSONResponse.Status == 0) {
                    if (wishStatusJSONResponse.Navigation.equalsIgnoreCase(context.getResources().getString(R.string.logoutAndLogin)))
                        ApiErrorDialogs.showDialog(context, "Login", wishStatusJSONResponse.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 2, false);
                    else if (wishStatusJSONResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        AppUtils.showToast(context, wishStatusJSONResponse.Message, Toast.LENGTH_SHORT);
                    } else
                        AppUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
                } else if (wishStatusJSONResponse.Status == 1) {
                    // Only KeepSame updates the Wish; status 1 with any other Navigation changes
                    // nothing except the enabled check below.
                    if (wishStatusJSONResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        GetJSONResponseHelper.WishStatusResponseItem me = wishStatusJSONResponse.WishStatusItem;
                        // setID runs first, so notifyWishView below looks for the WishID the
                        // server returned.
                        wish.setID(me.WishID);
                        wish.setWhenWished(me.MyWishTimeUtc);
                        wish.setStatus(me.WishStatus);
                        wish.setCount(me.Count);
                        wish.setCountHidden(me.IsCountHidden);
                        wish.setWisherHidden(me.IsWisherHidden);
                        wish.setType(me.Type);
                        wish.setLatestWisherPhotoUrl(me.LatestWisherPhotoUrl);
                        wish.setLatestResponderPhotoUrl(me.LatestResponderPhotoUrl);

                        // The comment fields sit in their own try, so a failure there is logged
                        // and notifyWishView still runs.
                        try {
                            wish.setCommentAllowed(wishStatusJSONResponse.IsCommentAllowed);
                            wish.setCommentsCount(me.CommentsCount);
                            wish.setLatestCommentPhotoUrl(me.LatestCommentPhotoUrl);
                            wish.setLatestCommenterFullName(me.LatestCommenterFullName);
                            wish.setLatestCommenterNativeFullName(me.LatestCommenterNativeFullName);
                            wish.setLatestComment(me.LatestComment);
                            wish.setLatestCommentersImages(me.LatestCommentersImages);
                            // Stored against the returned WishID, then cleared so the same text is
                            // not saved again on the next give.
                            if (!pendingComment.isEmpty()) {
                                AppDatabase.getInstance().insertFeedComment(me.WishID, pendingComment);
                                pendingComment = "";
                            }
                        } catch (Exception e){
                            ActivityLogger.logErrorReport("inbox parseGiveWishResponse set comment error :", e, true);
                        }

                        // Refreshes only the row that holds this wish, and only if it is on
                        // screen.
                        notifyWishView(wish.getID());
                    }
                }

                // Checked for both statuses: when the server reports wishes disabled, WishManager
                // saves the time they were disabled.
                if (!wishStatusJSONResponse.IsWishEnabled) {
                    WishManager.getInstance().getClass();
                    WishManager.saveWishDisabledTime();
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("inbox parseGiveWishResponse error :", e, true);
                AppUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
            }
    }

    // ---- members from MessageFeedAdapter.java ----

    public ProgressDialog progressDialog;
    /**
     * Receives onReqGetBasicFeedProfile from user feed rows (type 0). While it is null, those
     * requests are dropped.
     */
    public VHDataListener dataListener;
    /**
     * Read when a user feed or banner holder is created and passed to it, so a later change
     * reaches only holders created after it.
     */
    public PlayerEventListener commentSheetHost;

    /**
     * Non-null only when the host implements FeedCallbacks. The default branches of several
     * listeners check it before calling onDataAction.
     */
    public FeedCallbacks activityCallback;



    /**
     * The full bind of empty vertical rows (type 31) uses this as a once-only flag. The first such
     * bind sets it and sends the UI config request, and later binds of empty rows do not repeat
     * the request.
     */
    public boolean isSelectionMode = false;
    public String currentFilter = "";
    /**
     * Handed to each message types holder (type 27) as selectedType when the holder is created;
     * holders already built keep the value they got.
     */
    public String lastSearchText;

    /**
     * Set from the constructor argument and given to each user feed holder when it is created.
     */
    public boolean commentsEnabled = false;
    /**
     * Set in onAttachedToRecyclerView. The listeners that post results check it for null and drop
     * the result when the adapter is not attached, and deleteFeedItem returns early the same way.
     */
    public RecyclerView recyclerView;
    /**
     * Requested image file names, keyed by the int given to addPendingMessage. Each entry is
     * "Request Person Image " plus the file name, and duplicates are kept.
     */
    public final SparseArray<ArrayList<String>> pendingMessages = new SparseArray<>();

    /**
     * Wraps the caller's rows in a FeedComposer. The host is cast to FeedCallbacks and a
     * ClassCastException is swallowed, so activityCallback stays null for hosts that do not
     * implement it. selectedPosition starts at NO_POSITION, so no row plays until onTrackChanged
     * picks one.
     */
    public MessageFeedAdapter(FragmentActivity activity, ArrayList feedTypedData, boolean commentListEnabled) {
        this.context = activity;
        this.feedData = new FeedComposer(feedTypedData);
        this.commentsEnabled = commentListEnabled;
        try {
            this.activityCallback = (FeedCallbacks) activity;
        } catch (ClassCastException ignored) {
        }
        selectedPosition = RecyclerView.NO_POSITION;
    }

    /**
     * The native advertisement slots of the list come from the NativeAdvt gap: gap 5 gives slot
     * positions 5 and 11 (run on the io executor, as the feed-type list builder does).
     */
    public final void setGapItemsPositions(RecyclerView recyclerView) {
        try {
            // A missing NativeAdvt config leaves both slot positions as they were; a database
            // failure is logged and leaves them the same way.
            AdSlotConfig advt = AppDatabase.getInstance().getAdvtByType("NativeAdvt");
            if (advt != null) {
                feedData.slotPosA = advt.gapItems;
                feedData.slotPosB = feedData.slotPosA + advt.gapItems + 1;
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("feed inbox setGapItemsPositions  error :", ex, true);
        }
    }

    /**
     * Inserts a row and moves each tracked position that lies after the insertion point down by
     * one, so the positions keep naming the same rows. -1 marks an unset position and is left
     * alone. A position equal to the insertion point is not moved, so it then names the new row.
     * Example: inserting at 3 with photoPos 5 and familyPos 3 gives photoPos 6 and familyPos 3.
     */
    public final void insertFeedItemAt(TypedItem newValue, int insertionPoint) {
        // The row goes in before the positions are adjusted. If adjusting fails, the error is
        // logged, but the row stays and is still announced.
        this.feedData.rows.add(insertionPoint, newValue);
        try {
            FeedComposer feedDataObj = this.feedData;
            if (feedDataObj.hashtagAnchorPos != -1 && feedDataObj.hashtagAnchorPos > insertionPoint) {
                feedDataObj.hashtagAnchorPos = feedDataObj.hashtagAnchorPos + 1;
            }
            if (feedDataObj.familyPos != -1 && feedDataObj.familyPos > insertionPoint) {
                feedDataObj.familyPos = feedDataObj.familyPos + 1;
            }
            if (feedDataObj.photoPos != -1 && feedDataObj.photoPos > insertionPoint) {
                feedDataObj.photoPos = feedDataObj.photoPos + 1;
            }
            if (feedDataObj.sharePos != -1 && feedDataObj.sharePos > insertionPoint) {
                feedDataObj.sharePos = feedDataObj.sharePos + 1;
            }
            if (feedDataObj.hashtagPos != -1 && feedDataObj.hashtagPos > insertionPoint) {
                feedDataObj.hashtagPos = feedDataObj.hashtagPos + 1;
            }
            if (feedDataObj.adPos != -1 && feedDataObj.adPos > insertionPoint) {
                feedDataObj.adPos = feedDataObj.adPos + 1;
            }
            if (feedDataObj.premiumPos != -1 && feedDataObj.premiumPos > insertionPoint) {
                feedDataObj.premiumPos = feedDataObj.premiumPos + 1;
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter updateGapItemsPositions error :", ex, true);
        }
        // Outside the try, so the RecyclerView learns of the new row even when position tracking
        // failed.
        this.notifyItemInserted(insertionPoint);
    }

    /**
     * Handles a tap on a pending-edit row (type 15) by its EditAction, compared in lower case.
     * message opens the composer, profile-field actions go to openProfileField, share and invite
     * go to their helpers, and an unknown action does nothing. The action is then logged with its
     * original text. Example: "BirthDate" matches birthdate, and openProfileField receives
     * "BirthDate" and lower-cases it again.
     */
    public static void processEditUserActionClickListener(MessageFeedAdapter feedAdapter, int position) {
        Context context = feedAdapter.context;
        try {
            // A value that is not a PendingEdit throws ClassCastException, and a hidden row's null
            // throws on EditAction. Both are logged and nothing opens.
            PendingEdit pendingEdit = (PendingEdit) feedAdapter.feedData.rows.get(position).value;
            switch (pendingEdit.EditAction.toLowerCase()) {
                case "message":
                    feedAdapter.openNewMessage("EditUserActionMessage");
                    break;
                case "matrimony":
                case "marriagedate":
                case "deathdate":
                case "birthdate":
                case "height":
                case "shorteducation":
                case "areaid":
                case "profile":
                case "photo":
                case "tree":
                case "villageid":
                    feedAdapter.openProfileField(pendingEdit.EditProfileID, pendingEdit.EditAction);
                    break;
                case "share":
                    AppUtils.shareApp(context);
                    break;
                case "invite":
                    ContactInviteHelper.inviteContact(context, pendingEdit.EditProfileID);
                    break;
                default:
                    break;
            }
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("action_type", pendingEdit.EditAction);
            // Logged after any action that did not throw, unknown actions included.
            ActivityLogger.logUserActivity("ct_feed_my_user_action", valueMap, false, false);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processEditUserActionClickListener error :", ex, true);
        }
    }

    /**
     * Switches the host to its tab at index 1 with the age-wise search setting. A host other than
     * MessageFeedActivity fails the cast and the tap is only logged.
     */
    public static void processVHAgeWiseSearchClickListener(MessageFeedAdapter feedAdapter) {
        try {
            ((MessageFeedActivity) feedAdapter.context).selectTabAtPosition(1, AppSettings.ageWiseSearch, 0, true);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processVHAgeWiseSearchClickListener error :", ex, true);
        }
    }

    /**
     * Dispatches taps inside wish rows and game rows by view id. A Feed row supplies its WishID;
     * any other value uses 0, which is still passed to the wish tasks. Wish status, comment and
     * wisher lookups run as io executor tasks, while menus, shares and the show-more toggle run on
     * the calling thread.
     */
    public static void processVHWishClickListener(MessageFeedAdapter feedAdapter, View v, int position) {
        String postedByName;
        Context context = feedAdapter.context;
        try {
            Object obj = feedAdapter.feedData.rows.get(position).value;
            long wishID;
            if (obj instanceof Feed) {
                wishID = ((Feed) obj).WishID;
            } else {
                wishID = 0;
            }
            switch (v.getId()) {
                case R.id.lblWish:
                    // A News post that is processed, important and sent today, tapped while no
                    // page is loading, switches the host to the News feed type instead of loading
                    // wish status. Every other tap runs WishStatusTask in the background.
                    if (obj instanceof Feed && ((Feed) obj).MessageType.equalsIgnoreCase("News") && !feedAdapter.isLoadingMore && ((Feed) obj).IsProcessed && ((Feed) obj).IsImportant && AppUtils.isToday(((Feed) obj).getSentDate())) {
                        ((MessageFeedActivity) context).selectFeedType(0, "News", false);
                    } else {
                        AppExecutors.getInstance().ioExecutor.execute(new WishStatusTask(feedAdapter, wishID, obj));
                    }
                    break;
                case R.id.commentLayout:
                    feedAdapter.processCommentLayoutClick(wishID, obj);
                    break;
                case R.id.imgResponder:
                case R.id.ic_wish:
                    // The responder image and the wish icon share WishStatusLoader, a different
                    // task from the one the lblWish tap starts.
                    AppExecutors.getInstance().ioExecutor.execute(new WishStatusLoader(feedAdapter, wishID, obj));
                    break;
                case R.id.wishCntLayout:
                    // Tapping the count opens the wisher list through FetchWishersTask, which
                    // receives only the wish ID.
                    AppExecutors.getInstance().ioExecutor.execute(new FetchWishersTask(feedAdapter, wishID));
                    break;
                case R.id.img_menu:
                    if (obj instanceof Feed) {
                        // The menu is offered only for Feed rows, and showPopupMenu reads the row
                        // again by position.
                        feedAdapter.showPopupMenu((ImageView) v, position);
                    }
                    break;
                case R.id.addCommentEditText:
                    feedAdapter.processCommentEditTextClick(position, wishID, obj);
                    break;
                case R.id.img_share_wp:
                    if (obj instanceof Feed) {
                        // The WhatsApp package name is passed to ShareFeedTask here; the img_share
                        // case passes an empty string instead.
                        postedByName = "com.whatsapp";
                        new ShareFeedTask(context, (Feed) obj, postedByName).execute();
                    }
                    break;
                case R.id.showMoreTextView:
                    // Flips the label and the sibling comment text without touching the row data.
                    toggleShowMore(v);
                    break;
                case R.id.img_share:
                    if (obj instanceof Feed) {
                        postedByName = "";
                        new ShareFeedTask(context, (Feed) obj, postedByName).execute();
                    }
                    break;
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processVHWishClickListener error :", ex, true);
        }
    }

    /**
     * Finds an image url for a profile from the Volley cache only; no request is sent. When a
     * logged-in viewer other than the target is set, a cached GetRelationLength response supplies
     * ToImage if its Level is not 0. Every other case uses the cached basic feed profile. IDs of 0
     * or below, and any failure, give an empty string.
     */
    public static String getRelationProfileImageUrl(MessageFeedAdapter feedAdapter, long profileID) {
        if (profileID > 0) {
            try {
                ProfileInfo pi = ProfileRepository.getInstance().getProfile();
                // There is no relation lookup when nobody is logged in, when the viewer profile
                // has ID 0, or when the target is the viewer; each of these goes straight to the
                // basic profile url.
                if (!AppUtils.isMemberLoggedIn() || pi.ProfileID == 0 || pi.ProfileID == profileID) {
                    return getProfileImgUrlFromFeedProfile(profileID);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("f", "GetRelationLength");
                params.put("FromProfileID", String.valueOf(pi.ProfileID));
                params.put("ToProfileID", String.valueOf(profileID));
                // The parameters must match those of the request that filled the cache exactly,
                // because the cache is keyed by the url they build.
                String url = ConfigManager.getInstance().config.V1ApiUrl;
                // The request is built only to obtain its url, the cache key. It is never queued here.
                ApiRequest request = new ApiRequest(url, params, null);
                Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                Cache.Entry cacheEntry = cache.get(request.url);
                if (cacheEntry != null) {
                    GetJSONResponseHelper.GetRelationLengthResponse response = new Gson().fromJson(new String(cacheEntry.data), GetJSONResponseHelper.GetRelationLengthResponse.class);
                    // Level 0 falls back to the basic profile url; any other level returns ToImage
                    // as it was cached.
                    if (response.Level == 0) {
                        return getProfileImgUrlFromFeedProfile(profileID);
                    } else {
                        return response.ToImage;
                    }
                } else {
                    return getProfileImgUrlFromFeedProfile(profileID);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter getRelationProfileImageUrl error :", ex, true);
            }
        }
        return "";
    }

    /**
     * Returns PersonImageUrl from the cached GetBasicFeedProfile response when its Status is 1. A
     * missing cache entry, another status or a parse failure gives an empty string, so callers
     * receive "" and not null, unless the cached url itself is null.
     */
    public static String getProfileImgUrlFromFeedProfile(long profileID) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetBasicFeedProfile");
            params.put("ProfileID", String.valueOf(profileID));

            String url = ConfigManager.getInstance().config.V1ApiUrl;
            ApiRequest request = new ApiRequest(url, params, null);
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry cacheEntry = cache.get(request.url);
            if (cacheEntry != null) {
                // cacheEntry.data holds the raw response bytes, which are decoded with the
                // platform default charset before Gson parses them.
                GetJSONResponseHelper.GetBasicFeedProfile response = new Gson().fromJson(new String(cacheEntry.data), GetJSONResponseHelper.GetBasicFeedProfile.class);
                if (response.Status == 1) {
                    return response.BFP.PersonImageUrl;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter getProfileImgUrlFromFeedProfile error :", ex, true);
        }
        return "";
    }

    /**
     * Opens the comments bottom sheet for a wish once requireLogin passes. The Wish travels as
     * JSON under "wish" in the fragment arguments. The sheet is shown only while the host is
     * neither finishing nor destroyed, and afterwards a ToggleState(false) event is posted to the
     * default EventBus. context must be a BaseActivity, or the cast throws into the catch.
     */
    public static void showFeedCommentFragment(MessageFeedAdapter feedAdapter, Context context, Wish wish) {
        try {
            if (feedAdapter.requireLogin("See Comments")) {
                // Event 8 is recorded before the host check, so it is logged even when the sheet
                // is not shown.
                FeedEventRecorder.getInstance().recordFeedEvent(8, wish.getID());
                CommentsBottomSheet commentsBottomSheet = new CommentsBottomSheet(new ProfileActionCallback(feedAdapter, wish));
                FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
                if (!((BaseActivity) context).isFinishing() && !((BaseActivity) context).isDestroyed()) {
                    Bundle bundle = new Bundle();
                    String wishJson = new Gson().toJson(wish);
                    bundle.putString("wish", wishJson);
                    commentsBottomSheet.setArguments(bundle);
                    // show fragment bottom sheet
                    commentsBottomSheet.show(fragmentManager, "ModelBottomSheet");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleState(false));
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter showFeedCommentFragment error :", ex, true);
        }
    }

    /**
     * Starts a give-wish. After the login and registration check, the progress dialog is shown and
     * this adapter becomes the Wish's listener before giveWish runs, so the reply comes back to
     * onWishRequestSuccess or onWishRequestFailed. The failure path always calls
     * dismissProgressDialog; the success path calls it only when the request tag matches.
     */
    public static void handleGiveWish(MessageFeedAdapter feedAdapter, Wish wv) {
        if (feedAdapter.requireLogin("Give Wish")) {
            feedAdapter.showProgressDialog();
            // Set before giveWish, so a reply that arrives at once still finds a listener.
            wv.setWishListener(feedAdapter);
            wv.giveWish();
        }
    }

    /**
     * Builds album viewer entries, each wrapped as a TypedItem of type 422. A non-empty
     * LargePhotoUrl gives exactly one entry with an empty caption, even when PhotosJson lists
     * several photos. Otherwise each parsed photo gives an entry with its HiResUrl and Title, and
     * a null parse result gives an empty list.
     */
    public static ArrayList createPhotoEntries(Feed feed) {
        ArrayList list = new ArrayList();
        if (feed.LargePhotoUrl.length() > 0) {
            GetJSONResponseHelper.UserAlbumEntry uaAlbumEntry = new GetJSONResponseHelper().new UserAlbumEntry();// create new non static UserAlbumEntry object.
            uaAlbumEntry.LargeUrl = feed.LargePhotoUrl;
            uaAlbumEntry.captionText = "";
            list.add(new TypedItem(422, uaAlbumEntry));
        } else {
            ArrayList<GetJSONResponseHelper.FeedPhotosList> photosList = FeedApi.parsePhotosLists(feed.PhotosJson);
            if (photosList != null) {
                for (GetJSONResponseHelper.FeedPhotosList p : photosList) {
                    GetJSONResponseHelper.UserAlbumEntry uaAlbumEntry = new GetJSONResponseHelper().new UserAlbumEntry();// create new non static UserAlbumEntry object.
                    uaAlbumEntry.LargeUrl = p.HiResUrl;
                    uaAlbumEntry.captionText = p.Title;
                    list.add(new TypedItem(422, uaAlbumEntry));
                }
            }
        }
        return list;
    }

    /**
     * Builds the share text, with each heading wrapped in asterisks. With a Title, the native
     * title is used unless the language is ENG or NativeTitle is empty. Without one, the message
     * type (translated when the font is available) goes on its own line, followed by the community
     * name in English or native form. ShareUrl ends the text on a new line. Example: Title "Fair"
     * in ENG gives "*Fair*", a newline, then the url.
     */
    public static String buildShareText(Feed feed) {
        String shareMessage = "";

        if (feed.Title.length() > 0) {
            if (LanguageUtil.isLanguage("ENG") || feed.NativeTitle.length() == 0)
                shareMessage += "*" + feed.Title + "*";
            else
                shareMessage += "*" + feed.NativeTitle + "*";
        } else {
            String messageType = "";
            // An empty MessageType adds no line; the community name still follows.
            if (feed.MessageType.length() > 0) {
                messageType = feed.MessageType;
                if (CTLangManager.getInstance().fontAvailable) {
                    messageType = CTLangManager.getInstance().translate(feed.MessageType);
                }
                shareMessage += "*" + messageType + "*" + "\n";
            }
            if (LanguageUtil.isLanguage("ENG"))
                shareMessage += "*" + VVPollApp.getCommName() + "*";
            else
                shareMessage += "*" + VVPollApp.getCommNativeName() + "*";
        }
        shareMessage += "\n" + feed.ShareUrl;
        return shareMessage;
    }

    /**
     * Logs that the relation view was opened from the feed. Every relation tap calls it after
     * scheduling its path view.
     */
    public static void logSeeRelationOpen() {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("view", "Feed View");
        ActivityLogger.logUserActivity("ct_see_relation_open", valueMap, false, false);
    }

    /**
     * Logs a video share under VideoID. The share handler passes feed.WishID, so the key carries
     * the wish ID. Failures are logged, not thrown.
     */
    public static void logVideoEventsToFirebase(long videoID) {
        try {
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("VideoID", String.valueOf(videoID));
            ActivityLogger.logUserActivity("ct_feed_video_share", valueMap, false, true);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter logVideoEventsToFirebase error:", ex, true);
        }
    }

    /**
     * Expands or collapses the comment text next to the label, reading the state from the label
     * itself. If the label shows the translated "Show More", the comment gets unlimited lines and
     * the label becomes "Show Less"; any other label collapses the comment to 3 lines. The comment
     * is looked up in the label's parent, which must be a LinearLayout.
     */
    public static void toggleShowMore(View v) {
        LinearLayout parentLinearLayout = (LinearLayout) v.getParent();
        TextView postedByComment = (TextView) parentLinearLayout.findViewById(R.id.postedByCommentTextView);
        TextView showMoreTextView = (TextView) v;
        if (showMoreTextView.getText().toString().equalsIgnoreCase(CTLangManager.getInstance().translate("Show More"))) {
            postedByComment.setMaxLines(Integer.MAX_VALUE);
            showMoreTextView.setText(CTLangManager.getInstance().translate("Show Less"));
        } else {
            postedByComment.setMaxLines(3);
            showMoreTextView.setText(CTLangManager.getInstance().translate("Show More"));
        }
    }

    /**
     * Opens WhatsApp to an advertiser's number with a fixed message. For a logged-in member, the
     * basic profile is fetched first so ProfileApiResponseListener can put the member's name in
     * front. Without login, the message is sent at once with no name.
     */
    public final void shareAdvtViaWhatsApp(String phoneNumber) {
        Context context = this.context;
        ActivityLogger.logActivityEvent(context, "ct_feed_whatsApp_open", true);
        if (AppUtils.isMemberLoggedIn()) {
            ProfileApiResponseListener listener = new ProfileApiResponseListener(phoneNumber);
            long profileId = ProfileRepository.getInstance().getProfileId();
            new ProfileApi(this.context, listener, profileId, false).fetchBasicProfile(false);
            // Returns here; the share happens later in the listener, after the profile request
            // completes.
            return;
        }
        AppUtils.shareViaWhatsApp(context, "Invite", CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n", "Invite ", phoneNumber);
    }

    /**
     * Records event 6 against the feed ID, then opens the profile viewer with label as its source.
     * Failures are logged.
     */
    public final void getXFeedProfile(long profileID, long feedID, String source, String label) {
        try {
            FeedEventRecorder.getInstance().recordFeedEvent(6, feedID);
            CTNavigation.openViewProfile(context, profileID, 1, false, label);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter getXFeedProfile error:", ex, true);
        }
    }

    /**
     * Dismisses only while the context is valid and the dialog is showing, then clears the field
     * so showProgressDialog builds a new one. With an invalid context the field stays set.
     */
    public final void dismissProgressDialog() {
        if (!AppUtils.isContextInvalid(context)) {
            Dialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Hides a row by nulling its value instead of removing it, so later positions and the tracked
     * positions in feedData stay valid. Binds such as the pending-edit, text and suggestion rows
     * collapse on null. -1 is ignored, and an out-of-range position is logged.
     */
    public final void dismissItem(int pos) {
        if (pos == -1) return;
        try {
            TypedItem tv = this.feedData.rows.get(pos);
            tv.value = null;
            notifyItemChanged(pos);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter hideRowViewAtPosition error :", ex, true);
        }
    }

    /**
     * Hides the first feed row whose MessageID matches. The search is posted to the RecyclerView,
     * so it runs on the UI thread together with the list. Wish rows (type 2) are not candidates.
     * When the match has a WishID and the next row is its wish row, both are nulled and refreshed
     * together. Example: a match at 7 with WishID 12 and a wish row at 8 refreshes rows 7 and 8 in
     * one call.
     */
    public final void deleteFeedItem(long messageID) {
        try {
            // Without an attached list there is nowhere to post, so the call does nothing.
            if (recyclerView == null) return;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    FeedComposer feedDataObj = feedData;
                    for (int i = 0; i < feedDataObj.rows.size(); i++) {
                        TypedItem tv = feedDataObj.rows.get(i);
                        // Type 2 rows also hold a Feed, so they are skipped here; their value is
                        // cleared only through the pair handling below.
                        if (tv.value instanceof Feed && tv.type != 2) {
                            Feed feed = (Feed) tv.value;
                            if (feed.MessageID == messageID) {
                                tv.value = null;
                                if (feed.WishID > 0 && FeedComposer.isWishRowAt(i + 1, feedDataObj.rows)) {
                                    feedDataObj.rows.get(i + 1).value = null; // hide corresp Wish also
                                    notifyItemRangeChanged(i, 2, null);
                                } else {
                                    notifyItemChanged(i);
                                }
                                // Stops at the first match, so a later row with the same MessageID
                                // stays visible.
                                return;
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MessageFeedAdapter deleteFeedItem error :", ex, true);
        }
    }

    /**
     * The saved extra rows go in front of the new rows, and offset is their count. For example, 2
     * extra rows and 10 new rows give 12 rows, and the whole list is redrawn. This also mutates the list the caller
     * passed in.
     */
    public final void prependFeedItems(ArrayList<TypedItem> feedsList) {
        int offset = 0;
        if(feedData.extraRows != null && !feedData.extraRows.isEmpty()) {
            offset = feedData.extraRows.size();
        }
        // Put the saved extra rows in front of the new rows
        if(feedData.extraRows != null && !feedData.extraRows.isEmpty()) {
            // Inserted at index 0, so the extra rows keep their own order ahead of the new feeds.
            feedsList.addAll(0, feedData.extraRows);
        }
        feedData.replaceRows(feedsList);
        // Every position may have moved, so the whole list is announced as changed.
        notifyDataSetChanged();
    }

    /**
     * Appends the rows built from the feeds to the end and announces them as inserted from the old
     * size onward. A failure while building or adding is logged and nothing is announced.
     */
    public final void insertFeeds(ArrayList<Feed> feedsList) {
        FeedComposer feedDataObj = feedData;
        try {
            ArrayList<TypedItem> nextGroup = FeedComposer.getRowModelsFromFeeds(feedsList);
            // Taken before addAll, so it is the index of the first new row.
            int pos = feedDataObj.rows.size();
            feedDataObj.rows.addAll(nextGroup);
            notifyItemRangeInserted(pos, feedsList.size());
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter insertFeeds error :", e, true);
        }
    }

    /**
     * Finishes shareAdvtViaWhatsApp after the profile fetch. On success, the member's full name,
     * remapped for the current language, heads the message. On the one-argument error callback the
     * message goes out without a name, so sharing still happens. A null success response sends
     * nothing.
     */
    private class ProfileApiResponseListener implements ApiResponseListener {
        private final String phoneNumber;

        public ProfileApiResponseListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void apiSuccessListener(Object response) {
            if (response != null) {
                GetJSONResponseHelper.GetBasicProfileResponse bpResponse = (GetJSONResponseHelper.GetBasicProfileResponse) response;
                String messageBody = CTLangManager.getInstance().remapForLanguage(bpResponse.FullName) + " :\n" +
                        CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n";
                AppUtils.shareViaWhatsApp(context, "Invite", messageBody, "Invite ", phoneNumber);
            }
        }

        @Override
        public void apiErrorListener(int errorCode) {
            String messageBody = CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n";
            AppUtils.shareViaWhatsApp(context, "Invite", messageBody, "Invite ", phoneNumber);
        }

        @Override
        public void apiErrorListener(int errorCode, String response, String statusCode) {
            throw new UnsupportedOperationException();
        }
    }

    // ---- members from MessageFeedAdapter.2.java ----




    private static final String FATHER_IMAGE_FETCH = "Request Person Image ";
    /**
     * requireLogin's switch compares against these keys. A caller must pass one of these exact
     * strings, or "Post Comment" or "See Comments", to get the matching alert instead of the login
     * stepper.
     */
    private static final String GIVE_WISH_TEXT = "Give Wish";
    private static final String WISHERS_LIST_TEXT = "Get Wishers";
    private static final String AGE_LIST_TEXT = "Age Wise List";


    /**
     * Counts every row, including hidden rows whose value is null.
     */
    @Override
    public final int getItemCount() {
        return feedData.rows.size();
    }

    /** The row at position takes the type (9: the list's end row, loadMoreFeedsSuspend); none below 0. */
    public final void setItemType(int type, int position) {
        if (position >= 0 && position < feedData.rows.size()) {
            feedData.rows.get(position).type = type;
            notifyItemChanged(position);
        }
    }

    /**
     * Shows a non-cancellable loading dialog unless the activity is finishing or a dialog is
     * already showing. A dialog that exists but is not showing is replaced, so the field refers to
     * the latest one. context must be an Activity, or the cast throws.
     */
    public final void showProgressDialog() {
        if (!((Activity) context).isFinishing()
                && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Returns true only for a user with a session token whose registration is approved. Without a
     * token, the alert for the given text is shown with ContactDialogListener handling the answer,
     * or the login stepper opens for any other text. A logged-in user without approval goes to
     * registration when the request ID is 0 and to the request screen otherwise. Every false path
     * shows something, so callers just stop.
     */
    public final boolean requireLogin(String notificationText) {
        boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().hasToken();
        if (!isLoggedIn) {
            AlertDialogHelper alertDialog = new AlertDialogHelper(context);

            ContactDialogListener contactDialogListener = new ContactDialogListener(this, notificationText);
            try {
                alertDialog.listener = contactDialogListener;
            } catch (ClassCastException e) {
            }

            switch (notificationText) {
                case GIVE_WISH_TEXT:
                    alertDialog.showAlert("Wish", "Please Login to Give Wish", "Login", "Cancel", true, false);
                    break;

                case WISHERS_LIST_TEXT:
                    alertDialog.showAlert("Wisher List", "Please Login to see Wishers", "Login", "Cancel", true, false);
                    break;

                case AGE_LIST_TEXT:
                    alertDialog.showAlert("Age Wise List", "Please Login to see Age Wise List", "Login", "Cancel", true, false);
                    break;

                case "Post Comment":
                    alertDialog.showAlert("", "Please Login to post Message", "Login", "Cancel", true, false);
                    break;

                case "See Comments":
                    alertDialog.showAlert("", "Please Login to see Messages", "Login", "Cancel", true, false);
                    break;

                default:
                    CTNavigation.openLoginStepper(1, context, null, notificationText);
                    break;
            }

        } else {
            // Approval is compared ignoring case with REG_STATUS_APPROVED; any other status counts
            // as not approved.
            if (VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                return true;
            } else {
                if (VVPollApp.getRegReqId() == 0) {
                    CTNavigation.openRegistration(context, notificationText);
                } else {
                    CTNavigation.openRegRequest(context, notificationText);
                }
            }
        }
        return false;
    }


    /**
     * The relation ID is the id of the LinearLayout two levels above the tapped view, and
     * RelationProfileOpener resolves and opens the profile on the io executor. If that grandparent
     * is not a LinearLayout, the cast fails and the tap is only logged.
     */
    public final void processRelationChildViewClicks(View view, int position) {
        try {
            LinearLayout linearLayout = (LinearLayout) view.getParent().getParent();
            int relationId= linearLayout.getId();
            AppExecutors.getInstance().ioExecutor.execute(new RelationProfileOpener(this, position, relationId));

        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processRelationChildViewClicks error :", e, true);
        }
    }

    /**
     * Appends to the list for the key and creates the list on first use. Requesting the same image
     * twice records it twice.
     */
    public final void addPendingMessage(int position, String message) {
        if (pendingMessages.get(position) != null)
            pendingMessages.get(position).add(message);
        else {
            ArrayList<String> pendingList = new ArrayList<>();
            pendingList.add(message);
            pendingMessages.put(position, pendingList);
        }
    }

    /**
     * Loads a row's image. When the url is empty it asks for community info instead, with
     * CommunityInfoCallback bound to relationIndex. Callers in this class pass a view id as
     * position and the row position as relationIndex. A null url throws on length().
     */
    public final void loadAvatar(int position, int relationIndex, String imageUrl) {
        if (imageUrl.length() == 0) {
            CommunityInfoCallback communityInfoCallback = new CommunityInfoCallback(this, relationIndex);
            CommunityInfoFetcher ctLoadCommunityInformation = new CommunityInfoFetcher(context, communityInfoCallback);
            ctLoadCommunityInformation.requestCommunityInfo(ConfigManager.getInstance().config.CommunityID,true);
            return;
        }
        requestPersonImage(position, relationIndex, imageUrl, Request.Priority.HIGH);
    }

    /**
     * Opens the new message screen only when no photo uploads are pending. With none pending,
     * leftover upload rows are deleted first; a user without a session token then gets a login
     * alert handled by RedirectCallback, and others go straight to the send screen. With uploads
     * pending, the upload progress screen opens instead, with resend true when the "w" queue is
     * empty.
     */
    public final void openNewMessage(String linkScreen) {

        int imageCount = AppDatabase.getInstance().getPendingPhotoUploadCount();
        if (imageCount == 0) {
            AppDatabase.getInstance().deletePhotoUploads();
            boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().hasToken();
            if (!isLoggedIn) {
                AlertDialogHelper alertDialog = new AlertDialogHelper(context);

                RedirectCallback redirectCallback = new RedirectCallback(this, linkScreen);
                try {
                    alertDialog.listener = redirectCallback;
                } catch (ClassCastException e) {
                }
                alertDialog.showAlert("New Message", "Please Login to Send New Message", "Login", "Cancel", true, false);

            } else {
                CTNavigation.openSendMessage(context, null, linkScreen);
            }
        } else if (imageCount > 0) {
            if (VolleyManager.getInstance().isQueueEmpty("w")) {
                openImageUpload(true);
            } else {
                openImageUpload(false);
            }
        }
    }

    /**
     * Hands the whole pending upload list, serialised as JSON, to UploadImageInfoProgress. The
     * argument becomes the resend extra, and the retry extra is true on every call.
     */
    public final void openImageUpload(boolean retry) {

        ArrayList<PhotoUpload> images = AppDatabase.getInstance().getAllImagestoUpload(-1);

        Intent intent = new Intent(context, UploadImageInfoProgress.class);
        intent.putExtra("listImageInfo", new Gson().toJson(images));
        intent.putExtra("AlbumTitle", "Test");
        intent.putExtra("retry", true);
        intent.putExtra("resend", retry);
        context.startActivity(intent);
    }

    /**
     * Starts an image load at the given priority and records it in pendingMessages under
     * relationIndex. A null or empty url returns before anything is recorded. position and
     * relationIndex go to AvatarBitmapCallback as given; callers such as loadAvatar put a view id
     * in position.
     */
    public final void requestPersonImage(final int position, int relationIndex, String imageUrl, Request.Priority requestType) {

        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }

        ImageLoader imageLoader = new ImageLoader(context);
        // Recorded before load is called, so the entry already exists when the callback runs.
        addPendingMessage(relationIndex, FATHER_IMAGE_FETCH + ImageLoader.fileNameFromUrl(imageUrl));


        imageLoader.priority = requestType;
        AvatarBitmapCallback avatarBitmapCallback = new AvatarBitmapCallback(this, position, relationIndex);
        imageLoader.load(imageUrl, avatarBitmapCallback);
    }

    /**
     * Scans the first through the last visible position inclusive and stops at the first match, so one row is
     * refreshed per call. Type 2 rows are fully rebound. Type 24 banners get the "giveWishSuccess"
     * payload so their bind can apply a partial update. A null row or a failed cast is logged here
     * instead of thrown.
     */
    public final void notifyWishView(long wishId) {
        try {
            // recyclerView must be attached; a null field throws here and the catch logs it.
            if (recyclerView.getLayoutManager() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only rows on screen are searched, so a matching row that has scrolled away is
                // not refreshed by this call.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                for (int position = firstPosition; position <= lastPosition; position++) {
                    TypedItem listCell = (TypedItem) getItemAt(position);
                    Object value = listCell.value;
                    if (value != null) {
                        int type = listCell.type;
                        if (type == 2) {
                            if (((Feed) value).WishID == wishId) {
                                notifyItemChanged(position);
                                return;
                            }
                        } else if (type == 24 && ((GetJSONResponseHelper.TopBannerItem) value).HWID == wishId) {
                            notifyItemChanged(position, "giveWishSuccess");
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("inbox notifyWishView error :", e, true);
        }
    }

    /**
     * Returns the TypedItem at the position, or null for any index outside the list, because the
     * exception is swallowed.
     */
    @Override
    public final  Object getItemAt(int currentPosition) {
        try {
            return feedData.rows.get(currentPosition);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The row's type is the view type that onCreateViewHolder receives. A null row reads as type
     * 0, the user feed layout.
     */
    @Override
    public final int getItemViewType(int positionViewType) {

        TypedItem listCell = feedData.rows.get(positionViewType);
        int viewViewId = 0;

        if (listCell != null) {
            viewViewId = listCell.type;
        }
        return viewViewId;
    }

    /**
     * Applies a bitmap from a payload list. null shows the loading placeholder, and an object that
     * is not a Bitmap fails the cast and is logged without ending the bind.
     */
    public final void setNetworkImageToImageView(ImageView imageView, Object imageBitmap) {

        try {

            if (imageBitmap == null) {
                AppUtils.setImageResourceSafe(context, R.drawable.loading_img, imageView);
            } else {
                imageView.setImageBitmap((Bitmap) imageBitmap);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter setImageToImageView error :", e, true);
        }
    }

    /**
     * Removes the row only when it is a type 9 row, so a stale position that now holds a real row
     * is left alone. Example: with 21 rows and the end row at 20, passing 20 removes it, while 21,
     * or a non-9 row at 20, does nothing; negative positions are ignored.
     */
    public final void removeItemAtPosition(int imageType, int targetPosition) {

        if (targetPosition >= 0) {
            try {
                if (targetPosition < feedData.rows.size() && feedData.rows.get(targetPosition).type == 9) {
                    feedData.rows.remove(targetPosition);
                    notifyItemRemoved(targetPosition);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("MessageFeedAdapter removeItemAtPosition error :", e, true);
            }
        }
    }

    /**
     * A null row value means the premium list has not been fetched yet, so a request goes out on
     * the io executor with a listener bound to this holder and its getBindingAdapterPosition() position. An ArrayList
     * value fills the nested adapter. Any other value hides the nested list.
     */
    public final void bindInboxItem(final NestedListViewHolder nestedHolder, int listPositon, boolean isUpdateRequired) {

        Object itemObject = feedData.rows.get(listPositon).value;

        RecyclerView recyclerView = nestedHolder.recyclerView;

        if (itemObject == null) {
            // PremiumCandidateListener is built with the holder and its current binding position,
            // not with listPositon.
            int adapterPostion = nestedHolder.getBindingAdapterPosition();
            CTPremiumMatrimony ctPremiumMatrimony = new CTPremiumMatrimony(recyclerView.getContext(), new PremiumCandidateListener(nestedHolder, adapterPostion));

            // The only request parameter is the function name GetPremiumListInbox.
            HashMap<String, String> map = CueBundleDecoder.mapOf("f", "GetPremiumListInbox");

            ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, map, ctPremiumMatrimony);
            // PremiumInboxRequestTask runs the request on the io executor, keeping network work
            // out of the bind.
            AppExecutors.getInstance().ioExecutor.execute(new PremiumInboxRequestTask(ctPremiumMatrimony, apiRequest));

        } else if (itemObject instanceof ArrayList) {

            recyclerView.setVisibility(View.VISIBLE);
            PremiumCandidateAdapter adapter = (PremiumCandidateAdapter) recyclerView.getAdapter();
            // Without the update flag, a nested list holding any count other than exactly one
            // candidate is left alone; only a count of 1 is refilled. Example: a full bind with 8
            // candidates returns early, while the TRUE payload after a fetch always refills.
            if (!isUpdateRequired) {
                if (adapter.getItemCount() != 1) {
                    return;
                }
            }


            // Scrolled back to the start before the candidates are replaced, so the refilled list
            // opens at its first card.
            recyclerView.getLayoutManager().scrollToPosition(0);
            ArrayList listPersonty = (ArrayList) itemObject;
            PremiumCandidateAdapter adapterNew = (PremiumCandidateAdapter) recyclerView.getAdapter();
            // The adapter keeps its own list object, which is cleared and refilled from the row
            // value in place.
            adapterNew.candidates.clear();
            adapterNew.candidates.addAll(listPersonty);
            adapterNew.notifyDataSetChanged();

        } else {
            // Any other value, such as the Boolean.FALSE that updateItem writes, hides the nested
            // list.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the row value, which may be null, Boolean.FALSE after updateItem, or a fetched list,
     * to the holder with the update flag. Failures are logged.
     */
    public final void bindPremiumMatrimonyItem(PremiumMatrimonyViewHolder holder, int position, boolean isUpdateRequired) {

        try {
            Object object = feedData.rows.get(position).value;
            holder.bindPremiumItem(object, isUpdateRequired);

        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHPremiumMatrimonyItemV2 error :", e, true);
        }
    }

    /**
     * Binds the type 30 suggestion row. A null value shows the empty state and asks for the UI
     * config. When that config has IsShowOpenInMainCaste set, the suggestion is requested at HIGH
     * priority and CasteSuggestionListener takes the reply. A stored suggestion response is bound
     * directly, and any other value leaves the holder unchanged.
     */
    public final void bindXmatSuggestionItem(XmatSuggestionViewHolder holder, int position) {
        try {
            Object object = feedData.rows.get(position).value;

            if (object == null) {
                holder.bindItem(null);
                ApiRequestSender apiRequestSender = new ApiRequestSender(context, new ApiResponseListener() {

                    @Override
                    public void apiSuccessListener(Object object) {
                        if (object instanceof GetJSONResponseHelper.GetUIConfigResponse) {
                            GetJSONResponseHelper.GetUIConfigResponse config = (GetJSONResponseHelper.GetUIConfigResponse) object;
                            // The suggestion is fetched only when the config allows it; otherwise
                            // the row keeps its empty state.
                            if (config.IsShowOpenInMainCaste) {
                                ApiResponseHandler apiResponseHandler = new ApiResponseHandler(context, new CasteSuggestionListener(MessageFeedAdapter.this));
                                try {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("f", "GetXMatMainCasteSuggestion");
                                    new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, map, apiResponseHandler)
                                            .fetch("Request XMat Main Caste Suggestion", Request.Priority.HIGH,
                                                    AppUtils.getMinutesUntilMidnight(), true, false);
                                } catch (Exception e) {
                                    ActivityLogger.logErrorReport("CTMatrimonyAPI reqGetXMatMainCasteSuggestion error:", e, true);
                                    apiResponseHandler.notifyError(11);
                                }
                            }
                        }
                    }

                    @Override
                    public void apiErrorListener(int errorCode) {

                    }

                    @Override
                    public void apiErrorListener(int errorCode, String errorType, String errorMessage) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                });
                apiRequestSender.getUIConfig(true);
            } else if (object instanceof GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) {
                holder.bindItem((GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) object);
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHXmatSuggestionItem error :", e, true);
        }
    }

    /**
     * Works like requestPersonImage for the age-wise rows (types 20 and 21), but the callback also
     * receives the shortlist holder, the loader and the target image view.
     */
    public final void loadRoundedPersonImage(AgeWiseListAdapter.ShortlistViewHolder holder, RoundedImageView roundedImageView, int relationIndex, String imageUrl, Request.Priority requestType) {

        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }

        ImageLoader imageLoader = new ImageLoader(context);
        addPendingMessage(relationIndex, FATHER_IMAGE_FETCH + ImageLoader.fileNameFromUrl(imageUrl));

        imageLoader.priority = requestType;
        app.feed.ProfileImageCallback profileImageCallback = new app.feed.ProfileImageCallback(this, holder, relationIndex, imageLoader, roundedImageView);
        imageLoader.load(imageUrl, profileImageCallback);
    }

    /**
     * Logs the rated event, then asks for an in-app review when the InAppReview flag in
     * CTConfigurationSettings is true, keeping the progress dialog up while
     * MessageFeedReviewCallback waits. When the flag is false, or anything throws, the store page
     * opens instead, and a failure also dismisses the dialog.
     */
    public final void checkInAppReview() {

        ActivityLogger.logActivityEvent(context, "ct_app_rated", true);

        try {
            SharedPreferences sharedPref = context.getSharedPreferences("CTConfigurationSettings",
                    Context.MODE_PRIVATE);
            Boolean isReviewNotificationEnabled = sharedPref.getBoolean("InAppReview", false);

            if (isReviewNotificationEnabled) {
                showProgressDialog();

                InAppReviewHelper inAppReviewHelper = new InAppReviewHelper(context);

                inAppReviewHelper.requestReview(new MessageFeedReviewCallback(this, inAppReviewHelper));

            } else {
                CTNavigation.openPlayStore(context, false);
            }
        } catch (Exception e) {
            dismissProgressDialog();

            ActivityLogger.logErrorReport("MessageFeedAdapter checkInAppReview error :", e, true);
            CTNavigation.openPlayStore(context, false);
        }
    }

    /**
     * Runs the same checks as requireLogin without its alerts. No token opens the login stepper,
     * an unapproved user goes to registration or the request screen, and only an approved user
     * reaches the send screen. linkScreen travels with each route as its source.
     */
    public final void openSendMessageScreen(String linkScreen) {
        try {

            boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().hasToken();

            if (!isLoggedIn) {
                CTNavigation.openLoginStepper(1, context, null, linkScreen);
            } else {
                if (VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                    CTNavigation.openSendMessage(context, null, linkScreen);
                } else {
                    if (VVPollApp.getRegReqId() == 0) {
                        CTNavigation.openRegistration(context, linkScreen);
                    } else {
                        CTNavigation.openRegRequest(context, linkScreen);
                    }
                }

            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter openSendMessageScreen error:", e, true);
        }
    }

    /**
     * Runs CommentClickTask on the io executor with the wish ID, row value and position. The
     * comment layout tap below does the same without the position.
     */
    public final void processCommentEditTextClick(final int position, long textFeedId, Object feedItem) {

        try {
            AppExecutors.getInstance().ioExecutor.execute(new CommentClickTask(this, textFeedId, feedItem, position));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processCommentEditTextClick error :", e, true);
        }

    }


    public final void processCommentLayoutClick(long textFeedId, Object feedItem) {

        try {
            AppExecutors.getInstance().ioExecutor.execute(new CommentLayoutLoader(this, textFeedId, feedItem));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processCommentLayoutClick error :", e, true);
        }
    }

    /**
     * Lets UriCommandHandler act on the ContentUrl first, and opens the feed content screen only
     * when the handler reports the url as unhandled. For the privateurl command the handler's url
     * is passed as the list name; otherwise an empty string is passed.
     */
    public final void openFeedContent(Feed feedModel) {
        String feedPageUrl = feedModel.ContentUrl;

        UriCommandHandler uriCommandHandler = new UriCommandHandler(context, feedPageUrl);
        boolean handled = uriCommandHandler.handleCommand();
        if (!handled) {
            boolean isItemPrivate = uriCommandHandler.command.equalsIgnoreCase("privateurl");
            String listName = isItemPrivate ? uriCommandHandler.url : "";
            CTNavigation.openFeedContent(context, feedModel, listName, "feed_click");
        }
    }

    /**
     * Builds the overflow menu for a feed row. Delete and report always show, and share shows only
     * when ShareUrl is non-empty. Each icon is tinted grey and each title translated, and
     * FeedMenuClickListener receives the feed, anchor and position to act on the choice. A hidden
     * row (null value) gets no menu.
     */
    public final void showPopupMenu(ImageView imageView, int position) {
        try {
            Feed feed = (Feed) feedData.rows.get(position).value;
            if (feed == null) {
                return;
            }
            androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context, imageView);
            Menu menu = popupMenu.getMenu();
            popupMenu.inflate(R.menu.menu_feed_item);

            MenuItem removeItem = menu.findItem(R.id.menu_remove);
            removeItem.setVisible(true);
            removeItem.setIcon(context.getResources().getDrawable(R.drawable.ic_delete_white));
            tintMenuIcon(removeItem);
            removeItem.setTitle(CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate("Delete Message"), false, false));

            MenuItem reportItem = menu.findItem(R.id.menu_abuse_report);
            reportItem.setVisible(true);
            reportItem.setIcon(context.getResources().getDrawable(R.drawable.ic_report_problem));
            tintMenuIcon(reportItem);
            reportItem.setTitle(CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate("Problem in Message"), false, false));

            MenuItem shareItem = menu.findItem(R.id.menu_share);
            shareItem.setIcon(context.getResources().getDrawable(R.drawable.ic_forward));
            tintMenuIcon(shareItem);
            shareItem.setTitle(CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate("Share"), false, false));
            if (feed.ShareUrl.length() > 0) {
                shareItem.setVisible(true);
            } else {
                shareItem.setVisible(false);
            }

            popupMenu.setOnMenuItemClickListener(new FeedMenuClickListener(this, feed, imageView, position));
            // Popup menus hide item icons by default; forcing them on shows the tinted icons set
            // above.
            popupMenu.setForceShowIcon(true);
            popupMenu.show();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter showPopupMenu error :", e, true);
        }
    }

    /**
     * Opens the editor for one field of personId, matching actionType in lower case. photo first
     * asks for storage permission, but only while the activity behind ProfileTasks is still alive.
     * Other known actions call the matching ProfileTasks method with the lower-cased action, and
     * unknown ones do nothing.
     */
    public final void openProfileField(long personId, String actionType) {
        ProfileTasks profileTasks = new ProfileTasks(context, personId);
        switch (actionType.toLowerCase()) {
            case "photo":
                try {
                    Context profileContext = profileTasks.contextRef.get();
                    // A cleared reference or a finishing activity skips the permission request;
                    // the break then leaves the switch with nothing started.
                    if (profileContext != null && !((Activity) profileContext).isFinishing()) {
                        new PermissionHelper(profileContext, new ProgressDialogCallback(profileTasks)).requestStorage();
                        return;
                    }
                    break;
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("CTProfileTasks openAlbum error:", e, true);
                    return;
                }
            case "profile":
                profileTasks.editProfile(true);
                break;
            case "height":
            case "deathdate":
            case "birthdate":
            case "marriagedate":
                profileTasks.updateAction(actionType.toLowerCase());
                break;
            case "areaid":
            case "villageid":
                profileTasks.openLocationSearch(actionType.toLowerCase());
                break;
            case "shorteducation":
                profileTasks.editSingleAction(actionType.toLowerCase());
                break;
            case "tree":
                profileTasks.addFamilyMembers();
                break;
            case "matrimony":
                profileTasks.editMatrimonyProfile(0);
                break;
        }

    }

    /**
     * Dismisses the dialog for any failure, then reacts only when errorMessage equals this wish's
     * give-wish tag. processerror 1 opens the no-internet dialog built from string resources, and
     * any other value shows a toast.
     */
    @Override
    public final void onWishRequestFailed(final Wish wish, String errorMessage, int processerror) {

        dismissProgressDialog();

        if (("Request Give Wish " + wish.getID()).equals(errorMessage)) {
            String errorTitle = context.getResources().getString(R.string.no_internet);
            String errorDescription = context.getResources().getString(R.string.check_internet);
            String tryAgain = context.getResources().getString(R.string.ok);
            String networkSettings = "Connect";
            if (processerror == 1) {
                ApiErrorDialogs.showDialog(context, errorTitle, errorDescription, tryAgain, networkSettings, 11, false);
            } else {
                AppUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
            }
        }
    }

    public final int getActivePosition() {
        return selectedPosition;
    }

    /**
     * Clears the selection without posting a stop task, so the next onTrackChanged posts only a
     * play task.
     */
    @Override
    public final void onRefresh() {
        selectedPosition = -1;
    }

    /**
     * Acts only when the removed row is the selected one: a StopVideoTask is posted for it and the
     * selection is cleared. Example: with selectedPosition 4, onItemRemoved(4) posts the task and
     * sets -1, while onItemRemoved(5) changes nothing.
     */
    @Override
    public final void onItemRemoved(int position) {
        if (selectedPosition != position) return;
        if (selectedPosition != -1) {
            recyclerView.post(new StopVideoTask(this, selectedPosition));
        }
        selectedPosition = -1;
    }

    /**
     * Kept so callbacks can post work to the list's thread and notifyWishView can read its layout
     * manager.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Moves playback to a new row. The same position returns at once. Otherwise the previous row,
     * if any, gets a ListenerTask with 1, the new position is stored, and PlayVideoTask is posted;
     * both tasks run later on the UI thread in that order. Example: moving from 3 to 7 posts the
     * task for row 3, then the play task, with selectedPosition already 7.
     */
    @Override
    public final void onTrackChanged(int position) {
        if (selectedPosition == position) return;
        if (selectedPosition != -1) {
            recyclerView.post(new ListenerTask(this, selectedPosition, 1));
        }
        selectedPosition = position;
        recyclerView.post(new PlayVideoTask(this));
    }

    // ---- members from MessageFeedAdapter.java ----


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Full bind, chosen by holder class. Many branches treat a null or unexpected value as a
        // hidden row and shrink its view to zero size, so a row hidden through dismissItem or
        // deleteFeedItem takes no space. As in the partial bind, the order of the instanceof tests
        // decides which branch a holder takes.
        if (holder instanceof UserFeedViewHolder) {
            ((UserFeedViewHolder) holder).bindFeedData((Feed) feedData.rows.get(position).value, position, false);
        } else if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).bindFeed((Feed) feedData.rows.get(position).value, position);
        } else if (holder instanceof FeedViewHolder) {
            ((FeedViewHolder) holder).bindFeed((Feed) feedData.rows.get(position).value, position, isLoadingMore, false);
        } else if (holder instanceof WishItemViewHolder) {
            try {
                WishItemViewHolder wishItemViewHolder = (WishItemViewHolder) holder;
                Feed feed = (Feed) feedData.rows.get(position).value;
                boolean isSkipWishMessage = isLoadingMore;
                MaterialCardView card= wishItemViewHolder.cardView;

                // deleteFeedItem nulls the wish row that follows a deleted post, and that row
                // lands in the else branch here.
                if (feed != null) {
                    wishItemViewHolder.bindWish(position, feed,null, isSkipWishMessage);
                    WishItemViewHolder.applyCardMargins(card);
                } else {
                    // Hide layout 0 height if null
                    card.setLayoutParams(new RecyclerView.LayoutParams(0,0));
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHWishItem error :", ex,true);
            }
        } else if (holder instanceof FeedItemHolder) {
            FeedItemHolder feedItemHolder= ((FeedItemHolder) holder);
            // Edit-premium rows (type 3) hold a basic profile response. ImageURL90 is loaded
            // through ThumbBitmapCallback with the avatar's view id and the binding position.
            GetJSONResponseHelper.GetBasicProfileResponse bp = (GetJSONResponseHelper.GetBasicProfileResponse) feedData.rows.get(position).value;
            feedItemHolder.nameText.setText(bp.FullName);
            AppUtils.applyAppFont(feedItemHolder.nameText);
            feedItemHolder.detailText.setText(CTLangManager.getInstance().translate("Edit Matrimony Profile"));
            AppUtils.applyAppFont(feedItemHolder.detailText);
            View imageView = feedItemHolder.avatarImage;

            int imageViewId=imageView.getId();
            int imageViewPos=feedItemHolder.getBindingAdapterPosition();
            String imageViewUrl=bp.ImageURL90;

            // A null or empty url starts no load.
            if (imageViewUrl != null && imageViewUrl.length() != 0) {
                ImageLoader imageLoader = new ImageLoader(imageView.getContext());
                Request.Priority loadingPriority= Request.Priority.HIGH;
                imageLoader.priority=loadingPriority;

                ThumbBitmapCallback bmpcallback= new ThumbBitmapCallback(
                        feedItemHolder
                        ,imageViewId
                        ,imageViewPos
                );
                imageLoader.load(imageViewUrl,bmpcallback);
            }

        } else if (holder instanceof NestedListViewHolder) {
            // Full binds pass false, so a nested list that already shows candidates is not
            // rebuilt; see bindInboxItem.
            bindInboxItem(( NestedListViewHolder) holder, position,false);
        } else if (holder instanceof PremiumMatrimonyViewHolder) {
            bindPremiumMatrimonyItem( (PremiumMatrimonyViewHolder) holder, position, false);
        } else if (holder instanceof VerticalItemViewHolder) {
            VerticalItemViewHolder verticalItemViewHolder = (VerticalItemViewHolder) holder;
            try {
                Object object = feedData.rows.get(position).value;
                if (object == null) {
                    verticalItemViewHolder.bind(null);
                    // Request the UI configuration once for this empty slot
                    if (feedData.rows.get(position).type == 31 && !isSelectionMode) {
                        isSelectionMode = true;
                        // familyPos now names this row, and insertFeedItemAt shifts it when rows
                        // are inserted before it.
                        feedData.familyPos = position;
                        // MainCasteResponseListener receives the UI config reply for this adapter.
                        ApiRequestSender requestSender = new ApiRequestSender(context,new MainCasteResponseListener(this));
                        requestSender.getUIConfig(true);
                    }
                } else if (object instanceof VerticalFeedItem) {
                    VerticalFeedItem verticalFeedItem =(VerticalFeedItem) object;
                    verticalItemViewHolder.bind(verticalFeedItem);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHVerticalItem error :", ex,true);
            }
        } else if (holder instanceof XmatSuggestionViewHolder) {
            bindXmatSuggestionItem((XmatSuggestionViewHolder) holder, position);
        } else if (holder instanceof WaGroupInviteViewHolder) {
            WaGroupInviteViewHolder waGroupInviteViewHolder = (WaGroupInviteViewHolder) holder;
            View largeView = waGroupInviteViewHolder.itemView;
            try {
                Object verticalItem = feedData.rows.get(position).value;
                waGroupInviteViewHolder.bind(verticalItem);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHWaGroupInviteItem error :", ex,true);
                // Any bind failure collapses the invite row to zero size and hides it, the same
                // fallback the rating and invite card rows use.
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            }
        } else if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            Object object = feedData.rows.get(position).value;
            LinearLayout container = mediaViewHolder.container;
            // Native ad rows (type 5) hold a ready-made View, which is moved into this holder's
            // container with 8dp top and bottom margins.
            if (object instanceof View) {
                container.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams container_prams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin=AppUtils.dpToPixels(8);
                container_prams.setMargins(0,margin,0,margin);
                container.setLayoutParams(container_prams);
                container.removeAllViews();
                View contentView=(View)object;
                // A View can have only one parent, so it is removed from any earlier container,
                // such as another holder that bound this row, before addView, which would throw
                // otherwise.
                if(contentView.getParent()!=null) ((ViewGroup)contentView.getParent()).removeView(contentView);
                // The filter icon goes in first, and only when IsAllowAdvtFilter is set in
                // CTConfigurationSettings.
                if (Boolean.valueOf(VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings",Context.MODE_PRIVATE).getBoolean("IsAllowAdvtFilter", false))){
                    container.addView(mediaViewHolder.iconView);
                }
                container.addView(contentView);
                container.setBackgroundColor(Color.TRANSPARENT) ;
                return;
            }
            // Any value that is not a View collapses the container to zero size.
            LinearLayout.LayoutParams container_param = new LinearLayout.LayoutParams(0,0);
            container_param.setMargins(0,0,0,0);
            container.setLayoutParams(container_param);
            container.setVisibility(View.GONE);
            // getBindingAdapterPosition() runs only for a null row value with a listener attached. A non-null, non-View
            // value just stays collapsed.
            if (object != null || mediaViewHolder.listener == null) return;
            mediaViewHolder.getBindingAdapterPosition();
        } else if (holder instanceof ActionViewHolder) {
            Object action = feedData.rows.get(position).value;
            TextView textView = ((ActionViewHolder) holder).message;
            TextView button = ((ActionViewHolder) holder).actionButton;
            CTLangManager langManager = CTLangManager.getInstance();
            // Instruction rows (type 6): a String value becomes the message with a Login button,
            // and a non-String value leaves both texts as they were.
            if (action != null) {
                if ((action instanceof String)) {
                    textView.setText(langManager.translate((String) action));
                    button.setText(langManager.translate("Login"));
                }
            } else if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
                // With no value, the texts follow the session: no token asks the user to log in,
                // an unapproved user sees Register or the raw status with Edit, and an approved
                // user is pointed to New Message.
                textView.setText(langManager.translate("Please login to see your messages"));
                button.setText(langManager.translate("Login"));
            } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                if (VVPollApp.getRegReqId() == 0) {
                    textView.setText(langManager.translate("Do Register to see your messages"));
                    button.setText(langManager.translate("Register"));
                } else {
                    textView.setText("Reg Status : " + VVPollApp.getRegReqStatus());
                    button.setText(langManager.translate("Edit"));
                }
            } else {
                textView.setText(langManager.translate("There is no messags.To send Message click New Message"));
                button.setText(langManager.translate("New Message"));
            }
            AppUtils.applyAppFont(textView);
            AppUtils.applyAppFont(button);
        } else if (holder instanceof RatingViewHolder) {
            RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;
            View largeView=ratingViewHolder.cardView;
            try {
                Object verticalItem = feedData.rows.get(position).value;
                ratingViewHolder.bindRatingItem(verticalItem);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHRatingItem error :", ex,true);
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            }
        } else if (holder instanceof AgeWiseViewHolder){
           ( (AgeWiseViewHolder)holder).updateLabels();
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder)holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof ButtonViewHolder) {

            // Feed-type rows (type 11) build their prompt from a MessageType in the current
            // language. HIN, GUJ and MAR put typeNative into a fixed native phrase; any other
            // language uses the English type. Example: type "Job" in ENG gives "Post Job Message
            // in CT".
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
            TextView titleView = buttonViewHolder.textView;
            try {
                GetJSONResponseHelper.MessageType messageType = (GetJSONResponseHelper.MessageType) feedData.rows.get(position).value;
                String Lang = CTLangManager.getInstance().getLanguage();

                switch (Lang) {
                    case ("HIN"):
                        Lang="CT में "+messageType.typeNative+" का संदेश पोस्ट करें";
                        break;
                    case ("GUJ"):
                        Lang= "CT મા " +messageType.typeNative +" નો મેસેજ પોસ્ટ કરો";
                        break;
                    case ("MAR"):
                        Lang= "CT मध्ये "+messageType.typeNative+"चा जाहिरात पोस्ट करा";
                        break;
                    default:
                        Lang = "Post "+messageType.type+" Message in CT";
                }
                titleView.setText(Lang);
                AppUtils.applyAppFont(titleView);
                // The view id goes in requestPersonImage's first parameter and the row position in
                // its second; the partial bind matches the bitmap list against the same view id.
                requestPersonImage(buttonViewHolder.imageView.getId(),position, messageType.thumb, Request.Priority.HIGH);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedTypeItem error :", ex,true);
            }
        } else if (holder instanceof ProfileViewHolder) {
            ProfileViewHolder profileViewHolder= (ProfileViewHolder)holder;
            PlaylistListBundleCreator.setTranslatedText(profileViewHolder.nameText, "My Profile");
            PlaylistListBundleCreator.setTranslatedText(profileViewHolder.detailText, "Family Tree");
            AppUtils.applyAppFont(profileViewHolder.itemView);

            ProfileInfo pi = ProfileRepository.getInstance().getProfile();
            String imageUrl = null;
            // The avatar is requested only for a loaded profile (ProfileID not 0) that has a url,
            // at IMMEDIATE priority where other rows use HIGH.
            if (pi != null && pi.ProfileID != 0) {
                imageUrl = pi.ImageURL;
            }

            if (imageUrl != null) {
                requestPersonImage(profileViewHolder.avatarImage.getId(), position, imageUrl, Request.Priority.IMMEDIATE);
            }
        } else if (holder instanceof PaymentPromptHolder) {
            PaymentPromptHolder promptHolder= (PaymentPromptHolder)holder;
            View largeView=promptHolder.paymentView;
            // Payment rows (type 13) show the retry prompt whenever the value is non-null; null
            // hides the card.
            if (feedData.rows.get(position).value == null) {
                // A hidden row at position 0 keeps a height of 1 instead of 0. The pending-edit,
                // header, suggestion and banner group rows collapse the same way.
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,position==0? 1 : 0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            } else {
                largeView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                // Margins come from dimension resources, truncated to whole pixels by the int
                // cast.
                int verticalMargin = (int)context.getResources().getDimension(R.dimen.card_margin_vertical_feed);
                int noMargin = (int)context.getResources().getDimension(R.dimen.card_no_margin_feed);
                int horizontalMargin = (int)context.getResources().getDimension(R.dimen.card_margin_horizontal_feed);
                lvp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                largeView.setLayoutParams(lvp);

                TextView textView = promptHolder.message;
                textView.setText(CTLangManager.getInstance().translate("Try Your Online Payment Again"));
                AppUtils.applyAppFont(textView);
                TextView tv = promptHolder.yesButton;
                tv.setText(CTLangManager.getInstance().translate("PAY NOW"));
                AppUtils.applyAppFont(tv);
                tv = promptHolder.noButton;
                tv.setText(CTLangManager.getInstance().translate("CANCEL"));
                AppUtils.applyAppFont(tv);
               }
        } else if (holder instanceof InviteCardHolder) {
            InviteCardHolder inviteCardHolder= (InviteCardHolder)holder;
            View largeView= inviteCardHolder.cardView;
            try {
                Object object = feedData.rows.get(position).value;
                inviteCardHolder.bind(position,object);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHInviteContactItem error :", ex,true);
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder =(ItemViewHolder)holder;
            View largeView =itemViewHolder.cardView;
            Object editItem=feedData.rows.get(position).value;
            // Pending-edit rows (type 15) need a PendingEdit value; null hides and collapses the
            // card.
            if (editItem != null) {
                TextView titleView =itemViewHolder.titleText;
                largeView.setVisibility(View.VISIBLE);
                PendingEdit pendingEdit = (PendingEdit) editItem;
                // loadAvatar gets the thumbnail's view id as its position and the row position as
                // relationIndex. An empty ImageUrl asks for community info instead.
                loadAvatar(itemViewHolder.thumbnailImage.getId(),position,pendingEdit.ImageUrl);

                // An empty EditMessage hides the title instead of showing an empty line.
                if (pendingEdit.EditMessage.length() != 0) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(pendingEdit.EditMessage);
                    AppUtils.applyAppFont(titleView);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            } else {
                largeView.setVisibility(View.GONE);
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,position==0? 1 : 0);
                largeView.setLayoutParams(lvp);
            }
        } else if (holder instanceof TextViewHolder) {
            TextView titleView= ((TextViewHolder)holder).titleView;
            Object message= feedData.rows.get(position).value;
            // Header rows (type 16): a String is translated and shown, and null collapses the
            // title.
            if (message == null) {
                titleView.setVisibility(View.GONE);
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,position==0? 1 : 0);
                titleView.setLayoutParams(lvp);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(CTLangManager.getInstance().translate((String) message));
                AppUtils.applyAppFont(titleView);
            }
        } else if (holder instanceof SuggestUserViewHolder) {
            SuggestUserViewHolder suggestUserViewHolder = (SuggestUserViewHolder) holder;
            PendingUserActions pendingUserActions=(PendingUserActions)feedData.rows.get(position).value;
            // Suggest-user rows (type 17) hold PendingUserActions; null hides and collapses the
            // row.
            if (pendingUserActions == null) {
                View largeView= suggestUserViewHolder.itemView;
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,position==0? 1 : 0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            } else {
                View imageView = suggestUserViewHolder.personImage;
                // The first bind marks the action dirty and saves it, so the save happens once per
                // action object and not on every bind.
                if (!pendingUserActions.isDirty) {
                    pendingUserActions.isDirty = true;
                    PendingUserActions.save(pendingUserActions);
                }

                // pendingPlaceId is passed as the image url; an empty value asks for community
                // info instead.
                loadAvatar(imageView.getId(),position,pendingUserActions.pendingPlaceId);
                View cardView=suggestUserViewHolder.suvicharLayout;
                // pendingPlace is the text of the suvichar card; an empty value hides the card.
                if (pendingUserActions.pendingPlace.length() != 0) {
                    cardView.setVisibility(View.VISIBLE);
                    TextView caption = suggestUserViewHolder.suvicharTitle;
                    PlaylistListBundleCreator.setTranslatedText(caption, "Today's Suvichar");
                    AppUtils.applyAppFont(caption);

                    TextView place = suggestUserViewHolder.suvicharText;
                    place.setText(pendingUserActions.pendingPlace);
                    AppUtils.applyAppFont(place);

                   } else {
                        cardView.setVisibility(View.GONE);
                }

                // pendingValue is the message line; an empty value hides it.
                if (pendingUserActions.pendingValue.length() != 0) {
                    TextView actionText = suggestUserViewHolder.message;
                    actionText.setVisibility(View.VISIBLE);
                    suggestUserViewHolder.message.setText(pendingUserActions.pendingValue);
                    AppUtils.applyAppFont(suggestUserViewHolder.message);
                } else {
                    suggestUserViewHolder.message.setVisibility(View.GONE);
                }

                if (pendingUserActions.editAction.length() != 0) {
                    // Show a white forward icon for the display action
                    if (pendingUserActions.editAction.equalsIgnoreCase("display")) {
                        Drawable icon = context.getResources().getDrawable(R.drawable.ic_forward);
                        icon.mutate().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                        suggestUserViewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    } else {
                        suggestUserViewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    suggestUserViewHolder.actionButton.setVisibility(View.VISIBLE);
                    TextView button = suggestUserViewHolder.actionButton;
                    CTLangManager langManager = CTLangManager.getInstance();
                    String action = pendingUserActions.editAction;
                    // Maps the lower-cased action to an English label, then translates it. share
                    // and display both read Share, and an action not listed keeps its own text.
                    // Example: "AreaID" becomes "Select Area".
                    switch (action.toLowerCase()) {
                        case ("invite"):
                            action ="Invite";
                            break;
                        case ("photo"):
                            action ="Change Photo";
                            break;
                        case ("areaid"):
                            action ="Select Area";
                            break;
                        case ("villageid"):
                            action ="Select Village";
                            break;
                        case ("shorteducation"):
                            action ="Fill Education Level";
                            break;
                        case ("height"):
                            action ="Fill Height";
                            break;
                        case ("birthdate"):
                            action ="Fill Birth Date";
                            break;
                        case ("deathdate"):
                            action ="Fill Death Date";
                            break;
                        case ("marriagedate"):
                            action ="Fill Marriage Date";
                            break;
                        case ("profile"):
                            action ="Edit Profile";
                            break;
                        case ("tree"):
                            action ="Add In Tree";
                            break;
                        case ("share"):
                        case ("display"):
                            action ="Share";
                            break;
                        case ("message"):
                            action ="Send Message";
                            break;
                        case ("matrimony"):
                            action ="Edit Matrimony Profile";
                            break;
                    }
                    button.setText(langManager.translate(action));
                    AppUtils.applyAppFont(suggestUserViewHolder.actionButton);
                } else {
                    suggestUserViewHolder.actionButton.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof HousieGameViewHolder) {
                 HousieGameViewHolder housieGameViewHolder = (HousieGameViewHolder) holder;
            try {
                Object housieItem = feedData.rows.get(position).value;
                // Game rows (type 18) bind only a HousiePartyInfo value; any other value leaves
                // the holder as it was.
                if (housieItem instanceof HousiePartyInfo) {
                    housieGameViewHolder.bindHousieItem((HousiePartyInfo) housieItem, position);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindBHGameHousieItem error :", ex,true);
            }
        } else if (holder instanceof AgeWiseListAdapter.HeaderViewHolder) {
            TextView headerView = (((AgeWiseListAdapter.HeaderViewHolder) holder).sectionText);
            try {
                String headerText = (String) feedData.rows.get(position).value;
                TextView textView = headerView;
                String txt=headerText;
                textView.setText(CTLangManager.getInstance().translate(txt));
                AppUtils.applyAppFont(headerView);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHHeader error :", ex,true);
            }
        } else if (holder instanceof AgeWiseListAdapter.ShortlistViewHolder) {
            AgeWiseListAdapter.ShortlistViewHolder shortlistViewHolder = (AgeWiseListAdapter.ShortlistViewHolder) holder;
            TextView captionView =shortlistViewHolder.descText;
            try {
                GetJSONResponseHelper.SelectionCountRecord item = (GetJSONResponseHelper.SelectionCountRecord) feedData.rows.get(position).value;
                captionView.setText(item.Description);
                AppUtils.applyAppFont(captionView);

                loadRoundedPersonImage(shortlistViewHolder,shortlistViewHolder.profileImage,shortlistViewHolder.getBindingAdapterPosition(), item.PhotoUrl, Request.Priority.HIGH);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHSelectionItem error :", ex,true);
            }
        } else if (holder instanceof NewsFeedViewHolder) {
            NewsFeedViewHolder newsFeedViewHolder = (NewsFeedViewHolder) holder;
            try {
                // Post-news rows (type 23) send a UI config request on every full bind, and
                // NewsFeedConfigListener receives the reply together with this holder.
                ApiRequestSender requestSender = new ApiRequestSender(context,new NewsFeedConfigListener(newsFeedViewHolder, context));
                requestSender.getUIConfig(true);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHPostNewsFeedItem error :", ex,true);
            }
        } else if (holder instanceof HousieAdBannerHolder) {
            HousieAdBannerHolder housieAdBannerHolder = (HousieAdBannerHolder) holder;
            try {
                Object item = feedData.rows.get(position).value;
                if (item instanceof GetJSONResponseHelper.TopBannerItem) {
                    // The banner receives its position and the current row count together with its
                    // item.
                    housieAdBannerHolder.bindItem((GetJSONResponseHelper.TopBannerItem) item, position, getItemCount());
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHHousieAdBannerItem error :", ex,true);
            }
        } else if (holder instanceof CroutonViewHolder) {
            CroutonViewHolder croutonViewHolder = (CroutonViewHolder) holder;
            try {
                Object item = feedData.rows.get(position).value;
                if (item instanceof CroutonMessage) {
                    CroutonMessage croutonMessage = (CroutonMessage) item;
                    TextView textView = croutonViewHolder.textView;
                    try {
                        // The holder keeps the CroutonMessage. The text changes only when its
                        // message is non-empty, so an empty message leaves the previous text.
                        croutonViewHolder.message = croutonMessage;
                        if (croutonViewHolder.message.message != null && croutonViewHolder.message.message.length() > 0) {
                            textView.setText(CTLangManager.getInstance().translate(croutonViewHolder.message.message));
                            AppUtils.applyAppFont(textView);
                        }
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("VHFeedCroutonItem onBindVHFeedCroutonItem error :", ex,true);
                    }
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedCroutonItem error :", ex,true);
            }
        } else if (holder instanceof MessageTypeViewHolder) {
            MessageTypeViewHolder messageTypeViewHolder = (MessageTypeViewHolder) holder;
            try {
                TypedItem feedItem = feedData.rows.get(position);
                if (feedItem != null && feedItem.type == 27) {
                    Object item = feedItem.value;
                    try {
                        // Binding runs as BindMessageTypesTask on the io executor with the row
                        // value. Later count changes can reach the holder as list or map payloads
                        // through the partial bind.
                        AppExecutors.getInstance().ioExecutor.execute(new BindMessageTypesTask(messageTypeViewHolder, item));
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("VHFeedMessageTypes onBindVHFeedMessageTypes error :", ex, true);
                    }
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedMessageTypes error :", ex,true);
            }
        } else if (holder instanceof PremiumOptionViewHolder) {
            PremiumOptionViewHolder premiumOptionViewHolder = (PremiumOptionViewHolder) holder;
            try {
                premiumOptionViewHolder.bindOption(context,(PlaceholderConfig) feedData.rows.get(position).value);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHPMOptionItem error :", ex,true);
            }
        } else if (holder instanceof NotificationPromptViewHolder) {
            NotificationPromptViewHolder notificationPromptViewHolder = (NotificationPromptViewHolder) holder;
            try {
                TypedItem feedItem = feedData.rows.get(position);
                // The prompt is bound only when the row actually has type 29.
                if (feedItem.type == 29) {
                    notificationPromptViewHolder.bindPrompt(position);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHNotificationSettingsItem error :", ex, true);
            }
        } else if (holder instanceof ScrollBannerGroupsViewHolder) {
            ScrollBannerGroupsViewHolder groupsHolder = (ScrollBannerGroupsViewHolder) holder;
            AbstractGroupBinding groupsxml = groupsHolder.binding;
            try {
                Object item = feedData.rows.get(position).value;
                // Any value other than a ScrollBannerGroupData, and any binding failure, collapse the
                // header the same way as hidden rows elsewhere.
                if (item instanceof ScrollBannerGroupData) {
                    groupsHolder.bind((ScrollBannerGroupData) item);
                } else {
                    RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0, position == 0 ? 1 : 0);
                    groupsxml.headerLayout.setLayoutParams(lvp);
                    groupsxml.headerLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHScrollBannerGroupsItem error :", ex, true);
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0, position == 0 ? 1 : 0);
                groupsxml.headerLayout.setLayoutParams(lvp);
                groupsxml.headerLayout.setVisibility(View.GONE);
            }
        }
    }

    // ---- members from MessageFeedAdapter.2.java ----


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates the holder for a view type and wires its listener. Each listener callback
        // receives a position and reads feedData.rows at that moment, so it acts on whatever row
        // is at that position then, not on the data present at creation. Types without a case log
        // and return null.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Context ctx = context;
        switch (viewType) {
            // User feed rows (type 0): the listener records link taps, posts list loads and
            // results to the UI thread, and handles taps by view id in onViewLongClick.
            case 0: {
                View view = inflater.inflate(R.layout.item_feed_user, parent, false);
                FeedActionListener userClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        try {
                            Object posData = MessageFeedAdapter.this.feedData.rows.get(position).value;
                            if (posData instanceof Feed) {
                                Feed feed = (Feed) posData;
                                if (view.getId() == R.id.txt_msg_text) {
                                    // A phone-number link records event 3 and stops; any other
                                    // link in the message text records event 4. Taps on other
                                    // views record nothing.
                                    if (AppUtils.isPhoneNumberUri(text)) {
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
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // The loaded list is handed to MessageFeedListLoadedTask on the UI thread;
                        // without an attached list it is dropped.
                        recycler.post(new MessageFeedListLoadedTask(MessageFeedAdapter.this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int position, Object result) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // The result becomes a payload, which the partial bind hands to
                                // bindFeedItem.
                                MessageFeedAdapter.this.notifyItemChanged(position, result);
                            }
                        });
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        Context context = adapter.context;
                        Exception error;
                        GetJSONResponseHelper.FeedVideosList videoItem;
                        boolean isYouTube;
                        try {
                            Object posData = adapter.feedData.rows.get(position).value;
                            if (!(posData instanceof Feed)) {
                                return;
                            }
                            // Only Feed rows react; a hidden row or any other value returns at
                            // once.
                            Feed feed = (Feed) posData;
                            // take action based on the clicked item (button/layout/item)
                            switch (view.getId()) {
                                // The first parsed video decides the player. Only this case breaks
                                // out to the code after the try, where a YouTube video plays in
                                // the app and any other url opens in a custom tab. No videos means
                                // nothing happens.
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
                                    adapter.shareAdvtViaWhatsApp(feed.WhatsAppNo);
                                    return;
                                case R.id.btn_share_wp:
                                case R.id.ct_exo_share_fwd:
                                case R.id.ct_exo_share_wp:
                                case R.id.img_forward_msg:
                                case R.id.img_share_wp: {
                                    int mediaType;
                                    // The two player share buttons use action type 10 and log a
                                    // video share; the other share buttons use -1 and log nothing.
                                    if (view.getId() != R.id.ct_exo_share_wp
                                            && view.getId() != R.id.ct_exo_share_fwd) {
                                        mediaType = -1;
                                    } else {
                                        mediaType = 10;
                                    }
                                    ShareFeedTask shareTask = new ShareFeedTask(context, feed, "");
                                    shareTask.actionType = mediaType;
                                    shareTask.execute(new Void[0]);
                                    if (mediaType != -1) {
                                        MessageFeedAdapter.logVideoEventsToFirebase(feed.WishID);
                                    }
                                    return;
                                }
                                case R.id.feed_image: {
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    ArrayList<GetJSONResponseHelper.FeedPhotosList> photoLists = FeedApi.parsePhotosLists(feed.PhotosJson);
                                    ArrayList<GetJSONResponseHelper.FeedVideosList> videoLists = FeedApi.parseVideosLists(feed.VideosJson);
                                    // More than one photo, or any video, opens the detail screen.
                                    // Failing that, a large photo with a content url opens the
                                    // content, and otherwise the photos go to the album viewer
                                    // with the share text. Example: one video and one photo still
                                    // open the detail screen.
                                    if (videoLists != null && videoLists.size() > 0 || photoLists != null && photoLists.size() > 1) {
                                        CTNavigation.openFeedDetail(context, feed, 1, "feed_image");
                                        return;
                                    }
                                    // if user image and large image available, then just show large image
                                    if (feed.LargePhotoUrl.length() > 0 && feed.ContentUrl.length() > 0) {
                                        adapter.showUserFeedContent(feed);
                                        return;
                                    }
                                    CTNavigation.openAlbumViewer(adapter.context, "", MessageFeedAdapter.createPhotoEntries(feed), "",
                                            MessageFeedAdapter.buildShareText(feed), 1, "feed_image");
                                    return;
                                }
                                case R.id.img_menu:
                                    adapter.showPopupMenu((ImageView) view, position);
                                    return;
                                case R.id.img_profile:
                                case R.id.name: {
                                    // Admin posts record event 5 and open their content url, or
                                    // the detail screen when they have none. Other posts open the
                                    // poster's profile when the poster's ID is positive.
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
                                case R.id.img_share_fb: {
                                    new ShareFeedTask(context, feed, "com.facebook.katana").execute(new Void[0]);
                                    return;
                                }
                                case R.id.layout_relation_profile_first: {
                                    RelationPathView pathView = new RelationPathView(context);
                                    // The path view gets the post's WishID and the first relation
                                    // profile ID; the second relation case below passes
                                    // RelationProfileID2.
                                    pathView.expandedProfileId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID1, position);
                                    MessageFeedAdapter.logSeeRelationOpen();
                                    return;
                                }
                                case R.id.layout_relation_profile_second: {
                                    RelationPathView pathView = new RelationPathView(context);
                                    pathView.expandedProfileId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID2, position);
                                    MessageFeedAdapter.logSeeRelationOpen();
                                    return;
                                }
                                case R.id.layout_relation_xfeedProfile:
                                    return;
                                case R.id.layout_send_to_all_comm:
                                    // The dialog goes up before the message options request, and
                                    // MessageOptionsCallback receives the reply.
                                    adapter.showProgressDialog();
                                    new FeedApi(new MessageOptionsCallback(adapter)).requestMessageOptions(feed.MessageType);
                                    return;
                                case R.id.link_msg_text:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    CTNavigation.openFeedDetail(context, feed, 0, "feed_see_more");
                                    return;
                                case R.id.relation_link_view:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    try {
                                        // Here the request goes out before the dialog is shown. If
                                        // either step throws, dismissProgressDialog runs, and it
                                        // does nothing when no dialog is showing.
                                        new FeedApi(new MessageFeedRelationLinkCallback(adapter, feed, view)).requestRelationLink(feed.RelationProfileID1);
                                        adapter.showProgressDialog();
                                        return;
                                    } catch (Exception ex) {
                                        adapter.dismissProgressDialog();
                                        ActivityLogger.logErrorReport("MessageFeedAdapter onClickRelationLinkView error :",
                                                ex, true);
                                        return;
                                    }
                                case R.id.tv_view_profile:
                                    adapter.processRelationChildViewClicks(view, position);
                                    return;
                                case R.id.viewMoreXFeedTextView:
                                    // "See Relation" is not one of requireLogin's alert keys, so a
                                    // logged-out user goes straight to the login stepper with that
                                    // text.
                                    if (adapter.requireLogin("See Relation")) {
                                        CTNavigation.openXFeedTarget(context, feed);
                                    }
                                    return;
                                default: {
                                    // Any other view hands the Feed to the host's onDataAction
                                    // when the host implements FeedCallbacks.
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
                        // Reached only through the video case's break, so videoItem and isYouTube
                        // are always set here.
                        String videoUrl = videoItem.Url;
                        try {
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
                        // Forwarded to dataListener when one is set; otherwise the request is
                        // dropped.
                        VHDataListener listener = MessageFeedAdapter.this.dataListener;
                        if (listener != null) {
                            listener.onReqGetBasicFeedProfile(profileId, wishId, menuType);
                        }
                    }
                };
                PlayerEventListener host = commentSheetHost;
                boolean enabled = commentsEnabled;
                return new UserFeedViewHolder(view, enabled, userClickListener, host);
            }
            // Admin rows (type 1): only Feed rows react, by view id, and any tap not listed opens
            // the content through openFeedContent.
            case 1: {
                View view = inflater.inflate(R.layout.item_feed_admin, parent, false);
                FeedActionListener adminClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new MessageFeedListLoadedTask(MessageFeedAdapter.this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        Context context = adapter.context;
                        try {
                            Object posData = adapter.feedData.rows.get(position).value;
                            if (posData instanceof Feed) {
                                switch (view.getId()) {
                                    case R.id.img_menu:
                                        adapter.showPopupMenu((ImageView) view, position);
                                        return;
                                    case R.id.img_share: {
                                        // The admin share always targets the WhatsApp package.
                                        new ShareFeedTask(context, (Feed) posData, "com.whatsapp").execute(new Void[0]);
                                        return;
                                    }
                                    case R.id.layout_relation_profile_first: {
                                        RelationPathView pathView = new RelationPathView(context);
                                        pathView.expandedProfileId = ((Feed) posData).WishID;
                                        pathView.scheduleExpandedRelation(view, ((Feed) posData).RelationProfileID1, position);
                                        MessageFeedAdapter.logSeeRelationOpen();
                                        return;
                                    }
                                    case R.id.layout_relation_profile_second: {
                                        RelationPathView pathView = new RelationPathView(context);
                                        pathView.expandedProfileId = ((Feed) posData).WishID;
                                        pathView.scheduleExpandedRelation(view, ((Feed) posData).RelationProfileID2, position);
                                        MessageFeedAdapter.logSeeRelationOpen();
                                        return;
                                    }
                                    case R.id.layout_share_app:
                                        ActivityLogger.logActivityEvent(context, "ct_welcome_app_share", true);
                                        AppUtils.shareApp(context);
                                        return;
                                    case R.id.tv_view_profile:
                                        adapter.processRelationChildViewClicks(view, position);
                                        return;
                                    // This case breaks instead of returning; control reaches the
                                    // return after the switch, with the same effect.
                                    case R.id.viewMoreXFeedTextView:
                                        if (adapter.requireLogin("See Relation")) {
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                return new FeedItemViewHolder(view, adminClickListener);
            }
            // Wish rows (type 2) send every tap to processVHWishClickListener.
            case 2: {
                View view = inflater.inflate(R.layout.item_feed_wish, parent, false);
                FeedActionListener wishClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new MessageFeedListLoadedTask(MessageFeedAdapter.this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter.processVHWishClickListener(MessageFeedAdapter.this, view, position);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                return new WishItemViewHolder(view, wishClickListener);
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_feed_edit_premium, parent, false);
                FeedActionListener editPremiumClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new MessageFeedListLoadedTask(MessageFeedAdapter.this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        try {
                            // PM profile clicked : open edit profile screen
                            GetJSONResponseHelper.GetBasicProfileResponse profile = (GetJSONResponseHelper.GetBasicProfileResponse) adapter.feedData.rows.get(position).value;
                            // Edit-premium rows (type 3) open the premium profile editor for the
                            // row's profile ID. A value that is not a profile response fails the
                            // cast and is logged.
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                FeedItemHolder holder = new FeedItemHolder(view);
                holder.listener = editPremiumClickListener;
                holder.avatarImage = (RoundedImageView) view.findViewById(R.id.img_profile);
                holder.nameText = (TextView) view.findViewById(R.id.txt_person_name);
                holder.detailText = (TextView) view.findViewById(R.id.txt_edit_premium_profile);
                // The whole card uses the holder as its click listener.
                view.setOnClickListener(holder);
                return holder;
            }
            // Premium candidate rows (type 4) hold a nested horizontal list. onResult stores
            // fetched lists in the row, and updateItem resets it.
            case 4: {
                View view = inflater.inflate(R.layout.item_feed_mat_pm, parent, false);
                FeedActionListener premiumMatrimonyClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    // Resets a type 4 or 5 row to Boolean.FALSE and rebinds it on the UI thread.
                    // For a type 4 row, bindInboxItem then sees neither null nor a list and hides
                    // the nested list. Other types are left alone.
                    public final void updateItem(int position) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                int itemPosition = position;
                                MessageFeedAdapter adapter = MessageFeedAdapter.this;
                                try {
                                    TypedItem item = adapter.feedData.rows.get(itemPosition);
                                    int itemType = item.type;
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
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        // Only list results are stored, on the UI thread, and the TRUE payload
                        // makes bindInboxItem refill the nested list.
                        if (recycler != null && result instanceof ArrayList) {
                            // Post a Runnable to ui thread
                            recycler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    MessageFeedAdapter adapter = MessageFeedAdapter.this;
                                    int itemPosition = position;
                                    // The row is looked up again when the runnable runs, not when
                                    // the result arrived, because rows can be inserted or removed
                                    // in between. It is written only if that position still holds
                                    // a type 4 TypedItem.
                                    if (itemPosition != -1) {
                                        try {
                                            Object posData = adapter.getItemAt(itemPosition);
                                            if (posData instanceof TypedItem && ((TypedItem) posData).type == 4) {
                                                ((TypedItem) posData).value = result;
                                                adapter.feedData.rows.set(itemPosition, (TypedItem) posData);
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {}

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                NestedListViewHolder holder = new NestedListViewHolder(view);
                holder.adapter = premiumMatrimonyClickListener;
                RecyclerView candidatesView = (RecyclerView) view.findViewById(R.id.recyclerView_candidates);
                holder.recyclerView = candidatesView;
                Context itemContext = view.getContext();
                // Each holder gets a new PremiumCandidateAdapter, which bindInboxItem later casts
                // back and refills.
                PremiumCandidateAdapter candidateAdapter = new PremiumCandidateAdapter(itemContext);
                candidatesView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                candidatesView.setAdapter(candidateAdapter);
                return holder;
            }
            case 5: {
                View view = inflater.inflate(R.layout.item_feed_native_ad, parent, false);
                FeedActionListener nativeAdItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        try {
                            // Only taps on the filter icon of a row that still holds its ad react.
                            // The dialog stays up while the UI config is fetched for
                            // AdapterApiListener.
                            if (adapter.feedData.rows.get(position).value != null && view.getId() == R.id.img_view) {
                                View parentView = (View) view.getParent();
                                try {
                                    adapter.showProgressDialog();
                                    new ApiRequestSender(adapter.context, new AdapterApiListener(adapter)).getUIConfig(false);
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                MediaViewHolder holder = new MediaViewHolder(view);
                holder.listener = nativeAdItemClickListener;
                // The filter icon is found here and its taps go to the holder. The full bind adds
                // it to the container only when filtering is allowed.
                holder.container = (LinearLayout) view.findViewById(R.id.nativeAdContainer);
                (holder.iconView = (ImageView) view.findViewById(R.id.img_view)).setOnClickListener(holder);
                return holder;
            }
            case 6: {
                View view = inflater.inflate(R.layout.item_my_feed_instruction, parent, false);
                FeedActionListener myFeedInstructionClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        try {
                            // Every tap on the instruction row opens the send screen, tagged
                            // my_feed_instructions.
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        Context context = MessageFeedAdapter.this.context;
                        try {
                            // take action based on the clicked item (button/layout/imageview)
                            int viewId = view.getId();
                            // Yes on the like question stores the show time, the start of today
                            // and the like time, then rebinds the row.
                            if (viewId == R.id.btn_yes) {
                                CTPrefManager pref = new CTPrefManager();
                                pref.setPref(System.currentTimeMillis(), "LastAppRateShow");
                                pref.setPref(AppUtils.getStartOfDayMillis(Calendar.getInstance()), "LastAppRateTime");
                                pref.setPref(System.currentTimeMillis(), "LastAppLikeTime");
                                notifyItemChanged(position);

                            } else if (viewId == R.id.btn_no) {
                                ActivityLogger.logActivityEvent(context, "ct_app_rate_cancel", true);
                                // No stores false in the row before rebinding, then resets the
                                // rate show time to -1 and the rate time to 0.
                                feedData.rows.get(position).value = false;
                                notifyItemChanged(position);
                                CTPrefManager pref = new CTPrefManager();
                                pref.setPref(-1L, "LastAppRateShow");
                                pref.setPref(0L, "LastAppRateTime");
                            } else if (viewId == R.id.lblRateMsg || viewId == R.id.btn_rate_us || viewId == R.id.imgCTIcon) {
                                // Rating through the message, the star button or the app icon
                                // resets the three rate preferences, hides the row and starts the
                                // review flow.
                                CTPrefManager pref = new CTPrefManager();
                                pref.setPref(-1L, "LastAppRateShow");
                                pref.setPref(0L, "LastAppLikeTime");
                                pref.setPref(0L, "LastAppRateTime");
                                dismissItem(position);
                                checkInAppReview();
                            } else if (viewId == R.id.btn_yes_feedback) {
                                // Both feedback answers log an event and hide the row; yes also
                                // opens the feedback screen.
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                RatingViewHolder holder = new RatingViewHolder(view);
                holder.ratingModel = ratingClickListener;
                holder.cardView = (CardView) view.findViewById(R.id.rating_view);
                holder.questionLayout = (RelativeLayout) view.findViewById(R.id.layout_like);
                holder.questionText = (TextView) view.findViewById(R.id.txt_msg);
                // Every button and tappable view uses the holder itself as its click listener.
                Button yesButton = holder.yesButton = (Button) view.findViewById(R.id.btn_yes);
                Button noButton = holder.notReallyButton = (Button) view.findViewById(R.id.btn_no);
                yesButton.setOnClickListener(holder);
                noButton.setOnClickListener(holder);
                holder.feedbackLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback);
                holder.feedbackText = (TextView) view.findViewById(R.id.txt_msg_feedback);
                Button yesFeedbackButton = holder.feedbackYesButton = (Button) view.findViewById(R.id.btn_yes_feedback);
                Button noFeedbackButton = holder.feedbackNoButton = (Button) view.findViewById(R.id.btn_no_feedback);
                yesFeedbackButton.setOnClickListener(holder);
                noFeedbackButton.setOnClickListener(holder);
                holder.reviewLayout = (LinearLayout) view.findViewById(R.id.layout_rate);
                View appIcon = view.findViewById(R.id.imgCTIcon);
                appIcon.setClickable(true);
                appIcon.setOnClickListener(holder);
                TextView rateMessage = (TextView) view.findViewById(R.id.lblRateMsg);
                holder.reviewText = rateMessage;
                rateMessage.setClickable(true);
                rateMessage.setOnClickListener(holder);
                holder.likeText = (TextView) view.findViewById(R.id.lblFiveStarMsg);
                (holder.reviewStarButton = (Button) view.findViewById(R.id.btn_rate_us)).setOnClickListener(holder);
                return holder;
            }
            case 8: {
                View view = inflater.inflate(R.layout.item_age_wise_search, parent, false);
                FeedActionListener ageWiseClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        // All three callbacks open the age-wise search tab.
                        MessageFeedAdapter.processVHAgeWiseSearchClickListener(MessageFeedAdapter.this);
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        MessageFeedAdapter.processVHAgeWiseSearchClickListener(MessageFeedAdapter.this);
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter.processVHAgeWiseSearchClickListener(MessageFeedAdapter.this);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                PositionCallback ageWiseActionListener = new PositionCallback() {
                    @Override
                    public final void onPositionChanged(int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        // A position change fetches the UI config again, for UiConfigListener.
                        new ApiRequestSender(adapter.context, new UiConfigListener(adapter)).getUIConfig(true);
                    }
                };
                AgeWiseViewHolder holder = new AgeWiseViewHolder(view, ageWiseClickListener, ageWiseActionListener, false);
                holder.topLayout.setVisibility(View.VISIBLE);
                return holder;
            }
            case 9: {
                View view = inflater.inflate(R.layout.item_feed_load_more, parent, false);
                // The end row (type 9) holds only a progress bar, which the full bind sets
                // indeterminate; removeItemAtPosition removes this row.
                return new ProgressViewHolder(view);
            }
            case 11: {
                View view = inflater.inflate(R.layout.item_type_feed, parent, false);
                FeedActionListener feedTypeItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        try {
                            FeedCallbacks callback = adapter.activityCallback;
                            if (callback != null) {
                                // Feed-type taps hand the row's MessageType to the host through
                                // onDataAction.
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                ButtonViewHolder holder = new ButtonViewHolder(view);
                holder.textView = (TextView) view.findViewById(R.id.text_name);
                holder.imageView = (ImageView) view.findViewById(R.id.img_profile);
                view.setOnClickListener(holder);
                holder.listener = feedTypeItemClickListener;
                return holder;
            }
            case 12: {
                View view = inflater.inflate(R.layout.item_feed_basic_profile, parent, false);
                // Profile row (type 12): the profile and tree layouts both report taps to the
                // holder.
                ProfileViewHolder holder = new ProfileViewHolder(view);
                holder.context = view.getContext();
                holder.nameText = (TextView) view.findViewById(R.id.txt_profile);
                holder.detailText = (TextView) view.findViewById(R.id.txt_tree);
                holder.avatarImage = (RoundedImageView) view.findViewById(R.id.img_profile);
                View profileLayout = view.findViewById(R.id.layout_profile);
                profileLayout.setClickable(true);
                profileLayout.setOnClickListener(holder);
                View treeLayout = view.findViewById(R.id.layout_tree);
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        recycler.post(new MessageFeedListLoadedTask(MessageFeedAdapter.this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int position, Object param) {
                        // The dialog is dismissed as soon as a result arrives. The result then
                        // becomes a payload, which the invite card's partial bind reads as a
                        // community info response or a bitmap list.
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        adapter.dismissProgressDialog();
                        View recycler = adapter.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                MessageFeedAdapter.this.notifyItemChanged(position, param);
                            }
                        });
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        Context context = MessageFeedAdapter.this.context;
                        try {
                            // take action based on the clicked item (button/layout/imageview)
                            int viewId = view.getId();
                            // Invite opens SMS sharing, tagged feed_invite_contact; share opens
                            // the app share sheet.
                            if (viewId == R.id.btn_invite) {
                                String reference = "FeedInviteItem";
                                CTNavigation.shareBySms(context, reference, "", "", "SMS", "feed_invite_contact");
                            } else if (viewId == R.id.btn_share) {
                                AppUtils.shareApp(context);
                            }
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processInviteClickListener error :", ex, true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                InviteCardHolder holder = new InviteCardHolder(view);
                holder.listener = inviteClickListener;
                holder.cardView = (CardView) view.findViewById(R.id.rating_view);
                holder.logo = (RoundedImageView) view.findViewById(R.id.img_logo);
                holder.message = (TextView) view.findViewById(R.id.txt_msg);
                Button inviteButton = (Button) view.findViewById(R.id.btn_invite);
                holder.inviteButton = inviteButton;
                // The invite button starts hidden, with a tinted person-add icon on its left.
                inviteButton.setVisibility(View.GONE);
                AppUtils.setLeftDrawable(inviteButton, R.drawable.ic_person_add, R.color.colorPrimary);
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        // take action based on the clicked item (button/layout)
                        int vid = view.getId();
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        // The remove button opens the Update/Ignore menu, and
                        // PendingEditMenuListener gets the view, position and edit to act on the
                        // choice. A hidden row returns without a menu.
                        if (vid == R.id.btnRemoveUserAction) {
                            ImageView imgMenu = (ImageView) view;
                            Context context = adapter.context;
                            try {
                                PendingEdit itemInfo = (PendingEdit) adapter.feedData.rows.get(position).value;
                                if (itemInfo == null) {
                                    return;
                                }

                                // show popup menu with Update/Ignore options
                                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context, imgMenu);
                                Menu menu = popupMenu.getMenu();
                                popupMenu.inflate(R.menu.menu_ignore_edit_pending);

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

                                popupMenu.setOnMenuItemClickListener(new PendingEditMenuListener(adapter, view, position, itemInfo));
                                popupMenu.setForceShowIcon(true);
                                popupMenu.show();
                                return;
                            } catch (Exception ex) {
                                ActivityLogger.logErrorReport("MessageFeedAdapter IgnorePendingEdit error :", ex, true);
                                return;
                            }
                        }
                        // Every click on this holder other than the remove button, including taps
                        // on the card itself, opens the user action at this position.
                        MessageFeedAdapter.processEditUserActionClickListener(adapter, position);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                ItemViewHolder holder = new ItemViewHolder(view);
                holder.itemListener = userActionItemClickListener;
                holder.cardView = (CardView) view.findViewById(R.id.card_view);
                holder.thumbnailImage = (RoundedImageView) view.findViewById(R.id.img_action);
                holder.titleText = (TextView) view.findViewById(R.id.txt_msg);
                view.setOnClickListener(holder);
                ((ImageButton) view.findViewById(R.id.btnRemoveUserAction)).setOnClickListener(holder);
                return holder;
            }
            case 16: {
                View view = inflater.inflate(R.layout.item_header_title, parent, false);
                TextViewHolder holder = new TextViewHolder(view);
                holder.titleView = (TextView) view.findViewById(R.id.section_text);
                return holder;
            }
            case 17: {
                View view = inflater.inflate(R.layout.item_feed_suggest_user_action, parent, false);
                FeedActionListener suggestUserActionItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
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
                                    // display rows share the pendingValue text and count as
                                    // neither taken nor dismissed, so they are not saved.
                                    if (pendingItem.editAction.equalsIgnoreCase("display")) {
                                        new ShareSuvicharTask(context, pendingItem.pendingValue).execute(new Void[0]);
                                        break;
                                    }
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
                                            // Profile-field actions leave actionTaken false, so
                                            // the tap alone does not mark the suggestion edited.
                                            adapter.openProfileField(pendingItem.profileId, pendingItem.editAction);
                                            break;
                                        case "invite":
                                            ContactInviteHelper.inviteContact(context, pendingItem.profileId);
                                            actionTaken = true;
                                            break;
                                        case "share":
                                            AppUtils.shareApp(context);
                                            actionTaken = true;
                                            break;
                                        case "message":
                                            adapter.openNewMessage("UserActionMessage");
                                            actionTaken = true;
                                            break;
                                        default:
                                            // An unknown action counts as taken.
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
                                    // The menu icon shares pendingPlace with an extra empty
                                    // argument; img_share shares it without one.
                                    new ShareSuvicharTask(context, pendingItem.pendingPlace, "").execute(new Void[0]);
                                    break;
                                }
                                case R.id.img_share: {
                                    new ShareSuvicharTask(context, pendingItem.pendingPlace).execute(new Void[0]);
                                    break;
                                }
                                default:
                                    break;
                            }

                            // Taken or dismissed actions are saved as edited and unsaved; only a
                            // dismissal also hides the row.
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                SuggestUserViewHolder holder = new SuggestUserViewHolder(view);
                holder.listener = suggestUserActionItemClickListener;
                holder.message = (TextView) view.findViewById(R.id.txt_message);
                (holder.suvicharLayout = (MaterialCardView) view.findViewById(R.id.layout_suvichar)).setVisibility(View.GONE);
                holder.suvicharTitle = (TextView) view.findViewById(R.id.title_suvichar);
                // The star is mutated before being tinted black, so other uses of ic_star keep
                // their colour, and it is placed at both ends of the title.
                Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.ic_star);
                drawable.mutate()
                        .setColorFilter(ContextCompat.getColor(view.getContext(), R.color.black), PorterDuff.Mode.SRC_IN);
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        // take action based on the clicked item (button/layout/item)
                        int vid = view.getId();
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        // Every view except the contact button goes through
                        // processVHWishClickListener.
                        if (vid == R.id.btn_contact_wp) {
                            Object posData = adapter.feedData.rows.get(position).value;
                            return;
                        }
                        // Game tap click
                        MessageFeedAdapter.processVHWishClickListener(adapter, view, position);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                HousieGameViewHolder holder = new HousieGameViewHolder(view);
                try {
                    holder.listener = gameHousieClickListener;
                    holder.contentLayout = (LinearLayout) view.findViewById(R.id.layout_main);
                    // Both bind steps run inside the try. If the first throws, the promotion views
                    // stay unbound, but the holder is still returned after logging.
                    holder.initHousieViews(view);
                    holder.initPromotionViews(view);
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
            case 20:
            case 21: {
                View view = inflater.inflate(R.layout.item_age_wise_shortlist, parent, false);
                AgeWiseListAdapter.ShortlistViewHolder.ItemClickListener itemClickListener = new AgeWiseListAdapter.ShortlistViewHolder.ItemClickListener() {
                    @Override
                    public final void onItemClick(int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        try {
                            Object posData = adapter.feedData.rows.get(position).value;
                            int itemType = adapter.getItemViewType(position);
                            // Type 20 opens the selectors screen and type 21 the suggested
                            // profiles; both need a SelectionCountRecord value.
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
                            Object posData = MessageFeedAdapter.this.feedData.rows.get(position).value;
                            if (posData instanceof Feed) {
                                Feed feed = (Feed) posData;
                                if (view.getId() == R.id.txt_msg_text) {
                                    if (AppUtils.isPhoneNumberUri(text)) {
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
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // News lists use NewsFeedListLoadedTask, not the user feed's task.
                        recycler.post(new NewsFeedListLoadedTask(MessageFeedAdapter.this, menuType, feedList));
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int position, Object param) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                MessageFeedAdapter.this.notifyItemChanged(position, param);
                            }
                        });
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        Context context = adapter.context;
                        GetJSONResponseHelper.FeedVideosList videoItem;
                        boolean isYouTube;
                        try {
                            Feed feed = (Feed) adapter.feedData.rows.get(position).value;
                            // Hidden rows ignore taps.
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
                                    adapter.shareAdvtViaWhatsApp(feed.WhatsAppNo);
                                    return;
                                case R.id.btn_share_wp:
                                case R.id.img_forward_msg:
                                case R.id.img_share_wp: {
                                    // Unlike the user feed's share buttons, these set no action
                                    // type and log no video share.
                                    new ShareFeedTask(context, feed, "").execute(new Void[0]);
                                    return;
                                }
                                // Here the feed image behaves like the name and profile image,
                                // while in the user feed it opens photos or videos.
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
                                    pathView.expandedProfileId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID1, position);
                                    MessageFeedAdapter.logSeeRelationOpen();
                                    return;
                                }
                                case R.id.layout_relation_profile_second: {
                                    RelationPathView pathView = new RelationPathView(context);
                                    pathView.expandedProfileId = feed.WishID;
                                    pathView.scheduleExpandedRelation(view, feed.RelationProfileID2, position);
                                    MessageFeedAdapter.logSeeRelationOpen();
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
                                    adapter.processRelationChildViewClicks(view, position);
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                return new FeedViewHolder(view, newsFeedClickListener);
            }
            case 23: {
                View view = inflater.inflate(R.layout.item_news_post_feed, parent, false);
                FeedActionListener postNewsFeedItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                NewsFeedViewHolder holder = new NewsFeedViewHolder(view);
                holder.itemListener = postNewsFeedItemClickListener;
                holder.cardView = (CardView) view.findViewById(R.id.item_layout_container);
                // The card is hidden as soon as the holder is created.
                holder.hideItemView();
                holder.titleText = (TextView) view.findViewById(R.id.txt_title);
                holder.thumbnailImage = (RoundedImageView) view.findViewById(R.id.img_option);
                (holder.actionButton = (Button) view.findViewById(R.id.btn_submit)).setOnClickListener(holder);
                view.setClickable(true);
                view.setOnClickListener(holder);
                return holder;
            }
            case 24: {
                View view = inflater.inflate(R.layout.item_banner_housie, parent, false);
                // WishClickListener handles wish taps. wishLoader loads avatars the same way
                // requestPersonImage does, recording "Request Person Image " plus the file name
                // under feedType.
                WishClickListener listeners = new WishClickListener(this);
                ImageRequestListener wishLoader = new ImageRequestListener() {
                    @Override
                    public final void requestImage(int position, int feedType, String imageUrl, Request.Priority priority, long profileId) {
                        if (imageUrl != null && imageUrl.length() != 0) {
                            MessageFeedAdapter adapter = MessageFeedAdapter.this;
                            ImageLoader imageLoader = new ImageLoader(adapter.context);
                            adapter.addPendingMessage(feedType, "Request Person Image " + ImageLoader.fileNameFromUrl(imageUrl));
                            imageLoader.priority = priority;
                            imageLoader.load(imageUrl, new AvatarBitmapCallback(adapter, position, feedType));
                        }
                    }
                };
                PlayerEventListener host = commentSheetHost;
                return new HousieAdBannerHolder(view, listeners, wishLoader, host);
            }
            case 25: {
                View view = inflater.inflate(R.layout.item_feed_couton, parent, false);
                // Crouton rows (type 25) use a NoOpFeedListener, and the holder is their click
                // listener.
                NoOpFeedListener croutonListener = new NoOpFeedListener();
                CroutonViewHolder holder = new CroutonViewHolder(view);
                holder.textView = (TextView) view.findViewById(R.id.tv_crouton);
                view.setOnClickListener(holder);
                holder.listener = croutonListener;
                return holder;
            }
            case 26: {
                View view = inflater.inflate(R.layout.item_feed_mat_pm_v2, parent, false);
                FeedActionListener premiumMatrimonyClickListenerV2 = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    // Same reset as the type 4 listener, but for type 5 or 26 rows; it also skips
                    // position -1.
                    public final void updateItem(int position) {
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        if (recycler == null) {
                            return;
                        }
                        // Post a Runnable to ui thread
                        recycler.post(new Runnable() {
                            @Override
                            public final void run() {
                                MessageFeedAdapter adapter = MessageFeedAdapter.this;
                                int itemPosition = position;
                                try {
                                    if (itemPosition != -1) {
                                        TypedItem item = adapter.feedData.rows.get(itemPosition);
                                        int itemType = item.type;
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
                        View recycler = MessageFeedAdapter.this.recyclerView;
                        // Same flow as type 4, but for type 26 rows; the TRUE payload lets
                        // bindPremiumMatrimonyItem refresh.
                        if (recycler != null && result instanceof ArrayList) {
                            // Post a Runnable to ui thread
                            recycler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    MessageFeedAdapter adapter = MessageFeedAdapter.this;
                                    int itemPosition = position;
                                    if (itemPosition != -1) {
                                        try {
                                            // find item and update its result
                                            Object posData = adapter.getItemAt(itemPosition);
                                            if (posData instanceof TypedItem && ((TypedItem) posData).type == 26) {
                                                ((TypedItem) posData).value = result;
                                                adapter.feedData.rows.set(itemPosition, (TypedItem) posData);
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {}

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                PremiumMatrimonyViewHolder holder = new PremiumMatrimonyViewHolder(view);
                try {
                    holder.listener = premiumMatrimonyClickListenerV2;
                    holder.candidateLayout = (RelativeLayout) view.findViewById(R.id.layout_premium_candidate);
                    TextView headerTitle = (TextView) view.findViewById(R.id.header_title);
                    // Header texts are translated once, when the holder is created.
                    headerTitle.setText(CTLangManager.getInstance().translate("Premium Candidates"));
                    AppUtils.applyAppFont(headerTitle);
                    TextView headerCommunity = (TextView) view.findViewById(R.id.header_community);
                    headerCommunity.setText(CTLangManager.getInstance().translate(VVPollApp.getCommName()));
                    AppUtils.applyAppFont(headerCommunity);
                    holder.candidatesView = (RecyclerView) view.findViewById(R.id.recyclerView_candidates);
                    holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    Context itemContext = view.getContext();
                    ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates = new ArrayList<>();
                    // The candidate adapter starts with an empty list and the item's context.
                    InboxCandidateAdapter candidateAdapter = new InboxCandidateAdapter(0);
                    candidateAdapter.candidates = candidates;
                    candidateAdapter.context = itemContext;
                    try {
                        candidateAdapter.listener = (InboxCandidateAdapter.OnCandidateSelectedListener) itemContext;
                    } catch (ClassCastException ignored) {
                        // the hosting context does not handle candidate clicks
                    }
                    RecyclerView candidatesView = holder.candidatesView;
                    candidatesView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    holder.candidatesView.setAdapter(candidateAdapter);
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("VHPremiumMatrimonyItemV2 init error :", ex, true);
                }
                return holder;
            }
            case 27:
                try {
                    View view = inflater.inflate(R.layout.item_feed_message_types, parent, false);
                    // The message types and the last search text are read from the host at
                    // creation. The cast needs MessageFeedActivity, and a failure before the
                    // holder is built makes the method log and return null.
                    ArrayList<GetJSONResponseHelper.MessageType> messageTypes = ((MessageFeedActivity) ctx).getCurrentMessageTypes();
                    String searchText = lastSearchText;
                    FeedActionListener feedMessageTypesClickListener = new FeedActionListener() {
                        @Override
                        public final void onViewAction(View view, int position, String text) {
                            throw new kotlin.NotImplementedError("An operation is not implemented.");
                        }

                        @Override
                        public final void onListLoaded(int menuType, ArrayList feedList) {
                            throw new kotlin.NotImplementedError("An operation is not implemented.");
                        }

                        @Override
                        public final void onEventRecorded(String text, String action, String component, String keyName) {
                            throw new kotlin.NotImplementedError("An operation is not implemented.");
                        }

                        @Override
                        public final void onResult(int menuType, Object obj) {
                            throw new kotlin.NotImplementedError("An operation is not implemented.");
                        }

                        @Override
                        public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                            throw new kotlin.NotImplementedError("An operation is not implemented.");
                        }

                        @Override
                        public final void onViewLongClick(View view, int position) {
                            MessageFeedAdapter adapter = MessageFeedAdapter.this;
                            Context context = adapter.context;
                            try {
                                if (view.getId() == R.id.btn_send_new_message) {
                                    adapter.openSendMessageScreen("hasttag_unread_item");
                                    return;
                                }
                                // Every tap except the new message button first broadcasts
                                // RELOAD_ACTION, limited to this app's package, then acts on the
                                // view's tag.
                                Intent intent = new Intent(AppConstants.RELOAD_ACTION);
                                intent.setPackage(VVPollApp.instance.getPackageName());
                                VVPollApp.instance.getApplicationContext().sendBroadcast(intent);
                                // The tag names the target. AgeWiseList opens the age-wise tab,
                                // BecomePM goes to premium profiles or payment, and anything else
                                // is split on ':' and its first part selects a feed type. Example:
                                // tag "News:3" selects News.
                                String type = view.getTag().toString();
                                if (type.equalsIgnoreCase("AgeWiseList")) {
                                    if (context instanceof MessageFeedActivity) {
                                        MessageFeedActivity.selectTabWithDefaults((MessageFeedActivity) context, 1, AppSettings.ageWiseSearch, 0, 12);
                                    }
                                    return;
                                }
                                if (type.equalsIgnoreCase("BecomePM")) {
                                    if (AppUtils.isMemberLoggedIn()) {
                                        CTNavigation.openMyPremiumProfiles(context, "", "become_premium");
                                        return;
                                    }
                                    // anonymous MatPm payment, need to store before calling register
                                    TransactionStore onlineData = TransactionStore.loadTransaction();
                                    // The stored transaction gets no options, paid set to true and
                                    // reference MatPay before the payment screen opens with its
                                    // profileId.
                                    onlineData.membershipOptions = null;
                                    onlineData.paid = true;
                                    onlineData.transactionRef = "MatPay";
                                    TransactionStore.saveTransaction(onlineData);
                                    CTNavigation.openPayment(adapter.context, "", onlineData.profileId, onlineData.membershipOptions, onlineData.transactionRef, "my_pm_member");
                                    return;
                                }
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
                            throw new kotlin.NotImplementedError("An operation is not implemented.");
                        }
                    };
                    MessageTypeViewHolder holder = new MessageTypeViewHolder(view);
                    try {
                        holder.listener = feedMessageTypesClickListener;
                        holder.messageTypes = messageTypes;
                        holder.selectedType = searchText;
                        holder.findViews(view);
                        return holder;
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("VHFeedMessageTypes error :", ex, true);
                        return holder;
                    }
                } catch (Exception ex) {
                    // A failure before the holder exists returns null, the same outcome as an
                    // unknown type.
                    ActivityLogger.logErrorReport("MessageFeedAdapter VIEW_FEED_MESSAGE_TYPES onCreate error :", ex, true);
                    android.util.Log.e("MessageFeedAdapter", "there is no type that matches the type " + viewType
                            + " + make sure your using types correctly");
                    return null;
                }
            case 28: {
                View view = inflater.inflate(R.layout.item_pm_option, parent, false);
                FeedActionListener optionItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        Context ctx = adapter.context;
                        try {
                            // handle BecomePM button
                            if (view.getId() == R.id.btn_become_pm) {
                                if (AppUtils.isMemberLoggedIn()) {
                                    CTNavigation.openMyPremiumProfiles(ctx, "", "become_premium");
                                    return;
                                }
                                // anonymous MatPm payment, need to store before calling register
                                TransactionStore onlineData = TransactionStore.loadTransaction();
                                onlineData.membershipOptions = null;
                                onlineData.paid = true;
                                onlineData.transactionRef = "MatPay";
                                TransactionStore.saveTransaction(onlineData);
                                CTNavigation.openPayment(adapter.context, "", onlineData.profileId, onlineData.membershipOptions, onlineData.transactionRef, "my_pm_member");
                                return;
                            }
                            PlaceholderConfig msgObj = (PlaceholderConfig) adapter.feedData.rows.get(position).value;
                            // Only "Benefits Of Premium Matrimony", ignoring case, opens the
                            // benefits page; every other option opens the VIP page.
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
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                return new PremiumOptionViewHolder(view, optionItemClickListener);
            }
            case 29: {
                View view = inflater.inflate(R.layout.item_notification_settings, parent, false);
                FeedActionListener notificationSettingsItemClickListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        Context context = MessageFeedAdapter.this.context;
                        try {
                            Intent intent;
                            // Android 8.0 (O) and later open this app's notification settings;
                            // older releases open the app details screen instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(Settings.EXTRA_APP_PACKAGE, VVPollApp.instance.getPackageName());
                            } else {
                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.parse("package:" + VVPollApp.instance.getPackageName()));
                            }

                            context.startActivity(intent);
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter processVHNotificationSettingsItemClickListener error :", ex, true);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                NotificationPromptViewHolder holder = new NotificationPromptViewHolder(view);
                holder.clickListener = notificationSettingsItemClickListener;
                holder.card = (MaterialCardView) view.findViewById(R.id.item_layout_container);
                holder.promptText = (TextView) view.findViewById(R.id.txt_title);
                ShapeableImageView optionImage = (ShapeableImageView) view.findViewById(R.id.img_option);
                view.setOnClickListener(holder);
                return holder;
            }
            case 30: {
                XmatProfileCardBindingBase bindingXmat = DataBindingUtil.inflate(inflater, R.layout.item_feed_xmat_suggestion, parent, false);
                FeedActionListener xPMItemListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    public final void loadProfile(long profileId) {
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        // Loads the profile for editing, and JoinResultListener receives the
                        // result with the profile ID.
                        new ProfileApi(adapter.context, new JoinResultListener(adapter, profileId), profileId, true).requestLoadEditProfile();
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        // Only the age-wise button reacts, opening the age-wise tab.
                        if (view.getId() == R.id.btn_view_age_wise) {
                            MessageFeedAdapter.processVHAgeWiseSearchClickListener(MessageFeedAdapter.this);
                        }
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                NoOpPositionListener noOpPositionListener = new NoOpPositionListener();
                return new XmatSuggestionViewHolder(bindingXmat, xPMItemListener, noOpPositionListener, MessageFeedAdapter.this);
            }
            case 31: {
                // Vertical rows (type 31) use data binding, and the full bind sends the UI config
                // request for the first empty one.
                ProgressRecyclerBaseBinding bindingVertical = DataBindingUtil.inflate(inflater, R.layout.item_vertical, parent, false);
                NoOpProfileListener noOpProfileListener = new NoOpProfileListener();
                return new VerticalItemViewHolder(bindingVertical, noOpProfileListener);
            }
            case 32: {
                AbstractInviteBinding binding = DataBindingUtil.inflate(inflater, R.layout.wa_group_invite_item, parent, false);
                FeedActionListener waGroupInviteListener = new FeedActionListener() {
                    @Override
                    public final void onViewAction(View view, int position, String text) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onListLoaded(int menuType, ArrayList feedList) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onEventRecorded(String text, String action, String component, String keyName) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onResult(int menuType, Object obj) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onFeedPosted(String txt, String txtValue, String imagePath, String fromScreen, String postedTo) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }

                    @Override
                    public final void onViewLongClick(View view, int position) {
                        int viewId = view.getId();
                        int inviteButtonId = binding.inviteButton.getId();
                        MessageFeedAdapter adapter = MessageFeedAdapter.this;
                        Context context = adapter.context;
                        // The invite button asks for confirmation, and WhatsAppGroupJoinedCallback
                        // gets the answer with the row position. Any other tap opens the group
                        // link from config in a custom tab.
                        if (viewId == inviteButtonId) {
                            try {
                                AlertDialogHelper dialogHelper = new AlertDialogHelper(context);
                                dialogHelper.cancelable = true;
                                WhatsAppGroupJoinedCallback joinedListener = new WhatsAppGroupJoinedCallback(adapter, position);
                                try {
                                    dialogHelper.listener = joinedListener;
                                } catch (ClassCastException ignored) {
                                    // listener could not be attached; the alert is shown without it
                                }
                                dialogHelper.showAlert("WhatsApp", "Are you sure you've already joined the WhatsApp Group?", "YES",
                                        "NO", true, false);
                            } catch (Exception ex) {
                                ActivityLogger.logErrorReport("MessageFeedAdapter setWAGroupJoined error :", ex, true);
                            }
                            return;
                        }
                        CTNavigation.openChromeTab(context, ConfigManager.getInstance().config.waGroupLink);
                    }

                    @Override
                    public final void onReqGetBasicFeedProfile(long profileId, long wishId, int menuType) {
                        throw new kotlin.NotImplementedError("An operation is not implemented.");
                    }
                };
                return new WaGroupInviteViewHolder(binding, waGroupInviteListener);
            }
            case 33: {
                View view = inflater.inflate(R.layout.item_feed_scroll_banner_groups, parent, false);
                // the view model and lifecycle are only available when hosted by MessageFeedActivity
                if (ctx instanceof MessageFeedActivity) {
                    MessageFeedActivity activity = (MessageFeedActivity) ctx;
                    return ScrollBannerGroupsViewHolder.create(view, new NoOpCommentListener(), LifecycleOwnerKt.getLifecycleScope(activity),
                            (BannerViewModel) activity.bannerViewModel.getValue());
                }
                // Outside MessageFeedActivity, no lifecycle scope or view model is passed, and
                // NoOpFeedListener takes the place of NoOpCommentListener.
                return ScrollBannerGroupsViewHolder.create(view, new NoOpFeedListener(), null, null);
            }
            case 34: {
                View view = inflater.inflate(R.layout.shimmer_banner_item, parent, false);
                return new ShimmerBannerViewHolder(view);
            }
            // Unknown types log and return null, so every type stored in rows needs a case above.
            default:
                android.util.Log.e("MessageFeedAdapter", "there is no type that matches the type " + viewType
                        + " + make sure your using types correctly");
                return null;
        }
    }
}
