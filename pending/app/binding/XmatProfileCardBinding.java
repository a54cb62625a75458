package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class XmatProfileCardBinding extends XmatProfileCardBindingBase {
    public static final c1.e_2.c_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // 7 is one more than the highest index used: the includes at 2 and 3 and the views at 4 to
        // 6.
        sIncludes = new c1.e_2.c_2(7);
        sIncludes.a(1, new String[]{"item_xmat_profile", "item_xmat_profile"}, new int[]{2, 3},
                new int[]{R.layout.item_xmat_profile, R.layout.item_xmat_profile});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_heading, 4);
        sViewsWithIds.put(R.id.tv_detail, 5);
        sViewsWithIds.put(R.id.btn_view_age_wise, 6);
    }

    public XmatProfileCardBinding(c1.c_2 bindingComponent, View root, MaterialButton btnViewAgeWise,
            MaterialCardView cardXmat, ButtonImageBinding headingItem,
            ButtonImageBinding detailItem, TextView tvHeading, TextView tvDetail) {
        super(bindingComponent, root, btnViewAgeWise, cardXmat, headingItem, detailItem, tvHeading, tvDetail);
    }

    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        headingItem.i();
        detailItem.i();
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits: detailItem.k() runs only when headingItem.k() returns false.
        return headingItem.k() || detailItem.k();
    }

    /**
     * Sets 4 under the lock, then calls m() on both items before p().
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        headingItem.m();
        detailItem.m();
        p();
    }

}
