/*
 * Binds a layout made of an icon, a frame container and an included layout that has its own
 * binding. The static inflate builds the view tree by hand, binds the included part first, and
 * then wraps everything in a StreamVideoBinding that it returns as this base type.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miraren.R;


public abstract class AbstractImageFrameBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final ImageView iconView;
    public final IncludedLayoutBinding includedBinding;
    public final FrameLayout frameContainer;

    public AbstractImageFrameBinding(DataBindingComponent contextComponent, View rootComponent, ImageView ivReference, IncludedLayoutBinding includedLayoutBinding, FrameLayout frameContainer) {
        // Passes the literal 1 as the observed local field count, where most sibling bases pass
        // layoutVersion.
        super(contextComponent, rootComponent, 1);
        this.iconView = ivReference;
        this.includedBinding = includedLayoutBinding;
        this.frameContainer = frameContainer;
    }

    /**
     * Inflates fragment_ctstream_player (the album's video page): the stream player it includes is
     * bound by its own layout's binding, the thumbnail frame and image are looked up by id.
     */
    public static AbstractImageFrameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Always inflated unattached; attaching is done by hand below.
        View view = inflater.inflate(R.layout.fragment_ctstream_player, root, false);
        // The included part is bound first because its binding is a constructor argument of the
        // outer binding.
        IncludedLayoutBinding player = DataBindingUtil.bind(view.findViewById(R.id.stream_video_layout));
        StreamVideoBinding binding = new StreamVideoBinding(DataBindingUtil.getDefaultComponent(), view,
                view.findViewById(R.id.img_stream_video_thumbnail), player, view.findViewById(R.id.layout_stream_video_thumb));
        // If attachToRoot is true but root is null, the view is returned unattached and no error
        // is raised.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return binding;
    }
}
