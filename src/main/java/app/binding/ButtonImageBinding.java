/*
 * Holds direct references to a button, a rounded avatar image and a caption text view from one
 * layout. It hands the root view to ViewDataBinding with zero observable fields, and a subclass
 * supplies the view instances through the constructor.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ButtonImageBinding extends ViewDataBinding {

  public final MaterialButton actionButton;

  public final RoundedImageView captionAvatar;

  public final TextView captionText;

  public ButtonImageBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton actionButton, RoundedImageView captionAvatar, TextView captionText) {
    super(_bindingComponent, _root, 0);
    this.actionButton = actionButton;
    this.captionAvatar = captionAvatar;
    this.captionText = captionText;
  }

}
