package com.miraren.matrimony

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.ScrollButtonBindingBase
import androidx.databinding.DataBindingUtil
import app.network.ImageLoader
import app.share.ShareHelper
import viewmodel.PaymentViewModel
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.zxing.WriterException
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Modal bottom sheet that displays UPI payment information.
 *
 * Callers pass the [GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse] as JSON via
 * [arguments] (key "PaymentTransactionRes") and the amount under the key "Amount".
 */
class UpiPaymentBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so any access before that throws because it is lateinit.
     */
    lateinit var binding: ScrollButtonBindingBase
    /**
     * Filled in onViewCreated, and setupSharePanel and updateLayout dereference it with !!, so
     * they are called only after it is non-null.
     */
    @JvmField var paymentResponse: GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse? = null
    /**
     * Starts as the "Amount" argument and is replaced by "₹" plus the link's am parameter when the
     * intent link carries one.
     */
    var amount: String = ""
    /**
     * Holds the QR code built in updateLayout and stays null when that path is skipped.
     */
    @JvmField var qrBitmap: Bitmap? = null
    /**
     * Scoped to the hosting activity, so the same instance is shared with that activity and its
     * other fragments.
     */
    lateinit var viewModel: PaymentViewModel

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The listener is attached before the dialog is returned, so it is in place for the first
        // show.
        dialog.setOnShowListener(UpiBottomSheetShowListener())
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.upi_payment_screen,
            container,
            false
        ) as ScrollButtonBindingBase
        viewModel = ViewModelProvider(requireActivity())[PaymentViewModel::class.java]
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Back press may cancel the sheet, but a tap outside it does not.
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)

            // The bottom sheet behavior is attached to the container that wraps this fragment's
            // view, not to the view itself.
            val bottomSheet =
                (view.parent as View).let { BottomSheetBehavior.from(it) }
            bottomSheet.peekHeight = view.height
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED

            val jsonRes = arguments?.getString("PaymentTransactionRes")
            // Gson returns null for a null JSON string, so a missing argument lands in the else
            // branch below.
            paymentResponse = Gson().fromJson(
                jsonRes,
                GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse::class.java
            )

            val respObj = paymentResponse
            if (respObj != null) {
                amount = arguments?.getString("Amount") ?: ""

                respObj.UPIIntentLink?.let { upiLink ->
                    val uri = Uri.parse(upiLink)
                    val params = AppUtils.parseQueryParams(uri)
                    val query = params["am"]
                    amount = if (query != null) "₹$query" else amount
                }

                updateLayout()
            } else {
                AppUtils.showToast(requireContext(), "Please try another payment method.", 0)
                dismiss()
            }
        } catch (ex: Exception) {
            // Any exception, such as malformed JSON, ends the same way as a missing response: a
            // log, a toast and dismissal.
            ActivityLogger.logErrorReport("UPIPaymentBottomSheet onViewCreated error :", ex, true)
            AppUtils.showToast(requireContext(), "Please try another payment method.", 0)
            dismiss()
        }
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    fun setupSharePanel() {
        // The HTTP link takes precedence over the server QR image, and when both are empty no
        // label or image is changed here.
        if (!paymentResponse!!.UPIHttpLink.isNullOrEmpty()) {
            binding.thirdButton.text = "Share Payment link"
            binding.secondImage.setImageBitmap(
                BitmapFactory.decodeResource(resources, R.drawable.ic_upi_apps)
            )
        } else if (!paymentResponse!!.UPIImage.isNullOrEmpty()) {
            try {
                // A failure here is only logged, so the QR image below is still shown.
                TransactionStore.loadTransaction()
                TransactionStore.clearTransaction()
            } catch (ex: Exception) {
                ActivityLogger.logErrorReport(
                    "UPIPaymentBottomSheet clearLocalTransaction error:", ex, true
                )
            }

            binding.thirdButton.text = "Share QR Code"
            val qrUrl = paymentResponse!!.UPIImage
            try {
                val imageLoader = ImageLoader(requireContext())
                // Loading is handed to UpiQrImageCallback together with the image view that should
                // receive the result.
                imageLoader.load(
                    qrUrl,
                    UpiQrImageCallback(this, imageLoader, binding.secondImage)
                )
            } catch (ex: Exception) {
                ActivityLogger.logErrorReport(
                    "UPIPaymentActivity setImageToImageView error :", ex, true
                )
            }

            // The copy button appears only when the response carries a UPI ID, and is hidden
            // otherwise.
            if (!paymentResponse!!.UPIID.isNullOrEmpty()) {
                binding.firstButton.text = CTLangManager.getInstance().translate("Copy UPI ID")
                AppUtils.applyAppFont(binding.firstButton)
                binding.firstButton.visibility = View.VISIBLE
                binding.firstButton.setOnClickListener(CopyUpiIdClickListener(this))
            } else {
                binding.firstButton.visibility = View.GONE
            }
        }
    }

    fun showScanDialog(paymentLink: String?, qrCode: Bitmap?) {
        val context = requireContext()
        // With a QR the text starts "Please Scan", otherwise "Please Click below link". With an
        // amount of "₹250.00" it continues "Amount=₹250.00 ", and a non-null link is added on its
        // own line.
        val caption = "Please ${if (qrCode != null) "Scan" else "Click below link"} & Pay to Acme \n" +
                "Amount=$amount " +
                if (paymentLink != null) "\n$paymentLink" else ""
        val share = ShareHelper(
            context,
            "Scan & Pay",
            caption,
            "Please Scan & Pay to Acme"
        )
        // A bitmap is shared as a watermarked image, and without one only the caption text is
        // shared.
        if (qrCode != null) share.saveWatermarkedImage(qrCode) else share.shareText()
    }

    fun updateLayout() {
        try {
            // All optional controls are hidden first, so later branches reveal only the ones that
            // apply.
            binding.secondButton.visibility = View.GONE
            binding.firstButton.visibility = View.GONE
            binding.footerText.visibility = View.GONE

            // Local QR generation needs both a non-empty intent link and the IsGenerateQRCode
            // flag, and otherwise the share panel decides what to show.
            if (paymentResponse != null &&
                !paymentResponse!!.UPIIntentLink.isNullOrEmpty() &&
                paymentResponse!!.IsGenerateQRCode
            ) {
                try {
                    // A WriterException from encoding falls back to setupSharePanel, the same as
                    // when generation is not requested.
                    qrBitmap = createQrBitmap(paymentResponse!!.UPIIntentLink)
                    binding.secondImage.setImageBitmap(qrBitmap)
                    binding.thirdButton.text = "Share QR Code"
                } catch (ex: WriterException) {
                    setupSharePanel()
                }
            } else {
                setupSharePanel()
            }

            // The open-app button or the no-app message is considered only when there is an intent
            // link or an HTTP link.
            if ((paymentResponse != null && !paymentResponse!!.UPIIntentLink.isNullOrEmpty()) ||
                !paymentResponse!!.UPIHttpLink.isNullOrEmpty()
            ) {
                val upiApps = try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("upi://pay")
                    VVPollApp.instance.packageManager.queryIntentActivities(intent, 0)
                } catch (ex: Exception) {
                    ActivityLogger.logErrorReport(
                        "CTUtils getUPIApps error :", ex, true
                    )
                    null
                }

                if (upiApps != null && upiApps.isNotEmpty()) {
                    binding.secondButton.visibility = View.VISIBLE
                    binding.secondButton.setOnClickListener(OnClickDispatcher(this, 0))
                } else {
                    // When no such app is installed, the footer shows a translated message instead
                    // of the open-app button.
                    binding.footerText.visibility = View.VISIBLE
                    binding.footerText.text =
                        CTLangManager.getInstance().translate("No UPI APP Found In Your Phone")
                    AppUtils.applyAppFont(binding.footerText)
                }
            }

            // These listeners are set on every path that reaches here, whichever QR source was
            // chosen.
            binding.thirdButton.setOnClickListener(UpiPaymentClickListener(this))
            binding.headerText.text = buildPaymentText()
            binding.firstImage.setOnClickListener(DismissClickListener(this))
        } catch (ex: Exception) {
            ActivityLogger.logErrorReport("UPIPaymentBottomSheet updateLayout error:", ex, true)
        }
    }

    fun buildPaymentText(): SpannableString {
        val appName = getString(R.string.app_name)
        // With app name "X" and amount "₹250" this yields "Paying to X \n ₹250".
        val paymentText = "Paying to $appName \n $amount"

        val ss = SpannableString(paymentText)

        val grey = ForegroundColorSpan(resources.getColor(R.color.text_color))
        // The first 10 characters are exactly "Paying to ".
        ss.setSpan(grey, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val green = ForegroundColorSpan(resources.getColor(R.color.colorPrimary))
        // indexOf returns the first occurrence, so the span lands on the app name right after
        // "Paying to ".
        val start1 = paymentText.indexOf(appName, 0)
        ss.setSpan(green, start1, start1 + appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val white = ForegroundColorSpan(resources.getColor(R.color.color_green_500))
        // If the amount is empty, indexOf returns 0, and this span and the size span below cover
        // an empty range at the start.
        val start2 = paymentText.indexOf(amount, 0)
        ss.setSpan(white, start2, start2 + amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Enlarges the amount to 1.5 times the surrounding text size.
        val bigSize = RelativeSizeSpan(1.5f)
        val start3 = paymentText.indexOf(amount, 0)
        ss.setSpan(bigSize, start3, start3 + amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return ss
    }

    // ─── Inner classes ────────────────────────────────────────────────────────

    // Hides the sheet as soon as the user starts dragging it.
    class BottomSheetStateCallback(
        private val behavior: BottomSheetBehavior<View>
    ) : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * When dragging starts the state is set to hidden, so a drag closes the sheet instead of
         * moving it.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    companion object {
        /**
         * Renders [data] as a black-and-white QR code bitmap, or returns null if the
         * content cannot be encoded.
         */
        @JvmStatic
        fun createQrBitmap(data: String): Bitmap? {
            val matrix: BitMatrix = try {
                // With a requested size of 0×0 the writer uses its smallest output, one pixel per
                // module including the default quiet zone. A WriterException is not caught here
                // and reaches the caller.
                QRCodeWriter().encode(
                    data,
                    BarcodeFormat.QR_CODE, 0, 0
                )
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is turned into a null result.
                return null
            }
            val width = matrix.width
            val height = matrix.height
            // RGB_565 has no alpha channel, which is enough for a two-color image.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // A set matrix bit is a dark module and becomes black, and every other pixel
                    // becomes white.
                    bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            return bitmap
        }
    }
}
