/*
 * Binds one message card of a feed list and applies partial updates to it. The constructor looks
 * up the card's views, makes this holder the click listener of each clickable child, and prepares
 * a nested media grid whose adapter updateRecyclerViewData refills. bindFeedData resets the
 * recycled views and fills the text, share buttons, one main media view, relation views, the
 * other-community label, margins and corners. It also sets currentStreamEntry, which the
 * overridden stream accessors read for the inherited video player. bindFeedItem applies payloads
 * without a full bind: a basic profile, a loaded bitmap for one image view, or a flag that
 * disables profile clicks.
 */
package app.feed;

import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.GridAutofitLayoutManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import app.feed2.FeedRelationView;
import app.feed2.VideoFeedViewHolder;
import app.layout.CustomItemAnimator;
import app.model.ProfileRepository;
import app.model.TypedItem;
import app.network.ImageLoader;
import app.play.ui.PlayerEventListener;
import app.config.FeedApi;
import app.lang.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends VideoFeedViewHolder and uses its initVideoLayout, bindVideo, thumbContainer,
 * videoContainer and playerListener. All public view fields are found once in the constructor and
 * reused across binds, so each bind has to set or hide every view it touches.
 */
public final class UserFeedViewHolder extends VideoFeedViewHolder {

    public final MaterialCardView cardView;
    public final View borderView;
    public final RoundedImageView profileImage;
    public final TextView nameText, timestampText, locationText, samajNameText, messageText;
    public final TextView imageOverlayText;
    public final TextView linkMsgText;
    public final LinearLayout shareInFeedLayout;
    public final MaterialButton contactWpButton;
    public final MaterialButton shareWpButton;
    public final ImageView feedImage;
    public final RelativeLayout overFeedImageLayout, overYoutubeThumbnailLayout;
    public final RecyclerView mediaRecycler;
    public final RelativeLayout relationLinkLayout;
    public final TextView relationText;
    public final LinearLayout relationProfileFirstLayout, relationProfileSecondLayout, xFeedProfileLayout, xFeedProfileLayout2;
    public final TextView viewMoreXFeedText;
    public final RelativeLayout sendToAllCommLayout;
    public final TextView sendToAllCommText;
    public final ImageView feedVideoImage;
    public final ImageView menuImage;

    public final ImageView shareWpImage;

    public final ShapeableImageView forwardMsgImage;
    public final FeedActionListener feedActionListener;
    /**
     * The native stream that the inline player shows. bindFeedData clears it before choosing media
     * and sets it to the first stream entry when the feed has one. While it is null, every
     * accessor below returns its empty, zero or false default.
     */
    public GetJSONResponseHelper.NativeStreamEntry currentStreamEntry;
    /**
     * Set at construction. bindFeedData shows otherCommLabel only when this is true.
     */
    public final boolean showOtherCommLabel;
    public final MaterialTextView otherCommLabel;
    public final MaterialTextView neighbourLocationText;

