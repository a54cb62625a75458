package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import c1.c_2;
import c1.e_2;

public abstract class AbstractProgressBinding extends e_2 {

    public final LinearLayout layout;
    public final ProgressBar progressBar;
    public final TextView progressText;

    /**
     * progressBarContainer is stored as layout and progressTextView as progressText. Like
     * AbstractInfoBinding, it passes the literal 0 rather than a layoutVersion constant.
     */
    public AbstractProgressBinding(c_2 contextComponent, View rootComponent, LinearLayout progressBarContainer, ProgressBar progressBar, TextView progressTextView) {
        super(rootComponent, 0, contextComponent);
        this.layout = progressBarContainer;
        this.progressBar = progressBar;
        this.progressText = progressTextView;
    }
}
