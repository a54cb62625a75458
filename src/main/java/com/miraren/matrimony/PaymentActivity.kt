/*
 * Lets the user choose a membership option and starts a payment through PaymentViewModel. onCreate
 * takes the options from a JSON extra, or fetches them through the view model when that extra is
 * missing, and observes the view model's LiveData to fill the list, show a progress dialog, show
 * toasts and pass payment and status responses to their handlers. selectOption stores the chosen
 * product with its source, channel and currency, then calls startPayment to submit it. A UPI
 * response can open a bottom sheet. When control comes back through onActivityResult or onResume,
 * the status of a non-zero transactionId is requested again.
 */
package com.miraren.matrimony

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.activity.OnBackPressedCallback
import com.miraren.ActivityLogger
import com.miraren.CTNavigation
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.model.json.GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse
import com.miraren.model.json.GetJSONResponseHelper.MatrimonyMembershipOption
import com.miraren.PlaylistListBundleCreator.setTranslatedText
import com.miraren.translation.CTLangManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.binding.ProgressToolbarBindingBase
import androidx.appcompat.app.AppCompatActivity
import payment.PaymentDataSource
import app.layout.CustomItemAnimator
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper
import viewmodel.PaymentRepository
import viewmodel.PaymentViewModel

class PaymentActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * The repository is built with the activity; viewModels is lazy, so the view model is only
     * created when the observers first read it.
     */
    val repository = PaymentRepository(PaymentDataSource())
    val viewModel by viewModels<PaymentViewModel> { PaymentViewModelFactory(repository) }

    lateinit var binding: ProgressToolbarBindingBase

    /**
     * A null productId means no option is chosen, and startPayment then stops at a toast.
     */
    var productId: String? = null
    var amount: String? = null

    @JvmField var source: String? = null
    var channel: String? = null
    var currency: String? = null

    /**
     * Zero means there is no transaction, and every status query is skipped while it stays zero.
     */
    @JvmField var transactionId: Long = 0
    @JvmField var awaitingResult: Boolean = false

    @JvmField var profileId: Long = 0

    var progressDialog: ProgressDialog? = null
    @JvmField var transactionType: String? = null

    /**
     * The same tag shows the UPI sheet and later finds it again so it can be dismissed.
     */
    val sheetTag = "upiPaymentBottomSheet"

    /**
     * Non-null only when the launching intent carried the options as JSON, which skips the network
     * fetch.
     */
    @JvmField var membershipOptions: ArrayList<MatrimonyMembershipOption>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProgressToolbarBindingBase.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            WindowInsetsHelper.applyToolbarInsets(binding.toolbar)
            WindowInsetsHelper.applyListInsets(binding.recyclerView)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("PaymentActivity applyWindowInsets error:", e, true)
        }

        EdgeToEdgeHelper.enable(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            show()
        }
        binding.toolbar.setNavigationIcon(R.drawable.btn_back)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.titleText.text = CTLangManager.getInstance().translate("Payment Options")
        AppUtils.applyAppFont(binding.titleText)

        // Everything that sets up the list and observers runs only when extras exist; without them
        // only the back callback below is registered.
        intent.extras?.let { bundle ->

            val json = bundle.getString("lsMembershipOptions")
            if (json != null) {
                // The TypeToken keeps the generic element type, so Gson builds
                // MatrimonyMembershipOption objects rather than plain maps.
                val listType = object : TypeToken<List<MatrimonyMembershipOption>>() {}.type
                val gson = Gson()
                membershipOptions = gson.fromJson(json, listType)
            }

            binding.progressText.let {
                setTranslatedText(it, "Loading.Please wait...")
                AppUtils.applyAppFont(it)
            }

            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(this@PaymentActivity, 1, false)
                itemAnimator = CustomItemAnimator()
                addItemDecoration(DividerItemDecoration(this@PaymentActivity, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(this@PaymentActivity.resources.getDrawable(R.drawable.drawble_divider))
                })
            }

            // The adapter starts with an empty list and no selection, and showMembershipOptions
            // later refills this same list in place.
            val list = ArrayList<MatrimonyMembershipOption>()
            val adapter = MembershipOptionsAdapter(0)
            adapter.selectedPosition = RecyclerView.NO_POSITION
            adapter.membershipOptions = list
            adapter.activity = this
            try {
                adapter.paymentHost = this
            } catch (e: ClassCastException) {
            }
            binding.recyclerView.setHasFixedSize(false)
            binding.recyclerView.adapter = adapter

            // Defaults to an empty string; trackEvent sends this value as pay_type.
            transactionType = bundle.getString("TransactionType", "")

            profileId = bundle.getLong("ProfileID", 0L)

            viewModel.paymentUrlData.observe(this) { response: GetPaymentTransactionIDAndUrlResponse ->
                PaymentResponseHandler(this).invoke(response)
            }

            viewModel.membershipOptionsData.observe(this) { options: List<MatrimonyMembershipOption>? ->
                options?.let { showMembershipOptions(it) }
            }

            viewModel.transactionStatusData.observe(this) { transactionStatus: GetJSONResponseHelper.GetTransactionStatusResponse? ->
                PaymentStatusHandler(this).invoke(transactionStatus)
            }

            viewModel.loading.observe(this) { visible: Boolean ->
                if (visible) {
                    // Each true value builds a new non-cancelable dialog, and false dismisses the
                    // one held in progressDialog.
                    progressDialog = ProgressDialog(this).apply {
                        setMessage(CTLangManager.getInstance().translate("Loading..."))
                        setCancelable(false)
                        show()
                    }
                } else {
                    progressDialog?.dismiss()
                }
            }

            viewModel.status.observe(this) { status: MultiModeResultHelper.MultiModeResult ->
                if (status is MultiModeResultHelper.MultiModeResult.Success) {
                    AppUtils.showToast(this, status.data, Toast.LENGTH_SHORT)
                }
            }

            viewModel.errorMessageData.observe(this) { msg: String ->
                AppUtils.showToast(this, msg, Toast.LENGTH_SHORT)
            }

            // Options from the intent are shown at once; otherwise they are fetched, and a thrown
            // error is only logged.
            val options = membershipOptions
            if (options != null) {
                showMembershipOptions(options)
            } else {
                try {
                    viewModel.getMemberShipOptions()
                } catch (e: Exception) {
                    ActivityLogger.logErrorReport("PaymentActivity getMemberShipOptions error:", e, true)
                }
            }

            trackEvent("ct_pay")
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // When other activities lie below this one, back just finishes it; as task
                    // root it turns on feed auto-refresh and opens the message feed with the stack
                    // cleared.
                    if (!isTaskRoot) {
                        finish()
                    } else {
                        VVPollApp.setAutoRefreshFeed(true)
                        CTNavigation.openMessageFeedClearTop(this@PaymentActivity, 2, "back")
                    }
                }

            }
        )
    }

    // ────────────────────────────────────────────────────────────────
    //  Helpers
    // ────────────────────────────────────────────────────────────────

    fun startPayment() {
        val pid = productId ?: run {
            AppUtils.showToast(this, "Select Amount to Pay", Toast.LENGTH_SHORT)
            return
        }

        // source, channel and currency are asserted non-null, so selectOption must have set them
        // before this submit runs, including a submit reached through btnSubmit.
        viewModel.submitPayment(
            profileId = profileId,
            productID = pid,
            source = source!!,
            channel = channel!!,
            currency = currency!!
        )
        trackEvent("ct_pay_begin")
    }

    fun trackEvent(actionType: String) {
        // The event map carries only pay_type, taken from transactionType.
        HashMap<String, String?>().apply {
            put("pay_type" , transactionType)
            ActivityLogger.logUserActivity(actionType, this, false, false)
        }
    }

    fun selectOption(
        option: MatrimonyMembershipOption?,
        source: String?,
        channel: String?,
        currency: String?
    ) {
        // A null option clears both amount and productId, so the startPayment call below ends at
        // the "Select Amount to Pay" toast.
        amount = option?.Amount
        productId = option?.ProductID

        this.source = source
        this.channel = channel
        this.currency = currency

        startPayment()
    }

    fun showMembershipOptions(
        membershipOptions: List<MatrimonyMembershipOption>
    ) {
        binding.progressBar.visibility = View.GONE
        binding.progressText.visibility = View.GONE

        (binding.recyclerView.adapter as MembershipOptionsAdapter).apply {

            with(this.membershipOptions) {
                clear(); addAll(membershipOptions)
            }

            // One option is selected by default; an empty list gives NO_POSITION; otherwise the
            // first IsDefault entry wins, e.g. three options with only the second marked default
            // give 1, and none marked gives -1, which equals NO_POSITION.
            selectedPosition =
                if (membershipOptions.size == 1) {
                    0 // select by default for single entry
                } else if (this.membershipOptions.isEmpty()) {
                    RecyclerView.NO_POSITION
                } else {
                    this.membershipOptions.indexOfFirst { it.IsDefault }
                }
        }.notifyDataSetChanged()
    }


    fun showUpiSheet(response: GetPaymentTransactionIDAndUrlResponse) {
        // Validate at least one UPI option
        if (response.UPIIntentLink.isNullOrEmpty() &&
            response.UPIHttpLink.isNullOrEmpty() &&
            response.UPIImage.isNullOrEmpty()
        ) {

            AppUtils.showToast(this, "UPI mode not available", Toast.LENGTH_SHORT)
            return
        }


        amount.let { amount ->
            UpiPaymentBottomSheet().apply {
                // The response travels to the sheet as JSON under PaymentTransactionRes, and
                // Amount is added only when an amount was selected.
                arguments = bundleOf(
                    "PaymentTransactionRes" to
                            Gson().toJson(response),
                    ).apply {
                        amount?.let { putString("Amount", it) }
                }
            }.show(supportFragmentManager, sheetTag)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // close sheet first
        (supportFragmentManager.findFragmentByTag(sheetTag) as UpiPaymentBottomSheet?)?.dismiss()

        // Request codes 100 and 170 are handled the same way; any other code only dismisses the
        // sheet.
        when (requestCode) {
            100 -> {
                if (transactionId != 0L)
                    viewModel.getTransactionStatus(transactionId)
            }

            170 -> {
                if (transactionId != 0L)
                    viewModel.getTransactionStatus(transactionId)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSubmit -> startPayment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-check the transaction status once when flagged
        if (awaitingResult) {
            // The flag is cleared before the query, so each time it is set the status is checked
            // on one resume only.
            awaitingResult = false
            if (transactionId != 0L) viewModel.getTransactionStatus(transactionId)
        }
    }
}
