/*
 * Concrete binding for a prompt made of a linear layout and one prompt text, passing both to
 * PromptBindingBase. It has no variables, so executeBindings just resets the dirty flag that
 * invalidateAll sets to 1.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class PromptBinding extends PromptBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prompt_text, 1);
    }

    /**
     * The caller gives both views. mDirtyFlags stays at 0 until invalidateAll is called.
     */
    public PromptBinding(DataBindingComponent bindingComponent, View root,
                         android.widget.LinearLayout layout,
                         android.widget.TextView promptText) {

        // initialize components
        super(bindingComponent, root, layout,
                promptText);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
