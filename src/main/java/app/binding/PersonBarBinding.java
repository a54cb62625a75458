/*
 * Concrete binding for a person row with a picture, a masked picture, a name, a position label and
 * a status text, built on PersonRowBindingBase. The caller supplies the six views. The class adds
 * only a dirty flag, which invalidateAll sets to 1 and executeBindings resets to 0, because no
 * variable values are ever written into these views.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class PersonBarBinding extends PersonRowBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgPerson, 1);
        sViewsWithIds.put(R.id.lblPosition, 2);
        sViewsWithIds.put(R.id.personName, 3);
        sViewsWithIds.put(R.id.layoutBottomBar, 4);
        sViewsWithIds.put(R.id.imgAliveActive, 5);
        sViewsWithIds.put(R.id.lblPerson, 6);
        sViewsWithIds.put(R.id.barrierBottom, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }

    /**
     * Parameter names differ from the base fields they fill. Following the base constructor's
     * order, imgPerson becomes imageView, imgPersonMask becomes shapeImage, lblPosition becomes
     * titleText, personName becomes subtitleText and personPosition becomes statusText.
     */
    public PersonBarBinding(DataBindingComponent bindingComponent, View root,
                            View rootView,
                            android.widget.ImageView imgPerson,
                            com.google.android.material.imageview.ShapeableImageView imgPersonMask,
                            android.widget.TextView lblPosition,
                            android.widget.TextView personName,
                            android.widget.TextView personPosition) {

        // initialize components
        super(bindingComponent, root, rootView,
                imgPerson, imgPersonMask, lblPosition,
                personName, personPosition);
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
        // Every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
