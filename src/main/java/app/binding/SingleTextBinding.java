/*
 * Abstract binding that holds a single MaterialTextView, set once in the constructor, and tracks
 * no observable fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {
    /**
     * Assigned in a static block, so it is not a compile-time constant and is read at run time.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final com.google.android.material.textview.MaterialTextView textView;

  public SingleTextBinding(DataBindingComponent _bindingComponent, View _root
        , com.google.android.material.textview.MaterialTextView textView
        ) {
    super(_bindingComponent, _root, 0);
    this.textView = textView;
  }

}
