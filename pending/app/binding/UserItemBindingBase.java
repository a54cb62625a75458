package app.binding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Final view references for a user list item, fixed at construction; the subclass adds only its
 * dirty flags.
 */
public abstract class UserItemBindingBase extends c1.e_2 {
    public static final int INIT_MARKER;
    public final TextView displayNameTv;
    public final ShapeableImageView displayPicImg;

    static {
        INIT_MARKER = 0;
    }

    public UserItemBindingBase(c1.c_2 _bindingComponent, View _root,
            TextView displayNameTv, ShapeableImageView displayPicImg) {
        super(_root, 0, _bindingComponent);
        this.displayNameTv = displayNameTv;
        this.displayPicImg = displayPicImg;
    }
}
