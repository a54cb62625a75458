/*
 * Concrete binding for the profiles screen, which includes the progress bar layout as a child
 * binding. Each step is passed down to that child. invalidateAll() invalidates the child too,
 * hasPendingBindings() returns true if either binding is dirty, and executeBindings() clears this
 * binding's flag and then runs the child's bindings. The child comes in through the constructor
 * and is used without a null check, so it must be non-null before any of these methods is called.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ProfilesBinding extends AbstractProfilesBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    static {
        // Reserves five slots for the whole layout: the root, the included progress layout and the
        // three ids listed below.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // Root slot 0 includes layout_progressbar, which is placed in slot 1 as its own binding.
        includedLayouts.setIncludes(
                0, new String[]{"layout_progressbar"}, new int[]{1}, new int[]{R.layout.layout_progressbar});
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.bottom_navigation, 2
                );
        viewIds.put(
                R.id.recycler_view_profiles, 3
                );
        viewIds.put(
                R.id.tv_empty_view, 4
                );
    }

    /**
     * Defaults to 0; invalidateAll() writes 2.
     */
    public long dirtyFlags;

    /**
     * Clears this binding's flags, then runs executeBindingsOn on the included loading binding.
     */
    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Runs outside the lock, so the child's own locking never nests inside this object's
        // monitor.
        executeBindingsOn(loadingBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked only when this binding's own value is 0. For example, an own value
        // of 0 and a child value of 1 give true.
        if (loadingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Sets the value 2, then calls invalidateAll() on the loading binding before requestRebind().
            dirtyFlags = 2;
        }
        // The child is invalidated before requestRebind(), so its pending state is already set
        // when the rebind runs.
        loadingBinding.invalidateAll();
        requestRebind();
    }

    public ProfilesBinding(DataBindingComponent contextComponent, View rootComponent, BottomNavigationView bottomNavigation, AbstractProgressBinding loadingBinding, RecyclerView recyclerViewProfiles, TextView emptyView) {
        super(contextComponent, rootComponent, bottomNavigation, loadingBinding, recyclerViewProfiles, emptyView);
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
