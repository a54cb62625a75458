/*
 * Abstract binding that stores a card, its root ConstraintLayout, a RecyclerView, a ProgressBar
 * and a TextView, so subclasses and callers reach them as final fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressRecyclerBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final androidx.cardview.widget.CardView cardParent;
    public final android.widget.TextView noUserShazam;
    public final androidx.recyclerview.widget.RecyclerView recyclerUserShazam;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ProgressBar userShazamProgress;

  public ProgressRecyclerBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , androidx.cardview.widget.CardView cardParent
    , android.widget.TextView noUserShazam
    , androidx.recyclerview.widget.RecyclerView recyclerUserShazam
    , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    , android.widget.ProgressBar userShazamProgress
    ) {
    // A local field count of 0 means none of these views is observed by the binding framework.
    super(_bindingComponent, _root, 0);
    // Each reference is final and set once here, so a binding never points at a different view
    // later.
    this.cardParent = cardParent;
    this.noUserShazam = noUserShazam;
    this.recyclerUserShazam = recyclerUserShazam;
    this.rootLayout = rootLayout;
    this.userShazamProgress = userShazamProgress;
  }

}
