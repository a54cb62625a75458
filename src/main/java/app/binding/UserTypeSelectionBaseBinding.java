/*
 * Abstract binding for the user type selection screen. It holds the app name and welcome texts, a
 * radio group with radioUserOld and radioUserNew, an error text, a terms text, a submit button and
 * the scroll container. The static inflate method inflates fragment_select_user and returns the
 * binding the data binding framework creates for it, typed as this base class.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class UserTypeSelectionBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final com.google.android.material.button.MaterialButton btnSelectUser;
    public final com.google.android.material.textview.MaterialTextView chkTerms;
    public final android.widget.RadioButton radioUserNew;
    public final android.widget.RadioButton radioUserOld;
    public final android.widget.RadioGroup radioUserType;
    /**
     * This is the same field name as in OtpBaseBinding, though the two classes share no base
     * beyond ViewDataBinding.
     */
    public final android.widget.ScrollView scrollContainer;
    public final com.google.android.material.textview.MaterialTextView tvAppName;
    public final android.widget.TextView tvUserTypeError;
    public final com.google.android.material.textview.MaterialTextView tvWelcome;

  public UserTypeSelectionBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , com.google.android.material.button.MaterialButton btnSelectUser
    , com.google.android.material.textview.MaterialTextView chkTerms
    , android.widget.RadioButton radioUserNew
    , android.widget.RadioButton radioUserOld
    , android.widget.RadioGroup radioUserType
    , android.widget.ScrollView scrollContainer
    , com.google.android.material.textview.MaterialTextView tvAppName
    , android.widget.TextView tvUserTypeError
    , com.google.android.material.textview.MaterialTextView tvWelcome
    ) {
    // Zero observable local fields are tracked.
    super(_bindingComponent, _root, 0);
    this.btnSelectUser = btnSelectUser;
    this.chkTerms = chkTerms;
    this.radioUserNew = radioUserNew;
    this.radioUserOld = radioUserOld;
    this.radioUserType = radioUserType;
    this.scrollContainer = scrollContainer;
    this.tvAppName = tvAppName;
    this.tvUserTypeError = tvUserTypeError;
    this.tvWelcome = tvWelcome;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and may be null. No
   * DataBindingComponent is passed.
   */
  public static UserTypeSelectionBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, com.miraren.R.layout.fragment_select_user, root, attachToRoot, null);
  }

}
