package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.miraren.R;

/**
 * Binding of activity_reg_request.xml: a toolbar with its title over a fragment container.
 */
public final class AbstractToolbarBindingImpl extends AbstractToolbarBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.title_view, 2);
    sViewsWithIds.put(R.id.fragment_container, 3);
  }

  public long mDirtyFlags;

  public AbstractToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
      android.widget.FrameLayout fragmentContainer,
      android.widget.TextView titleView,
      com.google.android.material.appbar.MaterialToolbar toolbar) {
    super(bindingComponent, root, fragmentContainer, titleView, toolbar);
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
