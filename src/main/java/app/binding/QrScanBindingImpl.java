/*
 * Provides the rebind lifecycle for this layout. The four views come in through the constructor
 * and go to QrScanBinding unchanged. invalidateAll writes 1 and requests a rebind,
 * hasPendingBindings reports a nonzero mask, and executeBindings resets the mask to 0 without
 * updating any view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class QrScanBindingImpl extends QrScanBinding {

  /**
   * Lists eleven layout ids with slot numbers 1 to 11, from the close image down to the continue
   * button.
   */
  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.img_close, 1);
    sViewIds.put(R.id.title_bar, 2);
    sViewIds.put(R.id.qrScannerImageView, 3);
    sViewIds.put(R.id.ic_tick_front, 4);
    sViewIds.put(R.id.ic_person_car, 5);
    sViewIds.put(R.id.ic_tick_car, 6);
    sViewIds.put(R.id.ic_person_mountain, 7);
    sViewIds.put(R.id.ic_tick_mountain, 8);
    sViewIds.put(R.id.ic_person_couple, 9);
    sViewIds.put(R.id.ic_tick_couple, 10);
    sViewIds.put(R.id.btn_continue, 11);
  }

  /**
   * Stays 0 after construction, because this constructor does not call invalidateAll().
   */
  public long mDirtyFlags;

  public QrScanBindingImpl(DataBindingComponent bindingComponent, View root, MaterialButton btnContinue,
      ShapeableImageView qrImage, ScrollView scrollContent, MaterialTextView titleText) {
    super(bindingComponent, root, btnContinue, qrImage, scrollContent, titleText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // After this line the mask is 1, so hasPendingBindings stays true until executeBindings
        // writes 0.
        mDirtyFlags = 1;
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
    return true;
  }

  /**
   * Returns false because no observable fields were registered, so there is nothing to refresh.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
