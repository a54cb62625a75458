package app.premium;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.translation.CTLangManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.profiles.ChatFragment;

/**
 * Pages come from tabNames; fill it before the pager asks for getCount or getItem, since every
 * count, title and fragment is read from it.
 */
public final class MatFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position; weak references let destroyed fragments be collected even if an
     * entry lingers.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
    public final ArrayList<String> tabNames = new ArrayList<>();
    public MatFragmentAdapter(FragmentManager fm) {
        super(fm, 0);
    }

    @Override
    public final int getCount() {
        if (tabNames == null)
            return 0;
        return tabNames.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Get the fragment instance normally
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // Store only a weak reference
        WeakReference<Fragment> weakRef = new WeakReference<>(fragment);
        // A later instantiation at the same position replaces the earlier entry.
        fragmentRefs.put(position, weakRef);

        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super.destroyItem, so it is dropped even if the superclass
        // call throws; any exception here is logged, not rethrown.
        try {
            // Remove the reference from the SparseArray
            fragmentRefs.remove(position);

            // Let the superclass finish its own cleanup
            super.destroyItem(container, position, object);
        }
        catch (Exception ex) {
            AppUtils.logThrowableGlobal(ex);
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        try {
            // Exceptions from the superclass commit are logged, not rethrown.
            super.finishUpdate(container);
        }
        catch(Exception ex){
            AppUtils.logThrowableGlobal(ex);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;   // Force full recreation of fragments
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // position must be below tabNames.size(), otherwise get throws.
        return CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate(tabNames.get(position)), true, false);
    }

    @Override
    public final Fragment getItem(int position) {
        if (tabNames != null && position < tabNames.size()) {
            String item = tabNames.get(position);
            // Any name other than the three listed opens SearchMatFragment.
            switch (item) {
                case "Personal": return new PersonalFragment();
                case "Chat": return new ChatFragment();
                case "Premium": return new PremiumMatFragment();
                default: return new SearchMatFragment();
            }
        }
        // Positions at or past the end of tabNames return null instead of a fragment.
        return null;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // A failed restore is logged and not rethrown.
            super.restoreState(state, loader);
        }
        catch (Exception ex) {
            ActivityLogger.logErrorReport("MatFragmentAdapter restoreState error:", ex, true);
        }
    }
}
