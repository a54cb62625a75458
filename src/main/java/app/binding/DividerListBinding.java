/*
 * Holds a divider view and a RecyclerView from one layout as final fields, and registers the root
 * with ViewDataBinding with no observable fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DividerListBinding extends ViewDataBinding {

  /**
   * Not a compile-time constant, because its value comes from the static block.
   */
  public static final int NONE;

  public final View divider;

  public final RecyclerView recyclerView;

  static {
    NONE = 0;
  }

  public DividerListBinding(DataBindingComponent _bindingComponent, View _root,
      View divider, RecyclerView recyclerView) {
    super(_bindingComponent, _root, 0);
    this.divider = divider;
    this.recyclerView = recyclerView;
  }

}
