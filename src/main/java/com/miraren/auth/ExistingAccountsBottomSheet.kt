/*
 * Shows a bottom sheet listing saved accounts, parsed from a JSON argument, so the user can reuse
 * one or switch to another mobile number or Google account. The binding, the activity-scoped
 * LoginViewModel and the AccountsAdapter are public lateinit fields so the listeners and callbacks
 * in this package can read the selection and post login events. onCreateView creates the binding
 * and ViewModel before onViewCreated builds the adapter, and onStart sizes the sheet to its
 * content. Every way out (confirm, link, cancel icon or back press) ends in a loginEvent value.
 */
package com.miraren.auth

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.AccountsAdapter
import app.binding.RecyclerBaseBinding
import app.session.ExistingAccount
import auth.viewmodel.LoginViewModel
import com.miraren.R
import com.miraren.translation.CTLangManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ExistingAccountsBottomSheet : BottomSheetDialogFragment() {

    lateinit var dialogBinding: RecyclerBaseBinding
    lateinit var loginViewModel: LoginViewModel
    lateinit var adapter: AccountsAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        dialogBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_recyclerview, container, false)
        // Scoping to the activity shares one ViewModel instance with the host activity and its
        // other fragments.
        loginViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
        return dialogBinding.root
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.getDefaultDisplay().getMetrics(displayMetrics)

        // The cap is 70% of the display height: on a 2000-pixel screen it is 1400, so content
        // measuring 900 stays at 900 while content measuring 1800 is cut to 1400.
        val screenHeight = 0.7 * displayMetrics.heightPixels

        val behaviorDialog = dialog?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        // UNSPECIFIED on both axes gives the content's natural height. Short
        // content keeps its height and long content is capped at the 70% limit.
        behaviorDialog?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val measuredHeight = behaviorDialog?.measuredHeight ?: 0
        var finalHeight = Math.min(screenHeight.toInt(), measuredHeight )


        var params = behaviorDialog?.layoutParams
        params?.height = finalHeight
        behaviorDialog?.layoutParams = params

        val behavior: BottomSheetBehavior<View?> = BottomSheetBehavior.from(behaviorDialog!!)

        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // The collapsed state, a peek height equal to the final height and dragging turned off
        // together hold the sheet at exactly that height.
        behavior.peekHeight = finalHeight
        behavior.isDraggable = false

        dialog?.setCancelable(true)

        // Back press still cancels, which reaches onCancel and posts Cancel; taps outside the
        // sheet do nothing.
        dialog?.setCanceledOnTouchOutside(false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The accounts arrive as a JSON list under this key; a missing argument or a null parse
        // returns before any view, adapter or listener is set up.
        val existingAccountsJson = arguments?.getString("existingAccounts")

        val gson = Gson()
        val listType = object : TypeToken<List<ExistingAccount>>() {}.getType()
        val existingAccounts: java.util.ArrayList<ExistingAccount>? =
            gson.fromJson(existingAccountsJson, listType)

        if (existingAccounts == null)
            return

        if (loginViewModel!!.isMobileFlow) {
            dialogBinding.imgTopRecycler.setImageResource(R.drawable.ic_action_phone)
            val blackColor = ContextCompat.getColor(requireContext(), R.color.black)
            dialogBinding.imgTopRecycler.setImageTintList(ColorStateList.valueOf(blackColor))
        }
        else {
            dialogBinding.imgTopRecycler.setImageResource(R.drawable.ic_login_google)
        }

        val userName: String = loginViewModel!!.run {
            // Nulls become empty strings, so a country code of +1 and a number of 5550100 show as
            // +15550100, and a missing Google ID shows nothing.
            if (isMobileFlow) (countryCode ?: "") + (mobileNumber ?: "")
            else googleId ?: ""
        }
        dialogBinding.messageTextRecycler.text = userName

        var anotherAccountText = if (loginViewModel!!.isMobileFlow)
            CTLangManager.getInstance().translateCode(1207, "Use Another Mobile Number")
        else
            CTLangManager.getInstance().translateCode(1208, "Use Another Google Account")
        val ss = SpannableString(anotherAccountText)
        // The span covers the whole text, and the LinkMovementMethod set below is what delivers
        // taps on it to UseAnotherAccountSpan.
        ss.setSpan(UseAnotherAccountSpan(this), 0, anotherAccountText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dialogBinding.titleText.setText(ss)
        dialogBinding.titleText.setMovementMethod(LinkMovementMethod.getInstance())

        dialogBinding.recyclerThingsNg.layoutManager = LinearLayoutManager(requireContext())
        adapter = AccountsAdapter(existingAccounts, loginViewModel)
        dialogBinding.recyclerThingsNg.adapter = adapter

        dialogBinding.btnActionRecycler.setOnClickListener(ConfirmAccountClickListener(this))

        // Through this event the ViewModel moves the highlighted row; the two later observers show
        // toasts from messageEvent and confirm the selection from accountConfirmEvent.
        loginViewModel!!.accountSelectionEvent.observe(this, AccountSelectionCallback(this))

        loginViewModel!!.messageEvent.observe(this) { event ->
            val message = event.take()
            if (message != null)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        // Cancel - button
        dialogBinding.imgWate.setOnClickListener(DismissClickListener(this))

        // Confirming through this event runs the same steps as the button listener and is observed
        // against the view's lifecycle.
        loginViewModel!!.accountConfirmEvent.observe(viewLifecycleOwner, AccountSelectedCallback(this))


    } // onViewCreated()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        loginViewModel!!.loginEvent.value = LoginViewModel.LoginEvent.Cancel
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

} // class ExistingAccountsBottomSheet
