package com.miraren.imgpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;

import app.model.Wish;
import app.model.WishType;
import app.network.ImageLoader;

//===================================================================
public final class WishViewUpdater implements Runnable {
    public final Wish[] wishArray;
    public final long wishId;
    public final WebViewActivityKT activity;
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
            WebViewActivityKT innerActivity = webViewActivity.thisActivity;
            try {
                WishType wishInfo = WishType.shared().getWishInfo(wishArr[0].getType());
                // An unknown wish type leaves the whole wish area untouched.
                if (wishInfo != null) {
                    View view = webViewActivity.wishLayout;
                    view.setVisibility(View.VISIBLE);
                    ImageView imageView = webViewActivity.wishSeparator;
                    imageView.setVisibility(View.VISIBLE);
                    // INVISIBLE (4) hides the count while keeping its space in the layout.
                    if (wishArr[0].getCount() <= 0 || wishArr[0].isCountHidden()) {
                        View view2 = webViewActivity.wishCountLayout;
                        view2.setVisibility(View.INVISIBLE);
                    } else {
                        if (!wishArr[0].isWisherHidden()) {
                            ImageView imageView2 = webViewActivity.wisherImage;
                            // The default profile image shows until the latest wisher's photo
                            // arrives.
                            imageView2.setImageResource(R.drawable.ic_profile);
                            ImageView imageView3 = webViewActivity.wisherImage;
                            String latestWisherPhotoUrl = wishArr[0].getLatestWisherPhotoUrl();
                            ImageLoader imageLoader = new ImageLoader(innerActivity);
                            imageLoader.load(latestWisherPhotoUrl, new BitmapLoadCallback(webViewActivity, imageLoader, imageView3));
                        }
                        View view3 = webViewActivity.wishCountLayout;
                        view3.setVisibility(View.VISIBLE);
                        TextView textView = webViewActivity.wishCountText;
                        textView.setText("(" + CTLangManager.getInstance().translateNumber(wishArr[0].getCount()) + ")");
                        AppUtils.applyAppFont(webViewActivity.wishCountText);
                        View view4 = webViewActivity.wishCountLayout;
                        view4.setClickable(true);
                        View view5 = webViewActivity.wishCountLayout;
                        view5.setOnClickListener(new WisherClickListener(wishArr[0], webViewActivity, innerActivity));
                    }
                    ImageView imageView4 = webViewActivity.wishIcon;
                    imageView4.setVisibility(View.VISIBLE);
                    // Status 0 or 1 shows the type's icon and prompt; this matches
                    // WishClickListener, which submits the wish for those statuses.
                    if (wishArr[0].getStatus() == 0 || wishArr[0].getStatus() == 1) {
                        ImageView imageView5 = webViewActivity.wishIcon;
                        String iconUrl = wishInfo.getIconUrl();
                        ImageLoader imageLoader = new ImageLoader(innerActivity);
                        imageLoader.load(iconUrl, new BitmapLoadCallback(webViewActivity, imageLoader, imageView5));
                        TextView textView2 = webViewActivity.wishLabel;
                        textView2.setText(wishInfo.getPrompt());
                        View view6 = webViewActivity.wishLabel;
                        view6.setVisibility(View.VISIBLE);
                        AppUtils.applyAppFont(webViewActivity.wishLabel);
                    } else if (wishArr[0].getStatus() == 4) {
                        ImageView imageView6 = webViewActivity.responderImage;
                        String latestResponderPhotoUrl = wishArr[0].getLatestResponderPhotoUrl();
                        ImageLoader imageLoader = new ImageLoader(innerActivity);
                        imageLoader.load(latestResponderPhotoUrl, new BitmapLoadCallback(webViewActivity, imageLoader, imageView6));
                        ImageView imageView7 = webViewActivity.wishIcon;
                        imageView7.setImageResource(R.drawable.ic_check_all);
                        TextView textView3 = webViewActivity.wishLabel;
                        textView3.setText(wishInfo.getResponse());
                        View view7 = webViewActivity.wishLabel;
                        view7.setVisibility(View.VISIBLE);
                        AppUtils.applyAppFont(webViewActivity.wishLabel);
                    } else if (wishArr[0].getStatus() == 5) {
                        View view8 = webViewActivity.wishLabel;
                        view8.setVisibility(View.GONE);
                        ImageView imageView8 = webViewActivity.wishIcon;
                        imageView8.setVisibility(View.GONE);
                    } else {
                        ImageView imageView9 = webViewActivity.wishIcon;
                        imageView9.setImageResource(R.drawable.ic_check_grey);
                        View view9 = webViewActivity.wishLabel;
                        view9.setVisibility(View.GONE);
                    }
                    View view10 = webViewActivity.wishLabel;
                    // Click listeners are attached for every status; WishClickListener ignores
                    // statuses it does not handle.
                    view10.setClickable(true);
                    View wishView = webViewActivity.wishLabel;
                    wishView.setOnClickListener(new WishClickListener(wishArr[0], webViewActivity, innerActivity));
                    View wishIcon = webViewActivity.wishIcon;
                    wishIcon.setClickable(true);
                    View wishIcon1 = webViewActivity.wishIcon;
                    wishIcon1.setOnClickListener(new WebViewWishClickListener(wishArr[0], webViewActivity, innerActivity));
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("WebViewActivity updateWishView error :", e, true);
            }
        }
        // This also runs for a new placeholder, so a wish known only by its ID gets its status
        // fetched, with the activity as listener.
        if (this.refresh) {
            Wish wish = wishArr[0];
            wish.setWishListener(webViewActivity);
            wishArr[0].getWishStatus();
        }
    }
}
