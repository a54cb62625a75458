/*
 * Abstract binding that stores a button, two shaped images, a title, a message text and a
 * RecyclerView as final fields for callers and subclasses.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final com.google.android.material.button.MaterialButton btnActionRecycler;
    public final com.google.android.material.imageview.ShapeableImageView imgTopRecycler;
    public final com.google.android.material.imageview.ShapeableImageView imgWate;
    public final android.widget.TextView messageTextRecycler;
    public final androidx.recyclerview.widget.RecyclerView recyclerThingsNg;
    public final com.google.android.material.textview.MaterialTextView titleText;

  /**
   * The constructor takes messageTextRecycler last, after titleText, which differs from the field
   * declaration order. titleText is a MaterialTextView, which is also a TextView, so swapping the
   * last two arguments still compiles and callers must follow the parameter order.
   */
  public RecyclerBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , com.google.android.material.button.MaterialButton btnActionRecycler
    , com.google.android.material.imageview.ShapeableImageView imgTopRecycler
    , com.google.android.material.imageview.ShapeableImageView imgWate
    , androidx.recyclerview.widget.RecyclerView recyclerThingsNg
    , com.google.android.material.textview.MaterialTextView titleText
    , android.widget.TextView messageTextRecycler
    ) {
    // No observable local fields are tracked.
    super(_bindingComponent, _root, 0);
    this.btnActionRecycler = btnActionRecycler;
    this.imgTopRecycler = imgTopRecycler;
    this.imgWate = imgWate;
    this.messageTextRecycler = messageTextRecycler;
    this.recyclerThingsNg = recyclerThingsNg;
    this.titleText = titleText;
  }

}
