/*
 * Fills a WebViewActivityKT's wish area from a wish held in a shared one-slot array, then
 * optionally asks that wish for fresh status. The count row, wisher photo, icon and label are set
 * from the wish's count, hidden flags and status, using the prompt, response and icon URL of its
 * WishType entry. Image loads go through ImageLoader with a BitmapLoadCallback tied to the target
 * view, and the count row, label and icon each get a click listener built from the wish and both
 * activity references. Failures while updating views are logged, not rethrown, and the refresh
 * step runs either way.
 */
package com.miraren.imgpicker;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;

import app.model.Wish;
import app.model.WishType;
import app.network.ImageLoader;

//===================================================================
public final class WishViewUpdater implements Runnable {
    /**
     * Since the array itself is shared, a placeholder written into its slot by run() is also
     * visible to whoever created this runnable.
     */
    public final Wish[] wishArray;
    /**
     * Used only when the slot is null, as the ID given to the placeholder wish.
     */
    public final long wishId;
    public final WebViewActivityKT activity;
    /**
     * When true, run() ends by making the activity the wish's listener and calling getWishStatus.
     */
    public final boolean refresh;

    //============================================
    public WishViewUpdater(Wish[] wishArray, long wishId, WebViewActivityKT activity, boolean refresh) {
        this.wishArray = wishArray;
        this.wishId = wishId;
        this.activity = activity;
        this.refresh = refresh;
    }

    //============================================
    @Override
    public final void run() {
        WebViewActivityKT webViewActivity = this.activity;
        Wish[] wishArr = this.wishArray;
        // wishArray is a shared one-slot holder. A null slot gets a placeholder carrying only the
        // ID, and no view is updated.
        if (wishArr[0] == null) {
            wishArr[0] = new Wish();
            wishArr[0].setID(this.wishId);
        } else {
            // thisActivity, not the activity field, is what ImageLoader and each click listener
            // receive as their second activity reference.
            WebViewActivityKT innerActivity = webViewActivity.thisActivity;
            try {
                WishType wishInfo = WishType.shared().getWishInfo(wishArr[0].getType());
                // An unknown wish type leaves the whole wish area untouched.
                if (wishInfo != null) {
                    webViewActivity.wishLayout.setVisibility(View.VISIBLE);
                    webViewActivity.wishSeparator.setVisibility(View.VISIBLE);
                    // INVISIBLE (4) hides the count while keeping its space in the layout.
                    if (wishArr[0].getCount() <= 0 || wishArr[0].isCountHidden()) {
                        webViewActivity.wishCountLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // A hidden wisher skips only the photo; the count text and its click
                        // listener are still set.
                        if (!wishArr[0].isWisherHidden()) {
                            // The default profile image shows until the latest wisher's photo
                            // arrives.
                            webViewActivity.wisherImage.setImageResource(R.drawable.ic_profile);
                            String latestWisherPhotoUrl = wishArr[0].getLatestWisherPhotoUrl();
                            ImageLoader imageLoader = new ImageLoader(innerActivity);
                            imageLoader.load(latestWisherPhotoUrl, new BitmapLoadCallback(webViewActivity, imageLoader, webViewActivity.wisherImage));
                        }
                        webViewActivity.wishCountLayout.setVisibility(View.VISIBLE);
                        // A count of 7 gives "(" + translateNumber(7) + ")", which is "(7)" when
                        // translateNumber returns "7".
                        webViewActivity.wishCountText.setText("(" + CTLangManager.getInstance().translateNumber(wishArr[0].getCount()) + ")");
                        AppUtils.applyAppFont(webViewActivity.wishCountText);
                        webViewActivity.wishCountLayout.setClickable(true);
                        // The listener is rebuilt on every run and replaces any listener set by an
                        // earlier update of this view.
                        webViewActivity.wishCountLayout.setOnClickListener(new WisherClickListener(wishArr[0], webViewActivity, innerActivity));
                    }
                    webViewActivity.wishIcon.setVisibility(View.VISIBLE);
                    // Status 0 or 1 shows the type's icon and prompt; this matches
                    // WishClickListener, which submits the wish for those statuses.
                    if (wishArr[0].getStatus() == 0 || wishArr[0].getStatus() == 1) {
                        // The icon comes from the WishType entry's URL, while the label takes that
                        // entry's prompt text.
                        String iconUrl = wishInfo.getIconUrl();
                        ImageLoader imageLoader = new ImageLoader(innerActivity);
                        imageLoader.load(iconUrl, new BitmapLoadCallback(webViewActivity, imageLoader, webViewActivity.wishIcon));
                        webViewActivity.wishLabel.setText(wishInfo.getPrompt());
                        webViewActivity.wishLabel.setVisibility(View.VISIBLE);
                        AppUtils.applyAppFont(webViewActivity.wishLabel);
                    } else if (wishArr[0].getStatus() == 4) {
                        // The latest responder's photo loads into responderImage, and wishIcon
                        // gets the fixed all-checked drawable instead.
                        String latestResponderPhotoUrl = wishArr[0].getLatestResponderPhotoUrl();
                        ImageLoader imageLoader = new ImageLoader(innerActivity);
                        imageLoader.load(latestResponderPhotoUrl, new BitmapLoadCallback(webViewActivity, imageLoader, webViewActivity.responderImage));
                        webViewActivity.wishIcon.setImageResource(R.drawable.ic_check_all);
                        webViewActivity.wishLabel.setText(wishInfo.getResponse());
                        webViewActivity.wishLabel.setVisibility(View.VISIBLE);
                        AppUtils.applyAppFont(webViewActivity.wishLabel);
                    } else if (wishArr[0].getStatus() == 5) {
                        // GONE removes both views from the layout, unlike the INVISIBLE count row,
                        // though listeners are still attached below.
                        webViewActivity.wishLabel.setVisibility(View.GONE);
                        webViewActivity.wishIcon.setVisibility(View.GONE);
                    } else {
                        // Any other status, such as 2, 3 or 6, shows the grey check and removes
                        // the label from the layout.
                        webViewActivity.wishIcon.setImageResource(R.drawable.ic_check_grey);
                        webViewActivity.wishLabel.setVisibility(View.GONE);
                    }
                    // Click listeners are attached for every status; WishClickListener ignores
                    // statuses it does not handle.
                    webViewActivity.wishLabel.setClickable(true);
                    webViewActivity.wishLabel.setOnClickListener(new WishClickListener(wishArr[0], webViewActivity, innerActivity));
                    webViewActivity.wishIcon.setClickable(true);
                    webViewActivity.wishIcon.setOnClickListener(new WebViewWishClickListener(wishArr[0], webViewActivity, innerActivity));
                }
            } catch (Exception e) {
                // Errors from any step, the WishType lookup included, end up here; views changed
                // before the error keep their new state.
                ActivityLogger.logErrorReport("WebViewActivity updateWishView error :", e, true);
            }
        }
        // This also runs for a new placeholder, so a wish known only by its ID gets its status
        // fetched, with the activity as listener.
        if (this.refresh) {
            // Reading the slot here picks up a placeholder stored by the null branch above.
            Wish wish = wishArr[0];
            wish.setWishListener(webViewActivity);
            wishArr[0].getWishStatus();
        }
    }
}
