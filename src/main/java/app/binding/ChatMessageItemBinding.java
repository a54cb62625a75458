/*
 * Holds references to the views of one chat list row, including text fields, images and
 * ConstraintLayout Group objects that show or hide several views at once. It declares no binding
 * variables, and the subclass supplies the update logic.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ChatMessageItemBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final ImageView displayPicImage;

  public final TextView displayNameText;

  public final TextView timeText;

  public final ShapeableImageView muteNotificationIcon;

  public final View dividerView;

  public final TextView counterText;

  /**
   * This is a ConstraintLayout Group. Setting its visibility applies to every view the group
   * references, not to a view of its own.
   */
  public final Group textOnlyGroup;

  public final ImageView icTextImage;

  public final Group icTextGroup;

  public final AppCompatImageView firstIcImage;

  public final TextView secondMsgText;

  public final Group textLineGroup;

  public final Group icTextGroupTwo;

  public final TextView contactStatusText;

  /**
   * The parameters arrive already resolved and are stored unchanged, with no null checks. The
   * final 0 passed to ViewDataBinding means no observable fields are tracked, which matches
   * onFieldChange() returning false in ChatMessageItemBindingImpl.
   */
  public ChatMessageItemBinding(DataBindingComponent _bindingComponent, View _root, ImageView displayPicImage,
      TextView displayNameText, TextView timeText, ShapeableImageView muteNotificationIcon,
      View dividerView, TextView counterText, Group textOnlyGroup, ImageView icTextImage,
      Group icTextGroup, AppCompatImageView firstIcImage, TextView secondMsgText,
      Group textLineGroup, Group icTextGroupTwo, TextView contactStatusText) {
    super(_bindingComponent, _root, 0);
    this.displayPicImage = displayPicImage;
    this.displayNameText = displayNameText;
    this.timeText = timeText;
    this.muteNotificationIcon = muteNotificationIcon;
    this.dividerView = dividerView;
    this.counterText = counterText;
    this.textOnlyGroup = textOnlyGroup;
    this.icTextImage = icTextImage;
    this.icTextGroup = icTextGroup;
    this.firstIcImage = firstIcImage;
    this.secondMsgText = secondMsgText;
    this.textLineGroup = textLineGroup;
    this.icTextGroupTwo = icTextGroupTwo;
    this.contactStatusText = contactStatusText;
  }
}
