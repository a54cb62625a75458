/*
 * Base binding for a screen made of a toolbar, a title text and a frame that holds fragments.
 * ToolbarContainerBinding extends it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final FrameLayout fragmentContainer;
    public final TextView titleView;
    public final MaterialToolbar toolbar;

    /**
     * Stores the views as given. The observed field count comes from layoutVersion, which is zero.
     */
    public AbstractToolbarBinding(DataBindingComponent contextComponent, View rootComponent, FrameLayout fragmentContainer, TextView titleView, MaterialToolbar toolbar) {
        super(contextComponent, rootComponent, layoutVersion);
        this.fragmentContainer = fragmentContainer;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }
}
