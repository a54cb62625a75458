/*
 * Feeds a horizontal RecyclerView from an untyped items list that mixes preview candidates,
 * shortlist candidates and strings, choosing one of three view types for each item. Candidate
 * items get a person-card holder built with a listener and an image loader that both receive this
 * adapter. String items get an age-wise search holder whose callbacks check login and
 * registration, log the search and open the search screen. Partial rebinds carry payloads: an
 * image list sets a card's picture, and a UI-config response decides which search button the
 * age-wise holder shows. The recyclerView field set on attach supplies the context for navigation,
 * API requests and access checks.
 */
package app.lang.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractPersonCardBinding
import app.binding.AbstractSearchFilterBinding
import app.dialog.AlertDialogHelper
import app.feed.PositionCallback
import app.lang.LanguageUtil
import com.miraren.ActivityLogger
import com.miraren.AppConstants
import com.miraren.ApiRequestSender
import com.miraren.CTNavigation
import com.miraren.AppUtils as CTUtils
import com.miraren.FeedActionListener
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.matrimony.AgeWiseViewHolder
import com.miraren.model.json.GetJSONResponseHelper.Candidate
import com.miraren.model.json.GetJSONResponseHelper.GetUIConfigResponse
import com.miraren.model.json.GetJSONResponseHelper.PreviewCandidateView
import com.miraren.model.json.GetJSONResponseHelper.ShortlistCandidate
import com.miraren.translation.CTLangManager

