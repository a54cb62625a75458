/*
 * Concrete binding for a screen with a toolbar, a scrolling chip group of categories, a content
 * container and a scroll-to-top button, built on MainAppBarBinding. It binds no variables.
 * invalidateAll marks it dirty and schedules a rebind, executeBindings only clears the dirty bits,
 * and hasPendingBindings reports whether that clear has happened yet.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.miraren.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.DataBindingComponent;

public final class CategoryChipsBinding extends MainAppBarBinding {

    /**
     * Pairs each view id with a slot index, and the slots here run from 2 to 6.
     */
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.chip_scroll_view, 3);
        viewIdMap.put(R.id.chip_group_categories, 4);
        viewIdMap.put(R.id.container, 5);
        viewIdMap.put(R.id.fab_scroll_top, 6);
    }

    public long mDirtyFlags;

    public CategoryChipsBinding(DataBindingComponent bindingComponent, View root, AppBarLayout appBarLayout,
            CoordinatorLayout coordinatorLayout, View view) {
        super(bindingComponent, root, appBarLayout, coordinatorLayout, view);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because this binding has nothing finer to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
