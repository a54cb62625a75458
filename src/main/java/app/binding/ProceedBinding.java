/*
 * Concrete binding for a screen with a title, a recycler list and a proceed button, passing them
 * to RecyclerBindingBase. It has no variables, so invalidateAll only sets bit 1 and requests a
 * rebind. executeBindings only clears the bits and does not touch any view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class ProceedBinding extends RecyclerBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.btn_proceed, 3);
    }

    /**
     * The caller provides the three views. The flags begin at 0, so no rebind is pending until
     * invalidateAll runs.
     */
    public ProceedBinding(DataBindingComponent bindingComponent, View root,
                          com.google.android.material.button.MaterialButton button,
                          androidx.recyclerview.widget.RecyclerView recyclerView,
                          android.widget.TextView titleText) {

        // initialize components
        super(bindingComponent, root, button,
                recyclerView, titleText);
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
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
