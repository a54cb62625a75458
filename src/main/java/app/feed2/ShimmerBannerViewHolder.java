package app.feed2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Placeholder row shown while the scroll banners load; it binds nothing.
 */
public final class ShimmerBannerViewHolder extends RecyclerView.ViewHolder {
    public ShimmerBannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
