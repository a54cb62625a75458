/*
 * Holds the country list and the chosen country as LiveData. countries and country are raw-typed
 * aliases of the same objects as countriesData and countryData, so both names see every posted
 * value.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

public final class CountrySpinnerViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<GetJSONResponseHelper.Country>> countriesData = new MutableLiveData<>();
    public final MutableLiveData countries = countriesData;
    public final MutableLiveData<GetJSONResponseHelper.Country> countryData = new MutableLiveData<>();
    public final MutableLiveData country = countryData;
}
