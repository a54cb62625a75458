/*
 * Binds one news-feed card in a RecyclerView and forwards taps on its views to a
 * FeedActionListener. bindFeed does the full bind: poster name, date, message text, share buttons,
 * the first media thumbnail and the card margins and corners. It starts asynchronous profile and
 * image loads whose results come back through callback objects built with this holder and a
 * position. onBindItem applies partial payloads to an already bound card: a fetched profile, a
 * loaded bitmap tagged with a view id, or a status code. Every bind step resets the visibility it
 * relies on first, because recycled holders keep whatever the previous feed set.
 */
package app.feed2;

import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.ImageLoader;
import app.lang.LanguageUtil;
import app.config.FeedApi;

/**
 * ViewHolder for a news feed item.
 */
public final class FeedViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    /**
     * Receives every tap registered in the constructor; may be null, in which case taps are
     * ignored.
     */
    public final FeedActionListener clickListener;
    public final MaterialCardView cardContainer;
    public final RoundedImageView profileImage;
    public final TextView nameText;
    public final ImageView menuImage;
    public final ImageView shareWpImage;
    public final TextView timestampText, locationText;
    public final RelativeLayout messageBody;
    public final TextView messageText;
    public final ShapeableImageView forwardImage;
    public final TextView linkText;
    public final LinearLayout shareInFeedLayout;
    public final MaterialButton contactWpButton, shareWpButton;
    public final ShapeableImageView feedImage, feedVideo;
    public final RelativeLayout youtubeOverlay;
    public final View borderView;


    /**
     * Looks up each child view once and registers this holder as the click listener on the
     * tappable ones. It also reshapes the photo and video thumbnails so their two top corners use
     * the card's corner radius, while their bottom corners keep their existing shape.
     */
    public FeedViewHolder(View v, FeedActionListener ca) {
        super(v);
        clickListener = ca;

        cardContainer = v.findViewById(R.id.item_layout_container);

        borderView = v.findViewById(R.id.view_show_border);

        profileImage = v.findViewById(R.id.img_profile);
        profileImage.setClickable(true);
        profileImage.setOnClickListener(this);
        // Starts hidden; bindFeed only replaces its drawable and does not make it visible again.
        profileImage.setVisibility(View.GONE);

        nameText = v.findViewById(R.id.name);
        nameText.setClickable(true);
        nameText.setOnClickListener(this);

        menuImage = v.findViewById(R.id.img_menu);
        menuImage.setClickable(true);
        menuImage.setOnClickListener(this);

        LinearLayout shareLayout = v.findViewById(R.id.layout_share);

        shareWpImage = v.findViewById(R.id.img_share_wp);
        shareWpImage.setClickable(true);
        shareWpImage.setOnClickListener(this);

        ImageView shareFbImage = v.findViewById(R.id.img_share_fb);
        shareFbImage.setClickable(true);
        shareFbImage.setOnClickListener(this);

        timestampText = v.findViewById(R.id.timestamp);

        locationText = v.findViewById(R.id.tv_location);

        messageBody = v.findViewById(R.id.layout_msg_body);

        messageText = v.findViewById(R.id.txt_msg_text);

        forwardImage = v.findViewById(R.id.img_forward_msg);
        forwardImage.setClickable(true);
        forwardImage.setOnClickListener(this);

        linkText = v.findViewById(R.id.link_msg_text);
        linkText.setClickable(true);
        linkText.setOnClickListener(this);

        shareInFeedLayout = v.findViewById(R.id.layout_share_in_feed);

        contactWpButton = v.findViewById(R.id.btn_contact_wp);
        contactWpButton.setOnClickListener(this);

        shareWpButton = v.findViewById(R.id.btn_share_wp);
        shareWpButton.setOnClickListener(this);

        feedImage = v.findViewById(R.id.feed_image);
        feedImage.setClickable(true);
        feedImage.setOnClickListener(this);
        //calculate dimen for item view
        Context context = cardContainer.getContext();
        // The same radius is reused below for the video thumbnail, so both media views match the
        // card's top corners.
        float f = context.getResources().getDimension(R.dimen.feed_item_corner_radius);
        ShapeAppearanceModel m = feedImage.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder cb = m.toBuilder();
        cb.setTopLeftCorner(new RoundedCornerTreatment());
        cb.setTopLeftCornerSize(f);
        cb.setTopRightCornerSize(f);
        ShapeAppearanceModel m2 = cb.build();
        feedImage.setShapeAppearanceModel(m2);

        feedVideo = v.findViewById(R.id.feed_video);
        ShapeAppearanceModel mv = feedVideo.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder vv = mv.toBuilder();
        vv.setTopLeftCorner(new RoundedCornerTreatment());
        vv.setTopLeftCornerSize(f);
        vv.setTopRightCornerSize(f);
        ShapeAppearanceModel vv2 = vv.build();
        feedVideo.setShapeAppearanceModel(vv2);

        ImageView youtubeOverlayImage = v.findViewById(R.id.btnYoutube_player);
        youtubeOverlayImage.setClickable(true);
        youtubeOverlayImage.setOnClickListener(this);

        youtubeOverlay = v.findViewById(R.id.relativeLayout_over_youtube_thumbnail);

        RelativeLayout shareToAllLayout = v.findViewById(R.id.layout_send_to_all_comm);
        shareToAllLayout.setClickable(true);
        shareToAllLayout.setOnClickListener(this);

        TextView shareToAllText = v.findViewById(R.id.txt_send_to_all_comm);

        ImageView shareToAllImg = v.findViewById(R.id.img_send_to_all_comm);
    }

    /**
     * Shows the loading drawable when no bitmap has arrived yet; otherwise the object must be a
     * Bitmap. Any other type throws a ClassCastException here, which is logged and leaves the view
     * unchanged.
     */
    public static void bindImage(ImageView iv, Object o) {
        try {
            if (o == null) {
                AppUtils.setImageResourceSafe(iv.getContext(), R.drawable.loading_img, iv);
                return;
            }

            iv.setImageBitmap((Bitmap) o);
        }catch (Exception e) {
            ActivityLogger.logErrorReport("VHNewsFeedItem setImageToImageView error :", e, true);
        }
    }

    public static void bindUserData(final
                                            GetJSONResponseHelper.BasicFeedProfile o, TextView tv, TextView loc) {
        try {
            // Uses the English name when the app language is "ENG" or when the native name is
            // empty. In any other language the native name is shown and the app font is applied so
            // that its script renders.
            if(CTLangManager.getInstance().getLanguage().equals("ENG") || o.PersonNameNative.length() == 0){
                tv.setText(o.PersonName);
            }else{
                tv.setText(o.PersonNameNative);
                AppUtils.applyAppFont(tv);
            }

            tv.setTextColor(tv.getContext().getResources().getColor(R.color.text_color));
            tv.setClickable(true);

            loc.setVisibility(View.VISIBLE);
            if(CTLangManager.getInstance().getLanguage().equals("ENG")){
                // The comma appears only when both parts are non-empty, for example village "A"
                // with area "" gives "A" and with area "B" gives "A, B". The native branch below
                // has no fallback to the English fields.
                loc.setText(o.PersonVillage+((o.PersonVillage.length()!=0 && o.PersonArea.length() > 0)?", ":"")+o.PersonArea);
            }else{
                loc.setText(o.PersonVillageNative+((o.PersonVillageNative.length()!=0 && o.PersonAreaNative.length() > 0)?", ":"")+o.PersonAreaNative);
                AppUtils.applyAppFont(loc);
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter updateUserData error :", e,
                    true);
        }
    }

    /**
     * Applies a partial-update payload to an already bound card; a null feed or any other payload
     * type does nothing. A profile payload fills the name and location, copies the image URL into
     * the feed object and starts loading the avatar. A two-element list holding a value and an
     * Integer view id routes that value to the matching image view. An Integer status only toggles
     * clickability.
     */
    public void onBindItem(final Feed f, int position, Object o) {
        if (f == null)
            return;

        try {
            if (o instanceof GetJSONResponseHelper.BasicFeedProfile) {
                cardContainer.setVisibility(View.VISIBLE);

                GetJSONResponseHelper.BasicFeedProfile feedProfile = (GetJSONResponseHelper.BasicFeedProfile) o;

                bindUserData(feedProfile, nameText, locationText);
                // Storing the URL on the feed keeps it with the item, so it no longer depends on
                // this holder.
                f.PersonImageUrl = feedProfile.PersonImageUrl;
                loadProfileImage(profileImage.getId(), position, feedProfile.PersonImageUrl, Request.Priority.IMMEDIATE);

                profileImage.setClickable(true);
                return;
            } else if (o instanceof ArrayList) {
                ArrayList<Object> al = (ArrayList<Object>) o;

                // Element 1 is the id of the target view and element 0 the bitmap or null. A list
                // whose id matches none of the three views is dropped.
                if(al.size() > 1 && al.get(1) instanceof Integer){
                    if(((Integer)al.get(1)) == profileImage.getId()){
                        bindImage(profileImage, al.get(0));
                    } else if(((Integer)al.get(1)) == feedImage.getId()){
                        bindImage(feedImage, al.get(0));
                    } else if(((Integer)al.get(1)) == feedVideo.getId()){
                        bindImage(feedVideo, al.get(0));
                    }
                }

                return;
            } else if (o instanceof Integer) {
                int i = (Integer) o;

                // status 624 makes the poster's name and image unclickable
                if (i == 624) {
                    nameText.setClickable(false);
                    profileImage.setClickable(false);
                }

                return;
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHNewsFeedItem error :", e,
                    true);
        }
    }

    /**
     * Performs the full bind of one feed; a null feed collapses the card instead. Admin posts show
     * their own title and thumbnail in the header, while other posts leave the name empty until
     * the poster's profile arrives through MessageFeedApiCallback. The message area is skipped
     * when media is shown. isSelected suppresses truncation, the "Continue Reading" link and the
     * forward icon, and it removes the horizontal card margin.
     */
    public void bindFeed(Feed m, int position, boolean isProfileAdded, boolean isSelected) {
        if (m != null) {
            locationText.setVisibility(View.GONE);

            AppUtils.setImageResourceSafe(cardContainer.getContext(), R.drawable.loading_img, profileImage);
            if (m.IsByCTAdmin) {//set admin image
                nameText.setText("");//avoid dummy data
                AppUtils.setImageResourceSafe(cardContainer.getContext(), R.drawable.loading_img, profileImage);
                loadProfileImage(profileImage.getId(), position, m.ThumbUrl, Request.Priority.IMMEDIATE);
                if (!CTLangManager.getInstance().getLanguage().equals("ENG") && m.NativeTitle.length() != 0) {
                    nameText.setText(m.NativeTitle);
                    AppUtils.applyAppFont(nameText);
                } else
                    nameText.setText(m.Title);
                // An admin post that has a content URL gets its title in the primary color;
                // otherwise the normal text color is used.
                if (m.ContentUrl.length() > 0)
                    nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.colorPrimary));
                else
                    nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.text_color));
            } else {
                nameText.setText(""); //avoid dummy data
                AppUtils.setImageResourceSafe(cardContainer.getContext(), R.drawable.loading_img, profileImage);
                long profileId = m.PostedByProfileID;
                // The poster's profile is fetched and delivered to MessageFeedApiCallback with
                // the value captured here. A profile id of 0 fetches nothing, so the name stays
                // empty.
                int pos = getBindingAdapterPosition();
                if (profileId != 0) {
                    final ProfileApi pa = new ProfileApi(cardContainer.getContext(), new MessageFeedApiCallback(this, pos),
                            profileId, false);
                    pa.priority = Request.Priority.IMMEDIATE;
                    pa.fetchBasicFeedProfile(false);
                }
            }

            String dateStr = AppUtils.formatMessageDate(m.getSentDate());
            timestampText.setText(dateStr);

            if (m.IsShowSingle) {
                borderView.setVisibility(View.GONE);
            } else {
                borderView.setVisibility(View.GONE);
            }

            shareWpImage.setVisibility(View.GONE);
            menuImage.setVisibility(View.GONE);
            boolean hasMedia = false;
            // Media counts only for unselected feeds that have a profile added or are not both
            // processed and important. In every other case hasMedia stays false and the text is
            // always shown.
            if (!isSelected && (isProfileAdded || !m.IsProcessed || !m.IsImportant)) {
                ArrayList<GetJSONResponseHelper.FeedVideosList> videos = FeedApi.parseVideosLists(m.VideosJson);
                ArrayList<GetJSONResponseHelper.FeedPhotosList> photos = FeedApi.parsePhotosLists(m.PhotosJson);
                // Any one of these is enough: a large photo URL, a non-empty video list or a
                // non-empty photo list. A null list from the parser counts as empty.
                hasMedia = m.LargePhotoUrl.length() != 0 || (videos != null && videos.size() != 0)
                        || (photos != null && photos.size() != 0);
            }
            if (hasMedia) {
                // In this branch messageBody's visibility is not touched, so it keeps whatever the
                // previous bind left.
                linkText.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
            } else {
                messageBody.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
                linkText.setVisibility(View.GONE);
                String htmlMessageText = "";

                if (!isProfileAdded && m.MessageType.length() > 0) {
                    String typeStr = m.MessageType;
                    if (CTLangManager.getInstance().fontAvailable)
                        typeStr = CTLangManager.getInstance().translate(m.MessageType);
                    // The asterisks are turned into bold text by setLinkClickable.
                    htmlMessageText = "*" + typeStr + '*';
                }
                String fullText = htmlMessageText;

                if (m.Title.length() > 0 || m.MessageText.length() > 0) {
                    if (fullText.length() > 0)
                        fullText += " - ";

                    // Admin titles are already shown in the name line, so only non-admin titles
                    // are added to the body. For example type "News", title "T" and message "M"
                    // build "*News* - T\nM".
                    if (!m.IsByCTAdmin && m.Title.length() > 0) {
                        if (!LanguageUtil.isLanguage("ENG") && m.NativeTitle.length() != 0) {
                            fullText = new StringBuilder(fullText).append(m.NativeTitle).toString();
                        } else
                            fullText = new StringBuilder(fullText).append(m.Title).toString();
                        if (m.MessageText.length() > 0)
                            fullText += "\n";
                    }

                    fullText = new StringBuilder(fullText).append(m.MessageText).toString();
                }

                // Shorten texts over 300 characters
                String shownText = fullText;
                // Truncation applies only when the text is longer than 300 characters and the feed
                // is not selected. The cut starts at 150 characters, or at 300 for feeds marked
                // show-single or freeze-unread, and processText then moves it to a word or link
                // boundary.
                if (!isSelected && fullText.length() > 300) {
                    int showIndex = 150;

                    if (m.IsShowSingle || m.IsFreezeUnread)
                        showIndex = 300;

                    shownText = processText(fullText, showIndex);
                }

                messageText.setText(shownText);
                // Must run after setText, because it reads the text back from the view and
                // replaces it with a styled version.
                setLinkClickable(messageText);

                ArrayList<GetJSONResponseHelper.FeedVideosList> va = FeedApi.parseVideosLists(m.VideosJson);
                ArrayList<GetJSONResponseHelper.FeedPhotosList> pa = FeedApi.parsePhotosLists(m.PhotosJson);

                int totalMediaFiles = 0;

                String mediaDetail = "";
                if (pa != null && pa.size() > 0) {
                    totalMediaFiles += pa.size();
                    // For example 2 photos and 1 video give "2 Photos 1 Videos" (translated). With
                    // photos only, the trailing space is removed by the trim below.
                    mediaDetail = CTLangManager.getInstance().translateNumber(pa.size()) + " " +
                            CTLangManager.getInstance().translate("Photos")+" ";
                }

                if(va != null && va.size() > 0){
                    totalMediaFiles += va.size();
                    mediaDetail = new StringBuilder(mediaDetail).append(CTLangManager.getInstance().translateNumber(va.size())).append(" ").append(CTLangManager.getInstance().translate("Videos")).toString();
                }

                // The link is shown when the text was truncated or when there is more than one
                // media file to see. It was hidden at the start of this branch, so otherwise it
                // stays hidden.
                if (!isSelected && (fullText.length() > 300 || totalMediaFiles > 1)) {
                    linkText.setVisibility(View.VISIBLE);
                    String continueStr = CTLangManager.getInstance().translate("Continue Reading");
                    linkText.setText(continueStr + (mediaDetail.length()==0?"":(" ("+mediaDetail.trim()+")")));
                    AppUtils.applyAppFont(linkText);
                }

            }

            // A WhatsApp number or share URL replaces the forward icon with the share row. Each of
            // the row's two buttons is shown only if its own field is non-empty.
            if (m.WhatsAppNo.length() > 0 || m.ShareUrl.length() > 0) {
                shareInFeedLayout.setVisibility(View.VISIBLE);
                forwardImage.setVisibility(View.GONE);

                if (m.WhatsAppNo.length() > 0) {
                    contactWpButton.setVisibility(View.VISIBLE);
                    String showNo = m.WhatsAppNo;
                    // A 12-digit number that starts with "91" is shown without those two digits,
                    // for example "919876543210" becomes "9876543210". Any other length or prefix
                    // is shown as is.
                    if (showNo.length() == 12 && showNo.substring(0, 2).equals("91"))
                        showNo = showNo.substring(2);
                    contactWpButton.setText(showNo);
                } else
                    contactWpButton.setVisibility(View.GONE);

                if (m.ShareUrl.length() > 0) {
                    shareWpButton.setVisibility(View.VISIBLE);
                    shareWpButton.setText(CTLangManager.getInstance().translate("SHARE"));
                    AppUtils.applyAppFont(shareWpButton);

                    VVPollApp vvpApp = VVPollApp.instance;
                    Context appContext = vvpApp.getApplicationContext();
                    SharedPreferences appPreferences = appContext.getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
                    // The setting is read from the "CTConfigurationSettings" preferences each time
                    // a card is bound.
                    String shareAction = appPreferences.getString("ShareAction", "");

                    // The share button gets the white WhatsApp-style icon only when there is no
                    // contact button and a share action is configured. Otherwise it falls back to
                    // the grey forward icon.
                    if (contactWpButton.getVisibility() != View.VISIBLE && shareAction.length() != 0) {
                        shareWpButton.setIcon(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_wp));
                        shareWpButton.setIconTintMode(
                                PorterDuff.Mode.MULTIPLY);
                        shareWpButton.setIconTintResource(R.color.white);
                    } else {
                        shareWpButton.setIcon(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_forward));
                        shareWpButton.setIconTintMode(
                                PorterDuff.Mode.SRC_IN);
                        shareWpButton.setIconTintResource(R.color.ic_color_grey);
                    }
                } else {
                    shareWpButton.setVisibility(View.GONE);
                }
            } else {
                shareInFeedLayout.setVisibility(View.GONE);
                forwardImage.setVisibility(View.VISIBLE);
            }

            if (isSelected) {
                forwardImage.setVisibility(View.GONE);
            }

            // All media views are hidden first so a recycled card never shows a previous feed's
            // media. Then only one thumbnail is chosen, in this order: the large photo URL, else
            // the first video's image with the play overlay, else the first photo's low-resolution
            // URL.
            feedImage.setVisibility(View.GONE);
            feedVideo.setVisibility(View.GONE);
            youtubeOverlay.setVisibility(View.GONE);
            if (m.LargePhotoUrl.length() > 0) {//show single photo
                feedImage.setVisibility(View.VISIBLE);

                loadImage(feedImage, position, m.LargePhotoUrl, Request.Priority.IMMEDIATE);
            } else {
                ArrayList<GetJSONResponseHelper.FeedVideosList> va = FeedApi.parseVideosLists(m.VideosJson);
                ArrayList<GetJSONResponseHelper.FeedPhotosList> pa = FeedApi.parsePhotosLists(m.PhotosJson);

                if (va != null && va.size() > 0) {//show single video
                    GetJSONResponseHelper.FeedVideosList v = va.get(0);
                    feedVideo.setVisibility(View.VISIBLE);
                    youtubeOverlay.setVisibility(View.VISIBLE);

                    loadImage(feedVideo, getBindingAdapterPosition(), v.ImageUrl, Request.Priority.IMMEDIATE);

                } else if (pa != null && pa.size() > 0) {//show single photo
                    feedImage.setVisibility(View.VISIBLE);

                    loadImage(feedImage, position, pa.get(0).LowResUrl, Request.Priority.IMMEDIATE);
                }
            }

            cardContainer.setVisibility(View.VISIBLE);
            //====================STYLING=======================================================

            ViewGroup.MarginLayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.
                            LayoutParams.WRAP_CONTENT);

            int margin = (int) cardContainer.getContext().getResources().getDimension
                    (R.dimen.card_margin_vertical_feed);
            int spotTemple = (int) cardContainer.getContext().getResources().getDimension
                    (R.dimen.card_no_margin_feed);
            int left = (int) cardContainer.getContext().getResources().getDimension
                    (R.dimen.card_margin_horizontal_feed);

            // A selected card loses its horizontal margin.
            if (isSelected)
                left = spotTemple;

            // A feed with a non-zero WishID gets the no-margin size as its bottom margin and
            // square bottom corners below. This lets it sit directly against whatever follows it
            // in the list.
            if (m.WishID == 0) {
                params.setMargins(left, margin, left, margin);
            } else {
                params.setMargins(left, margin, left, spotTemple);
            }

            cardContainer.setLayoutParams(params);

            //apply corner shape
            float f = cardContainer.getContext().getResources().getDimension
                    (R.dimen.feed_item_corner_radius);

            if (m.WishID == 0) {
                ShapeAppearanceModel m1 = cardContainer.getShapeAppearanceModel();
                ShapeAppearanceModel.Builder cb1 = m1.toBuilder();
                cb1.setAllCornerSizes(f);
                ShapeAppearanceModel m2 = cb1.build();
                cardContainer.setShapeAppearanceModel(m2);
            }else {
                ShapeAppearanceModel m1 = cardContainer.getShapeAppearanceModel();
                ShapeAppearanceModel.Builder cb1 = m1.toBuilder();
                cb1.setTopLeftCorner(new RoundedCornerTreatment());
                cb1.setTopLeftCornerSize(f);
                cb1.setTopRightCornerSize(f);
                cb1.setBottomRightCornerSize(0.0F);
                cb1.setBottomLeftCornerSize(0.0F);
                ShapeAppearanceModel m2 = cb1.build();
                cardContainer.setShapeAppearanceModel(m2);
            }

        } else {
            cardContainer.setVisibility(View.GONE);
            // Collapses the empty card to zero width. Its height is 1 at position 0 and 0
            // elsewhere.
            cardContainer.setLayoutParams(new RecyclerView.LayoutParams(0, position == 0 ? 1 : 0));
        }
    }

    /**
     * Returns text longer than 300 characters cut near showIndex, and any shorter text unchanged.
     * Matches are searched only in the first 300 characters, checking URLs, then e-mail addresses,
     * then phone numbers. The first match that starts before showIndex and ends after it decides
     * the cut, for example a URL at 140–170 with showIndex 150 gives 170 characters. A match that
     * starts exactly at showIndex does not count.
     */
    private static String processText(String text, int showIndex) {
        try {
            if (text.length() > 300) {
                String head = text.substring(0, 300);
                Pattern[] patterns = {Patterns.WEB_URL, Patterns.EMAIL_ADDRESS, Patterns.PHONE};
                // do not cut inside a link, e-mail address or phone number
                for (Pattern pattern : patterns) {
                    Matcher matcher = pattern.matcher(head);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        if (start < showIndex && end > showIndex) {
                            return text.substring(0, end);
                        }
                    }
                }
                // otherwise cut at the next space
                while (showIndex < text.length() && text.charAt(showIndex) != ' ') {
                    showIndex++;
                }
                return text.substring(0, showIndex);
            }
            return text;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHNewsFeedItem processText error :", e, true);
            // On any failure the text is cut exactly at showIndex, with no boundary search.
            return text.substring(0, showIndex);
        }
    }

    /**
     * Rebuilds the view's current text as styled, clickable content. The text is HTML-escaped
     * first so that characters typed by users are not read as markup. Then each *x* becomes bold
     * and each newline becomes a line break. Because "." does not match a newline, a bold span
     * cannot cross lines.
     */
    private void setLinkClickable(TextView textView) {
        try {
            String text = textView.getText().toString();
            // *text* is shown in bold
            Matcher boldMatcher = Pattern.compile("\\*(.+?)\\*").matcher(TextUtils.htmlEncode(text));
            StringBuffer buffer = new StringBuffer();
            while (boldMatcher.find()) {
                boldMatcher.appendReplacement(buffer,
                        Matcher.quoteReplacement("<b>" + boldMatcher.group(1) + "</b>"));
            }
            boldMatcher.appendTail(buffer);
            String html = buffer.toString().replace("\n", "<br>");
            SpannableString spannable = new SpannableString(Html.fromHtml(html));
            Pattern phonePattern = Patterns.PHONE;
            Pattern urlPattern = Patterns.WEB_URL;
            Pattern[] patterns = {urlPattern, Patterns.EMAIL_ADDRESS, phonePattern};
            for (Pattern pattern : patterns) {
                // Matching runs on the rendered text, so span offsets line up with what is
                // displayed rather than with the HTML source.
                Matcher matcher = pattern.matcher(spannable);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    String match = spannable.subSequence(start, end).toString().trim();
                    // skip phone numbers and links that are too short
                    if (pattern == phonePattern && match.replaceAll("\\D", "").length() < 7
                            || pattern == urlPattern
                            && match.replaceFirst("^(http://|https://|www\\.)", "").length() < 7) {
                        continue;
                    }
                    spannable.setSpan(new LinkClickableSpan(this, spannable, start, end, urlPattern, textView),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannable);
            // LinkMovementMethod is what lets taps reach the spans; without it the links are drawn
            // but do nothing.
            textView.setLinksClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            int sdk = Build.VERSION.SDK_INT;
            // Text selection is turned off on API levels 26 and 27 only.
            textView.setTextIsSelectable(sdk != 26 && sdk != 27);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHNewsFeedItem setLinkClickable error :", e, true);
        }
    }

    /**
     * Does nothing for a null or empty URL, so the view keeps its current drawable. Otherwise it
     * starts a load with the given priority, and FeedImageCallback receives the result together
     * with this holder, the position and the target view.
     */
    public final void loadImage(ImageView iv, int position, String imageUrl, Request.Priority ip){
        if (imageUrl != null && imageUrl.length() != 0) {
            ImageLoader im = new ImageLoader(iv.getContext());
            im.priority = (ip);
            im.load(imageUrl,
                    new FeedImageCallback(FeedViewHolder.this, position, iv, im));
        }
    }

    @Override
    public final void onClick(View v) {
        // Reads the position at tap time rather than bind time, so the listener gets the item's
        // current place in the adapter.
        final int position = getBindingAdapterPosition();

        if (clickListener != null && position != RecyclerView.NO_POSITION)
            clickListener.onViewLongClick(v, position);
    }

    /**
     * Unlike loadImage, this passes the target view's id and the position to PhotoBitmapCallback
     * instead of the view itself. A null or empty URL starts no load, so the loading drawable set
     * by bindFeed stays in place.
     */
    public final void loadProfileImage(int imgId, int position, String imageUrl, Request.Priority ip) {
        if (imageUrl != null && imageUrl.length() != 0) {
            ImageLoader im = new ImageLoader(profileImage.getContext());
            im.priority = (ip);
            im.load(imageUrl,
                    new PhotoBitmapCallback(FeedViewHolder.this,
                            imgId, position));
        }
    }


}
