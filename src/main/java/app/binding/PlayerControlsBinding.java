/*
 * Concrete binding for a media player's control overlay that passes only the surrounding
 * RelativeLayout to RelativeLayoutBaseBinding. The individual controls appear only as ids in
 * viewIdMap and have no fields here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.miraren.R;

import androidx.databinding.DataBindingComponent;

public final class PlayerControlsBinding extends RelativeLayoutBaseBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // Seven ids take slots 1 to 7: art view, play/pause frame, play, pause, buffering
        // indicator, progress bar and share control.
        viewIdMap.put(R.id.player_art_view, 1);
        viewIdMap.put(R.id.fl_play_pause_button, 2);
        viewIdMap.put(R.id.ct_exo_play, 3);
        viewIdMap.put(R.id.ct_exo_pause, 4);
        viewIdMap.put(R.id.ct_exo_buffering, 5);
        viewIdMap.put(R.id.exo_progress, 6);
        viewIdMap.put(R.id.ct_exo_share, 7);
    }

    public long mDirtyFlags;

    public PlayerControlsBinding(DataBindingComponent bindingComponent, View root,
            RelativeLayout playerContainer) {
        super(bindingComponent, root, playerContainer);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // One dirty bit is set, then requestRebind schedules executeBindings, which clears
                // it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id and drops the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
