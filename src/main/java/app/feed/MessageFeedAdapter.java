package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.feed2.EditPremiumViewHolder;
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
import com.miraren.CTUtils;
import com.miraren.R;
import com.miraren.inbox.model.VHData;
import com.miraren.matrimony.AgeWiseViewHolder;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds feed rows. Partial updates arrive as payloads and are routed by holder type, so a row can
 * refresh one part without a full rebind.
 */
public final class MessageFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Wish.WishListener, PlayerViewCallbacks {

    /**
     * Payload tokens are matched with equals(), so any string with the same text triggers play or
     * stop.
     */
    private static final String PAYLOAD_PLAY_VIDEO = "PayloadPlayVideo";
    private static final String PAYLOAD_STOP_VIDEO = "PayloadStopVideo";

    public final FeedComposer feedData;
    public final Context context;
    public boolean isLoadingMore;
    /**
     * Only the row at this position may start video on a play payload; the others ignore it.
     */
    public int selectedPosition;

    /**
     * Content whose URL contains "/CTM/" or matches the app's own domain opens in-app, as does any
     * URL with IsWv=1. Everything else opens in a Chrome tab. A null ContentUrl throws before any
     * navigation and is only logged.
     */
    public final void showUserFeedContent(Feed json) {

        try {

            Uri uri = Uri.parse(json.ContentUrl);

            if (json.ContentUrl.contains("/CTM/") || CTUtils.isHostMatchingDomain(json.ContentUrl, "miraren.com")) {

                openFeedContent(json);

            } else {

                // The IsWv value is trimmed first, so " 1 " opens in-app but "true" or "01" does
                // not.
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
     * Applies partial updates. An empty payload list means a full bind. The holder checks are
     * tried in order and only the first match runs, so a subtype must be tested before any type it
     * extends.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            // RecyclerView may merge several notify calls into one list, so each payload is
            // applied in turn to the same holder.
            for (Object payload : payloads) {
                if (holder instanceof AgeWiseViewHolder) {

                    if (payload instanceof GetJSONResponseHelper.GetUIConfigResponse) {
                        ((AgeWiseViewHolder) holder).applyUiConfig(((GetJSONResponseHelper.GetUIConfigResponse) payload));
                    }
                } else if (holder instanceof NestedListViewHolder) {

                    if (payload instanceof Boolean) {

                        bindInboxItem(((NestedListViewHolder) holder), position, (boolean) payload);

                    }

                } else if (holder instanceof PremiumMatrimonyViewHolder) {

                    if (payload instanceof Boolean) {

                        bindPremiumMatrimonyItem(((PremiumMatrimonyViewHolder) holder), position, (boolean) payload);
                    }


                } else if (holder instanceof VerticalItemViewHolder) {

                    // Other payload types for this row are ignored.
                    if (payload instanceof VerticalFeedItem) {

                        try {

                            // The stored item is replaced before binding, so a later full rebind
                            // of this position shows the same data.
                            feedData.items.get(position).data = (VerticalFeedItem) payload;
                            ((VerticalItemViewHolder) holder).bind(((VerticalFeedItem) payload));


                        } catch (Exception ee) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHVerticalItem error :", ee, true);
                        }

                    }
                } else if (holder instanceof XmatSuggestionViewHolder) {

                    if (payload instanceof GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) {

                        // The response is stored first, because the bind call is given only the
                        // position.
                        feedData.items.get(position).data = (GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) payload;
                        bindXmatSuggestionItem(((XmatSuggestionViewHolder) holder), position);

                    } else if (payload instanceof GetJSONResponseHelper.BasicFeedProfile) {

                        try {

                            Object md = feedData.items.get(position).data;

                        } catch (Exception ee) {
                            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHXmatSuggestionItem error :", ee, true);
                        }


                    } else if (payload instanceof ArrayList) {

                        try {

                            Object md = feedData.items.get(position).data;

                            // Avatars are updated only when a suggestion response is already
                            // stored; otherwise the list payload is dropped.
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
                    // there is no index change. The FeedItemViewHolder2 branch below repeats this
                    // chain, and the two must stay in step.
                    if (payload instanceof PlaybackState) {
                        PlaybackState state = (PlaybackState) payload;

                        if (state.buffering) {
                            ((HousieAdBannerHolder) holder).recordFeedEvent(state.windowIndex);
                        } else if (state.repeatEnabled) {
                            ((HousieAdBannerHolder) holder).resumePlayback(state.currentIndex);
                        } else if (state.muted) {
                            VideoFeedViewHolder videoHolder = (HousieAdBannerHolder) holder;
                            videoHolder.controlsVisible = state.controlsVisible;
                            if (videoHolder.controlsVisible) {
                                // The player is set up again only when controls become visible;
                                // hiding them just stores the flag.
                                videoHolder.setupPlayer(videoHolder.playerView, false);
                            }
                        } else if (state.prepared) {
                            ((HousieAdBannerHolder) holder).updateMuteState(state.dirty);
                        } else if (state.ended) {
                            ((HousieAdBannerHolder) holder).updateMuteStateFromDefaults();
                        } else if (state.fullscreen) {
                            ((HousieAdBannerHolder) holder).playbackPositionMs = state.positionMs;
                        } else if (state.shuffleEnabled) {
                            ((HousieAdBannerHolder) holder).setSeekEnabled(state.seekEnabled);
                        } else if (state.currentIndex != -1) {
                            ((HousieAdBannerHolder) holder).onPlaybackStateChanged(state.currentIndex, state.autoplay);
                        }
                    } else if (PAYLOAD_PLAY_VIDEO.equals(payload)) {
                        // A play payload sent to several rows starts video only in the selected
                        // one.
                        if (position == selectedPosition) {
                            ((HousieAdBannerHolder) holder).playVideo();
                        }
                    } else if (PAYLOAD_STOP_VIDEO.equals(payload)) {
                        ((HousieAdBannerHolder) holder).attachPlayer();
                    } else if (holder instanceof HousieAdBannerHolder) {

                        HousieAdBannerHolder housieAdBannerHolder = ((HousieAdBannerHolder) holder);

                        // A holder no longer bound to an adapter position gets no data update.
                        if (position != RecyclerView.NO_POSITION) {
                            try {
                                Object data = feedData.items.get(position).data;

                                // The data update runs only when the stored item is a
                                // TopBannerItem; other stored types ignore the payload.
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
                } else if (holder instanceof FeedItemViewHolder2) {


                    if (payload instanceof PlaybackState) {
                        PlaybackState state = (PlaybackState) payload;

                        if (state.buffering) {
                            ((FeedItemViewHolder2) holder).recordFeedEvent(state.windowIndex);
                        } else if (state.repeatEnabled) {
                            ((FeedItemViewHolder2) holder).resumePlayback(state.currentIndex);
                        } else if (state.muted) {
                            VideoFeedViewHolder videoHolder = (FeedItemViewHolder2) holder;
                            videoHolder.controlsVisible = state.controlsVisible;
                            if (videoHolder.controlsVisible) {
                                videoHolder.setupPlayer(videoHolder.playerView, false);
                            }
                        } else if (state.prepared) {
                            ((FeedItemViewHolder2) holder).updateMuteState(state.dirty);
                        } else if (state.ended) {
                            ((FeedItemViewHolder2) holder).updateMuteStateFromDefaults();
                        } else if (state.fullscreen) {
                            ((FeedItemViewHolder2) holder).playbackPositionMs = state.positionMs;
                        } else if (state.shuffleEnabled) {
                            ((FeedItemViewHolder2) holder).setSeekEnabled(state.seekEnabled);
                        } else if (state.currentIndex != -1) {
                            ((FeedItemViewHolder2) holder).onPlaybackStateChanged(state.currentIndex, state.autoplay);
                        }
                    } else if (PAYLOAD_PLAY_VIDEO.equals(payload)) {
                        // Only the selected row starts playback.
                        if (position == selectedPosition) {
                            ((FeedItemViewHolder2) holder).playVideo();
                        }
                    } else if (PAYLOAD_STOP_VIDEO.equals(payload)) {
                        ((FeedItemViewHolder2) holder).attachPlayer();
                    } else if (holder instanceof FeedItemViewHolder2) {

                        FeedItemViewHolder2 feedItemViewHolder = ((FeedItemViewHolder2) holder);

                        try {

                            // A stored item that is not a Feed throws here and is only logged. A
                            // null Feed skips the update.
                            Feed json = (Feed) feedData.items.get(position).data;

                            if (json != null) {

                                // A VHData payload is forwarded only when it wraps a
                                // BasicFeedProfile. Every other VHData is dropped, while
                                // non-VHData payloads are passed through as they are.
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
                        // The stored item must be a Feed; any other type is caught and logged.
                        feedItemViewHolder.setLoadedImage((Feed) feedData.items.get(position).data, payload);

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHAdminFeedItem error :", ee, true);
                    }


                } else if (holder instanceof WishItemViewHolder) {

                    WishItemViewHolder feedItemViewHolder = ((WishItemViewHolder) holder);

                    try {

                        Feed f = (Feed) feedData.items.get(position).data;

                        feedItemViewHolder.onBindPayload(f, position, payload, isLoadingMore);

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHWishItem payload error :", ee, true);
                    }

                } else if (holder instanceof FeedViewHolder) {

                    FeedViewHolder feedItemViewHolder = ((FeedViewHolder) holder);

                    // This branch has no try, so a non-Feed item or a stale position throws out of
                    // the bind.
                    Feed f = (Feed) feedData.items.get(position).data;

                    feedItemViewHolder.onBindItem(f, position, payload);

                } else if (holder instanceof InviteCardHolder) {

                    InviteCardHolder inviteCardHolder = ((InviteCardHolder) holder);

                    Object dd = feedData.items.get(position).data;
                    RoundedImageView itemImg = inviteCardHolder.imageView;

                    // Rows with no stored data ignore all payloads, including image results.
                    if (dd != null) {

                        try {

                            if (payload instanceof GetJSONResponseHelper.GetCommunityInfoResponse) {

                                GetJSONResponseHelper.GetCommunityInfoResponse json = (GetJSONResponseHelper.GetCommunityInfoResponse) payload;
                                // Only Status 1 triggers the logo load, and an empty or null
                                // LogoImage loads nothing.
                                if (json.Status == 1) {
                                    int imageViewId = itemImg.getId();
                                    // The callback is given the view id and the holder's position
                                    // at request time. The list payload below is matched on that
                                    // same view id.
                                    int bindingPosition = inviteCardHolder.j();
                                    String logoImage = json.LogoImage;
                                    Request.Priority priority = Request.Priority.HIGH;
                                    if (logoImage != null && logoImage.length() != 0) {
                                        ImageLoader imageLoader = new ImageLoader(itemImg.getContext());
                                        imageLoader.priority = priority;
                                        imageLoader.loadImage(logoImage, new ProfileImageCallback(inviteCardHolder, imageViewId, bindingPosition));
                                    }
                                }

                            } else if (payload instanceof ArrayList) {

                                ArrayList payload2 = (ArrayList) payload;

                                // Image payloads are read as [image, view id]. The list needs at
                                // least two entries with an Integer second. The id must equal this
                                // view's id, so results meant for another image in the row are
                                // ignored.
                                if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                    if ((int) payload2.get(1) == itemImg.getId()) {
                                        Object image = payload2.get(0);
                                        try {
                                            // A null image shows the loading placeholder. Anything
                                            // other than a Bitmap fails the cast and is only
                                            // logged.
                                            if (image == null) {
                                                CTUtils.loadDrawableImage(itemImg.getContext(), R.drawable.loading_img, itemImg);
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

                        if (payload instanceof GetJSONResponseHelper.GetCommunityInfoResponse) {

                            GetJSONResponseHelper.GetCommunityInfoResponse json = (GetJSONResponseHelper.GetCommunityInfoResponse) payload;
                            // Only Status 1 leads to an image request for the avatar view.
                            if (json.Status == 1) {
                                requestPersonImage(suggestionViewHolder.avatarImage.getId(), position, json.LogoImage, Request.Priority.HIGH);
                            }

                        } else if (payload instanceof ArrayList) {

                            ArrayList payload2 = (ArrayList) payload;

                            // Same [image, view id] layout as the invite card: a result is applied
                            // only to the view whose id it carries.
                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                if ((int) payload2.get(1) == suggestionViewHolder.avatarImage.getId()) {
                                    setImageToImageView(suggestionViewHolder.avatarImage, payload2.get(0));
                                }
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedSuggestUserActionItem error :", ee, true);
                    }

                } else if (holder instanceof ItemViewHolder) {

                    ItemViewHolder suggestionInviteViewHolder = ((ItemViewHolder) holder);

                    RoundedImageView itemImg = suggestionInviteViewHolder.thumbnailImage;

                    try {

                        if (payload instanceof GetJSONResponseHelper.GetCommunityInfoResponse) {
                            GetJSONResponseHelper.GetCommunityInfoResponse json = (GetJSONResponseHelper.GetCommunityInfoResponse) payload;
                            // The image is requested for the thumbnail view's id, so the later
                            // list payload must carry that id to be shown.
                            if (json.Status == 1) {
                                requestPersonImage(itemImg.getId(), position, json.LogoImage, Request.Priority.HIGH);
                            }
                        } else if (payload instanceof ArrayList) {
                            ArrayList payload2 = (ArrayList) payload;

                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                if ((int) payload2.get(1) == itemImg.getId()) {
                                    setImageToImageView(itemImg, payload2.get(0));
                                }
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedUserActionItem error :", ee, true);
                    }

                } else if (holder instanceof EditPremiumViewHolder) {

                    EditPremiumViewHolder suggestionInviteViewHolder = ((EditPremiumViewHolder) holder);

                    RoundedImageView itemImg = suggestionInviteViewHolder.avatarImage;

                    try {

                        // This row reacts only to image results. A community info payload has no
                        // effect here.
                        if (payload instanceof ArrayList) {
                            ArrayList payload2 = (ArrayList) payload;

                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                if ((int) payload2.get(1) == itemImg.getId()) {
                                    Object image = payload2.get(0);
                                    try {
                                        // A null image falls back to the loading placeholder
                                        // instead of clearing the view.
                                        if (image == null) {
                                            CTUtils.loadDrawableImage(itemImg.getContext(), R.drawable.loading_img, itemImg);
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

                    ButtonViewHolder suggestionInviteViewHolder = ((ButtonViewHolder) holder);

                    ImageView itemImg = suggestionInviteViewHolder.imageView;

                    try {

                        // Only [image, view id] lists whose id matches this image view are
                        // applied.
                        if (payload instanceof ArrayList) {
                            ArrayList payload2 = (ArrayList) payload;

                            if (payload2.size() > 1 && payload2.get(1) instanceof Integer) {

                                if ((int) payload2.get(1) == itemImg.getId()) {
                                    setImageToImageView(itemImg, payload2.get(0));
                                }
                            }
                        }

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedTypeItem error :", ee, true);
                    }

                } else if (holder instanceof ProfileViewHolder) {

                    ProfileViewHolder nestedGridViewHolder = (ProfileViewHolder) holder;

                    try {
                        nestedGridViewHolder.bindProfileImage(payload);

                    } catch (Exception ee) {
                        ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedProfileItem error :", ee, true);
                    }


                } else if (holder instanceof MessageTypeViewHolder) {
                    MessageTypeViewHolder messageTypesHolder = ((MessageTypeViewHolder) holder);

                    try {
                        // 27 is the view type of the message types row
                        if (feedData.items.get(position).viewType == 27) {

                            try {

                                // A list payload updates read counts in place. A HashMap payload
                                // replaces the whole count map and redraws the row.
                                if (payload instanceof ArrayList) {

                                    messageTypesHolder.updateMessageTypeReadCounts((ArrayList) payload);

                                } else if (payload instanceof HashMap) {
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
     * A menu item without an icon throws here.
     */
    public final void tintMenuIcon(MenuItem item) {
        Drawable drawable = item.getIcon();
        // mutate() gives this item its own drawable state, so the grey tint does not spread to
        // other places that use the same icon resource.
        drawable.mutate().setColorFilter(ContextCompat.getColor(context, R.color.ic_color_grey), PorterDuff.Mode.SRC_IN);
        item.setIcon(drawable);

    }
}
