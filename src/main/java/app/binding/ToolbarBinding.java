/*
 * Holds a toolbar and its title text, and offers a static inflate() for the
 * activity_age_wise_result layout.
 */
package app.binding;

import android.view.LayoutInflater;
import com.miraren.R;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final TextView toolbarTitleText;

  public final MaterialToolbar toolbar;

  public ToolbarBinding(DataBindingComponent _bindingComponent, View _root, TextView toolbarTitleText,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, 0);
    this.toolbarTitleText = toolbarTitleText;
    this.toolbar = toolbar;
  }

  public static ToolbarBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated view is not attached anywhere and gets no
    // parent layout parameters.
    return inflateInternal(inflater, R.layout.activity_age_wise_result, null, false, null);
  }
}
