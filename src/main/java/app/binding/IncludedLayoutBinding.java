package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

/**
 * Base binding of layout_stream_video: the stream player and its overlay buttons. It fills the
 * included-layout slots of the video bindings (StreamVideoBinding.includeLayout and the like).
 */
public abstract class IncludedLayoutBinding extends ViewDataBinding {
    public final MaterialButton ctExoShareFwd;
    public final MaterialButton ctExoWish;
    public final MaterialButton ctExoSoundToggle;
    public final MaterialButton ctExoFullScreen;
    public final MaterialButton ctExoReplay;
    public final AspectRatioFrameLayout ctExoWishAnim;
    public final RelativeLayout overlayView;
    public final PlayerView streamPlayerView;

    public IncludedLayoutBinding(DataBindingComponent bindingComponent, View root, MaterialButton ctExoShareFwd,
            MaterialButton ctExoWish, MaterialButton ctExoSoundToggle,
            MaterialButton ctExoFullScreen, MaterialButton ctExoReplay,
            AspectRatioFrameLayout ctExoWishAnim, RelativeLayout overlayView,
            PlayerView streamPlayerView) {
        super(bindingComponent, root, 0);
        this.ctExoShareFwd = ctExoShareFwd;
        this.ctExoWish = ctExoWish;
        this.ctExoSoundToggle = ctExoSoundToggle;
        this.ctExoFullScreen = ctExoFullScreen;
        this.ctExoReplay = ctExoReplay;
        this.ctExoWishAnim = ctExoWishAnim;
        this.overlayView = overlayView;
        this.streamPlayerView = streamPlayerView;
    }
}
