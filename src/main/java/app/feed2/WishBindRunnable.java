/*
 * Binds the wish area of a banner item. run fetches the wish status from WishManager, then posts
 * the view work to the main executor. There, a missing wish is replaced by an empty placeholder
 * carrying the id. A found wish resets every wish view, then shows the count, wisher photo, icon,
 * label, comment area and optional exo button according to its type and status. Comment content is
 * bound separately by a CommentBindRunnable on the io executor. When attachListener is set, the
 * holder is registered as the wish's listener and a status request is started.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;

import app.feed.AppExecutors;
import app.model.Wish;
import app.model.WishType;
import app.wish.WishManager;

public final class WishBindRunnable implements Runnable {
    public final HousieAdBannerHolder owner;
    public final long wishId;
    public final boolean attachListener;

    public WishBindRunnable(HousieAdBannerHolder housieAdBannerHolder, long wishId, boolean attachListener) {
        this.owner = housieAdBannerHolder;
        this.wishId = wishId;
        this.attachListener = attachListener;
    }

    @Override
    public final void run() {
        // getClass() on the manager only forces getInstance to run and throws if it returns null;
        // the status lookup itself is a static call.
        WishManager.getInstance().getClass();
        // The one-element array lets the posted runnable swap in a placeholder wish that the
        // listener step below then uses.
        Wish[] wishes = {WishManager.getWishStatus(this.wishId)};
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Wish wish = wishes[0];
                // With no stored status, no views are changed; only the placeholder is created, so
                // a listener can still be attached.
                if (wish == null) {
                    wishes[0] = new Wish();
                    wishes[0].setID(wishId);
                } else {
                    View view = owner.itemView;
                    try {
                        // Every wish view is reset first so nothing from a previously bound wish
                        // lingers. INVISIBLE keeps the layout space, while GONE removes
                        // it.
                        owner.setWishLayoutVisible(false);
                        owner.wishLabel.setVisibility(View.GONE);
                        owner.wishSeparator.setVisibility(View.INVISIBLE);
                        owner.wishIcon.setVisibility(View.GONE);
                        owner.responderImage.setVisibility(View.GONE);
                        owner.wishLayout.setVisibility(View.INVISIBLE);
                        owner.commentLayout.setVisibility(View.GONE);
                        // An unknown type yields null here, so the wish views stay in their reset
                        // state.
                        WishType wishInfo = WishType.shared().getWishInfo(wish.getType());
                        if (wishInfo != null) {
                            owner.setWishLayoutVisible(true);
                            owner.wishLayout.setVisibility(View.VISIBLE);
                            owner.wishSeparator.setVisibility(View.VISIBLE);
                            // The count row shows only for a positive, unhidden count; e.g. count
                            // 3 shows the translated number 3, while count 0 or a hidden count
                            // leaves its space INVISIBLE.
                            if (wish.getCount() > 0 && !wish.isCountHidden()) {
                                if (!wish.isWisherHidden()) {
                                    Drawable drawable = owner.wisherImage.getDrawable();
                                    boolean hasImage = drawable != null;
                                    // A BitmapDrawable whose bitmap is null counts as no image, so
                                    // the profile placeholder is set before the wisher photo
                                    // loads.
                                    if (hasImage && drawable instanceof BitmapDrawable) {
                                        if (((BitmapDrawable) drawable).getBitmap() != null) {
                                            hasImage = true;
                                        } else {
                                            hasImage = false;
                                        }
                                    }
                                    if (!hasImage) {
                                        owner.wisherImage.setImageResource(R.drawable.ic_profile);
                                    }
                                    owner.setImageToView(view.getContext(), owner.wisherImage, owner.getBindingAdapterPosition(), wish.getLatestWisherPhotoUrl(), null, owner.bannerItem.HWID);
                                }
                                owner.wishCountLayout.setVisibility(View.VISIBLE);
                                // translateNumber formats the count through the language manager
                                // before the app font is applied.
                                owner.wishCountText.setText(CTLangManager.getInstance().translateNumber(wish.getCount()));
                                AppUtils.applyAppFont(owner.wishCountText);
                            } else {
                                owner.wishCountLayout.setVisibility(View.INVISIBLE);
                            }
                            owner.wishIcon.setVisibility(View.VISIBLE);
                            // Status 0 or 1 shows the type's icon and prompt; 4 shows the
                            // responder photo, response text and a double check; 5 hides icon and
                            // label; any other status shows a grey check with no label.
                            if (wish.getStatus() == 0 || wish.getStatus() == 1) {
                                owner.setImageToView(view.getContext(), owner.wishIcon, owner.getBindingAdapterPosition(), wishInfo.getIconUrl(), "", owner.bannerItem.HWID);
                                owner.wishLabel.setText(wishInfo.getPrompt());
                                owner.wishLabel.setVisibility(View.VISIBLE);
                                AppUtils.applyAppFont(owner.wishLabel);
                            } else if (wish.getStatus() == 4) {
                                owner.responderImage.setVisibility(View.VISIBLE);
                                owner.setImageToView(view.getContext(), owner.responderImage, owner.getBindingAdapterPosition(), wish.getLatestResponderPhotoUrl(), null, owner.bannerItem.HWID);
                                owner.wishIcon.setImageResource(R.drawable.ic_check_all);
                                owner.wishLabel.setText(wishInfo.getResponse());
                                owner.wishLabel.setVisibility(View.VISIBLE);
                                AppUtils.applyAppFont(owner.wishLabel);
                                owner.wishIcon.setVisibility(View.VISIBLE);
                            } else if (wish.getStatus() == 5) {
                                owner.wishLabel.setVisibility(View.GONE);
                                owner.wishIcon.setVisibility(View.GONE);
                            } else {
                                owner.wishIcon.setVisibility(View.VISIBLE);
                                owner.wishIcon.setImageResource(R.drawable.ic_check_grey);
                                owner.wishLabel.setVisibility(View.GONE);
                            }
                            // The comment area opens only when the wish allows comments; any
                            // exception from submitting the comment task is logged instead of
                            // thrown.
                            boolean commentAllowed = wish.isCommentAllowed();
                            if (commentAllowed) {
                                owner.commentDivider.setVisibility(View.VISIBLE);
                                owner.commentLayout.setVisibility(View.VISIBLE);
                                String commentPrompt = wishInfo.getCommentPrompt();
                                try {
                                    AppExecutors.getInstance().ioExecutor.execute(new CommentBindRunnable(owner, wish, commentPrompt));
                                } catch (Exception e) {
                                    ActivityLogger.logErrorReport("VHHousieAdBanner bindCommentUIView error :", e, true);
                                }
                            } else {
                                owner.commentDivider.setVisibility(View.GONE);
                                owner.commentLayout.setVisibility(View.GONE);
                            }
                            // The exo button is optional on this holder; when present, it follows
                            // the same status branches with its own styling.
                            if (owner.exoWishButton != null) {
                                Context context = view.getContext();
                                int imageSize = owner.getBindingAdapterPosition();
                                // 6 dp is converted to pixels using the display density, e.g. 12
                                // px at density 2, and used as padding around the check icons.
                                int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, owner.exoWishButton.getResources().getDisplayMetrics());
                                if (wish.getStatus() == 0 || wish.getStatus() == 1) {
                                    // For the pending statuses, the icon URL is kept in gifUrl and
                                    // the pending flag is cleared.
                                    owner.wishPending = false;
                                    owner.setImageToView(context, owner.exoWishButton, imageSize, wishInfo.getIconUrl(), "", owner.bannerItem.HWID);
                                    owner.exoWishButton.clearColorFilter();
                                    owner.exoWishButton.setBackground(null);
                                    owner.exoWishButton.setPadding(0, 0, 0, 0);
                                    owner.exoWishButton.setVisibility(View.VISIBLE);
                                    owner.gifUrl = wishInfo.getIconUrl();
                                } else if (wish.getStatus() == 4) {
                                    owner.exoWishButton.setBackgroundResource(R.drawable.bg_circle_semi_black);
                                    owner.exoWishButton.setPadding(applyDimension, applyDimension, applyDimension, applyDimension);
                                    owner.exoWishButton.setImageResource(R.drawable.ic_check_all);
                                    owner.exoWishButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                    owner.exoWishButton.setVisibility(View.VISIBLE);
                                } else {
                                    if (wish.getStatus() == 5) {
                                        owner.exoWishButton.setVisibility(View.GONE);
                                    } else {
                                        owner.exoWishButton.setBackgroundResource(R.drawable.bg_circle_semi_black);
                                        owner.exoWishButton.setPadding(applyDimension, applyDimension, applyDimension, applyDimension);
                                        owner.exoWishButton.setImageResource(R.drawable.ic_check_grey);
                                        owner.exoWishButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                        owner.exoWishButton.setVisibility(View.VISIBLE);
                                        // In the grey-check branch, a set wishSucceeded flag is
                                        // consumed once here and the gif or image is played.
                                        if (owner.wishSucceeded) {
                                            owner.wishSucceeded = false;
                                            owner.playGifOrImage();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // Any exception while binding is logged, and the views stay as far as
                        // binding got.
                        ActivityLogger.logErrorReport("VHHousieAdBanner bindWishUIView error :", exception, true);
                    }
                }
                // Runs for both found and placeholder wishes, after view binding, and makes the
                // wish layout visible even when the type was unknown.
                if (attachListener) {
                    Wish current = wishes[0];
                    owner.setWishLayoutVisible(true);
                    current.setWishListener(owner);
                    current.getWishStatus();
                }
            }
        });
    }
}
