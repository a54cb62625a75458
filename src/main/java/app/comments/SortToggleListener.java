/*
 * Switches the comment list between ascending and descending order when the sort header is
 * clicked, rebuilds the list and then requests comments. The holder's binding position picks an
 * item from the adapter's items, and the work runs only if that item has type 1 and the adapter
 * has a bottom sheet. The bottom sheet owns the shared state: sortOrder, currentPage, its items
 * list and the adapter it feeds. Its items are rebuilt first and copied into the adapter before
 * requestNextPage runs.
 */
package app.comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;

import app.model.TypedItem;

import java.util.ArrayList;

public final class SortToggleListener implements View.OnClickListener { public final CommentListAdapter owner;
    public final CommentListAdapter.SectionViewHolder holder;

    public SortToggleListener(CommentListAdapter owner, CommentListAdapter.SectionViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentListAdapter o = owner;
        ArrayList<TypedItem> items = o.items;
        int pos = holder.getBindingAdapterPosition();
        // A click on a holder without a position does nothing, which also prevents items.get(-1)
        // from being called.
        if (pos != RecyclerView.NO_POSITION) {
            TypedItem clickedItem = items.get(pos);
            CommentsBottomSheet.ValueHolder viewHolder = (CommentsBottomSheet.ValueHolder) clickedItem.value;

            CommentsBottomSheet comments = o.comments;
            if (comments != null) {
                TypedItem selTV = items.get(pos);
                ArrayList<TypedItem> commentItems = comments.items;
                int clickType = selTV.type;
                if (clickType == 1) {
                    CommentsBottomSheet.ValueHolder selValue = (CommentsBottomSheet.ValueHolder)selTV.value;
                    int icon;

                    // toggle the sort order and its header icon
                    if (comments.sortOrder.equals("Asc")) {
                        comments.sortOrder = "Desc";
                        icon = R.drawable.ic_sort_desc;
                        // Descending starts past the last page, so a lastPage of 4 sets
                        // currentPage to 5, while ascending resets it to 0; requestNextPage then
                        // runs with this value.
                        comments.currentPage = comments.lastPage + 1;
                    } else {
                        comments.sortOrder = "Asc";
                        icon = R.drawable.ic_sort_asc;
                        comments.currentPage = 0;
                    }

                    // rebuild the list with the new sort header and hand it to the adapter
                    commentItems.clear();
                    ArrayList<TypedItem> itemList = comments.buildItemList();
                    commentItems.addAll(itemList);
                    // The new header item goes after everything buildItemList returns and carries
                    // the icon that matches the new order.
                    TypedItem tv = new TypedItem(1, new CommentsBottomSheet.ValueHolder(icon));
                    commentItems.add(tv);

                    CommentListAdapter adapter = comments.adapter;
                    ArrayList<TypedItem> adapterItems = adapter.items;
                    adapterItems.clear();
                    adapterItems.addAll(commentItems);

                    // The whole list has been replaced, so the adapter is told that every item may
                    // have changed.
                    adapter.notifyDataSetChanged();

                    comments.requestNextPage();
                }
            }
        }
    }
}
