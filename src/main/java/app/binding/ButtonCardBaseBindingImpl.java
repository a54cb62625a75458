package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.miraren.R;

/**
 * Binding of non_active_user_item.xml: a card with a message and one action button.
 */
public final class ButtonCardBaseBindingImpl extends ButtonCardBaseBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.card_parent, 1);
    sViewsWithIds.put(R.id.txt_msg, 2);
    sViewsWithIds.put(R.id.btn_action, 3);
  }

  public long mDirtyFlags;

  public ButtonCardBaseBindingImpl(DataBindingComponent bindingComponent, View root,
      android.widget.Button btnAction,
      androidx.cardview.widget.CardView cardParent,
      android.widget.TextView txtMsg) {
    super(bindingComponent, root, btnAction, cardParent, txtMsg);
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
