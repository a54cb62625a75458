/*
 * Concrete binding for the loading dialog layout, holding one dirty value. invalidateAll() marks
 * it and schedules a rebind through ViewDataBinding, which later reaches executeBindings() to
 * clear it. No view is written during binding.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miraren.R;

public final class LoadingDialogBinding extends AbstractLoadingBinding {

    /**
     * Slots 1 to 3 hold the ids of the title text, the progress bar and the message text.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.txtLoadingTitle, 1
                );
        viewIds.put(
                R.id.progressBar, 2
                );
        viewIds.put(
                R.id.txtLoadingMessage, 3
                );
    }

    /**
     * A nonzero value means pending changes. executeBindings() clears it, invalidateAll() sets it to 1 and hasPendingBindings() reads it, all
     * under this object's lock.
     */
    public long dirtyFlags;

    /**
     * The value is cleared under the lock. A concurrent invalidateAll() therefore either lands
     * before the clear and is wiped, or lands after it and stays pending.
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

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Called outside the lock, so the rebind request does not hold this object's monitor.
        requestRebind();
    }

    /**
     * Passes the progress bar before the two text views, matching the base constructor's order.
     */
    public LoadingDialogBinding(DataBindingComponent contextComponent, View rootComponent, ProgressBar progressBar, TextView txtLoadingTitle, TextView txtLoadingMessage) {
        super(contextComponent, rootComponent, progressBar, txtLoadingTitle, txtLoadingMessage);
    }

    /**
     * Accepts any variable, discards it and returns true.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
