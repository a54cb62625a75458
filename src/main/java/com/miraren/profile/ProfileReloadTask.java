/*
 * Wraps one of two deferred actions in a Runnable, chosen by which constructor built it. run
 * checks the activity field first, so a task built with an activity never reaches the kind switch.
 * The other form carries an untyped target and payload, which the switch casts to the types that
 * kind expects.
 */
package com.miraren.profile;

import android.content.Context;

import com.miraren.AppUtils;
import com.miraren.CTNavigation;

import app.model.Wish;

/**
 * Dispatches on kind. Kind 0 opens the wishers list. Made with a ViewProfileActivity, it dismisses
 * the progress dialog and handles the profile response.
 */
public final class ProfileReloadTask implements Runnable {
    private final Object target;
    private final Object payload;
    private final int kind;
    public final ViewProfileActivity activity;
    public final String response;
    public final String cacheKey;

    /**
     * In this form activity is null, so run uses kind.
     */
    public ProfileReloadTask(final Object target, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.activity = null;
        this.response = null;
        this.cacheKey = null;
    }

    /**
     * kind -1 is never switched on, because run returns after handling the response.
     */
    public ProfileReloadTask(ViewProfileActivity activity, String response, String cacheKey) {
        this.activity = activity;
        this.response = response;
        this.cacheKey = cacheKey;
        this.target = null;
        this.payload = null;
        this.kind = -1;
    }

    @Override
    public void run() {
        if (activity != null) {
            ViewProfileActivity ctx = activity;
            // The progress dialog is dismissed before the response is handled.
            ctx.dismissProgressDialog();
            ctx.handleProfileResponse(response, cacheKey);
            return;
        }
        // Kinds other than 0 fall through and do nothing.
        switch (kind) {
            case 0:
               {
                // Open the wishers list when the wishers are visible and the feature is allowed
                Wish wish = (Wish) target;
                // Kind 0 expects a Wish as target and a FamilyFeedAdapter as payload; the adapter
                // supplies the context for the login check and navigation.
                final Context context = ((FamilyFeedAdapter) payload).context;
                if (wish != null && !wish.isWisherHidden()) {
                    if (AppUtils.checkLoginForFeature(context, "Get Wishers")) {
                        CTNavigation.openWishers(context, wish, "wish_cnt");
                    }
                }                
               }
                break;
        }
        
    }
}
