/*
 * Concrete binding for a radio card with an image. It forwards the card, the image and the radio
 * button to RadioCardBindingBase. No variables are bound: invalidateAll sets bit 1 and requests a
 * rebind, and executeBindings only clears the flags. The views keep whatever state the caller
 * gives them.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class LocationRadioBinding extends RadioCardBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio, 1);
        sViewsWithIds.put(R.id.ic_lang_location, 2);
    }

    /**
     * The views arrive ready-made from the caller. mDirtyFlags starts at 0, because neither a -1
     * start nor a call to invalidateAll happens here.
     */
    public LocationRadioBinding(DataBindingComponent bindingComponent, View root,
                                com.google.android.material.card.MaterialCardView cardView,
                                com.google.android.material.imageview.ShapeableImageView imageView,
                                android.widget.RadioButton radioButton) {

        // initialize components
        super(bindingComponent, root, cardView,
                imageView, radioButton);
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
