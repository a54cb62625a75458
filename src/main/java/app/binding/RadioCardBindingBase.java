/*
 * Abstract base that stores a card, an image and a radio button for a selectable card. The
 * constructor keeps each view in the matching field and passes 0 to ViewDataBinding, so no
 * observable fields are tracked. Flag handling lives in subclasses such as LocationRadioBinding.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class RadioCardBindingBase extends ViewDataBinding {


    public final com.google.android.material.card.MaterialCardView cardView;
    public final com.google.android.material.imageview.ShapeableImageView imageView;
    public final android.widget.RadioButton radioButton;

    public RadioCardBindingBase(DataBindingComponent bindingComponent, View root,
                                com.google.android.material.card.MaterialCardView cardView,
                                com.google.android.material.imageview.ShapeableImageView imageView,
                                android.widget.RadioButton radioButton) {
        super(bindingComponent, root, 0);


        this.cardView = cardView;
        this.imageView = imageView;
        this.radioButton = radioButton;


    }
}
