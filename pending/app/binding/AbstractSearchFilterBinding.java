package app.binding;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

import c1.c_2;
import c1.e_2;

public abstract class AbstractSearchFilterBinding extends e_2 {

    public static final int layoutVersion = 0;

    public final View filterDivider;
    public final MaterialCardView searchCardView;

    public AbstractSearchFilterBinding(c_2 contextComponent, View rootComponent, View hrLayoutNotice, MaterialCardView searchCardView) {
        super(rootComponent, layoutVersion, contextComponent);
        // hrLayoutNotice is kept as filterDivider. It is typed View, so any view type can be
        // passed.
        this.filterDivider = hrLayoutNotice;
        this.searchCardView = searchCardView;
    }
}
