/*
 * Holds final references to a video player screen's root layout, overlay view and
 * YouTubePlayerView, each assigned once in the constructor.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public abstract class VideoPlayerBindingBase extends ViewDataBinding {
    public static final int INIT_MARKER;
    public final ConstraintLayout rootLayout;
    public final View overlayView;
    public final YouTubePlayerView youtubePlayerView;

    static {
        INIT_MARKER = 0;
    }

    public VideoPlayerBindingBase(DataBindingComponent _bindingComponent, View _root,
            ConstraintLayout rootLayout, View overlayView, YouTubePlayerView youtubePlayerView) {
        // 0 local fields means the runtime observes none of these views for changes.
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        // overlayView is typed as a plain View, so any view class in the layout can fill it.
        this.overlayView = overlayView;
        this.youtubePlayerView = youtubePlayerView;
    }
}
