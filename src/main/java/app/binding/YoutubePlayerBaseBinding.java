/*
 * Abstract binding for the YouTube player activity layout that holds the player view and a
 * full-screen container. Its static inflate builds the binding for activity_ctyou_tube_player.
 */
package app.binding;

import android.view.LayoutInflater;
import com.miraren.R;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class YoutubePlayerBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final android.widget.FrameLayout fullScreenViewContainer;
    public final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView youtubePlayerView;

  public YoutubePlayerBaseBinding(DataBindingComponent _bindingComponent,
      View _root
    , android.widget.FrameLayout fullScreenViewContainer
    , com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView youtubePlayerView
    ) {
    // Zero local observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.fullScreenViewContainer = fullScreenViewContainer;
    this.youtubePlayerView = youtubePlayerView;
  }

  public static YoutubePlayerBaseBinding inflate(LayoutInflater inflater) {
    // Root is null and attach is false, so the returned binding's root view has no parent yet.
    return inflateInternal(inflater, R.layout.activity_ctyou_tube_player, null, false, null);
  }
}
