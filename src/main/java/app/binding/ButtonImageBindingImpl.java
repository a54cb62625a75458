package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.miraren.R;

/**
 * Binding of item_xmat_profile.xml: one suggested profile, its photo, name and join button.
 */
public final class ButtonImageBindingImpl extends ButtonImageBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.img_xmat_profile, 1);
    sViewsWithIds.put(R.id.txt_xmat_name, 2);
    sViewsWithIds.put(R.id.btn_xmat_join, 3);
  }

  public long mDirtyFlags;

  public ButtonImageBindingImpl(DataBindingComponent bindingComponent, View root, MaterialButton actionButton,
      RoundedImageView captionAvatar, TextView captionText) {
    super(bindingComponent, root, actionButton, captionAvatar, captionText);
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
