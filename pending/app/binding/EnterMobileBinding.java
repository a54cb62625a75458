package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;
import com.miraren.widget.CTEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class EnterMobileBinding extends EnterMobileBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Seven ids take indices 1 to 7, none repeated.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enter_mobile_layout, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_imp_mark, 3);
        sViewsWithIds.put(R.id.layout_mobile_no, 4);
        sViewsWithIds.put(R.id.tv_country_code, 5);
        sViewsWithIds.put(R.id.tv_mobile_number, 6);
        sViewsWithIds.put(R.id.btn_select_user, 7);
    }

    public EnterMobileBinding(c1.c_2 bindingComponent, View root, MaterialButton btnSelectUser,
            ConstraintLayout enterMobileLayout, LinearLayout layoutMobileNo, ScrollView scrollView,
            EditText edtMobileNumber, MaterialTextView tvTitle, CTEditText edtCountryCode,
            MaterialTextView tvImpMark) {
        super(bindingComponent, root, btnSelectUser, enterMobileLayout, layoutMobileNo, scrollView,
                edtMobileNumber, tvTitle, edtCountryCode, tvImpMark);
    }

    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            // Sets 2 rather than 1. k() checks only for nonzero, so either value marks the binding
            // dirty until h() clears it.
            mDirtyFlags = 2;
        }
        p();
    }

}
