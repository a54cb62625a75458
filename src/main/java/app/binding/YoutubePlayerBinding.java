/*
 * Concrete binding for the YouTube player layout that finds its own views. The public constructor
 * runs mapBindings with viewIdMap into a three-slot array, and the private constructor casts the
 * slots into the base fields. It then clears the root's tag, stores itself on the root and
 * invalidates, which leaves one dirty bit until executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.databinding.DataBindingComponent;

public final class YoutubePlayerBinding extends YoutubePlayerBaseBinding {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.youtube_player_view, 1);
        viewIdMap.put(R.id.full_screen_view_container, 2);
    }

    public long mDirtyFlags = -1L;

    public YoutubePlayerBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root ConstraintLayout, 1 is the player view and 2 is the
        // full-screen container, per viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private YoutubePlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the container first, so slot 2 is passed before slot 1 here.
        super(bindingComponent, root, (FrameLayout) bindings[2], (YouTubePlayerView) bindings[1]);
        ConstraintLayout youtubePlayerMain = (ConstraintLayout) bindings[0];
        youtubePlayerMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
