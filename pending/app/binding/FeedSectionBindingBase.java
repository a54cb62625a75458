package app.binding;

import android.view.View;
import android.widget.TextView;

public abstract class FeedSectionBindingBase extends c1.e_2 {
    public static final int INIT_MARKER;
    public final TextView txtTitle;

    static {
        // Assigned here rather than at the declaration, so it is not a compile-time constant and
        // callers do not inline its value.
        INIT_MARKER = 0;
    }

    public FeedSectionBindingBase(c1.c_2 _bindingComponent, View _root,
            TextView txtTitle) {
        super(_root, 0, _bindingComponent);
        this.txtTitle = txtTitle;
    }
}
