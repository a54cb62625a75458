package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c1.c_2;
import c1.e_2;
import com.miraren.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ProfilesBinding extends AbstractProfilesBinding {

    public static final e_2.c_2 includedLayouts;
    public static final SparseIntArray viewIds;
    static {
        // Sized 5 to cover indices 0 to 4. Index 0 includes layout_progressbar at index 1, so
        // viewIds starts at 2.
        includedLayouts = new e_2.c_2(5);
        includedLayouts.a(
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

    public long dirtyFlags;

    /**
     * Clears this binding's flags, then calls i() on the included loading binding.
     */
    @Override
    public final void h() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        loadingBinding.i();
    }

    /**
     * Own flags are read under this object's lock, and the loading binding is checked outside it.
     * Either one being dirty makes the result true.
     */
    @Override
    public final boolean k() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (loadingBinding.k()) {
            return true;
        }
        return false;
    }

    @Override
    public final void m() {
        synchronized(this) {
            // Sets the value 2, then calls m() on the loading binding before p().
            dirtyFlags = 2;
        }
        loadingBinding.m();
        p();
    }

    public ProfilesBinding(c_2 contextComponent, View rootComponent, BottomNavigationView bottomNavigation, AbstractProgressBinding loadingBinding, RecyclerView recyclerViewProfiles, TextView emptyView) {
        super(contextComponent, rootComponent, bottomNavigation, loadingBinding, recyclerViewProfiles, emptyView);
    }
}
