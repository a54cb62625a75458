package feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.AbstractGroupBinding;
import app.feed2.ActionViewHolder;
import app.feed2.BindMessageTypesTask;
import feeditems.FeedData;
import app.feed2.FeedItemHolder;
import app.feed2.FeedViewHolder;
import app.feed2.HousieAdBannerHolder;
import app.feed2.HousieGameViewHolder;
import app.feed2.InviteCardHolder;
import app.feed2.ItemViewHolder;
import app.feed2.MediaViewHolder;
import app.feed2.MessageTypeViewHolder;
import app.feed2.NestedListViewHolder;
import app.feed2.NewsFeedConfigListener;
import app.feed2.NewsFeedViewHolder;
import app.feed2.PaymentPromptHolder;
import app.feed2.PremiumMatrimonyViewHolder;
import app.feed2.ProfileViewHolder;
import app.feed2.RatingViewHolder;
import app.feed2.ScrollBannerGroupsViewHolder;
import app.feed2.SuggestUserViewHolder;
import app.feed2.TextViewHolder;
import app.feed2.ThumbBitmapCallback;
import app.feed2.WishItemViewHolder;
import app.feed2.XmatSuggestionViewHolder;
import app.inbox.ScrollBannerGroup;
import model.FeedStore;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.TypedValue2;
import app.model.VerticalFeedItem;
import app.network.ImageLoader;
import app.play.ui.HousiePartyInfo;
import app.play.ui.PlayerViewCallbacks;
import app.lang.ui.VerticalItemViewHolder;
import app.lang.ui.WaGroupInviteViewHolder;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiRequestSender;
import com.miraren.AppConstants;
import com.miraren.CTUtils;
import com.miraren.ProgressViewHolder;
import com.miraren.R;
import com.miraren.TextTranslator;
import com.miraren.VVPollApp;
import com.miraren.matrimony.AgeWiseListAdapter;
import com.miraren.matrimony.AgeWiseViewHolder;
import com.miraren.matrimony.PlaceholderConfig;
import com.miraren.matrimony.PremiumOptionViewHolder;
import com.miraren.model.json.CroutonMessage;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.PendingEdit;
import com.miraren.sync.PendingUserActions;
import com.miraren.translation.CTLangManager;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds each row of feedData.rows to the holder created for it. Each branch casts the row value to
 * the type that holder expects.
 */
