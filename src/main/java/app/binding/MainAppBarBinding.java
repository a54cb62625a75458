/*
 * Holds three resolved views of an app bar layout and declares no binding variables. Passing 0 to
 * ViewDataBinding registers no observable fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


import com.google.android.material.appbar.AppBarLayout;

public abstract class MainAppBarBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final AppBarLayout appBar;

  public final CoordinatorLayout coordinatorLayout;

  public final View contentDivider;

  /**
   * The parameters are stored in order, without null checks.
   */
  public MainAppBarBinding(DataBindingComponent _bindingComponent, View _root, AppBarLayout appBar,
      CoordinatorLayout coordinatorLayout, View contentDivider) {
    super(_bindingComponent, _root, 0);
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.contentDivider = contentDivider;
  }
}
