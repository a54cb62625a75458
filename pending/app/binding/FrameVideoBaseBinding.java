package app.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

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
    super(_root, 1, _bindingComponent);
    this.frameContainer = frameContainer;
    this.videoLayout = videoLayout;
    this.wishLayoutInclude = wishLayoutInclude;
  }

}
