/*
 * Builds the storage settings binding from an inflated LinearLayout root. The public constructor
 * has mapBindings fill 17 slots from sViewIds, and the private one casts fourteen of them into the
 * StorageSettingsBinding fields. It then clears the root's tag, stores this binding on the root
 * and calls invalidateAll, so a rebind is pending at once. No variables exist, so executeBindings
 * only clears the mask.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import com.miraren.R;

public final class StorageSettingsBindingImpl extends StorageSettingsBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.toolbar, 1);
    sViewIds.put(R.id.text_view_toolbar_title, 2);
    sViewIds.put(R.id.layout_storage_ext, 3);
    sViewIds.put(R.id.txt_name_ext, 4);
    sViewIds.put(R.id.txt_size_ext, 5);
    sViewIds.put(R.id.btn_submit_ext, 6);
    sViewIds.put(R.id.layout_storage_cache, 7);
    sViewIds.put(R.id.txt_name_cache, 8);
    sViewIds.put(R.id.txt_size_cache, 9);
    sViewIds.put(R.id.btn_submit_cache, 10);
    sViewIds.put(R.id.layout_sync_local_pref, 11);
    sViewIds.put(R.id.tv_sync_title, 12);
    sViewIds.put(R.id.btn_sync_local_pref, 13);
    sViewIds.put(R.id.layout_clean_local_pref, 14);
    sViewIds.put(R.id.tv_clean_pref_title, 15);
    sViewIds.put(R.id.btn_clean_local_pref, 16);
  }

  /**
   * Starts with every bit set. The constructor's final invalidateAll() replaces this with 0x1, so hasPendingBindings() is true
   * after construction.
   */
  public long mDirtyFlags = -1L;

  public StorageSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 17 slots: index 0 for the root plus the ids mapped to 1 through 16.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewIds));
  }

  private StorageSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are picked by id, not in order. For example, btn_clean_local_pref maps to 16 and
    // becomes cleanPrefButton, and txt_size_ext maps to 5 and becomes extSize. If a number in
    // sViewIds changes without the matching index here, the base class gets the wrong view, or the
    // cast throws ClassCastException.
    super(bindingComponent, root
        , (android.widget.Button) bindings[16]
        , (android.widget.Button) bindings[10]
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[13]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[5]
        );
    // initialize components
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    // setRootTag records this binding on the root view so it can be looked up from that view
    // later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks work as pending.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
