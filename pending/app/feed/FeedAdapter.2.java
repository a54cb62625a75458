package app.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.miraren.AppConstants;
import com.miraren.AppDatabase;
import com.miraren.ApiRequestSender;
import com.miraren.ApiResponseListener;
import com.miraren.CTNavigation;
import com.miraren.CTUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.CommunityInfoLoader;
import com.miraren.ErrorLogger;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.VVPollApp;
import com.miraren.imgpicker.UploadImageInfoProgress;
import com.miraren.inbox.PremiumCandidateAdapter;
import com.miraren.matrimony.AgeWiseListAdapter;
import com.miraren.matrimony.ApiResponseHandler;
import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.matrimony.PremiumInboxRequestTask;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileTasks;
import com.miraren.profile.ProgressDialogCallback;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import app.chat.ListenerTask;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed2.FeedComposer;
import app.feed2.NestedListViewHolder;
import app.feed2.PremiumCandidateListener;
import app.feed2.PremiumMatrimonyViewHolder;
import app.feed2.XmatSuggestionViewHolder;
import app.model.ConfigManager;
import app.model.PhotoUpload;
import app.model.TypedValue2;
import app.model.Wish;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.VolleyManager;
import app.permissions.PermissionHelper;
import app.play.ui.PlayerEventListener;
import app.play.ui.PlayerViewCallbacks;
import app.store.InAppReviewHelper;
import menu.IconPopupMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row in feedData.rows is a TypedValue2, and its type is the view type. The adapter also
 * tracks one active player position in selectedPosition.
 */
