/*
 * Abstract base that stores six views of a person row: a root view, a plain image, a shaped image
 * and three text views. It watches no observable fields, as the 0 given to ViewDataBinding shows.
 * Subclasses add the flag handling.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class PersonRowBindingBase extends ViewDataBinding {


    public final android.widget.ImageView imageView;
    public final View rootView;
    public final com.google.android.material.imageview.ShapeableImageView shapeImage;
    public final android.widget.TextView statusText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;

    /**
     * Each argument is stored unchanged in the field of the same name. The rootView field is
     * separate from the root given to the superclass, though a caller may pass the same view for
     * both.
     */
    public PersonRowBindingBase(DataBindingComponent bindingComponent, View root,
                                View rootView,
                                android.widget.ImageView imageView,
                                com.google.android.material.imageview.ShapeableImageView shapeImage,
                                android.widget.TextView titleText,
                                android.widget.TextView subtitleText,
                                android.widget.TextView statusText) {
        super(bindingComponent, root, 0);


        this.rootView = rootView;
        this.imageView = imageView;
        this.shapeImage = shapeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;


    }
}
