/*
 * Concrete binding for the image card layout that forwards its five views to ImageCardBaseBinding
 * and binds no data. invalidateAll raises one dirty bit and requests a rebind. When
 * executeBindings runs, it only clears that bit, which is what hasPendingBindings checks.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBindingComponent;

public final class ImageCardBinding extends ImageCardBaseBinding {

    /**
     * Slots 1 to 4 go to the close image, title, message and continue button, in that order.
     */
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.img_close, 1);
        viewIdMap.put(R.id.title_bar, 2);
        viewIdMap.put(R.id.tv_message, 3);
        viewIdMap.put(R.id.btn_continue, 4);
    }

    /**
     * All three flag methods guard this field with this object's monitor, and it starts at 0.
     */
    public long mDirtyFlags;

    public ImageCardBinding(DataBindingComponent bindingComponent, View root, MaterialButton btnContinue,
            ShapeableImageView imgClose, ScrollView messageScroll, MaterialTextView titleBar,
            MaterialTextView tvMessage) {
        super(bindingComponent, root, btnContinue, imgClose, messageScroll, titleBar, tvMessage);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id while keeping nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False means the base class schedules no rebind for a field change.
        return false;
    }
}
