package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class LocationRadioBinding extends RadioCardBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio, 1);
        sViewsWithIds.put(R.id.ic_lang_location, 2);
    }

    public LocationRadioBinding(c1.c_2 bindingComponent, View root,
                                com.google.android.material.card.MaterialCardView cardView,
                                com.google.android.material.imageview.ShapeableImageView imageView,
                                android.widget.RadioButton radioButton) {

        // initialize components
        super(bindingComponent, root, cardView,
                imageView, radioButton);
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        p();
    }

    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
