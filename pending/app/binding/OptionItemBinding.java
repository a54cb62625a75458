package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c1.c_2;
import c1.e_2;

/**
 * Views of one option row: an image, its text and the layout around them.
 */
public abstract class OptionItemBinding extends e_2 {
  public static final int NO_TAG = 0;

  public final ImageView optionImage;

  public final LinearLayout optionLayout;

  public final TextView optionText;

  /**
   * Unlike the other bindings here, this constructor takes the binding component last. Callers
   * must pass it in that position.
   */
  public OptionItemBinding(View _root, ImageView optionImage, LinearLayout optionLayout,
      TextView optionText, c_2 _bindingComponent) {
    super(_root, 0, _bindingComponent);
    this.optionImage = optionImage;
    this.optionLayout = optionLayout;
    this.optionText = optionText;
  }
}
