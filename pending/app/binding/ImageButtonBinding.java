package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public abstract class ImageButtonBinding extends c1.e_2 {

  public static final int NONE;

  public final ImageView iconImage;

  public final MaterialButton actionButton;

  public final RelativeLayout contentLayout;

  public final TextView labelText;

  static {
    // Set in a static block, which keeps NONE from being inlined as a compile-time constant.
    NONE = 0;
  }

  public ImageButtonBinding(c1.c_2 _bindingComponent, View _root,
      ImageView iconImage, MaterialButton actionButton, RelativeLayout contentLayout,
      TextView labelText) {
    // Fields are assigned after super(), so they are null while the superclass constructor runs.
    super(_root, 0, _bindingComponent);
    this.iconImage = iconImage;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

}
