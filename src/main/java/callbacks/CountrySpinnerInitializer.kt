package callbacks

import app.viewmodel.CountrySpinnerViewModel

/** Creates the country picker's view model for EnterMobileFragment's own ViewModelStore. */
class CountrySpinnerInitializer : () -> CountrySpinnerViewModel {
    override fun invoke(): CountrySpinnerViewModel = CountrySpinnerViewModel()
}
