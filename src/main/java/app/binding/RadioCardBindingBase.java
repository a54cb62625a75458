package app.binding;

import android.view.View;

public abstract class RadioCardBindingBase extends c1.e_2 {


    public final com.google.android.material.card.MaterialCardView cardView;
    public final com.google.android.material.imageview.ShapeableImageView imageView;
    public final android.widget.RadioButton radioButton;

    public RadioCardBindingBase(c1.c_2 bindingComponent, View root,
                                com.google.android.material.card.MaterialCardView cardView,
                                com.google.android.material.imageview.ShapeableImageView imageView,
                                android.widget.RadioButton radioButton) {
        super(root, 0, bindingComponent);


        this.cardView = cardView;
        this.imageView = imageView;
        this.radioButton = radioButton;


    }
}
