/*
 * Concrete binding for a screen with a toolbar and title, a list of payment options, and a
 * progress layout holding a bar and a text. It hands five of these views to
 * ProgressToolbarBindingBase. With no variables, the dirty flag only records a pending full
 * rebind, and executeBindings answers it by clearing the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class PaymentOptionsBinding extends ProgressToolbarBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.text_view_toolbar_title, 2);
        sViewsWithIds.put(R.id.recycler_view_payment_options, 3);
        sViewsWithIds.put(R.id.layout_progress, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.progressText, 6);
    }

    /**
     * The caller passes the views in, and the layout_progress container from the id table has no
     * parameter. The flags start at 0, with no rebind requested.
     */
    public PaymentOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                 android.widget.ProgressBar progressBar,
                                 android.widget.TextView progressText,
                                 androidx.recyclerview.widget.RecyclerView recyclerView,
                                 android.widget.TextView titleText,
                                 com.google.android.material.appbar.MaterialToolbar toolbar) {

        // initialize components
        super(bindingComponent, root, progressBar,
                progressText, recyclerView, titleText,
                toolbar);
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
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
