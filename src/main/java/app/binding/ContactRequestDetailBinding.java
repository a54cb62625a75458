/*
 * Keeps references to the views of a contact request detail screen: status texts, action buttons,
 * images, a progress bar and card containers. It declares no binding variables and does no updates
 * itself; the subclass handles the dirty-flag cycle.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ContactRequestDetailBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final MaterialCardView cardView;

  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final Button closeButton;

  public final ShapeableImageView profileImage;

  public final View dividerView;

  public final ShapeableImageView personImage;

  public final TextView submittedDateText;

  public final TextView messageText;

  public final TextView statusLabelText;

  public final ProgressBar progressBar;

  public final TextView commentsLabelText;

  public final MaterialCardView adminCommentsCard;

  public final TextView dateLabelText;

  public final TextView actionLabelText;

  public final TextView progressText;

  /**
   * It is declared as a TextView, so callers get only TextView methods even if the layout uses a
   * subclass.
   */
  public final TextView editButtonText;

  /**
   * Takes 17 views already resolved, in the same order as the fields, and stores each unchanged.
   * Passing 0 to ViewDataBinding registers no observable fields, so onFieldChange() has nothing to
   * report.
   */
  public ContactRequestDetailBinding(DataBindingComponent _bindingComponent, View _root, MaterialCardView cardView,
      MaterialButton primaryButton, MaterialButton secondaryButton, Button closeButton,
      ShapeableImageView profileImage, View dividerView, ShapeableImageView personImage,
      TextView submittedDateText, TextView messageText, TextView statusLabelText,
      ProgressBar progressBar, TextView commentsLabelText, MaterialCardView adminCommentsCard,
      TextView dateLabelText, TextView actionLabelText, TextView progressText,
      TextView editButtonText) {
    super(_bindingComponent, _root, 0);
    this.cardView = cardView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.closeButton = closeButton;
    this.profileImage = profileImage;
    this.dividerView = dividerView;
    this.personImage = personImage;
    this.submittedDateText = submittedDateText;
    this.messageText = messageText;
    this.statusLabelText = statusLabelText;
    this.progressBar = progressBar;
    this.commentsLabelText = commentsLabelText;
    this.adminCommentsCard = adminCommentsCard;
    this.dateLabelText = dateLabelText;
    this.actionLabelText = actionLabelText;
    this.progressText = progressText;
    this.editButtonText = editButtonText;
  }
}
