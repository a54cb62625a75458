/*
 * Concrete binding for an info row. It keeps one dirty value under its own lock: invalidateAll()
 * writes 1 and schedules a rebind, executeBindings() writes 0, and hasPendingBindings() tests for
 * nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;

public final class InfoBinding extends AbstractInfoBinding {

    /**
     * Slot 1 holds the info icon id and slot 2 the info text id.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.ic_info, 1
                );
        viewIds.put(
                R.id.txt_info, 2
                );
    }

    /**
     * Defaults to 0, so a new instance reports no pending bindings.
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

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Called after the lock is released, so scheduling never runs while this object's monitor
        // is held.
        requestRebind();
    }

    /**
     * Arguments come in the order root, icon, container, text, component; most sibling bindings
     * take the component first.
     */
    public InfoBinding(View rootComponent, ImageView iv, LinearLayout container, TextView tv, DataBindingComponent contextComponent) {
        super(rootComponent, iv, container, tv, contextComponent);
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
