/*
 * Base binding for a loading view with a title text and a message text. LoadingDialogBinding
 * extends it.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;


public abstract class AbstractLoadingBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final TextView titleView;
    public final TextView messageView;

    /**
     * Keeps the title and message views in fields. The observed field count comes from
     * layoutVersion, which is zero.
     */
    public AbstractLoadingBinding(DataBindingComponent contextComponent, View rootComponent, ProgressBar progressBar, TextView titleView, TextView messageView) {
        super(contextComponent, rootComponent, layoutVersion);
        this.titleView = titleView;
        this.messageView = messageView;
    }
}
