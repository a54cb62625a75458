/*
 * Base binding for a search filter card. It exposes only the card and a divider view, although
 * SearchFilterBinding lists many more view ids. Its static inflate hands the item_age_wise_search
 * layout to ViewDataBinding.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.miraren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;


public abstract class AbstractSearchFilterBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final View filterDivider;
    public final MaterialCardView searchCardView;

    /**
     * hrLayoutNotice is stored as filterDivider.
     */
    public AbstractSearchFilterBinding(DataBindingComponent contextComponent, View rootComponent, View hrLayoutNotice, MaterialCardView searchCardView) {
        super(contextComponent, rootComponent, layoutVersion);
        this.filterDivider = hrLayoutNotice;
        this.searchCardView = searchCardView;
    }

    /**
     * root and attachToRoot go straight to ViewDataBinding.inflateInternal, together with the
     * default binding component.
     */
    public static AbstractSearchFilterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_age_wise_search, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
