/*
 * Supplies the dirty-flag cycle for an option row without updating any view. invalidateAll() sets
 * bit 0x1 and requests a rebind, executeBindings() clears the flags, and hasPendingBindings() is
 * true only between those two calls.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraren.R;

public final class OptionItemBindingImpl extends OptionItemBinding {
  /**
   * Only the image and text ids are listed, at slots 1 and 2; the container layout has no entry.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.img_option, 1);
    sViewsWithIds.put(R.id.txt_option, 2);
  }

  public long mDirtyFlags;

  public OptionItemBindingImpl(View root, ImageView optionImage, LinearLayout optionLayout,
      TextView optionText, DataBindingComponent bindingComponent) {
    // Keeps the superclass's parameter order, with the binding component last.
    super(root, optionImage, optionLayout, optionText, bindingComponent);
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
