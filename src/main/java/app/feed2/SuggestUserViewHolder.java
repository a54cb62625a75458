/*
 * For the img_menu icon, builds a popup from menu_feed_item whose Share item gets a grey-tinted
 * forward icon and a translated, styled title, and shows it with icons forced visible.
 * ShareMenuClickListener carries the row position into that popup. Every other click goes straight
 * to listener.onViewLongClick. The position is read once per click, before either branch runs.
 */
package app.feed2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.translation.CTLangManager;
import com.google.android.material.card.MaterialCardView;

/**
 * Holder for a suggested-user card. The menu icon opens a popup with a styled Share item; any
 * other click goes to listener.
 */
public final class SuggestUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView message, suvicharTitle, suvicharText;
    public FeedActionListener listener;
    public ImageView personImage, closeImage, menuImage, shareImage;
    public Button actionButton;
    public MaterialCardView suvicharLayout;

    public SuggestUserViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();

        if (v.getId() == R.id.img_menu) {
            ImageView imageView = (ImageView) v;
            try {
                Context context = imageView.getContext();
                androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(context, imageView);
                // getMenu returns the menu object that inflate fills, so fetching it before
                // inflating still lets findItem below see the Share item.
                androidx.appcompat.view.menu.MenuBuilder menu = (androidx.appcompat.view.menu.MenuBuilder) popup.getMenu();
                popup.inflate(R.menu.menu_feed_item);
                MenuItem menuItem;

                // If menu_share is missing, findItem returns null, the next call throws, and the
                // catch logs it so no popup is shown.
                menuItem = menu.findItem(R.id.menu_share);
                menuItem.setIcon(imageView.getContext().getResources().getDrawable(R.drawable.ic_forward));
                Drawable drawable = menuItem.getIcon();
                // mutate() gives this drawable its own state, so the SRC_IN grey filter does not
                // tint other places that use ic_forward.
                drawable.mutate().setColorFilter(androidx.core.content.ContextCompat.getColor(VVPollApp.instance.getApplicationContext(), R.color.ic_color_grey), PorterDuff.Mode.SRC_IN);
                menuItem.setIcon(drawable);
                String trans = CTLangManager.getInstance().translate("Share");
                CharSequence styledTitle = CTLangManager.getInstance().buildStyledTextAuto(trans, false, false);
                menuItem.setTitle(styledTitle);
                popup.setOnMenuItemClickListener(new ShareMenuClickListener(this, pos, imageView));
                // A MenuPopupHelper over the popup's menu is shown instead of popup.show() so that
                // setForceShowIcon can display the tinted icon next to the title.
                androidx.appcompat.view.menu.MenuPopupHelper popupHelper = new androidx.appcompat.view.menu.MenuPopupHelper(imageView.getContext(), menu, imageView);
                popupHelper.setForceShowIcon(true);
                popupHelper.show();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("VHFeedSuggestUserActionItem showPopupMenu error :", e, true);
            }
        } else {
            // Clicks on any other view are ignored while the holder is unbound.
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onViewLongClick(v, pos);
            }
        }
    }
}
