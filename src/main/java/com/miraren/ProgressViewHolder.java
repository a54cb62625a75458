/*
 * Holder for a list's loading row. It finds progress_bar in the row, and styleProgressBar makes it
 * indeterminate and draws it at half size. Scaling changes only the drawing, not the space the bar
 * takes in layout.
 */
package com.miraren;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressViewHolder extends RecyclerView.ViewHolder {
    public final ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
    }

    public final void styleProgressBar() {
        ProgressBar bar = this.progressBar;
        bar.setIndeterminate(true);
        bar.setScaleX(0.5F);
        bar.setScaleY(0.5F);
    }
}