class HorizontalCandidateAdapter<T>() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must hold a List before any count, type or bind call, and each element must be a
     * PreviewCandidateView, ShortlistCandidate or String, or getItemViewType throws.
     */
    @JvmField var items: Any? = null
    /**
     * Set in onAttachedToRecyclerView and null until then; the holder callbacks and
     * checkAccessAndOpen read their context from it.
     */
    @JvmField var recyclerView: RecyclerView? = null
    /**
     * View-type ids returned by getItemViewType; PREVIEW and XMAT share one holder class but bind
     * different candidate types.
     */
    private val VIEW_TYPE_PREVIEW: Int = 1
    private val VIEW_TYPE_XMAT: Int = 2
    private val VIEW_TYPE_AGE_WISE: Int = 3

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override
    fun getItemCount(): Int {
        // Throws if items is null or not a List, so items must be set before the adapter is
        // attached.
        return (items as List<*>).size
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        when (viewType) {
            // Both candidate view types share the same card holder, so the bind step, not the
            // holder, tells them apart.
            VIEW_TYPE_PREVIEW, VIEW_TYPE_XMAT -> return XMatCandidatesViewHolder(
                AbstractPersonCardBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                HorizontalCandidateAdapterListener(this),
                CandidateImageLoader(this)
            )

            VIEW_TYPE_AGE_WISE -> return AgeWiseViewHolder(
                AbstractSearchFilterBinding.inflate(
                    inflater,
                    parent,
                    false
                ).root, object : FeedActionListener {
                    // Only a long click on the notice text opens the age-wise instructions; a long
                    // click on any other view does nothing.
                    override fun onViewLongClick(v: View, listViewId: Int) {
                        if (v.id == R.id.txt_notice) {
                            val context = v.context
                            CTNavigation.openStaticContent(
                                context, "Age Wise List",
                                "AgeWiseInstruction", "age_wise_info"
                            )
                        }
                    }

                    override fun onEventRecorded(
                        selectedMSText: String?,
                        from_age: String,
                        to_age: String,
                        eventCode: String?
                    ) {
                        // These extras go to checkAccessAndOpen, which hands them to the login
                        // prompt's listener when the user is logged out.
                        val extras = Bundle()
                        extras.putString("RedirectedActivity", "AgeWiseResultActivity")

                        extras.putString("ListType", selectedMSText)
                        extras.putString("AgeFrom", from_age)
                        extras.putString("AgeTo", to_age)

                        // Only a logged-in user with an active registration gets past this;
                        // otherwise checkAccessAndOpen has already shown the login prompt or
                        // opened registration.
                        if (checkAccessAndOpen(extras)) {
                            val data: MutableMap<String?, String?> = HashMap<String?, String?>()
                            // Values are read back from the bundle with the arguments as defaults,
                            // so the logged values match the arguments just stored.
                            data.put("from_age", extras.getString("AgeFrom", from_age))
                            data.put(
                                "to_age",
                                extras.getString("AgeTo", to_age)
                            )
                            data.put(
                                "ms",
                                extras.getString("ListType", selectedMSText)
                            )
                            ActivityLogger.logUserActivity(
                                "ct_mat_search",
                                data, false, false
                            )

                            val context = recyclerView?.context
                            // The plain search passes an empty first argument, eventCode in the
                            // third slot and false, whereas onFeedPosted passes eventCode first,
                            // gender third and true.
                            CTNavigation.openMatSearch(
                                context,
                                "", selectedMSText, eventCode, false, from_age, to_age
                            )
                        }
                    }

                    override fun onFeedPosted(
                        selectedMSText: String?,
                        gender: String?,
                        from_age: String,
                        to_age: String,
                        eventCode: String
                    ) {
                        val extras = Bundle()
                        extras.putString("RedirectedActivity", "AgeWiseResultActivity")

                        extras.putString("ListType", selectedMSText)
                        // Unlike the other extras this is a boolean, marking the Xmat variant of
                        // the age-wise list.
                        extras.putBoolean("IsXmatView", true)
                        extras.putString("Gender", gender)
                        extras.putString("AgeFrom", from_age)
                        extras.putString("AgeTo", to_age)

                        if (checkAccessAndOpen(extras)) {
                            val data: MutableMap<String?, String?> = HashMap<String?, String?>()
                            data.put(
                                "ms",
                                extras.getString("ListType", selectedMSText)!!
                            )
                            data.put("from_age", extras.getString("AgeFrom", from_age))
                            data.put(
                                "to_age",
                                extras.getString("AgeTo", to_age)
                            )
                            data.put("gender", extras.getString("Gender", gender))
                            data.put(
                                "caste",
                                extras.getString("IsXmatView", "1")
                            )
                            ActivityLogger.logUserActivity(
                                "ct_mat_search",
                                data, false, false
                            )

                            val context = recyclerView?.context
                            CTNavigation.openMatSearch(
                                context,
                                eventCode, selectedMSText, gender, true, from_age, to_age
                            )
                        }
                    }
                }, object : PositionCallback {
                    // Each position change sends a new UI-config request, and UiConfigApiListener
                    // receives the answer along with this adapter and the position.
                    override fun onPositionChanged(position: Int) {
                        val apiRequestSender =
                            ApiRequestSender(
                                recyclerView?.context,
                                UiConfigApiListener(this@HorizontalCandidateAdapter, position)
                            )
                        apiRequestSender.getUIConfig(true)
                    }
                }, true
            )

            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Each branch casts the item to the type that getItemViewType matched for it. Any
            // exception, such as a failed cast, is logged and the holder keeps its old content.
            when (holder.itemViewType) {
                VIEW_TYPE_PREVIEW -> {
                    val candidate = (items as List<*>)[position] as PreviewCandidateView
                    (holder as XMatCandidatesViewHolder).bind(candidate)
                }

                VIEW_TYPE_XMAT -> {
                    val candidate = (items as List<*>)[position] as ShortlistCandidate
                    (holder as XMatCandidatesViewHolder).bind(candidate)
                }

                VIEW_TYPE_AGE_WISE -> {
                    val context = holder.itemView.getContext()
                    (holder as AgeWiseViewHolder).bindTitle((items as List<*>)[position])
                }

                else -> {}
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("HorizontalAdapter onBindViewHolder error :", e, true)
        }
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        // An empty payload list means a full rebind, which is handled by the two-argument overload
        // in the else branch.
        if (!payloads.isEmpty()) {
            var item: Any?
            val iterator: MutableIterator<Any?> = payloads.iterator()

            while (iterator.hasNext()) {
                item = iterator.next()

                if (holder is XMatCandidatesViewHolder) {
                    // Image payloads are lists whose first element is the code 1 and whose second
                    // is the Bitmap, for example [1, bitmap]; lists with any other code are
                    // ignored.
                    if (item is ArrayList<*>) {
                        val viewHolder = holder
                        val vals = item
                        try {
                            // This cast throws if the item at this position is not a Candidate,
                            // and the image is then left unset while the error is logged.
                            val candidate: Candidate =
                                (items as List<*>)[position] as Candidate

                            when (vals.get(0)) {
                                1 -> viewHolder.binding.personImage.setImageBitmap(vals.get(1) as Bitmap?)
                                else -> {}
                            }
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport(
                                "HorizontalAdapter onBindXMatInboxScrollerViewHolder error :",
                                e, true
                            )
                        }
                    }
                } else if (holder is AgeWiseViewHolder) {
                    // A UI-config response decides which of the two search buttons is visible;
                    // each branch shows one button and hides the other.
                    if (item is GetUIConfigResponse) {
                        val viewHolder = holder
                        val response = item
                        val btnOpenInMainCaste: Button = (viewHolder).searchXmatButton
                        val btnOpenInMySamaj: Button = (viewHolder).searchButton

                        // When the main-caste option is enabled, the button is labelled with the
                        // translated caste name and the My Samaj button is hidden.
                        if (response.IsShowOpenInMainCaste) {
                            // English, or an empty native name, falls back to MainCasteName.
                            // mainCasteName is stored on the holder before being translated for the
                            // button.
                            if (LanguageUtil.isLanguage("ENG") || (response.MainCasteNativeName.length == 0)) {
                                (viewHolder).mainCasteName = response.MainCasteName
                            } else {
                                (viewHolder).mainCasteName = response.MainCasteNativeName
                            }
                            btnOpenInMySamaj.setVisibility(View.GONE)
                            btnOpenInMainCaste.setVisibility(View.VISIBLE)
                            btnOpenInMainCaste.setText(
                                CTLangManager.getInstance()
                                    .translate((viewHolder).mainCasteName)
                            )
                            CTUtils.applyAppFont(btnOpenInMainCaste)
                        } else {
                            // Without the main-caste option, only the My Samaj button is shown,
                            // labelled through translateCode.
                            btnOpenInMySamaj.setVisibility(View.VISIBLE)
                            btnOpenInMainCaste.setVisibility(View.GONE)
                            btnOpenInMySamaj.setText(
                                CTLangManager.getInstance()
                                    .translateCode(1223, "My Samaj")
                            )
                            CTUtils.applyAppFont(btnOpenInMySamaj)
                        }
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override

    fun getItemViewType(position: Int): Int {
        // The view type is chosen by the item's runtime class. For example, a String item gives
        // VIEW_TYPE_AGE_WISE, and any class outside the three handled ones throws.
        val obj = (items as List<*>)[position]
        if (obj is PreviewCandidateView) {
            return VIEW_TYPE_PREVIEW
        } else if (obj is ShortlistCandidate) {
            return VIEW_TYPE_XMAT
        } else if (obj is String) {
            return VIEW_TYPE_AGE_WISE
        } else {
            throw IllegalArgumentException("Unsupported item type")
        }
    }

    /**
     * Returns true only for a logged-in user whose registration status equals
     * REG_REQ_STATUS_ACTIVE, ignoring case. Otherwise it shows a login prompt or opens
     * registration and returns false. Throws if the adapter was never attached, since recyclerView
     * is null then.
     */
    private fun checkAccessAndOpen(extras: Bundle): Boolean {
        val context = recyclerView!!.context
        // Login is checked first, so a logged-out user always sees the prompt, whatever their
        // registration status.
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            val alertHelper = AlertDialogHelper(context)
            try {
                alertHelper.listener = AgeWiseListOpener(context, extras)
            } catch (e: ClassCastException) {
            }
            alertHelper.showAlert(
                "Age Wise List",
                "Please Login to see Age Wise List",
                "Login", "Cancel", true, false
            )

            return false
        } else if (!VVPollApp.getRegReqStatus().equals(
                AppConstants.REG_REQ_STATUS_ACTIVE, true
            )
        ) {
            // A registration id of 0 opens new registration; any other id opens the registration
            // request screen.
            if (VVPollApp.getRegReqId() == 0L) {
                CTNavigation.openRegistration(context, "Age Wise List")
            } else {
                CTNavigation.openRegRequest(context, "Age Wise List")
            }
            return false
        }
        return true
    }
}
