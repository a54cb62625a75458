package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class MessageIconsBinding extends c1.e_2 {

  public final TextView titleText;

  public final ImageView avatarImage;

  public MessageIconsBinding(c1.c_2 _bindingComponent, View _root,
      TextView titleText, ImageView avatarImage) {
    // Fields are assigned after super(), so the superclass constructor sees them as null.
    super(_root, 0, _bindingComponent);
    this.titleText = titleText;
    this.avatarImage = avatarImage;
  }

}
