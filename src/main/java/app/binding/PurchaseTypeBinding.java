/*
 * Holds the views of a purchase type form: a radio group for the type, edit fields for the
 * business name and GSTIN with their labels, an icon and a heading text. It binds no variables.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PurchaseTypeBinding extends ViewDataBinding {
  public static final int NO_TAG = 0;

  public final ImageView iconImage;

  public final EditText businessNameEdit;

  public final EditText gstinEdit;

  public final RadioGroup purchaseTypeGroup;

  public final TextView purchaseTypeText;

  public final TextView businessNameLabel;

  public final TextView gstinLabel;

  /**
   * Stores the seven views as given. Because ViewDataBinding gets 0 observable fields, text typed
   * into the edit fields is not tracked by this binding.
   */
  public PurchaseTypeBinding(DataBindingComponent _bindingComponent, View _root, ImageView iconImage,
      EditText businessNameEdit, EditText gstinEdit, RadioGroup purchaseTypeGroup,
      TextView purchaseTypeText, TextView businessNameLabel, TextView gstinLabel) {
    super(_bindingComponent, _root, 0);
    this.iconImage = iconImage;
    this.businessNameEdit = businessNameEdit;
    this.gstinEdit = gstinEdit;
    this.purchaseTypeGroup = purchaseTypeGroup;
    this.purchaseTypeText = purchaseTypeText;
    this.businessNameLabel = businessNameLabel;
    this.gstinLabel = gstinLabel;
  }
}
