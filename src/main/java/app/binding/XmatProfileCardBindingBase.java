/*
 * Holds final references to the profile card's button, card view, two included item bindings and
 * two text views, each set once in the constructor. It registers two local fields with the data
 * binding base.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public abstract class XmatProfileCardBindingBase extends ViewDataBinding {
    public static final int INIT_MARKER;
    public final MaterialButton btnViewAgeWise;
    public final MaterialCardView cardXmat;
    /**
     * headingItem and detailItem share the ButtonImageBinding type, so only the constructor's
     * argument order tells them apart. The subclass always processes the heading item before the
     * detail item.
     */
    public final ButtonImageBinding headingItem;
    public final ButtonImageBinding detailItem;
    public final TextView tvHeading;
    public final TextView tvDetail;

    static {
        INIT_MARKER = 0;
    }

    public XmatProfileCardBindingBase(DataBindingComponent _bindingComponent, View _root,
            MaterialButton btnViewAgeWise, MaterialCardView cardXmat,
            ButtonImageBinding headingItem, ButtonImageBinding detailItem, TextView tvHeading,
            TextView tvDetail) {
        // 2 equals the number of ButtonImageBinding fields, headingItem and detailItem;
        // XmatProfileCardBinding treats both as includes in executeBindings(), hasPendingBindings() and invalidateAll().
        super(_bindingComponent, _root, 2);
        this.btnViewAgeWise = btnViewAgeWise;
        this.cardXmat = cardXmat;
        this.headingItem = headingItem;
        this.detailItem = detailItem;
        // tvHeading and tvDetail are both TextView, so swapping them compiles but shows text in
        // the wrong place.
        this.tvHeading = tvHeading;
        this.tvDetail = tvDetail;
    }

}
