package app.binding;

import android.view.View;
import android.widget.TextView;

import c1.c_2;
import c1.e_2;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Keeps only the title text and the toolbar. Other views in the layout have no field.
 */
public abstract class ToolbarBinding extends e_2 {
  public static final int NO_TAG = 0;

  public final TextView toolbarTitleText;

  public final MaterialToolbar toolbar;

  public ToolbarBinding(c_2 _bindingComponent, View _root, TextView toolbarTitleText,
      MaterialToolbar toolbar) {
    super(_root, 0, _bindingComponent);
    this.toolbarTitleText = toolbarTitleText;
    this.toolbar = toolbar;
  }
}
