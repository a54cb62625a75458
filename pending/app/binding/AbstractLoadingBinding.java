package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import c1.c_2;
import c1.e_2;

/**
 * Holds the title and message text views of a loading layout. Subclasses supply the dirty-flag
 * handling.
 */
public abstract class AbstractLoadingBinding extends e_2 {

    public static final int layoutVersion = 0;

    public final TextView titleView;
    public final TextView messageView;

    public AbstractLoadingBinding(c_2 contextComponent, View rootComponent, ProgressBar progressBar, TextView titleView, TextView messageView) {
        super(rootComponent, layoutVersion, contextComponent);
        this.titleView = titleView;
        this.messageView = messageView;
    }
}
