/*
 * RecyclerView row holder with one title text view, which the constructor leaves null.
 */
package app.feed2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public TextViewHolder(View view) {
        super(view);
    }
}
