/*
 * Works out the text for a feed item's comment box, then posts a CommentEditRunnable carrying it
 * to the main executor. The text is the value WishManager holds for the wish, when that value is
 * non-empty. Otherwise it is a prompt: the wish type's comment prompt, or else the translated
 * default. The flag passed along says which of the two was chosen.
 */
package com.miraren.profile;

import app.feed.AppExecutors;
import app.model.Wish;
import app.model.WishType;
import app.wish.WishManager;

import com.miraren.ActivityLogger;
import com.miraren.translation.CTLangManager;

public final class CommentEditClickTask implements Runnable {
    public final long itemId;
    public final Object holder;
    public final FamilyFeedAdapter adapter;
    public final int position;

    public CommentEditClickTask(long itemId, Object holder, FamilyFeedAdapter familyFeedAdapter, int position) {
        this.itemId = itemId;
        this.holder = holder;
        this.adapter = familyFeedAdapter;
        this.position = position;
    }

    @Override
    public final void run() {
        final long wishId = this.itemId;
        final Object holder = this.holder;
        final FamilyFeedAdapter adapter = this.adapter;
        final int clickPos = this.position;
        try {
            Wish wish = WishManager.getInstance().getWishStatus(wishId);
            String commentPrompt = CTLangManager.getInstance().translate("Write new message ?");
            String wishMessage = "";
            boolean isPrompt = true;

            // With no wish for the id, the flag stays true and the default prompt is used; the
            // null wish is still passed on to the runnable.
            if (wish != null) {
                final WishType type = WishType.shared().getWishInfo(wish.getType());
                if (type != null) {
                    final String prompt = type.getCommentPrompt();
                    if (!(prompt == null || prompt.length() == 0)) {
                        commentPrompt = type.getCommentPrompt();
                    }
                }
                wishMessage = WishManager.getInstance().getUrlByWishId(wish.getID());
                // Example: a wish whose stored value is empty gets isPrompt true, and if its type
                // has a non-empty prompt P, the box gets P.
                if (wishMessage == null || wishMessage.length() <= 0) {
                    isPrompt = true;
                } else {
                    isPrompt = false;
                }
            }
            if (isPrompt) {
                wishMessage = commentPrompt;
            } else if (wishMessage == null) {
                wishMessage = "";
            }
            final String finalMessage = wishMessage;
            final boolean finalIsPrompt = isPrompt;
            final Wish finalWish = wish;
            AppExecutors.getInstance().mainExecutor.execute(new CommentEditRunnable(finalWish, holder, adapter, finalMessage, finalIsPrompt, clickPos));
        } catch (final Exception e) {
            ActivityLogger.logErrorReport("FamilyFeedAdapter processCommentEditTextClick error:", e, true);
        }
    }
}
