package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.miraren.R;

/**
 * Binding of become_premium_member_info.xml: the close icon, title, scrolling message and continue button of the premium info sheet.
 */
public final class SuccessDialogBindingImpl extends SuccessDialogBindingBase {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.img_close, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.scroll_message, 3);
    sViewsWithIds.put(R.id.tv_message, 4);
    sViewsWithIds.put(R.id.btn_continue, 5);
  }

  public long mDirtyFlags;

  public SuccessDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      com.google.android.material.button.MaterialButton btnContinue,
      com.google.android.material.imageview.ShapeableImageView imgClose,
      android.widget.ScrollView scrollMessage,
      com.google.android.material.textview.MaterialTextView tvMessage,
      com.google.android.material.textview.MaterialTextView tvTitle) {
    super(bindingComponent, root, btnContinue, imgClose, scrollMessage, tvMessage, tvTitle);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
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
  protected final void executeBindings() {
    synchronized(this) {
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
