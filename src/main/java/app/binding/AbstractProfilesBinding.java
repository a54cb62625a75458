/*
 * Base binding for a profile list screen: a bottom navigation bar, a profile list, an empty-state
 * text and an included progress layout with its own binding. ProfilesBinding extends it and
 * forwards its flag work to that included binding.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class AbstractProfilesBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final BottomNavigationView bottomNavigation;
    public final AbstractProgressBinding loadingBinding;
    public final RecyclerView recyclerViewProfiles;
    public final TextView emptyView;

    public AbstractProfilesBinding(DataBindingComponent contextComponent, View rootComponent, BottomNavigationView bottomNavigation, AbstractProgressBinding loadingBinding, RecyclerView recyclerViewProfiles, TextView emptyView) {
        // Passes 1 as the observed local field count, rather than layoutVersion.
        super(contextComponent, rootComponent, 1);
        this.bottomNavigation = bottomNavigation;
        this.loadingBinding = loadingBinding;
        this.recyclerViewProfiles = recyclerViewProfiles;
        this.emptyView = emptyView;
    }
}
