/*
 * Holds the category text view of a list row and forwards a tap on the whole row to a
 * FeedActionListener, along with the row's adapter position.
 */
package com.miraren.matrimony;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;
import com.miraren.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final FeedActionListener listener;
    public final TextView categoryText;

    public CategoryViewHolder(View view, FeedActionListener listener) {
        super(view);
        this.listener = listener;
        categoryText = (TextView) view.findViewById(R.id.txt_category);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // A position of -1 (NO_POSITION) means the holder is not bound, so such clicks are
        // ignored, as are clicks with no listener; a plain click is reported through
        // onViewLongClick.
        int pos = getBindingAdapterPosition();
        FeedActionListener it = listener;
        if (it != null && pos != -1) {
            it.onViewLongClick(view, pos);
        }
    }
}
