/*
 * Hosts the membership request screen. Users without a session token are first sent to the login
 * flow, and users whose request is already approved go to the message feed; the activity finishes
 * in both cases. Otherwise it sets up insets, edge-to-edge display and a toolbar with a translated
 * title, and adds RegRequestFragment on first creation. Back navigation finishes the activity when
 * it is not the task root; as the task root it reopens the feed with auto-refresh.
 */
package com.miraren.auth

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import com.miraren.ActivityLogger
import com.miraren.AppConstants
import com.miraren.AppUtils
import com.miraren.CTNavigation
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.translation.CTLangManager
import app.binding.AbstractToolbarBinding
import app.auth.callbacks.RegRequestFragment
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper
import app.auth.RegInfoRepository
import app.session.DetailViewModelFactory
import auth.viewmodel.RegInfoViewModel

class RegRequestActivity : AppCompatActivity() {

    lateinit var binding: AbstractToolbarBinding

    private val regInfoRepository = RegInfoRepository()

    private val viewModelFactory = DetailViewModelFactory(regInfoRepository)
    private val regInfoViewModel by viewModels<RegInfoViewModel> { viewModelFactory }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            layoutInflater, R.layout.activity_reg_request, null, false)
        setContentView( binding.root )

        // If not logged-in, redirect to the login flow
        if ( !VVPollApp.instance.getSessionPrefs().hasToken() )
        {
            val bundle = Bundle().apply {
                // The bundle records this activity under RedirectedActivity for the login flow.
                putString( "RedirectedActivity", "RegRequestActivity" )
            }
            CTNavigation.openLoginStepper( 1, this, bundle, "login_redirect")
            finish()
            return;
        }
        // The comparison ignores case, so any casing of the approved status skips the request
        // form.
        if (VVPollApp.getRegReqStatus().equals(AppConstants.CT_REG_PETIT_APRVD, true))
        {
            CTNavigation.openMessageFeedClearTop(this, 2, "approved")
            finish()
            return
        }

        // An inset failure is logged and setup continues, so the screen still opens without those
        // insets.
        try {
            WindowInsetsHelper.applyTopInsets(binding.toolbar)
            WindowInsetsHelper.applyBottomInsets(binding.fragmentContainer)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("RegRequestActivity applyWindowInsets error:", e, true)
        }

        EdgeToEdgeHelper.enableEdgeToEdge(this)

        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled( false )
            supportActionBar!!.setDisplayShowHomeEnabled(false)
            supportActionBar!!.show()
        }

        // set toolbar title
        val title = CTLangManager.getInstance().translate("Membership Request")
        binding.titleView.text = title
        AppUtils.applyAppFont(binding.titleView)


        // On recreation the fragment manager restores the fragment itself, so adding it only when
        // there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.fragment_container, RegRequestFragment(), null)
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if ( !isTaskRoot ) {
                    finish()
                    AppUtils.overrideTransition( 2, this@RegRequestActivity)
                    return
                }
                else {
                    // reload the feed
                    VVPollApp.setAutoRefreshFeed( true )
                    CTNavigation.openMessageFeedClearTop(this@RegRequestActivity, 2, "reg_status_back")
                }
            }
        })
    } // onCreate
} // RegRequestActivity
