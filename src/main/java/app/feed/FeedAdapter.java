package app.feed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.FeedApi;
import app.base.BaseActivity;
import app.events.EventDispatcher;
import app.feed2.FeedComposer;
import app.feed2.ShareFeedTask;
import app.lang.LanguageUtil;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.TypedValue2;
import app.model.Wish;
import app.network.ApiRequest;
import app.network.VolleyManager;
import app.play.ui.PlayerEventListener;
import app.play.ui.PlayerViewCallbacks;
import app.share.ContactInviteHelper;
import app.premium.AppSettings;
import app.comments.CommentsBottomSheet;

import com.android.volley.Cache;
import com.miraren.ApiResponseListener;
import com.miraren.CTUtils;
import com.miraren.ErrorLogger;
import com.miraren.FeedEventRecorder;
import com.miraren.ProfileNavigator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.inbox.model.VHDataListener;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.PendingEdit;
import com.miraren.profile.BasicProfileLoader;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerViewCallbacks, Wish.WishListener {
    public final FeedComposer feedData;
    public final Context context;
    public ProgressDialog progressDialog;
    public VHDataListener dataListener;
    public PlayerEventListener commentSheetHost;

    public FeedCallbacks activityCallback;

    public int selectedPosition;

    public boolean isLoadingMore = false;

    public boolean isSelectionMode = false;
    public String currentFilter = "";
    public String lastSearchText;

    public boolean commentsEnabled = false;
    public RecyclerView recyclerView;
    public final SparseArray<ArrayList<String>> pendingMessages = new SparseArray<>();

    /**
     * activityCallback stays null when the activity does not implement FeedCallbacks.
     * selectedPosition starts as NO_POSITION.
     */
    public FeedAdapter(FragmentActivity activity, ArrayList feedTypedData, boolean commentListEnabled) {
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
     * Inserts a row and shifts every tracked gap position that lies strictly after the insertion
     * point, so each one keeps pointing at the same row. Positions equal to -1 mean the row is
     * absent and are never shifted. For example, with photoPos 5, inserting at 3 makes photoPos 6.
     * A position equal to insertionPoint is not shifted.
     */
    public final void insertFeedItemAt(TypedValue2 newValue, int insertionPoint) {
        // The row is added before the try block. If shifting throws, the list has still grown and
        // some positions may be left unshifted.
        this.feedData.rows.add(insertionPoint, newValue);
        try {
            FeedComposer feedDataObj = this.feedData;
            if (feedDataObj.hashtagAnchorPos != -1 && feedDataObj.hashtagAnchorPos > insertionPoint) {
                feedDataObj.hashtagAnchorPos = feedDataObj.hashtagAnchorPos + 1;
            }
            FeedComposer feedDataObj2 = this.feedData;
            if (feedDataObj2.familyPos != -1 && feedDataObj2.familyPos > insertionPoint) {
                feedDataObj2.familyPos = feedDataObj2.familyPos + 1;
            }
            FeedComposer feedDataObj3 = this.feedData;
            if (feedDataObj3.photoPos != -1 && feedDataObj3.photoPos > insertionPoint) {
                feedDataObj3.photoPos = feedDataObj3.photoPos + 1;
            }
            FeedComposer feedDataObj4 = this.feedData;
            if (feedDataObj4.sharePos != -1 && feedDataObj4.sharePos > insertionPoint) {
                feedDataObj4.sharePos = feedDataObj4.sharePos + 1;
            }
            FeedComposer feedDataObj5 = this.feedData;
            if (feedDataObj5.hashtagPos != -1 && feedDataObj5.hashtagPos > insertionPoint) {
                feedDataObj5.hashtagPos = feedDataObj5.hashtagPos + 1;
            }
            FeedComposer feedDataObj6 = this.feedData;
            if (feedDataObj6.adPos != -1 && feedDataObj6.adPos > insertionPoint) {
                feedDataObj6.adPos = feedDataObj6.adPos + 1;
            }
            FeedComposer feedDataObj7 = this.feedData;
            if (feedDataObj7.premiumPos != -1 && feedDataObj7.premiumPos > insertionPoint) {
                feedDataObj7.premiumPos = feedDataObj7.premiumPos + 1;
            }
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter updateGapItemsPositions error :", ex, true);
        }
        // This runs even when shifting failed and was only logged.
        this.n(insertionPoint);
    }

    /**
     * The row at position must hold a PendingEdit. Otherwise the cast throws and the error is only
     * logged. EditAction is matched case-insensitively, and unknown actions do nothing.
     */
    public static void processEditUserActionClickListener(FeedAdapter feedAdapter, int position) {
        Context context = feedAdapter.context;
        try {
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
                    CTUtils.shareApp(context);
                    break;
                case "invite":
                    ContactInviteHelper.inviteContact(context, pendingEdit.EditProfileID);
                    break;
                default:
                    break;
            }
            // User activity is logged for every action, including unmatched ones.
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("action_type", pendingEdit.EditAction);
            ErrorLogger.logUserActivity("ct_feed_my_user_action", valueMap, false, false);
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter processEditUserActionClickListener error :", ex, true);
        }
    }

    /**
     * The context must be a MessageFeedActivity, or the cast fails and the error is logged.
     */
    public static void processVHAgeWiseSearchClickListener(FeedAdapter feedAdapter) {
        try {
            ((MessageFeedActivity) feedAdapter.context).selectTabAtPosition(1, AppSettings.ageWiseSearch, 0, true);
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter processVHAgeWiseSearchClickListener error :", ex, true);
        }
    }

    public static void processVHWishClickListener(FeedAdapter feedAdapter, View v, int position) {
        String postedByName;
        Context context = feedAdapter.context;
        try {
            Object obj = feedAdapter.feedData.rows.get(position).value;
            long wishID;
            // Rows that are not a Feed use wishID 0.
            if (obj instanceof Feed) {
                wishID = ((Feed) obj).WishID;
            } else {
                wishID = 0;
            }
            switch (v.getId()) {
                case R.id.lblWish:
                    // The instanceof check comes first, so the casts after it are safe. An
                    // important, processed News item sent today switches to the News feed, unless
                    // more rows are loading. Every other click runs the wish status task.
                    if (obj instanceof Feed && ((Feed) obj).MessageType.equalsIgnoreCase("News") && !feedAdapter.isLoadingMore && ((Feed) obj).IsProcessed && ((Feed) obj).IsImportant && CTUtils.isToday(((Feed) obj).getSentDate())) {
                        ((MessageFeedActivity) context).selectFeedType(0, "News", false);
                    } else {
                        // Wish status, loader and wishers work runs on the IO executor, off the
                        // click thread.
                        AppExecutors.getInstance().ioExecutor.execute(new WishStatusTask(feedAdapter, wishID, obj));
                    }
                    break;
                case R.id.commentLayout:
                    feedAdapter.processCommentLayoutClick(wishID, obj);
                    break;
                case R.id.imgResponder:
                case R.id.ic_wish:
                    AppExecutors.getInstance().ioExecutor.execute(new WishStatusLoader(feedAdapter, wishID, obj));
                    break;
                case R.id.wishCntLayout:
                    AppExecutors.getInstance().ioExecutor.execute(new FetchWishersTask(feedAdapter, wishID));
                    break;
                case R.id.img_menu:
                    if (obj instanceof Feed) {
                        feedAdapter.showPopupMenu((ImageView) v, position);
                    }
                    break;
                case R.id.addCommentEditText:
                    feedAdapter.processCommentEditTextClick(position, wishID, obj);
                    break;
                case R.id.img_share_wp:
                    if (obj instanceof Feed) {
                        postedByName = "com.whatsapp";
                        new ShareFeedTask(context, (Feed) obj, postedByName).execute();
                    }
                    break;
                case R.id.showMoreTextView:
                    toggleShowMore(v);
                    break;
                case R.id.img_share:
                    if (obj instanceof Feed) {
                        // Unlike img_share_wp, this passes an empty string instead of the WhatsApp
                        // package name.
                        postedByName = "";
                        new ShareFeedTask(context, (Feed) obj, postedByName).execute();
                    }
                    break;
            }
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter processVHWishClickListener error :", ex, true);
        }
    }

    /**
     * Reads only the Volley cache and never issues a network request. It returns "" for profileID
     * of 0 or below, and also on any exception. It falls back to the basic feed profile when no
     * member is logged in, when the viewer's ProfileID is 0 or equals profileID, when nothing is
     * cached, or when the cached Level is 0.
     */
    public static String getRelationProfileImageUrl(FeedAdapter feedAdapter, long profileID) {
        if (profileID > 0) {
            try {
                ProfileInfo pi = ProfileRepository.getInstance().getProfileInfo();
                if (!CTUtils.isMemberLoggedIn() || pi.ProfileID == 0 || pi.ProfileID == profileID) {
                    return getProfileImgUrlFromFeedProfile(profileID);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("f", "GetRelationLength");
                params.put("FromProfileID", String.valueOf(pi.ProfileID));
                params.put("ToProfileID", String.valueOf(profileID));
                String url = ConfigManager.getInstance().config.V1ApiUrl;
                // The request is built only to obtain its cacheKey. It is never queued here.
                ApiRequest request = new ApiRequest(url, params, null);
                Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                Cache.Entry cacheEntry = cache.get(request.cacheKey);
                if (cacheEntry != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    GetJSONResponseHelper.GetRelationLengthResponse response = new Gson().fromJson(new String(cacheEntry.data), GetJSONResponseHelper.GetRelationLengthResponse.class);
                    if (response.Level == 0) {
                        return getProfileImgUrlFromFeedProfile(profileID);
                    } else {
                        return response.ToImage;
                    }
                } else {
                    return getProfileImgUrlFromFeedProfile(profileID);
                }
            } catch (Exception ex) {
                ErrorLogger.logErrorReport("MessageFeedAdapter getRelationProfileImageUrl error :", ex, true);
            }
        }
        return "";
    }

    /**
     * Returns a URL only when a cached response exists and its Status is 1. In every other case it
     * returns "".
     */
    public static String getProfileImgUrlFromFeedProfile(long profileID) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "GetBasicFeedProfile");
            params.put("ProfileID", String.valueOf(profileID));

            String url = ConfigManager.getInstance().config.V1ApiUrl;
            ApiRequest request = new ApiRequest(url, params, null);
            Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
            Cache.Entry cacheEntry = cache.get(request.cacheKey);
            if (cacheEntry != null) {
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
            ErrorLogger.logErrorReport("MessageFeedAdapter getProfileImgUrlFromFeedProfile error :", ex, true);
        }
        return "";
    }

    /**
     * Requires a logged-in member, and the context must be a BaseActivity. Feed event 8 is
     * recorded before the finishing and destroyed check, so it is logged even when no sheet
     * appears.
     */
    public static void showFeedCommentFragment(FeedAdapter feedAdapter, Context context, Wish wish) {
        try {
            if (feedAdapter.ensureLoggedIn("See Comments")) {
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
                    // This is posted only after the sheet has been shown.
                    EventDispatcher.getInstance().post(new ToggleState(false));
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter showFeedCommentFragment error :", ex, true);
        }
    }

    /**
     * The progress dialog is shown and the adapter is registered as listener before giveWish
     * starts, so the wish callbacks reach this adapter.
     */
    public static void handleGiveWish(FeedAdapter feedAdapter, Wish wv) {
        if (feedAdapter.ensureLoggedIn("Give Wish")) {
            feedAdapter.showProgressDialog();
            wv.setWishListener(feedAdapter);
            wv.giveWish();
        }
    }

    /**
     * A non-empty LargePhotoUrl yields exactly one entry, and PhotosJson is then ignored.
     * Otherwise there is one entry per parsed photo, and a null parse gives an empty list.
     * LargePhotoUrl must not be null.
     */
    public static ArrayList createPhotoEntries(Feed feed) {
        ArrayList list = new ArrayList();
        if (feed.LargePhotoUrl.length() > 0) {
            GetJSONResponseHelper.UserAlbumEntry uaAlbumEntry = new GetJSONResponseHelper().new UserAlbumEntry();// create new non static UserAlbumEntry object.
            uaAlbumEntry.LargeUrl = feed.LargePhotoUrl;
            uaAlbumEntry.captionText = "";
            list.add(new TypedValue2(422, uaAlbumEntry));
        } else {
            ArrayList<GetJSONResponseHelper.FeedPhotosList> photosList = FeedApi.parsePhotosLists(feed.PhotosJson);
            if (photosList != null) {
                for (GetJSONResponseHelper.FeedPhotosList p : photosList) {
                    GetJSONResponseHelper.UserAlbumEntry uaAlbumEntry = new GetJSONResponseHelper().new UserAlbumEntry();// create new non static UserAlbumEntry object.
                    uaAlbumEntry.LargeUrl = p.HiResUrl;
                    uaAlbumEntry.captionText = p.Title;
                    list.add(new TypedValue2(422, uaAlbumEntry));
                }
            }
        }
        return list;
    }

    /**
     * Builds a bold heading plus the share URL. An English title "Meeting" gives "*Meeting*\n"
     * followed by ShareUrl. With no title and MessageType "News" and no font, it gives
     * "*News*\n*<community name>*\n" followed by ShareUrl. Title, NativeTitle and MessageType must
     * not be null.
     */
    public static String buildShareText(Feed feed) {
        String shareMessage = "";

        if (feed.Title.length() > 0) {
            // NativeTitle is used only outside English and only when it is non-empty.
            if (LanguageUtil.isLanguage("ENG") || feed.NativeTitle.length() == 0)
                shareMessage += "*" + feed.Title + "*";
            else
                shareMessage += "*" + feed.NativeTitle + "*";
        } else {
            String messageType = "";
            if (feed.MessageType.length() > 0) {
                messageType = feed.MessageType;
                // MessageType is translated only when CTLangManager reports its font as available.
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

    public static void logSeeRelationOpen() {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("view", "Feed View");
        ErrorLogger.logUserActivity("ct_see_relation_open", valueMap, false, false);
    }

    public static void logVideoEventsToFirebase(long videoID) {
        try {
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("VideoID", String.valueOf(videoID));
            ErrorLogger.logUserActivity("ct_feed_video_share", valueMap, false, true);
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter logVideoEventsToFirebase error:", ex, true);
        }
    }

    /**
     * The parent of v must be a LinearLayout that contains postedByCommentTextView. The label is
     * compared against the translated "Show More", so it must have been set through the same
     * translation. Collapsed text is limited to 3 lines.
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
     * For a logged-in member, sharing waits for the basic profile load. The listener shares on
     * both success and error.
     */
    public final void shareAdvtViaWhatsApp(String phoneNumber) {
        Context context = this.context;
        ErrorLogger.logEvent(context, "ct_feed_whatsApp_open", true);
        if (CTUtils.isMemberLoggedIn()) {
            ProfileApiResponseListener listener = new ProfileApiResponseListener(phoneNumber);
            long profileId = ProfileRepository.getInstance().getProfileId();
            new BasicProfileLoader(this.context, listener, profileId, false).load(false);
            // This return prevents a second share without the member's name.
            return;
        }
        CTUtils.shareViaWhatsApp(context, "Invite", CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n", "Invite ", phoneNumber);
    }

    public final void getXFeedProfile(long profileID, long feedID, String source, String label) {
        try {
            FeedEventRecorder.getInstance().recordFeedEvent(6, feedID);
            ProfileNavigator.openProfile(profileID, context, source, label);
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter getXFeedProfile error:", ex, true);
        }
    }

    /**
     * Nothing happens once the activity is destroyed. The reference is cleared only when the
     * dialog was showing.
     */
    public final void dismissProgressDialog() {
        if (!CTUtils.isActivityDestroyed(context)) {
            Dialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * A position of -1 is ignored. The row stays in the list with a null value, so the size and
     * the other positions do not change.
     */
    public final void dismissItem(int pos) {
        if (pos == -1) return;
        try {
            TypedValue2 tv = this.feedData.rows.get(pos);
            tv.value = null;
            l(pos);
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter hideRowViewAtPosition error :", ex, true);
        }
    }

    /**
     * The search and mutation run inside recyclerView.post, so they happen on the view's message
     * queue rather than on the caller's thread. Nothing happens while no RecyclerView is set.
     */
    public final void deleteFeedItem(long messageID) {
        try {
            if (recyclerView == null) return;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    FeedComposer feedDataObj = feedData;
                    for (int i = 0; i < feedDataObj.rows.size(); i++) {
                        TypedValue2 tv = feedDataObj.rows.get(i);
                        // Rows of type 2 are skipped even when they hold a Feed. Only the first
                        // row with a matching MessageID is handled.
                        if (tv.value instanceof Feed && tv.type != 2) {
                            Feed feed = (Feed) tv.value;
                            if (feed.MessageID == messageID) {
                                // Values are nulled instead of removed, so the list size and all
                                // stored positions stay valid.
                                tv.value = null;
                                // The following wish row is hidden too, but only when the feed has
                                // a WishID above 0 and that next row is a wish row.
                                if (feed.WishID > 0 && FeedComposer.isWishRowAt(i + 1, feedDataObj.rows)) {
                                    feedDataObj.rows.get(i + 1).value = null; // hide corresp Wish also
                                    i_4.c(null, i, 2);
                                } else {
                                    l(i);
                                }
                                return;
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorLogger.logErrorReport("MessageFeedAdapter deleteFeedItem error :", ex, true);
        }
    }

    /**
     * The saved extra rows go in front of the new rows, and offset is their count. For example, 2
     * extra rows and 10 new rows give 12 rows and n(2). This also mutates the list the caller
     * passed in.
     */
    public final void prependFeedItems(ArrayList<TypedValue2> feedsList) {
        int offset = 0;
        if(feedData.extraRows != null && !feedData.extraRows.isEmpty()) {
            offset = feedData.extraRows.size();
        }
        // Put the saved extra rows in front of the new rows
        if(feedData.extraRows != null && !feedData.extraRows.isEmpty()) {
            feedsList.addAll(0, feedData.extraRows);
        }
        feedData.replaceRows(feedsList);
        n(offset);
    }

    /**
     * pos is taken before addAll, so it is the index of the first appended row.
     */
    public final void insertFeeds(ArrayList<Feed> feedsList) {
        FeedComposer feedDataObj = feedData;
        try {
            ArrayList<TypedValue2> nextGroup = FeedComposer.buildRows(feedsList);
            int pos = feedDataObj.rows.size();
            feedDataObj.rows.addAll(nextGroup);
            o(pos, feedsList.size());
        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter insertFeeds error :", e, true);
        }
    }

    /**
     * A successful call with a null response shares nothing. An error shares the message without
     * the name.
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
                CTUtils.shareViaWhatsApp(context, "Invite", messageBody, "Invite ", phoneNumber);
            }
        }

        @Override
        public void apiErrorListener(int errorCode) {
            String messageBody = CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n";
            CTUtils.shareViaWhatsApp(context, "Invite", messageBody, "Invite ", phoneNumber);
        }

        @Override
        public void apiErrorListener(int errorCode, String response, String statusCode) {
            throw new UnsupportedOperationException();
        }
    }
}
