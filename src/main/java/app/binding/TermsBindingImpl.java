/*
 * Implements the rebind lifecycle for the terms layout with a single dirty mask and no variables.
 * invalidateAll sets 1 and requests a rebind, and executeBindings clears the mask without changing
 * the terms text.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.R;

public final class TermsBindingImpl extends TermsBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.tv_terms, 1);
  }

  /**
   * Stays 0 after construction, since the constructor never invalidates.
   */
  public long mDirtyFlags;

  public TermsBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout layoutRoot,
      TextView termsText) {
    super(bindingComponent, root, layoutRoot, termsText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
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
    // Returns true for any id but keeps nothing, so no rebind follows.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so it returns false and no rebind is scheduled.
    return false;
  }
}
