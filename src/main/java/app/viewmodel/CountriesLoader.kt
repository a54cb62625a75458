/*
 * Fetches the country list with GetCountriesCoroutine on the IO dispatcher and posts it, null
 * included, to countriesData.
 */
package app.viewmodel

import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CountriesLoader(private val viewModel: CountrySpinnerViewModel) {

    suspend fun load() {
        val data: ArrayList<GetJSONResponseHelper.Country>? = withContext(Dispatchers.IO, GetCountriesCoroutine(2, null) as suspend CoroutineScope.() -> ArrayList<GetJSONResponseHelper.Country>?)

        // postValue can be called from any thread.
        viewModel.countriesData.postValue(data)
    }
}
