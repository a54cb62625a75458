package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.miraren.R;

public final class FeedSectionBinding extends FeedSectionBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtFeedSectionTitle, 1);
        sViewsWithIds.put(R.id.recyclerFeedItems, 2);
    }

    public FeedSectionBinding(c1.c_2 bindingComponent, View root, TextView txtTitle) {
        super(bindingComponent, root, txtTitle);
    }

    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Any nonzero value makes k() report true until h() clears it. p() runs only after the flag is
     * set.
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        p();
    }

}
