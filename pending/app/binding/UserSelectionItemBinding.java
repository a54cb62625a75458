/*
 * Holds the views of a user row with a check box and an action button, plus the row's position and
 * a LoginViewModel that click handling reads. The subclass implements both setters so that each
 * assignment also marks the binding dirty.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import c1.c_2;
import c1.e_2;
import auth.viewmodel.LoginViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class UserSelectionItemBinding extends e_2 {
  public static final int NO_TAG = 0;

  /**
   * Set through setViewModel(); writing the field directly skips the dirty bit that the subclass
   * sets.
   */
  public LoginViewModel mViewModel;

  public int mPosition;

  public final MaterialButton actionButton;

  public final MaterialCheckBox selectCheck;

  public final View dividerView;

  public final TextView nameText;

  public UserSelectionItemBinding(c_2 _bindingComponent, View _root, MaterialButton actionButton,
      MaterialCheckBox selectCheck, View dividerView, TextView nameText) {
    super(_root, 0, _bindingComponent);
    this.actionButton = actionButton;
    this.selectCheck = selectCheck;
    this.dividerView = dividerView;
    this.nameText = nameText;
  }

  public abstract void setPosition(int position);

  public abstract void setViewModel(LoginViewModel viewModel);
}
