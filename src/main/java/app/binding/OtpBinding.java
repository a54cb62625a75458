/*
 * Concrete binding for the OTP verification layout that forwards nine views to OtpBaseBinding and
 * does no data binding of its own. Its only state is mDirtyFlags. invalidateAll sets bit 0x2 and
 * schedules a rebind, hasPendingBindings reports whether any bit is set, and executeBindings
 * clears them all.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.mukesh.OtpView;

import androidx.databinding.DataBindingComponent;

public final class OtpBinding extends OtpBaseBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // Ten view ids map to slots 1 to 10. user_selection_layout and link_resend_icon have no
        // matching field in the base class, while scrollContainer has no entry here.
        viewIdMap.put(R.id.user_selection_layout, 1);
        viewIdMap.put(R.id.layout_sms_otp, 2);
        viewIdMap.put(R.id.tv_otp_timer, 3);
        viewIdMap.put(R.id.et_sms_code, 4);
        viewIdMap.put(R.id.tv_clear_otp, 5);
        viewIdMap.put(R.id.btn_select_user, 6);
        viewIdMap.put(R.id.layout_resend_otp, 7);
        viewIdMap.put(R.id.link_resend_icon, 8);
        viewIdMap.put(R.id.link_resend_otp, 9);
        viewIdMap.put(R.id.lbl_timer_otp, 10);
    }

    public long mDirtyFlags;

    public OtpBinding(DataBindingComponent bindingComponent, View root, MaterialButton btnSelectUser,
            OtpView etSmsCode, RelativeLayout layoutSmsOtp, LinearLayout layoutResendOtp, TextView lblTimerOtp,
            TextView tvClearOtp, ScrollView scrollContainer, TextView tvOtpTimer, TextView linkResendOtp) {
        super(bindingComponent, root, btnSelectUser, etSmsCode, layoutSmsOtp, layoutResendOtp, lblTimerOtp,
                tvClearOtp, scrollContainer, tvOtpTimer, linkResendOtp);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2 rather than 0x1. Every check compares the whole value with 0, so
                // any nonzero bit reads as pending.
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
    protected final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
