package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import c1.c_2;
import com.miraren.R;

public final class CandidateSearchBinding extends AbstractCandidateBinding {

    public static final SparseIntArray viewIds;
    static {
        // Maps five view ids to indices 1 to 5, leaving index 0 unmapped.
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.recycler_view, 1
                );
        viewIds.put(
                R.id.candidate_search_card_view, 2
                );
        viewIds.put(
                R.id.layout_option, 3
                );
        viewIds.put(
                R.id.img_option, 4
                );
        viewIds.put(
                R.id.txt_title, 5
                );
    }

    public long dirtyFlags;

    @Override
    public final void h() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Raises bit 1 under the lock. p() is called outside the synchronized block.
     */
    @Override
    public final void m() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        p();
    }

    /**
     * Forwards in base-class order: the card, the list, then the empty text view.
     */
    public CandidateSearchBinding(c_2 contextComponent, View rootComponent, CardView cardView, RecyclerView recyclerView, TextView emptyView) {
        super(contextComponent, rootComponent, cardView, recyclerView, emptyView);
    }
}
