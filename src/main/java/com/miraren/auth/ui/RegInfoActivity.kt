/*
 * Shows the registration-info screen. It inflates the layout, applies window insets and
 * edge-to-edge display, places an AuthFragment in the container on a fresh start, and replaces
 * back navigation with its own handler. Its RegInfoViewModel comes from a factory that wraps a
 * repository created along with the activity.
 */
package com.miraren.auth.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.OnBackPressedCallback
import base.BaseActivity
import app.auth.callbacks.AuthFragment
import com.miraren.ActivityLogger
import com.miraren.CTNavigation
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.VVPollApp
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper
import app.auth.RegInfoRepository
import app.session.DetailViewModelFactory
import auth.viewmodel.RegInfoViewModel

/**
 * Hosts the registration info flow.
 */
class RegInfoActivity : BaseActivity() {

    val creator = RegInfoRepository()
    val database = DetailViewModelFactory(
        creator
    )

    private val factory = database

    /**
     * The view model is resolved on first access. The factory is only consulted when no retained
     * instance exists, so a recreated activity keeps the earlier view model even though it builds
     * a new repository.
     */
    private val vm: RegInfoViewModel by viewModels(
        factoryProducer = { factory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_info)

        try {
            WindowInsetsHelper.applyWindowInsets(findViewById(R.id.fragment_container))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("RegInfoActivity applyWindowInsets error:", e, true)
        }

        EdgeToEdgeHelper.enableEdgeToEdge(this)

        // On recreation the fragment manager restores the existing AuthFragment, so adding one
        // only when the bundle is null avoids stacking a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, AuthFragment())
                .commit()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When this activity is not the task root, back just finishes it with a
                // transition. As the root, back instead turns on feed auto refresh and opens the
                // message feed, tagged "reg_info_back".
                if (!isTaskRoot) {
                    finish()
                    AppUtils.overrideTransition(2, this@RegInfoActivity)
                    return
                }
                VVPollApp.setAutoRefreshFeed(true)
                CTNavigation.openMessageFeedClearTop(this@RegInfoActivity, 2, "reg_info_back")
            }
        })
    }
}
