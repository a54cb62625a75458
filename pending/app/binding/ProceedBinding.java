package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class ProceedBinding extends RecyclerBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.btn_proceed, 3);
    }

    public ProceedBinding(c1.c_2 bindingComponent, View root,
                          com.google.android.material.button.MaterialButton button,
                          androidx.recyclerview.widget.RecyclerView recyclerView,
                          android.widget.TextView titleText) {

        // initialize components
        super(bindingComponent, root, button,
                recyclerView, titleText);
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
