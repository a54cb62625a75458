/*
 * Gives typed access to a profile header: avatar and cover images, an info LinearLayout, name, age
 * and status texts, and an action button. The constructor stores each view in a final field and
 * declares no observable fields, so these views are only changed by writing to them through the
 * fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ProfileHeaderBinding extends ViewDataBinding {

  /**
   * Read at run time rather than inlined, because its value is set in the static block.
   */
  public static final int NONE;

  public final ShapeableImageView avatarImage;

  public final ShapeableImageView coverImage;

  public final LinearLayout infoLayout;

  public final TextView nameText;

  public final MaterialButton actionButton;

  public final TextView ageText;

  public final TextView statusText;

  static {
    NONE = 0;
  }

  public ProfileHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      ShapeableImageView avatarImage, ShapeableImageView coverImage, LinearLayout infoLayout,
      TextView nameText, MaterialButton actionButton, TextView ageText, TextView statusText) {
    super(_bindingComponent, _root, 0);
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.infoLayout = infoLayout;
    this.nameText = nameText;
    this.actionButton = actionButton;
    this.ageText = ageText;
    this.statusText = statusText;
  }

}
