/*
 * Adds the dirty-mask lifecycle to ProgressRecyclerBaseBinding for a layout with a card, a title
 * text, a RecyclerView, a ConstraintLayout and a progress bar. The views pass straight to the base
 * class. invalidateAll writes 2 and requests a rebind, and executeBindings only clears the mask,
 * so rebinding leaves every view as it was.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;

public final class ProgressListBindingImpl extends ProgressRecyclerBaseBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.layout_list_view, 1);
    sViewIds.put(R.id.layout_header, 2);
    sViewIds.put(R.id.header_title, 3);
    sViewIds.put(R.id.horizontal_recycler, 4);
    sViewIds.put(R.id.progressBar, 5);
  }

  /**
   * Zero after construction, because the constructor does not invalidate. A nonzero value is the
   * only signal hasPendingBindings checks.
   */
  public long mDirtyFlags;

  public ProgressListBindingImpl(DataBindingComponent bindingComponent, View root, CardView cardView,
      TextView textView, RecyclerView recyclerView, ConstraintLayout layout,
      ProgressBar progressBar) {
    super(bindingComponent, root, cardView, textView, recyclerView, layout, progressBar);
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
    // Clearing under the same lock as invalidateAll keeps the two writes from interleaving across
    // threads.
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
