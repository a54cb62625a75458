/*
 * Abstract base that stores a screen's views: a toolbar with back and close icons, a title, a
 * logo, an input field with hint, error and footer texts, a submit button, a loading bar, an item
 * list and two constraint layouts. The constructor assigns fourteen fields from its arguments and
 * passes 0 to ViewDataBinding, so no observable fields are watched.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class ToolbarFormBindingBase extends ViewDataBinding {


    public final com.google.android.material.button.MaterialButton submitButton;
    public final android.widget.ImageView closeIcon;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView titleText;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final android.widget.TextView errorText;
    public final android.widget.TextView footerText;
    public final com.google.android.material.textfield.TextInputEditText inputField;
    public final com.google.android.material.imageview.ShapeableImageView logoImage;
    public final android.widget.ProgressBar loadingBar;
    public final androidx.recyclerview.widget.RecyclerView itemList;
    public final android.widget.TextView hintText;
    public final android.widget.ImageView backIcon;
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    /**
     * Parameter order differs from field order. The input field comes before closeIcon, and the
     * text views come as error, footer, then hint, ahead of the logo. Callers must follow this
     * list exactly, because neighbouring parameters of the same type, such as the three text views
     * after closeIcon, compile in any order.
     */
    public ToolbarFormBindingBase(DataBindingComponent bindingComponent, View root,
                                  com.google.android.material.button.MaterialButton submitButton,
                                  android.widget.ImageView imageView,
                                  androidx.constraintlayout.widget.ConstraintLayout rootLayout,
                                  android.widget.TextView titleText,
                                  androidx.constraintlayout.widget.ConstraintLayout contentLayout,
                                  com.google.android.material.textfield.TextInputEditText inputField,
                                  android.widget.ImageView closeIcon,
                                  android.widget.TextView errorText,
                                  android.widget.TextView footerText,
                                  android.widget.TextView hintText,
                                  com.google.android.material.imageview.ShapeableImageView logoImage,
                                  android.widget.ProgressBar loadingBar,
                                  androidx.recyclerview.widget.RecyclerView itemList,
                                  android.widget.ImageView backIcon,
                                  com.google.android.material.appbar.MaterialToolbar toolbar) {
        super(bindingComponent, root, 0);


        this.submitButton = submitButton;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        // closeIcon comes from the seventh view argument, the ImageView that follows inputField.
        this.closeIcon = closeIcon;
        this.errorText = errorText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.logoImage = logoImage;
        this.loadingBar = loadingBar;
        this.itemList = itemList;
        this.backIcon = backIcon;
        this.toolbar = toolbar;


    }
}
