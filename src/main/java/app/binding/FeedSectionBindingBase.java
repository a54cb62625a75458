/*
 * Keeps a final reference to a feed section's title view and registers no observed local fields
 * with the data binding base.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class FeedSectionBindingBase extends ViewDataBinding {
    public static final int INIT_MARKER;
    public final TextView txtTitle;

    static {
        INIT_MARKER = 0;
    }

    public FeedSectionBindingBase(DataBindingComponent _bindingComponent, View _root,
            TextView txtTitle) {
        // 0 means no local field is observed for changes.
        super(_bindingComponent, _root, 0);
        this.txtTitle = txtTitle;
    }
}
