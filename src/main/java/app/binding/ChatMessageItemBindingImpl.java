/*
 * Runs the binding cycle for a chat row with a single effect: after invalidateAll() sets bit 0x80,
 * the next executeBindings() pass writes null text to displayNameText. The views come in through
 * the constructor, which does not invalidate, so hasPendingBindings() stays false until
 * invalidateAll() is called.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ChatMessageItemBindingImpl extends ChatMessageItemBinding {
  /**
   * Maps 17 layout ids to slots 2 through 18; slots 0 and 1 are not in the list.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.display_pic_img, 2);
    sViewsWithIds.put(R.id.display_name_tv, 3);
    sViewsWithIds.put(R.id.time, 4);
    sViewsWithIds.put(R.id.ic_mute_notification, 5);
    sViewsWithIds.put(R.id.counter, 6);
    sViewsWithIds.put(R.id.divider, 7);
    sViewsWithIds.put(R.id.text_only_group, 8);
    sViewsWithIds.put(R.id.first_msg_tv, 9);
    sViewsWithIds.put(R.id.ic_text_group, 10);
    sViewsWithIds.put(R.id.ic_text_ic_iv, 11);
    sViewsWithIds.put(R.id.second_msg_tv, 12);
    sViewsWithIds.put(R.id.ic_ic_text_group, 13);
    sViewsWithIds.put(R.id.first_ic_iv, 14);
    sViewsWithIds.put(R.id.second_ic_iv, 15);
    sViewsWithIds.put(R.id.third_msg_tv, 16);
    sViewsWithIds.put(R.id.text_line_groups, 17);
    sViewsWithIds.put(R.id.contact_status_tv, 18);
  }

  /**
   * Starts at 0 by default, and only invalidateAll() in this class sets a bit.
   */
  public long mDirtyFlags;

  public ChatMessageItemBindingImpl(DataBindingComponent bindingComponent, View root, ImageView displayPicImage,
      TextView displayNameText, TextView timeText, ShapeableImageView muteNotificationIcon,
      View dividerView, TextView counterText, Group textOnlyGroup, ImageView icTextImage,
      Group icTextGroup, AppCompatImageView firstIcImage, TextView secondMsgText,
      Group textLineGroup, Group icTextGroupTwo, TextView contactStatusText) {
    super(bindingComponent, root, displayPicImage, displayNameText, timeText,
        muteNotificationIcon, dividerView, counterText, textOnlyGroup, icTextImage, icTextGroup,
        firstIcImage, secondMsgText, textLineGroup, icTextGroupTwo, contactStatusText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns 0x80 instead of ORing it in, so it replaces whatever was pending.
        mDirtyFlags = 0x80L;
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
  protected final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The mask 0x84 is 0x80 | 0x04. With flags of 0x80 from invalidateAll(), 0x80 & 0x84 is
    // nonzero, so the text is set.
    if ((dirtyFlags & 0x84L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameText, null);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts every variable id and ignores the value, so any setVariable() call reports success
    // and changes nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed, so no field change can trigger a rebind.
    return false;
  }
}
