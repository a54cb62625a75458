package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.miraren.R;

/**
 * Binding of item_feed_xmat_suggestion.xml: the suggestion card with its heading and detail
 * texts, the age-wise button and two included item_xmat_profile rows inside the view tagged
 * binding_1.
 */
public final class XmatProfileCardBindingImpl extends XmatProfileCardBindingBase {

  public static final IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new IncludedLayouts(7);
    sIncludes.setIncludes(1,
        new String[] {"item_xmat_profile", "item_xmat_profile"},
        new int[] {2, 3},
        new int[] {R.layout.item_xmat_profile, R.layout.item_xmat_profile});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txt_xmat_detail, 4);
    sViewsWithIds.put(R.id.txt_xmat_heading, 5);
    sViewsWithIds.put(R.id.btn_view_age_wise, 6);
  }

  public long mDirtyFlags;

  public XmatProfileCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private XmatProfileCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (MaterialButton) bindings[6], (MaterialCardView) bindings[0],
        (ButtonImageBinding) bindings[2], (ButtonImageBinding) bindings[3], (TextView) bindings[5],
        (TextView) bindings[4]);
    // The two included rows report to this binding as their container.
    setContainedBinding(this.headingItem);
    setContainedBinding(this.detailItem);
    this.cardXmat.setTag(null);
    ((View) bindings[1]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    headingItem.invalidateAll();
    detailItem.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return headingItem.hasPendingBindings() || detailItem.hasPendingBindings();
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    executeBindingsOn(headingItem);
    executeBindingsOn(detailItem);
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
