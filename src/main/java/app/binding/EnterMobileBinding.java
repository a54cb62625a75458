/*
 * Gives typed access to the enter-mobile screen's views and tracks whether a rebind is pending;
 * there are no data variables to bind. invalidateAll() sets a dirty flag and asks for a rebind,
 * hasPendingBindings() reports that flag, and executeBindings() clears it, each under the instance
 * lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.miraren.R;
import com.miraren.widget.CTEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class EnterMobileBinding extends EnterMobileBindingBase {
    /**
     * Maps each view id in the layout to a slot index from 1 to 7; no id maps to slot 0.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero means a rebind is pending. Every access to it in this class happens inside
     * synchronized(this).
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enter_mobile_layout, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_imp_mark, 3);
        sViewsWithIds.put(R.id.layout_mobile_no, 4);
        sViewsWithIds.put(R.id.tv_country_code, 5);
        sViewsWithIds.put(R.id.tv_mobile_number, 6);
        sViewsWithIds.put(R.id.btn_select_user, 7);
    }

    public EnterMobileBinding(DataBindingComponent bindingComponent, View root, MaterialButton btnSelectUser,
            ConstraintLayout enterMobileLayout, LinearLayout layoutMobileNo, ScrollView scrollView,
            EditText edtMobileNumber, MaterialTextView tvTitle, CTEditText edtCountryCode,
            MaterialTextView tvImpMark) {
        // tvTitle and tvImpMark have the same type, so swapping them compiles but wires the wrong
        // view; keep the argument order.
        super(bindingComponent, root, btnSelectUser, enterMobileLayout, layoutMobileNo, scrollView,
                edtMobileNumber, tvTitle, edtCountryCode, tvImpMark);
    }

    @Override
    protected final void executeBindings() {
        // Clearing the flag is the whole of this step; no view is changed here.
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

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets 2 rather than 1. hasPendingBindings() checks only for nonzero, so either value marks
            // the binding dirty until executeBindings() clears it.
            mDirtyFlags = 2;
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
