package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import c1.c_2;
import c1.e_2;

public abstract class AbstractImageFrameBinding extends e_2 {

    public static final int layoutVersion = 0;

    public final ImageView iconView;
    public final IncludedLayoutBinding includedBinding;
    public final FrameLayout frameContainer;

    public AbstractImageFrameBinding(c_2 contextComponent, View rootComponent, ImageView ivReference, IncludedLayoutBinding includedLayoutBinding, FrameLayout frameContainer) {
        // Passes 1 where the bases without a nested binding pass 0. includedBinding is the nested
        // binding here, and ivReference is stored as iconView.
        super(rootComponent, 1, contextComponent);
        this.iconView = ivReference;
        this.includedBinding = includedLayoutBinding;
        this.frameContainer = frameContainer;
    }
}
