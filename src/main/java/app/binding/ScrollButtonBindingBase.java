/*
 * Abstract base that stores the views of a scrolling layout: three buttons, two shaped images, a
 * header text, a footer text and the scroll view itself. Subclasses get them as public final
 * fields. The constructor only assigns them and tells ViewDataBinding, through the 0, that no
 * observable fields are watched.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class ScrollButtonBindingBase extends ViewDataBinding {


    public final com.google.android.material.button.MaterialButton firstButton;
    public final com.google.android.material.button.MaterialButton secondButton;
    public final com.google.android.material.button.MaterialButton thirdButton;
    public final com.google.android.material.textview.MaterialTextView headerText;
    public final com.google.android.material.imageview.ShapeableImageView firstImage;
    public final com.google.android.material.imageview.ShapeableImageView secondImage;
    public final android.widget.ScrollView scrollView;
    public final com.google.android.material.textview.MaterialTextView footerText;

    /**
     * Callers must pass firstButton, secondButton and thirdButton in that order, then headerText,
     * firstImage, secondImage, scrollView and footerText. Swapping two buttons or two images still
     * compiles but swaps the views.
     */
    public ScrollButtonBindingBase(DataBindingComponent bindingComponent, View root,
                                   com.google.android.material.button.MaterialButton firstButton,
                                   com.google.android.material.button.MaterialButton secondButton,
                                   com.google.android.material.button.MaterialButton thirdButton,
                                   com.google.android.material.textview.MaterialTextView headerText,
                                   com.google.android.material.imageview.ShapeableImageView firstImage,
                                   com.google.android.material.imageview.ShapeableImageView secondImage,
                                   android.widget.ScrollView scrollView,
                                   com.google.android.material.textview.MaterialTextView footerText) {
        super(bindingComponent, root, 0);


        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.headerText = headerText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.scrollView = scrollView;
        this.footerText = footerText;


    }
}
