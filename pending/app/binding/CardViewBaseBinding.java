package app.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public abstract class CardViewBaseBinding extends ViewDataBinding {

    public final android.view.View cardContent;
    public final androidx.cardview.widget.CardView parent;

  /**
   * The content view comes first, then the enclosing CardView.
   */
  public CardViewBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , android.view.View cardContent
    , androidx.cardview.widget.CardView parent
    ) {
    super(_root, 0, _bindingComponent);
    this.cardContent = cardContent;
    this.parent = parent;
  }

}
