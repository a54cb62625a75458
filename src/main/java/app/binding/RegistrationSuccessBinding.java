/*
 * Holds the views of a registration success screen: message texts, a completion button and five
 * feature check boxes. A static inflate() builds the binding from the fragment_reg_info layout
 * through ViewDataBinding.inflateInternal(). No binding variables are declared.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.miraren.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class RegistrationSuccessBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final MaterialButton completeRegistrationButton;

  public final TextView successMessageText;

  public final MaterialCheckBox featureFamilyTreeCheck;

  public final MaterialCheckBox featureDeathMessagesCheck;

  public final MaterialCheckBox featureMatrimonyCheck;

  public final MaterialCheckBox featureNewsCheck;

  public final MaterialCheckBox featurePromoteBusinessCheck;

  public final TextView directMessageText;

  public final TextView featuresCardText;

  /**
   * Stores nine views in declaration order. ViewDataBinding receives 0 observable fields, so
   * checking a box does not notify this binding.
   */
  public RegistrationSuccessBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton completeRegistrationButton, TextView successMessageText,
      MaterialCheckBox featureFamilyTreeCheck, MaterialCheckBox featureDeathMessagesCheck,
      MaterialCheckBox featureMatrimonyCheck, MaterialCheckBox featureNewsCheck,
      MaterialCheckBox featurePromoteBusinessCheck, TextView directMessageText,
      TextView featuresCardText) {
    super(_bindingComponent, _root, 0);
    this.completeRegistrationButton = completeRegistrationButton;
    this.successMessageText = successMessageText;
    this.featureFamilyTreeCheck = featureFamilyTreeCheck;
    this.featureDeathMessagesCheck = featureDeathMessagesCheck;
    this.featureMatrimonyCheck = featureMatrimonyCheck;
    this.featureNewsCheck = featureNewsCheck;
    this.featurePromoteBusinessCheck = featurePromoteBusinessCheck;
    this.directMessageText = directMessageText;
    this.featuresCardText = featuresCardText;
  }

  /**
   * With attachToRoot true the inflated view is added to root; otherwise root only supplies layout
   * parameters. The result takes its type from the generic return, so if the layout maps to a
   * different binding class, the cast here fails with a ClassCastException.
   */
  public static RegistrationSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_reg_info, root, attachToRoot, null);
  }
}
