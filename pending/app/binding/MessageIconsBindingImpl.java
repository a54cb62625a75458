/*
 * Tracks which of two views, a title text and an avatar image, need updating and reapplies them on
 * request. m() sets the mask to 4 and calls p(), and k() is true while any bit is set. h() takes
 * the mask and clears it under the lock, then updates each view whose bits are in it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraren.R;

public final class MessageIconsBindingImpl extends MessageIconsBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.message_iv, 3);
    sViewIds.put(R.id.call_iv, 4);
    sViewIds.put(R.id.video_call_iv, 5);
    sViewIds.put(R.id.info_iv, 6);
  }

  public long mDirtyFlags;

  public MessageIconsBindingImpl(c1.c_2 bindingComponent, View root, TextView titleText,
      ImageView avatarImage) {
    super(bindingComponent, root, titleText, avatarImage);
  }

  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 4;
    }
    p();
  }

  @Override
  public final boolean k() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Executes pending data bindings and clears out the dirty flags.
   */
  @Override
  public final void h() {
    long dirtyFlags = 0;
    // The mask is read and cleared in one locked step, so bits set while the views are being
    // updated survive for the next pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // flag 0x4, set by m(), rebinds both views
    if ((dirtyFlags & 0x6L) != 0) {
        d1.a_2.a(this.titleText, null);
    }
    // Bit 0x1 or 0x4 reloads the avatar. A mask of 4 gives 4 & 5 = 4, so this runs, while 2 alone
    // skips it.
    if ((dirtyFlags & 0x5L) != 0) {
        ImageView avatarImage = this.avatarImage;
        avatarImage.setImageDrawable(h.a_2.d(avatarImage.getContext(), R.drawable.ic_person));
    }
  }
}
