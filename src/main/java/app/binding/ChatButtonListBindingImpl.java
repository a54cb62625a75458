/*
 * Implements the binding lifecycle for the send button and chat list with a single dirty mask and
 * no bound variables. invalidateAll marks work as pending and asks for a rebind, and
 * hasPendingBindings reads the mask. executeBindings only clears the mask, so a rebind never
 * changes any view.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;

public final class ChatButtonListBindingImpl extends ChatButtonListBinding {

  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.btn_mat_chat, 1);
    sViewIds.put(R.id.recycler_view, 2);
  }

  /**
   * Starts at 0, since the constructor never calls invalidateAll.
   */
  public long mDirtyFlags;

  public ChatButtonListBindingImpl(DataBindingComponent bindingComponent, View root,
      MaterialButton sendButton, RecyclerView chatRecycler) {
    super(bindingComponent, root, sendButton, chatRecycler);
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
    // Returns true for every id without storing the value, so no dirty bit is set.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
