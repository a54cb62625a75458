/*
 * Abstract base keeping a prompt's linear layout and text view for subclasses. The constructor
 * stores both and tells ViewDataBinding there are no observable fields to watch.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class PromptBindingBase extends ViewDataBinding {


    public final android.widget.LinearLayout layout;
    public final android.widget.TextView promptText;

    public PromptBindingBase(DataBindingComponent bindingComponent, View root,
                             android.widget.LinearLayout layout,
                             android.widget.TextView promptText) {
        super(bindingComponent, root, 0);


        this.layout = layout;
        this.promptText = promptText;


    }
}
