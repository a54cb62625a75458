package app.binding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ButtonImageBinding extends c1.e_2 {

  public final MaterialButton actionButton;

  public final RoundedImageView captionAvatar;

  public final TextView captionText;

  public ButtonImageBinding(c1.c_2 _bindingComponent, View _root,
      MaterialButton actionButton, RoundedImageView captionAvatar, TextView captionText) {
    // The three views are assigned after super(), so they are null during superclass construction.
    super(_root, 0, _bindingComponent);
    this.actionButton = actionButton;
    this.captionAvatar = captionAvatar;
    this.captionText = captionText;
  }

}
