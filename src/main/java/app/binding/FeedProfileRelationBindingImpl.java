/*
 * Implements the dirty-flag cycle for the feed profile relation binding without updating any view.
 * invalidateAll() sets bit 0x1, executeBindings() clears it, and hasPendingBindings() reports
 * whether it is set.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraren.R;

public final class FeedProfileRelationBindingImpl extends FeedProfileRelationBinding {
  /**
   * Uses slots 1 to 3 only; slot 0 is not listed.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.layout_relation_xfeedProfile, 1);
    sViewsWithIds.put(R.id.tv_zero_rel_header, 2);
    sViewsWithIds.put(R.id.viewMoreXFeedTextView, 3);
  }

  /**
   * Holds only bit 0x1 in this class, and is zero from construction until invalidateAll() runs.
   */
  public long mDirtyFlags;

  public FeedProfileRelationBindingImpl(DataBindingComponent bindingComponent, View root, LinearLayout xFeedLayout,
      View profileRelationView, TextView zeroRelHeaderText, TextView viewMoreText) {
    super(bindingComponent, root, xFeedLayout, profileRelationView, zeroRelHeaderText,
        viewMoreText);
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
        // Any variable id is accepted and its value dropped, since this binding stores no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
