/*
 * Concrete binding, built on RecyclerButtonBindingBase, for a layout with a title, a list and a
 * proceed button. It keeps one long dirty value under this object's lock. invalidateAll() sets it
 * and schedules a rebind, executeBindings() zeroes it, and setVariable() and onFieldChange()
 * ignore their input.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;
import com.google.android.material.button.MaterialButton;

public final class ProceedListBinding extends RecyclerButtonBindingBase {

    /**
     * Slots 1 to 3 hold the ids of the title text, the list and the button.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.tv_title, 1
                );
        viewIds.put(
                R.id.recyclerView, 2
                );
        viewIds.put(
                R.id.btn_proceed, 3
                );
    }

    /**
     * Starts at 0, so a new instance has nothing pending until invalidateAll() runs.
     */
    public long dirtyFlags;

    /**
     * Clears every dirty bit under the same lock that hasPendingBindings() and invalidateAll() use.
     */
    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Reads the value under the lock, so it sees the latest write from executeBindings() or
     * invalidateAll().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Sets the dirty value to 1 under the lock, then calls requestRebind() after the lock is released.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Takes the button first, then the list, then the title, which is the order
     * RecyclerButtonBindingBase's constructor uses.
     */
    public ProceedListBinding(DataBindingComponent contextComponent, View rootComponent, MaterialButton btnProceed, RecyclerView recyclerView, TextView tvTitle) {
        super(contextComponent, rootComponent, btnProceed, recyclerView, tvTitle);
    }

    /**
     * Returns true for any id and discards the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so field changes never cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
