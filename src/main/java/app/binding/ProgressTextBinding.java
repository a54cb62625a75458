/*
 * Concrete binding with a progress indicator and progress text. It hands one MaterialTextView to
 * SingleTextBinding and binds no data beyond clearing its dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBindingComponent;

public final class ProgressTextBinding extends SingleTextBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // Slot 1 is the indicator and slot 2 is the text.
        viewIdMap.put(R.id.progress_indicator, 1);
        viewIdMap.put(R.id.progress_text, 2);
    }

    public long mDirtyFlags;

    public ProgressTextBinding(DataBindingComponent bindingComponent, View root, MaterialTextView textView) {
        super(bindingComponent, root, textView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Invalidation uses bit 0x2, and only zero versus nonzero matters to
                // hasPendingBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing every bit is the whole rebind, since no views are updated.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
