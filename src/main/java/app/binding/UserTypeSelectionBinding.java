/*
 * Concrete binding for the user type selection layout that forwards nine views to
 * UserTypeSelectionBaseBinding and does no data binding. invalidateAll sets bit 0x2 under the lock
 * and schedules a rebind, then executeBindings clears the flags, and hasPendingBindings is true
 * between the two.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBindingComponent;

public final class UserTypeSelectionBinding extends UserTypeSelectionBaseBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // Eleven ids take slots 1 to 11. user_selection_layout, iv_logo and guide_center_vertical
        // have no field in the base class, and scrollContainer has no id here.
        // user_selection_layout also sits at slot 1 in OtpBinding's map.
        viewIdMap.put(R.id.user_selection_layout, 1);
        viewIdMap.put(R.id.tv_app_name, 2);
        viewIdMap.put(R.id.tv_welcome, 3);
        viewIdMap.put(R.id.iv_logo, 4);
        viewIdMap.put(R.id.radio_user_type, 5);
        viewIdMap.put(R.id.radio_user_old, 6);
        viewIdMap.put(R.id.radio_user_new, 7);
        viewIdMap.put(R.id.tv_user_type_error, 8);
        viewIdMap.put(R.id.chk_terms, 9);
        viewIdMap.put(R.id.btn_select_user, 10);
        viewIdMap.put(R.id.guide_center_vertical, 11);
    }

    /**
     * Defaults to 0, so nothing is pending before the first invalidateAll.
     */
    public long mDirtyFlags;

    public UserTypeSelectionBinding(DataBindingComponent bindingComponent, View root,
            MaterialButton btnSelectUser, MaterialTextView chkTerms, RadioButton radioUserNew,
            RadioButton radioUserOld, RadioGroup radioUserType, ScrollView scrollContainer,
            MaterialTextView tvAppName, TextView tvUserTypeError, MaterialTextView tvWelcome) {
        super(bindingComponent, root, btnSelectUser, chkTerms, radioUserNew, radioUserOld, radioUserType,
                scrollContainer, tvAppName, tvUserTypeError, tvWelcome);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Every variable id returns true and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no rebind is requested for field changes.
        return false;
    }
}
