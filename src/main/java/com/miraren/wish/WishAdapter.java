/*
 * The adapter maps each TypedItem's type to one of three holders. A wisher row shows the Wisher's
 * name, place, time, comment and picture, and the sort header shows the icon held in its
 * WishersActivity.SortHeader value. items is public and changed from outside. Any caller that
 * changes it must notify the adapter, except through removeItem, which notifies by itself. Row
 * clicks reach clickListener, which is set only when the constructor's context implements
 * ItemClickListener; otherwise taps do nothing. A null entry in items is shown as a loading row.
 */
package com.miraren.wish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miraren.R;
import com.miraren.model.json.Wisher;

import app.model.TypedItem;
import app.network.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the wishers and responders lists, keyed by TypedItem.type: 0 is the loading row at the
 * end of a page, 1 the sort header (WishersActivity.SortHeader) and 2 a Wisher.
 */
public final class WishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callers set these values as TypedItem.type. A type other than 1 or 2 gets the loading layout
     * in onCreateViewHolder.
     */
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_SORT_HEADER = 1;
    public static final int TYPE_WISHER = 2;

    public final List<TypedItem> items = new ArrayList<>();
    public final Context context;
    public ItemClickListener clickListener;

    public WishAdapter(Context context) {
        this.context = context;
        // The host screen gets the clicks when it implements ItemClickListener.
        if (context instanceof ItemClickListener) {
            clickListener = (ItemClickListener) context;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TypedItem item = items.get(position);
        // A null entry is shown as a loading row.
        return item != null ? item.type : TYPE_LOADING;
    }

    /**
     * Removes the row at position when it is of the given type (the loading row once a page has
     * arrived or failed).
     */
    public void removeItem(int type, int position) {
        // Because the position and type are checked first, a stale position does nothing instead
        // of removing the wrong row. Example: with the loading row at index 20,
        // removeItem(TYPE_LOADING, 20) removes it; if index 20 now holds a Wisher, nothing
        // changes.
        if (position >= 0 && position < items.size() && items.get(position) != null
                && items.get(position).type == type) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SORT_HEADER) {
            return new SortHeaderHolder(inflater.inflate(R.layout.item_wisher_sort_header, parent, false));
        } else if (viewType == TYPE_WISHER) {
            return new WisherHolder(inflater.inflate(R.layout.item_wisher, parent, false));
        }
        // This layout serves TYPE_LOADING and any unknown type.
        return new LoadingHolder(inflater.inflate(R.layout.item_feed_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypedItem item = items.get(position);
        // Loading holders have nothing to bind. A WisherHolder exists only for type 2, so that
        // item is non-null and its value is expected to be a Wisher.
        if (holder instanceof SortHeaderHolder) {
            ((SortHeaderHolder) holder).bind(item);
        } else if (holder instanceof WisherHolder) {
            ((WisherHolder) holder).bind((Wisher) item.value);
        }
    }

    /**
     * Joins the non-blank name parts, trimmed, with single spaces. Example: " Ram ", null, "Patel"
     * gives "Ram Patel", and all-blank parts give "".
     */
    static String fullName(Wisher wisher) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{wisher.FirstName, wisher.MiddleName, wisher.LastName}) {
            if (part != null && part.trim().length() > 0) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }

    /**
     * Example: village "Anand" and area "Gujarat" give "Anand, Gujarat"; if only one is non-blank,
     * that one is returned; if both are blank, "" is returned.
     */
    static String place(Wisher wisher) {
        String village = wisher.Village == null ? "" : wisher.Village.trim();
        String area = wisher.Area == null ? "" : wisher.Area.trim();
        if (village.length() > 0 && area.length() > 0) return village + ", " + area;
        return village.length() > 0 ? village : area;
    }

    public final class WisherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final RoundedImageView imageView;
        public final TextView nameView;
        public final TextView placeView;
        public final TextView timeView;
        public final TextView commentView;
        public Wisher wisher;

        WisherHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_wisher);
            nameView = itemView.findViewById(R.id.tv_wisher_name);
            placeView = itemView.findViewById(R.id.tv_wisher_place);
            timeView = itemView.findViewById(R.id.tv_wisher_time);
            commentView = itemView.findViewById(R.id.tv_wisher_comment);
            itemView.setOnClickListener(this);
        }

        void bind(Wisher wisher) {
            this.wisher = wisher;
            nameView.setText(fullName(wisher));
            String place = place(wisher);
            placeView.setText(place);
            // An empty place hides its line, so the row closes up.
            placeView.setVisibility(place.length() > 0 ? View.VISIBLE : View.GONE);
            timeView.setText(wisher.WhenWished);
            boolean hasComment = wisher.Comment != null && wisher.Comment.trim().length() > 0;
            // The text is cleared when there is no comment so that a recycled row does not keep
            // the previous text. A comment that is shown is left untrimmed.
            commentView.setText(hasComment ? wisher.Comment : "");
            commentView.setVisibility(hasComment ? View.VISIBLE : View.GONE);
            // The placeholder is set on every bind, so a recycled row never shows the previous
            // wisher's picture while loading or when there is no URL.
            imageView.setImageResource(R.drawable.ic_profile);
            if (wisher.ImageUrl != null && wisher.ImageUrl.length() > 0) {
                ImageLoader.loadInto(imageView, wisher.ImageUrl);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && wisher != null) {
                // The name is rebuilt from the bound Wisher at click time.
                clickListener.onProfileClick(wisher.ProfileID, fullName(wisher));
            }
        }
    }

    public final class SortHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView sortIcon;
        public TypedItem item;

        SortHeaderHolder(View itemView) {
            super(itemView);
            sortIcon = itemView.findViewById(R.id.img_sort);
            itemView.setOnClickListener(this);
        }

        void bind(TypedItem item) {
            this.item = item;
            // Any other value leaves whatever icon the recycled view showed before.
            if (item.value instanceof WishersActivity.SortHeader) {
                sortIcon.setImageResource(((WishersActivity.SortHeader) item.value).sortIconId);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && item != null) {
                // The whole item is passed on, so the listener can read its SortHeader value.
                clickListener.onItemClick(item);
            }
        }
    }

    /**
     * Loading rows have no views to bind.
     */
    public static final class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row clicks: onItemClick for the sort header, onProfileClick for a wisher or responder.
     */
    public interface ItemClickListener {
        /**
         * Called when the sort header row is tapped.
         */
        void onItemClick(TypedItem item);

        /**
         * Called when a wisher row is tapped.
         */
        void onProfileClick(long profileID, String profileName);
    }
}
