/*
 * Drives a RecyclerView that shows one feed post in detail: each TypedItem's type picks one of
 * three holders (user post, media row, news post), and rows are bound either in full or through
 * payload-driven partial updates. Click listeners built per holder type switch on the clicked
 * view's id. From there they open profiles, content, albums, share tasks, relation paths or the
 * login and registration gates, and they record feed events along the way. Results that holders
 * report back are posted through the attached RecyclerView as notifyItemChanged payloads, so they
 * come back in through the payload bind path. playingPosition is state shared between the player
 * callbacks and that path, and only the row at that index acts on the play payload. Profile images
 * come from cached Volley responses without network calls, and one non-cancelable progress dialog
 * covers the relation-link and message-options requests.
 */
package app.feed;

import android.app.ProgressDialog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.FeedEventRecorder;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.VVPollApp;
import com.miraren.inbox.model.VHData;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.config.FeedApi;
import app.feed2.FeedViewHolder;
import app.feed2.RelationPathView;
import app.feed2.ShareFeedTask;
import app.lang.LanguageUtil;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.play.ui.PlaybackState;
import app.play.ui.PlayerViewCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the feed detail list. Each item is a TypedItem whose type picks the view holder
 * (see onCreateViewHolder). It also tracks which media row is the playing one for the player
 * callbacks.
 */
public final class FeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetworkListener, PlayerViewCallbacks {
    /**
     * Marker payload compared with equals in the payload bind. A video holder starts playback on
     * it only when its position equals playingPosition, so a stale marker on any other row is
     * ignored.
     */
    private static final String PAYLOAD_PLAY_VIDEO = "PayloadPlayVideo";
    /**
     * Marker payload. On a video holder it leads to attachPlayer instead of a full rebind.
     */
    private static final String PAYLOAD_STOP_VIDEO = "PayloadStopVideo";
    /**
     * Must be set before any click, dialog or navigation method runs, because showProgress,
     * contactWhatsApp and every CTNavigation call here read it without a null check.
     */
    public FragmentActivity activity;
    /**
     * Adapter positions index straight into this list. getItemCount, getItemViewType and both bind
     * methods read it, so it must be non-null before the adapter is attached, and it should change
     * only together with a matching notify call.
     */
    public ArrayList<TypedItem> items;
    /**
     * Adapter position of the row meant to play, with -1 meaning none. onTrackChanged sets it,
     * onItemRemoved and onRefresh set it to -1, and until one of them runs it holds the Java
     * default 0.
     */
    public int playingPosition;
    /**
     * Assigned in onAttachedToRecyclerView and used only to post work onto the UI queue. The
     * holder callbacks skip posting while it is still null.
     */
    public RecyclerView recyclerView;
    /**
     * At most one dialog is referenced at a time. dismissDialog sets it back to null, so the next
     * showProgress builds a fresh dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Receives the GetBasicFeedProfile requests forwarded from user feed holders. While it is null
     * those requests are dropped.
     */
    public FeedProfileListener profileListener;
    /**
     * Handed to every UserFeedViewHolder as its callback and set as playerListener on every media
     * holder.
     */
    public FeedDetailViewFragment feedCallback;

    /**
     * The argument is ignored and no field is initialised here. The caller fills the public fields
     * afterwards, and getItemCount will throw while items is still null.
     */
    public FeedDetailAdapter(int unused) {
    }

