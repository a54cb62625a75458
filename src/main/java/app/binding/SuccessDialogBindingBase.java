package app.binding;

import android.view.View;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class SuccessDialogBindingBase extends c1.e_2 {
    public static final int INIT_MARKER;
    public final MaterialButton btnContinue;
    public final ShapeableImageView imgClose;
    public final ScrollView scrollMessage;
    public final MaterialTextView tvMessage;
    public final MaterialTextView tvTitle;

    static {
        INIT_MARKER = 0;
    }

    public SuccessDialogBindingBase(c1.c_2 _bindingComponent, View _root,
            MaterialButton btnContinue, ShapeableImageView imgClose, ScrollView scrollMessage,
            MaterialTextView tvMessage, MaterialTextView tvTitle) {
        // No included bindings, so 0 is passed. Field assignment follows the super call, so the
        // superclass constructor cannot see these views.
        super(_root, 0, _bindingComponent);
        this.btnContinue = btnContinue;
        this.imgClose = imgClose;
        this.scrollMessage = scrollMessage;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

}
