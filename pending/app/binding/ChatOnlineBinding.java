package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.miraren.R;

public final class ChatOnlineBinding extends ImageButtonBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topContainer, 1);
        sViewsWithIds.put(R.id.chat_online, 2);
        sViewsWithIds.put(R.id.backBtn, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.btn_action, 5);
    }

    public ChatOnlineBinding(c1.c_2 bindingComponent, View root) {
        this(bindingComponent, root, c1.e_2.o(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ChatOnlineBinding(c1.c_2 bindingComponent, View root, Object[] bindings) {
        // initialize components
        super(bindingComponent, root, (android.widget.ImageView) bindings[3],
        (com.google.android.material.button.MaterialButton) bindings[5],
        (android.widget.RelativeLayout) bindings[1],
        (android.widget.TextView) bindings[4]);
        // initialize fields
        this.mDirtyFlags = -1L;

        ((LinearLayout) bindings[0]).setTag(null);
        r(root);

        m();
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
