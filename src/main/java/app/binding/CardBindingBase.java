/*
 * Abstract base that keeps a card view and its inner constraint layout for subclasses. Its
 * constructor only stores those views. The 0 passed to ViewDataBinding means the binding watches
 * no observable fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class CardBindingBase extends ViewDataBinding {


    public final androidx.cardview.widget.CardView cardView;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;

    public CardBindingBase(DataBindingComponent bindingComponent, View root,
                           androidx.cardview.widget.CardView cardView,
                           android.widget.TextView errorTextView,
                           androidx.constraintlayout.widget.ConstraintLayout layout) {
        super(bindingComponent, root, 0);


        this.cardView = cardView;
        this.layout = layout;


    }
}
