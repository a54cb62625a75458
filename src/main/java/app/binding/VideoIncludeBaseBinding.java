/*
 * Abstract binding that wraps one included stream-video layout binding and offers an inflate
 * method for the stream player activity layout.
 */
package app.binding;

import android.view.LayoutInflater;
import com.miraren.R;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class VideoIncludeBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final IncludedLayoutBinding videoLayout;

  public VideoIncludeBaseBinding(DataBindingComponent _bindingComponent,
      View _root
        , IncludedLayoutBinding videoLayout
        ) {
    super(_bindingComponent, _root, 1);
    this.videoLayout = videoLayout;
  }

  public static VideoIncludeBaseBinding inflate(LayoutInflater inflater) {
    // A null root with attach false returns a detached view that has no parent layout parameters.
    return inflateInternal(inflater, R.layout.activity_ctstream_player, null, false, null);
  }
}
