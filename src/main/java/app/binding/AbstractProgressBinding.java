/*
 * Base binding for a progress layout made of a container, a spinner and a text. ProgressBarBinding
 * extends it, and AbstractProfilesBinding holds a binding of this type as its loading binding.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


public abstract class AbstractProgressBinding extends ViewDataBinding {

    public final LinearLayout layout;
    public final ProgressBar progressBar;
    public final TextView progressText;

    /**
     * Passes zero observed fields directly; this base has no layoutVersion constant.
     */
    public AbstractProgressBinding(DataBindingComponent contextComponent, View rootComponent, LinearLayout progressBarContainer, ProgressBar progressBar, TextView progressTextView) {
        super(contextComponent, rootComponent, 0);
        this.layout = progressBarContainer;
        this.progressBar = progressBar;
        this.progressText = progressTextView;
    }
}
