/*
 * Declares the binding for a country row: three text views held as final fields, plus two
 * variables, a country entry and a country spinner view model. Subclasses must implement the two
 * setters, which is where those variables get assigned. The location and country fields start as
 * null.
 */
package app.binding;

import android.view.View;

import app.viewmodel.CountrySpinnerViewModel;

import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.textview.MaterialTextView;

public abstract class CountryPickerBinding extends androidx.databinding.ViewDataBinding {

  public static final int NONE;

  public CountrySpinnerViewModel location;

  public GetJSONResponseHelper.Country country;

  public final MaterialTextView detailText;

  public final MaterialTextView subtitleText;

  public final MaterialTextView nameText;

  static {
    NONE = 0;
  }

  public CountryPickerBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      MaterialTextView nameText, MaterialTextView subtitleText, MaterialTextView detailText) {
    super(_bindingComponent, _root, 0);
    this.detailText = detailText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
  }

  public abstract void setCountry(GetJSONResponseHelper.Country country);

  public abstract void setLocation(CountrySpinnerViewModel location);

}
