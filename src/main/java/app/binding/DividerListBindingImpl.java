/*
 * Supplies the rebind lifecycle for the divider list. The views arrive through the constructor,
 * invalidateAll writes 2 to the mask and requests a rebind, and executeBindings only zeroes the
 * mask without touching either view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;

public final class DividerListBindingImpl extends DividerListBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.divider, 1);
    sViewIds.put(R.id.recyclerView, 2);
  }

  /**
   * Stays zero until invalidateAll runs, since the constructor never sets it, so
   * hasPendingBindings is false right after construction.
   */
  public long mDirtyFlags;

  public DividerListBindingImpl(DataBindingComponent bindingComponent, View root, View divider,
      RecyclerView recyclerView) {
    super(bindingComponent, root, divider, recyclerView);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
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
        return true;
    }

    /**
     * No observable fields are registered, so there is never a change to react to. Returning false
     * means no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
