package app.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public abstract class VideoIncludeBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Subclasses forward invalidation, pending checks and execution to this included binding.
     */
    public final IncludedLayoutBinding videoLayout;

  public VideoIncludeBaseBinding(DataBindingComponent _bindingComponent,
      View _root
        , IncludedLayoutBinding videoLayout
        ) {
    super(_root, 1, _bindingComponent);
    this.videoLayout = videoLayout;
  }

}
