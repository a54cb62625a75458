/*
 * Lets the user choose between a new and an existing account and shows the terms notice.
 * onCreateView inflates the binding, and onViewCreated wires the radio group and the Next button
 * and calls bindTexts to fill every label in the current language. onActivityCreated observes the
 * activity-scoped LoginViewModel's extension, dismiss and loading events. buildTermsText builds
 * the styled terms notice, with a clickable terms link, in Gujarati for GUJ and in English
 * otherwise.
 */
package com.miraren.auth.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import callbacks.LoginViewModelFactoryProducer
import app.auth.callbacks.LoadingStateObserver
import app.auth.callbacks.SelectUserCompletionHandler
import app.auth.callbacks.SelectUserContinueHandler
import app.auth.callbacks.SelectUserNextClickListener
import app.auth.callbacks.UserTypeCheckedListener
import com.miraren.ActivityLogger
import com.miraren.CTNavigation
import com.miraren.AppUtils
import com.miraren.PlaylistListBundleCreator
import com.miraren.translation.CTLangManager
import app.binding.UserTypeSelectionBaseBinding
import auth.viewmodel.LoginViewModel

class SelectUserFragment : Fragment() {

    /**
     * The view model is scoped to the host activity, so fragments in the same activity share this
     * LoginViewModel instance.
     */
    val viewModel: LoginViewModel by activityViewModels(
        factoryProducer = LoginViewModelFactoryProducer(this, 0)
    )

    lateinit var binding: UserTypeSelectionBaseBinding

