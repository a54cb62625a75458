/*
 * Gives typed access to a video player screen's root layout, overlay and YouTubePlayerView, and
 * tracks whether a rebind is pending; there are no data variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * No includes here: executeBindings(), hasPendingBindings() and invalidateAll() touch only mDirtyFlags, and invalidateAll() calls requestRebind() after setting it to
 * 1. Indices 1 and 2 are the only view slots.
 */
public final class VideoPlayerBinding extends VideoPlayerBindingBase {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Every read and write of this flag in the class is inside synchronized(this), so a value set
     * by invalidateAll() on one thread is seen by hasPendingBindings() on another.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.youtube_player_view, 1);
        sViewsWithIds.put(R.id.overlay_view, 2);
    }

    public VideoPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout,
            View overlayView, YouTubePlayerView youtubePlayerView) {
        super(bindingComponent, root, rootLayout, overlayView, youtubePlayerView);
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
