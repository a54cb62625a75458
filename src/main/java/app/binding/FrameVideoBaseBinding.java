/*
 * Abstract binding for a frame that holds an included stream-video layout binding, the frame
 * container and a separately included wish layout view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FrameVideoBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final android.widget.FrameLayout frameContainer;
    public final IncludedLayoutBinding videoLayout;
    public final android.view.View wishLayoutInclude;

  public FrameVideoBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , android.widget.FrameLayout frameContainer
    , IncludedLayoutBinding videoLayout
    , android.view.View wishLayoutInclude
    ) {
    // One local field slot is reserved here, whereas the bindings in this package that hold no
    // included binding pass 0.
    super(_bindingComponent, _root, 1);
    this.frameContainer = frameContainer;
    this.videoLayout = videoLayout;
    this.wishLayoutInclude = wishLayoutInclude;
  }

}
