/*
 * Tracks one dirty bit and binds no data. The three views go straight to the base constructor.
 * invalidateAll sets the bit under the lock and requests a rebind, hasPendingBindings reads it,
 * and executeBindings clears it without touching the player or the overlay.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.miraren.R;

/**
 * Binding of youtube_video_item.xml: a YouTube player with an overlay view.
 */
public final class VideoPlayerBindingImpl extends VideoPlayerBindingBase {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.youtube_player_view, 1);
    sViewsWithIds.put(R.id.overlay_view, 2);
  }

  /**
   * Stays 0 after construction, so hasPendingBindings is false until invalidateAll runs.
   */
  public long mDirtyFlags;

  public VideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.view.View overlayView,
      com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView youtubePlayerView) {
    super(bindingComponent, root, rootLayout, overlayView, youtubePlayerView);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Called outside the synchronized block, once the bit is already visible.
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
  protected final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is accepted and ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
