/*
 * Shows a full-screen notice whose text comes from the launching intent's "Message" extra, or else
 * from a translated premium-membership prompt. It also wires a back icon and a translated Continue
 * button to listener objects built with this activity. The layout is inflated and attached before
 * insets, status bar colour and text are applied. A system back press finishes the screen and then
 * asks AppUtils for transition 2.
 */
package com.miraren.chat.ui

import app.chat.actions.MatChatBackClickListener
import app.chat.actions.MatChatPremiumClickListener
import android.graphics.Color
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import base.BaseActivity
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.translation.CTLangManager
import app.binding.ImageButtonBinding
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper

class MatChatInstructionActivity : BaseActivity() {

    private lateinit var binding: ImageButtonBinding
    private var message: String? = null

    /**
     * Everything runs inside one try block, so an exception at any step is logged and every step
     * after it is skipped, leaving the screen only partly set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_mat_chat_instruction, null, false)
            setContentView(binding.root)
            // Inset failures are caught separately, so a problem there does not stop the text and
            // buttons from being set up.
            try { WindowInsetsHelper.applyTopInsets(binding.contentLayout); WindowInsetsHelper.applyBottomInsets(binding.root) } catch (e: Exception) { ActivityLogger.logErrorReport("MatChatInstructionActivity applyWindowInsets error:", e, true) }
            EdgeToEdgeHelper.enable(this)

            window.statusBarColor = Color.parseColor("#4f98f7")

            try {
                val bundle = intent.extras
                if (bundle != null) {
                    // When extras exist, message is never null after this line: a missing
                    // "Message" key yields an empty string, which leaves the label blank instead
                    // of showing the fallback.
                    message = bundle.getString("Message", "")
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("MatChatInstructionActivity processIncomingIntent error :", e, true)
            }

            if (message != null) {
                binding.labelText.text = message
            } else {
                binding.labelText.text = CTLangManager.getInstance().translate("Become Premium Member To Chat")
            }
            AppUtils.applyAppFont(binding.labelText)

            binding.iconImage.setOnClickListener(MatChatBackClickListener(this))
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        finish()
                        AppUtils.overrideTransition(2, this@MatChatInstructionActivity)
                    }
                }
            )

            binding.actionButton.text = CTLangManager.getInstance().translate("Continue")
            AppUtils.applyAppFont(binding.actionButton)
            binding.actionButton.setOnClickListener(MatChatPremiumClickListener(this))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("MatChatInstructionActivity onCreate error :", e, true)
        }
    }

    companion object { const val ZERO_VALUE = 0 }
}
