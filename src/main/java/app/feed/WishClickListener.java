/*
 * Dispatches feed row events that arrive through onViewLongClick, keyed by the clicked view's ID
 * and by the value stored at that position in feedData.rows. Contact buttons on a TopBannerItem
 * offer WhatsApp or a phone call, share buttons share a Feed or banner, and the remaining IDs go
 * to the adapter's menu, share, show-more and comment handlers or to runnables on the I/O
 * executor. onListLoaded posts a WishListenerUpdateTask to the RecyclerView; every other callback
 * throws kotlin.NotImplementedError.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.feed2.FeedComposer;
import app.feed2.ShareFeedTask;
import app.share.ShareFileTask;

import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.FeedActionListener;
import com.miraren.FeedEventRecorder;
import com.miraren.R;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public final class WishClickListener implements FeedActionListener {

    /**
     * Supplies context, feedData, recyclerView and the action methods each branch calls.
     */
    public final MessageFeedAdapter adapter;

    public WishClickListener(MessageFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewAction(View view, int position, String message) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }

    @Override
    public void onListLoaded(int position, ArrayList data) {
        View rv = adapter.recyclerView;
        // Without a RecyclerView the loaded data is dropped.
        if (rv == null) return;
        rv.post(new WishListenerUpdateTask(this, position, data));
    }

    @Override
    public void onEventRecorded(String category, String action, String label, String value) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }

    @Override
    public void onResult(int position, Object data) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }

    @Override
    public void onFeedPosted(String feedId, String feedText, String companyName, String whatsAppNumber, String callNumber) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }

    @Override
    public void onViewLongClick(View v, int position) {
        MessageFeedAdapter a = adapter;
        FeedComposer feedData = a.feedData;
        Context ctx = a.context;

        // Each branch reads feedData.rows at position; only the last branch does that read inside
        // its try, so in the first two a bad position throws to the caller.
        if (v.getId() == R.id.btn_contact_wp) {
            Object obj = feedData.rows.get(position).value;
            if (obj instanceof GetJSONResponseHelper.TopBannerItem) {
                GetJSONResponseHelper.TopBannerItem item = (GetJSONResponseHelper.TopBannerItem) obj;
                String phone = item.HWhatsApp;
                String call = item.HCall;
                long wishID = item.HWID;
                try {
                    // Both values must be non-null, since length() on null throws; the catch below
                    // logs that. Both non-empty opens the dialog, one alone acts directly, and
                    // both empty does nothing.
                    if (phone.length() > 0 && call.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        // The context must be an Activity; a cast failure is caught and logged.
                        LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.layout_dialog_housie_buttons, null);

                        TextView lblWhatsapp = dialogView.findViewById(R.id.title_wp);
                        lblWhatsapp.setText(CTLangManager.getInstance().translate("WhatsApp") + ":");
                        AppUtils.applyAppFont(lblWhatsapp);

                        MaterialButton btnWP = dialogView.findViewById(R.id.btn_contact_wp);
                        // Example: "911234567890" (12 characters starting "91") is shown as
                        // "1234567890"; any other value is shown unchanged.
                        if (phone.length() == 12 && phone.substring(0, 2).equals("91"))
                            btnWP.setText(phone.substring(2));
                        else
                            btnWP.setText(phone);
                        // The listener still receives the full number, prefix included.
                        btnWP.setOnClickListener(new ProfileClickListener(a, wishID, phone));

                        TextView lblCall = dialogView.findViewById(R.id.title_call);
                        lblCall.setText(CTLangManager.getInstance().translate("Call") + ":");
                        AppUtils.applyAppFont(lblCall);
                        MaterialButton btnCall = dialogView.findViewById(R.id.btn_contact_call);
                        btnCall.setText(call);
                        btnCall.setOnClickListener(new CallClickListener(a, wishID, call));

                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if (phone.length() > 0) {
                        a.shareAdvtViaWhatsApp(phone);
                    } else if (call.length() > 0) {
                        // An ACTION_VIEW intent with a tel: URI opens the dialer with the number
                        // filled in.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + call));
                        ctx.startActivity(intent);
                        AppUtils.overrideTransition(1, ctx);
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MessageFeedAdapter processHousieContactClickListener error :", e, true);
                }
            }
        } else if (v.getId() == R.id.btn_share_wp
                || v.getId() == R.id.ct_exo_share_wp
                || v.getId() == R.id.ct_exo_share_fwd) {
            Object item = feedData.rows.get(position).value;
            // The two ct_exo share buttons use 10 and btn_share_wp uses -1; only the Feed branch
            // also logs the video event, and only for 10.
            int actionType = (v.getId() == R.id.ct_exo_share_wp || v.getId() == R.id.ct_exo_share_fwd)
                    ? 10 : -1;
            if (item instanceof Feed) {
                Feed feedItem = (Feed) item;
                // Feed items are shared with "com.whatsapp" as the target package.
                ShareFeedTask shareTask = new ShareFeedTask(ctx, feedItem, "com.whatsapp");
                shareTask.actionType = actionType;
                shareTask.execute();
                if (actionType != -1)
                    MessageFeedAdapter.logVideoEventsToFirebase(feedItem.WishID);
            } else if (item instanceof GetJSONResponseHelper.TopBannerItem) {
                GetJSONResponseHelper.TopBannerItem banner = (GetJSONResponseHelper.TopBannerItem) item;
                try {
                    String msgToShare = banner.SL;
                    // SL is preferred; a null or empty SL falls back to HL.
                    if (msgToShare == null || msgToShare.length() <= 0)
                        msgToShare = banner.HL;
                    // A nonzero NMID looks up the stored feed by its string ID; a found feed is
                    // shared with renderCard false and no target package, while a missing feed or
                    // NMID 0 shares the banner text with HWID.
                    if (banner.NMID != 0) {
                        AppDatabase appDb = AppDatabase.getInstance();
                        Feed feedFromDb = appDb.getFeedById(String.valueOf(banner.NMID));
                        if (feedFromDb != null) {
                            ShareFeedTask shareTask = new ShareFeedTask(ctx, feedFromDb, "");
                            shareTask.renderCard = false;
                            shareTask.actionType = actionType;
                            shareTask.execute();
                        } else {
                            ShareFileTask shareTask = new ShareFileTask(ctx, msgToShare, banner.HWID);
                            shareTask.actionType = actionType;
                            shareTask.execute();
                        }
                    } else {
                        ShareFileTask shareTask = new ShareFileTask(ctx, msgToShare, banner.HWID);
                        shareTask.actionType = actionType;
                        shareTask.execute();
                    }
                } catch (Exception e) {
                    // After logging, HL is shared as a plain message instead.
                    ActivityLogger.logErrorReport("MessageFeedAdapter shareTopBanner error :", e, true);
                    AppUtils.shareMessageWithAppend(ctx, "Share message", banner.HL, "Share message", "", null);
                }
            }
        } else {
            try {
                // Rows that hold neither a Feed nor a banner leave wishId at 0, and the handlers
                // below still receive 0.
                long wishId = 0;
                Object item = feedData.rows.get(position).value;
                if (item instanceof Feed)
                    wishId = ((Feed) item).WishID;
                else if (item instanceof GetJSONResponseHelper.TopBannerItem)
                    wishId = ((GetJSONResponseHelper.TopBannerItem) item).HWID;
                switch (v.getId()) {
                    case R.id.img_menu:
                        // The menu and WhatsApp share act only on Feed rows.
                        if (item instanceof Feed) {
                            a.showPopupMenu((ImageView) v, position);
                        }
                        break;
                    case R.id.img_share_wp:
                        if (item instanceof Feed) {
                            new ShareFeedTask(ctx, (Feed) item, "com.whatsapp").execute();
                        }
                        break;
                    case R.id.imgResponder:
                    case R.id.ic_wish:
                    case R.id.ct_exo_wish:
                    case R.id.lblWish:
                        // Four view IDs share this path, which runs WishStatusRunnable on the I/O
                        // executor.
                        AppExecutors.getInstance().ioExecutor.execute(new WishStatusRunnable(a, wishId, item));
                        break;
                    case R.id.wishCntLayout:
                        AppExecutors.getInstance().ioExecutor.execute(new WishersRunnable(a, wishId));
                        break;
                    case R.id.showMoreTextView:
                        // The event is recorded before the toggle.
                        FeedEventRecorder.getInstance().recordFeedEvent(5, wishId);
                        MessageFeedAdapter.toggleShowMore(v);
                        break;
                    case R.id.addCommentEditText:
                        a.processCommentEditTextClick(position, wishId, item);
                        break;
                    case R.id.commentLayout:
                        a.processCommentLayoutClick(wishId, item);
                        break;
                }
            } catch (Exception e) {
                // Failures in this branch, a bad position included, are logged; view IDs not
                // listed do nothing.
                ActivityLogger.logErrorReport("HRecyclerViewAdapter processVHWishClickListener error :", e, true);
            }
        }
    }

    @Override
    public void onReqGetBasicFeedProfile(long companyID, long focusProfileID, int position) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
