package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

import com.google.android.material.card.MaterialCardView;


public abstract class AbstractSearchFilterBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final View filterDivider;
    public final MaterialCardView searchCardView;

    public AbstractSearchFilterBinding(DataBindingComponent contextComponent, View rootComponent, View hrLayoutNotice, MaterialCardView searchCardView) {
        super(contextComponent, rootComponent, layoutVersion);
        // hrLayoutNotice is kept as filterDivider. It is typed View, so any view type can be
        // passed.
        this.filterDivider = hrLayoutNotice;
        this.searchCardView = searchCardView;
    }
}
