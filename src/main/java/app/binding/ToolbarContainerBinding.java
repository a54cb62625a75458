/*
 * Concrete binding for a screen with a toolbar, a title and a fragment container. It keeps one
 * dirty value under its own lock: invalidateAll() writes 1 and schedules a rebind,
 * executeBindings() writes 0 without touching any view, and setVariable() and onFieldChange()
 * ignore their input.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarContainerBinding extends AbstractToolbarBinding {

    /**
     * Slots 1 to 3 hold the ids of the toolbar, the title text and the fragment container.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.toolbar, 1
                );
        viewIds.put(
                R.id.text_view_toolbar_title, 2
                );
        viewIds.put(
                R.id.fragment_container, 3
                );
    }

    /**
     * Starts at 0, so nothing is pending until invalidateAll() runs.
     */
    public long dirtyFlags;

    /**
     * Zeroes the value under the lock; no view is written.
     */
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
     * Sets 1 under the lock. hasPendingBindings() then reports true until executeBindings() clears it.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Called after the lock is released.
        requestRebind();
    }

    /**
     * myToolbar and titleText map to the toolbar and titleView fields. The parameter order is
     * container, title, toolbar.
     */
    public ToolbarContainerBinding(DataBindingComponent contextComponent, View rootComponent, FrameLayout fragmentContainer, TextView titleText, MaterialToolbar myToolbar) {
        super(contextComponent, rootComponent, fragmentContainer, titleText, myToolbar);
    }

    /**
     * Returns true for any id and discards the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so no observed field triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
