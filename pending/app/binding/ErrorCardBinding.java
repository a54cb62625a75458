package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class ErrorCardBinding extends CardBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_card_view, 1);
        sViewsWithIds.put(R.id.error_text_view, 2);
    }

    public ErrorCardBinding(c1.c_2 bindingComponent, View root,
                            androidx.cardview.widget.CardView cardView,
                            android.widget.TextView errorTextView,
                            androidx.constraintlayout.widget.ConstraintLayout layout) {

        // initialize components
        super(bindingComponent, root, cardView,
                errorTextView, layout);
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
