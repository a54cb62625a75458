/*
 * Holds the views of a profile card: text fields, two icons and several ConstraintLayout sections,
 * all resolved by the caller. It declares no binding variables and does no binding work;
 * ViewDataBinding gets 0 observable fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;


public abstract class ProfileCardBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final TextView titleText;

  public final ConstraintLayout summaryCard;

  public final TextView subtitleText;

  public final TextView dateText;

  public final ConstraintLayout detailCard;

  public final TextView amountText;

  public final TextView statusText;

  public final TextView tagText;

  public final TextView remarkText;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView badgeText;

  public final ConstraintLayout rowLayoutOne;

  public final ConstraintLayout rowLayoutTwo;

  public final ConstraintLayout rowLayoutThree;

  public final AppCompatTextView actionText;

  public final ConstraintLayout footerLayout;

  /**
   * Takes 17 views in the same order as the field declarations and stores each unchanged, so a
   * null argument is stored as null. Many parameters share a type (TextView, ImageView,
   * ConstraintLayout), so a caller that swaps two views of the same type still compiles but puts
   * them in each other's fields.
   */
  public ProfileCardBinding(DataBindingComponent _bindingComponent, View _root, TextView titleText,
      ConstraintLayout summaryCard, TextView subtitleText, TextView dateText,
      ConstraintLayout detailCard, TextView amountText, TextView statusText, TextView tagText,
      TextView remarkText, ImageView leftIcon, ImageView rightIcon, TextView badgeText,
      ConstraintLayout rowLayoutOne, ConstraintLayout rowLayoutTwo,
      ConstraintLayout rowLayoutThree, AppCompatTextView actionText,
      ConstraintLayout footerLayout) {
    super(_bindingComponent, _root, 0);
    this.titleText = titleText;
    this.summaryCard = summaryCard;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.detailCard = detailCard;
    this.amountText = amountText;
    this.statusText = statusText;
    this.tagText = tagText;
    this.remarkText = remarkText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.badgeText = badgeText;
    this.rowLayoutOne = rowLayoutOne;
    this.rowLayoutTwo = rowLayoutTwo;
    this.rowLayoutThree = rowLayoutThree;
    // It is typed as AppCompatTextView, the only field here narrower than TextView, so callers
    // reach its AppCompat methods without a cast.
    this.actionText = actionText;
    this.footerLayout = footerLayout;
  }
}
