package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import c1.c_2;
import c1.e_2;

public abstract class AbstractPersonCardBinding extends e_2 {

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
     * Nine views are assigned by position. ageLayout and divEductionOccupation are plain View, and
     * the three TextView parameters share a type, so a reordered call still compiles.
     */
    public AbstractPersonCardBinding(c_2 contextComponent, View rootComponent, MaterialCardView cardView, View ageLayout, View divEductionOccupation,
                                     RoundedImageView profilePhoto, LinearLayout educationLayout, LinearLayout occupationLayout,
                                     TextView displayInfo, TextView educationInfo, TextView occupationInfo) {
        super(rootComponent, layoutVersion, contextComponent);
        this.personCard = cardView;
        this.ageLayout = ageLayout;
        // divEductionOccupation is kept as educationDivider, displayInfo as mainInfoText, and
        // profilePhoto as personImage.
        this.educationDivider = divEductionOccupation;
        this.personImage = profilePhoto;
        this.educationLayout = educationLayout;
        this.occupationLayout = occupationLayout;
        this.mainInfoText = displayInfo;
        this.educationText = educationInfo;
        this.occupationText = occupationInfo;
    }
}
