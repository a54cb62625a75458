package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.miraren.R;

/**
 * Binding of activity_matrimony_payment.xml: a toolbar, the list of options and a progress row.
 */
public final class ProgressToolbarBindingImpl extends ProgressToolbarBindingBase {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.text_view_toolbar_title, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.layout_progress, 4);
    sViewsWithIds.put(R.id.progressBar, 5);
    sViewsWithIds.put(R.id.progressText, 6);
  }

  public long mDirtyFlags;

  public ProgressToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
      android.widget.ProgressBar progressBar,
      android.widget.TextView progressText,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView titleText,
      com.google.android.material.appbar.MaterialToolbar toolbar) {
    super(bindingComponent, root, progressBar, progressText, recyclerView, titleText, toolbar);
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
