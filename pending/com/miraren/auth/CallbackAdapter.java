package com.miraren.auth;

import android.view.View;

import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.inbox.model.VHDataListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.feed.BasicFeedProfileObserver;
import app.feed.NewMessageFragment;

import j$.util.Objects;

import java.util.Calendar;

import view.tree.c1_2;
import view.tree.v_2;

/**
 * One adapter for several unrelated interfaces. Each method casts target to a different type, so
 * it must be built with the type the called interface expects, or a ClassCastException follows.
 */
public final class CallbackAdapter implements ApiResponseListener, v_2, VHDataListener {

    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    /**
     * Any error still lets registration go on.
     */
    @Override
    public void apiErrorListener( int errorCode) {
        NewRegActivity activity = (NewRegActivity) target;
        activity.proceedWithRegistration();
    }

    /**
     * Registration goes on unless the server requires mobile verification. In that case it stops
     * if the check cannot be cancelled, or if it was not already cancelled today. Any other data,
     * null, or an exception also lets it go on.
     */
    @Override
    public void apiSuccessListener( Object data) {
        NewRegActivity activity = (NewRegActivity) target;
        try {
            if (data instanceof GetJSONResponseHelper.GetRegStatusResponse) {
                GetJSONResponseHelper.GetRegStatusResponse response = (GetJSONResponseHelper.GetRegStatusResponse) data;
                if (response.Status == 1 && response.Navigation.equalsIgnoreCase("keepsame")
                        && response.IsRequireMobileVerification) {
                    if (!response.IsCancellable) {
                        return;
                    }
                    // Go on only if the verification was already cancelled today.
                    if (VVPollApp.sharedPreferences.getLong("LastMobileVerificationCancelled", 0L)
                            != AppUtils.getStartOfDayMillis(Calendar.getInstance())) {
                        return;
                    }
                }
                activity.proceedWithRegistration();
                return;
            }
            activity.proceedWithRegistration();
        } catch (Exception e) {
            activity.proceedWithRegistration();
        }
    }

    @Override
    public c1_2 b( View view, c1_2 windowInsets) {
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) target;
        c1_2 newInsets;
        // Insets are kept only when the layout fits system windows; otherwise null is stored.
        if (toolbarLayout.getFitsSystemWindows()) {
            newInsets = windowInsets;
        } else {
            newInsets = null;
        }
        // A layout pass is requested only when the stored value changes, not on every dispatch.
        if (!Objects.equals(toolbarLayout.M, newInsets)) {
            toolbarLayout.M = newInsets;
            toolbarLayout.requestLayout();
        }
        return windowInsets.a.c();
    }

    @Override
    public void onReqGetBasicFeedProfile(long feedlinkID,long feedcategory,int groupId) {
        NewMessageFragment fragment = (NewMessageFragment) target;
        fragment.viewModel.getBasicFeedProfile(feedcategory, groupId, feedlinkID)
                .observe(fragment, new BasicFeedProfileObserver(fragment));
    }

    @Override
    public void onReqGetWishStatus(long entityID,int entityType) {
    }

    @Override
    public void apiErrorListener(int errorCode, String tag, String message) {
        androidx.credentials.provider.b_2.b();
        throw null;
    }

}
