/*
 * Concrete binding for a person card with a rounded image, a name and a join button, forwarding
 * those views to ButtonImageBinding. It binds no variables, so its flag cycle is only
 * invalidateAll setting bit 1 and executeBindings clearing it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class PersonJoinBinding extends ButtonImageBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgPerson, 1);
        sViewsWithIds.put(R.id.personName, 2);
        sViewsWithIds.put(R.id.btn_join_age_wise, 3);
    }

    /**
     * The button is passed on first, then the image and then the name, in the order this call
     * gives ButtonImageBinding. mDirtyFlags stays 0 until invalidateAll runs.
     */
    public PersonJoinBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                             com.google.android.material.button.MaterialButton btnJoinAgeWise,
                             com.makeramen.roundedimageview.RoundedImageView imgPerson, android.widget.TextView personName) {

        // initialize components
        super(bindingComponent, root, btnJoinAgeWise,
                imgPerson, personName);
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
