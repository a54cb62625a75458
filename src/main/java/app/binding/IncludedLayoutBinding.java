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
 * Fields in the order the mapper passes them: close, full screen, replay, WhatsApp share and sound
 * buttons, the root frame, the replay overlay and the player.
 */
public abstract class IncludedLayoutBinding extends ViewDataBinding {
    public final MaterialButton ctExoClose;
    public final MaterialButton ctExoFullScreen;
    public final MaterialButton ctExoReplay;
    public final MaterialButton ctExoShareWp;
    public final MaterialButton ctExoSoundToggle;
    public final AspectRatioFrameLayout videoFrame;
    public final RelativeLayout layoutReplay;
    public final PlayerView playerView;

    public IncludedLayoutBinding(DataBindingComponent bindingComponent, View root, MaterialButton ctExoClose,
            MaterialButton ctExoFullScreen, MaterialButton ctExoReplay,
            MaterialButton ctExoShareWp, MaterialButton ctExoSoundToggle,
            AspectRatioFrameLayout videoFrame, RelativeLayout layoutReplay,
            PlayerView playerView) {
        super(bindingComponent, root, 0);
        this.ctExoClose = ctExoClose;
        this.ctExoFullScreen = ctExoFullScreen;
        this.ctExoReplay = ctExoReplay;
        this.ctExoShareWp = ctExoShareWp;
        this.ctExoSoundToggle = ctExoSoundToggle;
        this.videoFrame = videoFrame;
        this.layoutReplay = layoutReplay;
        this.playerView = playerView;
    }
}
