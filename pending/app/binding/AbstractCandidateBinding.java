package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import c1.c_2;
import c1.e_2;

public abstract class AbstractCandidateBinding extends e_2 {

    public static final int layoutVersion = 0;

    public final CardView cardView;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    /**
     * Stores the card, the list and the empty view. All three are final, so each binding keeps the
     * same view references for its lifetime.
     */
    public AbstractCandidateBinding(c_2 contextComponent, View rootComponent, CardView cardView, RecyclerView recyclerView, TextView emptyView) {
        super(rootComponent, layoutVersion, contextComponent);
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
