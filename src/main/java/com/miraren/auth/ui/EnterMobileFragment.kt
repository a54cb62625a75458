/*
 * Runs the mobile-number step of sign-in. It inflates a binding layout, sets translated labels,
 * picks the button caption from the shared login view model, starts the country list load, and
 * wires click handlers and LiveData observers. State sits in two view models: a login view model
 * shared with the activity and a country spinner view model owned by this fragment. onViewCreated
 * relies on onCreateView having set binding. The country view model must be assigned before
 * setupButtons starts its load. validateMobileNumber checks the typed number; on failure it shows
 * an error dialog and refocuses the field.
 */
package com.miraren.auth.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import callbacks.CountrySpinnerInitializer
import app.auth.callbacks.EnterMobileNextClickListener
import app.auth.callbacks.EnterMobileFragment_ReLogginHandler
import app.auth.callbacks.ImpersonationClickListener
import callbacks.LoginViewModelFactoryProducer
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.profile.DispatchRunnable
import com.miraren.profile.FamilyObserver
import com.miraren.profile.FeedStateObserver
import com.miraren.profile.ProfileActionHandler
import com.miraren.profile.ProfileFlowCallback
import com.miraren.profile.ProfileOptionHandler
import com.miraren.translation.CTLangManager
import app.model.ConfigManager
import app.viewmodel.CountriesLoader
import app.viewmodel.CountrySpinnerViewModel
import app.binding.EnterMobileBindingBase
import app.dialog.ApiErrorDialogs
import viewmodelfactory.GenericViewModelFactory
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import auth.viewmodel.LoginViewModel

class EnterMobileFragment : Fragment() {
    lateinit var binding: EnterMobileBindingBase
    /**
     * activityViewModels scopes this view model to the host activity, so other fragments of that
     * activity share values such as mobileNumber.
     */
    val viewModel: LoginViewModel by activityViewModels(
        factoryProducer = LoginViewModelFactoryProducer(this, 0)
    )
    lateinit var countrySpinnerViewModel: CountrySpinnerViewModel
    /**
     * Holds an untranslated caption key; updateButtonText replaces it and the label code passes it
     * through the translator before display.
     */
    @JvmField var buttonText = "Next"
    val defaultLength = 9
    var dialog: AlertDialog? = null
    var counter = 0
    var timestamp = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If inflation throws, the error is logged and null is returned, so the framework skips
        // onViewCreated and the lateinit binding is never read.
        try {
            binding = EnterMobileBindingBase.inflate(inflater, container, false)
            binding.lifecycleOwner = viewLifecycleOwner
            return binding.root
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("EnterMobileFragment onCreateView error :", e, true)
        }
        return null
    }

    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        try {
            // The Handler uses the calling thread's looper, so the runnable runs 100 ms after
            // focus is requested, on that same thread.
            Handler().postDelayed(DispatchRunnable(this, 1), 100)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("EnterMobileFragment showKeyboard error:", e, true)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // creates the shared login view model before the country view model
        viewModel
        val factory = GenericViewModelFactory(CountrySpinnerInitializer())
        // Passing the fragment's own viewModelStore makes this view model live only as long as
        // this fragment, unlike the shared login one.
        countrySpinnerViewModel = ViewModelProvider(
            viewModelStore,
            factory,
            defaultViewModelCreationExtras
        )[CountrySpinnerViewModel::class.java]

        // setLabels shows the caption held before updateButtonText runs. setupButtons then
        // re-applies the caption, so the button ends up showing the updated one.
        setLabels()
        updateButtonText()
        setupButtons()

        binding.tvTitle.text = "`"
        binding.tvTitle.visibility = View.GONE

        binding.enterMobileLayout.setOnClickListener(ImpersonationClickListener(this))
        val lifecycleOwner = viewLifecycleOwner

        // Binding every observer to viewLifecycleOwner stops delivery when the view is destroyed
        // and avoids stacked observers if the view is recreated.
        viewModel.signInEvent.observe(lifecycleOwner, EnterMobileFragment_ReLogginHandler(this))
        viewModel.oneShotResult.observe(lifecycleOwner, ProfileFlowCallback(this, 1) as (Any?) -> Unit)
        viewModel.stepChangeEvent.observe(lifecycleOwner, FeedStateObserver(this, 1) as (Any?) -> Unit)
        viewModel.accountSelected.observe(lifecycleOwner, FamilyObserver(this, 1))
        countrySpinnerViewModel.countries.observe(lifecycleOwner, ProfileActionHandler(this, 1))
        countrySpinnerViewModel.country.observe(lifecycleOwner, ProfileOptionHandler(this, 1))
    }

    fun setLabels() {
        binding.tvImpMark.text =
            CTLangManager.instance.translate("Enter your Mobile Number")
        AppUtils.applyAppFont(binding.tvImpMark)
        binding.edtCountryCode.hint =
            CTLangManager.instance.translate("Mobile Number")
        AppUtils.applyAppFont(binding.edtCountryCode)

        binding.btnSelectUser.text = CTLangManager.instance.translate(buttonText)
        AppUtils.applyAppFont(binding.btnSelectUser)
    }

    fun updateButtonText() {
        val p = viewModel.mobileNumber
        // "Get OTP" is chosen only when a number is already stored and the config index is not
        // empty. For example, a null or "" number always gives "Next".
        buttonText = if ((!p.isNullOrEmpty() && !ConfigManager.instance.isIndexEmpty)) {
            "Get OTP"
        } else {
            "Next"
        }
    }

    fun setupButtons() {
        val source = binding
        binding.btnSelectUser.text = CTLangManager.instance.translate(buttonText)
        AppUtils.applyAppFont(binding.btnSelectUser)

        source.layoutMobileNo.visibility = View.VISIBLE
        // loads the country list for the spinner
        countrySpinnerViewModel.viewModelScope.launch(
            block = { CountriesLoader(countrySpinnerViewModel).load() }
        )
        binding.btnSelectUser.setOnClickListener(EnterMobileNextClickListener(this))
    }

    fun validateMobileNumber(): Boolean {
        // The predicate it <= ' ' strips spaces and ASCII control characters from both ends before
        // the emptiness check.
        if (binding.edtCountryCode.text.toString().trim { it <= ' ' }.isEmpty()) {
            ApiErrorDialogs.showDialog(
                requireContext(),
                "Mobile Number",
                "Enter Your Mobile Number",
                resources.getString(R.string.ok),
                resources.getString(R.string.Cancel),
                11,
                false
            )
            // Focus returns to the field so the user can correct the entry after dismissing the
            // dialog.
            binding.edtCountryCode.requestFocus()
            return false
        }
        // Pattern.matches requires the whole trimmed text to match: 4 to 13 ASCII digits. For
        // example, "98765" passes, while "123" or "+4412345" fails.
        if (!Pattern.matches(
                "^[0123456789]{4,13}$",
                binding.edtCountryCode.text.toString().trim { it <= ' ' })
        ) {
            ApiErrorDialogs.showDialog(
                requireContext(),
                "Mobile Number",
                "Invalid Mobile Number",
                resources.getString(R.string.ok),
                resources.getString(R.string.Cancel),
                11,
                false
            )
            binding.edtCountryCode.requestFocus()
            return false
        }
        return true
    }
}
