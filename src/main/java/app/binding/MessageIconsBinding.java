/*
 * Stores the title text view and avatar image view in final fields and passes the root to
 * ViewDataBinding with no observable fields. MessageIconsBindingImpl builds on this.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class MessageIconsBinding extends ViewDataBinding {

  public final TextView titleText;

  public final ImageView avatarImage;

  public MessageIconsBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, ImageView avatarImage) {
    super(_bindingComponent, _root, 0);
    this.titleText = titleText;
    this.avatarImage = avatarImage;
  }

}
