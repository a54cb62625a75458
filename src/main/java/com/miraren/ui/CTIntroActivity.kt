/*
 * Runs the app's intro as an AppIntro pager: a language slide comes first, followed by five
 * numbered image slides. Back is locked until the language slide's proceed callback advances the
 * pager and applies the foreground images. The activity keeps the window immersive and restores
 * immersive mode after the system bars reappear. It also requests common config and starts
 * analytics after a delay. Done, skip, or a failure in onCreate all go through openNextScreen,
 * which picks the next screen from config and session state and then finishes.
 */
package com.miraren.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.miraren.AnalyticsTracker
import com.miraren.CTNavigation
import com.miraren.ActivityLogger
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.ui.LanguageChooseFragment.OnProceedClickListener
import com.github.appintro.AppIntro
import app.config.AppConfigManager
import app.lang.ui.IntroConfigApiListener
import app.lang.ui.IntroShownCoroutine
import intro.IntroSlideFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.layout.EdgeToEdgeHelper
import app.model.ConfigManager
import coroutines.CoroutineLauncher

class CTIntroActivity : AppIntro(), OnProceedClickListener {

    private lateinit var introFragments: ArrayList<IntroSlideFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup is logged, and the intro is skipped by going straight to
        // openNextScreen.
        try {
            super.onCreate(savedInstanceState)

            EdgeToEdgeHelper.enable(this)

            // Stays locked until onProceed unlocks it after the language step.
            this.isSystemBackButtonLocked = true

            setColorSkipButton(resources.getColor(R.color.white))

            setBarColor(resources.getColor(R.color.translucent_scrim_bottom_light))

            setNextArrowColor(resources.getColor(R.color.white))

            setColorDoneText(resources.getColor(R.color.white))

            // Added first, so it is position 0; onPageSelected shows the back text only on later
            // pages.
            val languageSlideFragment = LanguageChooseFragment()

            addSlide(languageSlideFragment)

            introFragments = arrayListOf()
            // Indexes 1 to 5 are set before the slides are added, and the list is kept so
            // onProceed can reach their views later.
            for (i in 1..5) {
                val fragment = IntroSlideFragment()
                fragment.index = i
                introFragments.add(fragment)
            }

            for (fragment in introFragments) {
                addSlide(fragment)
            }

            val mDecorView = this.window.decorView
            mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            try {
                // When the FULLSCREEN bit clears, meaning the bars are showing, a coroutine on
                // Main puts the immersive flags back after a short delay. Each such change
                // launches another coroutine.
                window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                    if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == DEFAULT_STATE) {
                        // Re-apply immersive mode shortly after the system bars reappear
                        CoroutineScope(Dispatchers.Main).launch {
                            hideSystemUiAfterDelay()
                        }
                    }
                }
            } catch (e: Exception) {

            }

            // On API 28 and above, the window may draw into short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            try {
                // The listener is given this activity. A failed request is logged and the intro
                // continues.
                AppConfigManager(IntroConfigApiListener(this)).requestCommonConfig()
            } catch (e: Exception) {
                ActivityLogger.logErrorReport(
                    "CTIntroActivity loadCommonConfig",
                    e,
                    true
                )
            }

            try {
                // Analytics starts 5000 ms after launch on Main, without blocking onCreate.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(5000L)
                    AnalyticsTracker.init(applicationContext)
                }
            } catch (e: Exception) {

            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTIntroActivity onCreate",
                e,
                true
            )
            openNextScreen()
        }
    }

    /**
     * Slides whose views are not yet created return null and are skipped, so only already-built
     * slides get their foreground image here.
     */
    override fun onProceed() {
        for (fragment in introFragments) {
            val backgroundImg = fragment.view
                ?.findViewById<ImageView>(R.id.foregroundImage)
            if (backgroundImg != null) {
                fragment.applyForegroundImage(backgroundImg)
            }
        }

        goToNextSlide()
        this.isSystemBackButtonLocked = false
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        openNextScreen()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The skip text is hidden on every page, and back text appears from position 1 on.
        hideSkipText()
        if (position > 0) {
            showBackText()
        }
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        openNextScreen()
    }

    /**
     * Records that the intro was shown on an IO coroutine, then routes. A non-empty config Index
     * or config URL opens the message feed; otherwise, without a token it opens the login stepper,
     * and with one it opens classification.
     */
    private fun openNextScreen() {
        CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO), null, IntroShownCoroutine(2, null), 3)

        if (ConfigManager.getInstance().config.Index.isNotEmpty()) {
            CTNavigation.openMessageFeedClearTop(
                this@CTIntroActivity,
                1,
                "select_comm"
            )
        } else if (VVPollApp.getConfigUrl().isNotEmpty()) {
            CTNavigation.openMessageFeedClearTop(
                this@CTIntroActivity,
                1,
                "select_comm"
            )
        } else {
            if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
                CTNavigation.openLoginStepper(
                    1,
                    this@CTIntroActivity,
                    null,
                    "btn_click"
                )
            } else {
                CTNavigation.openClassification(
                    1,
                    this@CTIntroActivity,
                    null,
                    "select_comm"
                )
            }
        }

        // Runs on every route, so back from the next screen never returns to the intro.
        finish()
    }

    /**
     * Hides the system bars again, with the same immersive flags as onCreate, a moment after they
     * reappeared.
     */
    private suspend fun hideSystemUiAfterDelay() {
        delay(2000L)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    companion object {
        /**
         * Compared with the masked FULLSCREEN bit, so 0 means the bars are visible.
         */
        const val DEFAULT_STATE = 0
    }

}
