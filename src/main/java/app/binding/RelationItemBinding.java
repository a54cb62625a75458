/*
 * Concrete binding for a relation item with from and to images and names, a level text, a swap
 * layout and a relation title button, all forwarded to ProfileHeaderBinding. There are no
 * variables: invalidateAll sets bit 1 and asks for a rebind, and executeBindings clears the flags
 * without writing to any view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class RelationItemBinding extends ProfileHeaderBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgTo, 1);
        sViewsWithIds.put(R.id.tvToName, 2);
        sViewsWithIds.put(R.id.tvLevel, 3);
        sViewsWithIds.put(R.id.txt_relation_title, 4);
        sViewsWithIds.put(R.id.tvFromName, 5);
        sViewsWithIds.put(R.id.imgFrom, 6);
    }

    /**
     * The seven views go to ProfileHeaderBinding in the order received. txtRelationTitle is a
     * MaterialButton despite its prefix, and llSwap has no entry in sViewsWithIds. mDirtyFlags
     * starts at 0.
     */
    public RelationItemBinding(DataBindingComponent bindingComponent, View root,
                               com.google.android.material.imageview.ShapeableImageView imgFrom,
                               com.google.android.material.imageview.ShapeableImageView imgTo,
                               android.widget.LinearLayout llSwap,
                               android.widget.TextView tvFromName,
                               com.google.android.material.button.MaterialButton txtRelationTitle,
                               android.widget.TextView tvLevel,
                               android.widget.TextView tvToName) {

        // initialize components
        super(bindingComponent, root, imgFrom,
                imgTo, llSwap, tvFromName,
                txtRelationTitle, tvLevel, tvToName);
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
