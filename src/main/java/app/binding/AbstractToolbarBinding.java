package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import c1.c_2;
import c1.e_2;

public abstract class AbstractToolbarBinding extends e_2 {

    public static final int layoutVersion = 0;

    public final FrameLayout fragmentContainer;
    public final TextView titleView;
    public final MaterialToolbar toolbar;

    /**
     * Holds the toolbar, its title and a fragment container. The fields are final, so these
     * references cannot change after construction.
     */
    public AbstractToolbarBinding(c_2 contextComponent, View rootComponent, FrameLayout fragmentContainer, TextView titleView, MaterialToolbar toolbar) {
        super(rootComponent, layoutVersion, contextComponent);
        this.fragmentContainer = fragmentContainer;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }
}
