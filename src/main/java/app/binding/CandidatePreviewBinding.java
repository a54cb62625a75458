/*
 * Gives typed access to the views of a candidate preview card: a profile image, name, age and
 * occupation texts, the rows holding them, an education row and two divider views. The constructor
 * stores each passed view in a final field and tells ViewDataBinding there are no observable
 * fields to track.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class CandidatePreviewBinding extends ViewDataBinding {

  /**
   * It is set to 0 in the static block rather than inline, so it is not a compile-time constant,
   * and code reading it fetches the field at run time.
   */
  public static final int NONE;

  public final View bottomDivider;

  public final View topDivider;

  public final RoundedImageView profileImage;

  public final LinearLayout educationLayout;

  public final CardView cardContainer;

  public final LinearLayout occupationLayout;

  public final LinearLayout ageLayout;

  public final TextView nameText;

  public final TextView ageText;

  public final TextView occupationText;

  static {
    NONE = 0;
  }

  public CandidatePreviewBinding(DataBindingComponent _bindingComponent, View _root,
      View topDivider, View bottomDivider, RoundedImageView profileImage,
      LinearLayout educationLayout, CardView cardContainer, LinearLayout occupationLayout,
      LinearLayout ageLayout, TextView nameText, TextView ageText, TextView occupationText) {
    super(_bindingComponent, _root, 0);
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.profileImage = profileImage;
    this.educationLayout = educationLayout;
    this.cardContainer = cardContainer;
    this.occupationLayout = occupationLayout;
    this.ageLayout = ageLayout;
    this.nameText = nameText;
    this.ageText = ageText;
    this.occupationText = occupationText;
  }

}
