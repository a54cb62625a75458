package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DividerListBinding extends c1.e_2 {

  public static final int NONE;

  public final View divider;

  public final RecyclerView recyclerView;

  static {
    NONE = 0;
  }

  public DividerListBinding(c1.c_2 _bindingComponent, View _root,
      View divider, RecyclerView recyclerView) {
    // Fields are assigned after super(), so the superclass constructor sees them as null.
    super(_root, 0, _bindingComponent);
    this.divider = divider;
    this.recyclerView = recyclerView;
  }

}
