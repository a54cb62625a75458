package app.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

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
    super(_root, 0, _bindingComponent);
    this.btnAction = btnAction;
    this.cardParent = cardParent;
    this.txtMsg = txtMsg;
  }

}
