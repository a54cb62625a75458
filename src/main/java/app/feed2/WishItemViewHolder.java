/*
 * Binds the wish and comment part of a feed card: the wish count, wisher and responder avatars, an
 * icon and label chosen by wish status, the share or menu icon, and the comment area. Adapter
 * payloads arrive at onBindPayload, which sends a Wish to bindWish or a two-element image list to
 * setImageToImageView. bindWish hides everything when the feed has no wish. If no Wish is given,
 * WishLoader reads the status on the I/O executor and WishBinder binds it on the main executor,
 * but only if the holder still sits at the same position. Images requested through loadImage come
 * back through GroupImageCallback with the view id and position. Every click registered in the
 * constructor goes to onClick, which forwards the view and adapter position to the listener.
 */
package app.feed2;

import com.google.android.material.shape.RoundedCornerTreatment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AppExecutors;
import app.model.ProfileRepository;
import app.model.Wish;
import app.model.WishType;
import app.network.ImageLoader;
import app.wish.WishManager;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.Feed;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.CTEditTextComment;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Holds references to one wish feed card's views and is itself the click listener for every
 * clickable child, so each tap ends in onClick.
 */
public final class WishItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Because the id sits at defaultIndex + 1, onBindPayload needs a list of at least two elements
     * before it reads either slot.
     */
    public static final int defaultIndex = 0;     // index of the image in a payload list; the view id follows it

    /**
     * May be null; onClick checks it before forwarding.
     */
    public final FeedActionListener listener;

    // Feed item views
    public final MaterialCardView cardView;
    public final LinearLayout wishLayout;
    public final RelativeLayout wishCountLayout;
    public final TextView wishCountText;
    public final TextView wishLabel;
    public final ImageView wishIcon;
    public final ImageView wishSeparator;
    public final RoundedImageView wisherImage;
    public final RoundedImageView responderImage;

    public final ImageView shareIcon;
    public final ImageView shareWhatsappIcon;
    public final ImageView menuIcon;

    // View holder for the comment section
    public ConstraintLayout commentLayout;
    /**
     * The comment-section fields are not final because they are assigned inside the constructor's
     * try block; any field after the failing lookup stays null.
     */
    public View commentDivider;

    public ConstraintLayout topCommentLayout;
    public ImageView topPosterImage;
    public TextView topPosterName;
    public TextView topCommentText;
    public TextView topShowMoreText;

    public ConstraintLayout myCommentLayout;
    public ImageView myPosterImage;
    public TextView myPosterName;
    public TextView myCommentText;
    public TextView myShowMoreText;

    public LinearLayout readMoreLayout;
    public TextView commentCountText;
    public LinearLayout commentImagesContainer;
    public ImageView commenter1Image;
    public ImageView commenter2Image;
    public ImageView commenter3Image;

    public ConstraintLayout addCommentLayout;
    public CTEditTextComment addCommentEditText;
    public RoundedImageView userIconImage;

    /**
     * Background task that fetches a wish's status and hands it to the main thread. It keeps the
     * position it was created for, so a stale result can be recognised.
     */
    private final class WishLoader implements Runnable {

        private final Feed feed;
        private final int position;
        /**
         * Passed through unchanged to bindWishUIView, where a true value stops the "More News"
         * label from being shown.
         */
        private final boolean refresh;
        private final WishItemViewHolder holder;

        WishLoader(WishItemViewHolder holderReference, Feed feed, int position, boolean isRefresh) {

            this.holder = holderReference;
            this.feed = feed;
            this.position = position;
            this.refresh = isRefresh;
        }

        /**
         * Runs on the main executor, so view updates happen on the UI thread even though the
         * status was read on the I/O thread.
         */
        final class WishBinder implements Runnable {

            private final WishLoader loader;
            private final Wish wish;

            WishBinder(WishLoader loaderHandle, Wish wish) {
                this.loader = loaderHandle;
                this.wish = wish;
            }

            @Override
            public final void run() {

                // The refresh flag is read from the enclosing loader, not from the binder.
                // Skip the bind when the holder now shows another item.
                if (loader.holder.getBindingAdapterPosition() != loader.position) return;
                loader.holder.bindWishUIView(loader.position, loader.feed, wish, refresh);
            }
        }

        /**
         * Runs on the I/O executor. A null status still reaches bindWishUIView, which resets the
         * views and then returns early, leaving the wish row invisible and the comment section
         * gone.
         */
        @Override
        public final void run() {

            // get the wish status
            Wish wish = WishManager.getInstance().getWishStatus(feed.WishID);

            // bind to UI on main thread
            AppExecutors.getInstance().mainExecutor.execute(new WishBinder(this, wish));
        }
    }

    /**
     * Looks up every view once and registers this holder as the click listener on the wish label,
     * wish icon, responder avatar, count layout, share icons, menu, show-more texts and the
     * add-comment area.
     */
    public WishItemViewHolder(final View itemView, final FeedActionListener listener) {

        super(itemView);

        this.listener = listener;

        this.cardView = itemView.findViewById(R.id.item_layout_container);

        // wish count
        this.wishCountText = itemView.findViewById(R.id.wish_cnt);

        // wish label
        this.wishLabel = itemView.findViewById(R.id.lblWish);
        wishLabel.setClickable(true);
        wishLabel.setOnClickListener(this);

        // wish icon
        this.wishIcon = itemView.findViewById(R.id.ic_wish);
        wishIcon.setClickable(true);
        wishIcon.setOnClickListener(this);

        // wish separator
        this.wishSeparator = itemView.findViewById(R.id.wishSeparator);

        // wisher image
        this.wisherImage = itemView.findViewById(R.id.imgWisher);

        // responder image
        this.responderImage = itemView.findViewById(R.id.imgResponder);
        responderImage.setClickable(true);
        responderImage.setOnClickListener(this);

        // wish count layout
        this.wishCountLayout = itemView.findViewById(R.id.wishCntLayout);
        wishCountLayout.setClickable(true);
        wishCountLayout.setOnClickListener(this);

        // give wish layout
        final RelativeLayout giveWishLayout = itemView.findViewById(R.id.giveWishLayout);

        // wish layout
        this.wishLayout = itemView.findViewById(R.id.wishLayout);

        // icons
        this.shareIcon = itemView.findViewById(R.id.img_share);
        shareIcon.setClickable(true);
        shareIcon.setOnClickListener(this);

        // get references to share whatsapp icon
        this.shareWhatsappIcon = itemView.findViewById(R.id.img_share_wp);
        shareWhatsappIcon.setClickable(true);
        shareWhatsappIcon.setOnClickListener(this);

        // initialize menu button
        this.menuIcon = itemView.findViewById(R.id.img_menu);
        menuIcon.setClickable(true);
        menuIcon.setOnClickListener(this);

        // comment layout
        try {
            // The comment views are wrapped in a try block, so a layout without them logs the
            // error instead of failing to construct the holder.
            this.commentLayout = itemView.findViewById(R.id.commentLayout);
            commentLayout.setClickable(true);
            commentLayout.setOnClickListener(this);
            this.commentDivider = commentLayout.findViewById(R.id.commentDivider);

            // top comment layout
            final ConstraintLayout topCommentLayout = commentLayout.findViewById(R.id.topCommentLayout);
            this.topCommentLayout = topCommentLayout;
            // Both comment blocks use the same child ids, so each lookup is scoped to its own
            // parent layout rather than to itemView.
            final LinearLayout topCommentContainer = topCommentLayout.findViewById(R.id.postedByContainerView);
            final GradientDrawable topDrawable = new GradientDrawable();
            // 32 * 3 / 4f evaluates to 96 / 4f = 24f, a pixel radius for the bubble behind the
            // comment text.
            topDrawable.setCornerRadius(32 * 3 / 4f);
            // SRC_IN tints the opaque shape fully with the comment_background colour while keeping
            // its rounded outline.
            topDrawable.setColorFilter(ContextCompat.getColor(topCommentContainer.getContext(),
                    R.color.comment_background), PorterDuff.Mode.SRC_IN);
            topCommentContainer.setBackground(topDrawable);
            this.topPosterImage = topCommentLayout.findViewById(R.id.postedByImageView);
            this.topPosterName = topCommentLayout.findViewById(R.id.postedByNameTextView);
            this.topCommentText = topCommentLayout.findViewById(R.id.postedByCommentTextView);
            this.topShowMoreText = topCommentLayout.findViewById(R.id.showMoreTextView);
            topShowMoreText.setClickable(true);
            topShowMoreText.setOnClickListener(this);

            // my comment layout
            final ConstraintLayout myCommentLayout = commentLayout.findViewById(R.id.myCommentLayout);
            this.myCommentLayout = myCommentLayout;
            final LinearLayout myCommentContainer = myCommentLayout.findViewById(R.id.postedByContainerView);
            final GradientDrawable myDrawable = new GradientDrawable();
            myDrawable.setCornerRadius(32 * 3 / 4f);
            myDrawable.setColorFilter(ContextCompat.getColor(myCommentContainer.getContext(),
                    R.color.comment_background), PorterDuff.Mode.SRC_IN);
            myCommentContainer.setBackground(myDrawable);
            this.myPosterImage = myCommentLayout.findViewById(R.id.postedByImageView);
            this.myPosterName = myCommentLayout.findViewById(R.id.postedByNameTextView);
            this.myCommentText = myCommentLayout.findViewById(R.id.postedByCommentTextView);
            this.myShowMoreText = myCommentLayout.findViewById(R.id.showMoreTextView);
            myShowMoreText.setClickable(true);
            myShowMoreText.setOnClickListener(this);

            // read more layout
            this.readMoreLayout = commentLayout.findViewById(R.id.readMoreLayout);
            this.commentCountText = commentLayout.findViewById(R.id.commentCountTextView);
            this.commentImagesContainer = commentLayout.findViewById(R.id.commentImageViewContainer);
            this.commenter1Image = commentLayout.findViewById(R.id.comment1ImageView);
            this.commenter2Image = commentLayout.findViewById(R.id.comment2ImageView);
            this.commenter3Image = commentLayout.findViewById(R.id.comment3ImageView);

            this.addCommentLayout = commentLayout.findViewById(R.id.addCommentEditTextLayout);
            this.addCommentEditText = commentLayout.findViewById(R.id.addCommentEditText);
            addCommentLayout.setClickable(true);
            addCommentLayout.setOnClickListener(this);
            addCommentEditText.setClickable(true);
            addCommentEditText.setOnClickListener(this);
            // With focus and long press disabled, a tap on the field acts as a click that goes to
            // onClick instead of opening the keyboard here.
            addCommentEditText.setFocusable(false);
            addCommentEditText.setFocusableInTouchMode(false);
            addCommentEditText.setLongClickable(false);
            this.userIconImage = commentLayout.findViewById(R.id.iconImageView);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem initCommentViews error :", e, true);
        }
    }

    /**
     * Shows the add-comment row for a wish. It fills the field with text that WishManager holds
     * for the wish id, or clears the field and shows a hint. It also loads the member's avatar
     * next to the field.
     */
    public static void loadPostComment(WishItemViewHolder that, Wish wish, String prompt) {
        try {
            that.addCommentLayout.setVisibility(View.VISIBLE);
            // A non-empty value is placed in the field as its text. A null or empty value makes
            // the field empty and leaves the hint to show.
            final String unsetCommentText = WishManager.getInstance().getUrlByWishId(wish.getID());
            if (unsetCommentText == null || unsetCommentText.isEmpty()) {
                that.addCommentEditText.setText("");
                // Puts the cursor at index 0, the only valid position in the empty text.
                that.addCommentEditText.setSelection(0);

                if (prompt == null || prompt.isEmpty()) {
                    // An empty or null prompt from the wish type falls back to a translated
                    // default hint.
                    prompt = CTLangManager.getInstance().translate("Write new message !");
                }
                that.addCommentEditText.setHint(prompt);
            } else {
                that.addCommentEditText.setText(unsetCommentText);
            }
            AppUtils.applyAppFont(that.addCommentEditText);

            // The avatar is loaded only for a logged-in member; otherwise userIconImage keeps
            // whatever it showed before.
            if(AppUtils.isMemberLoggedIn()) {
                ProfileRepository profileRepository = ProfileRepository.getInstance();
                ImageLoader.loadInto(that.userIconImage, profileRepository.profile.ImageURL);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem loadPostCommentLayout error :", e, true);
        }
    }

    /**
     * Shows the comment count and up to three recent commenter avatars under the comment section.
     */
    public static void loadReadMoreLayout(WishItemViewHolder that, Wish wish) {
        try {
            that.readMoreLayout.setVisibility(View.VISIBLE);
            // The count goes through translateNumber, so the digits follow the current app
            // language.
            that.commentCountText.setText(CTLangManager.getInstance().translateNumber(wish.getCommentsCount()));
            AppUtils.applyAppFont(that.commentCountText);

            ArrayList<String> commentPhotoUrlList = wish.getLatestCommentersImages();
            that.commentImagesContainer.setVisibility(View.VISIBLE);
            // Each of the three avatar slots is set explicitly in every case, because a recycled
            // holder may still show avatars from another item. A list of 2 fills slots one and two
            // and hides the third. Sizes 0 or 4 and above fall to default, which hides the whole
            // read-more row, including the count set above.
            switch (commentPhotoUrlList.size()) {
                case 1:
                    ImageLoader.loadInto(that.commenter1Image, commentPhotoUrlList.get(0));
                    that.commenter1Image.setVisibility(View.VISIBLE);
                    that.commenter2Image.setVisibility(View.GONE);
                    that.commenter3Image.setVisibility(View.GONE);
                    break;

                case 2:
                    ImageLoader.loadInto(that.commenter1Image, commentPhotoUrlList.get(0));
                    that.commenter1Image.setVisibility(View.VISIBLE);

                    ImageLoader.loadInto(that.commenter2Image, commentPhotoUrlList.get(1));
                    that.commenter2Image.setVisibility(View.VISIBLE);
                    that.commenter3Image.setVisibility(View.GONE);
                    break;

                case 3:
                    ImageLoader.loadInto(that.commenter1Image, commentPhotoUrlList.get(0));
                    that.commenter1Image.setVisibility(View.VISIBLE);

                    ImageLoader.loadInto(that.commenter2Image, commentPhotoUrlList.get(1));
                    that.commenter2Image.setVisibility(View.VISIBLE);

                    ImageLoader.loadInto(that.commenter3Image, commentPhotoUrlList.get(2));
                    that.commenter3Image.setVisibility(View.VISIBLE);
                    break;

                default:
                    that.readMoreLayout.setVisibility(View.GONE);

                    that.commentImagesContainer.setVisibility(View.GONE);
                    that.commenter1Image.setVisibility(View.GONE);
                    that.commenter2Image.setVisibility(View.GONE);
                    that.commenter3Image.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem loadReadMoreLayout error :", e, true);
        }
    }

    /**
     * Fills the top-comment bubble with the latest commenter's photo, name and comment text.
     */
    public static void loadTopComment(WishItemViewHolder that, Wish wish) {
        try {
            that.topCommentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadInto(that.topPosterImage, wish.getLatestCommentPhotoUrl());

            CTLangManager ctLangManager = CTLangManager.getInstance();
            // Only the language code "ENG" selects the commenter's full name; every other language
            // uses the native full name.
            boolean isEnglishLocale = ctLangManager.getLanguage().equals("ENG");
            if (isEnglishLocale)
                that.topPosterName.setText(wish.getLatestCommenterFullName());
            else
                that.topPosterName.setText(wish.getLatestCommenterNativeFullName());

            AppUtils.applyAppFont(that.topPosterName);
            that.topCommentText.setText(wish.getLatestComment());

            // Posting queues the runnable on the text view's message queue, so it runs after the
            // new text has been laid out.
            that.topCommentText.post(new WishItemTitleShowMoreRunnable(that));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem loadTopComment error :", e, true);
        }
    }

    // shows the loaded bitmap, or the loading placeholder when there is none
    public static void setImageToImageView(final ImageView imageView, final Object image) {
        try {
            if (image == null) {
                AppUtils.setImageResourceSafe(imageView.getContext(), R.drawable.loading_img, imageView);
            } else {
                Context context = imageView.getContext();

                // A non-null image must be a Bitmap; any other type throws ClassCastException,
                // which the catch below logs.
                Bitmap bitmap = (Bitmap) image;

                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem setImageToImageView error :", e, true);
        }
    }

    /**
     * Replaces the card's layout params and shape. The card fills the parent's width with content
     * height, its top corners are square and its bottom corners are rounded.
     */
    public static void applyCardMargins(MaterialCardView cardView){
        // ** Code to set card Margins
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int cardMarginTop = (int) cardView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
        int cardMarginBottom = (int) cardView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
        int cardNoMargin = (int) cardView.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);
        // setMargins takes left, top, right, bottom. The sides get card_margin_horizontal_feed,
        // the top gets card_no_margin_feed and the bottom gets card_margin_vertical_feed.
        p.setMargins(cardNoMargin, cardMarginBottom, cardNoMargin, cardMarginTop);
        cardView.setLayoutParams(p);

        // ** Code to set card corner radius
        float cardCornerRadius = cardView.getContext().getResources().getDimension(R.dimen.feed_item_corner_radius);
        // Building from the card's current model keeps every shape property except the four
        // corners set below.
        ShapeAppearanceModel shapeAppearanceModel = cardView.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder builder = shapeAppearanceModel.toBuilder();
        builder.setTopLeftCornerSize(0f);
        builder.setTopRightCornerSize(0f);
        builder.setBottomRightCorner(new RoundedCornerTreatment());
        builder.setBottomRightCornerSize(cardCornerRadius);
        builder.setBottomLeftCorner(new RoundedCornerTreatment());
        builder.setBottomLeftCornerSize(cardCornerRadius);
        cardView.setShapeAppearanceModel(builder.build());
    }
    /**
     * Requests the basic profile for the profile id stored in ProfileRepository. The result goes
     * to a WishItemCommentListener that holds this holder and the given comment.
     */
    public static void openBasicProfile(WishItemViewHolder that, CTFeedMyComment comment) {
        try {
            // fetch the basic profile
            long profileId = ProfileRepository.getInstance().getProfileId();
            // Uses the comment layout's context, so this needs commentLayout to have been found in
            // the constructor; a null layout throws here and is logged.
            ProfileApi profileApi = new ProfileApi(that.commentLayout.getContext(), new WishItemCommentListener(that, comment), profileId, false);
            profileApi.fetchBasicProfile(false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem loadContentFromBasicProfile error :", e, true);
        }
    }

    // binds the wish view, loading the wish status in the background when it is not given
    public final void bindWish(final int position, final Feed feed, final Wish wish, final boolean isRefresh) {

        try {
            // A WishID of 0 or a disabled wish feature hides the wish row and the whole comment
            // section, and no status is loaded.
            if ((feed.WishID == 0) || !WishManager.getInstance().wishEnabled) {

                // no wish for this feed, hide the wish and comment views
                wishLayout.setVisibility(View.GONE);
                commentDivider.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                return;
            }

            // bind the given wish
            if (wish != null) {
                // A Wish supplied by the caller is bound at once on the calling thread. Only a
                // missing Wish triggers the background WishLoader.
                bindWishUIView(position, feed, wish, isRefresh);
                return;
            }

            // load wish status on background thread
            AppExecutors.getInstance().ioExecutor.execute(new WishLoader(this, feed, position, isRefresh));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem bindWishUIView error :", e, true);
        }
    }

    /**
     * Does nothing for a null or empty URL, so the view keeps its current image. Each call creates
     * its own ImageLoader with the given priority. The view id and position go to the callback so
     * that the result can be matched to the right view later.
     */
    public final void loadImage(int viewId, int position, String urlString, Request.Priority priority) {

        if (urlString == null || urlString.length() == 0)
            return;

        ImageLoader imageLoader = new ImageLoader(cardView.getContext());
        imageLoader.priority = priority;
        imageLoader.load(urlString, new GroupImageCallback(this, viewId, position));
    }

    /**
     * Binds a known wish. It first hides every wish, share and comment view, then reveals only the
     * views that the wish's type, count, status and feed kind call for.
     */
    public final void bindWishUIView(final int position, final Feed feed, final Wish wish, boolean isRefresh) {
        final TextView wishCountText = this.wishCountText;
        final View wishLayout = this.wishLayout;
        final ImageView wishSeparator = this.wishSeparator;
        final ImageView menuIcon = this.menuIcon;
        final RoundedImageView wisherImage = this.wisherImage;
        final View responderImage = this.responderImage;
        final ImageView wishIcon = this.wishIcon;
        final TextView wishLabel = this.wishLabel;

        try {
            // hide all views
            shareWhatsappIcon.setVisibility(View.GONE);
            // Resetting first matters because holders are recycled, and visibility left by a
            // previous item would otherwise carry over.
            menuIcon.setVisibility(View.GONE);
            wishLabel.setVisibility(View.GONE);
            wishSeparator.setVisibility(View.INVISIBLE);
            wishIcon.setVisibility(View.GONE);
            responderImage.setVisibility(View.GONE);
            wishLayout.setVisibility(View.INVISIBLE);
            commentLayout.setVisibility(View.GONE);

            // get layout constraints from wish label
            final RelativeLayout.LayoutParams iconLayoutParams =
                    ((RelativeLayout.LayoutParams) wishLabel.getLayoutParams());
            // By default the label sits left of the responder avatar. The "More News" case below
            // removes this rule again.
            iconLayoutParams.addRule(RelativeLayout.LEFT_OF, responderImage.getId());

            // get wish type info
            Wish wish1 = wish;
            // A null wish or an unknown wish type returns here, leaving the reset state: the wish
            // row invisible and the comments gone.
            if (wish1 == null) return;

            WishType wishType = WishType.shared().getWishInfo(wish1.getType());
            if (wishType == null) return;

            // show wish layout
            wishLayout.setVisibility(View.VISIBLE);
            // INVISIBLE was used for the row and separator during the reset, so they kept their
            // space until this point.
            wishSeparator.setVisibility(View.VISIBLE);

            // bind wisher info
            final int wishCount = wish1.getCount();
            // The count shows only when it is positive and not hidden. Otherwise the count layout
            // becomes INVISIBLE, keeping its space so the row does not shift.
            if (wishCount > 0 && !wish1.isCountHidden()) {
                if (!wish1.isWisherHidden()) {
                    // bind wisher avatar
                    Drawable drawable = wisherImage.getDrawable();
                    // check for valid bitmap
                    boolean validBitmap = drawable != null;
                    // A BitmapDrawable with no bitmap counts as empty. When a real bitmap is
                    // present it is kept on screen until the newly requested avatar arrives.
                    if (validBitmap && drawable instanceof BitmapDrawable) {
                        if (((BitmapDrawable) drawable).getBitmap() == null)
                            validBitmap = false;
                    }

                    // show a placeholder while no image is set
                    if (!validBitmap)
                        wisherImage.setImageResource(R.drawable.ic_profile);

                    // The loaded avatar does not appear here; it comes back later as a payload
                    // whose view id matches wisherImage in onBindPayload.
                    loadImage(wisherImage.getId(),
                            position,
                            wish1.getLatestWisherPhotoUrl(),
                            Request.Priority.IMMEDIATE);
                }
                wishCountLayout.setVisibility(View.VISIBLE);

                wishCountText.setText(CTLangManager.getInstance().translateNumber(wish1.getCount()));

                AppUtils.applyAppFont(wishCountText);
            } else {
                wishCountLayout.setVisibility(View.INVISIBLE);
            }

            // show wish icon view
            wishIcon.setVisibility(View.VISIBLE);

            // bind wish response
            if (wish1.getStatus() == 0 || wish1.getStatus() == 1) {

                // show the wish icon and prompt
                loadImage(wishIcon.getId(),
                        position,
                        wishType.getIconUrl(),
                        Request.Priority.IMMEDIATE);

                // Status 0 or 1 shows the wish type's icon, loaded by URL, together with its
                // prompt text.
                wishLabel.setText(wishType.getPrompt());
                wishLabel.setVisibility(View.VISIBLE);
                AppUtils.applyAppFont(wishLabel);
            } else if (wish1.getStatus() == 4) {

                // Status 4 shows the responder's avatar, a double-check icon and the wish type's
                // response text.
                responderImage.setVisibility(View.VISIBLE);
                loadImage(responderImage.getId(),
                        position,
                        wish1.getLatestResponderPhotoUrl(),
                        Request.Priority.IMMEDIATE);

                // show the response
                wishIcon.setImageResource(R.drawable.ic_check_all);
                wishLabel.setText(wishType.getResponse());
                wishLabel.setVisibility(View.VISIBLE);
                AppUtils.applyAppFont(wishLabel);
            } else if (wish1.getStatus() == 5) {

                // hide the wish label and icon
                wishLabel.setVisibility(View.GONE);
                // Status 5 hides both the label and the icon, overriding the VISIBLE set on the
                // icon just before the branches.
                wishIcon.setVisibility(View.GONE);
            } else {
                // show the grey check
                wishIcon.setImageResource(R.drawable.ic_check_grey);
                // Any other status shows a grey check with no label.
                wishLabel.setVisibility(View.GONE);
            }

            // The comparison ignores case, so "news" and "NEWS" also count as news feeds.
            final boolean isNewsFeed = feed.MessageType.equalsIgnoreCase("News");
            final ImageView shareIcon = this.shareIcon;

            // show menu icon for news; the share icon stays hidden
            if (isNewsFeed) {
                menuIcon.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.GONE);

                // show more news prompt for today's important news
                if (!isRefresh) {
                    // Outside a refresh, a processed, important news item sent today replaces the
                    // label text with "More News". This also makes the label visible when the
                    // status branch had hidden it.
                    if (feed.IsProcessed && feed.IsImportant) {
                        if (AppUtils.isToday(feed.getSentDate())) {
                            wishLabel.setVisibility(View.VISIBLE);
                            // An anchor of 0 drops the LEFT_OF constraint, so the label is no
                            // longer placed against the responder avatar.
                            iconLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                            wishLabel.setText(CTLangManager.getInstance().translate("More News"));
                            AppUtils.applyAppFont(wishLabel);
                        }
                    }
                }
            }
            else {
                // For non-news feeds, the share icon appears only when ShareUrl is non-empty.
                if (feed.ShareUrl.length() > 0)
                    shareIcon.setVisibility(View.VISIBLE);
                else
                    shareIcon.setVisibility(View.GONE);
            }

            // The comment section is shown only when the wish allows comments. Its content is
            // loaded by WishCommentLoader on the I/O executor, together with the wish type's
            // comment prompt.
            if (wish1.isCommentAllowed()) {
                commentDivider.setVisibility(View.VISIBLE); // show divider as well
                commentLayout.setVisibility(View.VISIBLE);

                // bind comment records to post comment UI
                String prompt = wishType.getCommentPrompt();
                try {

                    // The separate try block means a failed submission is only logged, while the
                    // views already bound above stay as they are.
                    AppExecutors.getInstance().ioExecutor.execute(new WishCommentLoader(this, wish1, position, prompt));
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHWishItem loadCommentUIView error :", e, true);
                }
            } else {
                commentDivider.setVisibility(View.GONE); // also hide divider
                commentLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHWishItem bindWishUIView error :", e, true);
        }
    }

    /**
     * Handles partial rebinds. A null feed is ignored, and a payload that is neither a Wish nor an
     * ArrayList changes nothing.
     */
    public final void onBindPayload(final Feed feed, final int position, final Object payload, final boolean isRefresh) {

        final RoundedImageView wisherImage = this.wisherImage;
        final ImageView wishIcon = this.wishIcon;
        final RoundedImageView responderImage = this.responderImage;

        if (feed != null) {
            try {
                if (payload instanceof Wish) {
                    bindWish(position, feed, (Wish) payload, isRefresh);
                    // A full wish rebind also reapplies the card's margins and corner shape.
                    applyCardMargins(cardView);
                } else if (payload instanceof ArrayList) {
                    final ArrayList payloadList = (ArrayList) payload;

                    // The list is read as [image, viewId]. For example, [bitmap, wishIcon.getId()]
                    // puts the bitmap on the wish icon, and [null, wisherImage.getId()] shows the
                    // loading placeholder on the wisher avatar. An id that matches none of the
                    // three views, or a list shorter than two, is ignored.
                    if (payloadList.size() > defaultIndex + 1 && payloadList.get(defaultIndex + 1) instanceof Integer) {
                        if (((Integer) payloadList.get(defaultIndex + 1)) == wisherImage.getId()) {
                            setImageToImageView(wisherImage, payloadList.get(defaultIndex));
                        } else if (((Integer) payloadList.get(defaultIndex + 1)) == wishIcon.getId()) {
                            setImageToImageView(wishIcon, payloadList.get(defaultIndex));
                        } else if (((Integer) payloadList.get(defaultIndex + 1)) == responderImage.getId()) {
                            setImageToImageView(responderImage, payloadList.get(defaultIndex));
                        }
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHWishItemPayload error :", e, true);
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        // getBindingAdapterPosition returns NO_POSITION while the adapter has pending changes, and
        // clicks in that window are dropped. Any other click passes the clicked view itself to the
        // listener, so the listener can tell which child was tapped.
        int position = getBindingAdapterPosition();

        if(listener != null && position != RecyclerView.NO_POSITION)
            this.listener.onViewLongClick(view, position);
    }
}
