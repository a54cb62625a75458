package com.miraren.profile;

import android.content.Context;

import com.miraren.CTActions;
import com.miraren.CTUtils;

import app.model.Wish;

/**
 * Dispatches on kind. Kind 0 opens the wishers list, and every other value takes the default
 * branch.
 */
public final class ProfileReloadTask implements Runnable {
    private final Object target;
    private final Object payload;
    private final int kind;

    public ProfileReloadTask(final Object target, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                {
                // Any kind other than 0 lands here. Target and payload must have the cast types,
                // or a ClassCastException is thrown.
                final com.google.android.exoplayer2.source.l_2 holder = (com.google.android.exoplayer2.source.l_2) target;
                final t6.u_2 timeline = (t6.u_2) payload;
                holder.G = holder.z == null ? timeline : new t6.u_2.b_2(com.google.android.exoplayer2.C.TIME_UNSET);
                holder.H = timeline.i();
                holder.I = !holder.N && timeline.i() == com.google.android.exoplayer2.C.TIME_UNSET;
                holder.J = holder.I ? 7 : 1;
                holder.o.v(timeline.d(), holder.I, holder.H);
                if (!holder.D) {
                    holder.z();
                }
                }
                break;

            case 0:
               {
                // Open the wishers list when the wishers are visible and the feature is allowed
                Wish wish = (Wish) target;
                // For kind 0, payload must be a FamilyFeedAdapter, since its context is used for
                // login checks and navigation.
                final Context context = ((FamilyFeedAdapter) payload).context;
                // A null wish, or one whose wishers are hidden, does nothing.
                if (wish != null && !wish.isWisherHidden()) {
                    if (CTUtils.checkLoginForFeature(context, "Get Wishers")) {
                        CTActions.openWishers(context, wish, "wish_cnt");
                    }
                }                
               }
                break;
        }
        
    }
}
