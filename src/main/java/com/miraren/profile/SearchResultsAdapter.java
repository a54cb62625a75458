/*
 * Shows a mixed list of search rows: fast search results with a photo and status badge, plain
 * search profiles, and a header with a clear action. The host activity serves as the listener when
 * it implements OnItemActionListener. Each holder keeps a tag back to this adapter and turns row
 * clicks into onProfileSelected with the row position, and header clear clicks into
 * onClearRecentClicked. getItemViewType returns the item's type, onCreateViewHolder inflates by
 * that type, and onBindViewHolder fills the views by the holder's class.
 */
package com.miraren.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

import app.model.TypedItem;
import app.network.ImageLoader;

/**
 * Each item's TypedItem.type picks the row: 0 is a fast search result, 1 a search profile and 2
 * the "Recently Searched" header. The value field must hold the matching profile class.
 */
public final class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources and for the image loader while binding.
     */
    public final Context context;
    /**
     * The given list is kept, not copied, so the adapter reads whatever the caller later puts in
     * it; the caller must notify the adapter after a change.
     */
    public final ArrayList<TypedItem> items;
    /**
     * Null when the host activity does not implement OnItemActionListener; every click handler
     * checks for that.
     */
    public OnItemActionListener listener;

    public interface OnItemActionListener {
        void onClearRecentClicked();

        /**
         * Receives the clicked row's adapter position, which indexes items.
         */
        void onProfileSelected(int i);
    }

    /**
     * Holder for fast search rows; onCreateViewHolder fills its view fields and tag right after
     * construction, not the constructor.
     */
    public static final class FastSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView areaView;
        public ImageView aliveIcon;
        public ImageView imageView;
        public TextView nameView;
        /**
         * Back-reference to the adapter, read at click time so the current listener is used.
         */
        public SearchResultsAdapter tag;
        public TextView villageView;

        public FastSearchViewHolder(View view) {
            super(view);
        }

        /**
         * The click is dropped when getAdapterPosition() returns RecyclerView.NO_POSITION, when no adapter is set or when no listener is
         * set.
         */
        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            SearchResultsAdapter searchResultsAdapter = this.tag;
            if (searchResultsAdapter != null && position != RecyclerView.NO_POSITION) {
                OnItemActionListener onItemActionListener = searchResultsAdapter.listener;
                if (onItemActionListener != null) {
                    onItemActionListener.onProfileSelected(position);
                }
            }
        }
    }

    /**
     * Holder for the header row; only its clear text view is given this holder as click listener.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView actionView;
        public TextView labelView;
        public SearchResultsAdapter tag;

        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            SearchResultsAdapter searchResultsAdapter = this.tag;
            // The id check limits the callback to the txtEdit view, the one view registered with
            // this holder in onCreateViewHolder.
            if (searchResultsAdapter != null && position != RecyclerView.NO_POSITION && view.getId() == R.id.txtEdit) {
                OnItemActionListener onItemActionListener = searchResultsAdapter.listener;
                if (onItemActionListener != null) {
                    onItemActionListener.onClearRecentClicked();
                }
            }
        }
    }

    /**
     * Holder for search profile rows, whose whole row view forwards clicks as onProfileSelected.
     */
    public static final class SearchProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView areaView;
        public TextView nameView;
        public SearchResultsAdapter tag;
        public TextView villageView;

        public SearchProfileViewHolder(View view) {
            super(view);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            SearchResultsAdapter searchResultsAdapter = this.tag;
            // Position is read at click time, so a click after items shift reports the current
            // index; NO_POSITION, returned while the adapter has pending updates, drops the click.
            if (searchResultsAdapter != null && position != RecyclerView.NO_POSITION) {
                OnItemActionListener onItemActionListener = searchResultsAdapter.listener;
                if (onItemActionListener != null) {
                    onItemActionListener.onProfileSelected(position);
                }
            }
        }
    }

    /**
     * Takes a raw list; each element is cast to TypedItem when read, so any other element type
     * fails at that point.
     */
    public SearchResultsAdapter(androidx.appcompat.app.AppCompatActivity activity, ArrayList arrayList) {
        this.context = activity;
        this.items = arrayList;
        try {
            // When the activity does not implement OnItemActionListener the cast throws
            // ClassCastException, which is caught, and listener stays null.
            this.listener = (OnItemActionListener) activity;
        } catch (ClassCastException e) {
            // the host activity does not handle item actions
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // A null element maps to type 0, so it gets a fast search row.
        TypedItem item = (TypedItem) this.items.get(i);
        if (item != null) {
            return item.type;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ArrayList<TypedItem> arrayList = this.items;
        // Branches on the holder's class, not on the view type, so the holder created for the type
        // decides how the row is filled.
        if (viewHolder instanceof SearchProfileViewHolder) {
            SearchProfileViewHolder searchProfileViewHolder = (SearchProfileViewHolder) viewHolder;
            TextView textView = searchProfileViewHolder.nameView;
            GetJSONResponseHelper.SearchProfile searchProfile = (GetJSONResponseHelper.SearchProfile) arrayList.get(i).value;
            String str = "";
            textView.setText(searchProfile.Name);
            TextView villageView = searchProfileViewHolder.villageView;
            villageView.setText(searchProfile.Village);
            TextView areaView = searchProfileViewHolder.areaView;
            StringBuilder sb = new StringBuilder();
            // A comma goes before the area only when both village and area are non-empty: village
            // "Ashford" with area "North" gives "Ashford" and ",North", while an empty village
            // gives just "North".
            if (searchProfile.Village.length() != 0 && searchProfile.Area.length() != 0) {
                str = ",";
            }
            sb.append(str);
            sb.append(searchProfile.Area);
            areaView.setText(sb.toString());
            AppUtils.applyAppFont(textView);
            AppUtils.applyAppFont(villageView);
            AppUtils.applyAppFont(areaView);
        } else if (viewHolder instanceof FastSearchViewHolder) {
            FastSearchViewHolder fastSearchViewHolder = (FastSearchViewHolder) viewHolder;
            TextView nameView = fastSearchViewHolder.nameView;
            ImageView imageView = fastSearchViewHolder.aliveIcon;
            GetJSONResponseHelper.FastSearchProfile fastSearchProfile = (GetJSONResponseHelper.FastSearchProfile) arrayList.get(i).value;
            // A non-alive profile shows ic_non_alive whatever IsActive says; an alive active one
            // shows ic_active, and an alive inactive one hides the badge with GONE.
            if (!fastSearchProfile.IsAlive) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackground(this.context.getResources().getDrawable(R.drawable.ic_non_alive));
            } else if (fastSearchProfile.IsActive) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackground(this.context.getResources().getDrawable(R.drawable.ic_active));
            } else {
                imageView.setVisibility(View.GONE);
            }
            TextView villageView = fastSearchViewHolder.villageView;
            nameView.setText(fastSearchProfile.PersonName);
            villageView.setText(fastSearchProfile.SecondLine);
            ImageView photoView = fastSearchViewHolder.imageView;
            String imageUrl = fastSearchProfile.ImageUrl;
            // A new ImageLoader is made for each bind and passed, with this adapter, the holder,
            // the position and the photo view, to SearchImageCallback, which receives the result.
            ImageLoader imageLoader = new ImageLoader(this.context);
            imageLoader.load(imageUrl, new SearchImageCallback(this, fastSearchViewHolder, i, imageLoader, photoView));
            AppUtils.applyAppFont(nameView);
            AppUtils.applyAppFont(villageView);
            // areaView of a fast search row gets the app font but no text here.
            AppUtils.applyAppFont(fastSearchViewHolder.areaView);
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            TextView labelView = headerViewHolder.labelView;
            // The label is translated through PlaylistListBundleCreator.setTranslatedText and the
            // clear text through CTLangManager, so both follow the current language on each bind.
            PlaylistListBundleCreator.setTranslatedText(labelView, "Recently Searched");
            TextView clearView = headerViewHolder.actionView;
            clearView.setText(CTLangManager.getInstance().translate("Clear"));
            AppUtils.applyAppFont(labelView);
            AppUtils.applyAppFont(clearView);
            // Its click listener was attached in onCreateViewHolder; this keeps the view
            // clickable.
            clearView.setClickable(true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // The view type picks the layout; each new holder gets its tag and view lookups here, and
        // findViewById leaves a field null if an id is missing from the layout.
        if (i == 0) {
            View inflate = from.inflate(R.layout.fast_search_item, viewGroup, false);
            FastSearchViewHolder fastSearchViewHolder = new FastSearchViewHolder(inflate);
            fastSearchViewHolder.tag = this;
            fastSearchViewHolder.imageView = (ImageView) inflate.findViewById(R.id.imgPerson);
            fastSearchViewHolder.nameView = (TextView) inflate.findViewById(R.id.txtPersonName);
            fastSearchViewHolder.villageView = (TextView) inflate.findViewById(R.id.txtVillage);
            fastSearchViewHolder.areaView = (TextView) inflate.findViewById(R.id.txtArea);
            fastSearchViewHolder.aliveIcon = (ImageView) inflate.findViewById(R.id.imgAliveActive);
            // The whole row routes clicks to FastSearchViewHolder.onClick.
            inflate.setOnClickListener(fastSearchViewHolder);
            return fastSearchViewHolder;
        } else if (i == 1) {
            View inflate = from.inflate(R.layout.activity_members_list_item, viewGroup, false);
            SearchProfileViewHolder searchProfileViewHolder = new SearchProfileViewHolder(inflate);
            searchProfileViewHolder.tag = this;
            searchProfileViewHolder.nameView = (TextView) inflate.findViewById(R.id.txtPersonName);
            searchProfileViewHolder.villageView = (TextView) inflate.findViewById(R.id.txtVillage);
            searchProfileViewHolder.areaView = (TextView) inflate.findViewById(R.id.txtArea);
            inflate.setOnClickListener(searchProfileViewHolder);
            return searchProfileViewHolder;
        } else if (i != 2) {
            android.util.Log.e("SearchResultsAdapter", "there is no type that matches the type " + i + " + make sure your using types correctly");
            return null;
        } else {
            // For the header only txtEdit gets the click listener, so taps elsewhere in the header
            // do nothing.
            view = from.inflate(R.layout.layout_src_header, viewGroup, false);
            final HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            headerViewHolder.tag = this;
            headerViewHolder.labelView = (TextView) view.findViewById(R.id.lblSearch);
            TextView textView = (TextView) view.findViewById(R.id.txtEdit);
            headerViewHolder.actionView = textView;
            textView.setOnClickListener(headerViewHolder);
            return headerViewHolder;
        }
    }
}
