package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c1.c_2;
import c1.e_2;

public abstract class AbstractInfoBinding extends e_2 {

    public final LinearLayout container;
    public final ImageView iconView;
    public final TextView infoText;

    /**
     * Unlike the sibling bases, the root view comes first and the context last. infoLayout is
     * stored as container.
     */
    public AbstractInfoBinding(View rootComponent, ImageView iconView, LinearLayout infoLayout, TextView infoText, c_2 contextComponent) {
        super(rootComponent, 0, contextComponent);
        this.container = infoLayout;
        this.iconView = iconView;
        this.infoText = infoText;
    }
}
