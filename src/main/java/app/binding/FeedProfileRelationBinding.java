/*
 * Holds four views of a profile relation block, already resolved by the caller, and binds no
 * variables. The subclass only tracks dirty flags.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


public abstract class FeedProfileRelationBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final LinearLayout xFeedLayout;

  public final View profileRelationView;

  public final TextView zeroRelHeaderText;

  public final TextView viewMoreText;

  /**
   * Stores each view as given. The 0 passed to ViewDataBinding means no observable fields are
   * tracked.
   */
  public FeedProfileRelationBinding(DataBindingComponent _bindingComponent, View _root, LinearLayout xFeedLayout,
      View profileRelationView, TextView zeroRelHeaderText, TextView viewMoreText) {
    super(_bindingComponent, _root, 0);
    this.xFeedLayout = xFeedLayout;
    this.profileRelationView = profileRelationView;
    this.zeroRelHeaderText = zeroRelHeaderText;
    this.viewMoreText = viewMoreText;
  }
}
