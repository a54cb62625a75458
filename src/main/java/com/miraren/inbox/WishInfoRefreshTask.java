/*
 * Runnable that fetches a wish's status on the thread running it, then updates the activity's wish
 * bar on the main executor. The fetched Wish sits in a one-element array, so the inner Runnable
 * can replace a null result with a blank Wish carrying only wishId. When the wish and its type
 * info exist, the UI step shows or hides the count, the latest wisher photo, the icon and the
 * label according to the count, the hidden flags and the status code. It also attaches click
 * listeners to the count, label and icon. When registerListener is set, the activity becomes the
 * wish's listener and getWishStatus is called on that wish.
 */
package com.miraren.inbox;

import android.view.View;
import android.widget.ImageView;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;

import app.feed.AppExecutors;
import app.feed.FeedGiveWishClickListener;
import app.feed.FeedWishClickListener;
import app.feed.FeedWishersClickListener;
import app.feed.ImageLoadCallback;
import app.model.Wish;
import app.model.WishType;
import app.network.ImageLoader;
import app.wish.WishManager;

public final class WishInfoRefreshTask implements Runnable {

    public final FeedContentActivity activity;
    public final long wishId;
    public final boolean registerListener;

    public WishInfoRefreshTask(FeedContentActivity activity, long wishId, boolean registerListener) {
        this.activity = activity;
        this.wishId = wishId;
        this.registerListener = registerListener;
    }

    @Override
    public void run() {
        // The lookup runs on whatever thread runs this task. All view changes are posted to
        // mainExecutor, since Android views may only be changed on the UI thread.
        final Wish[] wishes = {
            WishManager.getInstance().getWishStatus(wishId)
        };
        AppExecutors.getInstance()
            .mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A missing wish gets a placeholder holding only its ID, so the listener
                    // registration below still has an object. The views are left untouched.
                    if (wishes[0] == null) {
                        wishes[0] = new Wish();
                        wishes[0].setID(wishId);
                    } else {
                        FeedContentActivity activityRef = activity.activityRef;
                        WishType wishType =
                            WishType.shared().getWishInfo(wishes[0].getType());
                        // Without type info for the wish's type, nothing is shown or wired, and
                        // the wish views keep their previous state.
                        if (wishType != null) {
                            activity.wishLayout.setVisibility(View.VISIBLE);
                            activity.wishSeparator.setVisibility(View.VISIBLE);
                            // A count of 0 or less, or a hidden count, makes the count block
                            // INVISIBLE rather than GONE, so it keeps its space.
                            if (wishes[0].getCount() <= 0 || wishes[0].isCountHidden()) {
                                activity.wishCountLayout.setVisibility(View.INVISIBLE);
                            } else {
                                if (!wishes[0].isWisherHidden()) {
                                    // The generic profile drawable is set first, so it shows while
                                    // the wisher photo loads.
                                    activity.wisherImage.setImageResource(
                                        R.drawable.ic_profile);
                                    // set latest wisher photo
                                    ImageView photoView = activity.wisherImage;
                                    String photoUrl =
                                        wishes[0].getLatestWisherPhotoUrl();
                                    ImageLoader wisherLoader = new ImageLoader(activity.activityRef);
                                    wisherLoader.load(photoUrl, new ImageLoadCallback(activity,
                                            wisherLoader, photoView));
                                }
                                activity.wishCountLayout.setVisibility(View.VISIBLE);
                                // For example, a count of 12 shows as "(12)", with the number
                                // passed through translateNumber.
                                activity.wishCountView.setText("("
                                        + CTLangManager.getInstance()
                                        .translateNumber(wishes[0].getCount()) + ")");
                                AppUtils.applyAppFont(activity.wishCountView);
                                // click listener on the wish count
                                activity.wishCountLayout.setClickable(true);
                                activity.wishCountLayout.setOnClickListener(
                                    new FeedWishersClickListener(activity,
                                        wishes[0], activityRef));
                            }
                            activity.wishIcon.setVisibility(View.VISIBLE);
                            // Status 0 or 1 loads the type's icon and prompt. Status 4 loads the
                            // latest responder photo, a double-check icon and the response text.
                            // Status 5 hides both label and icon, and any other status shows a
                            // grey check and hides the label.
                            if (wishes[0].getStatus() == 0 || wishes[0].getStatus() == 1) { // show prompt to wish
                                // wish icon
                                ImageView iconView = activity.wishIcon;
                                String iconUrl = wishType.getIconUrl();
                                ImageLoader iconLoader = new ImageLoader(activity.activityRef);
                                iconLoader.load(iconUrl,
                                    new ImageLoadCallback(activity, iconLoader, iconView));
                                activity.wishLabel.setText(wishType.getPrompt());
                                activity.wishLabel.setVisibility(View.VISIBLE);
                                AppUtils.applyAppFont(activity.wishLabel);
                            } else if (wishes[0].getStatus() == 4) { // show response
                                // Load responder image from latest responder url
                                ImageView responderImage = activity.responderImage;
                                String responderUrl = wishes[0].getLatestResponderPhotoUrl();
                                ImageLoader imageLoader = new ImageLoader(activity.activityRef);
                                imageLoader.load(responderUrl, new ImageLoadCallback(activity, imageLoader, responderImage));
                                // Set responded icon and label
                                activity.wishIcon.setImageResource(R.drawable.ic_check_all);
                                activity.wishLabel.setText(wishType.getResponse());
                                activity.wishLabel.setVisibility(View.VISIBLE);
                                AppUtils.applyAppFont(activity.wishLabel);
                            } else if (wishes[0].getStatus() == 5) {
                                // not active, hide label and icon
                                activity.wishLabel.setVisibility(View.GONE);
                                activity.wishIcon.setVisibility(View.GONE);
                            } else { // other status: grey check icon
                                activity.wishIcon.setImageResource(R.drawable.ic_check_grey);
                                activity.wishLabel.setVisibility(View.GONE);
                            }
                            // These two listeners are attached for every status, including 5,
                            // where both views are GONE.
                            activity.wishLabel.setClickable(true);
                            activity.wishLabel.setOnClickListener(
                                new FeedGiveWishClickListener(activity,
                                    wishes[0], activityRef));
                            activity.wishIcon.setClickable(true);
                            activity.wishIcon.setOnClickListener(new FeedWishClickListener(
                                activity, wishes[0], activityRef));
                        }
                    }
                    // This also runs when the fetch returned null, using the placeholder wish.
                    if (registerListener) {
                        // set this activity as wish listener
                        wishes[0].setWishListener(activity);
                        wishes[0].getWishStatus();
                    }
                }
            });
    }
}
