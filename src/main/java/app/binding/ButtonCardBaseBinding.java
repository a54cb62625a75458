/*
 * Abstract view binding that keeps final references to a card's action button, CardView container
 * and message text, set once at construction so subclasses only add the rebind logic.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonCardBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final android.widget.Button btnAction;
    public final androidx.cardview.widget.CardView cardParent;
    public final android.widget.TextView txtMsg;

  public ButtonCardBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , android.widget.Button btnAction
    , androidx.cardview.widget.CardView cardParent
    , android.widget.TextView txtMsg
    ) {
    // The 0 is the count of observable local fields, so nothing in this layout is watched for
    // changes.
    super(_bindingComponent, _root, 0);
    this.btnAction = btnAction;
    this.cardParent = cardParent;
    this.txtMsg = txtMsg;
  }

}