    /**
     * The listeners are stored before any view is looked up. Each findViewById result is used at
     * once, so the layout must contain every id used here or construction fails with a
     * NullPointerException.
     */
    public UserFeedViewHolder(View v, boolean showOtherCommLabel, FeedActionListener feedActionListener, PlayerEventListener listener) {
        super(v);
        this.playerListener = listener;
        this.feedActionListener = feedActionListener;
        this.showOtherCommLabel = showOtherCommLabel;

        cardView = v.findViewById(R.id.item_layout_container);
        borderView = v.findViewById(R.id.view_show_border);
        profileImage = v.findViewById(R.id.img_profile);
        profileImage.setClickable(true);
        profileImage.setOnClickListener(this);
        nameText = v.findViewById(R.id.name);
        nameText.setClickable(true);
        nameText.setOnClickListener(this);
        menuImage = v.findViewById(R.id.img_menu);
        menuImage.setClickable(true);
        menuImage.setOnClickListener(this);
        LinearLayout shareImage = v.findViewById(R.id.layout_share);
        shareWpImage = v.findViewById(R.id.img_share_wp);
        shareWpImage.setClickable(true);
        shareWpImage.setOnClickListener(this);
        ImageView shareFbImage = v.findViewById(R.id.img_share_fb);
        shareFbImage.setClickable(true);
        shareFbImage.setOnClickListener(this);
        timestampText = v.findViewById(R.id.timestamp);
        locationText = v.findViewById(R.id.tv_location);
        samajNameText = v.findViewById(R.id.tv_samaj_name);
        messageText = v.findViewById(R.id.txt_msg_text);
        forwardMsgImage = v.findViewById(R.id.img_forward_msg);
        forwardMsgImage.setClickable(true);
        forwardMsgImage.setOnClickListener(this);
        linkMsgText = v.findViewById(R.id.link_msg_text);
        linkMsgText.setClickable(true);
        linkMsgText.setOnClickListener(this);
        shareInFeedLayout = v.findViewById(R.id.layout_share_in_feed);
        contactWpButton = v.findViewById(R.id.btn_contact_wp);
        contactWpButton.setOnClickListener(this);
        shareWpButton = v.findViewById(R.id.btn_share_wp);
        shareWpButton.setOnClickListener(this);
        imageOverlayText = v.findViewById(R.id.tv_feed_image_overlay);
        feedImage = v.findViewById(R.id.feed_image);
        feedImage.setClickable(true);
        feedImage.setOnClickListener(this);
        overFeedImageLayout = v.findViewById(R.id.relativeLayout_over_feed_image);
        feedVideoImage = v.findViewById(R.id.feed_video);
        ImageView videoThumbnail = v.findViewById(R.id.btnYoutube_player);
        videoThumbnail.setClickable(true);
        videoThumbnail.setOnClickListener(this);
        overYoutubeThumbnailLayout = v.findViewById(R.id.relativeLayout_over_youtube_thumbnail);

        FrameLayout videoFrameLayout = v.findViewById(R.id.video_container);
        // Hands the root view to the base class's own video setup before the media grid is built.
        initVideoLayout(v);


        mediaRecycler = v.findViewById(R.id.recycler_media);

        // Target column width in dp: a third of the screen width, divided by the display density,
        // minus 16. For a 1080-wide screen at density 3, 1080 / 3 / 3 − 16 = 104.
        int width = (int) (AppUtils.getScreenWidth() / 3 / VVPollApp.instance.getApplicationContext().getResources().getDisplayMetrics().density) - 16;
        Context context = v.getContext();
        // The layout manager starts with its dirty and size-changed flags raised. The column width
        // chosen below is written only when it is positive and differs from the manager's current
        // one, and writing it raises columnsDirty again.
        GridAutofitLayoutManager gridAutofitLayoutManager = new GridAutofitLayoutManager(1);
        gridAutofitLayoutManager.columnsDirty = true;
        gridAutofitLayoutManager.sizeChanged = true;
        // columnWidth is in px, converted from dp (COMPLEX_UNIT_DIP). A width of 0 or less
        // falls back to 60 dp, so 104 dp at density 3 gives 312 px.
        int columnWidth = width <= 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, context.getResources().getDisplayMetrics()) : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) width, context.getResources().getDisplayMetrics());
        if (columnWidth > 0 && columnWidth != gridAutofitLayoutManager.columnWidth) {
            gridAutofitLayoutManager.columnWidth = columnWidth;
            gridAutofitLayoutManager.columnsDirty = true;
        }
        mediaRecycler.setLayoutManager(gridAutofitLayoutManager);
        // The grid gets the custom item animator and SpacingItemDecoration's 4 px gaps between
        // cells. setHasFixedSize(false) lets the grid's size follow its content.
        mediaRecycler.setItemAnimator(new CustomItemAnimator());
        mediaRecycler.addItemDecoration(new SpacingItemDecoration());
        // The adapter starts empty. updateRecyclerViewData later clears and refills the adapter's
        // items list, and sets its counters, for each feed that has enough media.
        ArrayList<TypedItem> list = new ArrayList<>();
        CTFeedMediaAdapter adapter = new CTFeedMediaAdapter(v.getContext(), list);
        mediaRecycler.setHasFixedSize(false);
        mediaRecycler.setAdapter(adapter);

        relationLinkLayout = v.findViewById(R.id.relation_link_view);
        relationLinkLayout.setClickable(true);
        relationLinkLayout.setOnClickListener(this);
        relationText = v.findViewById(R.id.relation_text);
        relationProfileFirstLayout = v.findViewById(R.id.layout_relation_profile_first);
        relationProfileFirstLayout.setClickable(true);
        relationProfileFirstLayout.setOnClickListener(this);
        // Each relation profile layout holds the same inner views: its view-profile text is
        // underlined and made clickable, and its header row is hidden.
        TextView txtViewProfile = relationProfileFirstLayout.findViewById(R.id.tv_view_profile);
        txtViewProfile.setClickable(true);
        txtViewProfile.setOnClickListener(this);
        txtViewProfile.setPaintFlags(txtViewProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        RelativeLayout layout = relationProfileFirstLayout.findViewById(R.id.layout_rel_header);
        layout.setVisibility(View.GONE);

        relationProfileSecondLayout = v.findViewById(R.id.layout_relation_profile_second);
        relationProfileSecondLayout.setClickable(true);
        relationProfileSecondLayout.setOnClickListener(this);
        TextView txtViewProfile2 = relationProfileSecondLayout.findViewById(R.id.tv_view_profile);
        txtViewProfile2.setClickable(true);
        txtViewProfile2.setOnClickListener(this);
        txtViewProfile2.setPaintFlags(txtViewProfile2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        RelativeLayout layout2 = relationProfileSecondLayout.findViewById(R.id.layout_rel_header);
        layout2.setVisibility(View.GONE);

        // The two XFeed profile layouts are filled by displayXFeedForProfile for
        // RelationProfileID1 and RelationProfileID2. viewMoreXFeedText carries the count of
        // further connections.
        xFeedProfileLayout = v.findViewById(R.id.layout_relation_xfeedProfile);
        xFeedProfileLayout.setClickable(false);
        xFeedProfileLayout.setOnClickListener(this);
        xFeedProfileLayout2 = v.findViewById(R.id.layout_relation_xfeedProfile2);
        xFeedProfileLayout2.setClickable(false);
        xFeedProfileLayout2.setOnClickListener(this);
        viewMoreXFeedText = v.findViewById(R.id.viewMoreXFeedTextView);
        viewMoreXFeedText.setClickable(true);
        viewMoreXFeedText.setOnClickListener(this);

        // The send-to-all row is shown only for paid-suggestion feeds.
        sendToAllCommLayout = v.findViewById(R.id.layout_send_to_all_comm);
        sendToAllCommLayout.setClickable(true);
        sendToAllCommLayout.setOnClickListener(this);
        sendToAllCommText = v.findViewById(R.id.txt_send_to_all_comm);
        ImageView sendToAllCommImage = v.findViewById(R.id.img_send_to_all_comm);
        // bindFeedData and bindBasicProfile only ever hide neighbourLocationText. otherCommLabel
        // is shown only by the other-community check.
        otherCommLabel = v.findViewById(R.id.tv_other_comm_lbl);
        neighbourLocationText = v.findViewById(R.id.tv_neighbour_user_location);
    }

    /* ========== Stream entry accessors ========== */

    @Override
    public long getVideoId() {
        // Hashes the entry's streamVideoID into a long id with AppUtils.hashToLongId, and gives 0
        // without an entry.
        return currentStreamEntry != null
                ? AppUtils.hashToLongId(currentStreamEntry.streamVideoID) : 0L;
    }

    @Override
    public String getShareUrl() {
        // Never null: a missing entry or link gives an empty string, which isVideoEnabled treats
        // as no video.
        return (currentStreamEntry != null && currentStreamEntry.streamShareLink != null)
                ? currentStreamEntry.streamShareLink : "";
    }

    @Override
    public float getAspectRatio() {
        // Gives 0 without an entry; otherwise the aspect ratio stored on the stream entry.
        return currentStreamEntry != null ? currentStreamEntry.streamAspectRatio : 0f;
    }

    @Override
    public String getThumbnailUrl() {
        // Without an entry this gives null, not an empty string as getShareUrl does.
        return currentStreamEntry != null ? currentStreamEntry.streamThumb : null;
    }

    @Override
    public String getVideoPrefKey() {
        // The stream's video field serves as the preference key. Gives null without an entry.
        return currentStreamEntry != null ? currentStreamEntry.streamVideo : null;
    }

    @Override
    public boolean isVideoEnabled() {
        // Video is enabled only when the entry has a non-empty share link, which fits
        // getShareUrl's empty-string default.
        return currentStreamEntry != null
                && currentStreamEntry.streamShareLink != null
                && currentStreamEntry.streamShareLink.length() > 0;
    }

    @Override
    public boolean isAttached() {
        // Attached means the entry has a non-empty streamVideo value. This does not depend on the
        // share link that isVideoEnabled checks.
        return currentStreamEntry != null
                && currentStreamEntry.streamVideo != null
                && !currentStreamEntry.streamVideo.isEmpty();
    }

    @Override
    public boolean isAutoPlayAllowed() {
        // Autoplay comes from the entry's streamAutoplay flag.
        return currentStreamEntry != null && currentStreamEntry.streamAutoplay;
    }

    @Override
    public boolean isWifiConnected() {
        // Returns the entry's streamAutoplayRepeat flag, and false without an entry.
        return currentStreamEntry != null && currentStreamEntry.streamAutoplayRepeat;
    }

    @Override
    public boolean isSoundEnabledByDefault() {
        return currentStreamEntry != null && currentStreamEntry.streamDefaultSoundOn;
    }

    @Override
    public void onItemAction(View v, int pos) {
        // Position -1 is RecyclerView's value for no position, so the action stops at once.
        if (pos == -1) return;
        try {
            // The full-screen and close buttons both pass the current stream's video, autoplay
            // flags, id, aspect ratio and share URL to playerListener. Any other view goes to
            // feedActionListener as a long click. Exceptions here are logged, not thrown.
            if (v.getId() == R.id.ct_exo_full_screen || v.getId() == R.id.ct_exo_close) {
                if (playerListener != null) {
                    playerListener.onStreamReady(currentStreamEntry.streamVideo, currentStreamEntry.streamAutoplay, currentStreamEntry.streamAutoplayRepeat,currentStreamEntry.streamVideoID,currentStreamEntry.streamAspectRatio,getShareUrl());
                }
            } else if (feedActionListener != null) {
                feedActionListener.onViewLongClick(v, pos);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHUserFeedItem onItemClicked error :", e, true);
        }
    }

    /**
     * Parses the feed's XFeedPersonalTargeting JSON and returns a Pair of the representative
     * profile and targeting.getUniquePathCount(). The representative of a merged same-path entry
     * wins over the targeting's plain representative. Returns null when the JSON string is null or
     * empty, when there are no XFeeds, when there is no representative, or on a parse error, which
     * is logged.
     */
    public static Pair getRepresentativeProfilePair(Feed _feed) {
        try {
            if (_feed.XFeedPersonalTargeting != null && !_feed.XFeedPersonalTargeting.isEmpty()) {
                GetJSONResponseHelper.XFeedPersonalTargeting targeting =
                        new Gson().fromJson(_feed.XFeedPersonalTargeting,
                                GetJSONResponseHelper.XFeedPersonalTargeting.class);
                if (targeting.XFeeds != null && targeting.XFeeds.size() > 0) {
                    // Prefer the representative of a merged same-path entry
                    GetJSONResponseHelper.MergedXFeed merged = targeting.getMergedXFeedForRepresentative();
                    GetJSONResponseHelper.RelativeProfileLength profile = merged != null
                            ? merged.representativeXFeed : targeting.getRepresentativeXFeed();
                    if (profile != null) {
                        return new Pair<>(profile, targeting.getUniquePathCount());
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHUserFeedItem getFirstRelativeProfile error :", e, true);
        }
        return null;
    }

    /**
     * Groups the profiles that share the representative's path key, RelativeProfileID + "_" +
     * SourceProfileID, and collects one source profile id per distinct value, in first-seen order.
     * Returns null for an empty list. Every element is cast to RelativeProfileLength, so the list
     * must hold only that type.
     */
    public static GetJSONResponseHelper.MergedXFeed buildMergedXFeed(final ArrayList profiles,
                                                                      final GetJSONResponseHelper.RelativeProfileLength representative, final GetJSONResponseHelper.XFeedPersonalTargeting targeting) {
        if (!profiles.isEmpty()) {
            final String s = representative.RelativeProfileID + "_" + representative.SourceProfileID;
            final ArrayList<Object> list = new ArrayList<>();
            for (final Object next : profiles) {
                final GetJSONResponseHelper.RelativeProfileLength relativeProfileLength = (GetJSONResponseHelper.RelativeProfileLength) next;
                // Only exact key matches count. A representative with ids 7 and 3 has the key
                // "7_3", so an entry with ids 7 and 4 is skipped.
                if ((relativeProfileLength.RelativeProfileID + "_" + relativeProfileLength.SourceProfileID).equals(s)) {
                    list.add(next);
                }
            }
            final LinkedHashMap<Long, String> linkedHashMap = new LinkedHashMap<>();
            for (final Object match : list) {
                final GetJSONResponseHelper.RelativeProfileLength relativeProfile = (GetJSONResponseHelper.RelativeProfileLength) match;
                // The source id falls back from the entry's OriginalSourceRelativeProfileID, to
                // the targeting's SourceRelativeProfileID, and then to the current profile id from
                // ProfileRepository. An id that is still zero or negative is dropped. A missing
                // name becomes an empty string.
                long l;
                if (relativeProfile.OriginalSourceRelativeProfileID != 0L) {
                    l = relativeProfile.OriginalSourceRelativeProfileID;
                } else {
                    l = targeting.SourceRelativeProfileID;
                }
                String name;
                if ((name = relativeProfile.OriginalSourceRelativeName) == null) {
                    name = "";
                }

                if (l == 0L) l = ProfileRepository.getInstance().getProfileId();
                if (l > 0L) {
                    // A repeated id keeps its first position in the LinkedHashMap but takes the
                    // later entry's name.
                    linkedHashMap.put(l, name);
                }
            }
            final GetJSONResponseHelper.MergedXFeed mergedXFeed = new GetJSONResponseHelper().new MergedXFeed();
            mergedXFeed.representativeXFeed = representative;
            // Merged means at least two distinct source ids. Entries with original ids 5, 5 and 9
            // give [5, 9] and isMerged true; 5 and 5 give [5] and false. The id and name lists
            // stay index-aligned because both come from the same map.
            mergedXFeed.isMerged = (linkedHashMap.size() > 1);
            mergedXFeed.sourceProfileIDs = new ArrayList<>(linkedHashMap.keySet());
            mergedXFeed.sourceNames = new ArrayList<>(linkedHashMap.values());
            return mergedXFeed;
        }
        return null;
    }


    /* ========== XFeed Relation methods ========== */

    public static int countUniqueRelations(ArrayList filteredList) {
        // Counts distinct path keys of the form RelativeProfileID + "_" + SourceProfileID. Entries
        // (1,2), (1,2) and (3,2) give 2. Every element must be a RelativeProfileLength.
        HashMap<String, Boolean> uniquePathMap = new HashMap<>();
        for (Object obj : filteredList) {
            GetJSONResponseHelper.RelativeProfileLength xf = (GetJSONResponseHelper.RelativeProfileLength) obj;
            uniquePathMap.put(xf.RelativeProfileID + "_" + xf.SourceProfileID, true);
        }
        return uniquePathMap.size();
    }

    /**
     * The same count as countUniqueRelations, but only over the targeting's XFeeds whose
     * SourceProfileID equals otherProfileId. A null XFeeds list gives 0.
     */
    public static int countOtherProfileRelations(GetJSONResponseHelper.XFeedPersonalTargeting
                                                          targeting, long otherProfileId) {
        if (targeting.XFeeds == null) return 0;
        HashMap<String, Boolean> uniquePathMap = new HashMap<>();
        for (GetJSONResponseHelper.RelativeProfileLength xf : targeting.XFeeds) {
            if (xf.SourceProfileID == otherProfileId) {
                uniquePathMap.put(xf.RelativeProfileID + "_" + xf.SourceProfileID, true);
            }
        }
        return uniquePathMap.size();
    }

    /* ========== Image loading ========== */

    public static void setImageToImageView(ImageView imageView, Object bitmap) {
        // A non-null object is cast to Bitmap and shown; null shows the loading drawable instead.
        // Errors, such as an object that is not a Bitmap, are logged.
        try {
            if (bitmap != null) {
                Context context = imageView.getContext();
                imageView.setImageBitmap((Bitmap) bitmap);
                return;
            }
            AppUtils.setImageResourceSafe(imageView.getContext(), R.drawable.loading_img, imageView);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHUserFeedItem setImageToImageView error :", e, true);
        }
    }

    /**
     * Does nothing for a null or empty URL, so the view keeps whatever the caller last put in it.
     * Each call makes its own ImageLoader with the given priority. It passes the loader a
     * BitmapLoadCallback built from this holder, the position, the target view and the loader
     * itself.
     */
    public void loadImageIntoView(ImageView imageView, int position, String imageUrl, Request.Priority priority) {
        if (imageUrl == null || imageUrl.length() == 0) return;

        ImageLoader loader = new ImageLoader(imageView.getContext());
        loader.priority = priority;
        BitmapLoadCallback callback = new BitmapLoadCallback(this, position, imageView, loader);
        loader.load(imageUrl, callback);
    }

    /**
     * Works like loadImageIntoView, but the callback gets the target view's id and the position
     * instead of the view. A view id is also what bindFeedItem's list payload carries.
     */
    public void loadProfileImage(int viewId, int position, String imageUrl, Request.Priority priority) {
        if (imageUrl == null || imageUrl.length() == 0) return;

        ImageLoader loader = new ImageLoader(profileImage.getContext());
        loader.priority = priority;
        ViewTypeImageCallback callback = new ViewTypeImageCallback(this, viewId, position);
        loader.load(imageUrl, callback);
    }

    /* ========== Payload bind method ========== */

    public void bindFeedItem(final Feed _feed, final int position, final Object _payload) {
        // Partial bind for one payload. A null feed or an unrecognised payload does nothing, and
        // exceptions are logged.
        ImageView feedVideoImage = this.feedVideoImage;
        RoundedImageView profileImage = this.profileImage;
        ImageView feedImage = this.feedImage;
            if (_feed != null) {
                try {
                    if (_payload instanceof GetJSONResponseHelper.BasicFeedProfile) {
                        this.bindBasicProfile(_feed, position, (GetJSONResponseHelper.BasicFeedProfile) _payload);
                        return;
                    }
                    // A list payload holds the image at index 0 and the target view's id, as an
                    // Integer, at index 1. The id is compared with profileImage, feedImage and
                    // feedVideoImage in that order. A list with no match, fewer than two items, or
                    // a non-Integer id is ignored.
                    if (_payload instanceof ArrayList) {
                        ArrayList detailsList = (ArrayList) _payload;
                        if (detailsList.size() > 1 && detailsList.get(1) instanceof Integer) {
                            if (((Integer)detailsList.get(1)).intValue() == profileImage.getId()) {
                                setImageToImageView(profileImage, detailsList.get(0));
                                return;
                            } else {
                                if (((Integer)detailsList.get(1)).intValue() == feedImage.getId()) {
                                    setImageToImageView(feedImage, detailsList.get(0));
                                    return;
                                } else {
                                    if (((Integer)detailsList.get(1)).intValue() == feedVideoImage.getId()) {
                                        setImageToImageView(feedVideoImage, detailsList.get(0));
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        // The Integer payload 624 turns off clicks on the name and the profile
                        // image; any other Integer or object is ignored.
                        if (!(_payload instanceof Integer) || (((Integer)_payload).intValue() != 624)) {
                            return;
                        } else{
                            this.nameText.setClickable(false);
                            profileImage.setClickable(false);
                        }
                        return;
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHUserFeedItem onBindVHUserFeedItem error :", e, true);
                }
            }
            return;
        }


/* ========== Main bind method ========== */

    public void bindFeedData(final Feed _feed, final int position, boolean onlyOneItem) {
        // Full bind of one feed into this card. With onlyOneItem true, the card skips text
        // truncation and media, hides the menu and forward icon, and uses the no-margin horizontal
        // dimension. A null feed hides the card instead.
        final ArrayList<GetJSONResponseHelper.FeedPhotosList> photosList;
        final ArrayList<GetJSONResponseHelper.FeedVideosList> videosList;
        final ArrayList<GetJSONResponseHelper.NativeStreamEntry> streamList;
        int streamCount;
        Integer loadingImageId = R.drawable.loading_img;
        RelativeLayout sendToAllCommLayout = this.sendToAllCommLayout;
        LinearLayout relationProfileFirstLayout = this.relationProfileFirstLayout;
        LinearLayout relationProfileSecondLayout = this.relationProfileSecondLayout;
        MaterialCardView cardView = this.cardView;
        RoundedImageView profileImage = this.profileImage;

        TextView nameText = this.nameText;
        TextView messageText = this.messageText;




        MaterialButton shareWpButton = this.shareWpButton;
        String sWhatsAppNumber;
        // Fields that only some feeds fill are hidden first, and the profile image gets the
        // loading drawable, because the holder may still show a previous feed.
        if (_feed != null) {
            this.locationText.setVisibility(View.GONE);
            this.samajNameText.setVisibility(View.GONE);
            this.neighbourLocationText.setVisibility(View.GONE);
            AppUtils.setImageResourceSafe(cardView.getContext(),loadingImageId, profileImage);
            // Admin feeds name the card with their title, or with the native title when the app
            // language is not ENG and a native title exists. They load the profile image from
            // ThumbUrl. A non-empty ContentUrl colours the name with the primary colour.
            if (_feed.IsByCTAdmin) {
                nameText.setText("");
                AppUtils.setImageResourceSafe(cardView.getContext(),loadingImageId, profileImage);
                loadProfileImage(profileImage.getId(), position, _feed.ThumbUrl, Request.Priority.IMMEDIATE);
                if(CTLangManager.getInstance().getLanguage().equals("ENG") || _feed.NativeTitle.length()==0) {
                    nameText.setText(_feed.Title);
                } else {
                    nameText.setText(_feed.NativeTitle);
                    AppUtils.applyAppFont(nameText);
                }
                if(_feed.ContentUrl.length()>0) {
                    nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.colorPrimary));
                } else {
                    nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.text_color));
                }
            } else {
                // Other feeds clear the name and ask feedActionListener for the poster's basic
                // profile, passing the message id, the poster id and the current binding position.
                // Nothing is requested when the poster id is 0 or there is no listener.
                nameText.setText("");
                AppUtils.setImageResourceSafe(cardView.getContext(),loadingImageId, profileImage);
                long messageId = _feed.MessageID;
                long postedByProfileID = _feed.PostedByProfileID;
                if (postedByProfileID != 0L && (feedActionListener != null))
                    feedActionListener.onReqGetBasicFeedProfile(messageId, postedByProfileID, getBindingAdapterPosition());
            }

            String msgDate = AppUtils.formatMessageDate(_feed.getSentDate());
            this.timestampText.setText(msgDate);
            final View borderView = this.borderView;
            if (_feed.IsShowSingle) {
                borderView.setVisibility(View.GONE);
            } else {
                borderView.setVisibility(View.GONE);
            }
            this.shareWpImage.setVisibility(View.GONE);

            // Paid-suggestion feeds show the send-to-all row and request message options for the
            // message type. The binding adapter is cast to MessageFeedAdapter here, outside any
            // try, so this holder must be bound by one.
            if (_feed.IsSuggestPaid) {
                sendToAllCommLayout.setVisibility(View.VISIBLE);
                FeedApi api = new FeedApi(new MessageOptionsCallback((MessageFeedAdapter) getBindingAdapter()));
                api.requestMessageOptions(_feed.MessageType);
            } else {
                sendToAllCommLayout.setVisibility(View.GONE);
            }

            // The Continue Reading link starts hidden and is shown only when the text is cut.
            final TextView linkMsgText = this.linkMsgText;
            linkMsgText.setVisibility(View.GONE);
            String msgType = "";
            // The message type is translated when CTLangManager reports its font available. It is
            // then wrapped in asterisks so the bold pass below renders it bold.
            if(_feed.MessageType.length()>0) {
                msgType = _feed.MessageType;
                if(CTLangManager.getInstance().fontAvailable) {
                    msgType = CTLangManager.getInstance().translate(_feed.MessageType);
                }
                msgType = "*" + msgType + '*';
            }
            String s = msgType;
            // The message is built from the type, " - ", the title and the text: type News, title
            // Hi and text Body give "*News* - Hi\nBody". Admin feeds leave the title out here
            // because it already names the card. With neither title nor text, the string is just
            // the starred type.
            if (_feed.Title.length() > 0 || _feed.MessageText.length() > 0) {
                s = msgType + " - ";
                if (!_feed.IsByCTAdmin && _feed.Title.length() > 0) {
                    if (LanguageUtil.isLanguage("ENG") || _feed.NativeTitle.length() == 0) {
                        s = new StringBuilder(s).append(_feed.Title).toString();
                    } else {
                        s = new StringBuilder(s).append(_feed.NativeTitle).toString();
                    }
                    if (_feed.MessageText.length() > 0) {
                        s += "\n";
                    }
                }
                s = new StringBuilder(s).append(_feed.MessageText).toString();
            }
            // Long text is shortened only in list mode and only when it is over 300 characters.
            // The cut starts at 150, or at 300 for single-show or freeze-unread feeds, and a
            // Continue Reading link is shown under the text.
            int cutLength = 150;
            if (onlyOneItem==false && s.length() > 300) {
                linkMsgText.setVisibility(View.VISIBLE);
                if (_feed.IsShowSingle || _feed.IsFreezeUnread) {
                    cutLength = 300;
                }
                try {
                    if (s.length() > 300) {
                        final String substring = s.substring(0, 300);
                        // Matches are searched for only in the first 300 characters, in URL,
                        // e-mail, phone order, and the first match that straddles the cut wins.
                        // With a cut of 300 no match can straddle it, because every match ends at
                        // or before 300.
                        final Pattern[] array = {AppConstants.WEB_URL, Patterns.EMAIL_ADDRESS, Patterns.PHONE};
                        // A link, e-mail or phone number across the cut position is kept whole
                        boolean cutAtLink = false;
                        patternLoop:
                        for (int patternIndex = 0; patternIndex < 3; ++patternIndex) {
                            final Matcher matcher = array[patternIndex].matcher(substring);
                            while (matcher.find()) {
                                final int start = matcher.start();
                                final int end = matcher.end();
                                if (start < cutLength && end > cutLength) {
                                    s = s.substring(0, end);
                                    cutAtLink = true;
                                    break patternLoop;
                                }
                            }
                        }
                        // Otherwise the cut moves forward to the next space, or to the end of the
                        // text. With a cut at 150 and the next space at index 157, the text keeps
                        // 157 characters and drops the space.
                        if (!cutAtLink) {
                            if (cutLength < s.length()) {
                                while (cutLength < s.length() && s.charAt(cutLength) != ' ') ++cutLength;
                            }
                            s = s.substring(0, cutLength);
                        }
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("VHUserFeedItem processText error :", e, true);
                    // On any error the text is cut plainly at the cut position reached so far.
                    s = s.substring(0, cutLength);
                }
                messageText.setText(s);
                linkMsgText.setText(CTLangManager.getInstance().translate("Continue Reading"));
                AppUtils.applyAppFont(linkMsgText);
            } else {
                messageText.setText(s);
            }
            // Formatting runs on the text as shown, cut or not. The text is HTML-escaped first so
            // its own angle brackets and ampersands stay literal. Then each *word* pair within one
            // line becomes bold, and newlines become <br> before Html.fromHtml parses it.
            try {
                final String plainText = messageText.getText().toString();
                final Matcher boldMatcher = Pattern.compile("\\*(.+?)\\*").matcher(TextUtils.htmlEncode(plainText));
                final StringBuffer sb = new StringBuffer();
                while (boldMatcher.find()) {
                    boldMatcher.appendReplacement(sb, Matcher.quoteReplacement("<b>" + boldMatcher.group(1) + "</b>"));
                }
                boldMatcher.appendTail(sb);
                final SpannableString spannableString = new SpannableString(Html.fromHtml(sb.toString().replace("\n", "<br>")));
                final Pattern phone = Patterns.PHONE;
                final Pattern url = AppConstants.WEB_URL;
                for (final Pattern pattern : new Pattern[]{url, Patterns.EMAIL_ADDRESS, phone}) {
                    final Matcher linkMatcher = pattern.matcher(spannableString);
                    while (linkMatcher.find()) {
                        final int linkStart = linkMatcher.start();
                        final int linkEnd = linkMatcher.end();
                        final String trim = spannableString.subSequence(linkStart, linkEnd).toString().trim();
                        if ((pattern != phone || trim.replaceAll("\\D", "").length() >= 7) && (pattern != url || trim.replaceFirst("^(http://|https://|www\\.)", "").length() >= 7)) {
                            spannableString.setSpan(new LinkSpan(this, spannableString, linkStart, linkEnd, url, messageText), linkStart, linkEnd, 33);
                        }
                    }
                }
                messageText.setText((CharSequence) spannableString);
                messageText.setLinksClickable(true);
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
                // Text selection is off on API levels 26 and 27 and on for all others.
                // LinkMovementMethod makes the LinkSpans respond to taps.
                final int sdkInt = Build.VERSION.SDK_INT;
                messageText.setTextIsSelectable(sdkInt != 26 && sdkInt != 27);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("VHUserFeedItem setLinkClickable error :", e, true);
            }
            sWhatsAppNumber = _feed.WhatsAppNo;
            final View forwardMsgImage = this.forwardMsgImage;
            final View shareInFeedLayout = this.shareInFeedLayout;
            // A WhatsApp number or a share URL swaps the forward icon for the share row. Without
            // either, only the forward icon shows.
            if (sWhatsAppNumber.length() > 0 || _feed.ShareUrl.length() > 0) {
                shareInFeedLayout.setVisibility(View.VISIBLE);
                forwardMsgImage.setVisibility(View.GONE);
                final MaterialButton contactWpButton = this.contactWpButton;
                // A 12-digit number starting with 91 is shown without those two digits, so 91
                // followed by ten digits displays as just the ten digits. Other numbers show as
                // stored.
                if (_feed.WhatsAppNo.length() > 0) {
                    contactWpButton.setVisibility(View.VISIBLE);
                    sWhatsAppNumber = _feed.WhatsAppNo;
                    if (_feed.WhatsAppNo.length() == 12) {
                        if (_feed.WhatsAppNo.substring(0, 2).equals("91")) {
                            sWhatsAppNumber = _feed.WhatsAppNo.substring(2);
                        }
                    }
                    contactWpButton.setText(sWhatsAppNumber);
                } else {
                    contactWpButton.setVisibility(View.GONE);
                }
                if (_feed.ShareUrl.length() > 0) {
                    shareWpButton.setVisibility(View.VISIBLE);
                    shareWpButton.setText(CTLangManager.getInstance().translate("SHARE"));
                    AppUtils.applyAppFont(shareWpButton);
                    // The share button shows the WhatsApp icon, tinted white with MULTIPLY, only
                    // when the ShareAction setting in CTConfigurationSettings is non-empty and no
                    // contact button is visible. Otherwise it shows the grey forward icon tinted
                    // with SRC_IN.
                    final String string = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", 0).getString("ShareAction", "");
                    final View itemView = this.itemView;
                    if (contactWpButton.getVisibility() != View.VISIBLE && string.length() != 0) {
                        shareWpButton.setIcon(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_wp));
                        shareWpButton.setIconTintMode(PorterDuff.Mode.MULTIPLY);
                        shareWpButton.setIconTintResource(R.color.white);
                    } else {
                        shareWpButton.setIcon(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_forward));
                        shareWpButton.setIconTintMode(PorterDuff.Mode.SRC_IN);
                        shareWpButton.setIconTintResource(R.color.ic_color_grey);
                    }
                } else {
                    shareWpButton.setVisibility(View.GONE);
                }
            } else {
                shareInFeedLayout.setVisibility(View.GONE);
                forwardMsgImage.setVisibility(View.VISIBLE);
            }
            final ImageView menuImage = this.menuImage;
            // Single-item mode also hides the forward icon, even when the share check above made
            // it visible.
            if (onlyOneItem) {
                forwardMsgImage.setVisibility(View.GONE);
                menuImage.setVisibility(View.GONE);
            }else {
                menuImage.setVisibility(View.VISIBLE);
            }
            // Every media view is hidden and currentStreamEntry is cleared before at most one main
            // media view is chosen, so a recycled card never keeps the previous feed's media or
            // stream.
            final ImageView feedImage = this.feedImage;
            feedImage.setVisibility(View.GONE);
            final RelativeLayout overFeedImageLayout = this.overFeedImageLayout;
            overFeedImageLayout.setVisibility(View.GONE);
            final TextView overlayText = this.imageOverlayText;
            overlayText.setVisibility(View.GONE);
            final RelativeLayout overYoutubeThumbnailLayout = this.overYoutubeThumbnailLayout;
            overYoutubeThumbnailLayout.setVisibility(View.GONE);
            thumbContainer.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            mediaRecycler.setVisibility(View.GONE);
            feedVideoImage.setVisibility(View.GONE);
            currentStreamEntry = null;
            if (onlyOneItem == false) {
                // Media is chosen in this order: a large photo; else the first native stream,
                // played inline; else the first video's thumbnail; else the first photo. A large
                // photo skips parsing the media JSON entirely.
                if (_feed.LargePhotoUrl.length() > 0) {
                    feedImage.setVisibility(View.VISIBLE);
                    overFeedImageLayout.setVisibility(View.VISIBLE);
                    loadImageIntoView(feedImage, position, _feed.LargePhotoUrl, Request.Priority.IMMEDIATE);
                } else {
                    streamList = FeedApi.parseNativeStreams(_feed.NativeStreamJson);
                    videosList = FeedApi.parseVideosLists(_feed.VideosJson);
                    photosList = FeedApi.parsePhotosLists(_feed.PhotosJson);
                    // streamCount counts the media beyond the inline stream: 2 streams, 1 video
                    // and 3 photos give 3 + 1 + 1 = 5. Any positive count fills the grid with all
                    // media. currentStreamEntry is set just before bindVideo, so the accessors
                    // above describe this feed's stream.
                    if (streamList != null && streamList.size() > 0) {
                        streamCount = 0;
                        if (photosList != null && photosList.size() > 0) {
                            streamCount = 0 + photosList.size();
                        }
                        if (videosList != null && videosList.size() > 0) {
                            streamCount += videosList.size();
                        }
                        if (streamList.size() > 1) streamCount += streamList.size() - 1;
                        if (streamCount > 0) {
                            updateRecyclerViewData(_feed, this.mediaRecycler, photosList, videosList, streamList, position);
                        }

                        currentStreamEntry = streamList.get(0);
                        thumbContainer.setVisibility(View.GONE);
                        videoContainer.setVisibility(View.VISIBLE);
                        bindVideo();

                    } else {
                        // Without streams, the grid count is the photos plus the videos after the
                        // first. The first video's thumbnail goes into feedVideoImage, and this
                        // load passes getBindingAdapterPosition rather than position.
                        if (videosList != null && videosList.size() > 0) {
                            streamCount = 0;
                            if (photosList != null && photosList.size() > 0) {
                                streamCount = 0 + photosList.size();
                            }
                            if (videosList.size() > 1) streamCount += videosList.size() - 1;
                            if (streamCount > 0) {
                                updateRecyclerViewData(_feed, this.mediaRecycler, photosList, videosList, streamList, position);
                            }
                            GetJSONResponseHelper.FeedVideosList firstVideo = videosList.get(0);
                            feedVideoImage.setVisibility(View.VISIBLE);
                            overYoutubeThumbnailLayout.setVisibility(View.VISIBLE);
                            loadImageIntoView(feedVideoImage, getBindingAdapterPosition(), firstVideo.ImageUrl,Request.Priority.IMMEDIATE);
                        } else {
                            // Photos alone fill the grid only when there are two or more, and the
                            // first photo's LowResUrl goes into feedImage.
                            if (photosList != null && photosList.size() > 0) {
                                feedImage.setVisibility(View.VISIBLE);
                                overFeedImageLayout.setVisibility(View.VISIBLE);
                                if (photosList.size() > 1) {
                                    updateRecyclerViewData(_feed, this.mediaRecycler, photosList, videosList, streamList, position);
                                }
                                loadImageIntoView(feedImage, position, photosList.get(0).LowResUrl,Request.Priority.IMMEDIATE);
                            }
                        }
                    }
                }
            }

            TextView relationText = this.relationText;
            RelativeLayout relationLinkLayout = this.relationLinkLayout;
            try {
                // The relation link shows only for relation-link feeds whose positive
                // RelationProfileID1 passes AppUtils.isCurrentCommunityId.
                if (_feed.IsRelationLink && _feed.RelationProfileID1 > 0L && AppUtils.isCurrentCommunityId(_feed.RelationProfileID1)) {
                    relationLinkLayout.setVisibility(View.VISIBLE);
                    relationText.setText(CTLangManager.getInstance().translate("See List Of Relations"));
                    AppUtils.applyAppFont(relationText);
                } else {
                    relationLinkLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("VHUserFeedItem setRelationLinkView error :", e, true);
            }

            LinearLayout xFeedProfile1 = this.xFeedProfileLayout;
            LinearLayout xFeedProfile2 = this.xFeedProfileLayout2;
            TextView viewMoreText = this.viewMoreXFeedText;
            try {
                // All XFeed and relation profile views are hidden before the targeting JSON is
                // read.
                xFeedProfile1.setVisibility(View.GONE);
                xFeedProfile2.setVisibility(View.GONE);
                viewMoreText.setVisibility(View.GONE);
                relationProfileFirstLayout.setVisibility(View.GONE);
                relationProfileSecondLayout.setVisibility(View.GONE);

                // A null targeting string throws here and is logged like any other parse error, so
                // the views stay hidden.
                if (!_feed.XFeedPersonalTargeting.isEmpty()) {
                    GetJSONResponseHelper.XFeedPersonalTargeting targeting =
                            new Gson().fromJson(_feed.XFeedPersonalTargeting,
                                    GetJSONResponseHelper.XFeedPersonalTargeting.class);
                    if (targeting != null && targeting.XFeeds != null && !targeting.XFeeds.isEmpty()) {
                        // Each relation profile with a non-zero id shows its representative path
                        // and returns its distinct path count. The poster's paths also count when
                        // the poster is neither relation profile. The remainder is the total paths
                        // minus the profiles that showed one: 3 and 1 paths plus 2 for the poster
                        // give 6 − 2 = 4, shown as View 4 More Connection.
                        int totalUniqueRelations = 0;
                        int profilesWithRelations = 0;
                        if (_feed.RelationProfileID1 != 0) {
                            int count1 = displayXFeedForProfile(_feed, targeting, _feed.RelationProfileID1, xFeedProfile1, position);
                            totalUniqueRelations += count1;
                            if (count1 > 0) profilesWithRelations++;
                        }
                        if (_feed.RelationProfileID2 != 0) {
                            int count2 = displayXFeedForProfile(_feed, targeting, _feed.RelationProfileID2, xFeedProfile2, position);
                            totalUniqueRelations += count2;
                            if (count2 > 0) profilesWithRelations++;
                        }

                        if (_feed.PostedByProfileID != 0
                                && _feed.PostedByProfileID != _feed.RelationProfileID1
                                && _feed.PostedByProfileID != _feed.RelationProfileID2) {
                            totalUniqueRelations += countOtherProfileRelations(targeting, _feed.PostedByProfileID);
                        }

                        if (totalUniqueRelations > profilesWithRelations) {
                            int remaining = totalUniqueRelations - profilesWithRelations;
                            // Non-English text puts the translated number first, then the
                            // translated More Connection and View.
                            if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                                viewMoreText.setText("View " + remaining + " More Connection");
                            } else {
                                viewMoreText.setText(CTLangManager.getInstance().translateNumber(remaining) + " " + CTLangManager.getInstance().translate("More Connection") + " " + CTLangManager.getInstance().translate("View"));
                            }
                            AppUtils.applyAppFont(viewMoreText);
                            viewMoreText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("VHUserFeedItem setXFeedRelationView error :", e, true);
            }

            // Representative XFeed profile, if any
            Pair representativeInfo = getRepresentativeProfilePair(_feed);
            // The representative lookup above only decides whether the path layouts show. Both
            // relation layouts are hidden again and tagged with the binding position as text.
            relationProfileFirstLayout.setVisibility(View.GONE);
            relationProfileSecondLayout.setVisibility(View.GONE);
            relationProfileFirstLayout.setTag(String.valueOf(getBindingAdapterPosition()));
            // A FeedRelationView is built for each positive relation id, with WishID as its path
            // profile id. Its layout is reversed when that profile posted the feed. The path shows
            // when there is a representative, in single-item mode, or for an unread (WhenRead ≤ 0)
            // single-show or important feed.
            if (_feed.RelationProfileID1 > 0) {
                FeedRelationView firstRV = new FeedRelationView(relationProfileFirstLayout.getContext(), relationProfileFirstLayout, _feed.RelationProfileID1);
                firstRV.pathProfileId = _feed.WishID;
                firstRV.reverseLayout = (_feed.RelationProfileID1 == _feed.PostedByProfileID);
                firstRV.showPathLayout = representativeInfo != null || onlyOneItem || ((_feed.IsShowSingle || _feed.IsImportant) && _feed.WhenRead <= 0);
                firstRV.updateRelationView(position);
            }
            relationProfileSecondLayout.setTag(String.valueOf(getBindingAdapterPosition()));
            if (_feed.RelationProfileID2 > 0) {
                FeedRelationView secondRV = new FeedRelationView(relationProfileSecondLayout.getContext(), relationProfileSecondLayout, _feed.RelationProfileID2);
                secondRV.pathProfileId = _feed.WishID;
                secondRV.reverseLayout = (_feed.RelationProfileID2 == _feed.PostedByProfileID);
                secondRV.showPathLayout = representativeInfo != null || onlyOneItem || ((_feed.IsShowSingle || _feed.IsImportant) && _feed.WhenRead <= 0);
                secondRV.updateRelationView(position);
            }

            TextView otherCommText = this.otherCommLabel;
            try {
                otherCommText.setVisibility(View.GONE);
                // The other-community label needs showOtherCommLabel and a feed outside the main
                // tab. An admin feed counts when the representative's RelativeProfileID is outside
                // the current community or, when that check fails, when a positive
                // RelationProfileID1 is outside it. Any other feed counts when its poster is
                // outside it.
                if (this.showOtherCommLabel) {
                    boolean isOtherComm = false;
                    if (!_feed.IsMainTab) {
                        if (_feed.IsByCTAdmin) {
                            Pair xFeedRepPair = getRepresentativeProfilePair(_feed);
                            if (xFeedRepPair != null && xFeedRepPair.first != null
                                    && !AppUtils.isCurrentCommunityId(((GetJSONResponseHelper.RelativeProfileLength) xFeedRepPair.first).RelativeProfileID)) {
                                isOtherComm = true;
                            } else if (_feed.RelationProfileID1 > 0L && !AppUtils.isCurrentCommunityId(_feed.RelationProfileID1)) {
                                isOtherComm = true;
                            }
                        } else {
                            if (!AppUtils.isCurrentCommunityId(_feed.PostedByProfileID)) {
                                isOtherComm = true;
                            }
                        }
                    }
                    if (isOtherComm) {
                        // IsMore picks the useful-messages wording; otherwise the label uses the
                        // contact, area or village wording.
                        if (_feed.IsMore) {
                            otherCommText.setText(CTLangManager.getInstance().translate("Useful messages from Other Communities."));
                        } else {
                            otherCommText.setText(CTLangManager.getInstance().translate("This other Samaj message is either from your Contact, Area or Village."));
                        }
                        AppUtils.applyAppFont(otherCommText);
                        otherCommText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("VHUserFeedItem showOtherCommContactLbl error :", e, true);
            }

            cardView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins come from dimension resources, and single-item mode uses card_no_margin_feed
            // for the horizontal margin. A feed with a non-zero WishID also uses that dimension
            // for its bottom margin.
            int marginVertical = (int) cardView.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
            int cardMarginNoDefault = (int) cardView.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
            int marginHorizontal;
            if(onlyOneItem) {
                marginHorizontal = cardMarginNoDefault;
            } else {
                marginHorizontal = (int) cardView.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);
            }

            if(_feed.WishID==0) {
                layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
            } else {
                layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, cardMarginNoDefault);
            }

            cardView.setLayoutParams(layoutParams);

            float lcornerRadius = cardView.getContext().getResources().getDimension(R.dimen.feed_item_corner_radius);

            // A zero WishID rounds all four corners with feed_item_corner_radius. A non-zero
            // WishID rounds only the top two corners and makes the bottom two square.
            if(_feed.WishID==0) {
                ShapeAppearanceModel.Builder shapeAppearanceBuilder = cardView.getShapeAppearanceModel().toBuilder();
                shapeAppearanceBuilder.setAllCornerSizes(lcornerRadius);
                cardView.setShapeAppearanceModel(shapeAppearanceBuilder.build());
            } else {
                ShapeAppearanceModel.Builder shapeAppearanceBuilder = cardView.getShapeAppearanceModel().toBuilder();
                shapeAppearanceBuilder.setTopLeftCorner(new RoundedCornerTreatment());
                shapeAppearanceBuilder.setTopLeftCornerSize(lcornerRadius);
                shapeAppearanceBuilder.setTopRightCornerSize(lcornerRadius);
                shapeAppearanceBuilder.setBottomRightCornerSize(0);
                shapeAppearanceBuilder.setBottomLeftCornerSize(0);
                cardView.setShapeAppearanceModel(shapeAppearanceBuilder.build());
            }
        } else {
            // A null feed hides the card and gives it zero width, with a height of 1 px at
            // position 0 and 0 everywhere else.
            cardView.setVisibility(View.GONE);
            cardView.setLayoutParams(new RecyclerView.LayoutParams(0,  position == 0 ? 0x1 : 0));
        }

    }

    /**
     * Fills the holder's media grid from up to three lists, flattened in stream, video, photo
     * order as TypedItem type 0; null lists are skipped. Fewer than two items in total changes
     * nothing, and any error hides the grid and is logged. The grid's adapter must be a
     * CTFeedMediaAdapter.
     */
    public static void updateRecyclerViewData(Feed feed, RecyclerView mediaRecycler, ArrayList<GetJSONResponseHelper.FeedPhotosList>photosList, ArrayList<GetJSONResponseHelper.FeedVideosList> videosList, ArrayList<GetJSONResponseHelper.NativeStreamEntry> streamList, int position) {
        try {
            int mediaCount = 0;

            ArrayList<TypedItem> mediaList = new ArrayList<>();

            if (streamList!= null && streamList.size() > 0) mediaCount += streamList.size();

            if (videosList != null && videosList.size() > 0) mediaCount += videosList.size();

            if (photosList != null && photosList.size() > 0) mediaCount += photosList.size();

            if (streamList!= null) {
                for (GetJSONResponseHelper.NativeStreamEntry item : streamList) {
                    mediaList.add(new TypedItem(0, item));
                }
            }
            if (videosList != null)
            {
                for (GetJSONResponseHelper.FeedVideosList videoList : videosList) {
                    mediaList.add(new TypedItem(0, videoList));
                }
            }
            if (photosList != null) {
                for (GetJSONResponseHelper.FeedPhotosList photo : photosList) {
                    mediaList.add(new TypedItem(0, photo));
                }
            }

            if (mediaCount >= 2) {
                ArrayList<TypedItem> newItems = new ArrayList<>();

                int startIndex = 0;
                int bindLastCounter = 0;
                int bindCount = 2;
                // The total decides which items show. 2 gives items 0 and 1 plus a type 1 item
                // with no value. 3 gives items 0 to 2. 4 gives items 1 to 3. 5 or more gives items
                // 1 and 2, plus item 3 as a type 1 item, with mediaCount set to the total minus 3.
                // For 7 items that is items 1, 2 and 3 and a mediaCount of 4.
                switch (mediaCount) {
                    case 2:
                        bindCount = 1;
                        bindLastCounter = 1;
                        break;
                    case 3:
                        bindCount = 2;
                        bindLastCounter = 0;
                        break;
                    case 4:
                        startIndex = 1;
                        bindCount = 3;
                        bindLastCounter = 0;
                        break;
                    default:
                        startIndex = 1;
                        bindCount = 2;
                        bindLastCounter = 1;

                }

                for (int i = startIndex; i <= bindCount; i++) {
                    newItems.add(mediaList.get(i));
                }
                CTFeedMediaAdapter adapter = ((CTFeedMediaAdapter) mediaRecycler.getAdapter());
                // mediaCount is reset to 0 first, so only the five-or-more case leaves a count
                // from this call.
                adapter.mediaCount = 0;
                if (bindLastCounter != 0) {
                    if (mediaCount == 2) {
                        newItems.add(new TypedItem(1, null));
                    } else {
                        newItems.add(new TypedItem(1, mediaList.get(bindCount + 1).value));
                        adapter = (CTFeedMediaAdapter) mediaRecycler.getAdapter();
                        adapter.mediaCount = mediaCount - (bindCount + 1);
                    }
                }
                // The adapter also receives the feed, IMMEDIATE priority and this position as
                // pendingPosition. Its items list is replaced in place and the whole grid is
                // redrawn with notifyDataSetChanged.
                adapter = (CTFeedMediaAdapter) mediaRecycler.getAdapter();
                adapter.feed = feed;
                mediaRecycler.setVisibility(View.VISIBLE);
                adapter = (CTFeedMediaAdapter) mediaRecycler.getAdapter();
                adapter.priority = Request.Priority.IMMEDIATE;
                adapter = (CTFeedMediaAdapter) mediaRecycler.getAdapter();
                adapter.pendingPosition = position;
                adapter = (CTFeedMediaAdapter) mediaRecycler.getAdapter();
                ArrayList<TypedItem> items = adapter.items;
                items.clear();
                items.addAll(newItems);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            mediaRecycler.setVisibility(View.GONE);
            ActivityLogger.logErrorReport("MessageFeedAdapter updateRecyclerViewData error :", ex, true);

        }
    }

    /**
     * Shows one relation profile's representative path in the given layout. Returns how many
     * distinct paths that profile has, or 0 when it has no XFeed entries or an error is logged.
     * Only entries whose SourceProfileID equals profileId belong to the profile.
     */
    public int displayXFeedForProfile( final Feed _feed,
                                        final GetJSONResponseHelper.XFeedPersonalTargeting targeting, final long profileId, final View view, final int position) {
        try {
            final ArrayList<GetJSONResponseHelper.RelativeProfileLength> list = new ArrayList<>();
            for (final GetJSONResponseHelper.RelativeProfileLength relativeProfileLength : targeting.XFeeds) {
                if (relativeProfileLength.SourceProfileID == profileId) {
                    list.add(relativeProfileLength);
                }
            }
            if (!list.isEmpty()) {
                final GetJSONResponseHelper.RelativeProfileLength representative;
                if (list.isEmpty()) {
                    representative = null;
                } else {
                    final ArrayList<GetJSONResponseHelper.RelativeProfileLength> sorted = new ArrayList<>(list);
                    // The representative is the first entry under RelativeProfileLengthComparator.
                    Collections.sort(sorted, new RelativeProfileLengthComparator());
                    representative = sorted.get(0);
                }
                if (representative != null) {
                    // The layout is tagged with the binding position as text, and the path layout
                    // is always shown for an XFeed profile.
                    view.setTag((Object) String.valueOf(getBindingAdapterPosition()));
                    final FeedRelationView his = new FeedRelationView(view.getContext(), view, representative);
                    his.pathProfileId = _feed.WishID;
                    his.showPathLayout = true;
                    try {
                        // With two or more distinct source ids, the merged lists become the path
                        // profiles; otherwise a single first profile is set. Any exception in this
                        // step is swallowed, and updateRelativeProfileView still runs.
                        final GetJSONResponseHelper.MergedXFeed buildMergedXFeed = buildMergedXFeed(list, representative, targeting);
                        if (buildMergedXFeed != null && buildMergedXFeed.isMerged) {
                            his.setPathProfiles(buildMergedXFeed.sourceProfileIDs, buildMergedXFeed.sourceNames);
                        } else {
                            // The first profile id falls back from the representative's
                            // OriginalSourceRelativeProfileID, to the first non-zero one in the
                            // list, and then to the targeting's SourceRelativeProfileID. Entries
                            // with original ids 0, 0 and 12 give 12.
                            long l = representative.OriginalSourceRelativeProfileID;
                            if (l == 0L) {
                                final Iterator<GetJSONResponseHelper.RelativeProfileLength> idIterator = list.iterator();
                                while (true) {
                                    if (idIterator.hasNext()) {
                                        final long originalSourceRelativeProfileID = idIterator.next().OriginalSourceRelativeProfileID;
                                        if (originalSourceRelativeProfileID != 0L) {
                                            l = originalSourceRelativeProfileID;
                                            break;
                                        }
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                            }
                            long sourceProfileId = l;
                            if (l == 0L) {
                                sourceProfileId = targeting.SourceRelativeProfileID;
                            }
                            // The name follows the same chain, with null as the missing value: the
                            // representative's OriginalSourceRelativeName, then the first non-null
                            // name in the list, then targeting.SourceRelativeName.
                            String s;
                            if ((s = representative.OriginalSourceRelativeName) == null) {
                                final Iterator<GetJSONResponseHelper.RelativeProfileLength> nameIterator = list.iterator();
                                while (true) {
                                    if (nameIterator.hasNext()) {
                                        final String originalSourceRelativeName = nameIterator.next().OriginalSourceRelativeName;
                                        if (originalSourceRelativeName != null) {
                                            s = originalSourceRelativeName;
                                            break;
                                        }
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                            }
                            String sourceRelativeName;
                            if ((sourceRelativeName = s) == null) {
                                sourceRelativeName = targeting.SourceRelativeName;
                            }
                            his.firstProfileId = sourceProfileId;
                            his.firstProfileName = sourceRelativeName;
                        }
                    } catch (Exception ignored) {
                    }
                    his.updateRelativeProfileView(position);
                    // This counts distinct path keys among the profile's entries, not the entries
                    // themselves. bindFeedData subtracts one for each profile that returned more
                    // than 0.
                    return countUniqueRelations(list);
                }
            }
            return 0;
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("VHUserFeedItem displayXFeedForProfile error :", ex, true);
            return 0;
        }
    }

    /**
     * Fills the card from the poster's basic profile: the name, location and community, then
     * stores the image URL on the feed and loads it into profileImage. Errors while filling the
     * text are logged, and the image is still loaded.
     */
    public void bindBasicProfile(final Feed feed, final int position, final GetJSONResponseHelper.BasicFeedProfile profile) {
        this.cardView.setVisibility(View.VISIBLE);
        final TextView locationText = this.locationText;
        try {
            final boolean equals = CTLangManager.getInstance().getLanguage().equals("ENG");
            final TextView nameText = this.nameText;
            // The native name is used when the language is not ENG and the native name is
            // non-empty. The name colour is reset because an admin bind may have left the primary
            // colour on this recycled view.
            if (!equals && profile.PersonNameNative.length() != 0) {
                nameText.setText(profile.PersonNameNative);
                AppUtils.applyAppFont(nameText);
            } else {
                nameText.setText(profile.PersonName);
            }
            nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.text_color));
            nameText.setClickable(true);
            locationText.setVisibility(View.VISIBLE);
            String s;
            if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                // Village and area are joined with ", " only when both are non-empty: Alpha and
                // Beta give "Alpha, Beta", while an empty village gives "Beta".
                s = profile.PersonVillage + ((profile.PersonVillage.length() != 0 && profile.PersonArea.length() > 0) ? ", " : "") + profile.PersonArea;
                final TextView samajNameText = this.samajNameText;
                // The community name, in parentheses, shows only for profiles outside the current
                // community. This method never hides it; bindFeedData hides it at the start of
                // each full bind.
                if (!AppUtils.isCurrentCommunityId(profile.ByProfileID)) {
                    samajNameText.setVisibility(View.VISIBLE);
                    samajNameText.setText("(" + profile.SamajName + ")");
                }
                locationText.setText((CharSequence) s);
            } else {
                // Non-English mode builds the same string from the native village and area, and
                // applies the app font to both labels.
                s = profile.PersonVillageNative + ((profile.PersonVillageNative.length() != 0 && profile.PersonAreaNative.length() > 0) ? ", " : "") + profile.PersonAreaNative;
                final TextView samajNameText2 = this.samajNameText;
                if (!AppUtils.isCurrentCommunityId(profile.ByProfileID)) {
                    samajNameText2.setVisibility(View.VISIBLE);
                    samajNameText2.setText("(" + profile.SamajNameNative + ")");
                    AppUtils.applyAppFont(samajNameText2);
                }
                locationText.setText((CharSequence) s);
                AppUtils.applyAppFont(locationText);
            }
            try {
                this.neighbourLocationText.setVisibility(View.GONE);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter setSameLocationView error :", ex, true);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter updateUserData error :", e, true);
        }
        // The URL is written back onto the Feed object. The name and profile image are both made
        // clickable again here, which undoes a 624 payload.
        feed.PersonImageUrl = profile.PersonImageUrl;
        final RoundedImageView profileImage = this.profileImage;
        loadProfileImage(profileImage.getId(), position, profile.PersonImageUrl, Request.Priority.IMMEDIATE);
        profileImage.setClickable(true);
    }
}
