/*
 * Holds final references to the enter-mobile screen's views, each set once in the constructor, and
 * inflates the matching layout resource. The subclass passes every view through this constructor,
 * and inflate() is the entry point that builds a binding from fragment_enter_mobile.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.widget.CTEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class EnterMobileBindingBase extends androidx.databinding.ViewDataBinding {
    public static final int INIT_MARKER;
    public final MaterialButton btnSelectUser;
    public final ConstraintLayout enterMobileLayout;
    public final LinearLayout layoutMobileNo;
    public final ScrollView scrollView;
    public final EditText edtMobileNumber;
    public final MaterialTextView tvTitle;
    public final CTEditText edtCountryCode;
    public final MaterialTextView tvImpMark;

    static {
        INIT_MARKER = 0;
    }

    public EnterMobileBindingBase(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
            MaterialButton btnSelectUser, ConstraintLayout enterMobileLayout,
            LinearLayout layoutMobileNo, ScrollView scrollView, EditText edtMobileNumber,
            MaterialTextView tvTitle, CTEditText edtCountryCode,
            MaterialTextView tvImpMark) {
        // A local field count of 0 means the runtime observes none of these views for changes.
        // This matches the subclass's onFieldChange(), which always returns false.
        super(_bindingComponent, _root, 0);
        this.btnSelectUser = btnSelectUser;
        this.enterMobileLayout = enterMobileLayout;
        this.layoutMobileNo = layoutMobileNo;
        this.scrollView = scrollView;
        this.edtMobileNumber = edtMobileNumber;
        this.tvTitle = tvTitle;
        this.edtCountryCode = edtCountryCode;
        this.tvImpMark = tvImpMark;
    }

    public static EnterMobileBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
      // Passes no DataBindingComponent. When attachToRoot is true, the inflated tree is added to
      // root. The runtime chooses the binding object for the layout, and the generic return is
      // cast to this type, so a binding of any other class throws ClassCastException.
      return inflateInternal(inflater, com.miraren.R.layout.fragment_enter_mobile, root, attachToRoot, null);
    }
}
