/*
 * Gives the purchase type form the dirty-flag cycle with no view updates. invalidateAll() sets bit
 * 0x1 and requests a rebind, executeBindings() clears it, and variables and field changes are
 * ignored.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;

public final class PurchaseTypeBindingImpl extends PurchaseTypeBinding {
  /**
   * Twelve layout ids take slots 1 to 12. They include both radio buttons and a clear button,
   * which the superclass holds no field for.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.windowBackgroundSection, 1);
    sViewsWithIds.put(R.id.tvPurchaseType, 2);
    sViewsWithIds.put(R.id.whiteBackgroundSection, 3);
    sViewsWithIds.put(R.id.rgPurchaseType, 4);
    sViewsWithIds.put(R.id.rbPersonal, 5);
    sViewsWithIds.put(R.id.rbBusiness, 6);
    sViewsWithIds.put(R.id.btnClear, 7);
    sViewsWithIds.put(R.id.tvNote, 8);
    sViewsWithIds.put(R.id.tvBusinessNameLabel, 9);
    sViewsWithIds.put(R.id.etBusinessName, 10);
    sViewsWithIds.put(R.id.tvGSTINLabel, 11);
    sViewsWithIds.put(R.id.etGSTIN, 12);
  }

  /**
   * Stays zero after construction, since the constructor does not call invalidateAll().
   */
  public long mDirtyFlags;

  public PurchaseTypeBindingImpl(DataBindingComponent bindingComponent, View root, ImageView iconImage,
      EditText businessNameEdit, EditText gstinEdit, RadioGroup purchaseTypeGroup,
      TextView purchaseTypeText, TextView businessNameLabel, TextView gstinLabel) {
    super(bindingComponent, root, iconImage, businessNameEdit, gstinEdit, purchaseTypeGroup,
        purchaseTypeText, businessNameLabel, gstinLabel);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigned, not ORed in; 0x1 is the only bit this class uses.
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
    // Nothing is bound from variables. Clearing the flags is the whole pass, after which hasPendingBindings()
    // returns false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every id and keeps nothing, so setting a variable never reaches a view.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is nothing to react to.
    return false;
  }
}
