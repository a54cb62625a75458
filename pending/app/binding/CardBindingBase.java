package app.binding;

import android.view.View;

public abstract class CardBindingBase extends c1.e_2 {


    public final androidx.cardview.widget.CardView cardView;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;

    public CardBindingBase(c1.c_2 bindingComponent, View root,
                           androidx.cardview.widget.CardView cardView,
                           android.widget.TextView errorTextView,
                           androidx.constraintlayout.widget.ConstraintLayout layout) {
        super(root, 0, bindingComponent);


        this.cardView = cardView;
        this.layout = layout;


    }
}