    public void showProgress() {
        // Showing a dialog on a finishing activity can fail with a window token error, so nothing
        // is shown in that case.
        if (!activity.isFinishing()) {
            // A dialog already on screen is reused as it is. Otherwise a new one replaces the
            // field, including a stale one that was created but is no longer showing.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading.Please wait..."));
                // Back press and outside touches cannot close it, so it stays up until
                // dismissDialog is called.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Static so it can be called with just the adapter reference. It does nothing when the
     * activity context is invalid or no dialog is showing, which makes repeated calls harmless.
     */
    public static void dismissDialog(FeedDetailAdapter feedDetailAdapter) {
        if (!AppUtils.isContextInvalid(feedDetailAdapter.activity))
            if (feedDetailAdapter.progressDialog != null && feedDetailAdapter.progressDialog.isShowing()) {
                feedDetailAdapter.progressDialog.dismiss();
                // Clearing the field lets showProgress build a new dialog next time instead of
                // reusing a dismissed one.
                feedDetailAdapter.progressDialog = null;
            }
    }

    /**
     * Reads the person image url from the cached GetBasicFeedProfile response, if any.
     */
    public static String getProfileImageUrl(long profileId) {
        // A GetBasicFeedProfile request is built only to obtain its url, which is then used as the
        // Volley cache key. Nothing is sent over the network here, so the result depends on an
        // earlier response having been cached.
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("f", "GetBasicFeedProfile");
            param.put("ProfileID", String.valueOf(profileId));
            ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, param, null);
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(request.url);
            if (entry != null) {
                // The cached body bytes are turned into a String with the platform default charset
                // before Gson parses them.
                String response = new String(entry.data);
                GetJSONResponseHelper.GetBasicFeedProfile getBasicFeedProfile = new Gson().fromJson(response, GetJSONResponseHelper.GetBasicFeedProfile.class);
                // Only Status 1 returns the image url. A cache miss, any other status or any
                // exception (such as a null BFP) falls through to the empty string.
                if (getBasicFeedProfile.Status == 1)
                    return getBasicFeedProfile.BFP.PersonImageUrl;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedDetailAdapter getProfileImgUrlFromFeedProfile error :", e, true);
        }
        return "";
    }

    /**
     * Returns the empty string for a non-positive ID. A logged-in member viewing someone else gets
     * the image chosen by a cached GetRelationLength response. Every other case, and every cache
     * miss, falls back to getProfileImageUrl. Any exception is logged and yields the empty string.
     */
    public static String getRelationProfileImageUrl(long profileId) {
        if (profileId > 0)
            try {
                final ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
                // The relation lookup needs a logged-in member with a known own ID that differs
                // from the target. Viewing your own profile, or being logged out, skips straight
                // to the basic profile image.
                if (AppUtils.isMemberLoggedIn() && profileInfo.ProfileID != 0 && profileInfo.ProfileID != profileId) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("f", "GetRelationLength");
                    param.put("FromProfileID", String.valueOf(profileInfo.ProfileID));
                    param.put("ToProfileID", String.valueOf(profileId));
                    // The FromProfileID and ToProfileID pair becomes part of the cache key, so a
                    // relation cached in one direction is not found for the reverse pair.
                    ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, param, null);
                    Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                    Cache.Entry entry = cache.get(request.url);
                    if (entry != null) {
                        String response = new String(entry.data);
                        GetJSONResponseHelper.GetRelationLengthResponse getRelationLengthResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetRelationLengthResponse.class);
                        // Level 0 falls back to the basic profile image, and any other level uses
                        // ToImage. For example, a cached response with Level 2 returns ToImage
                        // without reading the profile cache at all.
                        return getRelationLengthResponse.Level == 0 ? getProfileImageUrl(profileId) : getRelationLengthResponse.ToImage;
                    } else
                        return getProfileImageUrl(profileId);
                }
                return getProfileImageUrl(profileId);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("FeedDetailAdapter getRelationProfileImageUrl error :", e, true);
                return "";
            }
        return "";
    }

    /**
     * Builds the text that goes with a shared album image: a starred heading, then a newline and
     * the post's ShareUrl. For example, Title "Fair" in English gives "*Fair*" plus newline plus
     * the url. An empty Title and MessageType "Notice" gives "*Notice*", a newline, "*" plus the
     * community name plus "*", then a newline and the url.
     */
    public static String buildShareText(Feed feed) {
        String message = "";
        if (feed.Title.length() > 0) {
            // NativeTitle replaces Title only when the app language is not ENG and NativeTitle is
            // non-empty. Otherwise the English Title is used even in other languages.
            message = "*" + (!LanguageUtil.isLanguage("ENG") && feed.NativeTitle.length() != 0 ? feed.NativeTitle : feed.Title) + "*";
        } else {
            if (feed.MessageType.length() > 0) {
                // The message type is translated only when CTLangManager reports its font
                // available, and it gets its own line above the community name.
                message = "*" + (CTLangManager.getInstance().fontAvailable ? CTLangManager.getInstance().translate(feed.MessageType) : feed.MessageType) + "*" + "\n";
            }
            // The community name is added in both cases, English or native depending on the
            // language check.
            message = LanguageUtil.isLanguage("ENG") ? message + "*" + VVPollApp.getCommName() + "*" : message + "*" + VVPollApp.getCommNativeName() + "*";
        }
        // Title, NativeTitle and MessageType are read with length(), so a null in any field that
        // is reached throws here. Callers in this file do not catch around the call itself, only
        // around the whole click handler.
        return message + "\n" + feed.ShareUrl;
    }

    /**
     * Logs the relation-open activity with a fixed view label. Both listeners call it right after
     * scheduling a RelationPathView expansion.
     */
    public static void sendRelationOpenEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("view", "Feed Detail View");
        ActivityLogger.logUserActivity("ct_see_relation_open", map, false, false);
    }

    /**
     * A logged-in member first has their basic profile fetched, and the WhatsApp number travels
     * with the FeedDetailAdapter_contact callback. A guest goes straight to shareViaWhatsApp with
     * a translated fixed message. The open event is logged before either branch.
     */
    public void contactWhatsApp(String whatsappNo) {
        FragmentActivity activity = this.activity;
        ActivityLogger.logActivityEvent(activity, "ct_feed_whatsApp_open", true);
        if (AppUtils.isMemberLoggedIn()) {
            new ProfileApi(activity, new FeedDetailAdapter_contact(this, whatsappNo), ProfileRepository.getInstance().getProfileId(), false).fetchBasicProfile(false);
        } else {
            AppUtils.shareViaWhatsApp(activity, "Invite", CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n", "Invite ", whatsappNo);
        }
    }

    /**
     * Position of the item at {@code position} within the album built by {@link #buildAlbumList()}.
     */
    public int getAlbumImagePosition(int position) {
        // Maps an adapter position to its index in the list from buildAlbumList by counting only
        // the items that list would include. For example, with items [Feed with LargePhotoUrl,
        // FeedVideosList, FeedPhotosList, FeedPhotosList], position 3 returns 2: index 0 counts,
        // index 1 is skipped, index 2 counts, and index 3 matches.
        try {
            ArrayList<TypedItem> items = this.items;
            int imagePosition = 0;
            for (int i = 0; i < items.size(); i++) {
                TypedItem feedDetail = items.get(i);
                // This filter must stay identical to the one in buildAlbumList, or the returned
                // index will point at a different image in the album.
                if (feedDetail.type == 1 && (feedDetail.value instanceof GetJSONResponseHelper.FeedPhotosList || feedDetail.value instanceof GetJSONResponseHelper.NativeStreamEntry)) {
                    if (i == position) return imagePosition;
                    imagePosition++;
                } else if (feedDetail.type == 0 || feedDetail.type == 2) {
                    if (feedDetail.value instanceof Feed) {
                        Feed feed = (Feed) feedDetail.value;
                        // A Feed item counts as an album image only when it has a LargePhotoUrl. A
                        // Feed without one is skipped here and in buildAlbumList alike.
                        if (feed.LargePhotoUrl.length() > 0) {
                            if (i == position) return imagePosition;
                            imagePosition++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedDetailAdapter getAlbumImagePosition error :", e, true);
        }
        // Also reached when the position is not an album image or an exception was logged, so the
        // album then opens at its first image.
        return 0;
    }

    /**
     * Collects every displayable image in list order. Photos and Feed large photos become type 422
     * UserAlbumEntry items, and stream entries are passed on as type 410. Videos and anything else
     * are left out, so the result may be empty.
     */
    public ArrayList<TypedItem> buildAlbumList() {
        ArrayList<TypedItem> albumList = new ArrayList<>();
        ArrayList<TypedItem> items = this.items;
        for (TypedItem feedDetail : items)
            if (feedDetail.type == 1 && (feedDetail.value instanceof GetJSONResponseHelper.FeedPhotosList || feedDetail.value instanceof GetJSONResponseHelper.NativeStreamEntry)) {
                if (feedDetail.value instanceof GetJSONResponseHelper.FeedPhotosList) {
                    GetJSONResponseHelper.FeedPhotosList p = (GetJSONResponseHelper.FeedPhotosList) feedDetail.value;
                    // UserAlbumEntry is an inner class, so each entry needs a throwaway outer
                    // GetJSONResponseHelper instance to be created.
                    GetJSONResponseHelper.UserAlbumEntry albumEntry = new GetJSONResponseHelper().new UserAlbumEntry();
                    albumEntry.LargeUrl = p.HiResUrl;
                    albumEntry.captionText = p.Title;
                    albumList.add(new TypedItem(422, albumEntry));
                } else {
                    GetJSONResponseHelper.NativeStreamEntry streamEntry = (GetJSONResponseHelper.NativeStreamEntry) feedDetail.value;
                    // The stream entry object is shared, not copied, so changes to it show in both
                    // lists.
                    albumList.add(new TypedItem(410, streamEntry));
                }
            } else if (feedDetail.type == 0 || feedDetail.type == 2)
                if (feedDetail.value instanceof Feed) {
                    Feed feed = (Feed) feedDetail.value;
                    // Unlike getAlbumImagePosition, this loop has no try/catch, so a null
                    // LargePhotoUrl throws out to the media click handler, which logs it.
                    if (feed.LargePhotoUrl.length() > 0) {
                        GetJSONResponseHelper.UserAlbumEntry albumEntry = new GetJSONResponseHelper().new UserAlbumEntry();
                        albumEntry.LargeUrl = feed.LargePhotoUrl;
                        // Feed large photos get an empty caption, while photo list entries carry
                        // their Title.
                        albumEntry.captionText = "";
                        albumList.add(new TypedItem(422, albumEntry));
                    }
                }
        return albumList;
    }

    /**
     * Callers pass the post's WishID as the index, and it is recorded with event code 6 before the
     * profile dialog opens. Failures in either step are logged, not thrown.
     */
    public void openProfile(long profileId, long index, String url, String event_name) {
        try {
            FeedEventRecorder.getInstance().recordFeedEvent(6, index);
            CTNavigation.showProfileDialog(profileId, activity, url, event_name);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedDetailAdapter getXFeedProfile error:", e, true);
        }
    }

    /**
     * Binds one media row according to the runtime class of the item's value: a photo, a video
     * thumbnail or a native stream. Any other value leaves every part hidden.
     */
    public void bindMediaViewHolder(VideoViewHolder itemHolder, int position) {
        Object chatObject = items.get(position).value;
        ImageView thumbnail = itemHolder.fullScreenButton;
        ImageView closeButton = itemHolder.closeButton;
        TextView captionView = itemHolder.captionView;

        // Holders are reused across photo, video and stream rows, so every part is hidden first
        // and each branch shows only what it needs.
        thumbnail.setVisibility(View.GONE);
        itemHolder.container.setVisibility(View.GONE);
        captionView.setVisibility(View.GONE);

        itemHolder.videoContainer.setVisibility(View.GONE);
        itemHolder.thumbContainer.setVisibility(View.GONE);

        if (chatObject instanceof GetJSONResponseHelper.FeedPhotosList) {
            thumbnail.setVisibility(View.VISIBLE);
            final GetJSONResponseHelper.FeedPhotosList p = (GetJSONResponseHelper.FeedPhotosList) chatObject;
            // With no low-res url no load starts, and the image view is still made visible.
            if (p.LowResUrl != null && p.LowResUrl.length() != 0) {
                ImageLoader loader = new ImageLoader(thumbnail.getContext());
                // The callback gets the holder, position, target view and loader, so the image can
                // be applied when the load finishes.
                loader.load(p.LowResUrl, new VideoHolderImageCallback(itemHolder, position, thumbnail, loader));
            }
            captionView.setText(p.Title);
            AppUtils.applyAppFont(captionView);
            // The caption shows only when the text is non-empty after the font is applied.
            if (captionView.getText().length() > 0) captionView.setVisibility(View.VISIBLE);
        } else if (chatObject instanceof GetJSONResponseHelper.FeedVideosList) {
            final GetJSONResponseHelper.FeedVideosList p = (GetJSONResponseHelper.FeedVideosList) chatObject;
            captionView.setText(p.Title);
            AppUtils.applyAppFont(captionView);
            if (captionView.getText().length() > 0) captionView.setVisibility(View.VISIBLE);

            // closeButton is the feed_video image view. It shows the video's ImageUrl thumbnail
            // inside the overlay container made visible next.
            closeButton.setVisibility(View.VISIBLE);
            itemHolder.container.setVisibility(View.VISIBLE);

            // This branch passes the holder's own binding adapter position to the image callback,
            // while the photo branch passes the bind argument.
            int current_position = itemHolder.getBindingAdapterPosition();
            final String url = p.ImageUrl;
            if (url != null && url.length() != 0) {
                ImageLoader loader = new ImageLoader(closeButton.getContext());
                loader.load(url, new VideoHolderImageCallback(itemHolder, current_position, closeButton, loader));
            }
        } else if (chatObject instanceof GetJSONResponseHelper.NativeStreamEntry) {
            // Picks bannerTitle in English and bannerNativeTitle otherwise, with no fallback when
            // the chosen title is empty.
            if (LanguageUtil.isLanguage("ENG")) {
                captionView.setText(((GetJSONResponseHelper.NativeStreamEntry) chatObject).bannerTitle);
            } else {
                captionView.setText(((GetJSONResponseHelper.NativeStreamEntry) chatObject).bannerNativeTitle);
            }
            AppUtils.applyAppFont(captionView);
            if (captionView.getText().length() > 0) {
                captionView.setVisibility(View.VISIBLE);
            } else captionView.setVisibility(View.GONE);
            // The entry is stored on the holder before bindVideo runs, so the holder already has
            // the current stream when binding starts.
            itemHolder.streamEntry = (GetJSONResponseHelper.NativeStreamEntry) chatObject;
            itemHolder.thumbContainer.setVisibility(View.GONE);
            itemHolder.videoContainer.setVisibility(View.VISIBLE);
            itemHolder.bindVideo();
        }
    }

    /**
     * Chooses which relation profile to open from the id of the view's grandparent layout. Any
     * other id does nothing. A grandparent that is not a LinearLayout, or an item that is not a
     * Feed, throws a ClassCastException that is caught and logged.
     */
    public void processRelationClick(View view, int position) {
        ArrayList<TypedItem> feedDetails = this.items;
        try {
            LinearLayout parent = (LinearLayout) view.getParent().getParent();
            switch (parent.getId()) {
                case R.id.layout_relation_profile_second:
                    Feed _feed2 = (Feed) feedDetails.get(position).value;
                    long second_profile_id = _feed2.RelationProfileID2;
                    // The image url comes only from cached responses, so on a cache miss the
                    // dialog gets an empty url.
                    String _url_second = getRelationProfileImageUrl(second_profile_id);
                    openProfile(second_profile_id, _feed2.WishID, _url_second, "relation_profile_view");
                    break;
                case R.id.layout_relation_profile_first:
                    Feed _feed1 = (Feed) feedDetails.get(position).value;
                    long _first_profile_id = _feed1.RelationProfileID1;
                    String _url_first = getRelationProfileImageUrl(_first_profile_id);
                    openProfile(_first_profile_id, _feed1.WishID, _url_first, "relation_profile_view");
                    break;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedDetailAdapter processRelationChildViewClicks error :", e, true);
        }
    }

    /**
     * Opens a post's ContentUrl inside the app or in an external custom tab. Any failure,
     * including a null or malformed url, is caught and logged.
     */
    public void showUserFeedContent(Feed feed) {
        FragmentActivity activity = this.activity;
        try {
            Uri uri = Uri.parse(feed.ContentUrl);
            // The link stays in the app when its path contains "/CTM/", its host matches the app's
            // domain, or its IsWv query parameter is "1" after trimming. Anything else opens
            // externally.
            if (feed.ContentUrl.contains("/CTM/") || AppUtils.isHostMatchingDomain(feed.ContentUrl, "miraren.com") || (uri.getQueryParameter("IsWv") != null && uri.getQueryParameter("IsWv").trim().equals("1"))) {
                UriCommandHandler handler = new UriCommandHandler(activity, feed.ContentUrl);
                // When UriCommandHandler fully handles the command, nothing else is opened.
                if (handler.handleCommand()) return;
                // Only the "privateurl" command passes the handler's url on to openFeedContent,
                // and every other command passes an empty string.
                String dash_intent = handler.command.equalsIgnoreCase("privateurl") ? handler.url : "";
                CTNavigation.openFeedContent(activity, feed, dash_intent, "feed_click");
            } else {
                CTNavigation.openChromeTab(activity, feed.ContentUrl);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedDetailAdapter showUserFeedContent error :", e, true);
        }
    }

    /**
     * Switching tracks stops the old row and then starts the new one. For example, with
     * playingPosition 2 and a call for 5, a stop is posted for 2, the field becomes 5, and the
     * play runnable is posted. A call for the row already playing does nothing.
     */
    @Override
    public void onTrackChanged(final int position) {
        if (this.playingPosition == position) return;
        if (this.playingPosition != -1) {
            // stops the previously playing item
            this.recyclerView.post(new StopVideoRunnable(this, this.playingPosition));
        }
        this.playingPosition = position;
        // Posted after the stop, so the UI queue runs the stop first. playingPosition is already
        // updated when the play payload is checked.
        recyclerView.post(new PlayVideoPayloadRunnable(this));
    }

    @Override
    public Object getItemAt(int position) {
        // Returns the TypedItem wrapper, not its value.
        return this.items.get(position);
    }

    /**
     * Only removing the row that is currently playing matters. It gets a stop payload posted and
     * playingPosition is reset to -1, while removing any other row leaves playback as it is.
     */
    @Override
    public void onItemRemoved(final int position) {
        if (this.playingPosition != position) return;
        if (this.playingPosition != -1) {
            this.recyclerView.post(new StopVideoPayloadRunnable(this, this.playingPosition));
        }
        this.playingPosition = -1;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Playback tracking is reset without posting a stop to any row.
     */
    @Override
    public void onRefresh() {
        playingPosition = -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null entry in items maps to type 0, the user feed holder.
     */
    @Override
    public int getItemViewType(int position) {
        TypedItem feedDetailWrapper = items.get(position);
        return feedDetailWrapper != null ? feedDetailWrapper.type : 0;
    }

    @Override
    public void networkReqErrorListener(String s, int i) {

    }

    @Override
    public void networkReqSuccessListener(String reqParams, String response, String eventParams) {

    }

    /**
     * Keeps the RecyclerView for posting. The reference is not cleared here when the adapter is
     * detached.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Full bind, dispatching on the holder's class rather than the view type. The value is cast to
     * Feed for user and news holders, so those item types must hold a Feed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrayList<TypedItem> feedDetails = this.items;
        if (holder instanceof UserFeedViewHolder) {
            UserFeedViewHolder userFeedsItemHolder = (UserFeedViewHolder) holder;
            Feed feed = (Feed) feedDetails.get(position).value;
            userFeedsItemHolder.bindFeedData(feed, position, true);
            return;
        }
        if (holder instanceof VideoViewHolder) {
            // Media rows are rebuilt from their value by bindMediaViewHolder.
            bindMediaViewHolder((VideoViewHolder) holder, position);
            return;
        }
        if (holder instanceof FeedViewHolder) {
            FeedViewHolder feedItemHolder = (FeedViewHolder) holder;
            Feed apiFeedObject = (Feed) feedDetails.get(position).value;
            // The two flag arguments differ from the user holder's call, which passes a single
            // true.
            feedItemHolder.bindFeed(apiFeedObject, position, false, true);
        }
    }

    /**
     * Partial bind. Each payload object is handled separately, and an empty payload list means
     * RecyclerView wants a full bind, so the two-argument version runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payload) {
        final ArrayList<TypedItem> feedDetails = this.items;
        if (!payload.isEmpty()) {
            for (Object dataChange : payload) {
                if (holder instanceof UserFeedViewHolder) {
                    UserFeedViewHolder itemHolder = (UserFeedViewHolder) holder;
                    try {
                        Feed feed = (Feed) feedDetails.get(position).value;
                        if (feed != null) {
                            // A VHData payload is used only when it wraps a BasicFeedProfile, and
                            // then the unwrapped profile is passed on. Other VHData payloads are
                            // ignored, and non-VHData payloads are passed on as they are.
                            if (dataChange instanceof VHData) {
                                VHData vhData = (VHData) dataChange;
                                Object value = vhData.object;
                                if (value instanceof GetJSONResponseHelper.BasicFeedProfile)
                                    itemHolder.bindFeedItem(feed, position, value);
                            } else {
                                itemHolder.bindFeedItem(feed, position, dataChange);
                            }
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("FeedDetailAdapter onBindVHUserFeedItem error :", e, true);
                    }
                    continue;
                }
                if (holder instanceof FeedViewHolder) {
                    FeedViewHolder feedItemHolder = (FeedViewHolder) holder;
                    Feed apiFeedObject = (Feed) feedDetails.get(position).value;
                    // News holders get every payload unfiltered. A failed cast here is not caught
                    // and reaches RecyclerView.
                    feedItemHolder.onBindItem(apiFeedObject, position, dataChange);
                    continue;
                }
                if (holder instanceof VideoViewHolder) {
                    // Only the first PlaybackState flag that is set gets handled, checked in this
                    // order. A state with none of the flags set and currentIndex -1 does nothing.
                    if (dataChange instanceof PlaybackState) {
                        VideoViewHolder holder2 = (VideoViewHolder) holder;
                        PlaybackState state = (PlaybackState) dataChange;
                        if (state.buffering) {
                            holder2.recordFeedEvent(state.windowIndex);
                        } else if (state.repeatEnabled) {
                            holder2.resumePlayback(state.currentIndex);
                        } else if (state.muted) {
                            // Sets completed from controlsVisible, and runs the play button
                            // animation only when that value is true.
                            holder2.completed = state.controlsVisible;
                            if (holder2.completed) {
                                holder2.animateButton(holder2.playButton, false);
                            }
                        } else if (state.prepared) {
                            holder2.updateMuteState(state.dirty);
                        } else if (state.ended) {
                            holder2.updateMuteStateFromDefaults();
                        } else if (state.fullscreen) {
                            holder2.playbackPositionMs = state.positionMs;
                        } else if (state.shuffleEnabled) {
                            holder2.setPlaybackActive(state.seekEnabled);
                        } else if (state.currentIndex != -1) {
                            holder2.onPlaybackStateChanged(state.currentIndex, state.autoplay);
                        }
                    } else if (PAYLOAD_PLAY_VIDEO.equals(dataChange)) {
                        // The play marker may reach more rows than the playing one, and the
                        // position check filters them.
                        if (position == this.playingPosition) ((VideoViewHolder) holder).playVideo();
                    } else if (PAYLOAD_STOP_VIDEO.equals(dataChange)) {
                        ((VideoViewHolder) holder).attachPlayer();
                    } else {
                        // Any payload that is not recognised forces a full media rebind.
                        bindMediaViewHolder((VideoViewHolder) holder, position);
                    }
                }
            }

        } else {
            this.onBindViewHolder(holder, position);
        }
    }

    /**
     * Builds the holder for view types 0, 1 and 2. Any other type is logged and returns null, so
     * items must only carry those three types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater;
        inflater = LayoutInflater.from(parent.getContext());
        // 0: user feed, 1: media, 2: news feed
        switch (viewType) {

            case 0:
                View _userFeedView = inflater.inflate(R.layout.item_feed_user, parent, false);
                // Click and result handling for user post rows. It reads items at click time, so
                // it always sees the current list entry at that position.
                FeedActionListener itemClickListener = new FeedActionListener() {
                    @Override
                    public void onViewAction(View v, int position, String userSpanText) {
                        try {
                            Object object = items.get(position).value;
                            if (!(object instanceof Feed)) return;
                            Feed feed = (Feed) object;
                            // Only clicks on the message text record an event. A span recognised
                            // as a phone number records code 3, and any other span records code 4.
                            if (v.getId() != R.id.txt_msg_text) return;
                            boolean isContact = AppUtils.isPhoneNumberUri(userSpanText);
                            if (isContact) {
                                FeedEventRecorder.getInstance().recordFeedEvent(3, feed.WishID);
                            } else {
                                FeedEventRecorder.getInstance().recordFeedEvent(4, feed.WishID);
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("FeedDetailAdapter onClickLink error :", e, true);
                        }
                    }


                    @Override
                    public void onListLoaded(final int position, final ArrayList list) {
                        // Results that arrive before the adapter is attached are dropped.
                        if (recyclerView == null) return;
                        // AdapterUpdateRunnable receives the adapter, position and loaded list,
                        // and it runs on the UI queue.
                        recyclerView.post(new AdapterUpdateRunnable(FeedDetailAdapter.this, position, list));
                    }

                    @Override
                    public void onResult(final int position, final Object message) {
                        if (recyclerView == null) return;
                        // Posting keeps notifyItemChanged out of an ongoing layout or scroll pass,
                        // which RecyclerView rejects.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The message becomes a payload and reaches the partial bind path,
                                // where the user holder receives it.
                                notifyItemChanged(position, message);

                            }
                        });
                    }

                    @Override
                    public void onViewLongClick(final View v, final int position) {
                        final FragmentActivity activity = FeedDetailAdapter.this.activity;
                        try {
                            final Object feedObject = items.get(position).value;
                            if (!(feedObject instanceof Feed)) return;
                            final Feed feed = (Feed) feedObject;
                            // Handles clicks by switching on the view id. Ids that are not listed
                            // do nothing, and any exception is logged below.
                            switch (v.getId()) {
                                case R.id.btnYoutube_player:

                                    // Only the first parsed video is used. An empty or unparsable
                                    // list records no event and opens nothing.
                                    ArrayList<GetJSONResponseHelper.FeedVideosList> feedVideosLists = FeedApi.parseVideosLists(feed.VideosJson);
                                    if (feedVideosLists != null && feedVideosLists.size() > 0) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        GetJSONResponseHelper.FeedVideosList videos = feedVideosLists.get(0);
                                        final String url = videos.Url;
                                        // The IsYouTube flag decides between the in-app player and
                                        // an external tab.
                                        if (videos.IsYouTube)
                                            CTNavigation.playVideo(activity, url);
                                        else CTNavigation.openChromeTab(activity, url);

                                    }
                                    break;

                                case R.id.link_msg_text:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    CTNavigation.openFeedDetail(activity, feed, 0, "feed_see_more");
                                    break;

                                case R.id.btn_contact_wp:
                                    FeedEventRecorder.getInstance().recordFeedEvent(2, feed.WishID);
                                    contactWhatsApp(feed.WhatsAppNo);
                                    break;

                                case R.id.img_profile:
                                case R.id.name:
                                    // Posts by the admin account take priority. They open
                                    // ContentUrl when present, or the feed detail otherwise, and
                                    // only other posts with a positive poster ID open a profile.
                                    if (feed.IsByCTAdmin) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        if (feed.ContentUrl.length() > 0) {
                                            showUserFeedContent(feed);
                                        } else
                                            CTNavigation.openFeedDetail(activity, feed, 0, "feed_see_more");
                                    } else if (feed.PostedByProfileID > 0) {
                                        String _user_image_url = feed.PersonImageUrl;
                                        openProfile(feed.PostedByProfileID, feed.WishID, _user_image_url, "user_view");
                                    }
                                    break;

                                case R.id.tv_view_profile:
                                    processRelationClick(v, position);
                                    break;

                                case R.id.img_forward_msg:
                                case R.id.btn_share_wp:
                                case R.id.img_share_wp:
                                    // An empty package name is passed here, while the other share
                                    // case passes a specific app package.
                                    new ShareFeedTask(activity, feed, "").execute();
                                    break;

                                case R.id.img_share_fb:
                                    new ShareFeedTask(activity, feed, "com.facebook.katana").execute();
                                    break;

                                case R.id.relation_link_view:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    try {
                                        FeedApi feedApi = new FeedApi(new RelationLinkCallback(FeedDetailAdapter.this, feed, v));
                                        feedApi.requestRelationLink(feed.RelationProfileID1);
                                        // The dialog is shown after the request is started.
                                        // Because it cannot be cancelled, it stays up until
                                        // dismissDialog runs.
                                        showProgress();
                                    } catch (Exception e) {
                                        ActivityLogger.logErrorReport("FeedDetailAdapter onClickRelationLinkView error :", e, true);
                                    }
                                    break;

                                case R.id.viewMoreXFeedTextView:
                                    boolean loggedIn = false;
                                    // Three gates in order: with no session token the user goes to
                                    // the login stepper. A registration that is not approved goes
                                    // to the registration form when no request ID exists yet, or
                                    // to the request screen otherwise. Only an approved member
                                    // reaches openXFeedTarget.
                                    if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
                                        CTNavigation.openLoginStepper(1, activity, null, "See Relation");
                                    } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.APPROVED)) {
                                        if (VVPollApp.getRegReqId() == 0) {
                                            CTNavigation.openRegistration(activity, "See Relation");
                                        } else CTNavigation.openRegRequest(activity, "See Relation");
                                    } else {
                                        loggedIn = true;
                                    }
                                    if (loggedIn) CTNavigation.openXFeedTarget(activity, feed);
                                    break;

                                case R.id.layout_relation_profile_second:
                                    RelationPathView view2 = new RelationPathView(activity);
                                    // The post's WishID goes into expandedProfileId, and the
                                    // relation profile ID goes into scheduleExpandedRelation along
                                    // with the clicked view and position.
                                    view2.expandedProfileId = feed.WishID;
                                    view2.scheduleExpandedRelation(v, feed.RelationProfileID2, position);
                                    sendRelationOpenEvent();
                                    break;

                                case R.id.layout_relation_profile_first:
                                    RelationPathView view1 = new RelationPathView(activity);
                                    view1.expandedProfileId = feed.WishID;
                                    view1.scheduleExpandedRelation(v, feed.RelationProfileID1, position);
                                    sendRelationOpenEvent();
                                    break;

                                case R.id.layout_send_to_all_comm:
                                    // Here the dialog is shown before the options request is
                                    // started, the reverse of the relation-link case.
                                    showProgress();
                                    FeedApi feedApi = new FeedApi(new FeedDetailMessageOptionsCallback(FeedDetailAdapter.this));
                                    feedApi.requestMessageOptions(feed.MessageType);

                                    break;
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("FeedDetailAdapter processVHUserClickListener error :", e, true);
                        }

                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long wishId, long postedByProfileID, int position) {
                        // Read at call time, so a listener set after the holder was created is
                        // still used.
                        FeedProfileListener profileListener = FeedDetailAdapter.this.profileListener;
                        if (profileListener != null) {
                            profileListener.onReqGetBasicFeedProfile(wishId, postedByProfileID, position);
                        }
                    }
                };
                // The true flag matches the one passed to bindFeedData in the full bind.
                viewHolder = new UserFeedViewHolder(_userFeedView, true, itemClickListener, feedCallback);
                break;

            case 1:
                View view = inflater.inflate(R.layout.item_feed_media, parent, false);
                // Media rows handle only the play button and the image. Every other id does
                // nothing.
                FeedActionListener listener = new FeedActionListener() {
                    @Override
                    public void onViewLongClick(View v, int position) {
                        final ArrayList<TypedItem> feedDetails = FeedDetailAdapter.this.items;
                        try {
                            switch (v.getId()) {
                                case R.id.btnYoutube_player:
                                    TypedItem videos = feedDetails.get(position);
                                    // The value is assumed to be a FeedVideosList. A photo or
                                    // stream row throws here, and the exception is logged.
                                    final GetJSONResponseHelper.FeedVideosList p = (GetJSONResponseHelper.FeedVideosList) videos.value;
                                    final String url = p.Url;
                                    if (p.IsYouTube) {
                                        CTNavigation.playVideo(activity, url);
                                    } else CTNavigation.openChromeTab(activity, url);
                                    break;
                                case R.id.feed_image:
                                    // The share text always comes from the first item, assumed to
                                    // be the main Feed. If it is not a Feed, the album opens with
                                    // an empty share text.
                                    Object object = feedDetails.get(0).value;
                                    String shareText = "";
                                    if (object instanceof Feed) {
                                        Feed feed = (Feed) object;
                                        shareText = buildShareText(feed);
                                    }
                                    ArrayList<TypedItem> updateImageList = buildAlbumList();
                                    // The album and the index are built from the same filter, so
                                    // the tapped image is the one selected when the album opens.
                                    int imagePosition = getAlbumImagePosition(position);
                                    CTNavigation.openAlbumAtPosition(activity, updateImageList, imagePosition, 0L, shareText, 1, "feed_image", 0);
                                    break;
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("FeedDetailAdapter processVHMediaClickListener error :", e, true);
                        }
                    }
                };
                // The holder itself is registered as the click listener for the image and the play
                // button, and itemClickListener holds the id-based handling above.
                VideoViewHolder mediaHolder = new VideoViewHolder(view);
                mediaHolder.playerListener = feedCallback;
                mediaHolder.itemClickListener = listener;
                ImageView feedImage = (ImageView) view.findViewById(R.id.feed_image);
                // fullScreenButton and closeButton refer to the feed_image and feed_video image
                // views, which bindMediaViewHolder uses as the photo and video thumbnails.
                mediaHolder.fullScreenButton = feedImage;
                feedImage.setClickable(true);
                feedImage.setOnClickListener(mediaHolder);
                mediaHolder.closeButton = (ImageView) view.findViewById(R.id.feed_video);
                ImageView youtubeButton = (ImageView) view.findViewById(R.id.btnYoutube_player);
                youtubeButton.setClickable(true);
                youtubeButton.setOnClickListener(mediaHolder);
                mediaHolder.container = (RelativeLayout) view.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
                mediaHolder.captionView = (TextView) view.findViewById(R.id.txt_caption);
                // Video layout setup runs after all the view fields are assigned.
                mediaHolder.initVideoLayout(view);
                viewHolder = mediaHolder;
                break;
            case 2:
                // News post rows reuse the view and listener variables from the media case, and
                // they get their own handler set.
                view = inflater.inflate(R.layout.item_feed_news, parent, false);
                listener = new FeedActionListener() {

                    @Override
                    public void onViewAction(View v, int position, String userSpanText) {
                        try {
                            Object object = items.get(position).value;
                            if (!(object instanceof Feed)) return;
                            Feed feed = (Feed) object;
                            if (v.getId() != R.id.txt_msg_text) return;
                            boolean isContact = AppUtils.isPhoneNumberUri(userSpanText);
                            if (isContact) {
                                FeedEventRecorder.getInstance().recordFeedEvent(3, feed.WishID);
                            } else {
                                FeedEventRecorder.getInstance().recordFeedEvent(4, feed.WishID);
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("FeedDetailAdapter onClickLink error :", e, true);
                        }
                    }

                    @Override
                    public void onListLoaded(int position, ArrayList list) {
                        if (recyclerView == null) return;
                        recyclerView.post(new AdapterUpdateRunnable(FeedDetailAdapter.this, position, list));
                    }

                    @Override
                    public void onResult(int position, final Object message) {
                        if (recyclerView == null) return;
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(position, message);

                            }
                        });
                    }

                    @Override
                    public void onViewLongClick(View v, int position) {
                        final ArrayList<TypedItem> feedDetails = FeedDetailAdapter.this.items;
                        final FragmentActivity activity = FeedDetailAdapter.this.activity;
                        try {
                            final Object feedObject = feedDetails.get(position).value;
                            if (!(feedObject instanceof Feed)) return;
                            Feed feed = (Feed) feedObject;
                            switch (v.getId()) {
                                case R.id.btnYoutube_player:
                                    ArrayList<GetJSONResponseHelper.FeedVideosList> feedVideosLists = FeedApi.parseVideosLists(feed.VideosJson);
                                    if (feedVideosLists != null && feedVideosLists.size() > 0) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        GetJSONResponseHelper.FeedVideosList videos = feedVideosLists.get(0);
                                        final String url = videos.Url;
                                        if (videos.IsYouTube)
                                            CTNavigation.playVideo(activity, url);
                                        else CTNavigation.openChromeTab(activity, url);
                                    }
                                    break;

                                case R.id.btn_contact_wp:
                                    FeedEventRecorder.getInstance().recordFeedEvent(2, feed.WishID);
                                    contactWhatsApp(feed.WhatsAppNo);
                                    break;

                                case R.id.btn_share_wp:
                                case R.id.img_forward_msg:
                                case R.id.img_share_wp:
                                    new ShareFeedTask(activity, feed, "").execute();
                                    break;

                                case R.id.img_profile:
                                case R.id.name:
                                    if (feed.IsByCTAdmin) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        if (feed.ContentUrl.length() > 0) {
                                            showUserFeedContent(feed);
                                        } else
                                            CTNavigation.openFeedDetail(activity, feed, 0, "feed_see_more");
                                    } else if (feed.PostedByProfileID > 0) {
                                        String _user_image_url = feed.PersonImageUrl;
                                        openProfile(feed.PostedByProfileID, feed.WishID, _user_image_url, "user_view");
                                    }
                                    break;
                                // The news image follows the same rules as the profile picture and
                                // name: admin posts open their content, and others open the
                                // poster's profile.
                                case R.id.feed_image:
                                    if (feed.IsByCTAdmin) {
                                        FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                        if (feed.ContentUrl.length() > 0) {
                                            showUserFeedContent(feed);
                                        } else
                                            CTNavigation.openFeedDetail(activity, feed, 0, "feed_see_more");
                                    } else if (feed.PostedByProfileID > 0) {
                                        String _user_image_url = feed.PersonImageUrl;
                                        openProfile(feed.PostedByProfileID, feed.WishID, _user_image_url, "user_view");
                                    }
                                    break;

                                case R.id.img_share_fb:
                                    new ShareFeedTask(activity, feed, "com.facebook.katana").execute();
                                    break;

                                case R.id.layout_relation_profile_first:
                                    RelationPathView view1 = new RelationPathView(activity);
                                    view1.expandedProfileId = feed.WishID;
                                    view1.scheduleExpandedRelation(v, feed.RelationProfileID1, position);
                                    sendRelationOpenEvent();
                                    break;

                                case R.id.layout_relation_profile_second:
                                    RelationPathView view2 = new RelationPathView(activity);
                                    view2.expandedProfileId = feed.WishID;
                                    view2.scheduleExpandedRelation(v, feed.RelationProfileID2, position);
                                    sendRelationOpenEvent();
                                    break;

                                case R.id.layout_send_to_all_comm:
                                    showProgress();
                                    FeedApi feedApi = new FeedApi(new FeedDetailMessageOptionsCallback(FeedDetailAdapter.this));
                                    feedApi.requestMessageOptions(feed.MessageType);
                                    break;

                                case R.id.link_msg_text:
                                    FeedEventRecorder.getInstance().recordFeedEvent(5, feed.WishID);
                                    CTNavigation.openFeedDetail(activity, feed, 0, "feed_see_more");
                                    break;

                                case R.id.tv_view_profile:
                                    processRelationClick(v, position);
                                    break;
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("FeedDetailAdapter processVHNewsFeedClickListener error :", e, true);
                        }
                    }

                };
                // Unlike user rows, news holders get no feedCallback.
                viewHolder = new FeedViewHolder(view, listener);
                break;

            default:
                // A null return makes RecyclerView fail later, so this log line marks the
                // unexpected type.
                android.util.Log.e("FeedDetailAdapter", "there is no type that matches the type " + viewType + " + make sure your using types correctly");
                return null;
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    /**
     * Video holders are reset before being reused for another position. Errors are logged so that
     * recycling is not interrupted.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).resetState();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedDetailAdapter onViewRecycled error :", e, true);
        }
    }
}
