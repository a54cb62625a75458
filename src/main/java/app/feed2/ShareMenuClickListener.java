/*
 * Handles clicks in the popup that SuggestUserViewHolder opens for one row. Choosing the Share
 * item forwards the menu icon and the row position to the holder's listener as onViewLongClick;
 * other items do nothing.
 */
package app.feed2;

import android.view.MenuItem;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;

public final class ShareMenuClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final SuggestUserViewHolder viewHolder;
    public final int position;
    public final ImageView anchorView;
    public ShareMenuClickListener(SuggestUserViewHolder viewHolder, int position, ImageView anchorView) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.anchorView = anchorView;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            // position was read when the popup opened, so a row that was unbound at that point
            // (NO_POSITION) is ignored.
            if (viewHolder.listener != null && position != RecyclerView.NO_POSITION) {
                viewHolder.listener.onViewLongClick(anchorView, position);
            }
        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
