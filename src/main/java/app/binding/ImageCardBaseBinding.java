/*
 * Abstract binding for a dialog-style card with a title, a scrollable message, a close image and a
 * continue button. It only stores those views for subclasses and callers.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ImageCardBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final com.google.android.material.button.MaterialButton btnContinue;
    public final com.google.android.material.imageview.ShapeableImageView imgClose;
    public final android.widget.ScrollView messageScroll;
    public final com.google.android.material.textview.MaterialTextView titleBar;
    public final com.google.android.material.textview.MaterialTextView tvMessage;

  public ImageCardBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , com.google.android.material.button.MaterialButton btnContinue
    , com.google.android.material.imageview.ShapeableImageView imgClose
    , android.widget.ScrollView messageScroll
    , com.google.android.material.textview.MaterialTextView titleBar
    , com.google.android.material.textview.MaterialTextView tvMessage
    ) {
    // The 0 is the count of observable local fields, and none are tracked.
    super(_bindingComponent, _root, 0);
    this.btnContinue = btnContinue;
    this.imgClose = imgClose;
    // messageScroll has no slot in ImageCardBinding's viewIdMap, which lists only the other four
    // views.
    this.messageScroll = messageScroll;
    this.titleBar = titleBar;
    this.tvMessage = tvMessage;
  }

}
