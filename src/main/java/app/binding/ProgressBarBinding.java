/*
 * Concrete binding for the progress layout; ProfilesBinding can hold it as its loading binding. It
 * keeps one dirty value under its own lock, set by invalidateAll() and cleared by
 * executeBindings() without writing any view, and it ignores variables and field changes.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miraren.R;

public final class ProgressBarBinding extends AbstractProgressBinding {

    /**
     * Slots 1 and 2 hold the spinner and text ids; the container has no entry.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.progressBar, 1
                );
        viewIds.put(
                R.id.progressText, 2
                );
    }

    /**
     * Zero means nothing is pending. It starts at 0 and is touched only under this object's lock.
     */
    public long dirtyFlags;

    /**
     * Clears the flag only; no view value is written.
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
     * Sets bit 1 under the lock. hasPendingBindings() reports true from then until executeBindings() resets the flags to 0.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Called after the lock is released. When this binding is a child,
        // ProfilesBinding.invalidateAll() calls this method before its own requestRebind().
        requestRebind();
    }

    /**
     * tvProgressText becomes the base class's progressText field.
     */
    public ProgressBarBinding(DataBindingComponent contextComponent, View rootComponent, LinearLayout layout, ProgressBar progressBar, TextView tvProgressText) {
        super(contextComponent, rootComponent, layout, progressBar, tvProgressText);
    }

    /**
     * Returns true for any id and keeps nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so no observed field causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
