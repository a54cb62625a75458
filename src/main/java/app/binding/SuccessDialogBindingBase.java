/*
 * Holds final references to a success dialog's continue button, close image, scroll container and
 * two text views, each set once by the constructor. It registers no observed local fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class SuccessDialogBindingBase extends ViewDataBinding {
    public static final int INIT_MARKER;
    public final MaterialButton btnContinue;
    public final ShapeableImageView imgClose;
    public final ScrollView scrollMessage;
    public final MaterialTextView tvMessage;
    public final MaterialTextView tvTitle;

    static {
        INIT_MARKER = 0;
    }

    public SuccessDialogBindingBase(DataBindingComponent _bindingComponent, View _root,
            MaterialButton btnContinue, ShapeableImageView imgClose, ScrollView scrollMessage,
            MaterialTextView tvMessage, MaterialTextView tvTitle) {
        // With 0 local fields, the runtime observes nothing on this binding's behalf.
        super(_bindingComponent, _root, 0);
        this.btnContinue = btnContinue;
        this.imgClose = imgClose;
        this.scrollMessage = scrollMessage;
        // tvMessage and tvTitle share a type, so only the argument order tells them apart.
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

}
