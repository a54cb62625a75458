/*
 * Adds the rebind lifecycle to CardViewBaseBinding for a search filter card built from an inner
 * view and a CardView. sViewIds maps fourteen ids, including two age spinners, several radio ids
 * and two search buttons, to slots 1 to 14. invalidateAll sets 1 and requests a rebind, and
 * executeBindings clears the mask and leaves every view unchanged.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.miraren.R;

public final class SearchFilterBindingImpl extends CardViewBaseBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.top_layout, 1);
    sViewIds.put(R.id.txt_search, 2);
    sViewIds.put(R.id.spinner_age_from, 3);
    sViewIds.put(R.id.txt_to, 4);
    sViewIds.put(R.id.spinner_age_to, 5);
    sViewIds.put(R.id.radio_ms, 6);
    sViewIds.put(R.id.radioSingle, 7);
    sViewIds.put(R.id.radioDW, 8);
    sViewIds.put(R.id.radio_gender, 9);
    sViewIds.put(R.id.radio_girl, 10);
    sViewIds.put(R.id.radio_boy, 11);
    sViewIds.put(R.id.btn_search, 12);
    sViewIds.put(R.id.btn_search_xmat, 13);
    sViewIds.put(R.id.hr_layout_notice, 14);
  }

  /**
   * Stays 0 after construction because this constructor does not call invalidateAll().
   */
  public long mDirtyFlags;

  public SearchFilterBindingImpl(DataBindingComponent bindingComponent, View root, View innerView,
      CardView cardView) {
    super(bindingComponent, root, innerView, cardView);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Only a nonzero value matters here, because executeBindings ignores it; 1 and 2 behave
        // the same.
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

    /**
     * Accepts any id, keeps nothing and sets no dirty bit, so calling it never triggers a rebind.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
