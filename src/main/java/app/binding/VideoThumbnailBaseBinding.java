/*
 * Abstract binding that holds one included layout binding as containerLayout and reserves one
 * local field slot in the superclass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class VideoThumbnailBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final IncludedLayoutBinding containerLayout;

  public VideoThumbnailBaseBinding(DataBindingComponent _bindingComponent,
      View _root
        , IncludedLayoutBinding containerLayout
        ) {
    super(_bindingComponent, _root, 1);
    this.containerLayout = containerLayout;
  }

}
