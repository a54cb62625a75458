/*
 * Shows the status of a registration request. onCreateView inflates the layout, shows only the
 * progress bar and comments label, then subscribes handler objects to the view model's request,
 * progress and error LiveData and starts getRegRequestSummary. bindRequest fills the views from a
 * RegFormData, turns a preference-stored contact text into bold, clickable text, and wires the two
 * buttons. Every method reaches the views through binding!!, so they work only between
 * onCreateView and onDestroyView.
 */
package app.auth.callbacks

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.AppUtils
import com.miraren.auth.RegFormData
import com.miraren.auth.RegRequestActivity
import com.miraren.PlaylistListBundleCreator
import com.miraren.translation.CTLangManager
import app.binding.ContactRequestDetailBinding
import app.network.ImageLoader
import app.auth.RegInfoRepository
import app.session.DetailViewModelFactory
import auth.viewmodel.RegInfoViewModel
import kotlinx.coroutines.launch
import java.util.regex.Matcher
import java.util.regex.Pattern

class RegRequestFragment : Fragment() {
    /**
     * Created once per fragment instance and handed to the factory below, so the view model reads
     * through this repository.
     */
    val repository = RegInfoRepository()
    /**
     * Created lazily on first access through DetailViewModelFactory and scoped to this fragment,
     * so it survives view recreation.
     */
    private val viewModel: RegInfoViewModel by viewModels { DetailViewModelFactory(repository) }
    @JvmField var binding: ContactRequestDetailBinding? = null

