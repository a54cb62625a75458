/*
 * Exposes the views of the login stepper layout: a container, three step images and a
 * language-selection text. inflate builds R.layout.activity_login_stepper with no parent and
 * without attaching it, and returns the binding that inflateInternal produces.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import com.miraren.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class CustomStepperBinding extends ViewDataBinding {

  public static final int NONE;

  public final ConstraintLayout stepperLayout;

  public final ImageView stepImage1;

  public final ImageView stepImage2;

  public final ImageView stepImage3;

  public final TextView selectLangText;

  static {
    NONE = 0;
  }

  public CustomStepperBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout stepperLayout, ImageView stepImage1, ImageView stepImage2,
      ImageView stepImage3, TextView selectLangText) {
    super(_bindingComponent, _root, 0);
    this.stepperLayout = stepperLayout;
    this.stepImage1 = stepImage1;
    this.stepImage2 = stepImage2;
    this.stepImage3 = stepImage3;
    this.selectLangText = selectLangText;
  }

  public static CustomStepperBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root element's layout parameters are not resolved against any
    // container. Passing false for attachToRoot leaves adding the root view to the caller.
    return inflateInternal(inflater, R.layout.activity_login_stepper, null, false, null);
  }
}
