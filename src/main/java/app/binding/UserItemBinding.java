/*
 * Gives typed access to a user item's name text and picture, with no data variables. A dirty flag
 * guarded by the instance lock is set by invalidateAll(), reported by hasPendingBindings() and
 * cleared by executeBindings(), which changes no view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.miraren.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class UserItemBinding extends UserItemBindingBase {
    /**
     * display_pic_img is slot 1 and display_name_tv is slot 2; the constructor takes them in the
     * opposite order, name first.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.display_pic_img, 1);
        sViewsWithIds.put(R.id.display_name_tv, 2);
    }

    public UserItemBinding(DataBindingComponent bindingComponent, View root, TextView displayNameTv,
            ShapeableImageView displayPicImg) {
        super(bindingComponent, root, displayNameTv, displayPicImg);
    }

    @Override
    protected final void executeBindings() {
        // Nothing follows the reset, so running pending bindings only returns the flag to 0.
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
     * Any nonzero flag keeps hasPendingBindings() true until executeBindings() sets it back to 0. The write is under the instance
     * lock, so hasPendingBindings() on another thread sees it.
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
