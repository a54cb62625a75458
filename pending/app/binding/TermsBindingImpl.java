package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.R;

public final class TermsBindingImpl extends TermsBinding {

  /**
   * The single id maps to slot 1.
   */
  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.tv_terms, 1);
  }

  public long mDirtyFlags;

  public TermsBindingImpl(c1.c_2 bindingComponent, View root, RelativeLayout layoutRoot,
      TextView termsText) {
    super(bindingComponent, root, layoutRoot, termsText);
  }

  @Override
  public final void m() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    p();
  }

  @Override
  public final boolean k() {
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
  public final void h() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
