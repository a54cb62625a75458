/*
 * Posted by WishViewLoader to the main executor, this fills the activity's wish area from the
 * looked-up wish: the layout and separator, the wisher count and photo, and an icon and label
 * chosen by the wish's status. A null lookup result is replaced in the shared one-slot array by an
 * empty Wish carrying only the loader's ID, and no view changes. Any exception while updating
 * views is logged instead of thrown. When the loader's reload flag is set, the wish in the slot,
 * placeholder or not, gets the activity as listener and has getWishStatus called.
 */
package com.miraren.imgpicker;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.CTUtils;
import com.miraren.R;
import app.model.Wish;
import app.model.WishType;
import app.network.ImageLoader;
import com.miraren.translation.CTLangManager;

public final class WishViewUpdater implements  Runnable {
    public final WishViewLoader loader;
    public final Wish[] wishes;

    public WishViewUpdater(WishViewLoader loader, Wish[] wishes) {
        this.loader = loader;
        this.wishes = wishes;
    }

    @Override
    public void run() {
        WebViewActivity activity= loader.activity;
        Wish wish= wishes[0];
        // The placeholder only gives the reload step below a wish to work with; the views keep
        // whatever they showed before.
        if(wish == null){
            wishes[0]= new Wish();
            wishes[0].setID(loader.wishId);
        } else {
            WebViewActivity contextActivity= activity.thisActivity;
            try {
                // A type unknown to WishType gives null, and every view change for this wish is
                // skipped.
                WishType item = WishType.shared().getWishInfo(wish.getType());
                if (null != item) {
                    activity.wishLayout.setVisibility(View.VISIBLE);
                    activity.wishSeparator.setVisibility(View.VISIBLE);
                    // Only a positive count that is not hidden shows the row; a count of 0, or any
                    // hidden count, takes the INVISIBLE branch, which keeps the row's space.
                    if (0 < wish.getCount() && !wish.isCountHidden()) {
                        if (!wish.isWisherHidden()) {
                            // The default profile drawable is set first, then the latest wisher's
                            // photo is requested with a callback bound to the same view.
                            activity.wisherImage.setImageResource(R.drawable.ic_profile);
                            String url = wish.getLatestWisherPhotoUrl();
                            ImageLoadCallback mCallback;
                            // This local loader shadows the field only inside this block, so the
                            // reload check at the end still reads the field.
                            ImageLoader loader = new ImageLoader(activity.thisActivity);
                            mCallback = new ImageLoadCallback(activity, loader, activity.wisherImage);
                            loader.load(url, mCallback);
                        }

                        activity.wishCountLayout.setVisibility(View.VISIBLE);

                        String wishCnt = CTLangManager.getInstance().translateNumber(wish.getCount());
                        // With a count of 12 and translateNumber returning "12", the text becomes
                        // "(12)".
                        wishCnt = "(" + wishCnt + ")";
                        activity.wishCountText.setText(wishCnt);
                        CTUtils.applyAppFont(activity.wishCountText);

                        activity.wishCountLayout.setClickable(true);
                        activity.wishCountLayout.setOnClickListener(new WishersClickListener(activity, wish, contextActivity));
                    } else {
                        activity.wishCountLayout.setVisibility(View.INVISIBLE);
                    }
                    activity.wishIcon.setVisibility(View.VISIBLE);
                    // Statuses 0 and 1 show the type's icon and prompt, 4 shows the responder
                    // photo with a check and the response text, 5 hides icon and label, and any
                    // other status shows a grey check without a label.
                    if (0 == wish.getStatus() || 1 == wish.getStatus()) {
                        String url = item.getIconUrl();
                        ImageLoadCallback mCallback;
                        ImageLoader loader = new ImageLoader(activity.thisActivity);
                        mCallback = new ImageLoadCallback(activity, loader, activity.wishIcon);
                        loader.load(url, mCallback);

                        String msg = item.getPrompt();
                        activity.wishLabel.setText(msg);
                        activity.wishLabel.setVisibility(View.VISIBLE);
                        CTUtils.applyAppFont(activity.wishLabel);

                    } else if (4 == wish.getStatus()) {

                        // The responder photo goes into responderImage, while wishIcon gets the
                        // fixed check drawable.
                        String url = wish.getLatestResponderPhotoUrl();
                        ImageLoadCallback mCallback;
                        ImageLoader loader = new ImageLoader(activity.thisActivity);
                        mCallback = new ImageLoadCallback(activity, loader, activity.responderImage);
                        loader.load(url, mCallback);

                        activity.wishIcon.setImageResource(R.drawable.ic_check_all);
                        String msg = item.getResponse();
                        activity.wishLabel.setText(msg);
                        activity.wishLabel.setVisibility(View.VISIBLE);
                        CTUtils.applyAppFont(activity.wishLabel);
                    } else if (5 == wish.getStatus()) {
                        activity.wishLabel.setVisibility(View.GONE);
                        activity.wishIcon.setVisibility(View.GONE);
                    } else {
                        activity.wishIcon.setImageResource(R.drawable.ic_check_grey);
                        activity.wishLabel.setVisibility(View.GONE);
                    }
                    // These listeners are attached for every known type, including status 5, where
                    // both views are GONE.
                    activity.wishLabel.setClickable(true);
                    activity.wishLabel.setOnClickListener(new WishStatusClickListener(activity, wish, contextActivity));
                    activity.wishIcon.setClickable(true);
                    activity.wishIcon.setOnClickListener(new ImageItemClickListener(activity, wish, contextActivity));
                }
            } catch (Exception e) {
                // The exception is logged and swallowed, so the reload step below still runs.
                ActivityLogger.logErrorReport("WebViewActivity updateWishView error :", e, true);
            }
        }
        if(loader.reload){
            // The slot is read again because the local is still null when a placeholder was just
            // stored.
            wish= this.wishes[0];
            wish.setWishListener(activity);
            // The activity is registered as listener before this call, so it is in place by the
            // time getWishStatus runs.
            wish.getWishStatus();
        }
    }
}
