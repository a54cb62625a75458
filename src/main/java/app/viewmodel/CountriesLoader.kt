package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CountriesLoader(private val viewModel: CountrySpinnerViewModel) {

    suspend fun load() {
        val data: ArrayList<*>? = withContext(Dispatchers.IO) {
            GetCountriesCoroutine()
        }

        // postValue hands the result to the main thread, and a null result is posted too.
        viewModel.countriesData.postValue(data)
    }
}