 override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reg_request, container, false)
        // Throws IllegalStateException if the fragment is not attached; the returned context is
        // not used.
        requireContext()
        binding!!.let {
            // Initial state: loading views shown, request details hidden
            it.progressBar.visibility = View.VISIBLE
            it.commentsLabelText.visibility = View.VISIBLE
            it.personImage.visibility = View.GONE
            it.statusLabelText.visibility = View.GONE
            it.progressText.visibility = View.GONE
            it.closeButton.visibility = View.GONE
            it.adminCommentsCard.visibility = View.GONE
            it.cardView.visibility = View.GONE
            it.root.findViewById<View>(R.id.card_scroll).visibility = View.GONE
            it.profileImage.visibility = View.GONE
            it.actionLabelText.visibility = View.GONE
            it.primaryButton.visibility = View.GONE
            it.secondaryButton.visibility = View.GONE
        }
     setupObservers()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding destroyed views while it sits on
        // the back stack.
        binding = null
    }

    private fun setupObservers() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again on each onCreateView.
        viewModel.requestData.observe(viewLifecycleOwner, Observer<Any?>(RegRequestSummaryHandler(this) as (Any?) -> Unit))
        viewModel.progressData.observe(viewLifecycleOwner, Observer<Any?>(LoadingToggleHandler(this) as (Any?) -> Unit))
        viewModel.errorData.observe(viewLifecycleOwner, Observer<Any?>(ErrorToastHandler(this) as (Any?) -> Unit))
        // Runs in viewModelScope, so the request is cancelled only when the view model is cleared,
        // not when the view goes away.
        viewModel.viewModelScope.launch { viewModel.getRegRequestSummary() }
    }

    fun bindRequest(regRequestData: RegFormData) {
        binding!!.let {
            it.statusLabelText.text = regRequestData.personName
            it.messageText.text = CTLangManager.getInstance().translate("Status") + " : "
            it.closeButton.text = regRequestData.regStatus

            // Matching ignores case. Any other status leaves editButtonText unchanged.
            if (regRequestData.regStatus.equals("In Process",
                    true)) PlaylistListBundleCreator.setTranslatedText(it.editButtonText, "We have received your registration form. We will approve your request after verification.")
            else if (regRequestData.regStatus.equals("On Hold", true)) PlaylistListBundleCreator.setTranslatedText(it.editButtonText, "Your request is On Hold. Please check admin comments.")
            it.submittedDateText.text = CTLangManager.getInstance().translate("Admin Comments") + " : "
            // strip spaces and control characters at both ends
            it.dateLabelText.text = regRequestData.comments.trim { c -> c <= ' ' }

            // An absent key yields "", which takes the else branch and hides the contact views.
            val contactAdmin = requireContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getString("ContactUs", "")!!
           if (contactAdmin.isNotEmpty()) {
               it.profileImage.visibility = View.VISIBLE
               it.actionLabelText.visibility = View.VISIBLE

               try {
                   // The lazy match pairs the nearest asterisks: "Call *Help* or *Desk*" becomes
                   // "Call <b>Help</b> or <b>Desk</b>". A lone asterisk stays as it is.
                   val p: Pattern = Pattern.compile("\\*(.+?)\\*")
                   val m: Matcher = p.matcher(contactAdmin)
                   val sb = StringBuffer()
                   while (m.find()) {
                       // quoteReplacement stops any $ or \ inside the captured text from being
                       // read as a group reference.
                       m.appendReplacement(sb, Matcher.quoteReplacement("<b>" + m.group(1) + "</b>"))
                   }
                   m.appendTail(sb)
                   val boldFormatedText: String = sb.toString()
                   // Html.fromHtml folds raw newlines into spaces, so line breaks must be written
                   // as <br> to survive.
                   val formatedText: String = boldFormatedText.replace("\n", "<br>")
                   val spannableString = SpannableString(Html.fromHtml(formatedText))
                   // Each pattern scans the same spannable in turn, so text matched by two
                   // patterns gets two spans.
                   val patterns = arrayOf(Patterns.WEB_URL, Patterns.EMAIL_ADDRESS, Patterns.PHONE)
                   for (pattern in patterns) {
                       val matcher = pattern.matcher(spannableString)
                       while (matcher.find()) {
                           val start = matcher.start()
                           val end = matcher.end()
                           val matchedText = spannableString.subSequence(start, end).toString().trim()

                           // skip matches too short to be a phone number or a web address
                           if (pattern == Patterns.PHONE && matchedText.replace("\\D".toRegex(), "").length < 7) continue
                           if (pattern == Patterns.WEB_URL && matchedText.replaceFirst("^(http://|https://|www\\.)".toRegex(), "").length < 7) continue

                           val clickableSpan = LinkClickableSpan(spannableString, start, end, Patterns.WEB_URL, this)
                           spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                       }
                   }
                   it.actionLabelText.text = spannableString
                   it.actionLabelText.setLinksClickable(true)
                   // Without LinkMovementMethod the TextView does not send taps to ClickableSpans.
                   it.actionLabelText.movementMethod = LinkMovementMethod.getInstance()
               } catch (e: Exception) {
                   // On failure the contact views stay visible but may show no text.
                   ActivityLogger.logErrorReport("RegRequestFragment setLinkClickable error :", e, true)
               }
           } else {
               it.profileImage.visibility = View.GONE
               it.actionLabelText.visibility = View.GONE
           }

            it.progressText.text = regRequestData.dateSubmitted
            ImageLoader.loadInto(it.personImage, regRequestData.imageName)
            it.secondaryButton.text = CTLangManager.getInstance().translate("Edit")
            it.primaryButton.text = CTLangManager.getInstance().translate("Close")

            // The cast throws unless the button's parent is a ConstraintLayout.
            val params = it.secondaryButton.layoutParams as ConstraintLayout.LayoutParams
            // Outside RegRequestActivity the Close button is hidden and the Edit button is
            // re-anchored to the parent through startToStart and endToEnd.
            if (activity !is RegRequestActivity) {
                it.primaryButton.visibility = View.GONE
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                it.secondaryButton.layoutParams = params
            }
            AppUtils.applyAppFont(it.statusLabelText)
            AppUtils.applyAppFont(it.messageText)
            AppUtils.applyAppFont(it.closeButton)
            AppUtils.applyAppFont(it.editButtonText)
            AppUtils.applyAppFont(it.submittedDateText)
            AppUtils.applyAppFont(it.dateLabelText)
            AppUtils.applyAppFont(it.progressText)
            AppUtils.applyAppFont(it.primaryButton)
            AppUtils.applyAppFont(it.secondaryButton)
            it.secondaryButton.setOnClickListener(RegRequestRegisterClickListener(this))
            it.primaryButton.setOnClickListener(RegRequestBackClickListener(this))
        }
    }
}
