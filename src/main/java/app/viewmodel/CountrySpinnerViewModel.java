package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

/**
 * countries and country are the same objects as countriesData and countryData under raw types, not
 * copies.
 */
public final class CountrySpinnerViewModel extends ViewModel {
    public final y_2<ArrayList<GetJSONResponseHelper.Country>> countriesData = new y_2<>();
    public final y_2 countries = countriesData;
    public final y_2<GetJSONResponseHelper.Country> countryData = new y_2<>();
    public final y_2 country = countryData;
}