public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FeedStore.Listener, PlayerViewCallbacks {
    /**
     * Passed to the feed and wish binders while more rows are being fetched.
     */
    public boolean isLoadingMore;
    /**
     * Used as a one-time guard for the UI config request sent from an empty type 31 row.
     */
    public boolean isSelectionMode;
    public final Context context;
    public final FeedData feedData;

    /**
     * Dispatches on the holder's class and reads the row at the same position. Most branches catch
     * their own failures, so one bad row does not break the rest of the list.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Branches are tried top to bottom and the first match wins, so a holder class that
        // extends a type listed further down must stay above that type.
        if (holder instanceof FeedItemViewHolder2) {
            ((FeedItemViewHolder2) holder).bindFeedData((Feed) feedData.rows.get(position).value, position, false);
        } else if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).bindFeed((Feed) feedData.rows.get(position).value, position);
        } else if (holder instanceof FeedViewHolder) {
            ((FeedViewHolder) holder).bindFeed((Feed) feedData.rows.get(position).value, position, isLoadingMore, false);
        } else if (holder instanceof WishItemViewHolder) {
            try {
                WishItemViewHolder wishItemViewHolder = (WishItemViewHolder) holder;
                Feed feed = (Feed) feedData.rows.get(position).value;
                // While more items are loading, the wish message is skipped.
                boolean isSkipWishMessage = isLoadingMore;
                MaterialCardView card= wishItemViewHolder.cardView;

                // A null feed collapses the card to zero size. Margins are applied only after a
                // successful bind.
                if (feed != null) {
                    wishItemViewHolder.bindWish(position, feed,null, isSkipWishMessage);
                    WishItemViewHolder.applyCardMargins(card);
                } else {
                    // Hide layout 0 height if null
                    card.setLayoutParams(new RecyclerView.LayoutParams(0,0));
                }
            } catch (Exception ex) {
                // Failures are logged and not rethrown, so one bad row cannot stop the list from
                // binding. Views not yet updated keep what they showed before.
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHWishItem error :", ex,true);
            }
        } else if (holder instanceof FeedItemHolder) {
            FeedItemHolder feedItemHolder= ((FeedItemHolder) holder);
            GetJSONResponseHelper.GetBasicProfileResponse bp = (GetJSONResponseHelper.GetBasicProfileResponse) feedData.rows.get(position).value;
            feedItemHolder.nameText.setText(bp.FullName);
            CTUtils.applyAppFont(feedItemHolder.nameText);
            feedItemHolder.detailText.setText(CTLangManager.getInstance().translate("Edit Matrimony Profile"));
            CTUtils.applyAppFont(feedItemHolder.detailText);
            View imageView = feedItemHolder.avatarImage;

            int imageViewId=imageView.getId();
            int imageViewPos=feedItemHolder.j();
            String imageViewUrl=bp.ImageURL90;

            // A null or empty URL sends no request. The avatar view is not cleared here.
            if (imageViewUrl != null && imageViewUrl.length() != 0) {
                // Each bind creates its own loader at HIGH priority. The callback receives the
                // holder, the view id and the position.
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
                        // The flag is set before the request goes out, so binding this slot again
                        // while scrolling sends no second request. It is never cleared in this
                        // method, so at most one request goes out from here until something else
                        // resets it.
                        isSelectionMode = true;
                        // The row position is stored on feedData before the request is sent, so it
                        // is already set when the response listener runs.
                        feedData.familyPos = position;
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
                // Zero-size layout params together with GONE collapse a row whose binding failed,
                // so it leaves no gap in the list.
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            }
        } else if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            Object object = feedData.rows.get(position).value;
            LinearLayout container = mediaViewHolder.container;
            if (object instanceof View) {
                container.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams container_prams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin=CTUtils.dpToPixels(8);
                container_prams.setMargins(0,margin,0,margin);
                container.setLayoutParams(container_prams);
                // A recycled container may still hold the previous row's icon and content, so it
                // is emptied before anything is added.
                container.removeAllViews();
                View contentView=(View)object;
                // A View can have only one parent, and addView throws IllegalStateException if it
                // is still attached. A content view moving from another recycled container must be
                // detached first.
                if(contentView.getParent()!=null) ((ViewGroup)contentView.getParent()).removeView(contentView);
                // The filter icon is added only when the IsAllowAdvtFilter preference is true, and
                // it always goes before the content view.
                if (Boolean.valueOf(VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings",Context.MODE_PRIVATE).getBoolean("IsAllowAdvtFilter", false))){
                    container.addView(mediaViewHolder.iconView);
                }
                container.addView(contentView);
                container.setBackgroundColor(Color.TRANSPARENT) ;
                return;
            }
            // Any value that is not a View collapses the container to zero size with no margins,
            // so the row takes no space.
            LinearLayout.LayoutParams container_param = new LinearLayout.LayoutParams(0,0);
            container_param.setMargins(0,0,0,0);
            container.setLayoutParams(container_param);
            container.setVisibility(View.GONE);
            // j() runs only for a null row value with a listener attached. A non-null, non-View
            // value just stays collapsed.
            if (object != null || mediaViewHolder.listener == null) return;
            mediaViewHolder.j();
        } else if (holder instanceof ActionViewHolder) {
            Object action = feedData.rows.get(position).value;
            TextView textView = ((ActionViewHolder) holder).titleView;
            TextView button = ((ActionViewHolder) holder).actionButton;
            CTLangManager langManager = CTLangManager.getInstance();
            // Text is picked in this order: an explicit String value, then logged out, then
            // registration not approved, then the approved empty state. A non-null value that is
            // not a String leaves both texts as they were.
            if (action != null) {
                if ((action instanceof String)) {
                    textView.setText(langManager.translate((String) action));
                    button.setText(langManager.translate("Login"));
                }
            } else if (!VVPollApp.instance.getSessionPrefs().isLoggedIn()) {
                textView.setText(langManager.translate("Please login to see your messages"));
                button.setText(langManager.translate("Login"));
            } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                // A registration request id of 0 means none was made, so the user is offered
                // Register instead of Edit.
                if (VVPollApp.getRegReqId() == 0) {
                    textView.setText(langManager.translate("Do Register to see your messages"));
                    button.setText(langManager.translate("Register"));
                } else {
                    // The raw status is shown untranslated after a fixed label.
                    textView.setText("Reg Status : " + VVPollApp.getRegReqStatus());
                    button.setText(langManager.translate("Edit"));
                }
            } else {
                textView.setText(langManager.translate("There is no messags.To send Message click New Message"));
                button.setText(langManager.translate("New Message"));
            }
            CTUtils.applyAppFont(textView);
            CTUtils.applyAppFont(button);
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

            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
            TextView titleView = buttonViewHolder.textView;
            try {
                GetJSONResponseHelper.MessageType messageType = (GetJSONResponseHelper.MessageType) feedData.rows.get(position).value;
                String Lang = CTLangManager.getInstance().getLanguage();

                // A null language code makes the String switch throw NullPointerException, which
                // the catch below logs. HIN, GUJ and MAR use typeNative. Every other code uses
                // type, so type "Job" gives "Post Job Message in CT".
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
                CTUtils.applyAppFont(titleView);
                // The image is requested after the title is set, at HIGH priority, keyed by the
                // image view id and row position.
                requestPersonImage(buttonViewHolder.imageView.getId(),position, messageType.thumb, Request.Priority.HIGH);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHFeedTypeItem error :", ex,true);
            }
        } else if (holder instanceof ProfileViewHolder) {
            ProfileViewHolder profileViewHolder= (ProfileViewHolder)holder;
            TextTranslator.setTranslatedText(profileViewHolder.nameText, "My Profile");
            TextTranslator.setTranslatedText(profileViewHolder.detailText, "Family Tree");
            CTUtils.applyAppFont(profileViewHolder.itemView);

            ProfileInfo pi = ProfileRepository.getInstance().getProfile();
            String imageUrl = null;
            // A ProfileID of 0 counts as no profile, so no image is requested. The image is
            // requested only when the URL is non-null, and at IMMEDIATE priority.
            if (pi != null && pi.ProfileID != 0) {
                imageUrl = pi.ImageURL;
            }

            if (imageUrl != null) {
                requestPersonImage(profileViewHolder.avatarImage.getId(), position, imageUrl, Request.Priority.IMMEDIATE);
            }
        } else if (holder instanceof PaymentPromptHolder) {
            PaymentPromptHolder promptHolder= (PaymentPromptHolder)holder;
            View largeView=promptHolder.cardView;
            if (feedData.rows.get(position).value == null) {
                // A missing value collapses the card. Position 0 keeps a height of 1 pixel, and
                // every other position keeps 0.
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,position==0? 1 : 0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            } else {
                largeView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                // Resource dimensions are float pixels and are truncated to int. The same vertical
                // margin is used above and below the card.
                int verticalMargin = (int)context.getResources().getDimension(R.dimen.card_margin_vertical_feed);
                int noMargin = (int)context.getResources().getDimension(R.dimen.card_no_margin_feed);
                int horizontalMargin = (int)context.getResources().getDimension(R.dimen.card_margin_horizontal_feed);
                lvp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                largeView.setLayoutParams(lvp);

                TextView textView = promptHolder.messageView;
                textView.setText(CTLangManager.getInstance().translate("Try Your Online Payment Again"));
                CTUtils.applyAppFont(textView);
                TextView tv = promptHolder.yesButton;
                tv.setText(CTLangManager.getInstance().translate("PAY NOW"));
                CTUtils.applyAppFont(tv);
                tv = promptHolder.noButton;
                tv.setText(CTLangManager.getInstance().translate("CANCEL"));
                CTUtils.applyAppFont(tv);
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
            if (editItem != null) {
                TextView titleView =itemViewHolder.titleText;
                largeView.setVisibility(View.VISIBLE);
                PendingEdit pendingEdit = (PendingEdit) editItem;
                loadAvatar(itemViewHolder.thumbnailImage.getId(),position,pendingEdit.ImageUrl);

                // EditMessage must not be null. An empty message hides the title instead of
                // showing blank text.
                if (pendingEdit.EditMessage.length() != 0) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(pendingEdit.EditMessage);
                    CTUtils.applyAppFont(titleView);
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
            if (message == null) {
                titleView.setVisibility(View.GONE);
                // A null message hides the title and collapses it. Any other value must be a
                // String, or the cast throws.
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,position==0? 1 : 0);
                titleView.setLayoutParams(lvp);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(CTLangManager.getInstance().translate((String) message));
                CTUtils.applyAppFont(titleView);
            }
        } else if (holder instanceof SuggestUserViewHolder) {
            SuggestUserViewHolder suggestUserViewHolder = (SuggestUserViewHolder) holder;
            PendingUserActions pendingUserActions=(PendingUserActions)feedData.rows.get(position).value;
            if (pendingUserActions == null) {
                View largeView= suggestUserViewHolder.itemView;
                // A null value collapses the whole item. Position 0 keeps 1 pixel of height, as in
                // the other hidden rows.
                RecyclerView.LayoutParams lvp = new RecyclerView.LayoutParams(0,position==0? 1 : 0);
                largeView.setLayoutParams(lvp);
                largeView.setVisibility(View.GONE);
            } else {
                View imageView = suggestUserViewHolder.avatarImage;
                // The dirty flag is set and saved only on the first bind of this object. Later
                // binds find it already true and skip the save.
                if (!pendingUserActions.isDirty) {
                    pendingUserActions.isDirty = true;
                    PendingUserActions.save(pendingUserActions);
                }

                loadAvatar(imageView.getId(),position,pendingUserActions.pendingPlaceId);
                View cardView=suggestUserViewHolder.cardView;
                // The card with the caption and place is shown only when pendingPlace is
                // non-empty.
                if (pendingUserActions.pendingPlace.length() != 0) {
                    cardView.setVisibility(View.VISIBLE);
                    TextView caption = suggestUserViewHolder.subtitleText;
                    TextTranslator.setTranslatedText(caption, "Today's Suvichar");
                    CTUtils.applyAppFont(caption);

                    TextView place = suggestUserViewHolder.timeText;
                    place.setText(pendingUserActions.pendingPlace);
                    CTUtils.applyAppFont(place);

                   } else {
                        cardView.setVisibility(View.GONE);
                }

                // An empty pendingValue hides the title. A non-empty one is shown untranslated.
                if (pendingUserActions.pendingValue.length() != 0) {
                    TextView actionText = suggestUserViewHolder.titleText;
                    actionText.setVisibility(View.VISIBLE);
                    suggestUserViewHolder.titleText.setText(pendingUserActions.pendingValue);
                    CTUtils.applyAppFont(suggestUserViewHolder.titleText);
                } else {
                    suggestUserViewHolder.titleText.setVisibility(View.GONE);
                }

                // An empty editAction hides the button. Otherwise the trailing icon is set first,
                // and only "display" gets the forward icon.
                if (pendingUserActions.editAction.length() != 0) {
                    // Show a white forward icon for the display action
                    if (pendingUserActions.editAction.equalsIgnoreCase("display")) {
                        Drawable icon = context.getResources().getDrawable(R.drawable.ic_forward);
                        // mutate() gives this drawable its own state, so the white tint does not
                        // change other users of the same icon resource.
                        icon.mutate().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                        suggestUserViewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    } else {
                        suggestUserViewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    suggestUserViewHolder.actionButton.setVisibility(View.VISIBLE);
                    TextView button = suggestUserViewHolder.actionButton;
                    CTLangManager langManager = CTLangManager.getInstance();
                    String action = pendingUserActions.editAction;
                    // The codes are matched in lower case. An unknown code falls through unchanged
                    // and is translated as it stands. Both "share" and "display" show "Share".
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
                    CTUtils.applyAppFont(suggestUserViewHolder.actionButton);
                } else {
                    suggestUserViewHolder.actionButton.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof HousieGameViewHolder) {
                 HousieGameViewHolder housieGameViewHolder = (HousieGameViewHolder) holder;
            try {
                Object housieItem = feedData.rows.get(position).value;
                // Values of any other type are skipped, so the holder keeps its earlier content.
                if (housieItem instanceof HousiePartyInfo) {
                    housieGameViewHolder.bindHousieItem((HousiePartyInfo) housieItem, position);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindBHGameHousieItem error :", ex,true);
            }
        } else if (holder instanceof AgeWiseListAdapter.HeaderViewHolder) {
            TextView headerView = (((AgeWiseListAdapter.HeaderViewHolder) holder).sectionText);
            try {
                // A value that is not a String throws ClassCastException, which is logged, and the
                // header keeps its old text.
                String headerText = (String) feedData.rows.get(position).value;
                TextView textView = headerView;
                String txt=headerText;
                textView.setText(CTLangManager.getInstance().translate(txt));
                CTUtils.applyAppFont(headerView);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHHeader error :", ex,true);
            }
        } else if (holder instanceof AgeWiseListAdapter.ShortlistViewHolder) {
            AgeWiseListAdapter.ShortlistViewHolder shortlistViewHolder = (AgeWiseListAdapter.ShortlistViewHolder) holder;
            TextView captionView =shortlistViewHolder.descText;
            try {
                // The value must be a SelectionCountRecord. Otherwise the cast fails and the row
                // is only logged.
                GetJSONResponseHelper.SelectionCountRecord item = (GetJSONResponseHelper.SelectionCountRecord) feedData.rows.get(position).value;
                captionView.setText(item.Description);
                CTUtils.applyAppFont(captionView);

                loadRoundedPersonImage(shortlistViewHolder,shortlistViewHolder.profileImage,shortlistViewHolder.j(), item.PhotoUrl, Request.Priority.HIGH);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHSelectionItem error :", ex,true);
            }
        } else if (holder instanceof NewsFeedViewHolder) {
            NewsFeedViewHolder newsFeedViewHolder = (NewsFeedViewHolder) holder;
            try {
                // Every bind of this holder sends a new UI config request. Nothing here caches or
                // reuses an earlier response.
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
                    // The total item count is passed with the position, so the banner can tell
                    // where it sits in the whole list.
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
                        croutonViewHolder.message = croutonMessage;
                        // The message is stored on the holder even when its text is null or empty.
                        // In that case the view text is left unchanged.
                        if (croutonViewHolder.message.message != null && croutonViewHolder.message.message.length() > 0) {
                            textView.setText(CTLangManager.getInstance().translate(croutonViewHolder.message.message));
                            CTUtils.applyAppFont(textView);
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
                TypedValue2 feedItem = feedData.rows.get(position);
                // Only rows of type 27 are handed over. Binding runs on the IO executor, so it
                // finishes after this method has returned.
                if (feedItem != null && feedItem.type == 27) {
                    Object item = feedItem.value;
                    try {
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
                // A value that is not a PlaceholderConfig fails the cast and is logged.
                premiumOptionViewHolder.bindOption(context,(PlaceholderConfig) feedData.rows.get(position).value);
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("MessageFeedAdapter onBindVHPMOptionItem error :", ex,true);
            }
        } else if (holder instanceof NotificationPromptViewHolder) {
            NotificationPromptViewHolder notificationPromptViewHolder = (NotificationPromptViewHolder) holder;
            try {
                TypedValue2 feedItem = feedData.rows.get(position);
                // The prompt is bound only for rows of type 29. Other rows leave the holder as it
                // was.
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
                // Any value other than a ScrollBannerGroup, and any binding failure, collapse the
                // header the same way as hidden rows elsewhere.
                if (item instanceof ScrollBannerGroup) {
                    groupsHolder.bind((ScrollBannerGroup) item);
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

}
