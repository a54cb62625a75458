/*
 * Concrete binding for an error card. It passes its card view, error text and layout straight to
 * CardBindingBase and binds no variables. Its dirty flag only records that a full rebind was
 * requested, and executeBindings just clears it.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class ErrorCardBinding extends CardBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_card_view, 1);
        sViewsWithIds.put(R.id.error_text_view, 2);
    }

    /**
     * The constructor leaves mDirtyFlags at its default 0 and does not call invalidateAll.
     * hasPendingBindings therefore returns false until invalidateAll is called.
     */
    public ErrorCardBinding(DataBindingComponent bindingComponent, View root,
                            androidx.cardview.widget.CardView cardView,
                            android.widget.TextView errorTextView,
                            androidx.constraintlayout.widget.ConstraintLayout layout) {

        // initialize components
        super(bindingComponent, root, cardView,
                errorTextView, layout);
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
        // Reports any variable id as handled without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
