package app.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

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
    super(_root, 0, _bindingComponent);
    this.fullScreenViewContainer = fullScreenViewContainer;
    this.youtubePlayerView = youtubePlayerView;
  }

}
