/*
 * Builds a toolbar binding from a root view. mapBindings() collects four slots, the superclass
 * keeps the title and the toolbar, and invalidateAll() marks bit 0x1. executeBindings() only
 * clears flags, so no view is changed after construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarBindingImpl extends ToolbarBinding {
  /**
   * The toolbar goes to slot 1 and the title to slot 2, matching the bindings[1] and bindings[2]
   * casts in the private constructor; slot 3 holds the fragment container.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.text_view_toolbar_title, 2);
    sViewsWithIds.put(R.id.fragment_container, 3);
  }

  /**
   * Starts at -1, all bits set, so hasPendingBindings() reports pending even before the constructor's invalidateAll() call
   * replaces it with 0x1.
   */
  public long mDirtyFlags = -1L;

  public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots cover indices 0 through 3, all of which the private constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        ((TextView) bindings[2]),
        ((MaterialToolbar) bindings[1]));
    // the fragment container is looked up but not kept
    FrameLayout fragmentContainer = (FrameLayout) bindings[3];
    ((RelativeLayout) bindings[0]).setTag(null);
    // Stores this binding as the root's tag, so DataBindingUtil.getBinding(root) can return it.
    setRootTag(root);
    invalidateAll();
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
    // Accepts any id and drops the value.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
