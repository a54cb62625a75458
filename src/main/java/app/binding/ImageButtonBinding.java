/*
 * Keeps typed references to an icon image, an action button, a RelativeLayout and a text label,
 * all passed in by a subclass. The root goes to ViewDataBinding with zero observable fields, so no
 * data change is observed through this class.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public abstract class ImageButtonBinding extends ViewDataBinding {

  public static final int NONE;

  public final ImageView iconImage;

  public final MaterialButton actionButton;

  public final RelativeLayout contentLayout;

  public final TextView labelText;

  static {
    NONE = 0;
  }

  public ImageButtonBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView iconImage, MaterialButton actionButton, RelativeLayout contentLayout,
      TextView labelText) {
    super(_bindingComponent, _root, 0);
    this.iconImage = iconImage;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

}
