/*
 * Binds one top-banner item (a video stream, a GIF, or a still image) into a feed row, along with
 * its contact and share buttons, title, wish and comment section, relation button and profile
 * rows. bindItem stores the item in bannerItem and then fills each area, so it must run before the
 * getters, click routing or update handling, all of which read that field. Work that finishes
 * later comes back into onDataUpdated. That includes wish status loaded on an I/O executor, images
 * requested through imageRequestListener, and relation lengths fetched with ProfileApi and handed
 * out via clickListener.onListLoaded. onDataUpdated accepts ArrayList payloads of the form [value,
 * Integer view id or relation response, Long wish id] and drops any whose wish id is not the bound
 * item's HWID. onItemAction routes clicks to the banner message, the relation toggle,
 * playerListener or clickListener.
 */
package app.feed2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.bumptech.glide.load.engine.GlideException;
import com.miraren.CueBundleDecoder;
import com.miraren.ApiResponseListener;
import com.miraren.AppDatabase;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.FeedEventRecorder;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.VVPollApp;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.CTEditTextComment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.config.FeedApi;
import app.feed.AppExecutors;
import app.feed.ImageRequestListener;
import app.feed.WishClickListener;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.Wish;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.VolleyManager;
import app.play.ui.HousiePrefs;
import app.play.ui.PlayerEventListener;
import app.wish.WishManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A feed view holder for a banner row. It also receives wish-request callbacks so it can refresh
 * its own wish section when a status request for its item completes.
 */
public final class HousieAdBannerHolder extends VideoFeedViewHolder implements Wish.WishListener {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Receives long-clicks for views that onItemAction does not handle itself. It also receives
     * relation-length results through onListLoaded, keyed by adapter position.
     */
    public final WishClickListener clickListener;
    /**
     * setImageToView hands non-GIF image URLs to this listener along with the target view's id.
     * onDataUpdated later matches a returned payload to a view by that id.
     */
    public final ImageRequestListener imageRequestListener;
    /**
     * Set by bindItem. While it is null, the video getters return their defaults: 0, empty string,
     * null or false.
     */
    public GetJSONResponseHelper.TopBannerItem bannerItem = null;
    public MaterialCardView itemContainer;
    public ImageView gameImage;
    public TextView titleText;
    public MaterialButton contactWhatsAppButton, shareWhatsAppButton;
    public MaterialButton relationButton;
    public LinearLayout relationPathLayout, profileIdsLayout;
    /**
     * Holds the request keys of FeedRelationView lookups started by displayProfileIds. The next
     * call cancels each of them through VolleyManager before building new rows.
     */
    public final ArrayList relationProfileList = new ArrayList();
    /**
     * Set true by playGifOrImage to block a second animation. onDataUpdated clears it when it
     * receives "giveWishSuccess", and at that point it also sets wishSucceeded.
     */
    public boolean wishPending = false;
    public boolean wishSucceeded = false;
    public ImageView wishIcon, wishSeparator;
    public RoundedImageView wisherImage, responderImage;
    public TextView wishCountText, wishLabel;
    public RelativeLayout wishCountLayout;
    public LinearLayout wishLayout;
    public ConstraintLayout commentLayout;
    public View commentDivider;
    public ConstraintLayout topCommentLayout;
    public ImageView topPosterImage;
    public TextView topPosterNameText, topPosterCommentText, topShowMoreText;
    public ConstraintLayout myCommentLayout;
    public ImageView myPosterImage;
    public TextView myNameText, myCommentText, myShowMoreText;
    public LinearLayout readMoreLayout;
    public TextView commentCountText;
    public LinearLayout commentImageContainer;
    public ImageView commentImage1, commentImage2, commentImage3;
    public ConstraintLayout addCommentLayout;
    public CTEditTextComment addCommentEditText;
    public RoundedImageView iconImage;
    public ImageView exoWishButton, shareImage;
    public ImageView wishAnimImage;
    /**
     * When null or empty, playGifOrImage animates a copy of the exo wish button's drawable instead
     * of loading a GIF with Glide.
     */
    public String gifUrl = null;
    /**
     * A single dialog per holder. showProgressDialog creates a new one only when none is showing,
     * and dismissProgressDialog sets it back to null after dismissing it.
     */
    public ProgressDialog progressDialog;

    /**
     * The layout lookups run inside the try, so a missing view id is logged instead of crashing
     * the adapter. Any field after the failing lookup stays null. playerListener is set before the
     * views are wired so that it exists by the time clicks arrive.
     */
    public HousieAdBannerHolder(View view, WishClickListener listener, ImageRequestListener imageRequestListener, PlayerEventListener playerListener) {
        super(view);
        clickListener = listener;
        this.imageRequestListener = imageRequestListener;
        try {
            this.playerListener = playerListener;
            initBannerViews(view);
            bindCommentViews(view);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner error :", ex, true);
        }
    }

    @Override
    public final void onWishRequestFailed(Wish wish, String s, int i) {
    }

    /**
     * The third argument is compared with "Request GetWishStatusSingle " plus the wish id; for
     * wish 42 it must equal "Request GetWishStatusSingle 42". On a match, the wish section reloads
     * without a loading indicator.
     */
    @Override
    public final void onWishRequestSuccess(Wish wishObj, String url, String fileName, String error) {
        if (new StringBuilder("Request GetWishStatusSingle ").append(wishObj.getID()).toString().equals(fileName)) {
            loadWishView(wishObj.getID(), false);
        }
    }

    @Override
    public final long getVideoId() {
        // Hashes the string streamVideoID into a long id. Returns 0 when nothing is bound.
        return bannerItem != null ? AppUtils.hashToLongId(bannerItem.streamVideoID) : 0;
    }

    @Override
    public final String getShareUrl() {
        // Returns an empty string rather than null. onItemAction passes this value to
        // playerListener unchanged.
        return (bannerItem != null && bannerItem.streamShareLink != null)
                ? bannerItem.streamShareLink : "";
    }

