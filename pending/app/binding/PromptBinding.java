package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class PromptBinding extends PromptBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.prompt_text, 1);
    }

    public PromptBinding(c1.c_2 bindingComponent, View root,
                         android.widget.LinearLayout layout,
                         android.widget.TextView promptText) {

        // initialize components
        super(bindingComponent, root, layout,
                promptText);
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
