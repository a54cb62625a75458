/*
 * Builds the stepper binding from an inflated root view. The public constructor maps the view tree
 * into six slots using sViewIds, and the private one casts slots 1 to 5 into the typed fields. It
 * then clears the root's tag, records this binding on the root and invalidates, so a rebind is
 * pending from the start. No variables are bound, so executeBindings only resets the mask.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;

public final class CustomStepperBindingImpl extends CustomStepperBinding {

  /**
   * Maps each listed view id to its slot in the array built by mapBindings; the private
   * constructor reads slot 0 as the root layout.
   */
  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.customStepperLayout, 1);
    sViewIds.put(R.id.stepImage1, 2);
    sViewIds.put(R.id.stepImage2, 3);
    sViewIds.put(R.id.stepImage3, 4);
    sViewIds.put(R.id.tv_select_lang, 5);
  }

  /**
   * Starts with every bit set. The constructor's final invalidateAll() replaces this with 0x2, so hasPendingBindings() is true
   * right after construction.
   */
  public long mDirtyFlags = -1L;

  public CustomStepperBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: index 0 for the root plus the five ids listed in sViewIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewIds));
  }

  private CustomStepperBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    // initialize components
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks work as pending, because executeBindings does not test
        // individual bits.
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
