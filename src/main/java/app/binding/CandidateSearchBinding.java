/*
 * Concrete binding for the candidate search card layout. It tracks pending work in one long value
 * guarded by its own lock. invalidateAll() sets the value and schedules a rebind,
 * executeBindings() clears it without touching any view, and hasPendingBindings() reports whether
 * it is nonzero.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;

public final class CandidateSearchBinding extends AbstractCandidateBinding {

    /**
     * Maps each listed view id to its slot index; the indexes run from 1 to 5.
     */
    public static final SparseIntArray viewIds;
    static {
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

    /**
     * Zero means clean. In this class the value is read and written only inside blocks
     * synchronized on this object.
     */
    public long dirtyFlags;

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Raises bit 1 under the lock. requestRebind() is called outside the synchronized block.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Schedules a pending-binding pass through ViewDataBinding, which leads back to
        // executeBindings().
        requestRebind();
    }

    public CandidateSearchBinding(DataBindingComponent contextComponent, View rootComponent, CardView cardView, RecyclerView recyclerView, TextView emptyView) {
        super(contextComponent, rootComponent, cardView, recyclerView, emptyView);
    }

    /**
     * Accepts any variable id, ignores the value and returns true.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so no observed field change ever marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
