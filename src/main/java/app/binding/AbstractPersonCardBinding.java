/*
 * Base binding for a person card: a photo, a main info text, and education and occupation rows
 * with a divider and an age layout. Its static inflate hands the item_person_card layout to
 * ViewDataBinding and returns the resulting binding as this type.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.miraren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;


public abstract class AbstractPersonCardBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final MaterialCardView personCard;
    public final View ageLayout;
    public final View educationDivider;
    public final RoundedImageView personImage;
    public final LinearLayout educationLayout;
    public final LinearLayout occupationLayout;
    public final TextView mainInfoText;
    public final TextView educationText;
    public final TextView occupationText;

    /**
     * Some parameters are stored under other names: divEductionOccupation becomes
     * educationDivider, displayInfo becomes mainInfoText and profilePhoto becomes personImage.
     */
    public AbstractPersonCardBinding(DataBindingComponent contextComponent, View rootComponent, MaterialCardView cardView, View ageLayout, View divEductionOccupation,
                                     RoundedImageView profilePhoto, LinearLayout educationLayout, LinearLayout occupationLayout,
                                     TextView displayInfo, TextView educationInfo, TextView occupationInfo) {
        super(contextComponent, rootComponent, layoutVersion);
        this.personCard = cardView;
        this.ageLayout = ageLayout;
        this.educationDivider = divEductionOccupation;
        this.personImage = profilePhoto;
        this.educationLayout = educationLayout;
        this.occupationLayout = occupationLayout;
        this.mainInfoText = displayInfo;
        this.educationText = educationInfo;
        this.occupationText = occupationInfo;
    }

    /**
     * Passes root and attachToRoot straight through, so the item is added to root only when
     * attachToRoot is true. The default binding component is used.
     */
    public static AbstractPersonCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_person_card, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
