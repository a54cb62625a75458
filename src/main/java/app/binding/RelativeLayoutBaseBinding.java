/*
 * Abstract binding that holds one RelativeLayout container as a final field, set by the subclass
 * constructor, and tracks no observable fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeLayoutBaseBinding extends ViewDataBinding {

    public final android.widget.RelativeLayout playerContainer;

  public RelativeLayoutBaseBinding(DataBindingComponent _bindingComponent,
      View _root
        , android.widget.RelativeLayout playerContainer
        ) {
    super(_bindingComponent, _root, 0);
    this.playerContainer = playerContainer;
  }

}
