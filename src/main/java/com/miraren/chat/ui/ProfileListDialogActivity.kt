/*
 * Presents a list of profiles whose IDs arrive as a JSON array in the "ChatWithProfileIDs" extra.
 * Those IDs and a ProfileListViewModel feed a ProfileListAdapter, whose clicks go to a
 * ProfileListDialogHolder. onCreate parses the extras and obtains the ViewModel before it calls
 * initViews, which needs both the ID list and the ViewModel. The public progressDialog is not
 * created here; the class only dismisses and clears whatever dialog has been assigned to it.
 */
package com.miraren.chat.ui

import app.chat.actions.ProfileListDialogHolder
import app.chat.actions.ProfileListFragmentFactory
import app.chat.view.ProfileListAdapter
import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.translation.CTLangManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import viewmodelfactory.GenericViewModelFactory
import app.binding.ChatButtonListBinding
import app.layout.CustomItemAnimator
import app.layout.WindowInsetsHelper
import app.viewmodel.ProfileListViewModel

class ProfileListDialogActivity : BaseActivity() {

    private var chatProfileIds: ArrayList<Long>? = null
    var candidateProfileId: Long = ZERO_VALUE.toLong()
    lateinit var chatProfilesViewModel: ProfileListViewModel

    private lateinit var binding: ChatButtonListBinding
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            binding = DataBindingUtil.inflate(layoutInflater, R.layout.profile_list_dialog_activity, null, false)
            setContentView(binding.root)
            try { WindowInsetsHelper.applyTopInsets(binding.sendButton); WindowInsetsHelper.applyBottomInsets(binding.chatRecycler) } catch (e: Exception) { ActivityLogger.logErrorReport("ProfileListDialogActivity applyWindowInsets error:", e, true) }

            // Portrait is forced on every API level except 26 (Android 8.0). On that release the
            // platform throws when a translucent or floating activity requests a fixed
            // orientation.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            binding.sendButton.text = CTLangManager.getInstance().translate("Chat")
            AppUtils.applyAppFont(binding.sendButton)

            // The ViewModel and the list are set up only when the intent has extras; without them
            // chatProfilesViewModel stays uninitialized and initViews never runs.
            intent.extras?.let { bundle ->
                val gson = Gson()
                val profileIds = bundle.getString("ChatWithProfileIDs", "")
                val listType = object : TypeToken<List<Long>>() {}.type
                candidateProfileId = bundle.getLong("CandidateProfileID", 0)
                // An input such as "[101,102]" yields a list of two Long IDs. A missing key gives
                // an empty string, for which Gson returns null, and that null is handed on to the
                // adapter.
                chatProfileIds = gson.fromJson(profileIds, listType)

                val factory = GenericViewModelFactory(ProfileListFragmentFactory())
                val provider = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
                // A null qualified name throws here, and the outer catch logs it, so no list is
                // shown.
                val key: String = ProfileListViewModel::class.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

                // This key matches the one provider.get(Class) builds by default. Any plain get of
                // ProfileListViewModel on this activity's store therefore returns the same
                // instance, and it survives configuration changes.
                chatProfilesViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$key", ProfileListViewModel::class.java)

                initViews()
            }

        } catch (ex: Exception) {
            ActivityLogger.logErrorReport("ProfileListDialogActivity onCreate error :", ex, true)
        }
    }

    private fun initViews() {
        try {
            val adapter = ProfileListAdapter(chatProfilesViewModel, chatProfileIds, this)

            binding.chatRecycler.layoutManager = LinearLayoutManager(this)
            binding.chatRecycler.itemAnimator = CustomItemAnimator()
            binding.chatRecycler.setHasFixedSize(false)
            binding.chatRecycler.visibility = View.VISIBLE
            binding.chatRecycler.adapter = adapter

            adapter.listener = ProfileListDialogHolder(this)
        } catch (ex: Exception) {
            ActivityLogger.logErrorReport("ProfileListDialogActivity initViews error :", ex, true)
        }
    }

    /**
     * A dialog that is still showing is dismissed before super.onDestroy(), so its window is not
     * leaked when the activity's window goes away.
     */
    override fun onDestroy() {
        progressDialog?.let { dialog -> if (dialog.isShowing) dialog.dismiss() }
        progressDialog = null
        super.onDestroy()
    }

    /**
     * Skipped once the activity is destroyed; the reference is cleared only if the dialog was
     * showing, so a dialog that is not showing stays assigned.
     */
    fun dismissProgressDialog() {
        if (!isDestroyed) {
            progressDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                    progressDialog = null
                }
            }
        }
    }

    companion object { const val ZERO_VALUE = 0 }
}
