package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c1.c_2;
import com.miraren.R;
import com.google.android.material.button.MaterialButton;

public final class ProceedListBinding extends RecyclerButtonBindingBase {

    /**
     * Maps each layout view id to its binding index. No view id maps to index 0, so the entries
     * run 1 to 3.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.tv_title, 1
                );
        viewIds.put(
                R.id.recyclerView, 2
                );
        viewIds.put(
                R.id.btn_proceed, 3
                );
    }

    public long dirtyFlags;

    /**
     * Clears every dirty bit under the same lock that k() and m() use.
     */
    @Override
    public final void h() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Sets the dirty value to 1 under the lock, then calls p() after the lock is released.
     */
    @Override
    public final void m() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        p();
    }

    public ProceedListBinding(c_2 contextComponent, View rootComponent, MaterialButton btnProceed, RecyclerView recyclerView, TextView tvTitle) {
        super(contextComponent, rootComponent, btnProceed, recyclerView, tvTitle);
    }
}
