/*
 * Holds an option row's image, container layout and label, with no binding variables.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public abstract class OptionItemBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final ImageView optionImage;

  public final LinearLayout optionLayout;

  public final TextView optionText;

  /**
   * Unlike most bindings here, this constructor takes the binding component as its last parameter.
   * It is still passed first to ViewDataBinding, with 0 observable fields.
   */
  public OptionItemBinding(View _root, ImageView optionImage, LinearLayout optionLayout,
      TextView optionText, DataBindingComponent _bindingComponent) {
    super(_bindingComponent, _root, 0);
    this.optionImage = optionImage;
    this.optionLayout = optionLayout;
    this.optionText = optionText;
  }
}
