/*
 * Abstract binding that keeps final references to a card's content view and its CardView parent,
 * both passed in by the subclass constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CardViewBaseBinding extends ViewDataBinding {

    public final android.view.View cardContent;
    public final androidx.cardview.widget.CardView parent;

  public CardViewBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , android.view.View cardContent
    , androidx.cardview.widget.CardView parent
    ) {
    // No observable fields are tracked, so the count is 0.
    super(_bindingComponent, _root, 0);
    this.cardContent = cardContent;
    this.parent = parent;
  }

}
