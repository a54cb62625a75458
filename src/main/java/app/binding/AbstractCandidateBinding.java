/*
 * Holds a card, a list and an empty-state text view for a data-binding layout.
 * CandidateSearchBinding extends it and adds the dirty-flag handling.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;


public abstract class AbstractCandidateBinding extends ViewDataBinding {

    /**
     * Passed to ViewDataBinding as the third constructor argument, which is the count of observed
     * local fields, so zero means nothing is observed.
     */
    public static final int layoutVersion = 0;

    public final CardView cardView;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    /**
     * Stores the three views exactly as given, with no null checks.
     */
    public AbstractCandidateBinding(DataBindingComponent contextComponent, View rootComponent, CardView cardView, RecyclerView recyclerView, TextView emptyView) {
        super(contextComponent, rootComponent, layoutVersion);
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
