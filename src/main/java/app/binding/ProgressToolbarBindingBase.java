/*
 * Abstract base holding a toolbar, its title, a recycler list, and a progress bar with its text,
 * plus an inflate helper for one fixed layout. The constructor only stores the five views it is
 * given.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import com.miraren.R;
import android.view.View;

public abstract class ProgressToolbarBindingBase extends ViewDataBinding {


    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView progressText;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleText;
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    public ProgressToolbarBindingBase(DataBindingComponent bindingComponent, View root,
                                      android.widget.ProgressBar progressBar,
                                      android.widget.TextView progressText,
                                      androidx.recyclerview.widget.RecyclerView recyclerView,
                                      android.widget.TextView titleText,
                                      com.google.android.material.appbar.MaterialToolbar toolbar) {
        super(bindingComponent, root, 0);


        this.progressBar = progressBar;
        this.progressText = progressText;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.toolbar = toolbar;


    }

  /**
   * Inflates activity_matrimony_payment with no parent, no attaching and no binding component. The
   * result is cast to this type at the call, so that layout must be bound by a subclass of
   * ProgressToolbarBindingBase, or a ClassCastException follows.
   */
  public static ProgressToolbarBindingBase inflate(LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.activity_matrimony_payment, null, false, null);
  }
}
