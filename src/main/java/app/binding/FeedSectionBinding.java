/*
 * Gives typed access to a feed section's title view and tracks whether a rebind is pending; there
 * are no data variables. invalidateAll() sets a lock-guarded dirty flag and requests a rebind,
 * hasPendingBindings() reads the flag, and executeBindings() resets it to 0.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.miraren.R;

public final class FeedSectionBinding extends FeedSectionBindingBase {
    /**
     * txtFeedSectionTitle maps to slot 1 and recyclerFeedItems to slot 2.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Every read and write of this flag in the class sits inside synchronized(this).
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtFeedSectionTitle, 1);
        sViewsWithIds.put(R.id.recyclerFeedItems, 2);
    }

    public FeedSectionBinding(DataBindingComponent bindingComponent, View root, TextView txtTitle) {
        super(bindingComponent, root, txtTitle);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Any nonzero value makes hasPendingBindings() report true until executeBindings() clears it. requestRebind() runs only after the flag is
     * set.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
