/*
 * Binds a profile card whose body holds two included item_xmat_profile layouts, a heading item and
 * a detail item, plus heading text, detail text and a button. Pending work means its own flag or
 * either item's. invalidateAll() marks all three before requesting a rebind, hasPendingBindings()
 * checks its own flag first, and executeBindings() clears the flag and then runs the heading item
 * followed by the detail item.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class XmatProfileCardBinding extends XmatProfileCardBindingBase {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // There are 7 slots, numbered 0 to 6. Slot 1 is the parent of the two includes in slots 2
        // and 3, and the other three view ids take slots 4 to 6.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"item_xmat_profile", "item_xmat_profile"}, new int[]{2, 3},
                new int[]{R.layout.item_xmat_profile, R.layout.item_xmat_profile});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_heading, 4);
        sViewsWithIds.put(R.id.tv_detail, 5);
        sViewsWithIds.put(R.id.btn_view_age_wise, 6);
    }

    public XmatProfileCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, MaterialButton btnViewAgeWise,
            MaterialCardView cardXmat, ButtonImageBinding headingItem,
            ButtonImageBinding detailItem, TextView tvHeading, TextView tvDetail) {
        super(bindingComponent, root, btnViewAgeWise, cardXmat, headingItem, detailItem, tvHeading, tvDetail);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Both items run after this binding's flag is cleared and outside its lock.
        executeBindingsOn(headingItem);
        executeBindingsOn(detailItem);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits: detailItem.hasPendingBindings() runs only when headingItem.hasPendingBindings() returns false.
        return headingItem.hasPendingBindings() || detailItem.hasPendingBindings();
    }

    /**
     * Sets 4 under the lock, then calls invalidateAll() on both items before requestRebind().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 is binary 100. hasPendingBindings() only tests for nonzero, so which bit is set
            // does not change its result.
            mDirtyFlags = 4;
        }
        headingItem.invalidateAll();
        detailItem.invalidateAll();
        requestRebind();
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
