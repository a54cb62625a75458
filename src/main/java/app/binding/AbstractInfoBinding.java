/*
 * Base binding for an info row: an icon and a text inside a linear layout. InfoBinding adds the
 * dirty-flag handling.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractInfoBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView iconView;
    public final TextView infoText;

    /**
     * Unlike most sibling bases, this constructor takes the component last. It passes zero
     * directly as the observed field count instead of going through a layoutVersion field.
     */
    public AbstractInfoBinding(View rootComponent, ImageView iconView, LinearLayout infoLayout, TextView infoText, DataBindingComponent contextComponent) {
        super(contextComponent, rootComponent, 0);
        this.container = infoLayout;
        this.iconView = iconView;
        this.infoText = infoText;
    }
}
