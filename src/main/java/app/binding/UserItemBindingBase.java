/*
 * Holds final references to a user item's name text view and picture view, set once in the
 * constructor, with no observed local fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class UserItemBindingBase extends ViewDataBinding {
    public static final int INIT_MARKER;
    public final TextView displayNameTv;
    public final ShapeableImageView displayPicImg;

    static {
        INIT_MARKER = 0;
    }

    public UserItemBindingBase(DataBindingComponent _bindingComponent, View _root,
            TextView displayNameTv, ShapeableImageView displayPicImg) {
        // With 0 local fields, no observer is registered for this binding.
        super(_bindingComponent, _root, 0);
        this.displayNameTv = displayNameTv;
        this.displayPicImg = displayPicImg;
    }
}
