/*
 * Passes a button, two shaped images, a RecyclerView and two text views to RecyclerBaseBinding and
 * adds the dirty-mask lifecycle on top. sViewIds lists seven view ids with slots 1 to 7.
 * invalidateAll writes 2 and requests a rebind, and executeBindings only clears the mask, so the
 * views are never changed here. setVariable and onFieldChange bind nothing.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class HousiePartyBindingImpl extends RecyclerBaseBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.img_account_type, 1);
    sViewIds.put(R.id.tv_title, 2);
    sViewIds.put(R.id.img_close, 3);
    sViewIds.put(R.id.tv_info, 4);
    sViewIds.put(R.id.layout_housie_party, 5);
    sViewIds.put(R.id.recyclerView, 6);
    sViewIds.put(R.id.btn_proceed, 7);
  }

  /**
   * Nonzero means work is pending. This constructor never calls invalidateAll(), so this stays 0 and hasPendingBindings() is
   * false until invalidateAll() runs.
   */
  public long mDirtyFlags;

  public HousiePartyBindingImpl(DataBindingComponent bindingComponent, View root, MaterialButton button,
      ShapeableImageView imageView, ShapeableImageView secondImageView, RecyclerView recyclerView,
      MaterialTextView materialTextView, TextView textView) {
    super(bindingComponent, root, button, imageView, secondImageView, recyclerView,
        materialTextView, textView);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Trace: this sets 2, so hasPendingBindings returns true. The rebind pass then calls
        // executeBindings, which writes 0, and hasPendingBindings turns false again.
        mDirtyFlags = 2;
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

  /**
   * Executes pending data bindings and clears out the dirty flags.
   */
  @Override
  protected final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts every id and drops the value, so nothing marks the mask dirty.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
