/*
 * Holds the root RelativeLayout and the terms text view as final fields and registers the root
 * with ViewDataBinding, tracking no observable fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class TermsBinding extends ViewDataBinding {

  /**
   * Assigned in the static block, so it is not a compile-time constant.
   */
  public static final int NONE;

  public final RelativeLayout layoutRoot;

  public final TextView termsText;

  static {
    NONE = 0;
  }

  public TermsBinding(DataBindingComponent _bindingComponent, View _root,
      RelativeLayout layoutRoot, TextView termsText) {
    super(_bindingComponent, _root, 0);
    this.layoutRoot = layoutRoot;
    this.termsText = termsText;
  }

}
