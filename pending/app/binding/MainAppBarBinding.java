package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import c1.c_2;
import c1.e_2;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the app bar, its coordinator layout and the divider below the content.
 */
public abstract class MainAppBarBinding extends e_2 {
  public static final int NO_TAG = 0;

  public final AppBarLayout appBar;

  public final CoordinatorLayout coordinatorLayout;

  public final View contentDivider;

  public MainAppBarBinding(c_2 _bindingComponent, View _root, AppBarLayout appBar,
      CoordinatorLayout coordinatorLayout, View contentDivider) {
    // 0 is passed to the super constructor, the same value as NO_TAG.
    super(_root, 0, _bindingComponent);
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.contentDivider = contentDivider;
  }
}