    @Override
    public final float getAspectRatio() {
        return bannerItem != null ? bannerItem.StreamAspectRatio : 0f;
    }

    @Override
    public final String getThumbnailUrl() {
        return bannerItem != null ? bannerItem.StreamThumb : null;
    }

    @Override
    public final String getVideoPrefKey() {
        // Returns StreamVideo, the same field isAttached tests, as the preference key for this
        // video.
        return bannerItem != null ? bannerItem.StreamVideo : null;
    }

    @Override
    public final boolean isVideoEnabled() {
        // Depends only on the share link being non-empty, not on StreamVideo.
        return bannerItem != null
                && bannerItem.streamShareLink != null && bannerItem.streamShareLink.length() > 0;
    }

    @Override
    public final boolean isAttached() {
        // True only when StreamVideo is non-empty. bindItem uses this to choose the video layout
        // over the image.
        return bannerItem != null
                && bannerItem.StreamVideo != null && !bannerItem.StreamVideo.isEmpty();
    }

    @Override
    public final boolean isAutoPlayAllowed() {
        return bannerItem != null && bannerItem.StreamAutoplay;
    }

    @Override
    public final boolean isWifiConnected() {
        // Reads the item's StreamAutoplayRepeat flag and returns false when no item is bound.
        return bannerItem != null && bannerItem.StreamAutoplayRepeat;
    }

    @Override
    public final boolean isSoundEnabledByDefault() {
        return bannerItem != null && bannerItem.StreamDefaultSoundOn;
    }