    /**
     * The observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed
     * and registered again for the next view, which avoids duplicate deliveries.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The handlers are cast to (Any?) -> Unit so they fit Observer's function constructor, and
        // each handler is given this fragment.
        viewModel.extensionEvent.observe(viewLifecycleOwner, Observer(SelectUserCompletionHandler(this) as (Any?) -> Unit))
        viewModel.dismissEvent.observe(viewLifecycleOwner, Observer(SelectUserContinueHandler(this) as (Any?) -> Unit))
        viewModel.isLoading.observe(viewLifecycleOwner, Observer(LoadingStateObserver(this)))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // If inflation throws, the error is logged and null is returned. With no view, the
        // fragment framework skips onViewCreated, so binding is never initialized.
        try {
            binding = UserTypeSelectionBaseBinding.inflate(inflater, container, false)
            return binding.root
        } catch (e:Exception) {
            ActivityLogger.logErrorReport("ChatFragment onCreateView error :",e,true)
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lifecycle owner lets LiveData used in the layout's binding expressions update while
        // the view is alive.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.radioUserType.setOnCheckedChangeListener(UserTypeCheckedListener(this))
        bindTexts()
        binding.btnSelectUser.setOnClickListener(SelectUserNextClickListener(this))
    }

    /**
     * Reads translations from CTLangManager on every call, so calling it again after a language
     * change refreshes all labels.
     */
    fun bindTexts() {

        val WELCOME_TO = CTLangManager.getInstance().translate("welcome to")
        val APP_NAME = CTLangManager.getInstance().translate(AppUtils.getAppName(context))

        val styledAppName = CTLangManager.getInstance().buildStyledTextAuto(APP_NAME,false,false)
        val styledWelcome = CTLangManager.getInstance().buildStyledTextAuto(WELCOME_TO,false,false)

        // This is the same color that buildTermsText uses for the terms link.
        val blueColor = Color.parseColor("#046FC1")

// Highlight full text (works for any translated text)
        styledAppName.setSpan(
            ForegroundColorSpan(blueColor),
            0,
            styledAppName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

// Increase size slightly
        styledAppName.setSpan(
            RelativeSizeSpan(1.3f),
            0,
            styledAppName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

// Make it bold
        styledAppName.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            styledAppName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

// Get current language
        val currentLanguage =CTLangManager.getInstance().getLanguage()

// Check if English
        val isEnglish = currentLanguage == "ENG"

        // For ENG the two views exchange contents, so tvWelcome shows the colored, enlarged, bold
        // app name and tvAppName the unstyled welcome phrase. Other languages keep each text in
        // its own view.
        if (!isEnglish) {
            binding.tvAppName.text = styledAppName
            binding.tvWelcome.text = styledWelcome
        } else {
            // Swap the two texts for English
            binding.tvAppName.text = styledWelcome
            binding.tvWelcome.text = styledAppName
        }


        binding.radioUserNew.text = CTLangManager.getInstance().translate("Create New Account")
        AppUtils.applyAppFont(binding.radioUserNew)
        binding.radioUserOld.text = CTLangManager.getInstance().translate("I Already Have Account")
        AppUtils.applyAppFont(binding.radioUserOld)
        // The Next label is looked up by numeric code, and the English word is passed along with
        // it.
        binding.btnSelectUser.text = CTLangManager.getInstance().translateCode(1206, "Next")
        AppUtils.applyAppFont(binding.btnSelectUser)
        PlaylistListBundleCreator.setTranslatedText(binding.tvUserTypeError, "Please Select Account Type")
        AppUtils.applyAppFont(binding.tvUserTypeError)
        // Any exception while building the spans is logged and leaves chkTerms showing its
        // previous text. For example, a keyword missing from fullText makes indexOf return -1,
        // which gives setSpan an invalid range.
        try {
            // Apply styled Terms and Conditions text
            binding.chkTerms.text = buildTermsText(CTLangManager.getInstance().getLanguage())
            // LinkMovementMethod is needed for the ClickableSpan to receive taps. Without it the
            // link is drawn but does nothing.
            binding.chkTerms.movementMethod = LinkMovementMethod.getInstance()
        } catch (e:Exception) {
            ActivityLogger.logErrorReport("SelectUserFragment setTermsText error :",e,true)
        }
    }

    /**
     * Builds the terms notice for the given language, with bold keywords
     * and a clickable terms link.
     */

    fun buildTermsText(languageCode: String): SpannableString {
        // Only GUJ selects the Gujarati text. Every other code, ENG included, gets the English
        // text, which has the app name at both ends.
        val isGujarati = languageCode == "GUJ"

        val fullText: String
        val callsStart: Int
        val callsEnd: Int
        val smsStart: Int
        val smsEnd: Int
        val whatsAppStart: Int
        val whatsAppEnd: Int
        val termsStart: Int
        val termsEnd: Int

        if (isGujarati) {

            fullText = "ડેમો એપમાં યુઝર જનરેટેડ કંટેંટ છે. આ એપ વાપરતા પહેલા તમે સેવાની શરતો માન્ય કરો છો. તમને ડેમો તરફથી કોલ, SMS અને WhatsApp અપડેટ્સ મોકલવામાં આવશે."

            val callsWord = "કોલ"
            val smsWord = "SMS"
            val whatsAppWord = "WhatsApp"
            val termsWord = "સેવાની શરતો"

            // indexOf gives the first occurrence, and the end is the start plus the word length.
            // For example, a start of 10 for a three-character word gives the exclusive range 10
            // to 13.
            callsStart = fullText.indexOf(callsWord)
            callsEnd = callsStart + callsWord.length

            smsStart = fullText.indexOf(smsWord)
            smsEnd = smsStart + smsWord.length

            whatsAppStart = fullText.indexOf(whatsAppWord)
            whatsAppEnd = whatsAppStart + whatsAppWord.length

            termsStart = fullText.indexOf(termsWord)
            termsEnd = termsStart + termsWord.length

        } else {

            // The sentence is built from the app name at run time, so all offsets are found by
            // searching rather than fixed.
            fullText = AppUtils.getAppName(context) +
                    " App Contains User Generated Content. Before Using This App You Agree To Terms And Conditions And You Agree To Receive Calls, SMS And WhatsApp Updates From " +
                    AppUtils.getAppName(context) + "."

            val callsWord = "Calls"
            val smsWord = "SMS"
            val whatsAppWord = "WhatsApp"
            val termsWord = "Terms And Conditions"

            callsStart = fullText.indexOf(callsWord)
            callsEnd = callsStart + callsWord.length

            smsStart = fullText.indexOf(smsWord)
            smsEnd = smsStart + smsWord.length

            whatsAppStart = fullText.indexOf(whatsAppWord)
            whatsAppEnd = whatsAppStart + whatsAppWord.length

            termsStart = fullText.indexOf(termsWord)
            termsEnd = termsStart + termsWord.length
        }

        val appColor = Color.parseColor("#046FC1")

        // The terms phrase gets both a bold span and the clickable span over the same range, so it
        // appears bold, colored and underlined.
        val spannable = SpannableString(fullText)

        // Bold words
        spannable.setSpan(StyleSpan(Typeface.BOLD), callsStart, callsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), smsStart, smsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), whatsAppStart, whatsAppEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Clickable Terms
        spannable.setSpan(
            object : ClickableSpan() {

                // Opens the fixed terms page in a custom tab, using the root view's context read
                // at the moment of the click.
                override fun onClick(widget: View) {
                    CTNavigation.openChromeTab(
                        binding.root.context,
                        "https://www.terms.example/Terms.htm"
                    )
                }

                // super keeps the default link drawing. The color is then replaced with appColor
                // and the underline forced on.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = appColor
                    ds.isUnderlineText = true
                }

            },
            termsStart,
            termsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
}
