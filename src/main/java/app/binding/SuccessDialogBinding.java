/*
 * Gives typed access to a success dialog's close image, message, title and continue button, with
 * no data variables to bind. Its only state is a dirty flag guarded by the instance lock:
 * invalidateAll() raises it, hasPendingBindings() reports it, and executeBindings() lowers it
 * without changing any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class SuccessDialogBinding extends SuccessDialogBindingBase {
    /**
     * Maps four view ids to slots 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_close, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_message, 3);
        sViewsWithIds.put(R.id.btn_continue, 4);
    }

    public SuccessDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, MaterialButton btnContinue,
            ShapeableImageView imgClose, ScrollView scrollMessage, MaterialTextView tvMessage,
            MaterialTextView tvTitle) {
        // The views are passed through in order. tvMessage and tvTitle are both MaterialTextView,
        // so swapping them compiles but puts text in the wrong view.
        super(bindingComponent, root, btnContinue, imgClose, scrollMessage, tvMessage, tvTitle);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Setting 1 under the lock makes hasPendingBindings() return true until executeBindings() resets it, and requestRebind() runs after the
     * write.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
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