public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Wish.WishListener, PlayerViewCallbacks {

    /**
     * -1 means no item is playing.
     */
    public int selectedPosition;
    public RecyclerView recyclerView;

    public PlayerEventListener commentSheetHost;

    private static final String FATHER_IMAGE_FETCH = "Request Person Image ";
    private static final String GIVE_WISH_TEXT = "Give Wish";
    private static final String WISHERS_LIST_TEXT = "Get Wishers";
    private static final String AGE_LIST_TEXT = "Age Wise List";

    /**
     * This must be an Activity, because showProgressDialog casts it.
     */
    public final Context context;//Activity Context
    public ProgressDialog progressDialog;//Show Please wait dialog on API request
    public final FeedComposer feedData;
    /**
     * Keyed by relationIndex, not adapter position. A key's list is created on its first message
     * and only appended to afterwards.
     */
    public final SparseArray<ArrayList<String>> pendingMessages;

    @Override
    public final int getItemCount() {
        return feedData.rows.size();
    }

    /**
     * Nothing is shown for a finishing Activity, and a dialog that is already showing is kept, not
     * stacked. The dialog cannot be cancelled by the user, so it stays until dismissProgressDialog
     * runs.
     */
    public final void showProgressDialog() {
        if (!((Activity) context).isFinishing()
                && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(CTUtils.getTranslatedText(context, "Loading.Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Returns true only when the user is logged in and the registration status equals the approved
     * value, ignoring case. Every other path opens a dialog or screen and returns false.
     */
    public final boolean requireLogin(String notificationText) {
        boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().isLoggedIn();
        if (!isLoggedIn) {
            AlertDialogHelper alertDialog = new AlertDialogHelper(context);

            ContactDialogListener contactDialogListener = new ContactDialogListener(this, notificationText);
            try {
                alertDialog.listener = contactDialogListener;
            } catch (ClassCastException e) {
            }

            // The five known labels show a login dialog that reports back through
            // ContactDialogListener. Any other text goes straight to the login stepper.
            // notificationText must not be null here, because a switch on a null String throws.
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
            if (VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                return true;
            } else {
                // When logged in but not approved, a request id of 0 means no request exists yet,
                // so registration opens. Otherwise the pending request screen opens.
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
     * The clicked view's grandparent must be a LinearLayout, and its id is used as the relation
     * id. A failed cast is logged, not thrown. The lookup runs on the io executor.
     */
    public final void processRelationChildViewClicks(View view, int position) {
        try {
            LinearLayout linearLayout = (LinearLayout) view.getParent().getParent();
            int relationId= linearLayout.getId();
            AppExecutors.getInstance().ioExecutor.execute(new RelationProfileOpener(this, position, relationId));

        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter processRelationChildViewClicks error :", e, true);
        }
    }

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
     * An empty URL triggers a community info request for the configured community instead of an
     * image load. imageUrl must not be null here, because length() is called before any null
     * check.
     */
    public final void loadAvatar(int position, int relationIndex, String imageUrl) {
        if (imageUrl.length() == 0) {
            CommunityInfoCallback communityInfoCallback = new CommunityInfoCallback(this, relationIndex);
            CommunityInfoLoader ctLoadCommunityInformation = new CommunityInfoLoader(context, communityInfoCallback);
            ctLoadCommunityInformation.requestCommunityInfo(ConfigManager.getInstance().config.CommunityID,true);
            return;
        }
        requestPersonImage(position, relationIndex, imageUrl, Request.Priority.HIGH);
    }

    /**
     * Pending photo uploads take priority over composing. With none, the upload table is cleared
     * before continuing. With some, the upload screen resumes, with resend true only when queue
     * "w" is empty. A negative count does nothing.
     */
    public final void openNewMessage(String linkScreen) {

        int imageCount = AppDatabase.getInstance().getPhotoUploadCount();
        if (imageCount == 0) {
            AppDatabase.getInstance().deletePhotoUploads();
            boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().isLoggedIn();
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
            if (VolleyManager.getInstance().getRequestQueue().isQueueEmpty("w")) {
                openImageUpload(true);
            } else {
                openImageUpload(false);
            }
        }
    }

    /**
     * The images travel to the upload screen as JSON. The "retry" extra is always true, and the
     * argument is passed as "resend".
     */
    public final void openImageUpload(boolean retry) {

        ArrayList<PhotoUpload> images = AppDatabase.getInstance().getImagesToUpload(-1);

        Intent intent = new Intent(context, UploadImageInfoProgress.class);
        intent.putExtra("listImageInfo", new Gson().toJson(images));
        intent.putExtra("AlbumTitle", "Test");
        intent.putExtra("retry", true);
        intent.putExtra("resend", retry);
        context.startActivity(intent);
    }

    /**
     * Null or empty URLs are ignored. The pending message is recorded and the priority is set
     * before load starts, so both are in place before any callback.
     */
    public final void requestPersonImage(final int position, int relationIndex, String imageUrl, Request.Priority requestType) {

        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }

        ImageLoader imageLoader = new ImageLoader(context);
        addPendingMessage(relationIndex, FATHER_IMAGE_FETCH + ImageLoader.fileNameFromUrl(imageUrl));


        imageLoader.priority = requestType;
        AvatarBitmapCallback avatarBitmapCallback = new AvatarBitmapCallback(this, position, relationIndex);
        imageLoader.load(imageUrl, avatarBitmapCallback);
    }

    /**
     * Scans positions Q0() through S0() inclusive and stops at the first match, so one row is
     * refreshed per call. Type 2 rows are fully rebound. Type 24 banners get the "giveWishSuccess"
     * payload so their bind can apply a partial update. A null row or a failed cast is logged here
     * instead of thrown.
     */
    public final void notifyWishView(long wishId) {
        try {
            if (recyclerView.getLayoutManager() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.Q0();
                int lastPosition = layoutManager.S0();
                for (int position = firstPosition; position <= lastPosition; position++) {
                    TypedValue2 listCell = (TypedValue2) getItemAt(position);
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
            ErrorLogger.logErrorReport("inbox notifyWishView error :", e, true);
        }
    }

    /**
     * Returns null for a bad index instead of throwing.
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
     * A null row maps to view type 0. An out-of-range index still throws, since there is no guard.
     */
    @Override
    public final int getItemViewType(int positionViewType) {

        TypedValue2 listCell = feedData.rows.get(positionViewType);
        int viewViewId = 0;

        if (listCell != null) {
            viewViewId = listCell.type;
        }
        return viewViewId;
    }

    /**
     * A null bitmap shows the loading placeholder. Any other value must be a Bitmap.
     */
    public final void setNetworkImageToImageView(ImageView imageView, Object imageBitmap) {

        try {

            if (imageBitmap == null) {
                CTUtils.setImageResourceSafe(context, R.drawable.loading_img, imageView);
            } else {
                imageView.setImageBitmap((Bitmap) imageBitmap);
            }
        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter setImageToImageView error :", e, true);
        }
    }

    public final void removeItemAtPosition(int imageType, int targetPosition) {

        if (targetPosition >= 0) {
            try {
                // Only type 9 rows are removed. Negative and out-of-range positions are ignored.
                if (targetPosition < feedData.rows.size() && feedData.rows.get(targetPosition).type == 9) {
                    feedData.rows.remove(targetPosition);
                    notifyItemRemoved(targetPosition + 1);
                }
            } catch (Exception e) {
                ErrorLogger.logErrorReport("MessageFeedAdapter removeItemAtPosition error :", e, true);
            }
        }
    }

    /**
     * A null row value means the premium list has not been fetched yet, so a request goes out on
     * the io executor with a listener bound to this holder and its j() position. An ArrayList
     * value fills the nested adapter. Any other value hides the nested list.
     */
    public final void bindInboxItem(final NestedListViewHolder nestedHolder, int listPositon, boolean isUpdateRequired) {

        Object itemObject = feedData.rows.get(listPositon).value;

        RecyclerView recyclerView = nestedHolder.recyclerView;

        if (itemObject == null) {
            int adapterPostion = nestedHolder.j();
            CTPremiumMatrimony ctPremiumMatrimony = new CTPremiumMatrimony(recyclerView.getContext(), new PremiumCandidateListener(nestedHolder, adapterPostion));

            HashMap<String, String> map = CueBundleDecoder.mapOf("f", "GetPremiumListInbox");

            ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, map, ctPremiumMatrimony);
            AppExecutors.getInstance().ioExecutor.execute(new PremiumInboxRequestTask(ctPremiumMatrimony, apiRequest));

        } else if (itemObject instanceof ArrayList) {

            recyclerView.setVisibility(View.VISIBLE);
            PremiumCandidateAdapter adapter = (PremiumCandidateAdapter) recyclerView.getAdapter();
            // Without a forced update, the nested list is refilled only while its adapter holds
            // exactly one item. Otherwise the content already shown is kept.
            if (!isUpdateRequired) {
                if (adapter.getItemCount() != 1) {
                    return;
                }
            }


            recyclerView.getLayoutManager().s0(0);
            ArrayList listPersonty = (ArrayList) itemObject;
            PremiumCandidateAdapter adapterNew = (PremiumCandidateAdapter) recyclerView.getAdapter();
            adapterNew.candidates.clear();
            adapterNew.candidates.addAll(listPersonty);
            adapterNew.notifyDataSetChanged();

        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void bindPremiumMatrimonyItem(PremiumMatrimonyViewHolder holder, int position, boolean isUpdateRequired) {

        try {
            Object object = feedData.rows.get(position).value;
            holder.bindPremiumItem(object, isUpdateRequired);

        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter onBindVHPremiumMatrimonyItemV2 error :", e, true);
        }
    }

    /**
     * A null value binds an empty holder, then fetches the UI config. Caste suggestions are
     * requested only when IsShowOpenInMainCaste is set. Values of other types leave the holder as
     * it is.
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
                            if (config.IsShowOpenInMainCaste) {
                                ApiResponseHandler apiResponseHandler = new ApiResponseHandler(context, new CasteSuggestionListener(FeedAdapter.this));
                                try {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("f", "GetXMatMainCasteSuggestion");
                                    new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, map, apiResponseHandler)
                                            .send("Request XMat Main Caste Suggestion", Request.Priority.HIGH,
                                                    CTUtils.getRequestParams(), true, false);
                                } catch (Exception e) {
                                    ErrorLogger.logErrorReport("CTMatrimonyAPI reqGetXMatMainCasteSuggestion error:", e, true);
                                    // A send failure is routed through the same handler, so its
                                    // listener sees the error.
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
                        androidx.credentials.provider.b_2.b();
                        throw null;
                    }
                });
                apiRequestSender.getUIConfig(true);
            } else if (object instanceof GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) {
                holder.bindItem((GetJSONResponseHelper.GetXMatMainCasteSuggestionResponse) object);
            }

        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter onBindVHXmatSuggestionItem error :", e, true);
        }
    }

    public final void loadRoundedPersonImage(AgeWiseListAdapter.ShortlistViewHolder holder, RoundedImageView roundedImageView, int relationIndex, String imageUrl, Request.Priority requestType) {

        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }

        ImageLoader imageLoader = new ImageLoader(context);
        addPendingMessage(relationIndex, FATHER_IMAGE_FETCH + ImageLoader.fileNameFromUrl(imageUrl));

        imageLoader.priority = requestType;
        ProfileImageCallback profileImageCallback = new ProfileImageCallback(this, holder, relationIndex, imageLoader, roundedImageView);
        imageLoader.load(imageUrl, profileImageCallback);
    }

    /**
     * The event is logged before the preference is checked. The preference defaults to false,
     * which sends the user to the Play Store. On any exception the progress dialog is dismissed
     * and the Play Store opens, so the user still ends up somewhere.
     */
    public final void checkInAppReview() {

        ErrorLogger.logActivityEvent(context, "ct_app_rated", true);

        try {
            SharedPreferences sharedPref = context.getSharedPreferences("CTConfigurationSettings",
                    Context.MODE_PRIVATE);
            Boolean isReviewNotificationEnabled = sharedPref.getBoolean("InAppReview", false);

            if (isReviewNotificationEnabled) {
                showProgressDialog();

                InAppReviewHelper inAppReviewHelper = new InAppReviewHelper(context);

                inAppReviewHelper.requestReview(new FeedRefreshCallback2(this, inAppReviewHelper));

            } else {
                CTNavigation.openPlayStore(context, false);
            }
        } catch (Exception e) {
            dismissProgressDialog();

            ErrorLogger.logErrorReport("MessageFeedAdapter checkInAppReview error :", e, true);
            CTNavigation.openPlayStore(context, false);
        }
    }

    /**
     * This uses the same gating as requireLogin but shows no dialog. Users who are not logged in
     * go straight to the login stepper.
     */
    public final void openSendMessageScreen(String linkScreen) {
        try {

            boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().isLoggedIn();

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
            ErrorLogger.logErrorReport("MessageFeedAdapter openSendMessageScreen error:", e, true);
        }
    }

    /**
     * The click is handled on the io executor, and a rejected submit is logged.
     */
    public final void processCommentEditTextClick(final int position, long textFeedId, Object feedItem) {

        try {
            AppExecutors.getInstance().ioExecutor.execute(new CommentClickTask(this, textFeedId, feedItem, position));
        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter processCommentEditTextClick error :", e, true);
        }

    }


    public final void processCommentLayoutClick(long textFeedId, Object feedItem) {

        try {
            AppExecutors.getInstance().ioExecutor.execute(new CommentLayoutLoader(this, textFeedId, feedItem));
        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter processCommentLayoutClick error :", e, true);
        }
    }

    /**
     * When the handler does not consume the URL, the generic content screen opens. For a
     * "privateurl" command, the handler's url is passed as the list name; otherwise the name is
     * empty.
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
     * A null feed shows no menu. Delete and report are always visible, while share appears only
     * for a non-empty ShareUrl. A null ShareUrl throws and is logged. Forcing icons makes the
     * popup show them.
     */
    public final void showPopupMenu(ImageView imageView, int position) {
        try {
            Feed feed = (Feed) feedData.rows.get(position).value;
            if (feed == null) {
                return;
            }
            IconPopupMenu popupMenu = new IconPopupMenu(context, imageView);
            MenuPopupHelper popupHelper = popupMenu.popupHelper;
            MenuBuilder menu = popupMenu.menu;
            popupMenu.inflate(R.menu.menu_feed_item);

            MenuItem removeItem = menu.findItem(R.id.menu_remove);
            removeItem.setVisible(true);
            removeItem.setIcon(context.getResources().getDrawable(R.drawable.ic_delete_white));
            styleMenuItem(removeItem);
            removeItem.setTitle(CTLangManager.getInstance().formatText(CTLangManager.getInstance().translate("Delete Message"), false, false));

            MenuItem reportItem = menu.findItem(R.id.menu_abuse_report);
            reportItem.setVisible(true);
            reportItem.setIcon(context.getResources().getDrawable(R.drawable.ic_report_problem));
            styleMenuItem(reportItem);
            reportItem.setTitle(CTLangManager.getInstance().formatText(CTLangManager.getInstance().translate("Problem in Message"), false, false));

            MenuItem shareItem = menu.findItem(R.id.menu_share);
            shareItem.setIcon(context.getResources().getDrawable(R.drawable.ic_forward));
            styleMenuItem(shareItem);
            shareItem.setTitle(CTLangManager.getInstance().formatText(CTLangManager.getInstance().translate("Share"), false, false));
            if (feed.ShareUrl.length() > 0) {
                shareItem.setVisible(true);
            } else {
                shareItem.setVisible(false);
            }

            popupMenu.itemClickListener = new FeedMenuClickListener(this, feed, imageView, position);
            popupHelper.setForceShowIcon(true);
            popupHelper.show();
        } catch (Exception e) {
            ErrorLogger.logErrorReport("MessageFeedAdapter showPopupMenu error :", e, true);
        }
    }

    /**
     * actionType is lowercased for both the switch and the calls. An unrecognised action does
     * nothing. A null actionType throws, and outside the "photo" case this is not caught.
     */
    public final void openProfileField(long personId, String actionType) {
        ProfileTasks profileTasks = new ProfileTasks(context, personId);
        switch (actionType.toLowerCase()) {
            case "photo":
                try {
                    Context profileContext = profileTasks.contextRef.get();
                    // The permission request runs only while the profile context exists and is not
                    // finishing. Otherwise nothing happens.
                    if (profileContext != null && !((Activity) profileContext).isFinishing()) {
                        new PermissionHelper(profileContext, new ProgressDialogCallback(profileTasks)).request();
                        return;
                    }
                    break;
                } catch (Exception e) {
                    ErrorLogger.logErrorReport("CTProfileTasks openAlbum error:", e, true);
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

    @Override
    public final void onWishError(final Wish wish, String errorMessage, int processerror) {

        // The progress dialog is dismissed first so it never outlives a failed wish.
        dismissProgressDialog();

        if (androidx.credentials.provider.j_2.b(wish, new StringBuilder("Request Give Wish "), errorMessage)) {
            String errorTitle = context.getResources().getString(R.string.no_internet);
            String errorDescription = context.getResources().getString(R.string.check_internet);
            String tryAgain = context.getResources().getString(R.string.ok);
            String networkSettings = "Connect";
            // A processerror of 1 shows the no-internet dialog. Any other value shows a toast.
            if (processerror == 1) {
                ApiErrorDialogs.showDialog(context, errorTitle, errorDescription, tryAgain, networkSettings, 11, false);
            } else {
                CTUtils.showToast(context, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final int getActivePosition() {
        return selectedPosition;
    }

    /**
     * The active position is cleared without posting a stop task.
     */
    @Override
    public final void onRefresh() {
        selectedPosition = -1;
    }

    /**
     * This only acts when the removed row is the active one. StopVideoTask gets the old position
     * because selectedPosition is cleared to -1 right after posting, before the task runs.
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
     * Until this runs, recyclerView is null, and notifyWishView and the playback callbacks depend
     * on it.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Selecting the item that is already active does nothing, so playback is not restarted. The
     * previous item gets a ListenerTask before the switch. PlayVideoTask receives only the
     * adapter, so selectedPosition must hold the new position before that task runs.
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
}
