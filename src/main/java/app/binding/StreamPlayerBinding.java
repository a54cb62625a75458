/*
 * Gives typed access to a stream player layout's player view, video frame and control buttons
 * through its base, with no data variables. One dirty flag, read and written only under the
 * instance lock, drives rebinding: invalidateAll() sets it and requests a rebind,
 * hasPendingBindings() reports it, and executeBindings() clears it without touching any view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.miraren.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

public final class StreamPlayerBinding extends IncludedLayoutBinding {
    /**
     * Maps ten view ids to slots 1 through 10.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stream_player_view, 1);
        sViewsWithIds.put(R.id.ct_exo_share_fwd, 2);
        sViewsWithIds.put(R.id.ct_exo_wish, 3);
        sViewsWithIds.put(R.id.ct_exo_sound_toggle, 4);
        sViewsWithIds.put(R.id.ct_exo_full_screen, 5);
        sViewsWithIds.put(R.id.ct_exo_wish_anim, 6);
        sViewsWithIds.put(R.id.overlay_view, 7);
        sViewsWithIds.put(R.id.ct_exo_replay, 8);
        sViewsWithIds.put(R.id.ct_exo_share_wp, 9);
        sViewsWithIds.put(R.id.ct_exo_close, 10);
    }

    public StreamPlayerBinding(DataBindingComponent bindingComponent, View root, MaterialButton ctExoClose,
            MaterialButton ctExoFullScreen, MaterialButton ctExoReplay,
            MaterialButton ctExoShareWp, MaterialButton ctExoSoundToggle,
            AspectRatioFrameLayout videoFrame, RelativeLayout layoutReplay,
            PlayerView playerView) {
        // The views go to IncludedLayoutBinding in the declared order. The five MaterialButton
        // parameters share a type, so swapping two of them compiles but wires the wrong control.
        super(bindingComponent, root, ctExoClose, ctExoFullScreen, ctExoReplay, ctExoShareWp, ctExoSoundToggle,
                videoFrame, layoutReplay, playerView);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value would do, because hasPendingBindings() only tests for nonzero.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
