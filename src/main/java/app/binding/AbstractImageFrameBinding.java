package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;


public abstract class AbstractImageFrameBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final ImageView iconView;
    public final IncludedLayoutBinding includedBinding;
    public final FrameLayout frameContainer;

    public AbstractImageFrameBinding(DataBindingComponent contextComponent, View rootComponent, ImageView ivReference, IncludedLayoutBinding includedLayoutBinding, FrameLayout frameContainer) {
        // Passes 1 where the bases without a nested binding pass 0. includedBinding is the nested
        // binding here, and ivReference is stored as iconView.
        super(contextComponent, rootComponent, 1);
        this.iconView = ivReference;
        this.includedBinding = includedLayoutBinding;
        this.frameContainer = frameContainer;
    }
}
