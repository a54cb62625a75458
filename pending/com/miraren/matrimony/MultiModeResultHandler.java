/*
 * Sends one callback value to one of two screens, chosen by the kind given at construction. Kind 0
 * reads the target as a PaymentActivity and the value as an Integer code, and shows a toast. Any
 * other kind reads the target as a BannerDetailsFragment and the value as a BannerLoadingState. It
 * then switches between the loading view and the banner list, pushes the banner into the feed
 * helper and adapter, queues video autoplay and shows any error. Both paths return the same
 * constant.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.model.TypedItem;
import app.banner.BannerAutoPlayRunnable;
import app.banner.BannerDetailsFragment;
import banner.viewmodel.BannerLoadingState;
import app.feed.MessageFeedAdapter;
import app.feed2.FeedComposer;

public final class MultiModeResultHandler implements ac.l_2 {
    /**
     * Picks the branch in invoke; only 0 has its own case, and every other value takes the banner
     * path.
     */
    public final int kind;
    /**
     * Cast in invoke to the type that the kind implies, so a target that does not match its kind
     * fails with ClassCastException.
     */
    public final Object target;

    public MultiModeResultHandler(Object instance, int type) {
        kind = type;
        target = instance;
    }

    @Override
    public final Object invoke(Object it) {
        int type = this.kind;
        Object targetInstance = this.target;

        switch (type) {
            case 0: {
                PaymentActivity activity = (PaymentActivity) targetInstance;
                Integer code = (Integer) it;
                // A null code falls through to the generic message; only code 1 gets the
                // no-internet text.
                if (code != null && code == 1) {
                    com.miraren.CTUtils.showToast(activity, activity.getResources().getString(com.miraren.R.string.no_internet), 0);
                } else {
                    com.miraren.CTUtils.showToast(activity, activity.getResources().getString(com.miraren.R.string.err_msg), 0);
                }
                break;
            }
            default: {
                BannerDetailsFragment fragment = (BannerDetailsFragment) targetInstance;
                BannerLoadingState state = (BannerLoadingState) it;

                // While loading, the loading view is shown (VISIBLE) and the list hidden (GONE),
                // and the method stops there; the banner and error fields are not read in this
                // state.
                if (state.isLoading) {
                    View loadingView = fragment.loadingView;
                    if (loadingView != null) {
                        loadingView.setVisibility(0);
                    }
                    View list = fragment.bannerList;
                    if (list != null) {
                        list.setVisibility(8);
                    }
                    break;
                }

                fragment.showRecyclerView();
                fragment.hideProgress();
                GetJSONResponseHelper.TopBannerItem banner = state.bannerData;
                if (banner != null) {
                    fragment.showRecyclerView();
                    fragment.hideProgress();
                    // The banner is wrapped as a single typed item tagged 24, and the same
                    // one-item list goes to both the helper and the adapter.
                    ArrayList<TypedItem> feeds = new ArrayList<>();
                    feeds.add(new TypedItem(24, banner));
                    // A failure in either update is logged and shown as an error, but the video
                    // autoplay below is still attempted.
                    try {
                        FeedComposer feedComposer = fragment.itemListHelper;
                        if (feedComposer != null) {
                            feedComposer.replaceRows(feeds);
                        }
                        MessageFeedAdapter feedAdapter = fragment.bannerAdapter;
                        if (feedAdapter != null) {
                            feedAdapter.prependFeedItems(feeds);
                        }
                    } catch (Exception e) {
                        String msg = "BannerDetailsFragment displayBanner error:";
                        ActivityLogger.logErrorReport(msg, e, true);
                        fragment.showError("Error displaying banner");
                    }

                    String videoUrl = banner.StreamVideo;
                    // Autoplay runs only for a non-empty stream URL; posting to the list view
                    // queues it on the UI thread instead of running it now.
                    if (videoUrl != null && videoUrl.length() != 0) {
                        try {
                            View container = fragment.bannerList;
                            if (container != null) {
                                Runnable autoPlayTask = new BannerAutoPlayRunnable(fragment, 0);
                                container.post(autoPlayTask);
                            }
                        } catch (Exception e) {
                            String msg = "BannerDetailsFragment autoPlayVideo error:";
                            ActivityLogger.logErrorReport(msg, e, true);
                        }
                    }
                }
                // The error is checked even after a banner was shown, so a state carrying both
                // data and an error shows both.
                String errorMsg = state.error;
                if (errorMsg != null) {
                    fragment.showError(errorMsg);
                }
                break;
            }
        }

        return nb.y_2.a;
    }
}
