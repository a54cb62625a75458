/*
 * Binds one message-feed item into a card: its thumbnail, localized title, date, share and menu
 * controls, up to two relation-profile rows, and up to two connection rows parsed from the feed's
 * XFeedPersonalTargeting JSON. bindFeed drives the work. For each relation profile it calls
 * displayXFeedForProfile, which filters, sorts and merges connection entries through mergeXFeeds
 * and counts them with countDistinctRelations. countXFeedsForSource counts the poster's
 * connections, which get no row, and these counts decide the "view more" link. setLoadedImage
 * applies a thumbnail that arrives later, and every click is forwarded to the FeedActionListener
 * with the bound position.
 */
package app.feed;

import com.google.android.material.shape.RoundedCornerTreatment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.GetJSONResponseHelper.MergedXFeed;
import com.miraren.model.json.GetJSONResponseHelper.RelativeProfileLength;
import com.miraren.model.json.GetJSONResponseHelper.XFeedPersonalTargeting;
import com.miraren.translation.CTLangManager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import app.feed2.FeedRelationView;
import app.lang.LanguageUtil;
import app.model.ProfileRepository;
import app.network.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class FeedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Receives every click from onClick; it may be null, in which case clicks are ignored.
     */
    public final FeedActionListener clickListener;
    public final MaterialCardView cardContainer;
    public final RoundedImageView messageImage;
    public final TextView titleText;
    public final TextView dateText;
    public final ImageView shareButton;
    public final ImageView menuButton;
    public final RelativeLayout shareAppLayout;
    public final TextView shareText;
    public final ImageView arrowImage;
    public final LinearLayout relationLayoutFirst;
    public final LinearLayout relationLayoutSecond;
    public final View borderView;
    public final TextView zeroRelHeaderText;
    public final LinearLayout xfeedLayoutFirst;
    public final LinearLayout xfeedLayoutSecond;
    public final TextView viewMoreText;

    public FeedItemViewHolder(View itemView, FeedActionListener listener) {
        super(itemView);

        this.clickListener = listener;

        this.cardContainer = (MaterialCardView) itemView.findViewById(R.id.item_layout_container);

        this.menuButton = itemView.findViewById(R.id.img_menu);
        // The menu, share and profile controls all use this holder as their listener, so onClick
        // has to tell clicks apart by the view it receives.
        this.menuButton.setClickable(true);
        this.menuButton.setOnClickListener(this);

        this.shareButton = itemView.findViewById(R.id.img_share);
        this.shareButton.setClickable(true);
        this.shareButton.setOnClickListener(this);

        this.borderView = itemView.findViewById(R.id.view_show_border);

        this.messageImage = itemView.findViewById(R.id.msg_img);

        this.titleText = itemView.findViewById(R.id.title);

        this.dateText = itemView.findViewById(R.id.date_sent);

        this.shareAppLayout = itemView.findViewById(R.id.layout_share_app);
        this.shareAppLayout.setOnClickListener(this);

        this.shareText = itemView.findViewById(R.id.txt_share);
        this.arrowImage = itemView.findViewById(R.id.ic_msg_arrow);

        this.relationLayoutFirst = (LinearLayout) itemView.findViewById(R.id.layout_relation_profile_first);
        this.relationLayoutFirst.setClickable(true);
        this.relationLayoutFirst.setOnClickListener(this);

        TextView tvViewProfile = relationLayoutFirst.findViewById(R.id.tv_view_profile);
        tvViewProfile.setClickable(true);
        tvViewProfile.setOnClickListener(this);
        // UNDERLINE_TEXT_FLAG is OR-ed into the existing paint flags, so any flags already set on
        // the text stay in place.
        tvViewProfile.setPaintFlags(tvViewProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        RelativeLayout relHeaderLayout = relationLayoutFirst.findViewById(R.id.layout_rel_header);
        // The header inside each relation layout is hidden once here; bindFeed never shows it
        // again.
        relHeaderLayout.setVisibility(View.GONE);

        this.relationLayoutSecond = itemView.findViewById(R.id.layout_relation_profile_second);
        this.relationLayoutSecond.setClickable(true);
        this.relationLayoutSecond.setOnClickListener(this);

        tvViewProfile = relationLayoutSecond.findViewById(R.id.tv_view_profile);
        tvViewProfile.setClickable(true);
        tvViewProfile.setOnClickListener(this);
        tvViewProfile.setPaintFlags(tvViewProfile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        relHeaderLayout = relationLayoutSecond.findViewById(R.id.layout_rel_header);
        relHeaderLayout.setVisibility(View.GONE);

        this.xfeedLayoutFirst = itemView.findViewById(R.id.layout_relation_xfeedProfile);
        // setOnClickListener makes a view clickable again, so after the next line these layouts
        // still deliver clicks to onClick.
        this.xfeedLayoutFirst.setClickable(false);
        this.xfeedLayoutFirst.setOnClickListener(this);

        this.xfeedLayoutSecond = itemView.findViewById(R.id.layout_relation_xfeedProfile2);
        this.xfeedLayoutSecond.setClickable(false);
        this.xfeedLayoutSecond.setOnClickListener(this);

        this.viewMoreText = itemView.findViewById(R.id.viewMoreXFeedTextView);
        this.viewMoreText.setClickable(true);
        this.viewMoreText.setOnClickListener(this);

        this.zeroRelHeaderText = itemView.findViewById(R.id.tv_zero_rel_header);

        // The whole row is registered as well, so a tap anywhere on the card also reaches onClick.
        itemView.setOnClickListener(this);
    }

    /**
     * A null feed collapses the row instead of binding it. Every bind resets the visibility of the
     * optional parts, because holders are reused for other feeds.
     */
    public final void bindFeed(final Feed feed, int position) {
        if (feed != null) {
            // A non-empty ThumbUrl shows the loading drawable first and then starts an
            // immediate-priority download. The message image's id and the position go to
            // BitmapCallback, which later completes the image. An empty URL shows the bundled app
            // icon instead.
            if (feed.ThumbUrl.length() > 0) {
                AppUtils.setImageResourceSafe(cardContainer.getContext(), R.drawable.loading_img, messageImage);

                int nViewID = messageImage.getId();
                String sImageUrl = feed.ThumbUrl;
                if (sImageUrl != null && sImageUrl.length() != 0) {
                    ImageLoader loader = new ImageLoader(cardContainer.getContext());

                    loader.priority = Request.Priority.IMMEDIATE;
                    loader.load(sImageUrl, new BitmapCallback(FeedItemViewHolder.this, nViewID, position));
                }
            } else {
                Resources res = cardContainer.getContext().getResources();
                Bitmap icon = BitmapFactory.decodeResource(res, R.drawable.ic_app_125);
                messageImage.setImageBitmap(icon);
            }

            // The plain Title is used when the UI language is "ENG" or there is no native title.
            // Otherwise NativeTitle is shown, and only that case applies the app font.
            if (LanguageUtil.isLanguage("ENG") ||
                feed.NativeTitle.length() == 0) {
                titleText.setText(feed.Title);
            } else {
                titleText.setText(feed.NativeTitle);
                AppUtils.applyAppFont(titleText);
            }
            titleText.setTextColor(cardContainer.getContext().getResources().getColor(R.color.text_color));

            // The sent date is formatted by AppUtils.formatMessageDate before it is shown.
            String localDateTime = AppUtils.formatMessageDate(feed.getSentDate());
            dateText.setText(localDateTime);

            // The share icon appears only when the feed has a share URL.
            if (feed.ShareUrl.length() > 0) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }

            if (feed.IsShowSingle == true) {
                borderView.setVisibility(View.GONE);
            } else {
                borderView.setVisibility(View.GONE);
            }

            // The welcome feed is recognized by comparing the title, ignoring case, with "Welcome
            // to " plus the community name. It swaps the menu button for the arrow and a
            // translated share strip. Every other feed shows the menu and hides the strip.
            if (feed.Title.equalsIgnoreCase("Welcome to " + VVPollApp.getCommName())) {
                menuButton.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
                shareAppLayout.setVisibility(View.VISIBLE);
                String sMsg = CTLangManager.getInstance().translate("Share MiraRen On Your Family And Samaj WhatsApp Groups !");
                shareText.setText(sMsg);
                AppUtils.applyAppFont(shareText);
            } else {
                menuButton.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
                shareAppLayout.setVisibility(View.GONE);
            }

            // Both relation rows start hidden, and only FeedRelationView, built for a positive
            // profile ID, can fill and show them. An ID of 0 or less leaves its row hidden.
            relationLayoutFirst.setVisibility(View.GONE);
            relationLayoutSecond.setVisibility(View.GONE);

            // The tag is set on every bind because a recycled holder changes position. When the
            // holder is not bound to an adapter, the tag becomes "-1".
            relationLayoutFirst.setTag(String.valueOf(getBindingAdapterPosition()));
            if (feed.RelationProfileID1 > 0) {
                FeedRelationView view = new FeedRelationView(relationLayoutFirst.getContext(), relationLayoutFirst, feed.RelationProfileID1);
                view.pathProfileId = feed.WishID;
                // reverseLayout is true when the relation profile is the one who posted the feed.
                view.reverseLayout = feed.RelationProfileID1 == feed.PostedByProfileID;
                // The path layout appears only for single or important feeds that are still
                // unread, meaning WhenRead is 0 or less.
                view.showPathLayout = (feed.IsShowSingle || feed.IsImportant) && (feed.WhenRead <= 0);
                view.updateRelationView(position);
            }
            relationLayoutSecond.setTag(String.valueOf(getBindingAdapterPosition()));
            if (feed.RelationProfileID2 > 0) {
                FeedRelationView view = new FeedRelationView(relationLayoutSecond.getContext(), relationLayoutSecond, feed.RelationProfileID2);
                view.pathProfileId = feed.WishID;
                view.reverseLayout = feed.RelationProfileID2 == feed.PostedByProfileID;
                view.showPathLayout = (feed.IsShowSingle || feed.IsImportant) && (feed.WhenRead <= 0);
                view.updateRelationView(position);
            }

            // maxDisplayedFeeds counts the connection rows actually shown, at most 2. totalFeeds
            // counts every distinct connection, including the poster's, which never get a row.
            int maxDisplayedFeeds = 0;
            int totalFeeds = 0;

            try {
                xfeedLayoutFirst.setVisibility(View.GONE);
                xfeedLayoutSecond.setVisibility(View.GONE);
                viewMoreText.setVisibility(View.GONE);
                zeroRelHeaderText.setVisibility(View.GONE);

                // XFeedPersonalTargeting holds JSON that Gson parses into the targeting object. An
                // empty string, a null parse or an empty XFeeds list leaves all connection views
                // hidden.
                if (!feed.XFeedPersonalTargeting.isEmpty()) {
                    Gson gson = new Gson();
                    XFeedPersonalTargeting personalTargeting = gson.fromJson(
                            feed.XFeedPersonalTargeting,
                            XFeedPersonalTargeting.class);

                    if (personalTargeting != null &&
                        personalTargeting.XFeeds != null &&
                        !personalTargeting.XFeeds.isEmpty()) {

                        // A relation ID of 0 means no connection row is built for that slot.
                        if (feed.RelationProfileID1 != 0) {
                            int count1 = displayXFeedForProfile(feed, personalTargeting,
                                    feed.RelationProfileID1, xfeedLayoutFirst, position);
                            // A row counts as displayed only if it found at least one connection,
                            // but all of its distinct connections go into the total.
                            if (count1 > 0) {
                                maxDisplayedFeeds++;
                            }
                            totalFeeds += count1;
                        }

                        if (feed.RelationProfileID2 != 0) {
                            int count2 = displayXFeedForProfile(feed, personalTargeting,
                                    feed.RelationProfileID2, xfeedLayoutSecond, position);
                            if (count2 > 0) {
                                maxDisplayedFeeds++;
                            }
                            totalFeeds += count2;
                        }

                        // The poster's connections are counted only when the poster is neither of
                        // the two relation profiles, so no connection is counted twice.
                        long phdOther = feed.PostedByProfileID;
                        if (phdOther != 0 &&
                            phdOther != feed.RelationProfileID1 &&
                            phdOther != feed.RelationProfileID2) {
                            totalFeeds += countXFeedsForSource(personalTargeting, phdOther);
                        }

                        // Connections that are counted but not shown get a "view more" link
                        if (totalFeeds > maxDisplayedFeeds) {
                            // Example: profile 1 has 3 distinct connections, profile 2 has 1, and
                            // a separate poster has 2. That gives maxDisplayedFeeds 2 and
                            // totalFeeds 6, so the English text reads "View 4 More Connection".
                            int moreXFeeds = totalFeeds - maxDisplayedFeeds;
                            // Outside "ENG" the number is localized with translateNumber and the
                            // words are translated one by one, giving number, phrase, then "View".
                            if (!CTLangManager.getInstance().getLanguage().equals("ENG")) {
                                String viewMoreText = CTLangManager.getInstance().translateNumber(moreXFeeds) + " " +
                                        CTLangManager.getInstance().translate("More Connection") +
                                        " " +
                                        CTLangManager.getInstance().translate("View");
                                this.viewMoreText.setText(viewMoreText);
                            } else {
                                this.viewMoreText.setText("View " + moreXFeeds + " More Connection");
                            }
                            AppUtils.applyAppFont(this.viewMoreText);
                            this.viewMoreText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the connection section is logged, and the rest of the bind still
                // runs. Views already made visible before the failure stay visible.
                ActivityLogger.logErrorReport("VHAdminFeedItem setXFeedRelationView error :", e, true);
            }

            cardContainer.setVisibility(View.VISIBLE);

            // New layout params are built on every bind, so margins left by an earlier feed do not
            // carry over.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            int marginTopBottom = (int) cardContainer.getContext().getResources().getDimension(R.dimen.card_margin_vertical_feed);
            int marginBottomZero = (int) cardContainer.getContext().getResources().getDimension(R.dimen.card_no_margin_feed);
            int marginLeftRight = (int) cardContainer.getContext().getResources().getDimension(R.dimen.card_margin_horizontal_feed);

            // A card with WishID 0 gets equal top and bottom margins. Otherwise its bottom margin
            // uses the no-margin dimension.
            if (feed.WishID == 0) {
                params.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);
            } else {
                params.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginBottomZero);
            }

            cardContainer.setLayoutParams(params);

            float cornerRadius = cardContainer.getContext().getResources().getDimension(R.dimen.feed_item_corner_radius);

            // With WishID 0 all corners take the feed corner radius. Otherwise only the top
            // corners are rounded and the bottom corner sizes are set to 0.
            if (feed.WishID == 0) {
                ShapeAppearanceModel.Builder builder = cardContainer.getShapeAppearanceModel().toBuilder();
                builder.setAllCornerSizes(cornerRadius);
                cardContainer.setShapeAppearanceModel(builder.build());
            } else {
                // Card with a wish below it: only the top corners are rounded
                ShapeAppearanceModel.Builder builder = cardContainer.getShapeAppearanceModel().toBuilder();
                builder.setTopLeftCorner(new RoundedCornerTreatment());
                builder.setTopLeftCornerSize(cornerRadius);
                builder.setTopRightCornerSize(cornerRadius);
                builder.setBottomRightCornerSize(0.0F);
                builder.setBottomLeftCornerSize(0.0F);
                cardContainer.setShapeAppearanceModel(builder.build());
            }

        } else {
            // A null feed hides the card and sizes the row to 0 wide. The height is 1 pixel at
            // position 0 and 0 at any other position.
            cardContainer.setVisibility(View.GONE);
            cardContainer.setLayoutParams(new RecyclerView.LayoutParams(0, position == 0 ? 1 : 0));
        }
    }

    /**
     * Expects oImage to be an ArrayList whose index 0 is the bitmap (or null) and index 1 is an
     * Integer view id. Anything else is ignored without a log.
     */
    public final void setLoadedImage(Feed feed, Object oImage) {
        if (feed != null) {
            try
            {
                if (oImage instanceof ArrayList) {
                    ArrayList<Object> list = (ArrayList<Object>) oImage;

                    if (list.size() > 1 && list.get(1) instanceof Integer) {
                        int reqViewId = ((Integer)list.get(1)).intValue();
                        RoundedImageView msgImg = messageImage;

                        // The id must match messageImage's id, which is the id bindFeed gives to
                        // BitmapCallback. A list meant for another view is skipped.
                        if (reqViewId == msgImg.getId()) {
                            Object bmp = list.get(0);
                            try {
                                // A null bitmap puts the loading drawable back instead of leaving
                                // the previous image. A non-Bitmap object fails the cast, and that
                                // failure is caught and logged.
                                if (bmp == null) {
                                    AppUtils.setImageResourceSafe(msgImg.getContext(), R.drawable.loading_img, msgImg);
                                } else {
                                    msgImg.getContext();
                                    Bitmap receivedBitmap = (Bitmap)bmp;
                                    msgImg.setImageBitmap(receivedBitmap);
                                }
                            } catch (Exception ex1) {
                                String sMsg = "VHNewsFeedItem setImageToImageView error :";
                                ActivityLogger.logErrorReport(sMsg, ex1, true);
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                String sMsg = "VHAdminFeedItem onBindVHAdminFeedItem error :";
                ActivityLogger.logErrorReport(sMsg, ex, true);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Every click, including one on the card itself, is reported through onViewLongClick with
        // the view and position. There is no call without a listener, or when getBindingAdapterPosition() returns -1.
        int position = getBindingAdapterPosition();

        if (this.clickListener != null && position != -1) {
            this.clickListener.onViewLongClick(v, position);
        }
    }

    // Shows the closest connection for the profile and returns the number of distinct connections
    public final int displayXFeedForProfile(Feed feed, XFeedPersonalTargeting personalTargeting, long mainProfileId,
                                         View relationWrapper, int position) {
        // Only entries whose SourceProfileID equals mainProfileId are kept. With none, the method
        // returns 0 and leaves the wrapper untouched.
        try {
            ArrayList<RelativeProfileLength> filteredXFeeds = new ArrayList<>();
            for (RelativeProfileLength xfeed : personalTargeting.XFeeds) {
                if (xfeed.SourceProfileID == mainProfileId) {
                    filteredXFeeds.add(xfeed);
                }
            }

            if (!filteredXFeeds.isEmpty()) {
                RelativeProfileLength highestRelationXFeed = null;
                if (!filteredXFeeds.isEmpty()) {
                    ArrayList<RelativeProfileLength> sortedXFeeds = new ArrayList<>(filteredXFeeds);
                    // A copy is sorted with RelativeProfileLengthComparator and its first element
                    // is used. The filtered list keeps its order for merging and counting.
                    Collections.sort(sortedXFeeds, new RelativeProfileLengthComparator());
                    highestRelationXFeed = sortedXFeeds.get(0);
                }

                if (highestRelationXFeed != null) {
                    relationWrapper.setTag(String.valueOf(getBindingAdapterPosition()));

                    FeedRelationView view = new FeedRelationView(
                            relationWrapper.getContext(),
                            relationWrapper,
                            highestRelationXFeed);
                    view.pathProfileId = feed.WishID;
                    // Family details are turned on only for feeds whose MessageType equals
                    // "Matrimony", ignoring case.
                    view.showFamily = feed.MessageType.equalsIgnoreCase("Matrimony");
                    view.showPathLayout = true;
                    try {
                        // With more than one distinct source the view gets the whole source list.
                        // Otherwise it gets a single first profile from the chosen entry. An ID of
                        // 0 falls back to the targeting's SourceRelativeProfileID, and a null name
                        // falls back to SourceRelativeName.
                        MergedXFeed mergedXFeed = mergeXFeeds(filteredXFeeds, highestRelationXFeed, personalTargeting);
                        if (mergedXFeed != null && mergedXFeed.isMerged) {
                            view.setPathProfiles(mergedXFeed.sourceProfileIDs, mergedXFeed.sourceNames);
                        } else {
                            long originalSourceId = highestRelationXFeed.OriginalSourceRelativeProfileID;
                            if (originalSourceId == 0) {
                                originalSourceId = personalTargeting.SourceRelativeProfileID;
                            }
                            String originalSourceName = highestRelationXFeed.OriginalSourceRelativeName;
                            if (originalSourceName == null) {
                                originalSourceName = personalTargeting.SourceRelativeName;
                            }
                            view.firstProfileId = originalSourceId;
                            view.firstProfileName = originalSourceName;
                        }
                    } catch (Exception ignored) {
                    }

                    // If the merge step throws, the failure is swallowed and the view is still
                    // updated, only without path or first-profile data.
                    view.updateRelativeProfileView(position);

                    // The return value counts distinct relations among the filtered entries, not
                    // merged sources. This count feeds the "view more" total in bindFeed.
                    int totalXFeeds = countDistinctRelations(filteredXFeeds);
                    return totalXFeeds;
                }
            }

            return 0;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHAdminFeedItem displayXFeedForProfile error :", e, true);
            return 0;
        }
    }

    /**
     * Counts unique pairs of RelativeProfileID and SourceProfileID. Duplicate entries add nothing,
     * and an empty list gives 0.
     */
    public static int countDistinctRelations(ArrayList<RelativeProfileLength> xFeeds) {
        HashMap<String, Boolean> seen = new HashMap<>();
        for (RelativeProfileLength rel : xFeeds) {
            // Example: entries with pairs (5, 9), (5, 9) and (7, 9) produce the keys "5_9" and
            // "7_9", so the count is 2.
            String key = rel.RelativeProfileID + "_" + rel.SourceProfileID;
            seen.put(key, true);
        }
        return seen.size();
    }

    /**
     * Works like countDistinctRelations, but first keeps only entries from the given source. A
     * null XFeeds list gives 0.
     */
    public static int countXFeedsForSource(XFeedPersonalTargeting personalTargeting, long sourceProfileId) {
        if (personalTargeting.XFeeds == null) {
            return 0;
        }

        HashMap<String, Boolean> distinctRelations = new HashMap<>();
        for (RelativeProfileLength xfeed : personalTargeting.XFeeds) {
            if (xfeed.SourceProfileID == sourceProfileId) {
                String key = xfeed.RelativeProfileID + "_" + xfeed.SourceProfileID;
                distinctRelations.put(key, true);
            }
        }
        return distinctRelations.size();
    }

    // Collects the distinct sources of the given relation; merged when there is more than one
    public static MergedXFeed mergeXFeeds(ArrayList<RelativeProfileLength> xFeeds,
                                           RelativeProfileLength relationXFeed,
                                           XFeedPersonalTargeting personalTargeting) {
        // An empty list returns null, and the caller then falls back to single-source data.
        if (xFeeds.isEmpty()) {
            return null;
        }

        // Only entries with the same relative and source pair as the chosen entry are merged, so
        // other connections never add sources.
        String targetRelationKey = relationXFeed.RelativeProfileID + "_" + relationXFeed.SourceProfileID;
        ArrayList<RelativeProfileLength> matchingXFeeds = new ArrayList<>();
        for (RelativeProfileLength xfeed : xFeeds) {
            String xfeedKey = xfeed.RelativeProfileID + "_" + xfeed.SourceProfileID;
            if (xfeedKey.equals(targetRelationKey)) {
                matchingXFeeds.add(xfeed);
            }
        }

        // LinkedHashMap keeps sources in first-seen order. A repeated ID keeps its first position
        // but takes the later name.
        LinkedHashMap<Long, String> sourceMap = new LinkedHashMap<>();
        for (RelativeProfileLength xfeed : matchingXFeeds) {
            long sourceId = xfeed.OriginalSourceRelativeProfileID;
            // A missing original source falls back to the targeting's source. If that is also 0,
            // the logged-in profile from ProfileRepository is used. Unlike the single-source path,
            // a null name becomes "".
            if (sourceId == 0) sourceId = personalTargeting.SourceRelativeProfileID;

            String sourceName = xfeed.OriginalSourceRelativeName;
            if (sourceName == null) sourceName = "";

            if (sourceId == 0) {
                sourceId = ProfileRepository.getInstance().getProfileId();
            }
            // Only positive IDs are kept, so entries that still resolve to 0 or a negative ID are
            // dropped.
            if (sourceId > 0) {
                sourceMap.put(sourceId, sourceName);
            }
        }

        MergedXFeed merged = new GetJSONResponseHelper().new MergedXFeed();
        merged.representativeXFeed = relationXFeed;
        // Example: matching entries with original sources 11, 0 and 11, where the targeting source
        // is 20, give the IDs [11, 20]. The result is isMerged true. A single distinct ID gives
        // false.
        merged.isMerged = sourceMap.size() > 1;
        merged.sourceProfileIDs = new ArrayList<>(sourceMap.keySet());
        merged.sourceNames = new ArrayList<>(sourceMap.values());
        return merged;
    }
}