    /**
     * Any value other than a Bitmap, including null, falls back to the loading_img placeholder.
     * onDataUpdated uses this to apply image payloads.
     */
    public static void setImageOrPlaceholder(ImageView imageView, Object obj) {
        if (obj instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) obj);
        } else {
            AppUtils.setImageResourceSafe(imageView.getContext(), R.drawable.loading_img, imageView);
        }
    }

    /**
     * actionId also serves as the adapter position passed to showRelationPath. The checks run in a
     * fixed order: game image or title, relation button, player buttons, then everything else to
     * clickListener. A null bannerItem throws and is caught and logged.
     */
    @Override
    public final void onItemAction(View view, int actionId) {
        // -1 equals RecyclerView.NO_POSITION, so a click from a row with no bound position is
        // ignored.
        if (actionId == -1) return;
        try {
            if (view.getId() == R.id.img_game || view.getId() == R.id.tv_title) {
                // Tapping either the image or the title records the same event code with the
                // item's HWID, then opens the banner's message or link.
                FeedEventRecorder.getInstance().recordFeedEvent(5, bannerItem.HWID);
                openBannerMessage(bannerItem.HWID, bannerItem.NMID, view.getContext(), bannerItem.HL);
                return;
            }

            if (view.getId() == R.id.btn_relation) {
                FeedEventRecorder.getInstance().recordFeedEvent(5, bannerItem.HWID);
                // This toggles the relation path. Collapsing clears expandRelation and backdates
                // expandRelationTime by 61000 ms, just outside the 60-second window that
                // onDataUpdated checks before auto-expanding. It then persists the item through
                // HousiePrefs so the collapsed state is kept.
                if (relationPathLayout.getVisibility() != View.VISIBLE) {
                    showRelationPath(actionId);
                } else {
                    relationPathLayout.setVisibility(View.GONE);
                    if (bannerItem != null) {
                        bannerItem.expandRelation = false;
                        bannerItem.expandRelationTime = System.currentTimeMillis() - 61000;
                        HousiePrefs.updateHousieTopBanner(bannerItem);
                    }
                }
                return;
            }

            // The full-screen and close buttons hand the stream back to playerListener. Only
            // views not handled above reach clickListener.
            if (view.getId() == R.id.ct_exo_full_screen || view.getId() == R.id.ct_exo_close) {
                if (playerListener != null) {
                    // Passes the stream settings and share URL straight from bannerItem. When
                    // playerListener is null, these two buttons do nothing.
                    playerListener.onStreamReady(
                            bannerItem.StreamVideo,
                            bannerItem.StreamAutoplay,
                            bannerItem.StreamAutoplayRepeat,
                            bannerItem.streamVideoID,
                            bannerItem.StreamAspectRatio,
                            getShareUrl());
                }
            } else if (clickListener != null) {
                clickListener.onViewLongClick(view, actionId);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner onClick error :", ex, true);
        }
    }

    /**
     * Registers this holder as the click listener for the image, title and both contact and share
     * buttons. The title starts hidden until bindItem finds a title to show. The inherited
     * initVideoLayout runs last.
     */
    public final void initBannerViews(View view) {
        itemContainer = view.findViewById(R.id.item_layout_container);
        gameImage = view.findViewById(R.id.img_game);
        gameImage.setClickable(true);
        gameImage.setOnClickListener(this);
        titleText = view.findViewById(R.id.tv_title);
        titleText.setVisibility(View.GONE);
        titleText.setOnClickListener(this);
        contactWhatsAppButton = view.findViewById(R.id.btn_contact_wp);
        contactWhatsAppButton.setOnClickListener(this);
        shareWhatsAppButton = view.findViewById(R.id.btn_share_wp);
        shareWhatsAppButton.setOnClickListener(this);
        initVideoLayout(view);
    }

    /**
     * exoWishButton and shareImage are looked up with null checks because they may be absent from
     * the layout. The comment views sit in their own try, so a failure there still leaves the wish
     * views above wired.
     */
    public final void bindCommentViews(View view) {
        relationButton = view.findViewById(R.id.btn_relation);
        relationButton.setOnClickListener(this);
        relationButton.setVisibility(View.GONE);
        relationPathLayout = view.findViewById(R.id.layout_relation_path);
        relationPathLayout.setVisibility(View.GONE);
        profileIdsLayout = view.findViewById(R.id.layout_profile_ids);
        wishCountText = view.findViewById(R.id.wish_cnt);
        wishLabel = view.findViewById(R.id.lblWish);
        wishLabel.setClickable(true);
        wishLabel.setOnClickListener(this);
        wishIcon = view.findViewById(R.id.ic_wish);
        wishIcon.setClickable(true);
        wishIcon.setOnClickListener(this);
        wishSeparator = view.findViewById(R.id.wishSeparator);
        wisherImage = view.findViewById(R.id.imgWisher);
        responderImage = view.findViewById(R.id.imgResponder);
        responderImage.setClickable(true);
        responderImage.setOnClickListener(this);
        exoWishButton = view.findViewById(R.id.ct_exo_wish);
        if (exoWishButton != null) {
            exoWishButton.setOnClickListener(this);
        }
        wishAnimImage = view.findViewById(R.id.ct_exo_wish_anim);
        shareImage = view.findViewById(R.id.ct_exo_share_fwd);
        if (shareImage != null) {
            shareImage.setOnClickListener(this);
        }
        wishCountLayout = view.findViewById(R.id.wishCntLayout);
        wishCountLayout.setClickable(true);
        wishCountLayout.setOnClickListener(this);
        wishLayout = view.findViewById(R.id.wishLayout);
        try {
            commentLayout = view.findViewById(R.id.commentLayout);
            commentLayout.setClickable(true);
            commentLayout.setOnClickListener(this);
            commentDivider = commentLayout.findViewById(R.id.commentDivider);
            topCommentLayout = commentLayout.findViewById(R.id.topCommentLayout);
            LinearLayout topBackground = topCommentLayout.findViewById(R.id.postedByContainerView);
            // Each comment bubble gets its own GradientDrawable with a 24 px corner radius, tinted
            // to comment_background through an SRC_IN color filter. The top comment and my comment
            // therefore do not share one drawable instance.
            GradientDrawable topDrawable = new GradientDrawable();
            topDrawable.setCornerRadius(24f);
            topDrawable.setColorFilter(
                    ContextCompat.getColor(topBackground.getContext(), R.color.comment_background),
                    PorterDuff.Mode.SRC_IN);
            topBackground.setBackground(topDrawable);
            topPosterImage = topCommentLayout.findViewById(R.id.postedByImageView);
            topPosterNameText = topCommentLayout.findViewById(R.id.postedByNameTextView);
            topPosterCommentText = topCommentLayout.findViewById(R.id.postedByCommentTextView);
            topShowMoreText = topCommentLayout.findViewById(R.id.showMoreTextView);
            topShowMoreText.setClickable(true);
            topShowMoreText.setOnClickListener(this);
            myCommentLayout = commentLayout.findViewById(R.id.myCommentLayout);
            LinearLayout myBackground = myCommentLayout.findViewById(R.id.postedByContainerView);
            GradientDrawable myDrawable = new GradientDrawable();
            myDrawable.setCornerRadius(24f);
            myDrawable.setColorFilter(
                    ContextCompat.getColor(myBackground.getContext(), R.color.comment_background),
                    PorterDuff.Mode.SRC_IN);
            myBackground.setBackground(myDrawable);
            myPosterImage = myCommentLayout.findViewById(R.id.postedByImageView);
            myNameText = myCommentLayout.findViewById(R.id.postedByNameTextView);
            myCommentText = myCommentLayout.findViewById(R.id.postedByCommentTextView);
            myShowMoreText = myCommentLayout.findViewById(R.id.showMoreTextView);
            myShowMoreText.setClickable(true);
            myShowMoreText.setOnClickListener(this);
            readMoreLayout = commentLayout.findViewById(R.id.readMoreLayout);
            commentCountText = commentLayout.findViewById(R.id.commentCountTextView);
            commentImageContainer = commentLayout.findViewById(R.id.commentImageViewContainer);
            commentImage1 = commentLayout.findViewById(R.id.comment1ImageView);
            commentImage2 = commentLayout.findViewById(R.id.comment2ImageView);
            commentImage3 = commentLayout.findViewById(R.id.comment3ImageView);
            addCommentLayout = commentLayout.findViewById(R.id.addCommentEditTextLayout);
            addCommentEditText = commentLayout.findViewById(R.id.addCommentEditText);
            addCommentLayout.setClickable(true);
            addCommentLayout.setOnClickListener(this);
            addCommentEditText.setClickable(true);
            addCommentEditText.setOnClickListener(this);
            // The edit text takes no focus and no long-press, so a tap is delivered as a click on
            // this holder instead of opening the keyboard inside the feed row.
            addCommentEditText.setFocusable(false);
            addCommentEditText.setFocusableInTouchMode(false);
            addCommentEditText.setLongClickable(false);
            iconImage = commentLayout.findViewById(R.id.iconImageView);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner initCommentViews error :", ex, true);
        }
    }

    /**
     * A wish id of 0, or wishes disabled globally, hides both the wish and comment sections. An id
     * that differs from the bound item's HWID is dropped, for example a callback for an item this
     * holder no longer shows. Otherwise WishBindRunnable does the binding on the I/O executor.
     */
    public final void loadWishView(long wishId, boolean showLoading) {
        try {
            if (wishId == 0 || !WishManager.getInstance().wishEnabled) {
                setWishLayoutVisible(false);
                return;
            }
            // Reads bannerItem.HWID, so bindItem must have run. A null item throws and is logged.
            if (wishId != bannerItem.HWID) {
                return;
            }
            AppExecutors.getInstance().ioExecutor.execute(new WishBindRunnable(this, wishId, showLoading));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner loadWishView error :", ex, true);
        }
    }

    /**
     * Hiding also hides the comment divider and comment layout, but showing reveals only
     * wishLayout. The comment views must therefore be shown separately.
     */
    public final void setWishLayoutVisible(boolean isVisible) {
        if (isVisible) {
            wishLayout.setVisibility(View.VISIBLE);
        } else {
            wishLayout.setVisibility(View.GONE);
            commentDivider.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores any non-empty text WishManager holds for this wish id. Otherwise it clears the
     * field, puts the cursor at 0 and sets a hint.
     */
    public static void loadPostCommentLayout(HousieAdBannerHolder holder, Wish wish, String prefillMessage) {
        try {
            holder.addCommentLayout.setVisibility(View.VISIBLE);
            String savedComment = WishManager.getInstance().getUrlByWishId(wish.getID());
            if (savedComment != null && !savedComment.isEmpty()) {
                holder.addCommentEditText.setText(savedComment);
            } else {
                holder.addCommentEditText.setText("");
                holder.addCommentEditText.setSelection(0);
                // The hint is the caller's prefillMessage when it is non-empty; otherwise it is
                // the translated "Write new message !".
                String hint = (prefillMessage == null || prefillMessage.isEmpty())
                        ? CTLangManager.getInstance().translate("Write new message !")
                        : prefillMessage;
                holder.addCommentEditText.setHint(hint);
            }
            AppUtils.applyAppFont(holder.addCommentEditText);
            // The member's own avatar is loaded into iconImage only for logged-in members; for
            // guests the view keeps whatever it showed before.
            if (AppUtils.isMemberLoggedIn()) {
                ImageLoader.loadInto(holder.iconImage, ProfileRepository.getInstance().profile.ImageURL);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner loadPostCommentLayout error :", ex, true);
        }
    }

    /**
     * Shows the latest comment with its commenter's photo and name. When the language is "ENG" the
     * full name is used; otherwise the native full name is used.
     */
    public static void loadTopComment(HousieAdBannerHolder holder, Wish wish) {
        try {
            holder.topCommentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadInto(holder.topPosterImage, wish.getLatestCommentPhotoUrl());
            if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                holder.topPosterNameText.setText(wish.getLatestCommenterFullName());
            } else {
                holder.topPosterNameText.setText(wish.getLatestCommenterNativeFullName());
            }
            AppUtils.applyAppFont(holder.topPosterNameText);
            holder.topPosterCommentText.setText(wish.getLatestComment());
            // The show-more check is posted to the text view's queue, so it runs on a later pass
            // of the UI thread after setText has taken effect.
            holder.topPosterCommentText.post(new HousieBannerNameShowMoreRunnable(holder));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner loadTopComment error :", ex, true);
        }
    }

    /**
     * Shows the comment count as a translated number, plus up to three commenter avatars.
     */
    public static void loadReadMoreLayout(HousieAdBannerHolder holder, Wish wish) {
        try {
            holder.readMoreLayout.setVisibility(View.VISIBLE);
            holder.commentCountText.setText(CTLangManager.getInstance().translateNumber(wish.getCommentsCount()));
            AppUtils.applyAppFont(holder.commentCountText);
            ArrayList<String> latestImages = wish.getLatestCommentersImages();
            holder.commentImageContainer.setVisibility(View.VISIBLE);
            // Only 1, 2 or 3 images show the section. An empty list or a list of 4 or more falls
            // to default, which hides the whole read-more section, including the count.
            switch (latestImages.size()) {
                case 1:
                    ImageLoader.loadInto(holder.commentImage1, latestImages.get(0));
                    holder.commentImage1.setVisibility(View.VISIBLE);
                    holder.commentImage2.setVisibility(View.GONE);
                    holder.commentImage3.setVisibility(View.GONE);
                    break;
                case 2:
                    ImageLoader.loadInto(holder.commentImage1, latestImages.get(0));
                    holder.commentImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadInto(holder.commentImage2, latestImages.get(1));
                    holder.commentImage2.setVisibility(View.VISIBLE);
                    holder.commentImage3.setVisibility(View.GONE);
                    break;
                case 3:
                    ImageLoader.loadInto(holder.commentImage1, latestImages.get(0));
                    holder.commentImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadInto(holder.commentImage2, latestImages.get(1));
                    holder.commentImage2.setVisibility(View.VISIBLE);
                    ImageLoader.loadInto(holder.commentImage3, latestImages.get(2));
                    holder.commentImage3.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.readMoreLayout.setVisibility(View.GONE);
                    holder.commentImageContainer.setVisibility(View.GONE);
                    holder.commentImage1.setVisibility(View.GONE);
                    holder.commentImage2.setVisibility(View.GONE);
                    holder.commentImage3.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner loadReadMoreLayout error :", ex, true);
        }
    }

    /**
     * Fetches the current member's basic profile. TopCommentListener receives the result together
     * with this holder and myComment.
     */
    public static void loadBasicProfile(HousieAdBannerHolder holder, CTFeedMyComment myComment) {
        try {
            new ProfileApi(
                    holder.commentLayout.getContext(),
                    new TopCommentListener(holder, myComment),
                    ProfileRepository.getInstance().getProfileId(),
                    false
            ).fetchBasicProfile(false);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner loadContentFromBasicProfile error :", ex, true);
        }
    }

    /**
     * The unit is TypedValue.COMPLEX_UNIT_PX, so the pixel dimension is applied without further
     * scaling. The contact text shrinks while the relation button shares the row.
     */
    public final void setRelationButtonState(boolean isVisible) {
        if (isVisible) {
            relationButton.setVisibility(View.VISIBLE);
            contactWhatsAppButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.text_size_smaller_dp));
        } else {
            relationButton.setVisibility(View.GONE);
            contactWhatsAppButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.text_size_medium_dp));
        }
    }

    /**
     * Stores the item first because every getter and later step reads bannerItem. If the first
     * inner block fails, it logs and returns, which skips the share setup. A failure in the share
     * block only logs.
     */
    public final void bindItem(GetJSONResponseHelper.TopBannerItem item, int position, int totalItems) {
        try {
            bannerItem = item;
            boolean isVideoAttached = isAttached();
            try {
                // No video, no HI and no GI hides the media, contact, relation, profile and wish
                // areas. The title and share steps still run.
                if (!isVideoAttached && (item.HI == null || item.HI.length() <= 0)
                        && (item.GI == null || item.GI.length() <= 0)) {
                    gameImage.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    thumbContainer.setVisibility(View.GONE);
                    contactWhatsAppButton.setVisibility(View.GONE);
                    relationButton.setVisibility(View.GONE);
                    relationPathLayout.setVisibility(View.GONE);
                    profileIdsLayout.setVisibility(View.GONE);
                    setWishLayoutVisible(false);
                } else {
                    // A video hides the image and calls bindVideo. Otherwise the image path loads
                    // HI or GI, passing position as the item type.
                    if (isAttached()) {
                        thumbContainer.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.VISIBLE);
                        gameImage.setVisibility(View.GONE);
                        bindVideo();
                    } else {
                        videoContainer.setVisibility(View.GONE);
                        thumbContainer.setVisibility(View.GONE);
                        gameImage.setVisibility(View.VISIBLE);
                        setImageToView(itemView.getContext(), gameImage, position, item.HI, item.GI, item.HWID);
                    }

                    // Loads wish state with the loading indicator on. The result comes back
                    // asynchronously through onDataUpdated or onWishRequestSuccess.
                    loadWishView(item.HWID, true);

                    // The relation view is skipped when its profile is already listed among the banner's profiles.
                    long relationProfileId = item.RelationProfileID;
                    boolean showRelation = false;
                    if (relationProfileId != 0) {
                        showRelation = true;
                        if (item.ProfileIDs != null && !item.ProfileIDs.isEmpty()) {
                            for (String idStr : item.ProfileIDs.split(",")) {
                                try {
                                    if (Long.parseLong(idStr.trim()) == relationProfileId) {
                                        showRelation = false;
                                        break;
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                    if (showRelation) {
                        setRelationView(item.RelationProfileID, item.HWID);
                    } else {
                        setRelationButtonState(false);
                        relationPathLayout.setVisibility(View.GONE);
                    }

                    // Rebuilds the profile rows for this item, cancelling any lookups still
                    // pending from the previous bind.
                    displayProfileIds(item, position);

                    // The WhatsApp number takes priority over HCall when both are set. Both fields
                    // are read with length(), so neither may be null.
                    if (item.HWhatsApp.length() > 0 || item.HCall.length() > 0) {
                        contactWhatsAppButton.setVisibility(View.VISIBLE);
                        if (item.HWhatsApp.length() > 0) {
                            // A 12-character value that starts with "91" drops those two digits,
                            // so "91" followed by ten digits shows just the ten digits. Any other
                            // value is shown as it is.
                            if (item.HWhatsApp.length() == 12 && item.HWhatsApp.substring(0, 2).equals("91")) {
                                contactWhatsAppButton.setText(item.HWhatsApp.substring(2));
                            } else {
                                contactWhatsAppButton.setText(item.HWhatsApp);
                            }
                        } else {
                            contactWhatsAppButton.setText(item.HCall);
                        }
                    } else {
                        contactWhatsAppButton.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams itemContainerLayoutParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int verticalMargin = (int) itemView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
                    int noMargin = (int) itemView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
                    // Only the last row loses its bottom margin. With totalItems 5, position 4
                    // gets noMargin at the bottom, while positions 0 to 3 get verticalMargin above
                    // and below.
                    if (position == totalItems - 1) {
                        itemContainerLayoutParams.setMargins(noMargin, verticalMargin, noMargin, noMargin);
                    } else {
                        itemContainerLayoutParams.setMargins(noMargin, verticalMargin, noMargin, verticalMargin);
                    }
                    itemContainer.setLayoutParams(itemContainerLayoutParams);
                }

                // The title is hidden when both titles are null or empty. BannerTitle is used when
                // the language is "ENG" or there is no native title, with null shown as "".
                // Otherwise the native title is shown in the app font.
                if ((item.BannerTitle == null || item.BannerTitle.isEmpty())
                        && (item.BannerNativeTitle == null || item.BannerNativeTitle.isEmpty())) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    if (CTLangManager.getInstance().getLanguage().equals("ENG")
                            || item.BannerNativeTitle == null || item.BannerNativeTitle.isEmpty()) {
                        titleText.setText(item.BannerTitle == null ? "" : item.BannerTitle);
                    } else {
                        titleText.setText(item.BannerNativeTitle);
                        AppUtils.applyAppFont(titleText);
                    }
                    // Only "GUJ" adds a 10 dp top padding, converted to pixels. Every other
                    // language resets the padding to zero, which matters because the holder is
                    // reused across items.
                    if (CTLangManager.getInstance().getLanguage().equals("GUJ")) {
                        titleText.setPadding(0, AppUtils.dpToPixels(10), 0, 0);
                    } else {
                        titleText.setPadding(0, 0, 0, 0);
                    }
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("VHHousieAdBanner onBindVHHousieAdBanner error :", ex, true);
                return;
            }

            try {
                // HL is the link that openBannerMessage opens on click. When it is non-empty, both
                // share buttons and the forward image are shown with translated "SHARE" labels.
                if (item.HL.length() > 0) {
                    shareWhatsAppButton.setVisibility(View.VISIBLE);
                    shareWhatsAppButton.setText(CTLangManager.getInstance().translate("SHARE"));
                    AppUtils.applyAppFont(shareWhatsAppButton);
                    shareButton.setText(CTLangManager.getInstance().translate("SHARE"));
                    AppUtils.applyAppFont(shareButton);
                    if (shareImage != null) {
                        shareImage.setVisibility(View.VISIBLE);
                        shareImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_forward));
                        shareImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    }
                    String shareType = VVPollApp.instance.getApplicationContext()
                            .getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
                            .getString("ShareAction", "");
                    // The ShareAction preference is read from "CTConfigurationSettings". If the
                    // contact button is visible or the preference is empty, the share button gets
                    // a grey forward icon. Otherwise it gets ic_wp with a white tint in MULTIPLY
                    // mode.
                    if (contactWhatsAppButton.getVisibility() == View.VISIBLE || shareType.length() == 0) {
                        shareWhatsAppButton.setIcon(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_forward));
                        shareWhatsAppButton.setIconTintMode(PorterDuff.Mode.SRC_IN);
                        shareWhatsAppButton.setIconTintResource(R.color.ic_color_grey);
                    } else {
                        shareWhatsAppButton.setIcon(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_wp));
                        shareWhatsAppButton.setIconTintMode(PorterDuff.Mode.MULTIPLY);
                        shareWhatsAppButton.setIconTintResource(R.color.white);
                    }
                } else {
                    shareWhatsAppButton.setVisibility(View.GONE);
                    if (shareImage != null) {
                        shareImage.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("VHHousieAdBanner onBindVHHousieAdBanner error :", ex, true);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner onBindVHHousieAdBanner error :", ex, true);
        }
    }

    /**
     * The relation button stays hidden for guests, when the member's own ProfileID is 0, or when
     * it equals the target profile. Otherwise it is shown before the request and hidden again on
     * error.
     */
    public final void setRelationView(long profileId, long wishId) {
        try {
            if (!AppUtils.isMemberLoggedIn()) {
                setRelationButtonState(false);
                return;
            }
            setRelationButtonState(true);
            ProfileInfo me = ProfileRepository.getInstance().getProfile();
            if (me.ProfileID == 0 || me.ProfileID == profileId) {
                setRelationButtonState(false);
                return;
            }
            ApiResponseListener apiResponseListener = new ApiResponseListener() {
                @Override
                public final void apiErrorListener(int errorCode) {
                    setRelationButtonState(false);
                }

                @Override
                public final void apiSuccessListener(Object response) {
                    if (response instanceof GetJSONResponseHelper.GetRelationLengthResponse) {
                        // When getBindingAdapterPosition() reports NO_POSITION, no update is sent and the button is hidden.
                        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                            setRelationButtonState(false);
                            return;
                        }
                        // The list is built as [profileId, response, wishId], with the ids boxed
                        // as Long. onDataUpdated checks slot 2 against HWID and reads the relation
                        // response from slot 1.
                        ArrayList data = new ArrayList();
                        data.add(profileId);
                        data.add(response);
                        data.add(wishId);
                        clickListener.onListLoaded(getBindingAdapterPosition(), data);
                    }
                }

                @Override
                public final void apiErrorListener(int errorCode, String errorMessage, String errorDetail) {
                    throw new kotlin.NotImplementedError();
                }
            };
            new ProfileApi(itemView.getContext(), apiResponseListener, profileId, false)
                    .requestRelationLength(me.ProfileID);
        } catch (Exception ex) {
            setRelationButtonState(false);
            ActivityLogger.logErrorReport("VHHousieAdBanner setRelationView error :", ex, true);
        }
    }

    /**
     * Handles results that arrive after binding. A "giveWishSuccess" string or any Boolean reloads
     * wish state without a loading indicator; the string also settles the wish flags. ArrayList
     * payloads update either one image view or the relation button.
     */
    public final void onDataUpdated(GetJSONResponseHelper.TopBannerItem item, Object data) {
        if (data instanceof String) {
            String message = (String) data;
            if ("giveWishSuccess".equals(message)) {
                wishPending = false;
                wishSucceeded = true;
                loadWishView(item.HWID, false);
                return;
            }
        }
        if (data instanceof Boolean) {
            loadWishView(item.HWID, false);
            return;
        }

        if (data instanceof ArrayList) {
            ArrayList payload = (ArrayList) data;
            // A payload whose Long in slot 2 differs from this item's HWID belongs to another item
            // and is ignored. Payloads without a slot 2 pass through.
            if (payload.size() > 2
                    && payload.get(2) instanceof Long
                    && ((Long) payload.get(2)) != item.HWID) {
                return;
            }
            if (payload.size() > 1 && payload.get(1) instanceof Integer) {
                // Slot 1 is compared by unboxing against each view's id. The exo wish button is
                // matched by its resource id, because that view may be null in layouts without it.
                if (gameImage != null && ((Integer) payload.get(1)) == gameImage.getId()) {
                    setImageOrPlaceholder(gameImage, payload.get(0));
                    return;
                } else if (wisherImage != null && ((Integer) payload.get(1)) == wisherImage.getId()) {
                    setImageOrPlaceholder(wisherImage, payload.get(0));
                    return;
                } else if (wishIcon != null && ((Integer) payload.get(1)) == wishIcon.getId()) {
                    setImageOrPlaceholder(wishIcon, payload.get(0));
                    return;
                } else if (responderImage != null && ((Integer) payload.get(1)) == responderImage.getId()) {
                    setImageOrPlaceholder(responderImage, payload.get(0));
                    return;
                } else if (((Integer) payload.get(1)) == R.id.ct_exo_wish && exoWishButton != null) {
                    setImageOrPlaceholder(exoWishButton, payload.get(0));
                    return;
                }
            } else if (payload.size() > 1 && payload.get(1) instanceof GetJSONResponseHelper.GetRelationLengthResponse) {
                GetJSONResponseHelper.GetRelationLengthResponse relationLengthResp = (GetJSONResponseHelper.GetRelationLengthResponse) payload.get(1);
                // A Level of 0 hides both the button and the path. Any other level is shown on the
                // button as a translated number.
                if (relationLengthResp.Level == 0) {
                    setRelationButtonState(false);
                    relationPathLayout.setVisibility(View.GONE);
                } else {
                    setRelationButtonState(true);
                    relationButton.setText(CTLangManager.getInstance().translateNumber(relationLengthResp.Level));
                    AppUtils.applyAppFont(relationButton);
                    int position = getBindingAdapterPosition();
                    // Integer division in seconds: an expandRelationTime 30000 ms ago gives 30,
                    // which is at most 60, so the path expands. The 61000 ms that onItemAction
                    // subtracts gives 61 and keeps the path collapsed; 60999 ms would still give
                    // 60 and expand.
                    boolean autoExpand = bannerItem.expandRelation
                            || (System.currentTimeMillis() - bannerItem.expandRelationTime) / 1000 <= 60;
                    // expandRelation is cleared and saved through HousiePrefs, so the next update
                    // relies only on the time window.
                    if (autoExpand && position != -1) {
                        bannerItem.expandRelation = false;
                        showRelationPath(position);
                        HousiePrefs.updateHousieTopBanner(bannerItem);
                    } else {
                        relationPathLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows the container but hides its inner path and progress views before RelationPathView
     * fills it for RelationProfileID, with the banner's HWID as the expanded id.
     */
    public final void showRelationPath(int position) {
        try {
            relationPathLayout.setVisibility(View.VISIBLE);
            relationPathLayout.findViewById(R.id.pathLayout).setVisibility(View.GONE);
            relationPathLayout.findViewById(R.id.progress_rel_path).setVisibility(View.GONE);
            RelationPathView relationPathView = new RelationPathView(itemView.getContext());
            relationPathView.expandedProfileId = bannerItem.HWID;
            relationPathView.showExpandedRelation(relationPathLayout, bannerItem.RelationProfileID, position);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner showRelationPath error :", ex, true);
        }
    }

    /**
     * An NMID of 0 goes straight to the link. A feed already in AppDatabase opens its detail
     * screen. Otherwise a blocking progress dialog appears while the feed item is fetched, and
     * HousieBannerCallback receives the link and HWID.
     */
    public final void openBannerMessage(long HWID, long NMID, Context context, String linkUrl) {
        try {
            if (NMID == 0) {
                openGameLink(HWID, linkUrl);
                return;
            }
            Feed feed = AppDatabase.getInstance().getFeedById(String.valueOf(NMID));
            if (feed != null) {
                CTNavigation.openFeedDetail(itemView.getContext(), feed, 0, "housie_top_banner");
            } else {
                showProgressDialog(context);
                FeedApi callback = new FeedApi(new HousieBannerCallback(this, context, linkUrl, HWID));
                HashMap params = CueBundleDecoder.mapOf("f", "GetFeedItem");
                // The request parameters are f=GetFeedItem and FeedID, sent to the configured V1
                // API URL at IMMEDIATE priority.
                params.put("FeedID", String.valueOf(NMID));
                new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, callback)
                        .fetch("Request Get Feed Item", Request.Priority.IMMEDIATE, 0L, false, false);
            }
        } catch (Exception ex) {
            // Any exception closes the dialog and falls back to opening the link directly.
            dismissProgressDialog(context);
            ActivityLogger.logErrorReport("VHHousieAdBanner openBannerMessage error :", ex, true);
            openGameLink(HWID, linkUrl);
        }
    }

    /**
     * A link that fails to parse is logged and nothing opens. A parsed link opens in the app's web
     * view, the native profile screen, or a Chrome tab.
     */
    public final void openGameLink(long HWID, String uri) {
        boolean openInWebView;
        Uri parsedUri;
        try {
            parsedUri = Uri.parse(uri);
            // A web view is chosen when the link contains "/CTM/" or has an IsWv parameter whose
            // trimmed value is "1"; for example, IsWv=" 1" qualifies. It is also chosen for a link
            // on the checked feed host domain that contains ".html".
            openInWebView = uri.contains("/CTM/")
                    || (parsedUri.getQueryParameter("IsWv") != null
                    && parsedUri.getQueryParameter("IsWv").trim().equals("1"));
            if (!openInWebView) {
                openInWebView = AppUtils.isHostMatchingDomain(uri, "feedhost.example")
                        && uri.contains(".html");
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner openGameLinkPage error:", ex, true);
            return;
        }
        try {
            // Any other link on that domain also opens in the web view, but only for logged-in
            // members. Guests see the non-active-user dialog and nothing opens.
            if (!openInWebView && AppUtils.isHostMatchingDomain(uri, "feedhost.example")) {
                if (AppUtils.isMemberLoggedIn()) {
                    openInWebView = true;
                } else {
                    CTNavigation.showNonActiveUserDialog(itemView.getContext());
                    return;
                }
            }
            if (openInWebView) {
                UriCommandHandler uriCommandHandler = new UriCommandHandler(itemView.getContext(), uri);
                // handleCommand returning true means the link was handled as a command, so no page
                // opens.
                if (uriCommandHandler.handleCommand()) return;
                // A ViewProfile.aspx link with a ProfileID opens the native profile screen using
                // the trimmed, parsed id.
                if (uri.contains("ViewProfile.aspx")
                        && parsedUri.getQueryParameter("ProfileID") != null) {
                    CTNavigation.openViewProfile(
                            itemView.getContext(),
                            Long.parseLong(parsedUri.getQueryParameter("ProfileID").trim()),
                            1,
                            false,
                            "web_view_profile");
                } else {
                    // For the "privateurl" command the handler's url replaces the original. The
                    // query is then split off and passed as a map, and the page address is sent
                    // without it.
                    String url = uriCommandHandler.command.equalsIgnoreCase("privateurl")
                            ? uriCommandHandler.url
                            : uri;
                    Map querySet = AppUtils.parseQueryParams(Uri.parse(url));
                    CTNavigation.openWebView(
                            itemView.getContext(),
                            "",
                            AppUtils.stripQuery(url),
                            querySet instanceof HashMap ? (HashMap) querySet : new HashMap<>(querySet),
                            false,
                            "housie_game_click",
                            HWID,
                            false);
                }
            } else {
                // Links that do not qualify for the web view open in a Chrome custom tab.
                CTNavigation.openChromeTab(itemView.getContext(), uri);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner openGameLinkPage error:", ex, true);
        }
    }

    /**
     * Always cancels the previous lookups and empties and hides the container first, so a recycled
     * holder never shows stale rows. It then stops when there are no ids, no adapter position, or
     * the activity is finishing.
     */
    public final void displayProfileIds(GetJSONResponseHelper.TopBannerItem item, int position) {
        try {
            for (Object key : relationProfileList) {
                VolleyManager.getInstance().cancelRequest((String) key);
            }
            relationProfileList.clear();
            profileIdsLayout.removeAllViews();
            profileIdsLayout.setVisibility(View.GONE);
            if (item.ProfileIDs == null || item.ProfileIDs.isEmpty()) return;
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;

            Context context = itemView.getContext();
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;

            // For "12, abc, 0, 15", "abc" fails to parse and 0 is skipped, so two rows are built,
            // for 12 and 15.
            String[] profileIdArray = item.ProfileIDs.split(",");
            for (String idStr : profileIdArray) {
                long profileId;
                try {
                    profileId = Long.parseLong(idStr.trim());
                    if (profileId == 0) continue;
                } catch (NumberFormatException ignored) {
                    continue;
                }
                LayoutInflater inflater = LayoutInflater.from(context);
                View relationProfileView = inflater.inflate(R.layout.item_feed_relation_profile, profileIdsLayout, false);
                // Each row is tagged with the adapter position as a string.
                relationProfileView.setTag(String.valueOf(position));

                // Rows hide their header and relation-from sections. The view-profile text is
                // underlined, and tapping it opens that profile through BannerClickListener.
                relationProfileView.findViewById(R.id.layout_rel_header).setVisibility(View.GONE);
                relationProfileView.findViewById(R.id.layout_relation_from).setVisibility(View.GONE);
                TextView viewProfile = relationProfileView.findViewById(R.id.tv_view_profile);
                viewProfile.setClickable(true);
                viewProfile.setPaintFlags(viewProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewProfile.setOnClickListener(new BannerClickListener(this, profileId));

                // Each row looks up its own relation with pathProfileId set to the banner's HWID
                // and the path layout off. A non-null requestKey is kept so the lookup can be
                // cancelled on the next bind.
                FeedRelationView holderRel = new FeedRelationView(context, relationProfileView, profileId);
                holderRel.pathProfileId = item.HWID;
                holderRel.showPathLayout = false;
                holderRel.updateRelationView(position);
                if (holderRel.requestKey != null) {
                    relationProfileList.add(holderRel.requestKey);
                }
                relationProfileView.findViewById(R.id.relation_container)
                        .setOnClickListener(new BannerProfileClickListener(this, relationProfileView, profileId, item, position));
                this.profileIdsLayout.addView(relationProfileView);
            }
            // The container is shown only when at least one id produced a row.
            if (profileIdsLayout.getChildCount() > 0) {
                profileIdsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner displayProfileIds error :", ex, true);
        }
    }

    /**
     * Runs at most once until wishPending is cleared, and does nothing if either animation view is
     * missing. With no gifUrl, the button's own icon is animated; otherwise the GIF is loaded
     * first.
     */
    public final void playGifOrImage() {
        if (wishAnimImage == null || exoWishButton == null || wishPending) return;
        wishPending = true;
        Context ctx = wishAnimImage.getContext();
        String currentGifUrl = gifUrl;

        if (currentGifUrl == null || currentGifUrl.isEmpty()) {
            Drawable drawable = exoWishButton.getDrawable();
            if (drawable != null) {
                // newDrawable().mutate() gives the animation its own drawable, so changes to it do
                // not alter the button's icon.
                wishAnimImage.setImageDrawable(drawable.getConstantState().newDrawable().mutate());
            }
            showWishAnimation();
            return;
        }

        int targetWidth = wishAnimImage.getLayoutParams().width;
        int targetHeight = wishAnimImage.getLayoutParams().height;

        com.bumptech.glide.Glide
                .with(ctx)
                .load(currentGifUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public final boolean onResourceReady(Drawable obj, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                                           com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the GIF into wishAnimImage itself. The
                        // animation starts on the view's queue after the resource is ready.
                        wishAnimImage.post(() -> showWishAnimation());
                        return false;
                    }

                    @Override
                    public final boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // On a failed load, the animation never starts and wishPending stays true
                        // until onDataUpdated clears it.
                        return false;
                    }
                })
                .into(wishAnimImage);
    }

    /**
     * Resets the image to visible, fully opaque and scale 0 so that each pulse from PulseRunnable
     * starts from nothing.
     */
    public final void showWishAnimation() {
        wishAnimImage.setVisibility(View.VISIBLE);
        wishAnimImage.setAlpha(1f);
        wishAnimImage.setScaleX(0f);
        wishAnimImage.setScaleY(0f);
        wishAnimImage.post(new PulseRunnable(this));
    }

    /**
     * A GIF URL takes priority and is loaded by Glide with a placeholder. With no URLs at all, the
     * view is hidden. A still-image URL goes to imageRequestListener with the view id, item type
     * and messageId; if that listener is null, the view is left as it is.
     */
    public final void setImageToView(Context ctx, ImageView imageView, int itemType,
                                     String imageUrl, String imageGifUrl, long messageId) {
        try {
            if (imageGifUrl != null && imageGifUrl.length() != 0) {
                try {
                    com.bumptech.glide.Glide
                            .with(ctx)
                            .load(imageGifUrl)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .placeholder(R.drawable.loading_img)
                            .into(imageView);
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("VHHousieAdBanner setGifToImgView error :", ex, true);
                }
            } else if (imageUrl == null || imageUrl.length() == 0) {
                imageView.setVisibility(View.GONE);
            } else if (imageRequestListener != null) {
                imageRequestListener.requestImage(imageView.getId(), itemType, imageUrl, Request.Priority.IMMEDIATE, messageId);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHHousieAdBanner setImageToImageView error :", ex, true);
        }
    }

    /**
     * ctx must be an Activity, since the cast is unchecked. The dialog cannot be cancelled by the
     * user, so it stays until dismissProgressDialog runs.
     */
    public final void showProgressDialog(Context ctx) {
        if (((Activity) ctx).isFinishing()) return;
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage(AppUtils.translateToCharSequence(ctx, "Loading.Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Skips dismissal when AppUtils reports the context invalid. After dismissing, the field is
     * cleared so the next showProgressDialog builds a fresh dialog.
     */
    public final void dismissProgressDialog(Context ctx) {
        if (AppUtils.isContextInvalid(ctx)) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
