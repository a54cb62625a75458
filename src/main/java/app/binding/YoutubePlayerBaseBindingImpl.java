/*
 * Binds no data: the full-screen container and the player view are handed to the base constructor
 * as they are. The only state is one dirty bit, guarded by the binding's lock. invalidateAll sets
 * it and requests a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * touching either view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.miraren.R;

/**
 * Binding of activity_ctyou_tube_player.xml: the YouTube player view and the container it moves to in full screen.
 */
public final class YoutubePlayerBaseBindingImpl extends YoutubePlayerBaseBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.full_screen_view_container, 1);
    sViewsWithIds.put(R.id.youtube_player_view, 2);
  }

  /**
   * 0 from construction on, so no bindings are pending until invalidateAll sets it to 1.
   */
  public long mDirtyFlags;

  public YoutubePlayerBaseBindingImpl(DataBindingComponent bindingComponent, View root,
      android.widget.FrameLayout fullScreenViewContainer,
      com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView youtubePlayerView) {
    super(bindingComponent, root, fullScreenViewContainer, youtubePlayerView);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Scheduled after the lock is released, with the bit already set.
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
    // Reports success for any variable id without storing the value.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
